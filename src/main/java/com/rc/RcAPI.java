/*
 * Keeps one process-wide DataBean of SDK settings, fills it with defaults when the class loads,
 * lets callers change it through the key-value setters, and passes it to a ModuleManager when init
 * starts the SDK. init must succeed, meaning authorization passes and the manager starts, before
 * scan, getHash and the data getters do anything; until isInited is true they return false or
 * null. The event methods forward to the BehaviorBiz singleton and do not check init state.
 */
package com.rc;

import android.content.Context;

import com.rc.auth.Auther;
import com.rc.base.DataBean;
import com.rc.base.EventBean;
import com.rc.base.ModuleManager;
import com.rc.base.dataprocess.IDataProcess;
import com.rc.behavior.biz.BehaviorBiz;
import com.rc.cmpt.once.Once;
import com.rc.detection.LocationFraudServiceThread;
import com.rc.detection.ScreenShotServiceThread;
import com.rc.utils.Logger;
import com.rc.utils.PermissionUtils;

public class RcAPI {
    /**
     * Shared by all callers and passed into the ModuleManager at start; writes from the setters go
     * through synchronized methods on this class.
     */
    private static DataBean dataBean;
    private static ModuleManager manager;
    /**
     * Volatile so that isInited and getBehavior, which are not synchronized, see the value written
     * inside the synchronized start.
     */
    private static volatile boolean isInitial;

    static {
        dataBean = new DataBean();
        dataBean.setPlatform("android");
        dataBean.setSdkVer("2.0.2");
        dataBean.setOpenOnlineConfig("0");
        dataBean.setIgnoreHeaderPlatform("1");
        dataBean.setControlUniqueId("0");
        dataBean.setDtDelay(5L);
        dataBean.setOpenHttps("0");
        dataBean.setOpenDataProcess("1");
        dataBean.setCryptMode(0);
        // The default send filter holds one entry; setDetectionSendFilter replaces the whole array
        // rather than adding to it.
        String[] filters = new String[1];
        filters[0] = "screenshot";
        dataBean.setDtSendFilter(filters);
        dataBean.setInfosAllowNull("1");
        dataBean.setDtSendCheck("1");
        dataBean.setDtAllowNull("0");
        PermissionUtils.isShow = false;
    }

    public synchronized static void setDataProcess(IDataProcess process) {
        dataBean.setProcess(process);
    }

    public synchronized static void setDetectionSendFilter(String[] strs) {
        dataBean.setDtSendFilter(strs);
    }

    /**
     * Matches the key exactly against a fixed set of names; unknown keys are ignored and a null
     * key throws NullPointerException. Numeric settings are parsed with Long.valueOf or
     * Integer.valueOf, so a non-numeric value throws NumberFormatException and leaves the bean
     * unchanged.
     */
    public synchronized static void putKeyValue(String key, String value) {
        if (key.equals("set-appid")) {
            dataBean.setAppId(value);
        } else if (key.equals("set-server")) {
            dataBean.setServer(value);
        } else if (key.equals("set-appver")) {
            dataBean.setAppVer(value);
        } else if (key.equals("set-projName")) {
            dataBean.setProjectName(value);
        } else if (key.equals("set-userId")) {
            dataBean.setUserId(value);
        } else if (key.equals("set-detectDelay")) {
            dataBean.setDtDelay(Long.valueOf(value));
        } else if (key.equals("set-detectCheck")) {
            dataBean.setDtSendCheck(value);
        } else if (key.equals("set-debugMode")) {
            // Only the exact string "1" turns debug logging on; any other value, such as "true",
            // turns it off.
            Logger.isDebug = (value.equals("1")) ? true : false;
        } else if (key.equals("set-cryptMode")) {
            dataBean.setCryptMode(Integer.valueOf(value));
        } else if (key.equals("set-cryptKey")) {
            dataBean.setCryptKey(value);
        } else if (key.equals("set-openOnlineConfig")) {
            dataBean.setOpenOnlineConfig(value);
        } else if (key.equals("set-ignoreHeaderPlatform")) {
            dataBean.setIgnoreHeaderPlatform(value);
        } else if (key.equals("set-controlUniqueId")) {
            dataBean.setControlUniqueId(value);
        } else if (key.equals("set-openHttps")) {
            dataBean.setOpenHttps(value);
        } else if (key.equals("set-openDataProcess")) {
            dataBean.setOpenDataProcess(value);
        }else if (key.equals("set-infosAllowNull")){
            dataBean.setInfosAllowNull(value);
        }  else if (key.equals("set-detectSendCheck")){
            // This key and set-detectCheck write the same field, so whichever is applied last
            // wins.
            dataBean.setDtSendCheck(value);
        } else if (key.equals("set-signMd5")){
            dataBean.setSignMd5(value);
        }else if (key.equals("set-screenshotDelay")){
            // Seconds are converted to milliseconds, e.g. "3" becomes 3000. These two delays are
            // static fields on the thread classes, not part of the bean.
            ScreenShotServiceThread.monitorSleepTime = Long.valueOf(value) * 1000L;
        } else if (key.equals("set-gpsDelay")) {
            LocationFraudServiceThread.monitorSleepTime = Long.valueOf(value) * 1000L;
        } else if(key.startsWith("cus")){
            dataBean.setCustomInfos(key,value);
        }
    }

