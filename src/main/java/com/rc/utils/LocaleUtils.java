package com.rc.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Formatting with one fixed locale, so reports do not vary with the device's language.
 */
public class LocaleUtils {
    private static final Locale LOCALE = Locale.CHINA;

    public static SimpleDateFormat createSimpleDateFormat(String pattern) {
        return new SimpleDateFormat(pattern, LOCALE);
    }

    public static String toLowerCase(String s) {
        return s.toLowerCase(LOCALE);
    }

    public static String format(String format, Object... args) {
        return String.format(LOCALE, format, args);
    }
}
