/*
 * Polls ScreenShotBiz.isScreenShot every monitorSleepTime ms on its own thread. A hit sets
 * screenShotState to 1, and it stays 1 until retScreenShotState resets it.
 */
package com.rc.detection;

import android.content.Context;

import com.rc.detection.biz.ScreenShotBiz;

import java.util.concurrent.atomic.AtomicInteger;

public class ScreenShotServiceThread extends Thread{

    private Context context;
    private ScreenShotBiz screenShotBiz;
    private AtomicInteger screenShotState;
    /**
     * 0 means repeat has not been called yet.
     */
    private long runTime = 0;
    public static long monitorSleepTime = 2000;

    public ScreenShotServiceThread(ScreenShotBiz screenShotBiz, Context context){
        this.screenShotBiz = screenShotBiz;
        this.context = context;
        screenShotState = new AtomicInteger(0);
    }

    public int getScreenShotState() {
        return screenShotState.get();
    }

    public void retScreenShotState() { screenShotState.set(0); }

    public void run() {
        while (true) {
            if(screenShotBiz.isScreenShot(context))
            {
                screenShotState.set(1);
            }
            try {
                Thread.sleep(monitorSleepTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lets at most one true through per interval. The first call stores current and returns false.
     * With 2000 ms, calls at 5000, 7000 and 7001 return false, false and true, and the last one
     * moves runTime to 7001.
     */
    public boolean repeat(long current) {

        if (runTime == 0) {
            runTime = current;
        }

        if (current - runTime > monitorSleepTime) {
            runTime = current;
            return true;
        }

        return false;
    }
}
