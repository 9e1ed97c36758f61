/*
 * Robolectric tests at SDK 35 for the main screen's news, video and newspaper tabs and the detail
 * screens their rows open. main() seeds the channel list in the local database before it builds
 * MainActivity. The tests then wait until a tab's child pages hold RecyclerView adapters with the
 * rows the stub server returns, lay the list out to find rows by title, and click them to check
 * the started intent. The stub server is a class rule shared by every test here. Other checks
 * cover the read mark in the news table, the speech synthesizer's state and the share fields.
 */
package com.belvaren.ui.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.belvaren.adapter.NewsItemRecycleViewAdapter;
import com.belvaren.modle.NewsBean;
import com.belvaren.modle.NewsChannelBean;
import com.belvaren.ui.activity.HtmlActivity;
import com.belvaren.ui.activity.LoginActivity;
import com.belvaren.ui.activity.MainActivity;
import com.belvaren.ui.activity.NewsAlbumActivity;
import com.belvaren.ui.activity.WebViewActivity;
import com.belvaren.ui.activity.WebViewActivityForZhibo;
import com.belvaren.ui.activity.XF_NewsHtmlDetailActivity2;
import com.belvaren.ui.activity.ZhuanTiActivityNew;
import com.belvaren.utils.DBHelper;
import com.belvaren.utils.db.ChannelListDbTask;
import com.iflytek.cloud.SpeechSynthesizer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velteto.R;
import com.velteto.testutil.ServerRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cn.sharesdk.onekeyshare.OnekeyShare;

