/*
 * Runs one detection step: casts the incoming object to DetectionBean, reads the Context from its
 * BaseBean, asks a new DetectionBiz for isMulti, and writes the boolean back onto the same bean as
 * the multi-app flag. If the check throws, the exception is logged and the flag stays false.
 */
package com.rc.detection.value;

import android.content.Context;

import com.rc.base.BaseBean;
import com.rc.base.DetectionBean;
import com.rc.cmpt.rules.ValueBase;
import com.rc.config.Configeration;
import com.rc.detection.biz.DetectionBiz;
import com.rc.utils.Logger;

public class MultiAppValue extends ValueBase {

    private DetectionBiz detectionBiz;

    public MultiAppValue(Configeration configeration) {super(configeration);}

    @Override
    public void invokeModule(Object object) {
        Logger.i("MultiAppValue.invoke ...");
        DetectionBean detectionBean = (DetectionBean) object;
        BaseBean baseBean = detectionBean.getBaseBean();
        Context context = baseBean.getContext();
        // The helper is rebuilt from the bean's Context on every call, so the field only holds the
        // one from the latest invocation.
        detectionBiz = new DetectionBiz(context);

        boolean multi=false;
        try {
            multi=detectionBiz.isMulti(context);
            if (multi) {
                Logger.i("multiapp is found");
            } else {
                Logger.i("multiapp is not found");
            }
        } catch (Exception e) {
            Logger.e("MultiAppValue.invokeModule:%s", e.getMessage());
        }

        detectionBean.setMultiApp(multi);

        Logger.i("*************************** a beautiful split line *************************** ");
    }
}
