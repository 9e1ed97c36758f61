package com.belvaren.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * The in-app push receiver ("jpushintent") the base screens register at a priority while they are
 * open (setBRPriority/unregistBR), as MBaseActivityForH5HasSwiper's JpushBR does.
 */
class JpushPriorityReceiver extends BroadcastReceiver {
    private boolean registered;

    void register(Context context, int priority) {
        IntentFilter filter = new IntentFilter("jpushintent");
        filter.setPriority(priority);
        context.registerReceiver(this, filter);
        registered = true;
    }

    void unregister(Context context) {
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        intent.getAction();
    }
}
