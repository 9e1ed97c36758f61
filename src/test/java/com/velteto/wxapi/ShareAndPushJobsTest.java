/*
 * Tests sharing from article, video and web pages, the poster dialog, and push routing against a
 * fresh StubServer for each test. Share sheets are checked through OnekeyShare.lastShown, which
 * setUp clears; the tests read its fields, customerLogos and callback. Effects on the server, such
 * as share counts, are read from the server's own data objects, polled with until while the main
 * looper runs. The push tests either send JPush broadcasts or open the vendor receiver activity
 * with a JSON payload built by push, then check which activity starts and with which extras.
 */
package com.velteto.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.modle.DingYueHaoBean;
import com.belvaren.modle.NewsBean;
import com.belvaren.services.HwJpushReceiverActivity;
import com.belvaren.ui.activity.DingYueHaoDetailActivity;
import com.belvaren.ui.activity.HtmlActivity;
import com.belvaren.ui.activity.NewsAlbumActivity;
import com.belvaren.ui.activity.WebViewActivity;
import com.belvaren.ui.activity.WebViewActivityForZhibo;
import com.belvaren.ui.activity.XF_NewsHtmlDetailActivity2;
import com.belvaren.ui.activity.ZhuanTiActivityNew;
import com.belvaren.ui.dialog.HaiBaoShowDialog;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.videopart.activity.LittleVideoDetailActivity;
import com.belvaren.videopart.model.LittleVideoItemBean;
import com.velteto.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.velteto.testutil.ServerRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import stubserver.StubServer;

