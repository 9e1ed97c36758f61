/*
 * Calls isXposedCheck on a DetectionBiz built from the bean's Context and writes the boolean to
 * the DetectionBean with setXposedCheck. The helper is recreated per call.
 */
package com.rc.detection.value;

import android.content.Context;

import com.rc.base.BaseBean;
import com.rc.base.DetectionBean;
import com.rc.cmpt.rules.ValueBase;
import com.rc.config.Configeration;
import com.rc.detection.biz.DetectionBiz;
import com.rc.utils.Logger;

public class XposedCheckValue  extends ValueBase{

    private DetectionBiz detectionBiz;

    public XposedCheckValue(Configeration configeration){
        super(configeration);
    }

    @Override
    public void invokeModule(Object object) {
        Logger.i("XposedCheckValue.invoke ...");

        DetectionBean detectionBean = (DetectionBean) object;
        BaseBean baseBean = detectionBean.getBaseBean();
        Context context = baseBean.getContext();
        detectionBiz = new DetectionBiz(context);

        // Defaults to false, so when isXposedCheck throws, the catch only logs and setXposedCheck
        // stores false.
        boolean check=false;
        try {
            check = detectionBiz.isXposedCheck(context);
            if (check) {
                Logger.i("attack is found");
            }else{
                Logger.i("attack is not found");
            }
        }catch (Exception e){
            Logger.e("XposedCheckValue.invokeModule:%s", e.getMessage());
        }

        detectionBean.setXposedCheck(check);

        Logger.i("*************************** a beautiful split line *************************** ");
    }

}
