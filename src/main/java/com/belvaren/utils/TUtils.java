/*
 * Posts each toast to the main thread so callers need not be on it.
 */
package com.belvaren.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.belvaren.ui.App;

/**
 * Short toasts on the application context, from any thread.
 */
public class TUtils {
    /**
     * Bound to the main looper, so toast can be called from any thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void toast(final String text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The application context lets a toast show without an activity.
                Toast.makeText(App.getInstance(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
