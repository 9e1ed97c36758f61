package com.rc.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.security.MessageDigest;
import java.util.List;

public class ToolUtils {

    /** 1 when both are equal (or both null), 0 when they differ. */
    public static int compareString(String a, String b) {
        return (a == null ? b == null : a.equals(b)) ? 1 : 0;
    }

    public static boolean scanInstallApp(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** True when a file of that name is mapped into this process (/proc/self/maps). */
    public static boolean findHookAppFile(String name) {
        return FileUtils.readFile("/proc/self/maps").contains(name);
    }

    /** The pid of a running process of that name, or -1. */
    public static int isRunning(String proc) {
        File[] dirs = new File("/proc").listFiles();
        if (dirs != null) {
            for (File dir : dirs) {
                if (!dir.getName().matches("\\d+")) continue;
                String name = FileUtils.readFile(dir + "/cmdline").split("\0", 2)[0].trim();
                if (name.equals(proc) || name.endsWith("/" + proc)) return Integer.parseInt(dir.getName());
            }
        }
        return -1;
    }

    /** This app's uid as ps prints it: u{user}_a{app} for app uids, else the number. */
    public static String getUidStrFormat() {
        int uid = android.os.Process.myUid();
        int app = uid % 100000;
        return app >= 10000 ? String.format("u%d_a%d", uid / 100000, app - 10000) : String.valueOf(uid);
    }

    /** The command's standard output, or null when it cannot run. */
    public static String exec(String cmd) {
        try {
            Process p = Runtime.getRuntime().exec(cmd);
            String out = new String(readAll(p.getInputStream()), "UTF-8");
            p.waitFor();
            return out;
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream buf = new java.io.ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        in.close();
        return buf.toByteArray();
    }

    /** True unless a process of this app is in the foreground. */
    public static boolean isBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo info : list) {
                if (info.processName.equals(context.getPackageName()))
                    return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }

    public static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** A system property, "" when unset. */
    public static String getProp(String key) {
        try {
            Object v = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class)
                    .invoke(null, key, "");
            return v == null ? "" : (String) v;
        } catch (Exception e) {
            return "";
        }
    }
}
