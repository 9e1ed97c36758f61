/*
 * Passes the bean's Context and the signature MD5 string from its data bean to
 * DetectionBiz.verifySign, and stores the returned boolean as the repack flag on the
 * DetectionBean. A new DetectionBiz is built on each call.
 */
package com.rc.detection.value;

import android.content.Context;

import com.rc.base.BaseBean;
import com.rc.base.DetectionBean;
import com.rc.cmpt.rules.ValueBase;
import com.rc.config.Configeration;
import com.rc.detection.biz.DetectionBiz;
import com.rc.utils.Logger;

public class RepackagedValue extends ValueBase {

    private DetectionBiz detectionBiz;

    public RepackagedValue(Configeration configeration) {super(configeration);}

    @Override
    public void invokeModule(Object object) {
        Logger.i("RepackagedValue.invoke ...");

        DetectionBean detectionBean = (DetectionBean) object;
        BaseBean baseBean = detectionBean.getBaseBean();
        Context context = baseBean.getContext();
        detectionBiz = new DetectionBiz(context);

        boolean repack = false;
        try {
            // getDataBean is read inside the try, so a null data bean or a failing verifySign ends
            // in the catch, and the flag stays false.
            repack = detectionBiz.verifySign(context,baseBean.getDataBean().getSignMd5());
            if (repack) {
                Logger.i("repack is found");
            } else {
                Logger.i("repack is not found");
            }
        } catch (Exception e) {
            Logger.e("RepackagedValue.invokeModule:%s", e.getMessage());
        }

        detectionBean.setRepack(repack);

        Logger.i("*************************** a beautiful split line *************************** ");
    }
}
