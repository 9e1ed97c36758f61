/*
 * A rule module that gives the DetectionBean the user id only on the first successful call for
 * each instance. Every later call sets the bean's user id to null.
 */
package com.rc.detection.value;

import com.rc.base.BaseBean;
import com.rc.base.DetectionBean;
import com.rc.cmpt.rules.ValueBase;
import com.rc.config.Configeration;
import com.rc.utils.Logger;

public class DeviceReuseValue extends ValueBase {

	/**
	 * Set once the user id has been handed over, and never reset.
	 */
	private boolean isSend;
	
	public DeviceReuseValue(Configeration configeration) {
		super(configeration);
		
	}

	@Override
	public void invokeModule(Object bean) {
		Logger.i("DeviceReuseValue.invoke ...");
		
		DetectionBean detectionBean = (DetectionBean) bean;
		BaseBean baseBean = detectionBean.getBaseBean();
		
		try {
			if (isSend) {
				detectionBean.setUserId(null);
			} else {
				// The flag flips only after getUserId returns. If getDataBean throws, the flag
				// stays false and the next call tries again.
				detectionBean.setUserId(baseBean.getDataBean().getUserId());
				isSend = true;
			}
			
		} catch (Exception e) {
			Logger.e("DeviceReuseValue.invokeModule:%s", e.getMessage());
		}
		
		Logger.i("*************************** a beautiful split line *************************** ");
	}

}