    /**
     * Not synchronized and covers fewer keys than putKeyValue; any other key returns null. The
     * detect delay comes back as a decimal string, e.g. "5" with the default.
     */
    public static String getKeyValue(String key) {
        String result = null;
        if (key.equals("get-appid")) {
            result = dataBean.getAppId();
        } else if (key.equals("get-server")) {
            result = dataBean.getServer();
        } else if (key.equals("get-appver")) {
            result = dataBean.getAppVer();
        } else if (key.equals("get-projName")) {
            result = dataBean.getProjectName();
        } else if (key.equals("get-userId")) {
            result = dataBean.getUserId();
        } else if (key.equals("get-detectDelay")) {
            result = String.valueOf(dataBean.getDtDelay());
        }
        return result;
    }

    /**
     * The init time is refreshed on every call, even after a successful init. start runs at most
     * once, unless authorization failed or start threw, in which case a later call tries again.
     */
    public synchronized static void init(Context context) {
        dataBean.setInitTime(System.currentTimeMillis());
        if (!isInitial) {
            // start() sets the flag only once the manager has started
            start(context);
        }
    }

    /**
     * The appid and server are written even when the SDK is already initialised; calling the
     * synchronized init from here is allowed because Java locks are reentrant.
     */
    public synchronized static void init(Context context, String appid, String server) {
        dataBean.setAppId(appid);
        dataBean.setServer(server);
        init(context);
    }

    /**
     * True only when start succeeded and the manager then reports isDone; before that, every
     * getter guarded by this returns null or false.
     */
    public static boolean isInited() {
        if (isInitial) {
            return manager.isDone();
        }
        return false;
    }

    /**
     * Steps run in a fixed order: authorization first, then the native library, then Once, then
     * the manager built on the shared bean. The flag is set last, so an exception in any step
     * leaves it false.
     */
    private static void start(Context context) {
        Auther auther = new Auther();
        if (!auther.isPass()) {
            Logger.i("RcAPI.start: auther fail");
            isInitial = false;
            return;
        }
        Library.loadLibrary(context);
        Once.initialise(context);
        manager = new ModuleManager(context, dataBean, auther);
        manager.start();
        isInitial = true;
    }

    public static boolean scan() {
        if (!isInited()) {
            return false;
        }
        return manager.addSchedule();
    }

    public static String getHash() {
        if (!isInited()) {
            return null;
        }
        return manager.getBaseBean().getInfosBean().getDeviceHardWareBean().getSdkId();
    }

    public static String getInfo() {
        if (!isInited()) {
            return null;
        }
        // Each getter passes a one-letter selector to getData to choose which collected data is
        // returned.
        return manager.getData('I');
    }

    public static String getDetection() {
        if (!isInited()) {
            return null;
        }
        return manager.getData('D');
    }

    public static String getBug() {
        if (!isInited()) {
            return null;
        }
        return manager.getData('B');
    }

    public static String getBehavior() {
        // Unlike the other getters this checks only the flag and the manager, not isDone, so
        // behavior data can be read as soon as start has finished.
        if (!isInitial || manager == null) {
            return null;
        }
        return manager.getData('A');
    }

    /**
     * Events are forwarded whether or not init has run; a null bean is ignored.
     */
    public static void startEvent(EventBean bean) {
        if (bean != null) {
            BehaviorBiz.getInstance().startChain(bean);
        }
    }

    public static void addEvent(EventBean bean) {
        if (bean != null) {
            BehaviorBiz.getInstance().addChain(bean);
        }
    }

    public static void stopEvent(EventBean bean) {
        if (bean != null) {
            BehaviorBiz.getInstance().endChain(bean);
        }
    }
}
