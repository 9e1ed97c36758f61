/*
 * Robolectric tests for login, the user's own list pages, the settings screen (signature, mobile,
 * password, push, font size, cache, avatar, account cancelling) and the article comment input, all
 * run against the stub server from ServerRule. The helpers open activities, rebuild the activity
 * behind an intent taken from the shadow, fill the two shared form fields and poll the main looper
 * until asynchronous answers land. The logged-in user is read from the SPUtil singleton, and login
 * or logout is also checked through broadcast action names recorded by the shadow application.
 * Dialog and popup contents are found by walking their view trees by type or by text.
 */
package com.belvaren.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.modle.NewsBean;
import com.belvaren.modle.UserBean;
import com.belvaren.modle.event.FontSizeEvent;
import com.belvaren.services.ClearCacheService;
import com.belvaren.utils.SPUtil;
import com.velteto.R;
import com.velteto.testutil.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

/** J10 login and the user's own pages, J9 settings, J23 the two-button dialog and the comment input. */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {
    /**
     * A new rule instance per test gives each test its own stub server, whose records such as
     * users can be inspected after a request.
     */
    @Rule public ServerRule server = new ServerRule();

    /**
     * Polls up to 300 rounds. Each round runs all tasks queued on the main looper and sleeps 10 ms
     * so request threads can deliver, giving about three seconds of wall time. The final
     * assertTrue turns a timeout into a test failure and calls the condition once more.
     */
    private static void until(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    private static String toast() {
        // Idling first runs any queued task that would show a toast, so a toast posted just before
        // is not missed.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static List<String> broadcasts() {
        List<String> out = new ArrayList<>();
        // Lists the action of every broadcast the shadow application recorded, in send order, so
        // tests can check whether a given action was sent.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) out.add(i.getAction());
        return out;
    }

    private static <T extends Activity> T open(Class<T> c, Intent i) {
        // setup() drives the activity through create, start, postCreate and resume and makes it
        // visible, so its views are ready when it returns.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static <T extends Activity> T next(Activity from, Class<T> c) {
        // getNextStartedActivity consumes the recorded intent. The target class is checked before
        // that activity is built; if nothing was started, the call on the null intent fails the
        // test.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return open(c, i);
    }

    /** The rows a "my …" list shows, once its first page came (or the empty label did). */
    private static List<String> rows(final ServerListActivity a) throws Exception {
        // Waits for either rows in the activity's rows field or a visible sc_empty label, so an
        // empty list returns an empty result instead of timing out.
        until(() -> !a.rows.isEmpty() || a.findViewById(R.id.sc_empty).getVisibility() == View.VISIBLE);
        List<String> out = new ArrayList<>();
        ListView lv = a.listView;
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            out.add(((JSONObject) lv.getAdapter().getItem(i)).getString(a.titleKey()));
        return out;
    }

    /**
     * Fills the two generic form fields and presses the form button. The same helper drives the
     * change-phone and change-password screens, which reuse those ids for a mobile and password,
     * or for the old and new passwords.
     */
    private static <T extends Activity> T login(T a, String mobile, String pwd) {
        ((EditText) a.findViewById(R.id.sc_form_first)).setText(mobile);
        ((EditText) a.findViewById(R.id.sc_form_second)).setText(pwd);
        a.findViewById(R.id.sc_form_btn).performClick();
        return a;
    }

    private static void logIn(String uid) throws Exception {
        // Stub users have mobile "1380000000" plus the uid. User 1's password is 123456 and any
        // other uid uses abc123, so uid "2" logs in as 13800000002 with abc123.
        login(open(LoginActivity.class, null), "1380000000" + uid, uid.equals("1") ? "123456" : "abc123");
        until(() -> SPUtil.getInstance().getUser() != null);
    }

    @Test
    public void j10_loginFromTheDrawerStoresTheUserAndTheDrawerOpensTheirPages() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        // Before login the drawer entry shows the register/login label; after login it must show
        // the nickname without reopening MainActivity.
        assertEquals("注册/登录", text(main, R.id.click_to_login_tv));
        main.findViewById(R.id.click_to_login_tv).performClick();
        final LoginActivity a = login(next(main, LoginActivity.class), "13800000001", "123456");
        until(() -> SPUtil.getInstance().getUser() != null);
        assertEquals("小福", SPUtil.getInstance().getUser().getNickname());
        // A successful login stores the user in SPUtil, sends the com.belvaren.cms.user broadcast
        // and finishes the login screen.
        assertTrue(broadcasts().contains("com.belvaren.cms.user"));
        assertTrue(a.isFinishing());
        assertEquals("小福", ((TextView) main.findViewById(R.id.click_to_login_tv)).getText().toString());

        main.findViewById(R.id.mycollect_rl).performClick();
        // The drawer's collection, history and comment entries each open a list page backed by the
        // logged-in user's stub data.
        List<String> collected = rows(next(main, MyCollectActivity.class));
        assertEquals(2, collected.size());
        assertEquals("福田中心区新公园开放", collected.get(0));
        main.findViewById(R.id.history_rl).performClick();
        assertEquals(2, rows(next(main, MyHistoryActivity.class)).size());
        main.findViewById(R.id.mycomment_rl).performClick();
        assertEquals(list("公园不错"), rows(next(main, MyCommentsActivity.class)));
        main.findViewById(R.id.mytiezi_rl).performClick();
        // The posts entry is checked only by the class it starts; that activity is not built.
        assertEquals(MyTieziActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        PersonalInfoActivity info = open(PersonalInfoActivity.class, null);
        // Item 1 of the personal info list is the signature line built from the user's desc.
        assertEquals("签名：爱看新闻", ((ListView) info.findViewById(R.id.sc_list)).getAdapter().getItem(1));
    }

    @SafeVarargs
    private static <T> List<T> list(T... s) {
        return java.util.Arrays.asList(s);
    }

    @Test
    public void j10_loginRefusesAnEmptyFieldAWrongPasswordAndAFailedRequest() throws Exception {
        LoginActivity a = login(open(LoginActivity.class, null), "13800000001", "");
        // The empty password is rejected before any request, so the toast is present right after
        // one idle.
        assertEquals("输入内容不能为空", toast());
        login(a, "13800000001", "654321");
        until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Later requests in this test go to a closed local port, so the third attempt fails with
        // the network error toast.
        System.setProperty("stubs.server", "http://127.0.0.1:1");
        login(a, "13800000001", "123456");
        until(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        // None of the three failures stores a user, finishes the screen or sends the login
        // broadcast.
        assertNull(SPUtil.getInstance().getUser());
        assertFalse(a.isFinishing());
        assertFalse(broadcasts().contains("com.belvaren.cms.user"));
    }

    @Test
    public void j10_pagesOfAUserWithNothingKeptShowTheEmptyLabelAndPersonalInfoNeedsALogin() throws Exception {
        logIn("2");
        assertEquals(0, rows(open(MyCollectActivity.class, null)).size());
        // With the user cleared, PersonalInfoActivity finishes itself during setup.
        SPUtil.getInstance().setUser(null);
        assertTrue(open(PersonalInfoActivity.class, null).isFinishing());
    }

    @Test
    public void j9_settingsShowTheUserChangeTheSignatureAndLogOut() throws Exception {
        logIn("1");
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.sysset_rl).performClick();
        SettingActivity s = next(main, SettingActivity.class);
        assertEquals("小福", text(s, R.id.setting_nickname_tv));
        assertEquals("爱看新闻", text(s, R.id.setting_sign_tv));
        // The mobile is shown with its middle four digits masked: 13800000001 becomes 138****0001.
        assertEquals("138****0001", text(s, R.id.setting_phone_tv));
        s.findViewById(R.id.setting_sign).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The signature dialog's edit field and its save button are found by walking the decor
        // view by type and by text.
        EditText et = findEdit(d.getWindow().getDecorView());
        et.setText("天天看");
        clickText(d.getWindow().getDecorView(), "保存");
        until(() -> "天天看".equals(text(s, R.id.setting_sign_tv)));
        // Saving sends the new signature to the server, which stores it as desc on the first stub
        // user.
        assertEquals("天天看", server.server().arr("users").getJSONObject(0).getString("desc"));

        s.findViewById(R.id.setting_xieyi).performClick();
        Intent page = shadowOf(s).getNextStartedActivity();
        assertEquals(WebViewActivity2.class.getName(), page.getComponent().getClassName());
        assertEquals(s.getString(R.string.protocol_url), page.getStringExtra("url"));

        // Logging out clears the stored user, sends com.belvaren.cms.quit and finishes settings.
        s.findViewById(R.id.setting_exit).performClick();
        assertNull(SPUtil.getInstance().getUser());
        assertTrue(broadcasts().contains("com.belvaren.cms.quit"));
        assertTrue(s.isFinishing());
        // Idling lets MainActivity handle the quit broadcast before its drawer label is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("注册/登录", text(main, R.id.click_to_login_tv));
    }

    @Test
    public void j9_settingsChangeTheMobileAndThePasswordWithTheRightPassword() throws Exception {
        logIn("1");
        SettingActivity s = open(SettingActivity.class, null);
        s.findViewById(R.id.phone_change).performClick();
        // On this screen field one is the new mobile and field two the current password.
        // 13800000002 belongs to another stub user, so the server refuses it.
        ChangePhoneActivity phone = login(next(s, ChangePhoneActivity.class), "13800000002", "123456");
        until(() -> "该手机号已被使用".equals(ShadowToast.getTextOfLatestToast()));
        login(phone, "13900000001", "000000");
        until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        login(phone, "13900000001", "123456");
        // With a free mobile and the right password the screen finishes, and the stored user
        // carries the new mobile.
        until(phone::isFinishing);
        assertEquals("13900000001", SPUtil.getInstance().getUser().getMobile());

        s.findViewById(R.id.setting_changepwd).performClick();
        // LoginActivity is reused for the password change, with the old password in the first
        // field and the new one in the second.
        LoginActivity pwd = login(next(s, LoginActivity.class), "000000", "654321");
        until(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        login(pwd, "123456", "654321");
        // A successful change logs the user out and sends com.belvaren.cms.quit.login. Logging in
        // on the same screen with the new password must then succeed.
        until(() -> SPUtil.getInstance().getUser() == null);
        assertTrue(broadcasts().contains("com.belvaren.cms.quit.login"));
        login(pwd, "13900000001", "654321");
        until(() -> SPUtil.getInstance().getUser() != null);
    }

    @Test
    public void j9_pushFontSizeAndCacheClearing() throws Exception {
        logIn("1");
        final SettingActivity s = open(SettingActivity.class, null);
        ((android.widget.ToggleButton) s.findViewById(R.id.setting_push)).setChecked(false);
        assertFalse(SPUtil.getInstance().getPushChecked());
        assertTrue(cn.jpush.android.api.JPushInterface.isPushStopped(s));
        ((android.widget.ToggleButton) s.findViewById(R.id.setting_push)).setChecked(true);
        assertTrue(SPUtil.getInstance().getPushChecked());
        assertFalse(cn.jpush.android.api.JPushInterface.isPushStopped(s));

        Sizes sub = new Sizes();
        // The subscriber is unregistered in finally so a failing step does not leave it on the
        // default EventBus for other tests.
        EventBus.getDefault().register(sub);
        try {
            s.findViewById(R.id.setting_font).performClick();
            RadioGroup g = (RadioGroup) findOfType(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RadioGroup.class);
            ((RadioButton) g.getChildAt(2)).setChecked(true);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            EventBus.getDefault().unregister(sub);
        }
        assertEquals(22, SPUtil.getInstance().getTextSize());
        assertEquals("大", text(s, R.id.fontsize_tv));
        assertEquals(list(22), sub.sizes);

        // A 2048-byte file in the JSON cache directory makes the computed cache size end in "K".
        File json = new File(com.belvaren.ui.App.getInstance().getJsonFileCacheRootDir(), "l.json");
        json.getParentFile().mkdirs();
        new FileOutputStream(json).write(new byte[2048]);
        s.getCacheSize();
        assertTrue(text(s, R.id.setting_cache_tv).endsWith("K"));
        s.findViewById(R.id.setting_cache).performClick();
        // Answering no in the clear dialog starts no service.
        clickId(ShadowDialog.getLatestDialog(), R.id.clear_no);
        assertNull(shadowOf(s).getNextStartedService());
        s.findViewById(R.id.setting_cache).performClick();
        clickId(ShadowDialog.getLatestDialog(), R.id.clear_yes);
        Intent svc = shadowOf(s).getNextStartedService();
        assertEquals(ClearCacheService.class.getName(), svc.getComponent().getClassName());
        // Robolectric records a started service without running it, so ClearCacheService is
        // created and given its start command by hand.
        Robolectric.buildService(ClearCacheService.class, svc).create().startCommand(0, 1);
        until(() -> "0B".equals(text(s, R.id.setting_cache_tv)));
        assertFalse(json.exists());
    }

    @Test
    public void j9_aGalleryPictureCroppedByTheSystemBecomesTheAvatar() throws Exception {
        logIn("1");
        SettingActivity s = open(SettingActivity.class, null);
        // Request code 450 is delivered as a gallery pick with a content URI, which must lead the
        // screen to start the system crop action.
        s.onActivityResult(450, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://media/external/images/1")));
        Intent crop = shadowOf(s).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result is fed back as an 8x8 bitmap in the "data" extra, which the screen
        // uploads as the avatar.
        shadowOf(s).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)));
        until(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void j9_cancellingTheAccountOnTheServerLogsOutOnlyWhenItAgrees() throws Exception {
        logIn("1");
        final SettingActivity s = open(SettingActivity.class, null);
        // With a username that does not match the stub user's mobile, the server refuses the
        // cancel request.
        SPUtil.getInstance().getUser().setUsername("someone");
        s.findViewById(R.id.setting_unreg).performClick();
        clickId(ShadowDialog.getLatestDialog(), R.id.clear_yes);
        // A fixed 30 rounds are run because the check is that nothing happens: the screen stays
        // open and both users remain.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse(s.isFinishing());
        assertEquals(2, server.server().arr("users").size());

        // A username equal to the stub mobile lets the server delete the user. The screen then
        // logs out, finishes and broadcasts quit.
        SPUtil.getInstance().getUser().setUsername("13800000001");
        s.findViewById(R.id.setting_unreg).performClick();
        clickId(ShadowDialog.getLatestDialog(), R.id.clear_yes);
        until(s::isFinishing);
        assertNull(SPUtil.getInstance().getUser());
        assertEquals(1, server.server().arr("users").size());
        assertTrue(broadcasts().contains("com.belvaren.cms.quit"));
    }

    @Test
    public void j23_aCommentTypedOnAnArticleIsSentAndListedAsTheUsers() throws Exception {
        // The bean is parsed from JSON into NewsBean, giving the screen nid 1201 with rtype 1.
        Intent i = new Intent().putExtra("newbean", JSONObject.parseObject("{\"nid\":\"1201\",\"title\":\"t\",\"rtype\":\"1\"}").toJavaObject(NewsBean.class));
        XF_NewsHtmlDetailActivity2 out = open(XF_NewsHtmlDetailActivity2.class, i);
        out.findViewById(R.id.sc_comment).performClick();
        // Without a login, the comment bar shows a login toast and starts LoginActivity instead of
        // opening the input popup.
        assertEquals("请先登录", toast());
        assertEquals(LoginActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());

        logIn("1");
        XF_NewsHtmlDetailActivity2 a = open(XF_NewsHtmlDetailActivity2.class, i);
        a.findViewById(R.id.sc_comment).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // An empty send shows the empty-input toast and keeps the popup showing; a send with text
        // closes it first and shows the success toast later.
        pop.getContentView().findViewById(R.id.zq_reply_tv_send).performClick();
        assertEquals("输入内容不能为空", toast());
        assertTrue(pop.isShowing());
        ((EditText) pop.getContentView().findViewById(R.id.zq_reply_et_content)).setText("说得好");
        pop.getContentView().findViewById(R.id.zq_reply_tv_send).performClick();
        assertFalse(pop.isShowing());
        until(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // The comment bar's counter goes from 0 to 1 after the send.
        assertEquals("写评论…  1 评论", ((TextView) a.findViewById(R.id.sc_comment)).getText().toString());
        // The new comment is listed before the user's existing one on their comments page.
        assertEquals(list("说得好", "公园不错"), rows(open(MyCommentsActivity.class, null)));
    }

    /**
     * EventBus of this package version finds subscriber methods by the public name onEvent, so the
     * class and the method must stay public.
     */
    public static class Sizes {
        final List<Integer> sizes = new ArrayList<>();

        public void onEvent(FontSizeEvent e) {
            sizes.add(e.getFontSize());
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void clickId(Dialog d, int id) {
        d.getWindow().getDecorView().findViewById(id).performClick();
    }

    /**
     * Depth-first, parent before children: returns the first view that is an instance of c, or
     * null when none is found.
     */
    private static View findOfType(View v, Class<?> c) {
        if (c.isInstance(v)) return v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = findOfType(((android.view.ViewGroup) v).getChildAt(i), c);
                if (f != null) return f;
            }
        return null;
    }

    private static EditText findEdit(View root) {
        return (EditText) findOfType(root, EditText.class);
    }

    /**
     * Clicks every TextView whose text equals the given text, not just the first, since the walk
     * continues after a match.
     */
    private static void clickText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) v.performClick();
        else if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) clickText(((android.view.ViewGroup) v).getChildAt(i), text);
    }
}
