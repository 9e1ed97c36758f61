/*
 * A rule module that stores on the DetectionBean whether DetectionBiz reports a debugger. A new
 * DetectionBiz is built from the bean's context on every call.
 */
package com.rc.detection.value;

import android.content.Context;

import com.rc.base.BaseBean;
import com.rc.base.DetectionBean;
import com.rc.cmpt.rules.ValueBase;
import com.rc.config.Configeration;
import com.rc.detection.biz.DetectionBiz;
import com.rc.utils.Logger;

public class DebugerValue extends ValueBase {

	private DetectionBiz detectionBiz;
	
	public DebugerValue(Configeration configeration) {
		super(configeration);
		
	}

	@Override
	public void invokeModule(Object bean) {
		Logger.i("DebugerValue.invoke ...");
		
		DetectionBean detectionBean = (DetectionBean) bean;
		BaseBean baseBean = detectionBean.getBaseBean();
		Context context = baseBean.getContext();
		detectionBiz = new DetectionBiz(context);
		// The value stored when the check throws; setDebuger is reached either way.
		boolean isDebuger = false;
		
		try {
			isDebuger = detectionBiz.isDebuger();
			if (isDebuger) {
				Logger.i("debuger is found");
			} else {
				Logger.i("debuger is not found");
			}
		} catch (Exception e) {
			Logger.e("DebugerValue.invokeModule:%s", e.getMessage());
		}
		
		detectionBean.setDebuger(isDebuger);	
		Logger.i("*************************** a beautiful split line *************************** ");
	}

}
