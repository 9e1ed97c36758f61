/*
 * Holds state for watching /data/anr/traces.txt on its own thread: a Handler on the main looper,
 * the file's last modification time taken at construction, a post counter and a sleep interval.
 * run names the thread only when the file exists and is readable, and then returns.
 */
package com.rc.bugprover.biz;

import android.os.Handler;
import android.os.Looper;

import com.rc.utils.FileUtils;

import java.io.File;

/**
 * ANR 监视线程
 */
public class AnrWatchThread extends Thread {

	private  boolean isDebug = false;

	private static final String anrTracesPath = "/data/anr/traces.txt";
	// 將當前線程名字存儲在內部
	private static String threadName = "|ANR-WatchThread|";

	private final Handler handler;

	private volatile int postNumber = 0; // 加上volatile，保证对其它线程的读是最新的数据

	private long lastModTime = 0;

	private int postSleepTime = 5000;

	private AnrMonitorBiz anrMonitorBiz;

	/**
	 * 构造方法
	 */
	public AnrWatchThread(AnrMonitorBiz anrMonitorBiz) {
		this.anrMonitorBiz = anrMonitorBiz;
		handler = (new Handler(Looper.getMainLooper()));
		lastModTime = FileUtils.getLastModTime(anrTracesPath);
	}

	/**
	 * Reads the counter of the thread passed in, which need not be this one; setPostNumber
	 * likewise writes that thread's counter and returns the stored value.
	 */
	public int getPostNumber(AnrWatchThread thread) {
		return thread.postNumber;
	}

	public int setPostNumber(AnrWatchThread thread, int postNumber) {
		thread.postNumber = postNumber;
		return postNumber;
	}

	@Override
	public void run() {
		File file = new File(anrTracesPath);
		if (file.exists() && file.canRead()) {
			this.setName(threadName);// 设置线程名字
			if (!this.isInterrupted()) {
			}
		}
	}
}
