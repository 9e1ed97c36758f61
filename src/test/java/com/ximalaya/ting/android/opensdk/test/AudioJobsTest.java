package com.ximalaya.ting.android.opensdk.test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaren.ui.activity.MainActivity;
import com.belvaren.utils.SPUtil;
import com.velteto.R;
import com.velteto.testutil.ServerRule;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.test.activity.AlbumActivity;
import com.ximalaya.ting.android.opensdk.test.activity.MainTrackActivity;

import java.time.Duration;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AudioJobsTest {
    @ClassRule public static ServerRule server = new ServerRule();

    interface Cond { boolean ok(); }

    static void idleUntil(Cond c) throws InterruptedException {
        for (int i = 0; i < 100 && !c.ok(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(c.ok());
    }

    /** J17: audio page of the 视听 tab -> album -> track -> player; the main screen's mini bar controls it. */
    @Test public void discoveryAlbumTrackPlayerAndMiniBar() throws Exception {
        XmPlayerManager.release();
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mc.get();
        main.findViewById(R.id.baozhi_ll_id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final ViewPager pager = (ViewPager) main.findViewById(R.id.news_shiting_pager);
        pager.setCurrentItem(4);
        final RecyclerView[] rv = new RecyclerView[1];
        idleUntil(() -> (rv[0] = (RecyclerView) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(4).getView()) != null
                && rv[0].getAdapter() != null && rv[0].getChildCount() > 0);
        View row = rv[0].getChildAt(0);
        assertEquals("有声书", ((TextView) row.findViewById(R.id.zhsztv1)).getText().toString());
        ListView albums = (ListView) row.findViewById(R.id.csfwgv);
        albums.performItemClick(null, 0, 0);
        Intent toAlbum = shadowOf(main).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), toAlbum.getComponent().getClassName());
        assertEquals(9101L, toAlbum.getLongExtra("AlbumId", 0));
        assertEquals("11:41", toAlbum.getStringExtra("TimeLength"));

        final AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, toAlbum).setup().get();
        assertEquals("城市夜读", ((TextView) album.findViewById(com.rc.R.id.title)).getText().toString());
        assertEquals("有声书", ((TextView) album.findViewById(R.id.pindao)).getText().toString());
        final ListView tracks = ((com.handmark.pulltorefresh.library.PullToRefreshListView) album.findViewById(R.id.news_item_sv)).getRefreshableView();
        idleUntil(() -> tracks.getAdapter() != null && tracks.getAdapter().getCount() == 4);
        tracks.performItemClick(null, 2, 2);
        assertTrue(SPUtil.getInstance().getReadedMessageSet("readedmessage").contains("91012"));
        Intent toPlayer = shadowOf(album).getNextStartedActivity();
        assertEquals(MainTrackActivity.class.getName(), toPlayer.getComponent().getClassName());
        assertEquals(1, toPlayer.getIntExtra("position", -1));
        assertEquals("旧书店", toPlayer.getStringExtra("title"));

        MainTrackActivity player = Robolectric.buildActivity(MainTrackActivity.class, toPlayer).setup().get();
        XmPlayerManager pm = MainTrackActivity.getmPlayerManager();
        assertEquals(3, pm.getPlayList().size());
        assertEquals(1, pm.getCurrentIndex());
        assertTrue(pm.isPlaying());
        assertEquals("旧书店", ((TextView) player.findViewById(R.id.sc_track_title)).getText().toString());

        mc.pause().resume();
        assertEquals(View.VISIBLE, main.findViewById(R.id.float_lang_mu).getVisibility());
        assertEquals("旧书店", ((TextView) main.findViewById(R.id.text_title)).getText().toString());
        main.findViewById(R.id.play_or_pause).performClick();
        assertFalse(pm.isPlaying());
        main.findViewById(R.id.message_item_title).performClick();
        Intent back = shadowOf(main).getNextStartedActivity();
        assertEquals(MainTrackActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(3, back.getParcelableArrayListExtra("tracks").size());
        main.findViewById(R.id.close_ximalaya).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.float_lang_mu).getVisibility());
        assertEquals(-1, pm.getCurrentIndex());
    }
}
