/*
 * Keeps one process-wide holder of the BaseBean given to init and exposes static helpers that show
 * a toast or an exit dialog with its context and run single detection checks on demand. Every
 * check goes through checkDetection, which picks the first configured detection value of a
 * requested class, runs it into a fresh DetectionBean and returns that bean; the public method
 * then reads one field from it and turns it into a boolean. Until init has been called, the UI
 * helpers do nothing and every check returns false.
 */
package com.rc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.rc.base.BaseBean;
import com.rc.base.DetectionBean;
import com.rc.cmpt.rules.Value;
import com.rc.cmpt.rules.ValueBase;
import com.rc.detection.value.CacheValue;
import com.rc.detection.value.DebugerValue;
import com.rc.detection.value.DeviceDistortValue;
import com.rc.detection.value.DomainFraudValue;
import com.rc.detection.value.EmulatorValue;
import com.rc.detection.value.GameHackerValue;
import com.rc.detection.value.InjectValue;
import com.rc.detection.value.LocationFraudValue;
import com.rc.detection.value.MultiAppValue;
import com.rc.detection.value.NativeHookValue;
import com.rc.detection.value.RootValue;
import com.rc.detection.value.ScreenShotValue;
import com.rc.detection.value.SubstrateValue;
import com.rc.detection.value.TcpdumpValue;
import com.rc.detection.value.ThreatsValue;
import com.rc.detection.value.WifiProxyValue;
import com.rc.detection.value.XposedCheckValue;
import com.rc.detection.value.XposedInjectValue;

import java.util.Iterator;
import java.util.Map;

public class RcHelper {

    /**
     * Source of the Context for the UI calls and of the configuration whose detection values the
     * checks run.
     */
    private BaseBean baseBean;
    /**
     * Set once by init and read without locking by the static helpers; null means init has not run
     * yet.
     */
    private static RcHelper rcHelper;

    private RcHelper(BaseBean baseBean) {
        this.baseBean = baseBean;
    }

    /**
     * The first call wins: later calls, even with a different bean, leave the existing instance
     * unchanged. The lock makes the null check and the assignment atomic between threads.
     */
    public static void init(BaseBean baseBean) {
        synchronized (RcHelper.class) {
            if (rcHelper == null) {
                rcHelper = new RcHelper(baseBean);
            }
        }
    }

