/*
 * Keeps one process-wide background thread that watches for location fraud. The thread is started
 * once, in the constructor. locationFraud reads the thread's state; when it is positive, it resets
 * the state and returns the thread's location map, otherwise it returns null.
 */
package com.rc.detection.biz;

import android.content.Context;

import com.rc.base.BaseBiz;
import com.rc.detection.LocationFraudServiceThread;

import java.util.Map;

public class LocationFraudBiz extends BaseBiz {

	private static LocationFraudBiz locationFraudBiz;
	private LocationFraudServiceThread serviceThread;
	
	public static LocationFraudBiz getInstance(Context context)
	{
		synchronized (LocationFraudBiz.class)
		{
			if (locationFraudBiz == null)
			{
				locationFraudBiz = new LocationFraudBiz(context);
			}
		}
		
		return locationFraudBiz;
	}
	
	private LocationFraudBiz(Context context)
	{
		super(context);
		
		initServerThread(context);
	}
	
	private void initServerThread(Context context)
	{
		serviceThread = new LocationFraudServiceThread(context);
		serviceThread.start();
	}
	
	/**
	 * The check, the reset and the read happen under the instance lock, so two concurrent callers
	 * can't both consume the same positive state. The map is read after the reset.
	 */
	public Map<String, Object> locationFraud()
	{
		synchronized (this) 
		{
			
			if (serviceThread.getLocationFraudState() > 0)
			{
				serviceThread.retLocationFraudState();
				return serviceThread.getLocMap();
			}
			
			return null;
		}
	}

}
