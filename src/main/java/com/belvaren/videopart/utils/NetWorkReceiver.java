/*
 * Reads the active network from ConnectivityManager on each broadcast and calls one method on
 * every registered listener, in the order they were added.
 */
package com.belvaren.videopart.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * On each network broadcast, tells its listeners whether Wi-Fi, mobile data or nothing is
 * connected now.
 */
public class NetWorkReceiver extends BroadcastReceiver {
    public interface NetworkNotifyListener {
        void wifiConnected();

        void mobileConnected();

        void nothingConnected();
    }

    /**
     * Holds each added listener, duplicates included, so a listener added twice hears every change
     * twice.
     */
    private final List<NetworkNotifyListener> listeners = new ArrayList<>();

    public void addListener(NetworkNotifyListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is handled the same as no network at all.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        for (NetworkNotifyListener l : listeners) {
            // Checked per listener in this order: not connected, Wi-Fi, mobile. A connected
            // network of any other type, such as Ethernet, calls no method.
            if (info == null || !info.isConnected()) {
                l.nothingConnected();
            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                l.wifiConnected();
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                l.mobileConnected();
            }
        }
    }
}