    /**
     * Toast.makeText needs a thread with a Looper, so this is meant to be called from the main
     * thread; before init it is silently skipped.
     */
    public static void showToast(String msg) {
        if (rcHelper != null) {
            Toast.makeText(rcHelper.baseBean.getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds and shows a two-button dialog on the stored context. Choosing the positive button
     * ends the whole process with status 1; the negative one only lets the dialog close.
     */
    public static void showDialog(String title, String content, String positiveButton, String negativeButton) {
        if (rcHelper != null) {
            AlertDialog alertDialog = new AlertDialog.Builder(rcHelper.baseBean.getContext())
                    .setTitle(title)
                    .setMessage(content)
                    .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            System.exit(1);
                        }
                    })
                    .setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            //Nothing to do
                        }
                    }).create();
            alertDialog.show();
        }
    }

    /**
     * Scans the configured detection values in order and runs only the first one that is an
     * instance of clslevel, subclasses included, writing its findings into a new DetectionBean. If
     * several match, later ones are skipped; if none match, the bean comes back with whatever its
     * constructor set. Any matching value must also be a ValueBase, or the cast throws
     * ClassCastException. Returns null only when init has not run.
     */
    private static DetectionBean checkDetection(Class clslevel) {
        if (rcHelper != null) {
            DetectionBean detectionBean = new DetectionBean(rcHelper.baseBean);
            Iterator<Value> iterator = rcHelper.baseBean.getConfigeration().getDetectionValues().iterator();
            while (iterator.hasNext()) {
                Value value = iterator.next();
                if (clslevel.isInstance(value)) {
                    ((ValueBase) value).invokeModule(detectionBean);
                    break;
                }
            }
            return detectionBean;
        }
        return null;
    }

    // check debugger
    public static boolean antiDebuger() {
        // A null bean means init has not run, so the check reports false rather than failing;
        // every check below follows the same pattern.
        DetectionBean detectionBean = checkDetection(DebugerValue.class);
        if (detectionBean == null) {
            return false;
        }
        return detectionBean.isDebuger();
    }

    public static boolean checkRoot() {
        DetectionBean detectionBean = checkDetection(RootValue.class);
        if (detectionBean == null) {
            return false;
        }
        return detectionBean.isRoot();
    }

    public static boolean checkAttackFramewk() {
        DetectionBean detectionBean = checkDetection(XposedCheckValue.class);
        if (detectionBean == null) {
            return false;
        }
        return detectionBean.isXposedCheck();
    }

    public static boolean checkEmulator() {
        DetectionBean detectionBean = checkDetection(EmulatorValue.class);
        if (detectionBean == null) {
            return false;
        }
        return detectionBean.isEmulator();
    }

    //danger app
    public static boolean checkDangerApp() {
        DetectionBean detectionBean = checkDetection(ThreatsValue.class);
        if (detectionBean == null) {
            return false;
        }
        // A threat is reported only when the map has at least one entry: a null map and an empty
        // map both give false, while a map with one entry gives true.
        Map map = detectionBean.getThreatsMap();
        if (map == null) {
            return false;
        } else if (map.size() == 0) {
            return false;
        } else {
            return true;
        }
    }

    // game hacker
    public static boolean checkGameHacker() {
        DetectionBean detectionBean = checkDetection(GameHackerValue.class);
        if (detectionBean == null) {
            return false;
        }
        // Same rule as checkDangerApp, applied to the game-hacker map.
        Map map = detectionBean.getGameHackerMap();
        if (map == null) {
            return false;
        } else if (map.size() == 0) {
            return false;
        } else {
            return true;
        }
    }

    // device info tamper
    public static boolean checkInfoTamper() {
        DetectionBean detectionBean = checkDetection(DeviceDistortValue.class);
        if (detectionBean == null) {
            return false;
        }
        // Tampered device info is reported only when this map is non-null and non-empty.
        Map map = detectionBean.getDeviceDistortMap();
        if (map == null) {
            return false;
        } else if (map.size() == 0) {
            return false;
        } else {
            return true;
        }
    }


    public static boolean checkProxy() {
        DetectionBean detectionBean = checkDetection(WifiProxyValue.class);
        if (detectionBean == null) {
            return false;
        }
        String wifiProxy = detectionBean.getWifiProxy();
        // TextUtils.isEmpty treats both null and an empty string as no proxy, so any non-empty
        // proxy string gives true.
        if (TextUtils.isEmpty(wifiProxy)) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean checkProxySoft() {
        DetectionBean detectionBean = checkDetection(TcpdumpValue.class);
        if (detectionBean == null) {
            return false;
        }
        return detectionBean.isTcpDump();
    }

    public static boolean antiNHook() {
        DetectionBean detectionBean = checkDetection(NativeHookValue.class);
        if (detectionBean == null) {
            return false;
        }
        return detectionBean.isNativeHook();
    }

    // check xposed
    public static boolean checkXposed() {
        DetectionBean detectionBean = checkDetection(XposedInjectValue.class);
        if (detectionBean == null) {
            return false;
        }
        return detectionBean.isXposedHijack();
    }

    public static boolean antiScreenShot() {
        DetectionBean detectionBean = checkDetection(ScreenShotValue.class);
        if (detectionBean == null) {
            return false;
        }
        return detectionBean.isScreenShot();
    }

    public static boolean antiProcInjec() {
        DetectionBean detectionBean = checkDetection(InjectValue.class);
        if (detectionBean == null) {
            return false;
        }
        return detectionBean.isInject();
    }

    public static boolean antiClone() {
        DetectionBean detectionBean = checkDetection(MultiAppValue.class);
        if (detectionBean == null) {
            return false;
        }
        return detectionBean.isMultiApp();
    }

    public static boolean checkCache() {
        DetectionBean detectionBean = checkDetection(CacheValue.class);
        if (detectionBean == null) {
            return false;
        }
        return detectionBean.isCache();
    }

    public static boolean checkSubstrate() {
        DetectionBean detectionBean = checkDetection(SubstrateValue.class);
        if (detectionBean == null) {
            return false;
        }
        return detectionBean.isSubstrateCheck();
    }

    public static boolean checkDomainFake() {
        DetectionBean detectionBean = checkDetection(DomainFraudValue.class);
        if (detectionBean == null) {
            return false;
        }
        // True as soon as the list holds one entry; unlike the maps above, the list is not
        // null-checked, so it must be non-null here.
        if (detectionBean.getDomainLst().size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    // get fake location
    public static boolean checkLocationFake() {
        DetectionBean detectionBean = checkDetection(LocationFraudValue.class);
        return false;
    }

}
