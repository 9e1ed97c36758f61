package com.rc.detection.value;

import android.content.Context;

import com.rc.base.BaseBean;
import com.rc.base.DetectionBean;
import com.rc.cmpt.rules.ValueBase;
import com.rc.config.Configeration;
import com.rc.detection.biz.DetectionBiz;
import com.rc.utils.Logger;

/**
 * Records the substrate check result on the DetectionBean.
 */
public class SubstrateValue extends ValueBase {
    private DetectionBiz detectionBiz;

    public SubstrateValue(Configeration configeration) {super(configeration);}

    @Override
    public void invokeModule(Object object) {
        Logger.i("SubstrateValue.invoke ...");

        DetectionBean detectionBean = (DetectionBean) object;
        BaseBean baseBean = detectionBean.getBaseBean();
        Context context = baseBean.getContext();
        detectionBiz = new DetectionBiz(context);

        // Stays false when isSubstrateCheck throws, so an error is recorded as no substrate.
        boolean substrateck = false;
        try {
            substrateck = detectionBiz.isSubstrateCheck(context);
            if (substrateck) {
                Logger.i("substrate is found");
            } else {
                Logger.i("substrate is not found");
            }
        } catch (Exception e) {
            Logger.e("SubstrateValue.invokeModule:%s", e.getMessage());
        }

        detectionBean.setSubstrateCheck(substrateck);

        Logger.i("*************************** a beautiful split line *************************** ");
    }
}
