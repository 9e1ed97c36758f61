// Stand-in for android-update-checker (com.loveplusplus.update): no update server is named, so it only counts
// the checks asked for.
package com.loveplusplus.update;

import android.app.Activity;

public class UpdateChecker {
    public static int checks;

    public static void checkForDialog(Activity activity) {
        checks++;
    }
}
