/*
 * A rule module for the account-switch check. invokeModule takes the context and the info bean
 * from the DetectionBean's BaseBean, asks a newly built DetectionBiz, and writes the array back
 * onto the DetectionBean. A null array means no switch was found.
 */
package com.rc.detection.value;

import android.content.Context;

import com.rc.base.BaseBean;
import com.rc.base.DetectionBean;
import com.rc.cmpt.rules.ValueBase;
import com.rc.config.Configeration;
import com.rc.detection.biz.DetectionBiz;
import com.rc.utils.Logger;

public class AccountSwitchValue extends ValueBase {

	private DetectionBiz detectionBiz;
	
	public AccountSwitchValue(Configeration configeration) {
		super(configeration);
		
	}

	@Override
	public void invokeModule(Object bean) {
		Logger.i("AccountSwitchValue.invoke ...");
		DetectionBean detectionBean = (DetectionBean) bean;
		BaseBean baseBean = detectionBean.getBaseBean();
		Context context = baseBean.getContext();
		detectionBiz = new DetectionBiz(context);
		// Stays null if the check throws. setAccountArr runs in every case, so the bean is updated
		// even on failure.
		String[] accountArr = null;
		
		try {
			accountArr = detectionBiz.isAccountSwitch(context, baseBean.getInfosBean());
			if (accountArr != null) {
				Logger.i("account switch is found");
			} else {
				Logger.i("account switch is not found");
			}
		} catch (Exception e) {
			Logger.e("AccountSwitchValue.invokeModule:%s", e.getMessage());
		}
		
		detectionBean.setAccountArr(accountArr);			
		Logger.i("*************************** a beautiful split line *************************** ");
	}

}
