/*
 * Passes each file closed after writing in the watched folder to AnrMonitorBiz when its name
 * contains "trace". It builds the full path by adding /data/anr/ in front of the relative name
 * that FileObserver supplies.
 */
package com.rc.bugprover.biz;

import android.os.FileObserver;

import com.rc.utils.Logger;

public class AnrObserver extends FileObserver {

	private AnrMonitorBiz monitor;

	public AnrObserver(AnrMonitorBiz monitor, String root) {
		super(root, FileObserver.CLOSE_WRITE);

		this.monitor = monitor;
	}

	@Override
	public void onEvent(int event, String pathName) {
		String path = pathName;
		if (path != null) {
			Logger.D(AnrMonitorBiz.class, "onEvent: event=%d[CLOSE], path=%s",
					event, pathName);
			// The prefix is fixed, so the path is right only while observing /data/anr/, which is
			// the folder AnrMonitorBiz passes in.
			String pathNow = "/data/anr/" + path;
			if (path.contains("trace")) {
				// 將訊息內容採集並發送到解析
				monitor.sendMessage(pathNow);
			}
		}
	}
}
