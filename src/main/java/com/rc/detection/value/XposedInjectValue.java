/*
 * Asks a new XposedHijackBiz, built from the bean's Context, whether isXposedInject holds, and
 * stores the answer on the DetectionBean through setXposedHijack.
 */
package com.rc.detection.value;

import android.content.Context;

import com.rc.base.BaseBean;
import com.rc.base.DetectionBean;
import com.rc.cmpt.rules.ValueBase;
import com.rc.config.Configeration;
import com.rc.detection.biz.XposedHijackBiz;
import com.rc.utils.Logger;

public class XposedInjectValue  extends ValueBase{

    private XposedHijackBiz xposedHijackBiz;

    public XposedInjectValue(Configeration configeration){
        super(configeration);
    }

    @Override
    public void invokeModule(Object object) {
        Logger.i("XposedInjectValue.invoke ...");

        DetectionBean detectionBean = (DetectionBean) object;
        BaseBean baseBean = detectionBean.getBaseBean();
        Context context = baseBean.getContext();
        xposedHijackBiz=new XposedHijackBiz(context);

        // Defaults to false; a thrown exception is only logged, so setXposedHijack then stores
        // false.
        boolean hijack=false;
        try {
            hijack=xposedHijackBiz.isXposedInject(context);
            if (hijack) {
                Logger.i("javahook is found");
            }else{
                Logger.i("javahook is not found");
            }
        }catch (Exception e){
            Logger.e("XposedInjectValue.invokeModule:%s", e.getMessage());
        }

        detectionBean.setXposedHijack(hijack);

        Logger.i("*************************** a beautiful split line *************************** ");
    }

}
