/*
 * Checks whether a permission is granted and, on Android 6.0 (API 23) and later, asks for it
 * through PermissionGen before checking again. isShow gates only the request; the grant check runs
 * regardless.
 */
package com.rc.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.rc.utils.permissiongen.PermissionGen;

public class PermissionUtils {
    public static boolean isShow = true;

    public static boolean shouldAskPermission() {
        //小于23 默认有权限，直接初始化
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
    }

    public static boolean hasPermission(Context context, String permission) {
        return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns the grant state seen by the second hasPermission call made right after the request.
     * Any failure, including a Context that is not an Activity failing the cast, is logged and
     * yields false.
     */
    public static boolean tryApplyPermission(Context activity, String permission) {
        boolean hasFound = false;

        try {
            //6.0 才用动态权限
            if (isShow && shouldAskPermission() && !hasPermission(activity,permission)){
                PermissionGen.needPermission((Activity) activity, 100,
                        permission);
            }
            //是否有权限
            hasFound = hasPermission(activity,permission);
        } catch (Throwable e) {
            Logger.e("PermissionUtils.tryApplyPermission("+permission+"):%s", e.getMessage());
        }
        return hasFound;
    }
}
