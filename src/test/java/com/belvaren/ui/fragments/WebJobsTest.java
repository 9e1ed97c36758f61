/*
 * Robolectric tests drive the app's web screens and fragments through intents, clicks, broadcasts
 * and direct calls to their web-view clients. Each test then checks the URL a page loaded, the
 * JavaScript bridges attached to it, the activity started next and the toast shown. Helpers unwrap
 * pull-to-refresh and X5 wrappers down to the platform WebView shadow, store a fixed logged-in
 * user in SPUtil, poll the main looper until an asynchronous answer lands, and read the next
 * started intent. The user kept in SPUtil is shared state: tests set it mid-way to change what a
 * screen loads, and the After method clears it so no login leaks into the next test.
 */
package com.belvaren.ui.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.belvaren.modle.UserBean;
import com.belvaren.ui.App;
import com.belvaren.ui.activity.*;
import com.belvaren.ui.fragments.forum2.Forum2Fragment;
import com.belvaren.ui.fragments.forum2.Forum2TieziFragment;
import com.belvaren.utils.SPUtil;
import com.belvaren.utils.showwebview.JSForDetailToDyhDetail;
import com.belvaren.utils.showwebview.JSForLunTanShare;
import com.belvaren.utils.showwebview.JSForLuntan;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.velteto.R;
import com.velteto.testutil.ServerRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import me.iwf.photopicker.PhotoPicker;
import stubserver.StubServer;

