package com.ximalaya.ting.android.opensdk.test.util;

import java.util.Locale;

/**
 * Formatting helpers of the audio screens.
 */
public class ToolUtil {

    /**
     * A duration in seconds as "mm:ss", or "h:mm:ss" from one hour on.
     */
    public static String formatTimeDiy(int seconds) {
        int h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
