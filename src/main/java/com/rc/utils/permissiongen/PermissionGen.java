/*
 * Asks the activity for one runtime permission under the given request code. The answer arrives in
 * the activity's onRequestPermissionsResult.
 */
package com.rc.utils.permissiongen;

import android.app.Activity;
import android.os.Build;

/**
 * Runtime permission request (vendored PermissionGen's needPermission).
 */
public class PermissionGen {

    public static void needPermission(Activity activity, int requestCode, String permission) {
        // Below Android 6.0 permissions are granted at install time, so nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(new String[]{permission}, requestCode);
        }
    }
}
