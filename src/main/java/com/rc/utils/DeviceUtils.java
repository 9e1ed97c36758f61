/*
 * Static readers for telephony, Wi-Fi, Bluetooth setting, Build and /proc values. Each call reads
 * afresh and nothing is cached. The telephony readers share tm and nz and catch every exception.
 * getScreen, getAndroidId, getCpuAbi, getUsbid and getSDKVersion have no try block of their own.
 */
package com.rc.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Device identifiers. Each gives "" when the device or a missing permission withholds it.
 */
@SuppressLint({"MissingPermission", "HardwareIds"})
public class DeviceUtils {

    private static TelephonyManager tm(Context c) {
        return (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
    }

    // Maps null to "", so the wrapped getters never return null.
    private static String nz(String s) {
        return s == null ? "" : s;
    }

    public static String getImsi(Context context) {
        // A null TelephonyManager, or a SecurityException from a missing permission, is caught
        // here and gives "".
        try { return nz(tm(context).getSubscriberId()); } catch (Exception e) { return ""; }
    }

    public static String getImei(Context context) {
        try { return nz(tm(context).getDeviceId()); } catch (Exception e) { return ""; }
    }

    public static String getSimid(Context context) {
        try { return nz(tm(context).getSimSerialNumber()); } catch (Exception e) { return ""; }
    }

    public static String getPhoneNumber(Context context) {
        try { return nz(tm(context).getLine1Number()); } catch (Exception e) { return ""; }
    }

    public static String getMac(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Newer platform versions return a constant placeholder here instead of the real
            // address, and it is passed through unchanged.
            return nz(wm.getConnectionInfo().getMacAddress());
        } catch (Exception e) {
            return "";
        }
    }

    /** The serial adb shows over USB. */
    public static String getUsbid() {
        // Goes through ToolUtils.getProp, so an unset or unreadable property gives "".
        return ToolUtils.getProp("ro.serialno");
    }

    /** MemTotal of /proc/meminfo, e.g. "3923456 kB". */
    public static String getMemTotal() {
        try (BufferedReader in = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line = in.readLine();
            // Only the first line is read, which is the MemTotal line. The prefix and spaces are
            // stripped, so "MemTotal:   3923456 kB" gives "3923456 kB".
            return line == null ? "" : line.replaceFirst("^MemTotal:\\s*", "").trim();
        } catch (Exception e) {
            return "";
        }
    }

    /** Width x height in pixels. */
    public static String getScreen(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Gives text such as "1080x2340".
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    public static String getBlueTooth(Context context) {
        try {
            // Reads a settings key, not the Bluetooth adapter. A missing key gives null, and so
            // "".
            return nz(Settings.Secure.getString(context.getContentResolver(), "bluetooth_address"));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getCpuAbi() {
        // Prefers the first, primary supported ABI, such as "arm64-v8a". CPU_ABI is used only when
        // that list is empty.
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : nz(Build.CPU_ABI);
    }

    public static String getAndroidId(Context context) {
        // There is no try block here, so an exception from the content resolver reaches the
        // caller.
        return nz(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }
}