/** J3 news and video tabs, J4 the detail screens they open, J13 the newspaper tab's news pages. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class NewsJobsTest {
    /**
     * A ClassRule starts the server once for the whole class rather than per test, and JUnit
     * requires the field to be public and static.
     */
    @ClassRule public static ServerRule server = new ServerRule();

    /**
     * Polls up to 150 rounds. Each round advances the main looper's clock by 100 ms, running
     * delayed tasks that fall due, then sleeps 10 ms for request threads. That allows up to 15 s
     * of looper time.
     */
    static void until(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 150 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    static NewsItemRecycleViewAdapter adapter(Fragment host, int index) {
        // Pages are taken from the host's child fragment list by index. The call throws if that
        // page was not created yet, and the view lookup needs the page to have a view.
        Fragment page = host.getChildFragmentManager().getFragments().get(index);
        RecyclerView rv = (RecyclerView) page.getView().findViewById(R.id.news_item_sv);
        // Null when the page has no news_item_sv, so callers can keep polling.
        return rv == null ? null : (NewsItemRecycleViewAdapter) rv.getAdapter();
    }

    static View row(Fragment page, String title) {
        RecyclerView rv = (RecyclerView) page.getView().findViewById(R.id.news_item_sv);
        // Lays the list out at screen width and 9000 px tall, so every row of a short list becomes
        // a child and can be scanned.
        int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        rv.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, width, 9000);
        // Only laid-out children are searched; rows without a newsitem_title view, such as the
        // banner header, are skipped.
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = (TextView) rv.getChildAt(i).findViewById(R.id.newsitem_title);
            if (t != null && title.equals(t.getText().toString())) return rv.getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * Clicks the first of the given ids present in the row, since row layouts differ in which
     * clickable container they have.
     */
    static void click(View row, int... ids) {
        for (int id : ids) {
            View v = row.findViewById(id);
            if (v != null) { v.performClick(); return; }
        }
        fail("nothing to click");
    }

    static void tap(View row) { click(row, R.id.newsitem_ll2, R.id.news_3_ll, R.id.news_big_ll); }

    /**
     * Returns the isreaded column of the news table row for this nid, or -1 when no row exists;
     * the cursor is closed even if the read throws.
     */
    static int readMark(String nid) {
        android.database.Cursor c = DBHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT isreaded FROM " + DBHelper.NEWS_TABLE + " WHERE nid = ?", new String[]{nid});
        try {
            return c.moveToFirst() ? c.getInt(0) : -1;
        } finally {
            c.close();
        }
    }

    /**
     * Each tid becomes a channel named "c" plus the tid, saved under "toplist" before MainActivity
     * is built, so main("12", "182") gives pages for channels 12 and 182.
     */
    static ActivityController<MainActivity> main(String... tids) {
        List<NewsChannelBean> chs = new ArrayList<>();
        for (String t : tids) {
            NewsChannelBean b = new NewsChannelBean();
            b.setTid(t);
            b.setCnname("c" + t);
            chs.add(b);
        }
        new ChannelListDbTask(RuntimeEnvironment.getApplication()).saveList(chs, "toplist");
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void newsTabListsBannerRefreshesAndOpensByRtype() throws Exception {
        MainActivity a = main("12", "182").get();
        final Fragment news = a.getSupportFragmentManager().findFragmentByTag("新闻");
        // the list and the banner are two requests: wait for both, the banner's header row above the rows
        until(() -> adapter(news, 0) != null && adapter(news, 0).getCount() == 5 && adapter(news, 0).getItemCount() == 6);
        // getCount is 5 rows while getItemCount is 6, because the banner adds a header position.
        NewsItemRecycleViewAdapter ad = adapter(news, 0);
        Fragment page = news.getChildFragmentManager().getFragments().get(0);

        // The listed items are kept in the news list table for the next start; a tap marks its row read there.
        until(() -> readMark("1201") == 0);
        tap(row(page, "福田中心区新公园开放"));
        assertEquals(1, readMark("1201"));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(XF_NewsHtmlDetailActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals("1201", ((NewsBean) next.getSerializableExtra("newbean")).getNid());
        // The started detail intent also carries the channel's tid, here 12.
        assertEquals("12", next.getStringExtra("tid"));
        tap(row(page, "专题：福田区两会"));
        assertEquals(ZhuanTiActivityNew.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // The second channel's live row opens the live page, its outer link the web view on its url.
        ((android.support.v4.view.ViewPager) news.getView().findViewById(R.id.sc_pager)).setCurrentItem(1);
        until(() -> news.getChildFragmentManager().getFragments().size() > 1 && adapter(news, 1) != null && adapter(news, 1).getCount() == 4);
        Fragment second = news.getChildFragmentManager().getFragments().get(1);
        tap(row(second, "直播：街道议事会"));
        assertEquals(WebViewActivityForZhibo.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // A rtype 7 row of another h5type (4: a vote page) opens the H5 page.
        for (int k = 0; k < adapter(news, 1).getCount(); k++) ((NewsBean) adapter(news, 1).getItem(k)).setH5type("4");
        tap(row(second, "直播：街道议事会"));
        assertEquals(HtmlActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        tap(row(second, "外链：区图书馆预约"));
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://library.example/booking", next.getStringExtra("url"));

        // Pull down reloads page 1 in place of the rows; load more past the channel's 5 rows is its last page.
        ((SmartRefreshLayout) page.getView().findViewById(R.id.newsitem_smart_layout)).autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        until(() -> ad.getCount() == 5);
        ((NewsItemRecycleViewFragment) page).onLoadMore(null);
        until(() -> "已到最后".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, ad.getCount());
    }

    /** A row view bound again for another item shows that item's view count and status, not the earlier one's. */
    @Test
    public void reboundRowsShowTheirOwnCountAndStatus() {
        // A bare Activity gives the adapter a context without the main screen.
        android.app.Activity a = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        NewsBean v = new NewsBean();
        v.setType("5");
        v.setRtype("6");
        v.setImgs(new String[]{"https://files.newsapp.example/Public/pic/1.jpg"});
        List<NewsBean> l = new ArrayList<>();
        l.add(v);
        NewsItemRecycleViewAdapter ad = new NewsItemRecycleViewAdapter(a, l);
        // The holder is created for the item's own view type, so the bean with type 5 and rtype 6
        // gets its matching layout.
        NewsItemRecycleViewAdapter.MyViewHolder h = ad.createViewHolder(new android.widget.FrameLayout(a), ad.getItemViewType(0));
        ad.bindViewHolder(h, 0);
        // A bean with no view count must show "0", not text left from an earlier binding.
        assertEquals("0", ((TextView) h.itemView.findViewById(R.id.viewtimes)).getText().toString());

        com.belvaren.adapter.ZY_TsblAdapter ts = new com.belvaren.adapter.ZY_TsblAdapter(a);
        List<com.belvaren.modle.ZY_TsblBean> rows = new ArrayList<>();
        for (String st : new String[]{"1", "0"}) {
            com.belvaren.modle.ZY_TsblBean b = new com.belvaren.modle.ZY_TsblBean();
            b.setStatus(st);
            rows.add(b);
        }
        ts.appendData(rows, true);
        // The view from position 0 (status "1") is passed as convertView for position 1 (status
        // "0"), and the status text must be empty, not carried over.
        View r = ts.getView(1, ts.getView(0, null, null), null);
        assertEquals("", ((TextView) r.findViewById(R.id.tsbl_item_tv5)).getText().toString());
    }

    /** On the default 320 dp screen, with real text widths, a left-picture row keeps its texts and read-aloud button on it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void leftPictureRowFitsANarrowScreen() throws Exception {
        // Channel 182 only, whose four rows include the left-picture row checked here.
        MainActivity a = main("182").get();
        final Fragment news = a.getSupportFragmentManager().findFragmentByTag("新闻");
        until(() -> adapter(news, 0) != null && adapter(news, 0).getCount() == 4);
        ViewGroup r = (ViewGroup) row(news.getChildFragmentManager().getFragments().get(0), "福田街道环境整治");
        // In a left-picture row, the row's first child holds the image view.
        assertNotNull(r.getChildAt(0).findViewById(R.id.newsitem_img));
        View play = r.findViewById(R.id.play_root_ll);
        assertTrue(play.isShown() && play.getWidth() > 0);
        // Each rect is mapped into the row's coordinates, and its right edge must not pass the
        // row's width.
        for (int id : new int[]{R.id.newsitem_copyfrom, R.id.newsitem_time, R.id.viewtimes, R.id.newsitem_commentcount, R.id.play_root_ll}) {
            View v = r.findViewById(id);
            android.graphics.Rect b = new android.graphics.Rect();
            v.getDrawingRect(b);
            r.offsetDescendantRectToMyCoords(v, b);
            assertTrue(b.right <= r.getWidth());
        }
    }

    @Test
    public void failedListRequestEndsTheListEmpty() throws Exception {
        // The live server address is saved and restored in finally, because the class-wide server
        // is still used by later tests.
        String live = System.getProperty("stubs.server");
        System.setProperty("stubs.server", "http://127.0.0.1:1");
        try {
            MainActivity a = main("12").get();
            final Fragment news = a.getSupportFragmentManager().findFragmentByTag("新闻");
            // noMoreData is read as a field of the refresh layout and marks that the failed first
            // request ended the list.
            until(() -> adapter(news, 0) != null && ((SmartRefreshLayout) news.getChildFragmentManager().getFragments().get(0)
                    .getView().findViewById(R.id.newsitem_smart_layout)).noMoreData);
            assertEquals(0, adapter(news, 0).getItemCount());
        } finally {
            System.setProperty("stubs.server", live);
        }
    }

    @Test
    public void videoTabListsChannel303AndReadsAloudUntilTabSwitchOrPause() throws Exception {
        ActivityController<MainActivity> c = main("12");
        MainActivity a = c.get();
        // 10003 selects the video tab, found by its tag. Idling runs the fragment transaction
        // before the fragment is looked up.
        a.changeFm(10003);
        shadowOf(Looper.getMainLooper()).idle();
        final Fragment video = a.getSupportFragmentManager().findFragmentByTag("视频");
        final Fragment inner = video.getChildFragmentManager().getFragments().get(0);
        until(() -> inner.getView() != null && adapter(video, 0) != null && adapter(video, 0).getCount() == 5);
        // The expected title is the stub news record at index 5.
        String title = server.server().arr("news").getJSONObject(5).getString("title");
        View r = row(inner, title);
        assertEquals(View.VISIBLE, r.findViewById(R.id.pindaotv).getVisibility());
        // Clicks whichever play button the row's layout has; reading aloud starts with the row's
        // title.
        click(r, R.id.play_root_ll, R.id.playnews_root_ll);
        until(() -> SpeechSynthesizer.getSynthesizer().text != null);
        assertTrue(SpeechSynthesizer.getSynthesizer().text.startsWith(title));
        // another tab stops it; back on this tab it reads again until the screen pauses
        a.changeFm(10004);
        assertFalse(SpeechSynthesizer.getSynthesizer().isSpeaking());
        a.changeFm(10003);
        click(r, R.id.play_root_ll, R.id.playnews_root_ll);
        until(() -> SpeechSynthesizer.getSynthesizer().isSpeaking());
        c.pause();
        assertFalse(SpeechSynthesizer.getSynthesizer().isSpeaking());
    }

    @Test
    public void detailScreensShowShareAndAlbum() throws Exception {
        NewsBean nb = new NewsBean();
        nb.setNid("4261");
        nb.setTitle("读报图集：湾区晨光");
        nb.setNewsurl("https://web.newsportal.example/page/news.html?nid=4261");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), XF_NewsHtmlDetailActivity2.class)
                .putExtra("newbean", nb).putExtra("from", "newsitem").putExtra("tid", "426");
        XF_NewsHtmlDetailActivity2 xf = Robolectric.buildActivity(XF_NewsHtmlDetailActivity2.class, i).setup().get();
        // The detail screen loads the bean's news URL into its web view.
        assertEquals(nb.getNewsurl(), shadowOf((WebView) xf.findViewById(R.id.sc_web)).getLastLoadedUrl());
        // The comment bar shows the server's count for this nid, here 0.
        until(() -> "写评论…  0 评论".equals(((TextView) xf.findViewById(R.id.sc_comment)).getText().toString()));
        xf.findViewById(R.id.sc_action).performClick();
        assertEquals(nb.getTitle(), OnekeyShare.lastShown.fields.get("title"));
        xf.findViewById(R.id.sc_comment).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(xf).getNextStartedActivity().getComponent().getClassName());

        // The same intent is reused for the album, with the "did" extra set to the picture set's
        // id.
        i.setClass(RuntimeEnvironment.getApplication(), NewsAlbumActivity.class).putExtra("did", "4261");
        NewsAlbumActivity album = Robolectric.buildActivity(NewsAlbumActivity.class, i).setup().get();
        // The caption is the second child of sc_frame. It reads as the picture number over the
        // total, then two spaces and part of the title, as in "1/2" for the first of two.
        final TextView caption = (TextView) ((android.view.ViewGroup) album.findViewById(R.id.sc_frame)).getChildAt(1);
        until(() -> caption.getText().length() > 0);
        assertEquals("1/2  湾区晨光", caption.getText().toString());

        // An album the server does not know: its message, and no caption.
        nb.setNid("1");
        // nb is the same object placed in the intent, so its nid is now 1, and the extra is
        // replaced with it for the unknown album.
        NewsAlbumActivity none = Robolectric.buildActivity(NewsAlbumActivity.class, i.putExtra("newbean", nb)).setup().get();
        until(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((TextView) ((android.view.ViewGroup) none.findViewById(R.id.sc_frame)).getChildAt(1)).getText().toString());

        // An H5 page opened from a push leads back to the main screen.
        i.setClass(RuntimeEnvironment.getApplication(), HtmlActivity.class).putExtra("from", "push");
        HtmlActivity html = Robolectric.buildActivity(HtmlActivity.class, i).setup().get();
        // Pressing back on an H5 page opened from a push starts MainActivity.
        html.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(html).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newspaperTabListsItsChannelsAndEmptyChannelSaysSo() throws Exception {
        MainActivity a = main("12").get();
        // 10004 selects the newspaper tab. Its first page must show two rows, and the second page
        // is needed for the empty-channel check.
        a.changeFm(10004);
        shadowOf(Looper.getMainLooper()).idle();
        final Fragment paper = a.getSupportFragmentManager().findFragmentByTag("报纸");
        until(() -> paper.getChildFragmentManager().getFragments().size() >= 2 && adapter(paper, 0) != null && adapter(paper, 0).getCount() == 2);
        Fragment page = paper.getChildFragmentManager().getFragments().get(0);
        tap(row(page, "读报图集：湾区晨光"));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NewsAlbumActivity.class.getName(), next.getComponent().getClassName());
        // The album intent carries the row's id as "did", here 4261.
        assertEquals("4261", next.getStringExtra("did"));
        tap(row(page, "读报专页"));
        assertEquals(HtmlActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Channel 500 has no news: the server says so and the page stays empty.
        until(() -> adapter(paper, 1) != null && "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, adapter(paper, 1).getCount());
    }
}
