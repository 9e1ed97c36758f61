/*
 * Tests the SDK's jobs under Robolectric against one StubServer that serves every test in the
 * class. Tests that need running jobs call start(), which points RcAPI at the server, turns on
 * online config and builds a ModuleManager from RcAPI's private dataBean, then waits until the
 * manager reports done. Reports are read back from the server's client endpoint and kept only when
 * their hash matches this manager's SDK id, because managers from earlier tests keep posting to
 * the same server. All waiting goes through await, which polls every 200 ms and gives up after
 * about 60 seconds.
 */
package com.rc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.util.Base64;

import com.rc.auth.Auther;
import com.rc.base.ModuleManager;
import com.rc.base.BaseBean;
import com.rc.base.EventBean;
import com.rc.bugprover.CrashCachedLogThread;
import com.rc.bugprover.biz.AnrMonitorBiz;
import com.rc.bugprover.dao.BugCachedDao;
import com.rc.cmpt.once.Once;
import com.rc.cmpt.rules.Value;
import com.rc.cmpt.rules.StandardPipeline;
import com.rc.cmpt.rules.ValueBase;
import com.rc.detection.LocationFraudServiceThread;
import com.rc.info.GpsLocation;
import com.rc.utils.FileUtils;
import com.rc.utils.PermissionUtils;
import com.rc.utils.RSAUtils;
import com.rc.utils.UIVersionUtils;
import com.velteto.testutil.ServerRule;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.ClassRule;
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
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.URL;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;
import java.util.TreeSet;
import java.util.concurrent.Callable;

/** The SDK's jobs. Behind the licence gate they run from ModuleManager with RcAPI's DataBean, as RcAPI.start would. */
@RunWith(RobolectricTestRunner.class)
public class RcSdkTest {
    /**
     * A class rule, so one server collects the reports of every manager started in this class.
     */
    @ClassRule public static ServerRule server = new ServerRule();

    /**
     * Calls c up to 300 times and sleeps 200 ms after each miss, so a wait fails with
     * AssertionError after about 60 s; it returns the first ready value.
     */
    static <T> T await(Callable<T> c) throws Exception {
        for (int i = 0; i < 300; i++) {
            T v = c.call();
            // A result is ready when it is non-null and not Boolean.FALSE, so one helper serves
            // both Boolean conditions and lookups that return null until data exists.
            if (v != null && !Boolean.FALSE.equals(v)) return v;
            Thread.sleep(200);
        }
        throw new AssertionError("timed out");
    }

