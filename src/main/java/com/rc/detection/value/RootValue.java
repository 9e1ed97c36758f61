/*
 * Asks a new DetectionBiz, built from the bean's Context, whether isRoot holds and stores the
 * answer as the root flag on the DetectionBean it was given.
 */
package com.rc.detection.value;

import android.content.Context;

import com.rc.base.BaseBean;
import com.rc.base.DetectionBean;
import com.rc.cmpt.rules.ValueBase;
import com.rc.config.Configeration;
import com.rc.detection.biz.DetectionBiz;
import com.rc.utils.Logger;

public class RootValue extends ValueBase {
    private DetectionBiz detectionBiz;

    public RootValue(Configeration configeration) {super(configeration);}

    @Override
    public void invokeModule(Object object) {
        Logger.i("RootValue.invoke ...");

        DetectionBean detectionBean = (DetectionBean) object;
        BaseBean baseBean = detectionBean.getBaseBean();
        Context context = baseBean.getContext();
        detectionBiz = new DetectionBiz(context);

        // Any exception from isRoot is only logged, so the stored root flag falls back to this
        // false value rather than leaving the bean unset.
        boolean isroot = false;
        try {
            isroot = detectionBiz.isRoot();
            if (isroot) {
                Logger.i("root is found");
            } else {
                Logger.i("root is not found");
            }
        } catch (Exception e) {
            Logger.e("RootValue.invokeModule:%s", e.getMessage());
        }

        detectionBean.setRoot(isroot);

        Logger.i("*************************** a beautiful split line *************************** ");
    }

}
