/*
 * Wraps android.util.Log behind a single static switch and tag: every call is dropped unless
 * isDebug is true. Otherwise the message is formatted with Locale.US and written at the priority
 * chosen by the calling method. Lower-case methods log the format as given; upper-case ones first
 * prefix it with "[SimpleClassName] ".
 */
package com.rc.utils;

import android.util.Log;

import java.util.Locale;

public class Logger {

    /**
     * Public and mutable; JsonUtils reads it too to skip its own work, so setting it turns all
     * logging in this package on or off.
     */
    public static boolean isDebug = false;
    public static String TAG = "CrashReport";

    public static void i(String format, Object... args) {
        log(Log.INFO, format, args);
    }

    public static void d(String format, Object... args) {
        log(Log.DEBUG, format, args);
    }

    public static void w(String format, Object... args) {
        log(Log.WARN, format, args);
    }

    public static void e(String format, Object... args) {
        log(Log.ERROR, format, args);
    }

    public static void v(String format, Object... args) {
        log(Log.VERBOSE, format, args);
    }

    public static void I(Class aClass, String format, Object... args) {
        // The class name is spliced in before formatting, so E(SystemUtils.class, "%s", "x") logs
        // "[SystemUtils] x".
        log(Log.INFO, String.format(Locale.US, "[%s] %s", aClass.getSimpleName(), format), args);
    }

    public static void D(Class aClass, String format, Object... args) {
        log(Log.DEBUG, String.format(Locale.US, "[%s] %s", aClass.getSimpleName(), format), args);
    }

    public static void W(Class aClass, String format, Object... args) {
        log(Log.WARN, String.format(Locale.US, "[%s] %s", aClass.getSimpleName(), format), args);
    }

    public static void E(Class aClass, String format, Object... args) {
        log(Log.ERROR, String.format(Locale.US, "[%s] %s", aClass.getSimpleName(), format), args);
    }

    public static void V(Class aClass, String format, Object... args) {
        log(Log.VERBOSE, String.format(Locale.US, "[%s] %s", aClass.getSimpleName(), format), args);
    }

    private static void log(int priority, String format, Object... args) {
        if (!isDebug){
            return;
        }

        // A null format logs the literal "null" and ignores args; with no args, the text is logged
        // verbatim without passing through String.format.
        if (format == null) {
            format = "null";
        } else if (args != null && args.length != 0) {
            format = String.format(Locale.US, format, args);
        }

        switch (priority) {
            case Log.INFO:
                Log.i(TAG, format);
                break;
            case Log.DEBUG:
                Log.d(TAG, format);
                break;
            case Log.WARN:
                Log.w(TAG, format);
                break;
            case Log.ERROR:
                Log.e(TAG, format);
                break;
            case Log.VERBOSE:
                Log.v(TAG, format);
                break;
            // Priorities other than the five used by the public methods fall through here and log
            // nothing.
            default:
                break;
        }
    }
}
