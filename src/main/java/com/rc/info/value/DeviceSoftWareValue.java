/*
 * Fills a DeviceSoftWareBean from Android services: times, package details, network type, VPN
 * state, local IPv4 address, battery, locale, brightness and location-provider state. The bean is
 * attached to the InfosBean before any field is read. All steps share one try block, so the first
 * failure skips the remaining steps, and the fields set so far stay on the attached bean.
 */
package com.rc.info.value;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.provider.Settings;

import com.rc.base.InfosBean;
import com.rc.cmpt.rules.ValueBase;
import com.rc.config.Configeration;
import com.rc.info.bean.DeviceSoftWareBean;
import com.rc.utils.DateUtils;
import com.rc.utils.Logger;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/**
 * Collects the app, system and network state into the InfosBean.
 */
public class DeviceSoftWareValue extends ValueBase {

    public DeviceSoftWareValue(Configeration configeration) {
        super(configeration);
    }

    @Override
    public void invokeModule(Object bean) {
        InfosBean infosBean = (InfosBean) bean;
        Context ctx = infosBean.getBaseBean().getContext();
        DeviceSoftWareBean sw = new DeviceSoftWareBean();
        infosBean.setDeviceSoftWareBean(sw);
        try {
            sw.setUserId(infosBean.getBaseBean().getDataBean().getUserId());
            long now = System.currentTimeMillis();
            sw.setCurrentTime(DateUtils.stampToDate(now));
            // Boot time is now minus the time since boot. With now at 10:00:00 and elapsedRealtime
            // at 3,600,000 ms, it gives 09:00:00.
            sw.setBootTime(DateUtils.stampToDate(now - SystemClock.elapsedRealtime()));
            // Uptime is in whole seconds, and integer division drops the rest, so 3,600,999 ms
            // gives "3600".
            sw.setRunningTime(String.valueOf(SystemClock.elapsedRealtime() / 1000));
            sw.setAppPackage(ctx.getPackageName());
            PackageManager pm = ctx.getPackageManager();
            sw.setAppName(String.valueOf(ctx.getApplicationInfo().loadLabel(pm)));
            // The GET_PERMISSIONS flag is what fills requestedPermissions.
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_PERMISSIONS);
            sw.setAppVersionName(pi.versionName);
            sw.setAppPermission(pi.requestedPermissions);
            sw.setInstallTime(DateUtils.stampToDate(pi.firstInstallTime));
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            // With no active network this gives "" instead of a type name such as "WIFI".
            sw.setNetworkInfo(ni == null ? "" : ni.getTypeName());
            // The null check comes first because getNetworkInfo gives null when there is no VPN
            // network info.
            sw.setVpn(cm.getNetworkInfo(ConnectivityManager.TYPE_VPN) != null
                    && cm.getNetworkInfo(ConnectivityManager.TYPE_VPN).isConnected());
            sw.setLocalIp(localIp());
            // A null receiver only returns the sticky battery broadcast and registers nothing, so
            // there is nothing to unregister. If it is null, the battery fields stay unset.
            Intent battery = ctx.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (battery != null) {
                // -1 means the level extra was absent. The level is not divided by EXTRA_SCALE.
                sw.setBatteryLevel(String.valueOf(battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)));
                // The extra is in tenths of a degree Celsius, so 315 becomes "31.5" and a missing
                // extra gives "0.0".
                sw.setBatteryTemperature(String.valueOf(battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0));
                int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
                // Every status other than charging or full, including discharging and unknown, is
                // reported as "Unplugged".
                sw.setChargeStatus(status == BatteryManager.BATTERY_STATUS_CHARGING ? "Charging"
                        : status == BatteryManager.BATTERY_STATUS_FULL ? "Full" : "Unplugged");
            }
            sw.setCountryCode(Locale.getDefault().getCountry());
            // -1 is the default returned when the brightness setting is not found.
            sw.setSystemBrightness(String.valueOf(Settings.System.getInt(ctx.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, -1)));
            LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
            // Gives "true" when either the GPS or the network provider is on, and "false" when the
            // LocationManager is null.
            sw.setLocationProviderEnabled(String.valueOf(lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER))));
        } catch (Exception e) {
            Logger.e("DeviceSoftWareValue.invokeModule:%s", e.toString());
        }
    }

    private static String localIp() throws Exception {
        for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                // A 4-byte address is IPv4, and 16-byte IPv6 addresses are skipped.
                if (!a.isLoopbackAddress() && a.getAddress().length == 4) return a.getHostAddress();
            }
        }
        return "";
    }
}
