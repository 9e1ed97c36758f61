package com.belvaren.videopart;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.belvaren.ui.App;
import com.belvaren.littlevideo.WatchLittleVideoDiyActivity;
import com.belvaren.modle.UserBean;
import com.belvaren.ui.activity.MainActivity;
import com.belvaren.utils.SPUtil;
import com.velteto.R;
import com.velteto.testutil.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import cn.sharesdk.onekeyshare.OnekeyShare;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class VideoJobsTest {
    @Rule public ServerRule server = new ServerRule();

    static void idle(int steps) {
        for (int i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try { Thread.sleep(20); } catch (InterruptedException ignored) { }
        }
    }

    static void login() {
        UserBean u = new UserBean();
        u.setUid("1");
        u.setNickname("小福");
        SPUtil.getInstance().setUser(u);
    }

    /** J14: 视听 tab → video page grid of tid 488 → tap → player plays, likes, comments, shares. */
    @Test
    public void videoGridOpensPlayerThatLikesCommentsAndShares() {
        login();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(20);
        a.findViewById(R.id.baozhi_ll_id).performClick();
        idle(10);
        Fragment shiting = a.getSupportFragmentManager().findFragmentByTag(App.menuList.get(10004).getName());
        ViewPager pager = shiting.getView().findViewById(R.id.news_shiting_pager);
        pager.setCurrentItem(2);
        idle(20);
        RecyclerView grid = a.findViewById(R.id.recycler_videolist_id);
        assertEquals(2, grid.getAdapter().getItemCount());
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 2000);
        grid.getChildAt(1).findViewById(R.id.item_littlevideo_outlist_root).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(WatchLittleVideoDiyActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("position", -1));

        WatchLittleVideoDiyActivity w = Robolectric.buildActivity(WatchLittleVideoDiyActivity.class, open).setup().get();
        idle(20);
        RecyclerView pages = w.findViewById(R.id.recycler);
        View page = pages.getChildAt(0);
        VideoView video = page.findViewById(R.id.video_view);
        assertTrue(shadowOf(video).getVideoURIString().endsWith("4882.mp4"));
        assertEquals("3", ((TextView) page.findViewById(R.id.comment_tv)).getText().toString());
        page.findViewById(R.id.img_play).performClick();
        assertFalse(video.isPlaying());

        page.findViewById(R.id.mylikebu).performClick();
        idle(10);
        assertEquals("1", ((TextView) page.findViewById(R.id.like_tv)).getText().toString());

        page.findViewById(R.id.comment_iv).performClick();
        idle(10);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.video_comment_et)).setText("好看");
        d.findViewById(R.id.video_comment_send).performClick();
        idle(20);
        ListView lv = d.findViewById(R.id.video_comment_lv);
        assertEquals("小福：好看", lv.getAdapter().getItem(0));

        page.findViewById(R.id.share_iv).performClick();
        assertEquals("非遗手艺人的一天", OnekeyShare.lastShown.fields.get("title"));
    }
}
