package com.rc.detection.biz;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.ProxyInfo;

import com.rc.base.BaseBiz;

/**
 * Finds an HTTP proxy set on the device or its Wi-Fi network.
 */
public class WifiProxyBiz extends BaseBiz {

    public WifiProxyBiz(Context context) {
        super(context);
    }

    /** "host:port" of the proxy in use, or "" when there is none. */
    public String isWifiProxy(Context context) {
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        if (host == null || host.isEmpty()) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            ProxyInfo info = cm == null ? null : cm.getDefaultProxy();
            if (info == null || info.getHost() == null) return "";
            host = info.getHost();
            port = String.valueOf(info.getPort());
        }
        return host + ":" + (port == null ? "80" : port);
    }
}
