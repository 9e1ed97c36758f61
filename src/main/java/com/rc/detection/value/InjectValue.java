/*
 * A rule module that stores on the DetectionBean whether DetectionBiz reports an injection. A new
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

public class InjectValue extends ValueBase {

	private DetectionBiz detectionBiz;
	
	public InjectValue(Configeration configeration) {
		super(configeration);
		
	}

	@Override
	public void invokeModule(Object bean) {
		Logger.i("InjectValue.invoke ...");
		
		DetectionBean detectionBean = (DetectionBean) bean;
		BaseBean baseBean = detectionBean.getBaseBean();
		Context context = baseBean.getContext();
		detectionBiz = new DetectionBiz(context);
		// The value stored when the check throws; setInject runs either way.
		boolean isInject = false;
		
		try {
			isInject = detectionBiz.isInject();
			if (isInject) {
				Logger.i("inject is found");
			} else {
				Logger.i("inject is not found");
			}
		} catch (Exception e) {
			Logger.e("InjectValue.invokeModule:%s", e.getMessage());
		}
		
		detectionBean.setInject(isInject);
		Logger.i("*************************** a beautiful split line *************************** ");
	}

}
