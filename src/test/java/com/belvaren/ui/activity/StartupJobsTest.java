/*
 * Robolectric tests of start-up, from WelcomeActivity to MainActivity, and of MainActivity itself,
 * against the HTTP server that ServerRule provides. next waits for an activity to start another
 * one, and column reads stored rows from DBHelper's database. The tests check what start-up stores
 * in SPUtil and in the channel tables, that it opens the main screen only once, and that
 * InitService starts only once the welcome request has answered. They also cover the main screen's
 * tabs, the drawer's login label driven by broadcasts, and the page shown without a network.
 */
package com.belvaren.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.belvaren.modle.UserBean;
import com.belvaren.services.InitService;
import com.belvaren.ui.App;
import com.belvaren.ui.fragments.FTFuLi;
import com.belvaren.ui.fragments.NetWorkNotConnectedFragment;
import com.belvaren.ui.fragments.NewsFragment;
import com.belvaren.ui.fragments.NewsItemFragment;
import com.belvaren.ui.fragments.ShitingFragment;
import com.belvaren.ui.fragments.ZhiHuiShenZhenFragment;
import com.belvaren.utils.DBHelper;
import com.belvaren.utils.SPUtil;
import com.rc.RcAPI;
import com.velteto.R;
import com.velteto.testutil.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** J1 start-up (launcher to main screen) and J2 the main screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StartupJobsTest {
    /**
     * Each test gets the server the screens talk to; its data and handlers are reached through
     * server().
     */
    @Rule public ServerRule server = new ServerRule();

    /** Lets the main looper run (clock and HTTP answers) until the activity starts another one, or 10 s pass. */
    static Intent next(Activity a) throws Exception {
        // 100 rounds of 100 ms of looper time give about 10 s. null means nothing was started in
        // that time, which lets a second call prove that no further start happened.
        for (int i = 0; i < 100; i++) {
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        return null;
    }

    static List<String> column(String sql) {
        List<String> out = new ArrayList<>();
        // Collects the first column of every row as a string and closes the cursor after reading.
        Cursor c = DBHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, null);
        while (c.moveToNext()) out.add(c.getString(0));
        c.close();
        return out;
    }

    @Test public void j1StartUpStoresTheAnswersAndOpensTheMainScreenOnce() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent main = next(welcome);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        // A second full wait must see no further start.
        assertNull("MainActivity opens only once", next(welcome));
        SPUtil spu = SPUtil.getInstance();
        assertEquals("801", spu.getWelcome().getString("adid"));
        assertEquals("1", spu.getTitleImg());
        assertEquals(6, column("SELECT tid FROM channel WHERE listname = 'toplist'").size());
        // Ordered by _id, so the chosen channels must be stored in this order.
        assertEquals("[12, 303, 182, 16, 488]", column("SELECT tid FROM channel_choice ORDER BY _id").toString());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(InitService.class.getName(), service.getComponent().getClassName());
        // The service is started with the action "initService", only after the welcome answer has
        // been stored.
        assertEquals("initService", service.getAction());
    }

    @Test public void j1FailedRequestsStillOpenTheMainScreen() throws Exception {
        // Requests go to port 1 on loopback once the server has stopped, so every request fails to
        // connect.
        server.stop();
        System.setProperty("stubs.server", "http://127.0.0.1:1");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertNotNull(next(welcome));
        // With no answers nothing is stored: the title image flag stays "0", there are no channels
        // and no service starts.
        assertEquals("0", SPUtil.getInstance().getTitleImg());
        assertTrue(column("SELECT tid FROM channel").isEmpty());
        assertNull("InitService starts only after the welcome request answered",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test public void j1WelcomeAnswerWithEmptyDataStillOpensTheMainScreen() throws Exception {
        // The ad request answers ok with an empty array; the main screen must still open and
        // InitService must still start, since the request did answer.
        server.server().api("Version/getAdCache", r -> stubserver.StubServer.ok(new com.alibaba.fastjson.JSONArray()));
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertNotNull(next(welcome));
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test public void j2MainScreenTabsDrawerAndLogin() throws Exception {
        // A stored user without a mobile number; the main screen fills in mobile and invite code
        // from the server.
        SPUtil.getInstance().setTitleImg("1");
        UserBean user = new UserBean();
        user.setUid("1");
        user.setNickname("小福");
        SPUtil.getInstance().setUser(user);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse("RcAPI.init stops at the licence gate", RcAPI.isInited());
        // The title bar's height must equal the x145 dimension.
        assertEquals(main.getResources().getDimensionPixelOffset(R.dimen.x145),
                main.findViewById(R.id.title_layout2).getLayoutParams().height);
        // Waits at most 50 rounds of 20 ms for the user details answer to store the mobile number.
        for (int i = 0; i < 50 && SPUtil.getInstance().getUser().getMobile() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("13800000001", SPUtil.getInstance().getUser().getMobile());
        assertEquals("FT0001", SPUtil.getInstance().getUser().getInvitcode());

        // Three parallel arrays: the tab's view, its menu code in App.menuList and the fragment
        // type it must show. Each fragment is found by the tag that is its menu entry's name.
        int[] tabs = {R.id.baozhi_ll_id, R.id.shipin_ll_id, R.id.luntan_ll_id, R.id.zhengwu_ll_id, R.id.xinwen_ll_id};
        int[] codes = {10004, 10003, 10011, 10026, 10000};
        Class<?>[] types = {ShitingFragment.class, NewsItemFragment.class, FTFuLi.class, ZhiHuiShenZhenFragment.class, NewsFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment f = main.getSupportFragmentManager().findFragmentByTag(App.menuList.get(codes[i]).getName());
            assertTrue(types[i].getSimpleName(), types[i].isInstance(f) && f.isVisible());
        }

        TextView name = (TextView) main.findViewById(R.id.click_to_login_tv);
        // Logging out is a null user plus the quit broadcast. After that, "my posts" must lead to
        // login, while "my follows" still opens DingYueGuanLiActivity.
        SPUtil.getInstance().setUser(null);
        main.sendBroadcast(new Intent("com.belvaren.cms.quit"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("注册/登录", name.getText().toString());
        main.findViewById(R.id.mytiezi_rl).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.myguanzhu_rl).performClick();
        assertEquals(DingYueGuanLiActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        SPUtil.getInstance().setUser(user);
        // The user broadcast must bring the stored nickname back into the drawer.
        main.sendBroadcast(new Intent("com.belvaren.cms.user"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("小福", name.getText().toString());
    }

    @Test public void j2NoNetworkShowsTheNoNetworkPage() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the root shows NetWorkNotConnectedFragment and the bottom tab bar
        // is hidden.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.root) instanceof NetWorkNotConnectedFragment);
        assertEquals(View.GONE, main.findViewById(R.id.bottom_root_ll).getVisibility());
    }
}