/** J11 the web screens, J12 media group, J18 forum, J19 government tab and web pages, J20 newspaper and mailbox. */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {
    /**
     * Gives each test the HTTP stub reached through server.server(): tests read its base URL and,
     * in the logout test, replace the answer of a single API route.
     */
    @Rule public ServerRule server = new ServerRule();

    /**
     * login() writes into the shared SPUtil instance, so clearing it after each test makes every
     * test start logged out unless it calls login() itself.
     */
    @After public void out() { SPUtil.getInstance().setUser(null); }

    /**
     * Polls at most 300 rounds. Each round idles the main looper, so answers posted there from
     * background work get delivered, then sleeps 10 ms, giving roughly three seconds before giving
     * up. The loop stops as soon as done returns true. The final assertTrue calls done once more
     * and fails the test if it is still false. For example, a list filled on the fourth round ends
     * the loop with i at 3.
     */
    static void until(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    /** The page side of a web view: the X5 view's system view, a pull-to-refresh's inner one, or the view itself. */
    static ShadowWebView web(View v) {
        // The pull-to-refresh wrapper is unwrapped first, so whatever view it holds still passes
        // through the X5 check below. The last cast fails with ClassCastException if neither step
        // yields a platform WebView.
        if (v instanceof PullToRefreshWebView) v = ((PullToRefreshWebView) v).getRefreshableView();
        if (v instanceof com.tencent.smtt.sdk.WebView) v = ((com.tencent.smtt.sdk.WebView) v).getView();
        return shadowOf((android.webkit.WebView) v);
    }

    /**
     * Fixed values that later assertions rely on: the token "tk-1" appears in the shop URL, the
     * nickname, mobile and uid go into the hall page parameter, and the wsqloginurl is the first
     * page the forum screens load.
     */
    static void login() {
        UserBean u = new UserBean();
        u.setUid("1");
        u.setUsername("13800000001");
        u.setNickname("小福");
        u.setMobile("13800000001");
        u.setToken("tk-1");
        u.setWsqloginurl("https://forum.example/plugin.php?id=iwechat:login&uid=1");
        SPUtil.getInstance().setUser(u);
    }

    /**
     * Idles first so a toast posted to the main looper is shown before its text is read.
     */
    static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so each call sees a
     * different start. The same intent then builds the target activity through setup, which runs
     * its lifecycle up to resumed.
     */
    static <T extends Activity> T next(Activity from, Class<T> c) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /**
     * Strips everything up to the last dot, so a component for
     * com.belvaren.ui.activity.LoginActivity gives "LoginActivity". It returns null when nothing
     * was started, which lets tests assert that no screen opened.
     */
    static String started(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        return i == null ? null : i.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    /** A page's request for this URL. */
    static WebResourceRequest request(String url) {
        // A dynamic proxy answers getUrl with the parsed URL and every other method with null. The
        // code under test should therefore only need the URL from the request.
        return (WebResourceRequest) java.lang.reflect.Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (p, m, a) -> "getUrl".equals(m.getName()) ? Uri.parse(url) : null);
    }

    /**
     * Clicks the bottom-bar button and idles so the fragment transaction runs. It then finds the
     * fragment by the tag held in App.menuList's entry for the code, e.g. 10026 for the government
     * tab.
     */
    static Fragment tab(MainActivity main, int code, int button) {
        main.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag(App.menuList.get(code).getName());
    }

    /**
     * The bridge name jzAppLive is registered only for https pages of the own site. The activity
     * itself is the bridge object, and its answers change with the stored user.
     */
    @Test public void j11WebViewActivityPageBridgeReloadAndBack() throws Exception {
        // a page of another site, or of the own site over plain http, gets no bridge to the user
        for (String other : new String[]{"https://library.example/booking", "http://web.newsportal.example/live/room.html"})
            assertNull(web(Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("url", other)).setup().get()
                    .findViewById(R.id.webview_id)).getJavascriptInterface("jzAppLive"));
        String url = "https://web.newsportal.example/page/writer.html";
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("url", url).putExtra("title", "订阅号")).setup().get();
        com.tencent.smtt.sdk.WebView x5 = (com.tencent.smtt.sdk.WebView) a.findViewById(R.id.webview_id);
        ShadowWebView w = web(x5);
        assertEquals(url, w.getLastLoadedUrl());
        assertEquals("订阅号", ((TextView) a.findViewById(com.rc.R.id.title)).getText().toString());
        assertSame(a, w.getJavascriptInterface("jzAppLive"));
        // With no stored user the JSON answer starts with code "209"; after login() it carries the
        // uid and username set there.
        assertTrue(a.getUserInfo().startsWith("{\"code\":\"209\""));
        login();
        assertTrue(a.getUserInfo().contains("\"uid\":\"1\",\"username\":\"13800000001\""));
        a.gotoLogin();
        assertEquals("请登录", toast());
        assertEquals("LoginActivity", started(a));
        // The page is blanked before each broadcast, so finding the original URL loaded again
        // proves that this action reloaded it. The action string is the assertion message, naming
        // the broadcast that failed.
        for (String action : new String[]{"com.belvaren.cms.user", "com.belvaren.cms.quit", "com.belvaren.cms.quit.login"}) {
            x5.loadUrl("about:blank");
            a.sendBroadcast(new Intent(action));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(action, url, w.getLastLoadedUrl());
        }
        // the bridged page keeps its own site's links; another site's goes to the system
        android.webkit.WebView sys = (android.webkit.WebView) x5.getView();
        // A false return leaves the own-site link to the WebView. A true return for another site
        // comes with a started intent whose data is that URL.
        assertFalse(w.getWebViewClient().shouldOverrideUrlLoading(sys, "https://web.newsportal.example/page/other.html"));
        assertTrue(w.getWebViewClient().shouldOverrideUrlLoading(sys, "https://outer.example/a"));
        assertEquals("https://outer.example/a", shadowOf(a).getNextStartedActivity().getDataString());
        // The back button both finishes this screen and starts MainActivity.
        a.findViewById(R.id.ad_detail_bak).performClick();
        assertTrue(a.isFinishing());
        assertEquals("MainActivity", started(a));
    }

    /** A web screen the system destroys without finishing it (a rotation) takes no more events. */
    @Test public void j11WebScreenDestroyedWithoutFinishLeavesTheEventBus() {
        // pause, stop and destroy are driven without finish(), as the system does on a
        // configuration change. The screen must still unregister from the default EventBus.
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("url", server.server().url() + "/page/writer.html")).setup().pause().stop().destroy().get();
        assertFalse(de.greenrobot.event.EventBus.getDefault().isRegistered(a));
    }

    /**
     * WebViewActivity2 hides the title and still bridges the own site. Its back press finishes
     * without starting any screen, so started returns null.
     */
    @Test public void j11WebViewActivity2BackOnlyFinishesAndZhiboKeepsOwnLinksInPage() {
        WebViewActivity2 a = Robolectric.buildActivity(WebViewActivity2.class,
                new Intent().putExtra("url", "https://web.newsportal.example/page/writer.html")).setup().get();
        assertEquals(View.GONE, a.findViewById(com.rc.R.id.title).getVisibility());
        assertNotNull(web(a.findViewById(R.id.webview_id)).getJavascriptInterface("jzAppLive"));
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertNull(started(a));

        // WebViewActivityForZhibo sets its own user agent and, like the first screen, bridges only
        // own-site URLs.
        WebViewActivityForZhibo z = Robolectric.buildActivity(WebViewActivityForZhibo.class,
                new Intent().putExtra("url", "https://web.newsportal.example/live/room.html?id=1")).setup().get();
        ShadowWebView w = web(z.findViewById(R.id.webview_id));
        assertEquals("jzapp/livepage", z.getUserAgent());
        assertSame(z, w.getJavascriptInterface("jzAppLive"));
        assertNull(web(Robolectric.buildActivity(WebViewActivityForZhibo.class, new Intent().putExtra("url", "https://live.example/room/1")).setup().get()
                .findViewById(R.id.webview_id)).getJavascriptInterface("jzAppLive"));
        android.webkit.WebView sys = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) z.findViewById(R.id.webview_id)).getView();
        // An own-site link returns true but is loaded by the client itself, so the last loaded URL
        // moves to id=2.
        assertTrue(w.getWebViewClient().shouldOverrideUrlLoading(sys, "https://web.newsportal.example/live/room.html?id=2"));
        assertEquals("https://web.newsportal.example/live/room.html?id=2", w.getLastLoadedUrl());
        // The custom scheme and the outside link both return true, yet the last loaded URL stays
        // at id=2: neither is loaded in the page, and the outside link leaves as a started intent.
        assertTrue(w.getWebViewClient().shouldOverrideUrlLoading(sys, "duchuang://open"));
        assertTrue(w.getWebViewClient().shouldOverrideUrlLoading(sys, "https://outer.example/a"));
        assertEquals("https://web.newsportal.example/live/room.html?id=2", w.getLastLoadedUrl());
        assertEquals("https://outer.example/a", shadowOf(z).getNextStartedActivity().getDataString());
        // With no news bean the share falls back to the URL the screen was opened with, id=1, not
        // the page's current id=2.
        z.findViewById(R.id.newdetail_share).performClick(); // opened from a news item: no news bean
        assertEquals("https://web.newsportal.example/live/room.html?id=1", OnekeyShare.lastShown.fields.get("url"));
        z.findViewById(R.id.news_detail_bak).performClick();
        assertTrue(z.isFinishing());
    }

    /** The government tab: hall, portal and media group pages; the media group tiles open their sites and screens. */
    @Test public void j19j12GovernmentTabAndMediaGroupTiles() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab code 10026 with its bottom button; the first child fragment is the hall page.
        Fragment zw = tab(main, 10026, R.id.zhengwu_ll_id);
        assertTrue(zw instanceof ZhiHuiShenZhenFragment);
        ViewPager pager = (ViewPager) zw.getView().findViewById(R.id.sc_pager);
        Fragment hall = zw.getChildFragmentManager().getFragments().get(0);
        assertEquals("https://portal.example/item.html", web(hall.getView().findViewById(R.id.webview_newpaper)).getLastLoadedUrl());
        // Moving the pager to item 2 and idling creates the media group fragment. The loop then
        // picks its view out of all child fragments.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        View mtq = null;
        for (Fragment f : zw.getChildFragmentManager().getFragments()) if (f instanceof MeiTiQunFragment) mtq = f.getView();
        mtq.findViewById(R.id.mtq_item14).performClick();
        Mtq_WebViewActivity paper = next(main, Mtq_WebViewActivity.class);
        assertEquals("http://paper.newsportal.example/MB/layout/202002/12/node_01.html",
                shadowOf((android.webkit.WebView) paper.findViewById(R.id.webview_zwfw)).getLastLoadedUrl());
        // A volume key goes through onKeyDown but must not close the page.
        paper.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse("only back leaves the page", paper.isFinishing());
        mtq.findViewById(R.id.mtq_item15).performClick();
        ShuZiBaoActivity szb = next(main, ShuZiBaoActivity.class);
        View page = szb.getSupportFragmentManager().findFragmentById(R.id.szb_fragment).getView();
        assertEquals("http://paper.newsportal.example/MB/index.html", web(page).getLastLoadedUrl());
        String paperPage = web(page).getLastLoadedUrl().replaceFirst("^https?://[^/]+", server.server().url());
        assertTrue(new java.util.Scanner(new java.net.URL(paperPage).openStream(), "UTF-8").useDelimiter("\\A").next().contains("<title>数字报</title>"));
        // This tile needs a network answer before it navigates. until therefore peeks, which
        // leaves the intent queued, and only then does getNextStartedActivity take it.
        mtq.findViewById(R.id.mtq_item2).performClick();
        until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent dyh = shadowOf(main).getNextStartedActivity();
        assertEquals(DingYueHaoDetailActivity.class.getName(), dyh.getComponent().getClassName());
        assertEquals("132", ((com.belvaren.modle.DingYueHaoBean) dyh.getSerializableExtra("bean")).getDid());
        // a hall link asks for a login first, then opens in the page screen
        android.webkit.WebView hallView = (android.webkit.WebView) hall.getView().findViewById(R.id.webview_newpaper);
        // While logged out, the return value is not checked; only the LoginActivity start is.
        shadowOf(hallView).getWebViewClient().shouldOverrideUrlLoading(hallView, "https://portal.example/item2.html");
        assertEquals("LoginActivity", started(main));
        login();
        // Once logged in, the same link returns true and opens BaozhiActivity with the link, the
        // hall title and the share button hidden.
        assertTrue(shadowOf(hallView).getWebViewClient().shouldOverrideUrlLoading(hallView, "https://portal.example/item2.html"));
        BaozhiActivity bz = next(main, BaozhiActivity.class);
        assertEquals("https://portal.example/item2.html", web(bz.findViewById(R.id.wv_wv)).getLastLoadedUrl());
        assertEquals("福田办事大厅", ((TextView) bz.findViewById(R.id.stitle_tv_content)).getText().toString());
        assertEquals(View.GONE, bz.findViewById(R.id.newdetail_share).getVisibility());
        bz.findViewById(R.id.news_detail_bak).performClick();
        assertTrue(bz.isFinishing());
        // a failed hall page shows its retry text; a tap hides it and loads the page again
        shadowOf(hallView).getWebViewClient().onReceivedError(hallView, -2, "no host", "https://portal.example/item.html");
        hall.getView().findViewById(R.id.newspaper_reload).performClick();
        assertEquals(View.GONE, hall.getView().findViewById(R.id.webview_error_newspaper).getVisibility());
        assertEquals(1, shadowOf(hallView).getReloadInvocations());
        // opened logged in, the hall page carries the user's own details
        View hall2 = tab(Robolectric.buildActivity(MainActivity.class).setup().get(), 10026, R.id.zhengwu_ll_id).getChildFragmentManager().getFragments().get(0).getView();
        assertEquals("https://portal.example/item.html?app=rm&param=" + com.belvaren.utils.EncryptUtils.encryptString2Base64(
                "{\"name\":\"小福\",\"mobile\":\"13800000001\",\"uid\":\"1\"}", "YOUR_AES_KEY_16B", "YOUR_AES_IV_16BY"), web(hall2.findViewById(R.id.webview_newpaper)).getLastLoadedUrl());
    }

    /** The forum tab's page follows login and logout from the main screen; a link while logged out asks for a login. */
    @Test public void j18ForumTabFollowsLoginAndLogout() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab code 10011; the fragment starts logged out with an empty content value.
        FTFuLi fuli = (FTFuLi) tab(main, 10011, R.id.luntan_ll_id);
        android.webkit.WebView wv = (android.webkit.WebView) fuli.getView().findViewById(R.id.webview_newpaper);
        String base = "https://welfare.example/front/fuli/01index.html?content=";
        assertEquals(base, shadowOf(wv).getLastLoadedUrl());
        // The link returns false, yet it also toasts and starts LoginActivity.
        assertFalse(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, base + "x"));
        assertEquals("请先登录", toast());
        assertEquals("LoginActivity", started(main));
        login();
        // The user broadcast reloads the page with content appended. Requiring more than 20
        // characters past the base checks that user data was added without fixing its encoding.
        main.sendBroadcast(new Intent("com.belvaren.cms.user"));
        shadowOf(Looper.getMainLooper()).idle();
        String in = shadowOf(wv).getLastLoadedUrl();
        assertTrue(in, in.startsWith(base) && in.length() > base.length() + 20);
        // The user is cleared before the quit broadcast, so the fragment finds no user and falls
        // back to the bare base URL.
        SPUtil.getInstance().setUser(null);
        main.sendBroadcast(new Intent("com.belvaren.cms.quit"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(base, shadowOf(wv).getLastLoadedUrl());
        fuli.getView().findViewById(R.id.newspaper_reload).performClick();
        assertEquals(1, shadowOf(wv).getReloadInvocations());
    }

    /** My threads: the forum login page first, the forum after it; the page shares through shareforforum. */
    @Test public void j18ForumThreadsLoginChainAndShare() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The drawer item opens MyTieziActivity, which first loads the user's wsqloginurl.
        main.findViewById(R.id.mytiezi_rl).performClick();
        MyTieziActivity my = next(main, MyTieziActivity.class);
        com.tencent.smtt.sdk.WebView x5 = (com.tencent.smtt.sdk.WebView) my.findViewById(R.id.fru_sv);
        ShadowWebView w = web(x5);
        assertEquals(SPUtil.getInstance().getUser().getWsqloginurl(), w.getLastLoadedUrl());
        // Finishing the login page makes the screen load the forum's thread profile page next.
        w.getWebViewClient().onPageFinished((android.webkit.WebView) x5.getView(), w.getLastLoadedUrl());
        assertTrue(w.getLastLoadedUrl(), w.getLastLoadedUrl().contains("#!/profile/thread"));
        assertTrue(w.getJavascriptInterface("luntan") instanceof JSForLuntan);
        // The luntan bridge hands the page the login URL as its cookie array.
        assertEquals(SPUtil.getInstance().getUser().getWsqloginurl(), ((JSForLuntan) w.getJavascriptInterface("luntan")).getCookieArray());
        ((JSForLunTanShare) w.getJavascriptInterface("shareforforum")).doShare("好帖", "https://forum.example/t/1");
        assertEquals("好帖", OnekeyShare.lastShown.fields.get("title"));
        assertEquals("https://forum.example/t/1", OnekeyShare.lastShown.fields.get("url"));
    }

    /**
     * Builds a picker result that holds one path in the ArrayList extra under PhotoPicker's key.
     */
    static Intent photo(String path) {
        return new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, new ArrayList<>(Arrays.asList(path)));
    }

    /** Forum pages: outside links go to the system; a photo goes as a file; a failed logout, or one without a page, closes its dialog. */
    @Test public void j18ForumOutsideLinksPhotoAndLogoutAnswers() throws Exception {
        login();
        MyTieziActivity my = Robolectric.buildActivity(MyTieziActivity.class).setup().get();
        // The activity adds its threads fragment under the tag "tiezi". Forum2Fragment is added
        // here with commitNow, so its view exists before findViewById.
        Forum2TieziFragment tiezi = (Forum2TieziFragment) my.getSupportFragmentManager().findFragmentByTag("tiezi");
        Forum2Fragment forum = new Forum2Fragment();
        my.getSupportFragmentManager().beginTransaction().add(R.id.sc_frame, forum).commitNow();
        // Both fragments must send outside links to the system and load forum links in place. The
        // forum link's return value is not checked, only that it was loaded.
        for (Fragment f : new Fragment[]{tiezi, forum}) {
            com.tencent.smtt.sdk.WebView x5 = (com.tencent.smtt.sdk.WebView) f.getView().findViewById(R.id.fru_sv);
            ShadowWebView w = web(x5);
            android.webkit.WebView sys = (android.webkit.WebView) x5.getView();
            assertTrue(w.getWebViewClient().shouldOverrideUrlLoading(sys, "https://outer.example/a"));
            assertEquals("https://outer.example/a", shadowOf(my).getNextStartedActivity().getDataString());
            w.getWebViewClient().shouldOverrideUrlLoading(sys, "https://forum.example/t/1");
            assertEquals("https://forum.example/t/1", w.getLastLoadedUrl());
        }
        Uri[] got = new Uri[1];
        forum.new MyWebChromeClient().openFileChooser(u -> got[0] = u);
        forum.onActivityResult(PhotoPicker.REQUEST_CODE, Activity.RESULT_OK, photo("/sdcard/a.jpg"));
        assertEquals("file:///sdcard/a.jpg", String.valueOf(got[0]));
        // The logout route answers first with a null route result, then with StubServer.ok(null).
        // Each time startQuit shows a dialog, and until waits for that answer to close it.
        for (StubServer.Route answer : new StubServer.Route[]{r -> null, r -> StubServer.ok(null)}) {
            server.server().api("Userv2/userLoginOut", answer);
            tiezi.startQuit();
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d.isShowing());
            until(() -> !d.isShowing());
        }
    }

    /** The portal page: the login page, then the portal once; logout loads the plain portal once and closes the dialog; a photo goes as a file. */
    @Test public void j19PortalLoadsEachPageOnce() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LuohuZhengwuFragment lh = new LuohuZhengwuFragment();
        main.getSupportFragmentManager().beginTransaction().add(R.id.root, lh).commitNow();
        com.tencent.smtt.sdk.WebView x5 = (com.tencent.smtt.sdk.WebView) lh.getView().findViewById(R.id.fru_sv2);
        ShadowWebView w = web(x5);
        android.webkit.WebView sys = (android.webkit.WebView) x5.getView();
        // The portal fragment first loads the login URL. Finishing it builds forumurl from
        // forumurl_init plus "?content=" and loads that.
        assertEquals(SPUtil.getInstance().getUser().getWsqloginurl(), w.getLastLoadedUrl());
        w.getWebViewClient().onPageFinished(sys, w.getLastLoadedUrl());
        assertTrue(lh.forumurl.startsWith(lh.forumurl_init + "?content="));
        assertEquals(lh.forumurl, w.getLastLoadedUrl());
        // The page is blanked and onPageFinished is replayed for the portal URL. The last loaded
        // URL staying "about:blank" proves the finished portal triggers no further load.
        x5.loadUrl("about:blank");
        w.getWebViewClient().onPageFinished(sys, lh.forumurl);
        assertEquals("about:blank", w.getLastLoadedUrl());
        // startQuit loads the plain forumurl_init. The same blank-and-replay check shows that page
        // is also loaded only once.
        lh.startQuit();
        assertEquals(lh.forumurl_init, w.getLastLoadedUrl());
        x5.loadUrl("about:blank");
        w.getWebViewClient().onPageFinished(sys, lh.forumurl_init);
        assertEquals("about:blank", w.getLastLoadedUrl());
        // startLogin must dismiss the dialog that showDialog opened.
        lh.showDialog();
        Dialog d = ShadowDialog.getLatestDialog();
        lh.startLogin();
        assertFalse(d.isShowing());
        Uri[] got = new Uri[1];
        lh.new MyWebChromeClient().openFileChooser(u -> got[0] = u);
        lh.onActivityResult(PhotoPicker.REQUEST_CODE, Activity.RESULT_OK, photo("/sdcard/a.jpg"));
        assertEquals("file:///sdcard/a.jpg", String.valueOf(got[0]));
    }

    /** The threads screen with a forum login: the login page first, the threads page after it; outside links go to the system. */
    @Test public void j19DiyLoginPageThenThreads() {
        login();
        BaozhiDiyActivity diy = Robolectric.buildActivity(BaozhiDiyActivity.class).setup().get();
        // The refreshable view is taken directly, since this screen wraps a platform WebView.
        android.webkit.WebView v = ((PullToRefreshWebView) diy.findViewById(R.id.wv_wv)).getRefreshableView();
        ShadowWebView w = shadowOf(v);
        assertEquals(SPUtil.getInstance().getUser().getWsqloginurl(), w.getLastLoadedUrl());
        w.getWebViewClient().onPageFinished(v, w.getLastLoadedUrl());
        // After the login page finishes, the exact thread URL follows. Outside links return true
        // with an intent, while forum links return false and stay in the page.
        assertEquals("https://forum.example/plugin.php?app=android&id=iwechat:mindex#!/profile/thread", w.getLastLoadedUrl());
        assertTrue(w.getWebViewClient().shouldOverrideUrlLoading(v, "https://outer.example/a"));
        assertEquals("https://outer.example/a", shadowOf(diy).getNextStartedActivity().getDataString());
        assertFalse(w.getWebViewClient().shouldOverrideUrlLoading(v, "https://forum.example/t/1"));
    }

    /** The mailbox: the letters and their replies; writing needs a login and a text. */
    @Test public void j20MailboxFromTheDrawer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mymessage_rl).performClick();
        ShujiXXActivity mail = next(main, ShujiXXActivity.class);
        final ListView list = (ListView) mail.findViewById(R.id.sc_list);
        // The list fills from the stub server's letters. Each item joins a letter and its reply
        // with a newline.
        until(() -> list.getAdapter().getCount() == 1);
        assertEquals("小区路灯坏了\n回复：已转交街道办处理", list.getAdapter().getItem(0));
        EditText et = (EditText) mail.findViewById(R.id.sc_input_et);
        et.setText("公园缺少座椅");
        // While logged out, sending opens LoginActivity instead of posting.
        mail.findViewById(R.id.sc_input_send).performClick();
        assertEquals("LoginActivity", started(mail));
        login();
        // A text of spaces only counts as empty and is refused with a toast.
        et.setText("  ");
        mail.findViewById(R.id.sc_input_send).performClick();
        assertEquals("输入内容不能为空", toast());
        et.setText("公园缺少座椅");
        mail.findViewById(R.id.sc_input_send).performClick();
        // After a send the list reloads with two items. The new letter comes first, marked "待回复"
        // because it has no reply yet.
        until(() -> list.getAdapter().getCount() == 2);
        assertEquals("公园缺少座椅\n待回复", list.getAdapter().getItem(0));
    }

    /** The complaint page from the drawer; the detail page's link to an account opens it. */
    @Test public void j19ComplaintPageAndDetailBridge() throws Exception {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.myquestion_rl).performClick();
        BaozhiActivity bz = next(main, BaozhiActivity.class);
        String url = web(bz.findViewById(R.id.wv_wv)).getLastLoadedUrl();
        // The content value must be filled: a URL ending in "=null" would mean a missing value was
        // joined into it.
        assertTrue(url, url.startsWith("https://complaints.example/luoohu/mobile.MngYqaMobile_newsWebLogs.action?content=")
                && !url.endsWith("=null"));
        assertEquals("我的投诉", ((TextView) bz.findViewById(R.id.stitle_tv_content)).getText().toString());

        HtmlActivity h = Robolectric.buildActivity(HtmlActivity.class).setup().get();
        JSForDetailToDyhDetail js = (JSForDetailToDyhDetail) shadowOf((android.webkit.WebView) h.findViewById(R.id.sc_web)).getJavascriptInterface("jsfordyh");
        // The toast record is reset, so until sees only the toast caused by the next call.
        ShadowToast.reset();
        // Account "404" leads to the server error toast. Account "132" opens the detail screen
        // with a bean whose did is "132".
        js.goForMediaList("404", "1");
        until(() -> "服务器错误".equals(ShadowToast.getTextOfLatestToast()));
        js.goForMediaList("132", "1");
        until(() -> shadowOf(h).peekNextStartedActivity() != null);
        assertEquals("132", ((com.belvaren.modle.DingYueHaoBean) shadowOf(h).getNextStartedActivity().getSerializableExtra("bean")).getDid());
    }

    /** The shop page: the logout page until a user is known, the user's shop page after the login broadcast. */
    @Test public void j19ShopFollowsLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShopFragment shop = new ShopFragment();
        main.getSupportFragmentManager().beginTransaction().add(R.id.root, shop).commitNow();
        ShadowWebView w = web(shop.getView().findViewById(R.id.shope_wv));
        // Before any user is known the shop shows its logout page.
        assertEquals("http://shop.example/app.php?m=user&a=logout", w.getLastLoadedUrl());
        login();
        // The ACTION_USER broadcast reloads the shop with the stored token, here "tk-1".
        main.sendBroadcast(new Intent(Rightfragment_zqzx.ACTION_USER));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://shop.example/app.php?m=groupbuy&a=index&token=tk-1", w.getLastLoadedUrl());
        android.webkit.WebView sys = ((PullToRefreshWebView) shop.getView().findViewById(R.id.shope_wv)).getRefreshableView();
        // A tel: link is taken over and sent out as an ACTION_DIAL intent.
        assertTrue(w.getWebViewClient().shouldOverrideUrlLoading(sys, "tel:075512345"));
        assertEquals(Intent.ACTION_DIAL, shadowOf(main).getNextStartedActivity().getAction());
        // opened while logged in: the user's shop page at once
        ShopFragment again = new ShopFragment();
        main.getSupportFragmentManager().beginTransaction().add(R.id.root, again).commitNow();
        assertEquals("http://shop.example/app.php?m=groupbuy&a=index&token=tk-1", web(again.getView().findViewById(R.id.shope_wv)).getLastLoadedUrl());
    }

    /** The forum threads page and the plain page screen, reached by their manifest entries. */
    @Test public void j19DiyPages() {
        // With no login, the threads screen loads the thread page directly and still registers the
        // share bridge.
        BaozhiDiyActivity diy = Robolectric.buildActivity(BaozhiDiyActivity.class, new Intent().putExtra("title", "我的帖子")).setup().get();
        ShadowWebView w = web(diy.findViewById(R.id.wv_wv));
        assertEquals("https://forum.example/plugin.php?app=android&id=iwechat:mindex#!/profile/thread", w.getLastLoadedUrl());
        assertTrue(w.getJavascriptInterface("shareforforum") instanceof JSForLunTanShare);
        String url = server.server().url() + "/item.html";
        // BaozhiDiy2Activity loads the npurl it is given. showsharelogo makes its share button
        // usable.
        BaozhiDiy2Activity d2 = Robolectric.buildActivity(BaozhiDiy2Activity.class, new Intent().putExtra("npurl", url)
                .putExtra("title", "办事").putExtra("showsharelogo", true)).setup().get();
        assertEquals(url, web(d2.findViewById(R.id.wv_wv)).getLastLoadedUrl());
        android.webkit.WebView v2 = ((PullToRefreshWebView) d2.findViewById(R.id.wv_wv)).getRefreshableView();
        // The favicon request gets a non-null response from the client. The page's own URL gets
        // null, which leaves the WebView to fetch it.
        assertNotNull(shadowOf(v2).getWebViewClient().shouldInterceptRequest(v2, request(server.server().url() + "/favicon.ico")));
        assertNull(shadowOf(v2).getWebViewClient().shouldInterceptRequest(v2, request(url)));
        // The share uses the npurl, and the back button finishes the screen.
        d2.findViewById(R.id.newdetail_share).performClick();
        assertEquals(url, OnekeyShare.lastShown.fields.get("url"));
        d2.findViewById(R.id.news_detail_bak).performClick();
        assertTrue(d2.isFinishing());
    }
}
