/*
 * Robolectric tests for the topic screen ZhuanTiActivityNew, its full-column screen
 * ZhuanTiMoreActivity and the guide screen ZY_ZWActivity, run against the stub HTTP server
 * supplied by the ServerRule field. Each test builds an activity, waits through the until helper
 * from AccountJobsTest for asynchronous answers to arrive, and then asserts on views, started
 * intents, toasts and the share fields recorded in OnekeyShare.lastShown. The row and column
 * helpers force a measure and layout pass on the RecyclerView so that view holders exist before
 * they are looked up. Some tests point the stubs.server system property at a closed local port so
 * that requests fail.
 */
package com.belvaren.ui.activity;

import static com.belvaren.ui.activity.AccountJobsTest.text;
import static com.belvaren.ui.activity.AccountJobsTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.modle.NewsBean;
import com.belvaren.ui.fragments.ZY_ZWChannelFragment;
import com.belvaren.ui.fragments.ZY_ZwImgFragment;
import com.belvaren.utils.MyCommonUtil;
import com.velteto.R;
import com.velteto.testutil.ServerRule;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.test.activity.MainTrackActivity;

import org.junit.Rule;
import stubserver.StubServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import cn.sharesdk.onekeyshare.OnekeyShare;

/** Issue 9: the topic page and a column in full (J8), the topic guide (J20). */
@RunWith(RobolectricTestRunner.class)
public class TopicJobsTest {
    /**
     * JUnit builds a new test-class instance for each test, so each test gets its own ServerRule;
     * tests read and seed the stub data through server.server().
     */
    @Rule public ServerRule server = new ServerRule();

    /** The row at this position, after a layout pass on a tall screen. */
    private static View row(RecyclerView rv, int position) {
        // Measuring at an exact 480 by 4000 px and then laying out binds enough rows for the
        // lookup below. Without this pass no holder is bound and findViewHolderForAdapterPosition
        // returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        // Null means the position is not bound yet, or the adapter is not set; callers treat null
        // as "not ready" inside their until conditions.
        return h == null ? null : h.itemView;
    }

    /**
     * Returns the history_day_list view inside the row at this position, or null while that row is
     * unbound; the cast relies on that id naming a ListView.
     */
    private static ListView column(RecyclerView rv, int position) {
        View row = row(rv, position);
        return row == null ? null : (ListView) row.findViewById(R.id.history_day_list);
    }

    private String views() {
        // Returns the viewcount of the stub server's news record with nid 900, as a String. The
        // first test parses it to check that opening the topic adds exactly one view.
        return StubServer.find(server.server().arr("news"), "nid", "900").getString("viewcount");
    }

    @Test public void topicFromListRowShowsColumnsOpensRowAndColumnInFullAndShares() throws Exception {
        NewsBean nb = new NewsBean();
        nb.setNid("900");
        nb.setRtype("4");
        nb.setNewsurl("https://web.newsportal.example/page/news.html?nid=900");
        // Read before the activity starts so the increment caused by opening it can be measured: a
        // before of "10" must become 11.
        final String before = views();
        final Activity a = Robolectric.buildActivity(ZhuanTiActivityNew.class,
                new Intent().putExtra("from", "newsitem").putExtra("newbean", nb)).setup().get();
        until(() -> Integer.parseInt(views()) == Integer.parseInt(before) + 1);
        final RecyclerView rv = (RecyclerView) a.findViewById(R.id.special_recycleView);
        // Three rows are expected: row 0 carries the topic title in zhuanti_tv_title, and rows 1
        // and 2 each hold one column's list.
        until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3);
        assertEquals("福田区两会", text(a, row(rv, 0), R.id.zhuanti_tv_title));
        // column 1 holds 5 news: 4 shown, then "more"; column 2 holds 1
        until(() -> column(rv, 1) != null && column(rv, 1).getAdapter() != null && column(rv, 2).getAdapter() != null);
        final ListView first = column(rv, 1);
        // getAdapter is a HeaderViewListAdapter here, as the cast below relies on, and its
        // getCount includes footers. So 5 is four news rows plus the "more" footer, which is why
        // position 4 is clicked later to open the full column.
        assertEquals(5, first.getAdapter().getCount());
        assertEquals(1, first.getFooterViewsCount());
        // Column 2 has one item and a count of 1, so no "more" footer is counted for it.
        assertEquals(1, column(rv, 2).getAdapter().getCount());
        // bound again, the column keeps one "more" footer
        final Object shown = ((android.widget.HeaderViewListAdapter) first.getAdapter()).getWrappedAdapter();
        // A payload makes RecyclerView bind row 1 again. The assertion below then requires the
        // footer count to stay at 1 after this second bind rather than rise to 2.
        rv.getAdapter().notifyItemChanged(1, "again");
        until(() -> ((android.widget.HeaderViewListAdapter) column(rv, 1).getAdapter()).getWrappedAdapter() != shown);
        assertEquals(1, column(rv, 1).getFooterViewsCount());

