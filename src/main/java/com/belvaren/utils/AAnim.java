package com.belvaren.utils;

import android.app.Activity;

/**
 * Screen change animations, called right after startActivity or finish.
 */
public class AAnim {

    public static void ActivityStartAnimation(Activity activity) {
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
    }

    public static void ActivityFinish(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.slide_out_right);
    }

    /** The new screen comes in over the old one (player and topic screens). */
    public static void bottom2topDiy(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
