/*
 * Collects threat matches with DetectionBiz.isHack and stores the resulting map on the
 * DetectionBean. The lookup map comes from the config bean's attack entry "threats". Without a
 * config bean, a one-entry default map is used instead.
 */
package com.rc.detection.value;

import android.content.Context;

import com.rc.base.BaseBean;
import com.rc.base.DetectionBean;
import com.rc.cmpt.rules.ValueBase;
import com.rc.config.Configeration;
import com.rc.detection.biz.DetectionBiz;
import com.rc.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class ThreatsValue extends ValueBase {

    private DetectionBiz detectionBiz;

    public ThreatsValue(Configeration configeration) {super(configeration);}

    @Override
    public void invokeModule(Object object) {
        Logger.i("ThreatsValue.invoke ...");

        DetectionBean detectionBean = (DetectionBean) object;
        BaseBean baseBean = detectionBean.getBaseBean();
        Context context = baseBean.getContext();
        detectionBiz = new DetectionBiz(context);
        baseBean=detectionBean.getBaseBean();

        // Left null when isHack throws or returns null, and setThreatsMap then stores null rather
        // than an empty map.
        Map<String, String> threatses=null;
        try {
            Map<String,String> maps = null;
            // Without a config bean, the lookup falls back to a single built-in pair: key "pc0123"
            // with value "com.example.myxposed".
            if (baseBean.getConfigBean() == null) {
                maps = new HashMap<>();
                maps.put("pc0123", "com.example.myxposed");
            } else {
                // An unchecked cast: any Map under "threats" is accepted as it stands, while a
                // non-Map value throws ClassCastException into the catch.
                maps=(Map<String,String>)baseBean.getConfigBean().getAttack().get("threats");
            }
            threatses = detectionBiz.isHack(context,maps);
            if (threatses.size()>0) {
                Logger.i("threats is found");
            } else {
                Logger.i("threats is not found");
            }
        } catch (Exception e) {
            Logger.e("ThreatsValue.invokeModule:%s", e.getMessage());
        }
        detectionBean.setThreatsMap(threatses);

        Logger.i("*************************** a beautiful split line *************************** ");
    }
}
