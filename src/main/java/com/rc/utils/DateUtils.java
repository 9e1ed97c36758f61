/*
 * Formats epoch milliseconds as local-time text through LocaleUtils' fixed-locale
 * SimpleDateFormat, to the second or, in format, to the millisecond.
 */
package com.rc.utils;

public class DateUtils {

    /** Now, in epoch milliseconds. */
    public static long getLongTime() {
        return System.currentTimeMillis();
    }

    public static String stampToDate(long time) {
        return LocaleUtils.createSimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time);
    }

    public static String format(long time) {
        return LocaleUtils.createSimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(time);
    }
}