        // Position 0 is the first news in column 1; in the stub data its nid is 1201, and it opens
        // the HTML detail screen with that bean.
        first.performItemClick(first.getAdapter().getView(0, null, first), 0, 0);
        Intent row = shadowOf(a).getNextStartedActivity();
        assertEquals(XF_NewsHtmlDetailActivity2.class.getName(), row.getComponent().getClassName());
        assertEquals("1201", ((NewsBean) row.getSerializableExtra("newbean")).getNid());

        a.findViewById(R.id.share_special).performClick();
        assertEquals("福田区两会", OnekeyShare.lastShown.fields.get("title"));
        // The shared url is the bean's news URL with "&share=1&device=" and the device id
        // appended. Using "&" fits because the URL already carries a query.
        assertEquals(nb.getNewsurl() + "&share=1&device=" + MyCommonUtil.getMyUUID(a), OnekeyShare.lastShown.fields.get("url"));

        // Position 4 is the "more" footer, so its view is clicked directly rather than through
        // performItemClick.
        first.getAdapter().getView(4, null, first).performClick();
        Intent more = shadowOf(a).getNextStartedActivity();
        assertEquals(ZhuanTiMoreActivity.class.getName(), more.getComponent().getClassName());
        // Robolectric records the intent but does not start the activity, so the captured intent
        // is built into a new activity here.
        Activity m = Robolectric.buildActivity(ZhuanTiMoreActivity.class, more).setup().get();
        final RecyclerView mrv = (RecyclerView) m.findViewById(R.id.special_recycleView);
        // The full-column screen shows two rows. Its column at position 1 lists all five news with
        // no footer, and that row's history_day_time shows the column's label.
        assertEquals(2, mrv.getAdapter().getItemCount());
        until(() -> column(mrv, 1) != null && column(mrv, 1).getAdapter() != null);
        assertEquals(5, column(mrv, 1).getAdapter().getCount());
        assertEquals(0, column(mrv, 1).getFooterViewsCount());
        assertEquals("要点", text(m, row(mrv, 1), R.id.history_day_time));
        m.findViewById(R.id.share_special).performClick();
        // The more screen must share the same url as the topic screen, built from the topic bean's
        // news URL and the same device id.
        assertEquals(nb.getNewsurl() + "&share=1&device=" + MyCommonUtil.getMyUUID(a), OnekeyShare.lastShown.fields.get("url"));
    }

    @Test public void topicLinkWithoutNetworkRetriesAndUnknownTopicSaysSo() throws Exception {
        // The current network is saved before it is cleared, so it can be restored after the
        // screen has shown its no-network state.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo net = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Opened from a deep link that carries only nid 900 in its path, with no news bean in the
        // extras.
        Activity a = Robolectric.buildActivity(ZhuanTiActivityNew.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("velteto://zhuanti/900"))).setup().get();
        View error = a.findViewById(R.id.zhuanti_error_rl);
        assertEquals(View.VISIBLE, error.getVisibility());
        shadowOf(cm).setActiveNetworkInfo(net);
        // With the network restored, tapping the error layout retries the request and hides the
        // layout.
        error.performClick();
        assertEquals(View.GONE, error.getVisibility());
        final RecyclerView rv = (RecyclerView) a.findViewById(R.id.special_recycleView);
        until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3);
        // its column's "more" shares the topic as the topic page does
        a.findViewById(R.id.share_special).performClick();
        OnekeyShare topicShare = OnekeyShare.lastShown;
        assertEquals("a link gives only the nid: the site is shared", a.getString(R.string.shared_site), topicShare.fields.get("url"));
        until(() -> column(rv, 1) != null && column(rv, 1).getAdapter() != null);
        // As in the first test, position 4 of column 1 is the "more" footer, which starts
        // ZhuanTiMoreActivity.
        column(rv, 1).getAdapter().getView(4, null, column(rv, 1)).performClick();
        Activity m = Robolectric.buildActivity(ZhuanTiMoreActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        m.findViewById(R.id.share_special).performClick();
        // assertNotSame proves the more screen made its own share call, rather than leaving the
        // topic screen's share object as lastShown.
        assertNotSame(topicShare, OnekeyShare.lastShown);
        assertEquals(topicShare.fields.get("url"), OnekeyShare.lastShown.fields.get("url"));

        // In the stub data nid 1201 names a news item, not a topic. The screen therefore shows the
        // no-data toast and never gives its RecyclerView an adapter.
        Activity none = Robolectric.buildActivity(ZhuanTiActivityNew.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("velteto://zhuanti/1201"))).setup().get();
        until(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((RecyclerView) none.findViewById(R.id.special_recycleView)).getAdapter());
    }

    /** A failed column request offers the retry layout. */
    @Test public void topicColumnsFailureOffersRetry() throws Exception {
        // Stops the stub server and points stubs.server at port 1 on the loopback address, so the
        // column request is expected to fail and the error layout to appear.
        server.stop();
        System.setProperty("stubs.server", "http://127.0.0.1:1");
        final View error = Robolectric.buildActivity(ZhuanTiActivityNew.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("velteto://zhuanti/900"))).setup().get().findViewById(R.id.zhuanti_error_rl);
        until(() -> error.getVisibility() == View.VISIBLE);
    }

    @Test public void audioBarFollowsThePlayerAndCloses() throws Exception {
        // Building the player activity with one track at position 0 sets up the player state that
        // the topic screen's floating audio bar then shows.
        ArrayList<Track> tracks = new ArrayList<>();
        tracks.add(new Track(new JSONObject().fluentPut("id", 1).fluentPut("track_title", "两会解读")));
        Robolectric.buildActivity(MainTrackActivity.class, new Intent().putExtra("position", 0)
                .putParcelableArrayListExtra("tracks", tracks)).setup();
        Activity a = Robolectric.buildActivity(ZhuanTiActivityNew.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("velteto://zhuanti/900"))).setup().get();
        // The floating bar is shown at launch, and its text_title holds the track's title.
        assertEquals(View.VISIBLE, a.findViewById(R.id.float_lang_mu).getVisibility());
        assertEquals("两会解读", text(a, null, R.id.text_title));
        // play_or_pause toggles the shared player, so afterwards it must report that it is not
        // playing.
        a.findViewById(R.id.play_or_pause).performClick();
        assertTrue(!MainTrackActivity.getmPlayerManager().isPlaying());
        a.findViewById(R.id.message_item_title).performClick();
        Intent player = shadowOf(a).getNextStartedActivity();
        assertEquals(MainTrackActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(1, player.getParcelableArrayListExtra("tracks").size());
        // Closing the bar hides it and resets the player's current index to -1.
        a.findViewById(R.id.close_ximalaya).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.float_lang_mu).getVisibility());
        assertEquals(-1, XmPlayerManager.getInstance(a).getCurrentIndex());
    }

    @Test public void topicGuideShowsPictureThenChannels() throws Exception {
        final FragmentActivity a = Robolectric.buildActivity(ZY_ZWActivity.class,
                new Intent().putExtra("nid", "900")).setup().get();
        // The image fragment is checked first and then replaced by the channel fragment in the
        // same container, so the two waits must run in this order.
        until(() -> a.getSupportFragmentManager().findFragmentById(R.id.zy_zwactivity_fm) instanceof ZY_ZwImgFragment);
        until(() -> a.getSupportFragmentManager().findFragmentById(R.id.zy_zwactivity_fm) instanceof ZY_ZWChannelFragment);
        Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.zy_zwactivity_fm);
        ListView lv = (ListView) f.getView();
        // Two channels are listed; position 1 must start an activity whose "bean" extra carries
        // tid 182 and its channel name.
        assertEquals(2, lv.getAdapter().getCount());
        lv.performItemClick(null, 1, 0);
        NewsBean channel = (NewsBean) shadowOf(a).getNextStartedActivity().getSerializableExtra("bean");
        assertEquals("182", channel.getTid());
        assertEquals("福田", channel.getTidname());

        // For nid 1 the stub server has no guide data, so the no-data toast is expected.
        Robolectric.buildActivity(ZY_ZWActivity.class, new Intent().putExtra("nid", "1")).setup();
        until(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The guide's answer arriving after the screen was left and its state saved still shows the picture. */
    @Test public void topicGuideAnswerAfterLeavingKeepsTheScreen() throws Exception {
        // The latch holds the stub handler's thread, so the answer is sent only after the activity
        // has paused, stopped and saved its state.
        final java.util.concurrent.CountDownLatch left = new java.util.concurrent.CountDownLatch(1);
        server.server().api("Subject/getSecondList", r -> {
            left.await();
            return StubServer.ok(new JSONObject().fluentPut("second", new com.alibaba.fastjson.JSONArray()).fluentPut("pic", ""));
        });
        final ActivityController<ZY_ZWActivity> c = Robolectric.buildActivity(ZY_ZWActivity.class,
                new Intent().putExtra("nid", "900")).setup();
        // Pause, stop and save state run in this order so the answer arrives after
        // onSaveInstanceState.
        c.pause().stop().saveInstanceState(new android.os.Bundle());
        left.countDown();
        // A plain fragment commit after onSaveInstanceState throws IllegalStateException. The test
        // therefore passes only if the late answer still puts the image fragment in place without
        // that exception.
        until(() -> c.get().getSupportFragmentManager().findFragmentById(R.id.zy_zwactivity_fm) instanceof ZY_ZwImgFragment);
    }
}
