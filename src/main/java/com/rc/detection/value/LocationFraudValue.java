/*
 * A rule module that stores the location-fraud result on the DetectionBean. It takes the shared
 * LocationFraudBiz at construction, so the background thread starts when the module is built. Each
 * call then reads and consumes any pending result.
 */
package com.rc.detection.value;

import com.rc.base.DetectionBean;
import com.rc.cmpt.rules.ValueBase;
import com.rc.config.Configeration;
import com.rc.detection.biz.LocationFraudBiz;
import com.rc.utils.Logger;

import java.util.Map;

public class LocationFraudValue extends ValueBase {

	private LocationFraudBiz locationFraudBiz;
	
	public LocationFraudValue(Configeration configeration) {
		super(configeration);
		locationFraudBiz = LocationFraudBiz.getInstance(configeration.getContext());
	}

	@Override
	public void invokeModule(Object bean) {
		Logger.i("LocationFraudValue.invoke ...");
		
		DetectionBean detectionBean = (DetectionBean) bean;
		detectionBean.getBaseBean();
		// Null both when no fraud state is pending and when the call throws, so setGps may store
		// null.
		Map<String, Object> arg = null;
		
		try {
			arg =locationFraudBiz.locationFraud();
		} catch (Exception e) {
			Logger.e("LocationFraudValue.invokeModule:%s", e.getMessage());
		}
		
		detectionBean.setGps(arg);
		Logger.i("*************************** a beautiful split line *************************** ");
	}

}
