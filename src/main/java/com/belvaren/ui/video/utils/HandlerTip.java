/*
 * A single shared instance posts callbacks through a Handler on the main looper. Each callback
 * runs on the main thread after the delay, whichever thread called postDelayed.
 */
package com.belvaren.ui.video.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a callback on the main thread after a delay.
 */
public class HandlerTip {
    private static final HandlerTip instance = new HandlerTip();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface HandlerCallback {
        void postDelayed();
    }

    public static HandlerTip getInstance() {
        return instance;
    }

    /**
     * The posted Runnable is not kept, so a callback cannot be removed once posted.
     */
    public void postDelayed(long delayMillis, final HandlerCallback callback) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.postDelayed();
            }
        }, delayMillis);
    }
}
