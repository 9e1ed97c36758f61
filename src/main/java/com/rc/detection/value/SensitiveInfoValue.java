/*
 * Looks up sensitive information through DetectionBiz.isSensitiveInfo and stores the resulting map
 * on the DetectionBean. The lookup map comes from the config bean's attack entry "sensitiveinfo"
 * when a config bean exists.
 */
package com.rc.detection.value;

import android.content.Context;

import com.rc.base.BaseBean;
import com.rc.base.DetectionBean;
import com.rc.cmpt.rules.ValueBase;
import com.rc.config.Configeration;
import com.rc.detection.biz.DetectionBiz;
import com.rc.utils.Logger;

import java.util.Map;

public class SensitiveInfoValue extends ValueBase{
    private DetectionBiz detectionBiz;

    public SensitiveInfoValue(Configeration configeration) {super(configeration);}

    @Override
    public void invokeModule(Object object) {
        Logger.i("SensitiveInfoValue.invoke ...");

        DetectionBean detectionBean = (DetectionBean) object;
        BaseBean baseBean = detectionBean.getBaseBean();
        Context context = baseBean.getContext();
        detectionBiz = new DetectionBiz(context);
        baseBean=detectionBean.getBaseBean();

        // Stays null unless isSensitiveInfo returns normally; a thrown exception or a null config
        // entry path that fails leaves null, and null is what setSensitiveInfoMap then stores.
        Map<String,String> sensitives =null;
        try {
            Map<String,String> maps = null;
            // Without a config bean, maps stays null and is passed as null to isSensitiveInfo.
            if (baseBean.getConfigBean() != null) {//如果有配置文件,则使用此获取
                maps=(Map<String,String>)baseBean.getConfigBean().getAttack().get("sensitiveinfo");
            }
            sensitives = detectionBiz.isSensitiveInfo(context,maps);
            // An empty map logs "not found" but is still stored as an empty map, not as null; a
            // null return makes size() throw, which the catch logs.
            if (sensitives.size()>0) {
                Logger.i("sensitiveInfo is found");
            } else {
                Logger.i("sensitiveInfo is not found");
            }
        } catch (Exception e) {
            Logger.e("SensitiveInfoValue.invokeModule:%s", e.getMessage());
        }

        detectionBean.setSensitiveInfoMap(sensitives);

        Logger.i("*************************** a beautiful split line *************************** ");
    }
}
