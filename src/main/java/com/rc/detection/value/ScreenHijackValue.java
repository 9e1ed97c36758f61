/*
 * Detects screen hijacking for one DetectionBean: takes the Context from its BaseBean, calls
 * isScreenHijack on a freshly built DetectionBiz, and writes the boolean back with
 * setScreenHijack.
 */
package com.rc.detection.value;

import android.content.Context;

import com.rc.base.BaseBean;
import com.rc.base.DetectionBean;
import com.rc.cmpt.rules.ValueBase;
import com.rc.config.Configeration;
import com.rc.detection.biz.DetectionBiz;
import com.rc.utils.Logger;

public class ScreenHijackValue extends ValueBase {

    private DetectionBiz detectionBiz;

    public ScreenHijackValue(Configeration configeration) {super(configeration);}

    @Override
    public void invokeModule(Object object) {
        Logger.i("ScreenHijackValue.invoke ...");

        DetectionBean detectionBean = (DetectionBean) object;
        BaseBean baseBean = detectionBean.getBaseBean();
        Context context = baseBean.getContext();
        detectionBiz = new DetectionBiz(context);

        // Defaults to false; when isScreenHijack throws, the catch only logs, and this default is
        // what setScreenHijack receives.
        boolean shijack=false;
        try {
            shijack=detectionBiz.isScreenHijack(context);
            if (shijack) {
                Logger.i("hijack is found");
            } else {
                Logger.i("hijack is not found");
            }
        } catch (Exception e) {
            Logger.e("ScreenHijackValue.invokeModule:%s", e.getMessage());
        }

        detectionBean.setScreenHijack(shijack);

        Logger.i("*************************** a beautiful split line *************************** ");
    }
}
