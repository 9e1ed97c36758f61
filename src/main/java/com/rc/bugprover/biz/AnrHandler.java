/*
 * Runs on the ANR monitor's HandlerThread looper. For MSG_ANR messages it passes the trace file
 * path in msg.obj to AnrMonitorBiz.sendAnr, so parsing runs on that thread rather than on the
 * thread that posted the message.
 */
package com.rc.bugprover.biz;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.rc.utils.Logger;

public class AnrHandler extends Handler {
	private AnrMonitorBiz anrMonitor;

	public AnrHandler(AnrMonitorBiz anrMonitorBiz, Looper looper) {
		super(looper);
		this.anrMonitor = anrMonitorBiz;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case AnrMonitorBiz.MSG_ANR:
			Logger.D(AnrHandler.class, "handleMessage: message=%s", msg.obj.toString());
			anrMonitor.sendAnr(msg.obj.toString());
			break;
		}
		super.handleMessage(msg);
	}
}
