/*
 * Records whether native hooking is reported. The constructor takes a shared NativeHookBiz from
 * getInstance with the configuration's Context, and each invokeModule call reuses it and stores
 * the boolean on the DetectionBean passed in.
 */
package com.rc.detection.value;

import com.rc.base.BaseBean;
import com.rc.base.DetectionBean;
import com.rc.cmpt.rules.ValueBase;
import com.rc.config.Configeration;
import com.rc.detection.biz.NativeHookBiz;
import com.rc.utils.Logger;

public class NativeHookValue extends ValueBase {

    private NativeHookBiz nativeHookBiz;

    public NativeHookValue(Configeration configeration) {
        super(configeration);
        nativeHookBiz = NativeHookBiz.getInstance(configeration.getContext());
    }

    @Override
    public void invokeModule(Object object) {
        Logger.i("NativeHookValue.invoke ...");

        DetectionBean detectionBean = (DetectionBean) object;
        BaseBean baseBean = detectionBean.getBaseBean();
        baseBean.getContext();

        // Starts as false so that setNativeHook still gets a defined value when isNativeHook
        // throws and the catch only logs the message.
        boolean nativeHook = false;
        try {
            nativeHook = nativeHookBiz.isNativeHook();
            if (nativeHook) {
                Logger.i("nativehook is found");
            } else {
                Logger.i("nativehook is not found");
            }
        } catch (Exception e) {
            Logger.e("NativeHookValue.invokeModule:%s", e.getMessage());
        }

        detectionBean.setNativeHook(nativeHook);

        Logger.i("*************************** a beautiful split line *************************** ");
    }
}
