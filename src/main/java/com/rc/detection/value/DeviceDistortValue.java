/*
 * A rule module that checks the device hardware bean through DetectionBiz and stores the returned
 * map on the DetectionBean. An empty map is logged as normal device info; a non-empty map is
 * logged as an error.
 */
package com.rc.detection.value;

import android.content.Context;

import com.rc.base.BaseBean;
import com.rc.base.DetectionBean;
import com.rc.cmpt.rules.ValueBase;
import com.rc.config.Configeration;
import com.rc.detection.biz.DetectionBiz;
import com.rc.utils.Logger;

import java.util.Map;

public class DeviceDistortValue extends ValueBase {

	private DetectionBiz detectionBiz;
	
	public DeviceDistortValue(Configeration configeration) {
		super(configeration);
		
	}

	@Override
	public void invokeModule(Object bean) {
		Logger.i("DeviceDistortValue.invoke ...");
		
		DetectionBean detectionBean = (DetectionBean) bean;
		BaseBean baseBean = detectionBean.getBaseBean();
		Context context = baseBean.getContext();
		detectionBiz = new DetectionBiz(context);
		Map<String, String[]> deviceDistortMap = null;
		
		try {
			deviceDistortMap = detectionBiz.isDeviceDistort(context, baseBean.getInfosBean().getDeviceHardWareBean());
			// If isDeviceDistort returns null, the size call throws. The catch logs it, and null
			// is still stored below.
			if (deviceDistortMap.size() > 0) {
				Logger.i("deviceinfo is error");
			} else {
				Logger.i("deviceinfo is normal");
			}
		} catch (Exception e) {
			Logger.e("DeviceDistortValue.invokeModule:%s", e.getMessage());
		}
		
		detectionBean.setDeviceDistortMap(deviceDistortMap);
		Logger.i("*************************** a beautiful split line *************************** ");
	}

}
