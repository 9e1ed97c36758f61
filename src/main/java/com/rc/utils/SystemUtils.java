/*
 * Looks for a process the system reports as not responding, formats timestamps, and sleeps with
 * interruption handled locally. getProcessErrorStateInfo polls
 * ActivityManager.getProcessesInErrorState, pausing with timeMillsSleep between polls until an ANR
 * entry appears or the poll limit runs out.
 */
package com.rc.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SystemUtils {
    /**
     * 获取处于无响应状态的进程信息，最多轮询 20 次，每次间隔 500 毫秒
     */
    public static ActivityManager.ProcessErrorStateInfo getProcessErrorStateInfo(Context context)
    {
        try {

            if(context != null){
                ActivityManager am = (ActivityManager)context.getSystemService(
                        Context.ACTIVITY_SERVICE);
                if(am != null) {
                    int max = 20;
                    int count = 0;
                    // Every poll, including the last, is followed by a 500 ms sleep. With no ANR
                    // found, the method returns null after about 20 × 500 ms = 10 seconds,
                    // blocking the calling thread throughout.
                    while (true) {
                        List<ActivityManager.ProcessErrorStateInfo> list = am.getProcessesInErrorState();
                        if (list != null) {
                            for (ActivityManager.ProcessErrorStateInfo info : list) {
                                // Only NOT_RESPONDING entries are returned; crash entries in the
                                // same list are passed over.
                                if (info.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                                    //这里获取到了无响应的进程
                                    String msg = "found anr process:" + info.pid;
                                    Logger.W(SystemUtils.class, "%s", msg);

                                    return info;
                                }
                            }
                        }

                        timeMillsSleep(500);
                        count ++;

                        if(count >= max){
                            break;
                        }
                    }
                }
            }
        }catch(Exception e) {
            // Any exception raised while querying the system service is logged, and the method
            // returns null.
            Logger.W(SystemUtils.class, "%s", "error in getProcessErrorStateInfo:"+e.getMessage());
        }

        return null;
    }

    /**
     * 使当前线程休眠指定的毫秒数
     * @param time 指定的毫秒数
     */
    public static void timeMillsSleep(long time) {
        try {
            TimeUnit.MILLISECONDS.sleep(time);
        } catch (InterruptedException ie) {
            ie.printStackTrace();
        }
    }

    public static String formatDate() {
        return formatDate(System.currentTimeMillis());
    }

    public static String formatDate(long time) {
        // The default pattern gives year-month-day followed by 24-hour time to the second.
        return formatDate(time, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatDate(long time, String dateFormat) {

        SimpleDateFormat format = LocaleUtils.createSimpleDateFormat(dateFormat);

        return format.format(new Date(time));
    }
}
