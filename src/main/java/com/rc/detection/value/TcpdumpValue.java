package com.rc.detection.value;

import android.content.Context;

import com.rc.base.BaseBean;
import com.rc.base.DetectionBean;
import com.rc.cmpt.rules.ValueBase;
import com.rc.config.Configeration;
import com.rc.detection.biz.DetectionBiz;
import com.rc.utils.Logger;

/**
 * Records whether tcpdump was detected on the DetectionBean.
 */
public class TcpdumpValue extends ValueBase {

    private DetectionBiz detectionBiz;

    public TcpdumpValue(Configeration configeration) {super(configeration);}

    @Override
    public void invokeModule(Object object) {
        Logger.i("TcpdumpValue.invoke ...");

        DetectionBean detectionBean = (DetectionBean) object;
        BaseBean baseBean = detectionBean.getBaseBean();
        Context context = baseBean.getContext();
        // The context is only used to build DetectionBiz; isTcpDump takes no arguments.
        detectionBiz = new DetectionBiz(context);

        // Stays false when isTcpDump throws, so a failed check is recorded as no tcpdump.
        boolean tcpdump=false;
        try {
            tcpdump = detectionBiz.isTcpDump();
            if (tcpdump) {
                Logger.i("tcpdump is found");
            } else {
                Logger.i("tcpdump is not found");
            }
        } catch (Exception e) {
            Logger.e("TcpdumpValue.invokeModule:%s", e.getMessage());
        }

        detectionBean.setTcpDump(tcpdump);

        Logger.i("*************************** a beautiful split line *************************** ");
    }
}
