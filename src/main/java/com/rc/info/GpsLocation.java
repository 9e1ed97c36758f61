package com.rc.info;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.rc.utils.Logger;
import com.rc.utils.PermissionUtils;

/**
 * Process-wide location source. It registers itself for updates from every enabled provider and
 * caches the newest fix.
 */
public class GpsLocation implements LocationListener {

    private static GpsLocation gpsLocation;
    private static final long MIN_TIME_BW_UPDATES = 2000;
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 0;
    private LocationManager locationManager;
    private boolean isGPSEnabled;
    private boolean isNetworkEnabled;
    private boolean isPassiveEnabled;
    private Location location;
    private Context ct;

    private GpsLocation(Context context) {
        ct = context;
        this.init(context);
    }

    /**
     * The context from the first call is kept. Contexts passed to later calls are ignored.
     */
    public static GpsLocation getInstance(Context context) {
        synchronized (GpsLocation.class) {
            if (gpsLocation == null) {
                gpsLocation = new GpsLocation(context);
            }
        }
        return gpsLocation;
    }

    public void init(Context context) {

        // When PermissionUtils.isShow is false, nothing is requested or registered, and
        // findLocation() returns null.
        if (!PermissionUtils.isShow) return;

        try {
            /**
             * 申请精准和模糊定位权限
             */
            PermissionUtils.tryApplyPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
            PermissionUtils.tryApplyPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);

            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            /**没有定位权限时不请求位置*/
            if (
                    PermissionUtils.isShow
                            && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                            && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // A provider without a last-known fix keeps the cached location.
            Location last;
            /**线程无消息队列*/
            if (Looper.myLooper() == null)
                Looper.prepare();
            /** getting GPS status*/
            isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (isGPSEnabled) {
                // First get location from GPS Provider
                if ((last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)) != null) location = last;
                locationManager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER,
                        MIN_TIME_BW_UPDATES,// 毫秒
                        MIN_DISTANCE_CHANGE_FOR_UPDATES,// meters
                        this);
            }
            // Getting network status
            isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (isNetworkEnabled) {
                // Second get location from Network Provider
                if ((last = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)) != null) location = last;
                locationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER,
                        MIN_TIME_BW_UPDATES,// 毫秒
                        MIN_DISTANCE_CHANGE_FOR_UPDATES,// meters
                        this);
            }
            /** Getting passive status*/
            isPassiveEnabled = locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER);
            if (isPassiveEnabled) {
                // Then get location from passive Provider
                if ((last = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER)) != null) location = last;
                locationManager.requestLocationUpdates(
                        LocationManager.PASSIVE_PROVIDER,
                        MIN_TIME_BW_UPDATES,// 毫秒
                        MIN_DISTANCE_CHANGE_FOR_UPDATES,// meters
                        this);
            }
        } catch (Throwable e) {
            Logger.e("GpsLocation.init:%s", e.getMessage());
        }
    }

    /**
     * Returns a last-known fix, trying GPS, then network, then passive. If none of these has a
     * fix, it falls back to the cached location from init or onLocationChanged.
     */
    public Location findLocation() {
        Location mLocation = null;

        if (!PermissionUtils.isShow) return mLocation;

        // Each call re-runs init. This re-registers the listener and refreshes the provider flags
        // used below.
        init(ct);

        /**没有定位权限时返回null*/
        if (ct.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ct.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return mLocation;
        }

        if (isGPSEnabled) {
            mLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        if (mLocation == null && isNetworkEnabled) {
            mLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (mLocation == null && isPassiveEnabled) {
            mLocation = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        }
        if (mLocation == null) {
            // Both return paths unregister the listener, so updates only flow between init and the
            // end of this call.
            removeUpdates();
            return location;
        }
        if (mLocation != null) {
            location = mLocation;
        }
        removeUpdates();
        return location;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Null fixes are ignored so that the cached location is never cleared.
        if (location == null) {
            return;
        }
        this.location = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    /**
     * Stop using GPS listener
     * Calling this function will stop using GPS in your app
     */
    public void removeUpdates() {
        if (!PermissionUtils.isShow) return;
        // Listeners are only removed while fine or coarse permission is still granted.
        if (
                PermissionUtils.isShow && (
                        ct.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                                || ct.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                )) {
            if (locationManager != null) {
                locationManager.removeUpdates(GpsLocation.this);
            }
        }
    }


}
