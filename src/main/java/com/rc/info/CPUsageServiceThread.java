package com.rc.info;

import android.content.Context;

import com.rc.utils.Logger;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Samples /proc/stat in a background thread and publishes the latest CPU usage percentage through
 * getRate(). It runs at most maxCount passes and then ends.
 */
public class CPUsageServiceThread extends Thread {
    private long sleepTime = 2000;
    private Status sStatus = new Status();
    private Context context;
    private long initTotalCpuTime;
    private long initTotalUsedCpuTime;
    /**
     * Atomic so that getRate() on another thread sees the value written by run().
     */
    private AtomicInteger rate;
    private int maxCount = 10;//最大检测次数
    private boolean init = true;//是否要初始化

    public CPUsageServiceThread(Context context) {
        this.context = context;
        rate = new AtomicInteger(0);
    }

    public int getRate() {
        return rate.get();
    }

    @Override
    public void run() {

        // Every pass counts, including retries that hit continue, so a failing read still ends the
        // thread after 10 passes.
        while (maxCount-- > 0) {
            try {
                if (init) {
                    //做必要的初始化
                    initTotalCpuTime = getTotalCpuTime();

                    // getTotalCpuTime() returns 0 when /proc/stat cannot be read. The baseline is
                    // only taken from a real reading.
                    if (initTotalCpuTime <= 0) {
                        Thread.sleep(50);
                        continue;
                    }
                    // idletime must be read right after getTotalCpuTime(), because the next call
                    // overwrites the shared sStatus.
                    initTotalUsedCpuTime = initTotalCpuTime - sStatus.idletime;
                    init = false;
                }
                Thread.sleep(50);
                long totalCpuTime = getTotalCpuTime();
                // An unchanged total would make the divisor below zero, so that sample is skipped.
                if (totalCpuTime <= 0 || totalCpuTime == initTotalCpuTime) {
                    continue;
                }
                long totalUsedCpuTime = totalCpuTime - sStatus.idletime;

                // 计算CPU占用的百分比
                int cpuRate = (int) (100 * (totalUsedCpuTime - initTotalUsedCpuTime) / (totalCpuTime - initTotalCpuTime));
                // A result of 0 keeps the previous rate and the old baseline, so the next sample
                // covers a longer window.
                if (cpuRate > 0) {
                    rate.set(cpuRate);
                    init = true;
                    Thread.sleep(sleepTime);
                }
            } catch (InterruptedException e) {
                Logger.i("CPUsageServiceThread.run:%s", e.getMessage());
            }
        }
    }

    /**
     * 得到总的CPU时间
     */
    public long getTotalCpuTime() {
        String[] cpuInfos = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")), 1000);
            String load = reader.readLine();
            // The first line starts with "cpu" and two spaces, so splitting on one space gives
            // ["cpu", "", user, nice, system, idle, ...]. The user time is therefore at index 2.
            cpuInfos = load.split(" ");
        } catch (IOException e) {
            Logger.i("CPUsageServiceThread.getTotalCpuTime:%s", e.getMessage());
        } finally {
            if (reader != null)
                try {
                    reader.close();
                } catch (IOException e) {
                }
        }
        if (cpuInfos == null) return 0;
        sStatus.usertime = Long.parseLong(cpuInfos[2].trim());
        sStatus.nicetime = Long.parseLong(cpuInfos[3].trim());
        sStatus.systemtime = Long.parseLong(cpuInfos[4].trim());
        sStatus.idletime = Long.parseLong(cpuInfos[5].trim());
        sStatus.iowaittime = Long.parseLong(cpuInfos[6].trim());
        sStatus.irqtime = Long.parseLong(cpuInfos[7].trim());
        sStatus.softirqtime = Long.parseLong(cpuInfos[8].trim());
        return sStatus.getTotalTime();
    }


    static class Status {
        public long usertime; // 用户态的运行时间
        public long nicetime; // nice进程所占用的CPU时间
        public long systemtime; // 核心时间
        public long idletime; // 空闲时间
        public long iowaittime; // 等待IO的时间
        public long irqtime; // 硬中断时间
        public long softirqtime; // 软中断时间

        /**
         * Sum of the seven counters parsed from the "cpu" line.
         */
        public long getTotalTime() {
            return (usertime + nicetime + systemtime + idletime + iowaittime + irqtime + softirqtime);
        }
    }

}
