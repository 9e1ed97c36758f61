package com.belvaren.utils;

import android.content.Context;

import com.baidu.mobstat.StatService;

/**
 * Statistics events of the app.
 */
public class EventUtils {

    /** The app was started. */
    public static void sendStart(Context context) {
        StatService.onEvent(context, "app_start", "启动");
    }

    /** A share went out. */
    public static void sendShareAtival(Context context) {
        StatService.onEvent(context, "share_success", "分享成功");
    }
}
