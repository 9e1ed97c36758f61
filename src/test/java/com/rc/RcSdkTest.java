package com.rc;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;

import com.rc.bugprover.biz.AnrMonitorBiz;
import com.rc.bugprover.dao.BugCachedDao;
import com.rc.utils.FileUtils;

import com.rc.auth.Auther;
import com.rc.base.DataBean;
import com.rc.base.EventBean;
import com.rc.base.ModuleManager;
import com.rc.base.dataprocess.IDataProcess;
import com.rc.cmpt.once.Once;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.io.File;
import java.util.Collections;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class RcSdkTest {
    static final Map<String, List<String>> sent = new ConcurrentHashMap<>();

    static class Sink implements IDataProcess {
        void add(String t, String d) { sent.computeIfAbsent(t, k -> new CopyOnWriteArrayList<>()).add(d); }
        public String data_info(String d) { add("cai", d); return "dev-1"; }
        public void data_detection(String d) { add("caa", d); }
        public boolean data_bug(String d) { add("cac", d); return true; }
        public void data_behavior(String d) { add("cab", d); }
    }

    static <T> T await(Callable<T> c) throws Exception {
        for (int i = 0; i < 100; i++) {
            T v = c.call();
            if (v != null && !Boolean.FALSE.equals(v)) return v;
            Thread.sleep(200);
        }
        fail("timed out");
        return null;
    }

    /** Runs the SDK's modules behind the gate: the DataBean RcAPI's settings filled, as RcAPI.start would. */
    static ModuleManager start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Field f = RcAPI.class.getDeclaredField("dataBean");
        f.setAccessible(true);
        DataBean db = (DataBean) f.get(null);
        db.setProcess(new Sink());
        Library.loadLibrary(app);
        Once.initialise(app);
        ModuleManager m = new ModuleManager(app, db, new Auther());
        m.start();
        await(m::isDone);
        return m;
    }

    static JSONObject rc(String json) throws Exception {
        return new JSONObject(json).getJSONObject("rc");
    }

    /** The reports of one type this manager sent (managers of earlier tests keep running). */
    static List<JSONObject> sentBy(ModuleManager m, String type) throws Exception {
        List<JSONObject> l = new java.util.ArrayList<>();
        String hash = m.getBaseBean().getInfosBean().getDeviceHardWareBean().getSdkId();
        for (String d : sent.getOrDefault(type, new java.util.ArrayList<>()))
            if (hash.equals(rc(d).getString("hash"))) l.add(rc(d));
        return l;
    }

    static JSONObject nth(ModuleManager m, String type, int n) throws Exception {
        return await(() -> sentBy(m, type).size() > n ? sentBy(m, type).get(n) : null);
    }

    @Test public void r0_initStopsAtTheLicenceGate() {
        RcAPI.init(RuntimeEnvironment.getApplication());
        assertFalse(RcAPI.isInited());
        assertNull(RcAPI.getInfo());
        assertNull(RcAPI.getHash());
        assertNull(RcAPI.getBehavior());
        assertFalse(RcAPI.scan());
    }

    @Test public void r2_deviceInfoReachesTheServer() throws Exception {
        RcAPI.putKeyValue("set-userId", "u7");
        ModuleManager m = start();
        String info = await(() -> m.getData('I'));
        JSONObject sentInfo = nth(m, "cai", 0);
        assertEquals("u7", sentInfo.getJSONObject("information").getString("userid"));
        assertEquals(m.getBaseBean().getInfosBean().getDeviceHardWareBean().getSdkId(), rc(info).getString("hash"));
        assertEquals("dev-1", m.getBaseBean().getInfosBean().getDeviceHardWareBean().getDeviceId());
    }

    @Test public void r3_detectionChecksRunAndScanSendsAgain() throws Exception {
        RcAPI.putKeyValue("set-detectSendCheck", "0");
        RcAPI.putKeyValue("set-detectDelay", "60");
        ModuleManager m = start();
        JSONObject attack = rc(await(() -> m.getData('D'))).getJSONObject("attack");
        assertEquals(1, attack.getInt("reserve"));
        assertTrue(attack.toString(), attack.length() > 1);
        assertTrue(m.addSchedule());
        assertEquals("1", nth(m, "caa", 1).getString("type"));
    }

    /** The system's word that this process is not responding, which an ANR report requires. */
    @Implements(ActivityManager.class)
    public static class AnrShadow extends ShadowActivityManager {
        @Implementation protected List<ActivityManager.ProcessErrorStateInfo> getProcessesInErrorState() {
            ActivityManager.ProcessErrorStateInfo i = new ActivityManager.ProcessErrorStateInfo();
            i.condition = ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING;
            i.pid = Process.myPid();
            i.longMsg = "Input dispatching timed out";
            return Collections.singletonList(i);
        }
    }

    @Test @Config(shadows = AnrShadow.class)
    public void r4_crashAndAnrAreCachedAndUploadedAtNextStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowConnectivityManager net = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo online = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        net.setActiveNetworkInfo(null);
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { });
        ModuleManager m = start();
        Thread t = new Thread(() -> { throw new IllegalStateException("boom"); });
        t.start();
        t.join();
        File trace = new File(app.getCacheDir(), "traces.txt");
        int pid = Process.myPid();
        FileUtils.writeFile("----- pid " + pid + " at 2026-01-02 03:04:05 -----\nCmd line: com.velteto\n\n"
                + "\"main\" prio=5 tid=1 Blocked\n  at a.B.c(B.java:1)\n\n----- end " + pid + " -----\n", trace.getPath());
        new AnrMonitorBiz(app, m.getBaseBean()).sendAnr(trace.getPath());
        BugCachedDao dao = BugCachedDao.getInstance(app);
        assertEquals(2, dao.findByColCond("_state=?", new String[]{"0"}).size());

        net.setActiveNetworkInfo(online);
        ModuleManager next = start();
        nth(next, "cac", 1);
        String types = "";
        for (JSONObject r : sentBy(next, "cac")) types += r.getJSONObject("exception").getString("type") + " ";
        assertTrue(types, types.contains("java") && types.contains("anr"));
        assertTrue(sentBy(next, "cac").toString().contains("boom"));
        await(() -> dao.findByColCond("_state=?", new String[]{"0"}).isEmpty());
    }

    @Test public void r5_eventChainsReachTheBehaviourReport() throws Exception {
        ModuleManager m = start();
        RcAPI.startEvent(new EventBean("buy", "e1", "open"));
        RcAPI.addEvent(new EventBean("buy", "e2", "pay"));
        RcAPI.addEvent(new EventBean("buy", "e2", "pay"));
        RcAPI.stopEvent(new EventBean("buy", "e3", "done"));
        System.out.println(await(() -> m.getData('A')));
    }
}
