/*
 * Gives the device id, the connection state and dp-to-pixel conversion.
 */
package com.belvaren.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.UUID;

/**
 * Device and network helpers.
 */
public class MyCommonUtil {

    /** This install's device id (the requests' "device"), made once and kept. */
    public static synchronized String getMyUUID(Context context) {
        // The application context means every caller reads and writes the same preferences file.
        SharedPreferences sp = context.getApplicationContext()
                .getSharedPreferences("device", Context.MODE_PRIVATE);
        String id = sp.getString("uuid", null);
        // The first call stores a random UUID; synchronized keeps two threads in this process from
        // making two different ids.
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("uuid", id).apply();
        }
        return id;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both give false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel: 3dp at density 1.5 is 4.5, which becomes 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