    static ModuleManager start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both settings go into RcAPI before dataBean is read, so the manager built from it sees
        // the server URL and online config turned on.
        RcAPI.putKeyValue("set-server", server.server().url());
        RcAPI.putKeyValue("set-openOnlineConfig", "1");
        // dataBean is a private static field, read by reflection; f.get(null) works only because
        // it is static.
        Field f = RcAPI.class.getDeclaredField("dataBean");
        f.setAccessible(true);
        Library.loadLibrary(app);
        Once.initialise(app);
        ModuleManager m = new ModuleManager(app, (com.rc.base.DataBean) f.get(null), new Auther());
        m.start();
        // Blocks until isDone is true, or fails after about 60 s.
        await(m::isDone);
        return m;
    }

    /** The reports of one type the server keeps from this manager (managers of earlier tests keep running). */
    static List<JSONObject> sentBy(ModuleManager m, String type) throws Exception {
        // Every report carries this SDK id as "hash" under "rc"; matching on it drops reports sent
        // by managers from other tests.
        String hash = m.getBaseBean().getInfosBean().getDeviceHardWareBean().getSdkId();
        // The "\\A" delimiter makes next() return the whole response body as one token, which is
        // parsed as a JSON array of stored reports of the given type.
        Scanner in = new Scanner(new URL(server.server().url() + "/client/?type=reports&of=" + type).openStream(), "UTF-8");
        JSONArray all = new JSONArray(in.useDelimiter("\\A").next());
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            // Each stored entry wraps the report itself under the key "rc", which is what is
            // returned.
            JSONObject rc = all.getJSONObject(i).getJSONObject("rc");
            if (hash.equals(rc.getString("hash"))) l.add(rc);
        }
        return l;
    }

    /**
     * Waits until this manager has more than n reports of the given type and returns the one at
     * index n, counting from 0.
     */
    static JSONObject nth(ModuleManager m, String type, int n) throws Exception {
        // Returning null keeps await polling; sentBy queries the server twice on each poll, once
        // for the size and once for the element.
        return await(() -> sentBy(m, type).size() > n ? sentBy(m, type).get(n) : null);
    }

    /**
     * Init alone leaves the SDK un-inited: every accessor returns null and scan returns false.
     */
    @Test public void r0_initStopsAtTheLicenceGate() {
        RcAPI.init(RuntimeEnvironment.getApplication());
        assertFalse(RcAPI.isInited());
        assertNull(RcAPI.getInfo());
        assertNull(RcAPI.getDetection());
        assertNull(RcAPI.getBug());
        assertNull(RcAPI.getBehavior());
        assertNull(RcAPI.getHash());
        assertFalse(RcAPI.scan());
    }

    /**
     * Keys written with a "set-" prefix are read back under the matching "get-" prefix.
     */
    @Test public void r1_settingsAndOnlineConfig() throws Exception {
        RcAPI.putKeyValue("set-appid", "rc-app");
        RcAPI.putKeyValue("set-detectDelay", "30");
        assertEquals("rc-app", RcAPI.getKeyValue("get-appid"));
        assertEquals("30", RcAPI.getKeyValue("get-detectDelay"));
        ModuleManager m = start();
        assertEquals("3", m.getBaseBean().getConfigBean().getVersion());
        TreeSet<String> checks = new TreeSet<>();
        // The TreeSet sorts the check names and drops duplicates, so the comparison does not
        // depend on the order of the configured values.
        for (Value v : m.getBaseBean().getConfigeration().getDetectionValues()) checks.add(((ValueBase) v).getValueName());
        assertEquals("[debuger, domain, emulator, inject, root, threats]", checks.toString());
        // The appid set before start reaches the header of the first "cai" report.
        assertEquals("rc-app", nth(m, "cai", 0).getJSONObject("header").getString("appid"));
        assertTrue(Once.isExist(Once.IMPORT_INFO_CONFIG_TAG));
    }

    @Test public void r2_deviceInfoReachesTheServer() throws Exception {
        RcAPI.putKeyValue("set-userId", "u7");
        ModuleManager m = start();
        JSONObject info = nth(m, "cai", 0);
        assertEquals("u7", info.getJSONObject("information").getString("userid"));
        // getData('I') gives the cached info report as a JSON string; its time must equal the sent
        // report's, so the cache holds that same report.
        JSONObject cached = new JSONObject(await(() -> m.getData('I'))).getJSONObject("rc");
        assertEquals(info.getString("time"), cached.getString("time"));
        // Polled rather than read once: the device id only becomes "dev-" plus the report hash
        // some time after start.
        await(() -> m.getBaseBean().getInfosBean().getDeviceHardWareBean().getDeviceId().equals("dev-" + info.getString("hash")));
    }

    @Test public void r3_configuredChecksRunAndScanSendsAgain() throws Exception {
        // Both settings are put before start so the manager built from dataBean reads them.
        RcAPI.putKeyValue("set-detectSendCheck", "0");
        RcAPI.putKeyValue("set-detectDelay", "60");
        ModuleManager m = start();
        JSONObject first = nth(m, "caa", 0);
        // The first detection report has type "0"; the one sent after addSchedule below has type
        // "1".
        assertEquals("0", first.getString("type"));
        JSONObject attack = first.getJSONObject("attack");
        assertEquals(1, attack.getInt("reserve"));
        // reserve is removed once checked, so the loop sees only check names.
        attack.remove("reserve");
        for (Iterator<String> k = attack.keys(); k.hasNext(); )
            assertTrue(attack.toString(), "root emulator debuger inject domain threats".contains(k.next()));
        assertTrue(m.addSchedule());
        assertEquals("1", nth(m, "caa", 1).getString("type"));
        assertNotNull(m.getData('D'));
    }

    /** The system's word that this process is not responding, which an ANR report requires. */
    @Implements(ActivityManager.class)
    public static class AnrShadow extends ShadowActivityManager {
        /**
         * Returns one entry that marks this process's own pid as NOT_RESPONDING, so code reading
         * the process error state sees its own process flagged.
         */
        @Implementation protected List<ActivityManager.ProcessErrorStateInfo> getProcessesInErrorState() {
            ActivityManager.ProcessErrorStateInfo i = new ActivityManager.ProcessErrorStateInfo();
            i.condition = ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING;
            i.pid = Process.myPid();
            i.longMsg = "Input dispatching timed out";
            return Collections.singletonList(i);
        }
    }

    /** Online once (config cached), then offline: the crash and the ANR are cached; online again: uploaded. */
    @Test @Config(shadows = AnrShadow.class)
    public void r4_crashAndAnrAreCachedAndUploadedAtNextStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager net = shadowOf(cm);
        // The active network is saved here so it can be restored later; setting it to null below
        // takes the device offline.
        NetworkInfo online = cm.getActiveNetworkInfo();
        start();
        Thread.sleep(4000); // its upload of cached crashes (2 s after start) has found none
        net.setActiveNetworkInfo(null);
        // A no-op default handler, set before the next start, so the thread crash below does not
        // end the test run.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { });
        ModuleManager m = start();
        Thread t = new Thread(() -> { throw new IllegalStateException("boom"); });
        t.start();
        // join makes sure the crash has been handled before the cached rows are counted.
        t.join();
        File trace = new File(app.getCacheDir(), "traces.txt");
        int pid = Process.myPid();
        // The trace holds one block for this process's pid, opened by "----- pid N" and closed by
        // "----- end N", with a blocked main thread.
        FileUtils.writeFile("----- pid " + pid + " at 2026-01-02 03:04:05 -----\nCmd line: com.velteto\n\n"
                + "\"main\" prio=5 tid=1 Blocked\n  at a.B.c(B.java:1)\n\n----- end " + pid + " -----\n", trace.getPath());
        new AnrMonitorBiz(app, m.getBaseBean()).sendAnr(trace.getPath());
        BugCachedDao dao = BugCachedDao.getInstance(app);
        // Two rows in state 0, one Java crash and one ANR, both cached because no network was
        // active.
        assertEquals(2, dao.findByColCond("_state=?", new String[]{"0"}).size());

        net.setActiveNetworkInfo(online);
        // A third manager, started online, uploads the cached rows.
        ModuleManager next = start();
        // Waiting for index 1 means at least two "cac" reports from this manager have arrived.
        nth(next, "cac", 1);
        String bugs = sentBy(next, "cac").toString();
        assertTrue(bugs, bugs.contains("\"type\":\"java\"") && bugs.contains("boom") && bugs.contains("\"type\":\"anr\""));
        // Uploaded rows leave state 0, so the query ends up empty.
        await(() -> dao.findByColCond("_state=?", new String[]{"0"}).isEmpty());
        assertNotNull(next.getData('B'));
    }

    @Test public void r5_eventChainsReachTheBehaviourReport() throws Exception {
        ModuleManager m = start();
        // The "buy" chain gets e1, then e2 twice, and is closed by e3; the "open" chain is started
        // but never stopped.
        RcAPI.startEvent(new EventBean("buy", "e1", "open"));
        RcAPI.addEvent(new EventBean("buy", "e2", "pay"));
        RcAPI.addEvent(new EventBean("buy", "e2", "pay"));
        RcAPI.startEvent(new EventBean("open", "o1", "left open"));
        RcAPI.stopEvent(new EventBean("buy", "e3", "done"));
        JSONObject behavior = nth(m, "cab", 0).getJSONObject("behavior");
        String task = m.getBaseBean().getInfosBean().getDeviceHardWareBean().getSdkId();
        JSONArray events = null;
        // Report keys start with the SDK id; if several match, the last one read wins.
        for (Iterator<String> k = behavior.keys(); k.hasNext(); ) {
            String key = k.next();
            if (key.startsWith(task)) events = behavior.getJSONArray(key);
        }
        // Three events, e1, e2 and e3: the duplicate e2 is merged into one entry with count 2, and
        // the unstopped "open" chain is left out.
        assertEquals(3, events.length());
        assertEquals("e2", events.getJSONObject(1).getString("eventid"));
        assertEquals(2, events.getJSONObject(1).getInt("count"));
        assertFalse(behavior.toString().contains("o1"));
        assertNotNull(m.getData('A'));
    }

    /**
     * A ValueBase built with null whose invokeModule only records its name, so the order of calls
     * can be checked.
     */
    static Value step(List<String> ran, String name) {
        return new ValueBase(null) { @Override public void invokeModule(Object bean) { ran.add(name); } };
    }

    @Test public void r6_pipelineEndsWithItsBasicStep() {
        List<String> ran = new ArrayList<>();
        StandardPipeline p = new StandardPipeline();
        p.setBasic(step(ran, "basic"));
        p.addValues(Arrays.asList(step(ran, "a"), step(ran, "b")));
        p.getFirst().invoke(null);
        // The added values run in the order given and the basic step runs last.
        assertEquals("[a, b, basic]", ran.toString());
    }

    @Test public void r7_cachedLogKeepsItsTimeAndItsUploadEndsWhenInterrupted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BugCachedDao dao = BugCachedDao.getInstance(app);
        // The row is inserted with an explicit time of 1234567, which must come back unchanged
        // when the row is found by its content.
        dao.insert(BugCachedDao.STATE_SENDED, 1234567L, "{\"t\":47}");
        assertEquals(1234567L, dao.findByColCond("_content=?", new String[]{"{\"t\":47}"}).get(0).getTime());
        // Built with an empty BaseBean and null; it must stop within 3 s of being interrupted 300
        // ms after start.
        CrashCachedLogThread upload = new CrashCachedLogThread(app, new BaseBean(), null);
        upload.start();
        Thread.sleep(300);
        upload.interrupt();
        upload.join(3000);
        assertFalse(upload.isAlive());
    }

    @Test public void r8_locationJumpOfHundredsOfKilometresInTenSecondsIsFraud() {
        Location a = new Location("gps"), near = new Location("gps"), far = new Location("gps");
        a.setLatitude(30); near.setLatitude(30.01); far.setLatitude(33);
        // getTime defaults to 0 on a, so both moves take 10000 ms. One degree of latitude is about
        // 111 km, so near is about 1.1 km away and far about 333 km away.
        near.setTime(10000); far.setTime(10000);
        LocationFraudServiceThread check = new LocationFraudServiceThread(RuntimeEnvironment.getApplication());
        assertFalse(check.fraud(a, near, 250));
        assertTrue(check.fraud(a, far, 250));
    }

    @Test public void r9_cachedFixIsKeptWhenProvidersHaveNone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions and an enabled GPS provider let the location code get past its own checks.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Reset in the finally block, so later tests see it false again.
        PermissionUtils.isShow = true;
        try {
            // The constructor is private, so it is reached by reflection.
            Constructor<GpsLocation> c = GpsLocation.class.getDeclaredConstructor(Context.class);
            c.setAccessible(true);
            GpsLocation gps = c.newInstance(app);
            Location fix = new Location("gps");
            gps.onLocationChanged(fix);
            // assertSame: the very fix delivered through onLocationChanged is returned when the
            // providers report none.
            assertSame(fix, gps.findLocation());
        } finally {
            PermissionUtils.isShow = false;
        }
    }

    @Test public void s0_privateKeyLoadsAndSystemPropertiesAreRead() throws Exception {
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        // The ciphertext bytes are turned into a String with the default charset, and decrypt
        // takes that String back.
        String sealed = new String(RSAUtils.encrypt(keys.getPublic(), "hi".getBytes()));
        // The PKCS#8 bytes are Base64-encoded with DEFAULT flags, which insert line breaks that
        // loadPrivateKey has to accept.
        String privateKey = Base64.encodeToString(keys.getPrivate().getEncoded(), Base64.DEFAULT);
        assertEquals("hi", new String(RSAUtils.decrypt(RSAUtils.loadPrivateKey(privateKey), sealed)));
        // Expects the system property to report SDK level 35.
        assertEquals("35", UIVersionUtils.getprop("ro.build.version.sdk"));
    }
}
