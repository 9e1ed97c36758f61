/*
 * Robolectric tests that drive the video screens against a stub server that ServerRule runs; some
 * tests stop and restart it or edit its data. The shared helpers do the set-up. idle advances the
 * main looper and gives background threads real time to post back, and host attaches a fragment to
 * a bare activity. laidOut sizes a list so its rows exist, page picks a pager tab, and drafts
 * polls the video_draft table. The tests cover these flows: grid to player with like, comment and
 * share; refresh failure and last page; channel tabs; search with history; live tabs; row
 * rebinding; recording with drafts removed at logout.
 */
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

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.belvaren.modle.event.StopVideoEvent;
import com.belvaren.ui.activity.WebViewActivityForZhibo;
import com.belvaren.videopart.activity.LittleVideoDetailActivity;
import com.belvaren.videopart.activity.Search_Video_Activity;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import de.greenrobot.event.EventBus;

import android.app.Activity;
import android.database.Cursor;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.belvaren.ui.activity.SettingActivity;
import com.belvaren.utils.DBHelper;
import com.belvaren.videopart.activity.RecordActivity;

import org.robolectric.shadows.ShadowCamera;

import java.io.File;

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
    /**
     * Each test gets the server through this rule, reads its data with server.server().arr("news")
     * and may call stop and start.
     */
    @Rule public ServerRule server = new ServerRule();

    /**
     * Each step advances the main looper clock by 100 ms and runs what is due, then sleeps 20 ms
     * real time so work on other threads can finish and post to the looper. For example, idle(20)
     * covers 2 s of looper time and about 400 ms of real time.
     */
    static void idle(int steps) {
        for (int i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try { Thread.sleep(20); } catch (InterruptedException ignored) { }
        }
    }

    /**
     * Stores a user with uid "1" and nickname "小福" in SPUtil. The comment check expects this
     * nickname before the text, and the logout check needs a user to log out.
     */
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
        // The clicked bar item shows the fragment tagged with the name of App.menuList entry
        // 10004. The video grid is on page 2 of its pager.
        a.findViewById(R.id.baozhi_ll_id).performClick();
        idle(10);
        Fragment shiting = a.getSupportFragmentManager().findFragmentByTag(App.menuList.get(10004).getName());
        ViewPager pager = shiting.getView().findViewById(R.id.news_shiting_pager);
        pager.setCurrentItem(2);
        idle(20);
        RecyclerView grid = a.findViewById(R.id.recycler_videolist_id);
        assertEquals(2, grid.getAdapter().getItemCount());
        // The grid must be measured and laid out before getChildAt returns rows; 1080 by 2000 px
        // leaves room for both items.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 2000);
        // Tapping the second row (index 1) starts the watch screen with position 1 in the intent.
        grid.getChildAt(1).findViewById(R.id.item_littlevideo_outlist_root).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(WatchLittleVideoDiyActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("position", -1));

        WatchLittleVideoDiyActivity w = Robolectric.buildActivity(WatchLittleVideoDiyActivity.class, open).setup().get();
        idle(20);
        RecyclerView pages = w.findViewById(R.id.recycler);
        // any page's like label holds that video's likes
        RecyclerView.Adapter wa = pages.getAdapter();
        // The holder is created and bound outside layout, so it reads item 0's like count without
        // scrolling. The laid-out page below shows the tapped item, not item 0.
        RecyclerView.ViewHolder other = wa.createViewHolder(pages, 0);
        wa.bindViewHolder(other, 0);
        assertEquals("4", ((TextView) other.itemView.findViewById(R.id.like_tv)).getText().toString());
        View page = pages.getChildAt(0);
        VideoView video = page.findViewById(R.id.video_view);
        // The first laid-out page is the tapped video, 4882. Its URI and its comment count "3"
        // come from that item.
        assertTrue(shadowOf(video).getVideoURIString().endsWith("4882.mp4"));
        assertEquals("3", ((TextView) page.findViewById(R.id.comment_tv)).getText().toString());
        // The play button toggles, so a tap on a page that is already playing leaves it stopped.
        page.findViewById(R.id.img_play).performClick();
        assertFalse(video.isPlaying());

        page.findViewById(R.id.mylikebu).performClick();
        idle(10);
        // After the like request, the page's label reads "1".
        assertEquals("1", ((TextView) page.findViewById(R.id.like_tv)).getText().toString());

        page.findViewById(R.id.comment_iv).performClick();
        idle(10);
        Dialog d = ShadowDialog.getLatestDialog();
        // Sending with an empty box only shows the toast. After text is set, a send adds the entry
        // "nickname：text" at the top of the dialog's list.
        d.findViewById(R.id.video_comment_send).performClick();
        idle(1);
        assertEquals("请输入评论内容", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.video_comment_et)).setText("好看");
        d.findViewById(R.id.video_comment_send).performClick();
        idle(20);
        ListView lv = d.findViewById(R.id.video_comment_lv);
        assertEquals("小福：好看", lv.getAdapter().getItem(0));

        page.findViewById(R.id.share_iv).performClick();
        // OnekeyShare.lastShown holds the fields of the last share; after idling, the server's
        // record for nid 4882 has sharenum "1".
        assertEquals("非遗手艺人的一天", OnekeyShare.lastShown.fields.get("title"));
        idle(10);
        assertEquals("1", stubserver.StubServer.find(server.server().arr("news"), "nid", "4882").getString("sharenum"));

        d.dismiss();
        // Scrolling back to position 0 brings video 4881 onto the first page, and it is playing
        // without a tap.
        pages.smoothScrollToPosition(0);
        idle(20);
        VideoView first = pages.getChildAt(0).findViewById(R.id.video_view);
        assertTrue(shadowOf(first).getVideoURIString().endsWith("4881.mp4"));
        assertTrue(first.isPlaying());
    }

    /** J14 rules: a failed refresh stops the spinner (else no later pull runs); loading past the last page says so. */
    @Test
    public void gridRefreshFailureAndLastPage() throws Exception {
        com.belvaren.modle.NewsChannelBean b = new com.belvaren.modle.NewsChannelBean();
        b.setTid("488");
        // The fragment is made for tid 488 and hosted. With the server stopped, autoRefresh fails,
        // and the spinner must stop while a toast appears.
        com.belvaren.littlevideo.VideoDiyItemFragment f = (com.belvaren.littlevideo.VideoDiyItemFragment) host(com.belvaren.littlevideo.VideoDiyItemFragment.newInstance(0, b));
        com.scwang.smartrefresh.layout.SmartRefreshLayout l = f.getView().findViewById(R.id.video_smart_layout);
        server.stop();
        l.autoRefresh();
        idle(10);
        assertFalse(l.refreshing);
        assertEquals("网络连接失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        f.onLoadMore(l); // fails too: page 2 is asked again
        idle(10);
        server.start();
        com.alibaba.fastjson.JSONArray news = server.server().arr("news");
        // Ten more tid-488 records go into the server data before the next load.
        for (int i = 0; i < 10; i++) news.add(stubserver.StubServer.find(news, "tid", "488"));
        RecyclerView rv = f.getView().findViewById(R.id.recycler_videolist_id);
        // One successful load leaves 4 items. The next load shows "已到最后" and adds none.
        f.onLoadMore(l);
        idle(10);
        assertEquals(4, rv.getAdapter().getItemCount());
        f.onLoadMore(l);
        idle(10);
        assertEquals("已到最后", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(4, rv.getAdapter().getItemCount());
    }

    /** J15: a refresh the server answers with an error code leaves the next page to be appended. */
    @Test
    public void listPageAfterFailedRefreshIsAppended() throws Exception {
        // Hosted with cid "1", the list first holds 3 items.
        ListVideoItemFragment f = ListVideoItemFragment.newInstance(0, null);
        f.setCid("1");
        host(f);
        RecyclerView rv = f.getView().findViewById(R.id.recycler_videolist_id);
        assertEquals(3, rv.getAdapter().getItemCount());
        // After onRefresh, a 500 answer is dropped without clearing the list. The next 200 answer
        // appends its one item: 3 + 1 = 4.
        f.onRefresh(null);
        f.setData(com.alibaba.fastjson.JSONObject.parseObject("{\"code\":500,\"msg\":\"服务器错误\"}"));
        f.setData(com.alibaba.fastjson.JSONObject.parseObject("{\"code\":200,\"data\":[{\"vid\":\"7009\",\"title\":\"下一页\"}]}"));
        assertEquals(4, rv.getAdapter().getItemCount());
    }

    /**
     * commitNow makes the fragment's view exist before this returns; idle(20) then lets its first
     * requests answer.
     */
    static Fragment host(Fragment f) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        idle(20);
        return f;
    }

    /**
     * A height of 4000 px gives every row of these short lists a child view, so tests can click by
     * index.
     */
    static RecyclerView laidOut(Fragment page) {
        RecyclerView rv = page.getView().findViewById(R.id.recycler_videolist_id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    /**
     * Reads the tab's fragment from the NewsFragmentPagerAdapter of the news_pager.
     */
    static Fragment page(Fragment host, int i) {
        return ((com.belvaren.adapter.NewsFragmentPagerAdapter) ((ViewPager) host.getView().findViewById(R.id.news_pager)).getAdapter()).getItem(i);
    }

    /** J15: one tab per server channel; the list plays inline, likes, opens the detail; StopVideoEvent stops it. */
    @Test
    public void channelTabsListLikesOpensDetailAndStops() {
        // The tabs come from the server channels: three here. Tab 0 is the list, tab 1 is a
        // VideoItemFragment and tab 2 is a LiveListFragment.
        Fragment tabs = host(new LittleDiyVideoFragment());
        assertEquals(3, ((ViewPager) tabs.getView().findViewById(R.id.news_pager)).getAdapter().getCount());
        assertTrue(page(tabs, 1) instanceof VideoItemFragment);
        assertTrue(page(tabs, 2) instanceof LiveListFragment);
        Fragment list = page(tabs, 0);
        RecyclerView rv = laidOut(list);
        assertEquals(3, rv.getAdapter().getItemCount());
        View row = rv.getChildAt(0);
        row.findViewById(R.id.video_item_likell).performClick();
        idle(10);
        // The like rebinds the row, so the list is laid out again and row 0 fetched anew before
        // reading "4".
        row = laidOut(list).getChildAt(0);
        assertEquals("4", ((TextView) row.findViewById(R.id.likenum_tv)).getText().toString());

        NiceVideoPlayer player = row.findViewById(R.id.myvideo);
        ((ViewGroup) player).getChildAt(0).performClick();
        assertSame(player, NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer());
        StopVideoEvent stop = new StopVideoEvent();
        // A StopVideoEvent with isnews true leaves this player running; only one with isnews false
        // stops it.
        stop.setIsnews(true);
        EventBus.getDefault().post(stop);
        assertTrue(player.isPlaying());
        stop.setIsnews(false);
        EventBus.getDefault().post(stop);
        assertFalse(player.isPlaying());

        // A tap on the row opens the detail screen with cid "1". That screen shows the item's
        // title and plays 7001.mp4.
        row.findViewById(R.id.item_littlevideo_outlist_root).performClick();
        Intent open = shadowOf(list.getActivity()).getNextStartedActivity();
        assertEquals("1", open.getStringExtra("cid"));
        LittleVideoDetailActivity d = Robolectric.buildActivity(LittleVideoDetailActivity.class, open).setup().get();
        assertEquals("城市骑行记录", ((TextView) d.findViewById(R.id.little_video_detail_title)).getText().toString());
        assertTrue(shadowOf((VideoView) d.findViewById(R.id.little_video_detail_vv)).getVideoURIString().endsWith("7001.mp4"));
    }

    /** J15: the search screen keeps history and gives one keyword-filtered page per channel. */
    @Test
    public void searchListsMatchesPerChannelAndKeepsHistory() {
        Fragment tabs = host(new LittleDiyVideoFragment());
        tabs.getView().findViewById(R.id.ll_search_video).performClick();
        Intent open = shadowOf(tabs.getActivity()).getNextStartedActivity();
        Search_Video_Activity s = Robolectric.buildActivity(Search_Video_Activity.class, open).setup().get();
        // A search with an empty box only shows a toast.
        s.findViewById(R.id.search_ll).performClick();
        idle(1);
        assertEquals("请输入关键字进行搜索", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        EditText box = s.findViewById(R.id.search_edittext_id);
        box.setText("福田");
        s.findViewById(R.id.search_ll).performClick();
        idle(20);
        // A search for "福田" gives one page per channel (three). The first page's list holds one
        // match.
        ViewPager pager = s.findViewById(R.id.news_pager);
        assertEquals(3, pager.getAdapter().getCount());
        RecyclerView rv = laidOut(((com.belvaren.adapter.NewsFragmentPagerAdapter) pager.getAdapter()).getItem(0));
        assertEquals(1, rv.getAdapter().getItemCount());
        // Clearing the box brings back the history view, and the keyword just searched is its
        // first entry.
        box.setText("");
        assertEquals(View.VISIBLE, s.findViewById(R.id.record_sv).getVisibility());
        assertEquals("福田", ((ListView) s.findViewById(R.id.search_record_lv)).getAdapter().getItem(0));
    }

    /** J15: the fixed tabs (TV, radio, newspaper); the TV tab lists live rooms and opens one. */
    @Test
    public void fixedTabsListLiveRooms() {
        // These tabs are fixed rather than loaded from channels. Tab 0 lists one live room, and
        // tapping it starts WebViewActivityForZhibo with the room's url as an extra.
        Fragment tabs = host(new LittleVideoFragment());
        assertEquals(3, ((ViewPager) tabs.getView().findViewById(R.id.news_pager)).getAdapter().getCount());
        Fragment tv = page(tabs, 0);
        RecyclerView rv = laidOut(tv);
        assertEquals(1, rv.getAdapter().getItemCount());
        rv.getChildAt(0).findViewById(R.id.item_littlevideo_outlist_root).performClick();
        Intent open = shadowOf(tv.getActivity()).getNextStartedActivity();
        assertEquals(WebViewActivityForZhibo.class.getName(), open.getComponent().getClassName());
        assertEquals("https://web.newsportal.example/live/1.html", open.getStringExtra("url"));
        // a row bound again for a room of another status shows the play icon, as a new row does
        RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, 0);
        ((LiveListFragment) tv).list.get(0).setStatus(3);
        ((RecyclerView.Adapter) rv.getAdapter()).bindViewHolder(h, 0);
        ((LiveListFragment) tv).list.get(0).setStatus(2);
        ((RecyclerView.Adapter) rv.getAdapter()).bindViewHolder(h, 0);
        assertEquals(View.VISIBLE, h.itemView.findViewById(R.id.live_play_iv).getVisibility());
        // its view made again (instance kept), the page still has its three tabs
        tabs.getFragmentManager().beginTransaction().detach(tabs).commitNow();
        tabs.getFragmentManager().beginTransaction().attach(tabs).commitNow();
        assertEquals(3, ((ViewPager) tabs.getView().findViewById(R.id.news_pager)).getAdapter().getCount());
    }

    /** A video row bound again for another item shows its preview, though the earlier item's was tapped away. */
    @Test
    public void reboundVideoRowShowsItsPreview() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        com.bririnex.media.VideoAdapter va = new com.bririnex.media.VideoAdapter(a);
        java.util.List<com.belvaren.modle.VideoItemBean> l = new java.util.ArrayList<>();
        l.add(new com.belvaren.modle.VideoItemBean());
        l.add(new com.belvaren.modle.VideoItemBean());
        va.refresh(l);
        com.bririnex.media.VideoAdapter.VideoViewHolder h = va.createViewHolder(new android.widget.FrameLayout(a), 0);
        va.bindViewHolder(h, 0);
        // The tap hides item 0's preview in this holder; binding item 1 into the same holder must
        // show it again.
        h.itemView.findViewById(R.id.video_showview).performClick();
        va.bindViewHolder(h, 1);
        assertEquals(View.VISIBLE, h.itemView.findViewById(R.id.video_showview).getVisibility());
    }

    /** The drafts kept, once the background database job has given the expected count (or after ~3 s). */
    static int drafts(Activity a, int expected) {
        // n starts at -1 so at least one query runs. After 100 rounds without a match, the last
        // count is returned so the assertion shows the real number. Each cursor is closed every
        // round.
        int n = -1;
        for (int i = 0; i < 100 && n != expected; i++) {
            idle(1);
            Cursor c = DBHelper.getInstance(a).getReadableDatabase().rawQuery("SELECT path FROM video_draft", null);
            n = c.getCount();
            c.close();
        }
        return n;
    }

    /**
     * Clicks the view with this id, then runs one idle step so handlers posted by the click run.
     */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle(1);
    }

    /** J16: record up to the chosen 30 s with the camera, pause/resume; the file is the result and a draft that logout deletes. */
    @Test
    public void recordKeepsDraftUntilLogout() throws Exception {
        // Two camera infos let switch_camera move to camera id 1.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
        RecordActivity r = Robolectric.buildActivity(RecordActivity.class).setup().get();
        SurfaceView sv = r.findViewById(R.id.surfaceview);
        // The fake surface holder never calls surfaceCreated itself, so the callbacks are run by
        // hand to let the activity open the camera.
        for (SurfaceHolder.Callback cb : shadowOf(sv).getFakeSurfaceHolder().getCallbacks()) cb.surfaceCreated(sv.getHolder());
        click(r, R.id.switch_camera);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        click(r, R.id.record_time_30);
        shadowOf(Looper.getMainLooper()).idle();
        // The progress bar's left edge is noted after the 30 s limit is chosen; starting to record
        // must not move it and must hide the album selector.
        int left = r.findViewById(R.id.record_status_on_progressroot).getLeft();
        click(r, R.id.record_or_pause);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, r.findViewById(R.id.album_selector_root).getVisibility());
        assertEquals(left, r.findViewById(R.id.record_status_on_progressroot).getLeft());
        // 10.5 s of recording, then a pause. The 60 s spent paused do not count, so the text stays
        // "00:10" and the activity stays open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10500));
        click(r, R.id.record_or_pause);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("00:10", ((TextView) r.findViewById(R.id.record_time_text)).getText().toString());
        assertFalse(r.isFinishing());
        click(r, R.id.record_or_pause);
        // Once resumed, 25 s is more than the 20 s left of the 30 s limit. Recording ends at
        // "00:30", the activity finishes with RESULT_OK and one draft row is kept.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        assertTrue(r.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(r).getResultCode());
        assertEquals("00:30", ((TextView) r.findViewById(R.id.record_time_text)).getText().toString());
        assertEquals(1, drafts(r, 1));

        login();
        SettingActivity st = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // With a user logged in, the settings exit button logs out, and the draft table must
        // empty.
        click(st, R.id.setting_exit);
        assertEquals(0, drafts(st, 0));
    }

    /** J16: cancel deletes the recording and keeps no draft; without a camera nothing records. */
    @Test
    public void cancelAndNoCamera() {
        RecordActivity r = Robolectric.buildActivity(RecordActivity.class).setup().get();
        // With no camera registered, record shows the camera error toast and the album selector
        // stays visible.
        click(r, R.id.record_or_pause);
        assertEquals("无法打开相机", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, r.findViewById(R.id.album_selector_root).getVisibility());
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        SurfaceView sv = r.findViewById(R.id.surfaceview);
        for (SurfaceHolder.Callback cb : shadowOf(sv).getFakeSurfaceHolder().getCallbacks()) cb.surfaceCreated(sv.getHolder());
        // Once a camera and surface exist, record and then cancel give RESULT_CANCELED, and no
        // draft row is left.
        click(r, R.id.record_or_pause);
        click(r, R.id.cancel);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(r).getResultCode());
        idle(10);
        assertEquals(0, drafts(r, 0));
    }
}
