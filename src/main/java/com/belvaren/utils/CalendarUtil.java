package com.belvaren.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the lists show them.
 */
public class CalendarUtil {

    /**
     * "刚刚", "N分钟前", "N小时前", "N天前" (up to 3 days), else the date "yyyy-MM-dd". The time is a
     * Unix time in seconds or milliseconds, or "yyyy-MM-dd HH:mm[:ss]"; anything else is returned
     * as given.
     */
    public static String friendlyTime(String time) {
        if (time == null || time.trim().length() == 0) {
            return "";
        }
        Date date = parse(time.trim());
        if (date == null) {
            return time;
        }
        long diff = (System.currentTimeMillis() - date.getTime()) / 60000;
        if (diff < 1) {
            return "刚刚";
        } else if (diff < 60) {
            return diff + "分钟前";
        } else if (diff < 24 * 60) {
            return diff / 60 + "小时前";
        } else if (diff < 4 * 24 * 60) {
            return diff / (24 * 60) + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    private static Date parse(String time) {
        if (time.matches("\\d{9,13}")) {
            long t = Long.parseLong(time);
            return new Date(time.length() > 10 ? t : t * 1000);
        }
        for (String p : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"}) {
            try {
                return new SimpleDateFormat(p, Locale.CHINA).parse(time);
            } catch (Exception e) {
                // next pattern
            }
        }
        return null;
    }
}
