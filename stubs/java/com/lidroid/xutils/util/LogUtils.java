// Stand-in for xUtils 2 LogUtils (com.lidroid.xutils): logs under the caller's class name.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
    private static String tag() {
        String c = new Throwable().getStackTrace()[2].getClassName();
        return c.substring(c.lastIndexOf('.') + 1);
    }

    public static void e(String msg) {
        Log.e(tag(), String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(tag(), String.valueOf(msg));
    }
}
