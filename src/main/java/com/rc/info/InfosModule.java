package com.rc.info;

import com.rc.base.InfosBean;
import com.rc.base.PipilineManager;
import com.rc.cmpt.rules.ValueBase;
import com.rc.config.Configeration;
import com.rc.info.biz.InfosHttpBiz;
import com.rc.utils.Logger;

/**
 * Runs the configured info pipeline over a fresh InfosBean and then uploads the result as startup
 * information.
 */
public class InfosModule extends ValueBase {
    private PipilineManager infosPipiline;
    private InfosBean infosBean;

    public InfosModule(Configeration configeration) {
        super(configeration);
        // Built once per module from the configuration. Every invokeModule call reuses the same
        // pipeline.
        infosPipiline = new PipilineManager(configeration);
        infosPipiline.addValues(configeration.getInfosValues());
    }

    @Override
    public void invokeModule(Object beanObj) {

        Logger.i("goto InfoModule.invoke");

        infosBean = new InfosBean(beanObj);
        // Returns before collecting or sending anything when the base bean asks to stop.
        if (infosBean.getBaseBean().isStopBeforeProcess()) return;
        //流水线开始收集数据、组装成需要的格式
        infosPipiline.process(infosBean);
        //启动信息上报
        try {
            InfosHttpBiz httpPostBiz = new InfosHttpBiz(infosBean.getBaseBean().getContext());
            httpPostBiz.sendStartupInfos(infosBean);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("InfosModule.invokeModule:%s",e.getMessage());
        }
        Logger.i("*************************** a beautiful split line *************************** ");
    }
}