/** J21 sharing and the poster, J22 push routing, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ShareAndPushJobsTest {
    /**
     * A per-test rule, so each test gets a fresh server with unchanged counts and follow state.
     */
    @Rule public ServerRule server = new ServerRule();
    private Application app;

    @Before public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Cleared so that each test reads only a sheet it opened itself.
        OnekeyShare.lastShown = null;
        // As a device does, keep a window inside the screen: the poster is placed at y = screen height.
        System.setProperty("robolectric.windowManager.useRequestedSize", "true");
    }

    @After public void tearDown() {
        System.clearProperty("robolectric.windowManager.useRequestedSize");
    }

    /** Lets the main looper run (clock and HTTP answers) until done says so, or 100 rounds (2 s) pass. */
    static boolean until(Callable<Boolean> done) throws Exception {
        // Each round advances the looper clock by 50 ms and sleeps 20 ms of real time so HTTP
        // threads can post their answers; it returns false instead of failing, so until(() ->
        // false) works as a plain wait.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            if (done.call()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    private JSONObject serverNews(String nid) {
        // The tests rely on getting the server's own record: later reads of its sharecount see the
        // server's update.
        return StubServer.find(server.server().arr("news"), "nid", nid);
    }

    /** An article screen opened as the news list opens it, with the item the server lists. */
    private Activity article(String nid) {
        // The bean is parsed from the same JSON the server lists, so the assertions can compare
        // sheet fields with the record.
        NewsBean nb = FjsonUtil.parseObject(serverNews(nid).toJSONString(), NewsBean.class);
        // The same extras the news list passes: the bean, from "newsitem" and the tid.
        Intent i = new Intent(app, XF_NewsHtmlDetailActivity2.class).putExtra("newbean", nb)
                .putExtra("from", "newsitem").putExtra("tid", nb.getTid());
        return Robolectric.buildActivity(XF_NewsHtmlDetailActivity2.class, i).setup().get();
    }

    @Test public void j21ShareSheetCopyLinkCountAndPoster() throws Exception {
        final JSONObject n = serverNews("4881");
        Activity a = article("4881");
        a.findViewById(R.id.sc_action).performClick();
        OnekeyShare oks = OnekeyShare.lastShown;
        assertEquals(n.getString("title"), oks.fields.get("title"));
        assertEquals(n.getString("outline"), oks.fields.get("text"));
        assertEquals(n.getString("newsurl"), oks.fields.get("url"));
        // The sheet's image URL is the shared_img resource.
        assertEquals(app.getString(R.string.shared_img), oks.fields.get("imageUrl"));
        // Polled, since the share count is updated by an HTTP call answered on another thread.
        assertTrue("the share is counted on the server", until(() -> "1".equals(n.getString("sharecount"))));

        oks.customerLogos.get("复制链接").onClick(null);
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(n.getString("newsurl"), cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // The result toast is posted to the main looper, so the looper has to run before the toast
        // can be read.
        oks.callback.onComplete(new Wechat(), 0, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        oks.customerLogos.get("海报").onClick(null);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof HaiBaoShowDialog && d.isShowing());
        assertEquals(n.getString("title"), ((TextView) d.findViewById(R.id.haibao_title)).getText().toString());
        assertEquals(n.getString("outline"), ((TextView) d.findViewById(R.id.haibao_subtitle)).getText().toString());
        // The QR bitmap's pixels are copied as ARGB ints for ZXing; PURE_BARCODE tells the reader
        // the image holds only the code, which must decode to the article's link.
        Bitmap qr = ((BitmapDrawable) ((ImageView) d.findViewById(R.id.code_img)).getDrawable()).getBitmap();
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        assertEquals("QR code of the link", n.getString("newsurl"), new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px))), Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText());
        d.findViewById(R.id.ll_QQpic).performClick();
        // The QQ picture button opens a second sheet for the QQ platform, carrying image data and
        // the path of the jpg named after the nid.
        OnekeyShare card = OnekeyShare.lastShown;
        assertEquals(QQ.NAME, card.fields.get("platform"));
        assertNotNull(card.fields.get("imageData"));
        File saved = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "4881.jpg");
        assertEquals(saved.getAbsolutePath(), card.fields.get("imagePath"));
        // The file is deleted so that a non-empty file after the save click shows a fresh write.
        saved.delete();
        d.findViewById(R.id.save_pic).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(saved.length() > 0);
        assertEquals("已保存至手机相册", ShadowToast.getTextOfLatestToast());
        // Saving also closes the dialog.
        assertFalse(d.isShowing());
    }

    @Test public void j21VideoShareIsCountedAsAVideoShare() throws Exception {
        // The server's first video record; its sharenum is polled like the article's sharecount.
        final JSONObject v = server.server().obj("videos").getJSONArray("list").getJSONObject(0);
        LittleVideoItemBean bean = FjsonUtil.parseObject(v.toJSONString(), LittleVideoItemBean.class);
        Intent i = new Intent(app, LittleVideoDetailActivity.class).putExtra("bean", bean).putExtra("cid", "1");
        Robolectric.buildActivity(LittleVideoDetailActivity.class, i).setup().get()
                .findViewById(R.id.little_video_detail_share).performClick();
        OnekeyShare oks = OnekeyShare.lastShown;
        assertEquals("no summary: the title is the text", v.getString("title"), oks.fields.get("text"));
        assertEquals(v.getString("share_url"), oks.fields.get("url"));
        assertTrue(until(() -> "1".equals(v.getString("sharenum"))));
    }

    /** A share without a link: the sheet shares the site, the copy button says the link is empty. */
    @Test public void j21EmptyLinkAndResultToasts() throws Exception {
        // A plain Activity is enough to host JSForLunTanShare; doShare is given a title and a null
        // link.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        new com.belvaren.utils.showwebview.JSForLunTanShare(a).doShare("标题", null);
        OnekeyShare oks = OnekeyShare.lastShown;
        // With no link, the sheet's url is the shared_site resource, while the copy button reports
        // an empty link.
        assertEquals(a.getString(R.string.shared_site), oks.fields.get("url"));
        assertEquals("标题", oks.fields.get("text"));
        oks.customerLogos.get("复制链接").onClick(null);
        assertEquals("链接为空", ShadowToast.getTextOfLatestToast());
        oks.callback.onError(new Wechat(), 0, new Exception());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        oks.callback.onCancel(new Wechat(), 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
        // The toast record is cleared so that a null result proves the Weibo cancel showed nothing
        // new.
        ShadowToast.reset();
        oks.callback.onCancel(new SinaWeibo(), 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("a Weibo cancel shows nothing", ShadowToast.getTextOfLatestToast());
    }

    private static String push(String rtype, String isHeadLine, String h5type) {
        // Builds the push extras: atype "1" with a data object in which only rtype, isHeadLine and
        // h5type vary; nid, celebrityid, json_url and did stay fixed.
        return new JSONObject().fluentPut("atype", "1").fluentPut("data", new JSONObject().fluentPut("nid", "1201")
                .fluentPut("rtype", rtype).fluentPut("isHeadLine", isHeadLine).fluentPut("celebrityid", "132")
                .fluentPut("json_url", "https://web.newsportal.example/page/news.html?nid=1201")
                .fluentPut("did", "77").fluentPut("h5type", h5type)).toJSONString();
    }

    private void broadcast(String action, String extraKey, String extra) {
        // Sent with category com.velteto and an alert text that the routed screens use as their
        // title; idle lets the receiver run.
        app.sendBroadcast(new Intent(action).addCategory("com.velteto").putExtra(JPushInterface.EXTRA_ALERT, "推送标题")
                .putExtra(extraKey, extra));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test public void j22OpenedNotificationRoutesToItsScreen() throws Exception {
        broadcast(JPushInterface.ACTION_REGISTRATION_ID, JPushInterface.EXTRA_REGISTRATION_ID, "reg-42");
        // The registration id is logged under the JpushReceiver tag.
        assertTrue(ShadowLog.getLogsForTag("JpushReceiver").stream().anyMatch(l -> l.msg.equals("registid--->reg-42")));

        broadcast(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, push("1", "0", "0"));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(XF_NewsHtmlDetailActivity2.class.getName(), next.getComponent().getClassName());
        // NEW_TASK is set because the activity is started from a receiver rather than from an
        // activity.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("push", next.getStringExtra("from"));
        NewsBean nb = (NewsBean) next.getSerializableExtra("newbean");
        assertEquals("1201", nb.getNid());
        // The bean is built from the push: nid from the data, title from the alert and newsurl
        // from json_url.
        assertEquals("推送标题", nb.getTitle());
        assertEquals("https://web.newsportal.example/page/news.html?nid=1201", nb.getNewsurl());

        broadcast(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, push("1", "1", "0"));
        final Intent[] dyh = new Intent[1];
        // A headline push opens the account page only after a server lookup, so the test polls
        // until an activity has started.
        assertTrue(until(() -> (dyh[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals(DingYueHaoDetailActivity.class.getName(), dyh[0].getComponent().getClassName());
        assertEquals("福田发布", ((DingYueHaoBean) dyh[0].getSerializableExtra("bean")).getNickname());

        broadcast(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA,
                push("1", "0", "0").replace("\"atype\":\"1\"", "\"atype\":\"2\""));
        assertNull("only news pushes are routed", shadowOf(app).getNextStartedActivity());
    }

    private HwJpushReceiverActivity vendorOpen(String extras) {
        // The vendor channel passes the push as JSON in the intent data: n_extras holds the push,
        // together with n_title, msg_id and rom_type.
        String data = new JSONObject().fluentPut("n_extras", extras).fluentPut("n_title", "推送标题")
                .fluentPut("msg_id", "m1").fluentPut("rom_type", 2).toJSONString();
        return Robolectric.buildActivity(HwJpushReceiverActivity.class,
                new Intent(app, HwJpushReceiverActivity.class).setData(Uri.parse(data))).setup().get();
    }

    @Test public void j22VendorChannelRoutesByRtypeAndH5type() throws Exception {
        // Each row gives rtype, h5type and the activity expected; a null rtype falls through to
        // WebViewActivity.
        Object[][] routes = {{"2", "0", NewsAlbumActivity.class}, {"3", "0", HtmlActivity.class},
                {"4", "0", ZhuanTiActivityNew.class}, {"6", "0", XF_NewsHtmlDetailActivity2.class},
                {"7", "1", WebViewActivityForZhibo.class}, {"7", "0", HtmlActivity.class}, {null, "0", WebViewActivity.class}};
        for (Object[] r : routes) {
            HwJpushReceiverActivity a = vendorOpen(push((String) r[0], "0", (String) r[1]));
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(((Class<?>) r[2]).getName(), next.getComponent().getClassName());
            assertTrue(a.isFinishing());
            assertTrue(next.getBooleanExtra("Baidu_mtj_push_call", false));
            assertEquals("推送标题", next.getStringExtra("Baidu_mtj_push_msg"));
            // did is passed only for rtype "2", and url only when rtype is null or h5type is "1".
            assertEquals("2".equals(r[0]) ? "77" : null, next.getStringExtra("did"));
            boolean url = r[0] == null || "1".equals(r[1]);
            assertEquals(url ? "https://web.newsportal.example/page/news.html?nid=1201" : null, next.getStringExtra("url"));
        }
        // The open is reported under the payload's msg_id.
        assertTrue(JPushInterface.openedReports.contains("m1"));
    }

    @Test public void j22VendorHeadlineOpensTheAccountAfterTheLookup() throws Exception {
        final HwJpushReceiverActivity a = vendorOpen(push("1", "1", "0"));
        final Intent[] next = new Intent[1];
        assertTrue(until(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null));
        // The account bean's did is the push's celebrityid, 132.
        assertEquals("132", ((DingYueHaoBean) next[0].getSerializableExtra("bean")).getDid());
        assertTrue(a.isFinishing());

        // With the server stopped the lookup gets no answer, and until(() -> false) just waits its
        // full 2 s.
        server.stop();
        HwJpushReceiverActivity down = vendorOpen(push("1", "1", "0"));
        until(() -> false);
        assertNull("no lookup answer, no account page", shadowOf(down).getNextStartedActivity());
        assertFalse(down.isFinishing());
        // A payload that is not JSON leaves the activity open.
        assertFalse("a payload that is not JSON routes nowhere",
                Robolectric.buildActivity(HwJpushReceiverActivity.class, new Intent().setData(Uri.parse("oops")))
                        .setup().get().isFinishing());
    }
}
