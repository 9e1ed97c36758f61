/*
 * A rule module that asks a DetectionBiz, built from the bean's context, whether the cache
 * condition holds, and writes the boolean onto the DetectionBean. Failures are logged and stored
 * as false.
 */
package com.rc.detection.value;

import android.content.Context;

import com.rc.base.BaseBean;
import com.rc.base.DetectionBean;
import com.rc.cmpt.rules.ValueBase;
import com.rc.config.Configeration;
import com.rc.detection.biz.DetectionBiz;
import com.rc.utils.Logger;

public class CacheValue extends ValueBase {

	private DetectionBiz detectionBiz;
	
	public CacheValue(Configeration configeration) {
		super(configeration);
		
	}

	@Override
	public void invokeModule(Object bean) {
		Logger.i("CacheValue.invoke ...");
		
		DetectionBean detectionBean = (DetectionBean) bean;
		BaseBean baseBean = detectionBean.getBaseBean();
		Context context = baseBean.getContext();
		// A new DetectionBiz is built on every call. The field keeps only the most recent one.
		detectionBiz = new DetectionBiz(context);
		boolean isCache = false;
		
		try {
			isCache = detectionBiz.isCache(context);
			if (isCache) {
				Logger.i("cache is found");
			} else {
				Logger.i("cache is not found");
			}
		} catch (Exception e) {
			Logger.e("CacheValue.invokeModule:%s", e.getMessage());
		}
		
		detectionBean.setCache(isCache);
		Logger.i("*************************** a beautiful split line *************************** ");
	}

}
