/*
 * Robolectric tests of the subscription account screens against the HTTP server that ServerRule
 * provides: the account page DingYueHaoDetailActivity, the account search SeachActivityForDYH and
 * the followed-accounts list DingYueGuanLiActivity. Each test builds an activity, drives it by
 * clicks or by calling its pull-to-refresh listener directly, and waits with until, which advances
 * the main looper's clock so that HTTP answers and posted work are delivered. Tests change server
 * data through server.server(). Follow state is checked on the server in sets keyed "focus:<did>",
 * holding this device's id.
 */
package com.belvaren.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaren.modle.DingYueHaoBean;
import com.belvaren.modle.NewsBean;
import com.belvaren.modle.event.DingYueEvent;
import com.belvaren.utils.MyCommonUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velteto.R;
import com.velteto.testutil.ServerRule;

import stubserver.StubServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import cn.sharesdk.onekeyshare.OnekeyShare;
import de.greenrobot.event.EventBus;

/** Issue 8: the subscription account page (J5), the account search (J6) and subscription management (J7). */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    @Rule public ServerRule server = new ServerRule();

    /**
     * Subscribing posts a sticky DingYueEvent, which EventBus keeps across tests in the same JVM;
     * clearing it after each test stops one test from reading another test's event.
     */
    @After public void clearSticky() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** Runs the main looper (and its clock) until the condition holds, at most ~10 s. */
    static void until(Callable<Boolean> done) throws Exception {
        // 200 rounds of 50 ms of looper time give about 10 s of clock time. The short real sleep
        // lets answers coming from background network threads arrive before the next round.
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // The condition is checked once more here, so a condition that turns true in the last
        // round still passes.
        assertTrue("timed out", done.call());
    }

    static String text(Activity a, View root, int id) {
        // With a null root the id is looked up in the activity; otherwise it is looked up in a
        // header or row view, which may not be attached to the window.
        return ((TextView) (root == null ? a.findViewById(id) : root.findViewById(id))).getText().toString();
    }

    /** Adds n accounts named 福田号1..n after the data's own. */
    private void addAccounts(int n) {
        for (int i = 1; i <= n; i++) {
            // Accounts get did 201..200+n and a tid of "5" followed by the did. For example, n =
            // 13 gives dids 201..213 and tids 5201..5213, all of type 政务 with an empty desc and no
            // images.
            server.server().arr("writers").add(new com.alibaba.fastjson.JSONObject().fluentPut("did", String.valueOf(200 + i))
                    .fluentPut("tid", "5" + (200 + i)).fluentPut("nickname", "福田号" + i).fluentPut("typename", "政务")
                    .fluentPut("desc", "").fluentPut("avatar_path", "").fluentPut("infoimg", ""));
        }
    }

    /** The account page opens with a clear title bar and the header's name row below it. */
    static void headerClearOfTheBar(Activity a, View header) {
        // Runs pending posts first, so the bar's colour and the views' window locations reflect
        // the page as opened.
        shadowOf(Looper.getMainLooper()).idle();
        View bar = a.findViewById(R.id.dyh_detail_toprl);
        // The bar's background must be a ColorDrawable with alpha 0, which is fully transparent
        // over the top of the page.
        assertEquals(0, android.graphics.Color.alpha(((android.graphics.drawable.ColorDrawable) bar.getBackground()).getColor()));
        int[] name = new int[2], button = new int[2], top = new int[2];
        header.findViewById(R.id.dyh_detail_name).getLocationInWindow(name);
        header.findViewById(R.id.dyh_detail_dybu).getLocationInWindow(button);
        bar.getLocationInWindow(top);
        // Index 1 of a getLocationInWindow result is y; both the name and the subscribe button
        // must start at or below the bar's bottom edge.
        assertTrue(name[1] >= top[1] + bar.getHeight() && button[1] >= top[1] + bar.getHeight());
    }

    private static String device() {
        // The device id that goes with follow requests and share links; the server's focus sets
        // hold this value.
        return MyCommonUtil.getMyUUID(RuntimeEnvironment.getApplication());
    }

    @Test public void accountLinkShowsHeaderAndNewsOpensRowSubscribesAndShares() throws Exception {
        final Activity a = Robolectric.buildActivity(DingYueHaoDetailActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("velteto://dingyuehao/132"))).setup().get();
        final PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.dyh_detail_lv);
        final ListView lv = ptr.getRefreshableView();
        // loading header + account header + 2 news with the account's ad at its position 2
        until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 5);
        // Position 1 is the account header. getView with a null convertView builds a fresh view
        // bound to the adapter's current data.
        View header = lv.getAdapter().getView(1, null, lv);
        assertEquals("福田发布", text(a, header, R.id.dyh_detail_name));
        assertEquals("福田区官方发布", text(a, header, R.id.dyh_detail_content));
        assertEquals("+订阅", text(a, header, R.id.dyh_detail_dybu));
        headerClearOfTheBar(a, header);
        // Row 3 is the ad (type "99"), placed between the two news rows at positions 2 and 4.
        assertEquals("99", ((NewsBean) lv.getAdapter().getItem(3)).getType());

        // Tapping the first news row must open the HTML detail screen with that row's NewsBean,
        // nid 51321.
        lv.performItemClick(lv.getAdapter().getView(2, null, lv), 2, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(XF_NewsHtmlDetailActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals("51321", ((NewsBean) next.getSerializableExtra("newbean")).getNid());

        // The same header is clicked twice. The first click must follow: the label changes, the
        // device joins focus:132 and a sticky DingYueEvent for did 132 is posted. The second click
        // must undo all of this.
        header.findViewById(R.id.dyh_detail_dybu).performClick();
        until(() -> "已订阅".equals(text(a, header, R.id.dyh_detail_dybu)));
        assertTrue(server.server().in("focus:132", device()));
        DingYueEvent sticky = EventBus.getDefault().getStickyEvent(DingYueEvent.class);
        assertEquals("132", sticky.getDid());
        assertTrue(sticky.isDingyue());
        until(() -> "订阅成功".equals(ShadowToast.getTextOfLatestToast()));
        header.findViewById(R.id.dyh_detail_dybu).performClick();
        until(() -> "+订阅".equals(text(a, header, R.id.dyh_detail_dybu)));
        assertFalse(server.server().in("focus:132", device()));

        // Sharing must hand OnekeyShare the account name as the title and a writer page URL that
        // carries the did and this device's id.
        a.findViewById(R.id.dyh_detail_share).performClick();
        assertEquals("福田发布", OnekeyShare.lastShown.fields.get("title"));
        assertEquals("https://web.newsportal.example/page/writer.html?did=132&device=" + device(),
                OnekeyShare.lastShown.fields.get("url"));
    }

    /** An unknown account's link says so; a short first page keeps its ad; a failed pull-up asks again for its page; an unreadable view count is let be. */
    @Test public void accountPageTakesPlainErrorAnswers() throws Exception {
        // Account 404 is unknown to the server, so the page must show the toast "服务器错误".
        Robolectric.buildActivity(DingYueHaoDetailActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("velteto://dingyuehao/404"))).setup();
        until(() -> "服务器错误".equals(ShadowToast.getTextOfLatestToast()));

        // Moves account 132's ad (tid 5132) to position 9. That is past the end of a two-item
        // first page, and item 4 below checks that the ad still shows, at the end.
        StubServer.find(server.server().obj("site").getJSONArray("ads"), "tid", "5132").put("position", "9");
        final java.util.List<String> pages = new java.util.ArrayList<>();
        final StubServer s = server.server();
        // Records each requested Page. The second request is answered with null (the failed
        // pull-up); every other request gets the news whose tid matches, 15 per page.
        s.api("News/getNewsListCachev2", r -> {
            pages.add(r.p("Page"));
            return pages.size() == 2 ? null : StubServer.page(r, StubServer.where(s.arr("news"), "tid", r.p("tid")), 15);
        });
        final int[] views = {0};
        // View counting answers with HTML instead of JSON; the test counts the calls and passes
        // only if handling that answer throws nothing.
        s.api("Stat/setView", r -> {
            views[0]++;
            return "<html>busy</html>";
        });
        final Activity a = Robolectric.buildActivity(DingYueHaoDetailActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("velteto://dingyuehao/132"))).setup().get();
        final PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.dyh_detail_lv);
        final ListView lv = ptr.getRefreshableView();
        until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 5);
        assertEquals("99", ((NewsBean) lv.getAdapter().getItem(4)).getType());
        // Forcing PULL_FROM_START first means that BOTH, waited for below, can only come from the
        // page's handling of the failed pull-up.
        ptr.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pull(ptr, false);
        until(() -> field(ptr, "mode") == PullToRefreshBase.Mode.BOTH);
        pull(ptr, false);
        until(() -> pages.size() == 3);
        // After the failure the same page, 2, is asked for again rather than skipped to 3.
        assertEquals("[1, 2, 2]", pages.toString());
        ((DingYueHaoDetailActivity) a).addCount((NewsBean) lv.getAdapter().getItem(2), null, 0);
        // The addCount call just above sends one view-count request; the sleep and idle that
        // follow let its HTML answer reach the page.
        until(() -> views[0] == 1);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test public void accountListRefreshesAndStopsAtTheLastPage() throws Exception {
        // The account comes as a "bean" extra instead of a link: account 133, already followed
        // (isfocus "1"), with an empty desc.
        DingYueHaoBean bean = new DingYueHaoBean();
        bean.setDid("133");
        bean.setTid("5133");
        bean.setNickname("福田文体");
        bean.setDesc("");
        bean.setAvatar_path("https://files.newsapp.example/Public/writer/133.jpg");
        bean.setIsfocus("1");
        Activity a = Robolectric.buildActivity(DingYueHaoDetailActivity.class,
                new Intent().putExtra("bean", bean)).setup().get();
        final PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.dyh_detail_lv);
        final ListView lv = ptr.getRefreshableView();
        // Three rows here, against five for account 132 with its news and ad.
        until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
        View header = lv.getAdapter().getView(1, null, lv);
        assertEquals("已订阅", text(a, header, R.id.dyh_detail_dybu));
        // An empty desc hides the description line.
        assertEquals(View.GONE, header.findViewById(R.id.dyh_detail_content).getVisibility());
        headerClearOfTheBar(a, header);
        // The first page was not the last, so both pull directions are on.
        assertEquals(PullToRefreshBase.Mode.BOTH, field(ptr, "mode"));

        // pull-up: page 2 is past the end
        ShadowToast.reset();
        pull(ptr, false);
        until(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("已到最后", ShadowToast.getTextOfLatestToast());
        // At the last page the page turns pull-up off and leaves only pull-down.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, field(ptr, "mode"));
        // pull-down: page 1 again, replacing the rows
        pull(ptr, true);
        // Pull-down turns pull-up back on; the count staying at 3 shows the rows were replaced,
        // not appended.
        until(() -> field(ptr, "mode") == PullToRefreshBase.Mode.BOTH);
        assertEquals(3, lv.getAdapter().getCount());
    }

    static Object field(PullToRefreshListView ptr, String name) throws Exception {
        // Reads PullToRefreshBase's private fields by name ("mode", "listener2"); if a name
        // changes in the library, this throws NoSuchFieldException.
        java.lang.reflect.Field f = PullToRefreshBase.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(ptr);
    }

    /** Calls the list's refresh listener as a pull would. */
    static void pull(PullToRefreshListView ptr, boolean down) throws Exception {
        @SuppressWarnings("unchecked")
        PullToRefreshBase.OnRefreshListener2<ListView> l = (PullToRefreshBase.OnRefreshListener2<ListView>) field(ptr, "listener2");
        if (down) l.onPullDownToRefresh(ptr);
        else l.onPullUpToRefresh(ptr);
    }

    @Test public void searchKeepsHistoryAndOpensAnAccount() throws Exception {
        final Activity a = Robolectric.buildActivity(SeachActivityForDYH.class).setup().get();
        final ListView results = ((PullToRefreshListView) a.findViewById(R.id.search_listview_id)).getRefreshableView();
        TextView field = (TextView) a.findViewById(R.id.search_edittext_id);
        field.setText("文体");
        a.findViewById(R.id.searchImageVIew).performClick();
        // "文体" fills two rows; the row at position 1 is account 133.
        until(() -> results.getAdapter().getCount() == 2);
        results.performItemClick(null, 1, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DingYueHaoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("133", ((DingYueHaoBean) next.getSerializableExtra("bean")).getDid());

        // an empty field shows the history; an entry searches again
        field.setText("");
        // Clearing the text alone brings back the history panel, with no button press.
        assertEquals(View.VISIBLE, a.findViewById(R.id.record_sv).getVisibility());
        ListView history = (ListView) a.findViewById(R.id.search_record_lv);
        assertEquals(1, history.getAdapter().getCount());
        // Tapping the history entry must put "文体" back in the field, search again and hide the
        // panel.
        history.performItemClick(null, 0, 0);
        assertEquals("文体", field.getText().toString());
        until(() -> results.getAdapter().getCount() == 2);
        assertEquals(View.GONE, a.findViewById(R.id.record_sv).getVisibility());

        // "clear all" empties it for good
        field.setText("");
        a.findViewById(R.id.record_clear_all_tv).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.record_sv).getVisibility());
        // A new activity still finds no entries, so clearing reaches the stored history, not only
        // the visible list.
        assertEquals(0, Robolectric.buildActivity(SeachActivityForDYH.class).setup().get()
                .<ListView>findViewById(R.id.search_record_lv).getAdapter().getCount());
    }

    @Test public void searchPullUpBringsTheNextPageThenNoMore() throws Exception {
        // With 13 more 福田 accounts the first search fills 16 rows. One pull-up adds a single row,
        // the last added account, after which pull-up is turned off.
        addAccounts(13);
        final Activity a = Robolectric.buildActivity(SeachActivityForDYH.class).setup().get();
        final PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.search_listview_id);
        final ListView results = ptr.getRefreshableView();
        ((TextView) a.findViewById(R.id.search_edittext_id)).setText("福田");
        a.findViewById(R.id.searchImageVIew).performClick();
        until(() -> results.getAdapter().getCount() == 16);
        assertEquals(PullToRefreshBase.Mode.BOTH, field(ptr, "mode"));
        pull(ptr, false);
        until(() -> results.getAdapter().getCount() == 17);
        assertEquals("福田发布", ((DingYueHaoBean) results.getAdapter().getItem(1)).getNickname());
        assertEquals("福田号13", ((DingYueHaoBean) results.getAdapter().getItem(16)).getNickname());
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, field(ptr, "mode"));
    }

    @Test public void searchWithoutKeywordOrMatchShowsWhy() throws Exception {
        final Activity a = Robolectric.buildActivity(SeachActivityForDYH.class).setup().get();
        // Searching with an empty field must only ask for input.
        a.findViewById(R.id.searchImageVIew).performClick();
        until(() -> "请输入内容".equals(ShadowToast.getTextOfLatestToast()));

        ((TextView) a.findViewById(R.id.search_edittext_id)).setText("无此号");
        a.findViewById(R.id.searchImageVIew).performClick();
        until(() -> "没有找到相关订阅号".equals(ShadowToast.getTextOfLatestToast()));
        // A search with no match shows a toast and the searchnullll view.
        assertEquals(View.VISIBLE, a.findViewById(R.id.searchnullll).getVisibility());
    }

    @Test public void drawerMyFollowsListsTheFollowedAccounts() throws Exception {
        // 14 accounts are added so that account 214 exists; 133 and 214 are followed for this
        // device before the screen opens, and they are listed in that order.
        addAccounts(14);
        server.server().toggle("focus:133", device());
        server.server().toggle("focus:214", device());
        final Activity a = Robolectric.buildActivity(DingYueGuanLiActivity.class).setup().get();
        final ListView lv = (ListView) a.findViewById(R.id.sc_list);
        until(() -> lv.getAdapter().getCount() == 2);
        assertEquals("福田号14", ((DingYueHaoBean) lv.getAdapter().getItem(1)).getNickname());
        lv.performItemClick(null, 0, 0);
        DingYueHaoBean bean = (DingYueHaoBean) shadowOf(a).getNextStartedActivity().getSerializableExtra("bean");
        assertEquals("133", bean.getDid());

        // unfollowing from the row keeps the row, now offering to follow again
        View row = lv.getAdapter().getView(0, null, lv);
        // The row's button unfollows on the server. The row stays, and its button offers to follow
        // again.
        row.findViewById(R.id.sc_row_btn).performClick();
        until(() -> !server.server().in("focus:133", device()));
        until(() -> "+订阅".equals(text(a, lv.getAdapter().getView(0, null, lv), R.id.sc_row_btn)));
    }

    @Test public void myFollowsWithNoneShowsEmpty() throws Exception {
        final Activity a = Robolectric.buildActivity(DingYueGuanLiActivity.class).setup().get();
        // With nothing followed the empty view shows, yet the list still gets an adapter.
        until(() -> a.findViewById(R.id.sc_empty).getVisibility() == View.VISIBLE);
        assertNotNull(((ListView) a.findViewById(R.id.sc_list)).getAdapter());
    }
}
