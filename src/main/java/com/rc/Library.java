/*
 * Loads the native library and declares the native calls the rest of the SDK makes. loadLibrary
 * must succeed before any native method here is called, or that call throws UnsatisfiedLinkError.
 */
package com.rc;

import android.content.Context;

import com.rc.base.BaseBean;
import com.rc.utils.Logger;

import java.io.File;

public class Library {

    public static void loadLibrary(Context context) {
        try {
            Logger.i("loadLibrary start");

            // A copy under the app's private .cache folder, when it exists, is loaded in
            // preference to the library that System.loadLibrary resolves from the APK's native
            // library directory.
            String path = "/data/data/" + context.getPackageName()
                    + "/.cache/librc.so";
            File file = new File(path);
            if (file.exists()) {
                Logger.i("loadLibrary :" + path);
                System.load(path);
            } else {
                Logger.i("loadLibrary : rc");
                System.loadLibrary("rc");
            }
        } catch (Exception e) {
            // Only Exceptions are caught here; a link failure from System.load or
            // System.loadLibrary is an Error, so it is not caught and reaches the caller.
            e.printStackTrace();
        }
    }

    // base
    public static native String getHardwareSerialNumber();

    public static native void testCrash();

    public static native String getDomain();

    public static native void setThreadObj(Thread thread);

    //for crash
    public static native void nativeCrash(Context ctx, BaseBean baseBean, String packageName);

    // pro
    public static native String getProp(String cmd);


    // detection
    public static native int scanProc(String cmd);

    public static native int isRoot();

    public static native int isDebuger();

    public static native int checkEmulatorByDev();

    public static native int checkEmulatorByThermal();

    public static native int detectCache(String packageName);

    public static native int checkNativehook(String lib, String file, String value);

    public static native int detectInject();


}
