package com.belvaren.utils;

import android.app.Activity;

/**
 * Leaves the app from the main screen.
 */
public class ExitApplication {

    /** Closes the activity and every screen below it in its task. */
    public static void exit(Activity activity) {
        activity.finishAffinity();
    }
}
