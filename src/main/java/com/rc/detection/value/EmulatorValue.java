/*
 * A rule module that copies EmulatorBiz's verdict onto the DetectionBean. The shared EmulatorBiz
 * is fetched at construction, which also registers its battery receiver then, so each call only
 * runs the checks.
 */
package com.rc.detection.value;

import com.rc.base.DetectionBean;
import com.rc.cmpt.rules.ValueBase;
import com.rc.config.Configeration;
import com.rc.detection.biz.EmulatorBiz;
import com.rc.utils.Logger;

public class EmulatorValue extends ValueBase {

	private EmulatorBiz emulatorBiz;

	public EmulatorValue(Configeration configeration) {
		super(configeration);
		emulatorBiz = EmulatorBiz.getInstance(configeration.getContext());
	}

	@Override
	public void invokeModule(Object bean) {
		Logger.i("EmulatorValue.invoke ...");

		DetectionBean detectionBean = (DetectionBean) bean;

		// An exception from any check is logged and stored as false.
		boolean isEmulator = false;
		try {
			isEmulator = emulatorBiz.isEmulator();

			if (isEmulator) {
				Logger.i("emulator is found");
			} else {
				Logger.i("emulator is not found");
			}
		} catch (Exception e) {
			Logger.e("EmulatorValue.invokeModule:%s", e.getMessage());
		}

		detectionBean.setEmulator(isEmulator);
		Logger.i("*************************** a beautiful split line *************************** ");
	}

}
