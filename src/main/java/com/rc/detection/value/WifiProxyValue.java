/*
 * Asks a WifiProxyBiz, created for each call from the bean's Context, for the proxy string and
 * stores it on the DetectionBean. A null or empty string counts as no proxy found.
 */
package com.rc.detection.value;

import android.content.Context;
import android.text.TextUtils;

import com.rc.base.BaseBean;
import com.rc.base.DetectionBean;
import com.rc.cmpt.rules.ValueBase;
import com.rc.config.Configeration;
import com.rc.detection.biz.WifiProxyBiz;
import com.rc.utils.Logger;

public class WifiProxyValue extends ValueBase {

    public WifiProxyValue(Configeration configeration) {
        super(configeration);
    }



    @Override
    public void invokeModule(Object object)  {
        Logger.i("WifiProxyValue.invoke ...");

        DetectionBean detectionBean = (DetectionBean) object;
        BaseBean baseBean = detectionBean.getBaseBean();
        Context context = baseBean.getContext();

        WifiProxyBiz wifiProxyBiz=new WifiProxyBiz(context);
        // Stays null when isWifiProxy throws, so setWifiProxy receives null.
        String wifiProxy=null;
        try {
            wifiProxy=wifiProxyBiz.isWifiProxy(context);
            // TextUtils.isEmpty treats both null and "" as empty, so either one logs "not found";
            // the string itself is stored as returned.
            if (TextUtils.isEmpty(wifiProxy)) {
                Logger.i("wifiproxy is not found");
            }else {
                Logger.i("wifiproxy is found");
            }
        } catch (Exception e) {
            Logger.e("WifiProxyValue.invokeModule:%s", e.getMessage());
        }

        detectionBean.setWifiProxy(wifiProxy);

        Logger.i("*************************** a beautiful split line *************************** ");
    }
}
