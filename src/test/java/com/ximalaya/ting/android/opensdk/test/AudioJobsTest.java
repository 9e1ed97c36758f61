/*
 * Robolectric tests of the audio feature, run against the stub server held by the class rule. The
 * audio page of the main screen leads to an album, then a track, then the player, and the mini bar
 * on the main, topic, album and little-video screens shows and controls that player. Player state
 * lives in one XmPlayerManager, read through MainTrackActivity.getmPlayerManager(), so it is
 * released after every test, and also before tests that need a clean start. Requests are made to
 * fail by pointing the stubs.server property at a closed local port and restoring it in a finally
 * block. idleUntil polls for results that arrive asynchronously.
 */
package com.ximalaya.ting.android.opensdk.test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.littlevideo.WatchLittleVideoDiyActivity;
import com.belvaren.modle.NewsBean;
import com.belvaren.ui.activity.MainActivity;
import com.belvaren.ui.activity.ZhuanTiActivityNew;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvaren.utils.SPUtil;
import com.velteto.R;
import com.velteto.testutil.ServerRule;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.test.activity.AlbumActivity;
import com.ximalaya.ting.android.opensdk.test.activity.AlbumTrackActivity;
import com.ximalaya.ting.android.opensdk.test.activity.MainTrackActivity;

import com.ximalaya.ting.android.opensdk.test.fragment.DiscoveryFragment;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AudioJobsTest {
    /**
     * One stub server serves the whole class, so a test that edits its data has to undo the edit
     * itself, as albumPageThatFailedIsAskedAgain does in its finally block.
     */
    @ClassRule public static ServerRule server = new ServerRule();

    /**
     * Tests read the player statically rather than from the activity they built, so a playlist
     * left by one test would show in the next test's mini bar unless it is released here.
     */
    @After public void stopPlayer() { XmPlayerManager.release(); }

    /**
     * A condition polled by idleUntil; the lambdas passed in read live views, so each call may see
     * a new state.
     */
    interface Cond { boolean ok(); }

    /**
     * Each of up to 100 rounds advances the main looper's clock by 100 ms, then sleeps 20 ms of
     * real time so work on other threads can post its results. That allows about 10 s of looper
     * time and 2 s of real time before the final assert fails with the condition still false.
     */
    static void idleUntil(Cond c) throws InterruptedException {
        for (int i = 0; i < 100 && !c.ok(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(c.ok());
    }

    /** J17: audio page of the 视听 tab -> album -> track -> player; the main screen's mini bar controls it. */
    @Test public void discoveryAlbumTrackPlayerAndMiniBar() throws Exception {
        // The main screen is built with no current track, so the mini bar checked later reflects
        // only the track started in this test.
        XmPlayerManager.release();
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mc.get();
        // Switches to the tab that holds news_shiting_pager, then idles so the pager's fragments
        // get attached.
        main.findViewById(R.id.baozhi_ll_id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final ViewPager pager = (ViewPager) main.findViewById(R.id.news_shiting_pager);
        pager.setCurrentItem(4);
        final RecyclerView[] rv = new RecyclerView[1];
        // The lambda can only assign through a one-slot array, because a captured local must be
        // effectively final. The wait also covers the fragment's view not existing yet and its
        // adapter arriving after the request.
        idleUntil(() -> (rv[0] = (RecyclerView) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(4).getView()) != null
                && rv[0].getAdapter() != null && rv[0].getChildCount() > 0);
        View row = rv[0].getChildAt(0);
        // The first row is the first category in the server's data.
        assertEquals("有声书", ((TextView) row.findViewById(R.id.zhsztv1)).getText().toString());
        ListView albums = (ListView) row.findViewById(R.id.csfwgv);
        // every album of the category is laid out, the second one tappable too
        assertEquals(2, albums.getChildCount());
        // getNextStartedActivity consumes the start it returns, so the call after the next click
        // sees only that click's intent.
        albums.performItemClick(albums.getChildAt(1), 1, 0);
        assertEquals(9102L, shadowOf(main).getNextStartedActivity().getLongExtra("AlbumId", 0));
        // A null view means the click handler has to find the album from the position alone.
        albums.performItemClick(null, 0, 0);
        Intent toAlbum = shadowOf(main).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), toAlbum.getComponent().getClassName());
        assertEquals(9101L, toAlbum.getLongExtra("AlbumId", 0));
        assertEquals("11:41", toAlbum.getStringExtra("TimeLength"));

        // The album screen is built from the exact intent the main screen started, so every extra
        // checked above reaches it.
        final AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, toAlbum).setup().get();
        assertEquals("城市夜读", ((TextView) album.findViewById(com.rc.R.id.title)).getText().toString());
        assertEquals("有声书", ((TextView) album.findViewById(R.id.pindao)).getText().toString());
        final ListView tracks = ((com.handmark.pulltorefresh.library.PullToRefreshListView) album.findViewById(R.id.news_item_sv)).getRefreshableView();
        // Four adapter items hold three tracks: the pull-to-refresh list puts one item ahead of
        // the tracks, as the player's three-track list below shows.
        idleUntil(() -> tracks.getAdapter() != null && tracks.getAdapter().getCount() == 4);
        // Because of that leading item, list position 2 is track index 1, which the player intent
        // carries as position 1 with the title 旧书店.
        tracks.performItemClick(null, 2, 2);
        // The tapped track is recorded as read in preferences before the player is opened.
        assertTrue(SPUtil.getInstance().getReadedMessageSet("readedmessage").contains("91012"));
        Intent toPlayer = shadowOf(album).getNextStartedActivity();
        assertEquals(MainTrackActivity.class.getName(), toPlayer.getComponent().getClassName());
        assertEquals(1, toPlayer.getIntExtra("position", -1));
        assertEquals("旧书店", toPlayer.getStringExtra("title"));

        // Building the player from that intent loads all three tracks and starts playing at index
        // 1.
        MainTrackActivity player = Robolectric.buildActivity(MainTrackActivity.class, toPlayer).setup().get();
        XmPlayerManager pm = MainTrackActivity.getmPlayerManager();
        assertEquals(3, pm.getPlayList().size());
        assertEquals(1, pm.getCurrentIndex());
        assertTrue(pm.isPlaying());
        assertEquals("旧书店", ((TextView) player.findViewById(R.id.sc_track_title)).getText().toString());

        // The bar is checked after a pause and resume, which is when the main screen takes up the
        // track that became current while it was in the background.
        mc.pause().resume();
        assertEquals(View.VISIBLE, main.findViewById(R.id.float_lang_mu).getVisibility());
        assertEquals("旧书店", ((TextView) main.findViewById(R.id.text_title)).getText().toString());
        main.findViewById(R.id.play_or_pause).performClick();
        assertFalse(pm.isPlaying());
        // Tapping the bar's title reopens the player with the whole playlist, not only the current
        // track.
        main.findViewById(R.id.message_item_title).performClick();
        Intent back = shadowOf(main).getNextStartedActivity();
        assertEquals(MainTrackActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(3, back.getParcelableArrayListExtra("tracks").size());
        // Closing hides the bar and leaves the player with no current track, so its index becomes
        // -1.
        main.findViewById(R.id.close_ximalaya).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.float_lang_mu).getVisibility());
        assertEquals(-1, pm.getCurrentIndex());
    }

    /**
     * Builds tracks from JSON with ids counting from 1; for example, tracks("a", "b") gives ids 1
     * and 2 and weike_track_id values "1" and "2".
     */
    static ArrayList<Track> tracks(String... titles) {
        ArrayList<Track> l = new ArrayList<>();
        for (int i = 0; i < titles.length; i++)
            l.add(new Track(new JSONObject().fluentPut("id", i + 1).fluentPut("track_title", titles[i]).fluentPut("weike_track_id", "" + (i + 1))));
        return l;
    }

    /** Pulls the list (a finger from y to y), sees its refresh label show, and idles until the answer hid it. */
    static void pull(final PullToRefreshListView v, float from, float to) throws InterruptedException {
        // All three events share one timestamp and x = 10, forming a single drag from `from` to
        // `to`. from > to drags upward to load the next page, and from < to drags downward to
        // refresh.
        long t = System.currentTimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, to, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, to, 0));
        // A downward pull shows the header label (child 0) and an upward pull the footer label
        // (child 2). The label is visible right after the finger lifts, and hidden again once the
        // request has been answered, whether it succeeded or failed.
        final View label = v.getChildAt(from < to ? 0 : 2);
        assertEquals(View.VISIBLE, label.getVisibility());
        idleUntil(() -> label.getVisibility() == View.GONE);
    }

    /** An album's track list: the last page adds nothing, a refresh replaces rather than appends, a failed request keeps the list. */
    @Test public void albumTrackPaging() throws Exception {
        // An empty intro leaves the intro view hidden.
        Intent i = new Intent().putExtra("AlbumId", 9101L).putExtra("AlbumIntro", "");
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, i).setup().get();
        assertEquals(View.GONE, album.findViewById(R.id.intro).getVisibility());
        final PullToRefreshListView ptr = (PullToRefreshListView) album.findViewById(R.id.news_item_sv);
        final ListView list = ptr.getRefreshableView();
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        // The album has no second page, so a pull-up leaves the four items as they are.
        pull(ptr, 250, 20);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("末班车", ((Track) list.getAdapter().getItem(3)).getTrackTitle());
        // A refresh reloads page one: the count stays 4 rather than growing to 7, so the new page
        // replaces the list instead of being added to it.
        pull(ptr, 20, 250);
        assertEquals(4, list.getAdapter().getCount());
        // The property is saved and then restored in finally, so later pulls and later tests reach
        // the server again.
        String up = System.getProperty("stubs.server");
        System.setProperty("stubs.server", "http://127.0.0.1:1");
        try {
            pull(ptr, 20, 250);
            assertEquals(4, list.getAdapter().getCount());
        } finally {
            System.setProperty("stubs.server", up);
        }
    }

    /** A pull-up page that failed is asked for again: its tracks come next, none skipped. */
    @Test public void albumPageThatFailedIsAskedAgain() throws Exception {
        // The tracks of the first album of the first category in the server's data. Adding 18
        // copies makes 21 tracks, while the album's first load shows 21 items: one leading item
        // plus 20 tracks.
        com.alibaba.fastjson.JSONArray all = server.server().obj("ximalaya").getJSONArray("categories").getJSONObject(0)
                .getJSONArray("albums").getJSONObject(0).getJSONArray("tracks");
        for (int k = 0; k < 18; k++) all.add(((JSONObject) all.getJSONObject(0).clone()).fluentPut("track_title", "t" + k));
        try {
            AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, new Intent().putExtra("AlbumId", 9101L)).setup().get();
            final PullToRefreshListView ptr = (PullToRefreshListView) album.findViewById(R.id.news_item_sv);
            final ListView list = ptr.getRefreshableView();
            idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 21);
            // Moves to the last row, then idles, so the drag up starts at the list's bottom edge.
            list.setSelection(20);
            shadowOf(Looper.getMainLooper()).idle();
            String up = System.getProperty("stubs.server");
            System.setProperty("stubs.server", "http://127.0.0.1:1");
            try {
                // This pull-up fails while the server is unreachable.
                pull(ptr, 250, 20);
            } finally {
                System.setProperty("stubs.server", up);
            }
            // The retry has to ask for the same page, so the 21st track arrives: 22 items, meaning
            // one leading item plus 21 tracks.
            pull(ptr, 250, 20);
            assertEquals(22, list.getAdapter().getCount());
        } finally {
            // Clearing from index 3 onward leaves the three tracks the data had before, for the
            // rest of the class.
            all.subList(3, all.size()).clear();
        }
    }

    /** The audio page's request fails: a toast tells, no list. */
    @Test public void discoveryFailedRequestToasts() throws Exception {
        String up = System.getProperty("stubs.server");
        System.setProperty("stubs.server", "http://127.0.0.1:1");
        try {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            DiscoveryFragment f = new DiscoveryFragment();
            // commitNow attaches the fragment at once, so its request starts before the wait below
            // begins.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
            idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            // The fragment's view is the RecyclerView itself, and a failed request leaves it with
            // no adapter.
            assertNull(((RecyclerView) f.getView()).getAdapter());
        } finally {
            System.setProperty("stubs.server", up);
        }
    }

    /** AlbumTrackActivity (manifest entry): its list opens the player on the tapped track. */
    @Test public void albumTrackActivityOpensPlayer() {
        XmPlayerManager.release();
        // The list starts with position 1 ("b") current.
        Intent i = new Intent().putExtra("position", 1).putParcelableArrayListExtra("tracks", tracks("a", "b", "c"));
        AlbumTrackActivity a = Robolectric.buildActivity(AlbumTrackActivity.class, i).setup().get();
        ListView lv = (ListView) ((android.view.ViewGroup) a.findViewById(R.id.myfocus_frame)).getChildAt(0);
        assertEquals(3, lv.getAdapter().getCount());
        // This list has no leading item, so position 2 opens track index 2 ("c"), unlike the album
        // screen's list.
        lv.performItemClick(null, 2, 2);
        Intent toPlayer = shadowOf(a).getNextStartedActivity();
        MainTrackActivity player = Robolectric.buildActivity(MainTrackActivity.class, toPlayer).setup().get();
        assertEquals(2, MainTrackActivity.getmPlayerManager().getCurrentIndex());
        // Going back from index 2 lands on index 1, so the title becomes "b".
        player.findViewById(R.id.sc_prev).performClick();
        assertEquals("b", ((TextView) player.findViewById(R.id.sc_track_title)).getText().toString());
    }

    /** While a track plays, the bar of the album, little-video, main and topic screens shows the stop icon. */
    @SuppressWarnings("unchecked")
    @Test public void barShowsStopWhileATrackPlays() throws Exception {
        // One track starts playing, and nothing releases the player before the screens below are
        // built.
        Robolectric.buildActivity(MainTrackActivity.class, new Intent().putExtra("position", 0).putParcelableArrayListExtra("tracks", tracks("a"))).setup();
        assertTrue(MainTrackActivity.getmPlayerManager().isPlaying());
        Class<?>[] screens = {AlbumActivity.class, WatchLittleVideoDiyActivity.class, com.belvaren.ui.activity.MainActivity.class, com.belvaren.ui.activity.ZhuanTiActivityNew.class};
        for (Class<?> c : screens) {
            // One intent carries the extras for all four screens (a view URI, an album id, a video
            // list), and each screen reads the ones it uses.
            android.app.Activity h = Robolectric.buildActivity((Class<android.app.Activity>) c, new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("velteto://zhuanti/900"))
                    .putExtra("AlbumId", 9101L).putExtra("datalist_diy", videos("1"))).setup().get();
            // Compares the resource the bar's icon was created from, not the pixels of the
            // drawable.
            assertEquals(R.drawable.video_stop, shadowOf(((android.widget.ImageView) h.findViewById(R.id.play_or_pause)).getDrawable()).getCreatedFromResId());
        }
    }

    /**
     * Builds one video entry per nid, each with a single image URL and a video URL made from that
     * nid.
     */
    static ArrayList<NewsBean> videos(String... nids) {
        ArrayList<NewsBean> videos = new ArrayList<>();
        for (String nid : nids) {
            NewsBean nb = new NewsBean();
            nb.setNid(nid);
            nb.setImgs(new String[]{"https://img.example/" + nid + ".jpg"});
            nb.setVideourl("https://video.example/" + nid + ".mp4");
            videos.add(nb);
        }
        return videos;
    }

    /**
     * Reads the server's view count for a news entry, which is held as a string, so "15" gives 15.
     */
    static int views(String nid) {
        return Integer.parseInt(stubserver.StubServer.find(server.server().arr("news"), "nid", nid).getString("viewcount"));
    }

    /** Recreated while a track is current, the little-video page is again on its own video (its view counted), not at the track's index. */
    @Test public void littleVideoRecreatedKeepsItsVideo() throws Exception {
        // The current track is at index 1, which the page could mistake for a video index.
        Robolectric.buildActivity(MainTrackActivity.class, new Intent().putExtra("position", 1).putParcelableArrayListExtra("tracks", tracks("a", "b"))).setup();
        final int first = views("1201"), second = views("1202");
        // The page is created twice, once by setup and once by recreate. Each creation counts a
        // view of its own video, so 1201 rises by 2 while 1202, which sits at the track's index 1,
        // stays unchanged.
        Robolectric.buildActivity(WatchLittleVideoDiyActivity.class, new Intent().putExtra("datalist_diy", videos("1201", "1202"))).setup().recreate();
        idleUntil(() -> views("1201") == first + 2);
        assertEquals(second, views("1202"));
    }

    /** The mini bar on the topic page and the little-video page: current track, pause/play, open player, close. */
    @SuppressWarnings("unchecked")
    @Test public void miniBarsOnTopicAndLittleVideo() throws Exception {
        NewsBean nb = new NewsBean();
        nb.setNid("1");
        nb.setImgs(new String[]{"https://img.example/1.jpg"});
        nb.setVideourl("https://video.example/1.mp4");
        ArrayList<NewsBean> videos = new ArrayList<>();
        videos.add(nb);
        // Each intent names its component, so the loop can find the screen's class from the intent
        // itself.
        Intent[] starts = {new Intent(RuntimeEnvironment.getApplication(), ZhuanTiActivityNew.class).putExtra("from", "newsitem").putExtra("newbean", nb),
                new Intent(RuntimeEnvironment.getApplication(), WatchLittleVideoDiyActivity.class).putExtra("datalist_diy", videos)};
        for (Intent start : starts) {
            // Each screen gets a fresh player with track "b" current, so the close at the end of
            // one round cannot affect the next.
            XmPlayerManager.release();
            Robolectric.buildActivity(MainTrackActivity.class, new Intent().putExtra("position", 1).putParcelableArrayListExtra("tracks", tracks("a", "b"))).setup();
            XmPlayerManager pm = MainTrackActivity.getmPlayerManager();
            android.app.Activity h = Robolectric.buildActivity((Class<android.app.Activity>) Class.forName(start.getComponent().getClassName()), start).setup().get();
            assertEquals(View.VISIBLE, h.findViewById(R.id.float_lang_mu).getVisibility());
            assertEquals("b", ((TextView) h.findViewById(R.id.text_title)).getText().toString());
            h.findViewById(R.id.play_or_pause).performClick();
            assertFalse(pm.isPlaying());
            // A second tap plays again: the button toggles.
            h.findViewById(R.id.play_or_pause).performClick();
            assertTrue(pm.isPlaying());
            h.findViewById(R.id.message_item_title).performClick();
            Intent open = shadowOf(h).getNextStartedActivity();
            assertEquals(MainTrackActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(1, open.getIntExtra("position", -1));
            // Closing hides the bar and leaves the player with no current track.
            h.findViewById(R.id.close_ximalaya).performClick();
            assertEquals(View.GONE, h.findViewById(R.id.float_lang_mu).getVisibility());
            assertEquals(-1, pm.getCurrentIndex());
        }
    }
}
