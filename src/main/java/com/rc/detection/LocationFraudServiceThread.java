/*
 * Watches for location fraud on its own thread. run takes a fix from GpsLocation every
 * monitorSleepTime ms and compares it with the previous fix through fraud. On an impossible jump
 * it sets the state to 1 and records the newer fix in locMap. Callers read the state with
 * getLocationFraudState and reset it with retLocationFraudState; it stays 1 until reset, even if
 * later moves look normal.
 */
package com.rc.detection;

import android.content.Context;
import android.location.Location;

import com.rc.info.GpsLocation;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class LocationFraudServiceThread extends Thread{

    private Context context;
    private AtomicInteger locationFraudState;
    private Map<String, Object> locMap;
    /**
     * Largest believable speed in metres per second, passed to fraud.
     */
    private float speed = 250.0F;
    /**
     * Static, so one interval in milliseconds applies to every instance.
     */
    public static long monitorSleepTime = 10000;

    /**
     * Instantiates a new location fraud service thread.
     *
     * @param context the context
     */
    public LocationFraudServiceThread(Context context){
        this.context = context;
        locationFraudState = new AtomicInteger(0);
        locMap = new HashMap<>();
    }

    public int getLocationFraudState() {
        return locationFraudState.get();
    }

    public void retLocationFraudState() { locationFraudState.set(0); }

    public Map<String, Object> getLocMap() {
        return locMap;
    }

    public void setLocMap(Map<String, Object> locMap) {
        this.locMap = locMap;
    }

    public void run() {
        Location start = null;
        Location end = null;
        int i = 0;
        while (true) {
            Location loc = GpsLocation.getInstance(context).findLocation();
            if( loc != null ) {
                // The first non-null fix only seeds start; null fixes are skipped without moving
                // start.
                if (start == null) {
                    start = loc;
                } else {
                    if (i == 0) {
                        end = loc;
                        if (fraud(start, end, speed)) {
                            locationFraudState.set(1);
                            locMap.put("lon", end.getLongitude());
                            locMap.put("lat", end.getLatitude());
                            locMap.put("time", end.getTime());
                        }
                        // start advances on every compared fix, flagged or not, so each check
                        // covers only the latest interval.
                        start = end;
                        i = 0;
                    }

                }
            }
            try {
                Thread.sleep(monitorSleepTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Location times are milliseconds, so they are turned into seconds for speed in metres per
     * second. Fixes 10,000 ms apart at 250 allow 2,500 m. When end is not later than start, any
     * movement counts as fraud.
     */
    public boolean fraud(Location start, Location end, float speed){

        float[] results = new float[3];
        Location.distanceBetween(start.getLatitude(), start.getLongitude(),
                end.getLatitude(), end.getLongitude(), results);
        float distance = results[0];
        if(distance < 0){
            distance *= -1;
        }
        if (distance > (end.getTime() - start.getTime()) / 1000f * speed) {
            return true;
        }
        return false;
    }
}
