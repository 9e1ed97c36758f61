/*
 * Detects screenshots through two sources started at construction: a recursive file observer on
 * /sdcard reporting CLOSE_WRITE events, and a background service thread that is given this
 * instance. The no-argument isScreenShot returns true while either source holds a positive state.
 * It clears both only after the 5-second window in repeat has passed, so repeated polls keep
 * reporting the same event until then. isScreenShot(Context) instead scans the running services
 * for the system UI screenshot process.
 */
package com.rc.detection.biz;

import android.app.ActivityManager;
import android.content.Context;
import android.os.FileObserver;

import com.rc.base.BaseBiz;
import com.rc.detection.RecursiveFileObserver;
import com.rc.detection.ScreenShotServiceThread;
import com.rc.utils.PermissionUtils;

import java.util.List;

public class ScreenShotBiz extends BaseBiz {
	
	private static ScreenShotBiz screenShotBiz;
	private RecursiveFileObserver recursiveFileObserver;
	/**
	 * Start of the current reporting window in epoch milliseconds; 0 means no window is open.
	 */
	private long runTime = 0;
	private ScreenShotServiceThread serviceThread;
	
	public static ScreenShotBiz getInstance(Context context)
	{
		synchronized (ScreenShotBiz.class)
		{
			if (screenShotBiz == null)
			{
				screenShotBiz = new ScreenShotBiz(context);
			}
		}
		
		return screenShotBiz;
	}
	
	private ScreenShotBiz(Context context)
	{
		super(context);
		
		initFileObserver(context);
		initServerThread(context);
	}
	
	private void initFileObserver(Context context)
	{
		// Read permission for external storage is requested before the observer starts. Whether it
		// was granted is not checked here.
		PermissionUtils.tryApplyPermission(context, "android.permission.READ_EXTERNAL_STORAGE");
		recursiveFileObserver = new RecursiveFileObserver("/sdcard", FileObserver.CLOSE_WRITE, 3, context);
		recursiveFileObserver.startWatching();
	}
	
	private void initServerThread(Context context)
	{
		serviceThread = new ScreenShotServiceThread(this, context);
		serviceThread.start();
	}
	

	/**
	 * getRunningServices(500) caps the list at 500 entries. A service matches by exact process
	 * name, or by any system UI process whose name contains screenshot. A match counts only while
	 * the service thread's state is 0.
	 */
	public boolean isScreenShot(Context context)
	{
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> list = am.getRunningServices(500);
        for (ActivityManager.RunningServiceInfo ar : list) 
        {
            if (ar.process.equals("com.android.systemui:screenshot") || 
            		(ar.process.contains("com.android.systemui") && ar.process.contains("screenshot")))
            {
            	if (serviceThread.getScreenShotState() == 0)
            	{
            		return true;
            	}
            	
            }
            
        }
        
        return false;
	}
	
	public boolean isScreenShot()
	{
		synchronized (this)
		{
			if (recursiveFileObserver.getState() > 0 || 
					serviceThread.getScreenShotState() > 0)
			{
				// Until repeat reports that more than 5 seconds have passed since the first
				// positive poll, both states stay set and every poll returns true.
				if (repeat())
				{
					recursiveFileObserver.retState();
					serviceThread.retScreenShotState();
				}
				
				return true;
			}
			
			return false;
		}
	}
	
	/**
	 * The first call stamps the time; a call more than 5000 ms later returns true and closes the
	 * window. Example: runTime is set to 1000, a poll at 6000 gives 5000, which is not over the
	 * limit, so it returns false; a poll at 6001 returns true and resets runTime to 0. This method
	 * has no lock of its own; isScreenShot calls it under the instance lock.
	 */
	public boolean repeat()
	{
		if (runTime == 0)
		{
			runTime = System.currentTimeMillis();
		}
		
		if (System.currentTimeMillis() - runTime > 5000)
		{
			runTime = 0;
			return true;
		}
		
		return false;
	}

}
