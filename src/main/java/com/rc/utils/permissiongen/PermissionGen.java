package com.rc.utils.permissiongen;

import android.app.Activity;
import android.os.Build;

/**
 * Runtime permission request (vendored PermissionGen's needPermission).
 */
public class PermissionGen {

    public static void needPermission(Activity activity, int requestCode, String permission) {
        if (Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(new String[]{permission}, requestCode);
        }
    }
}
