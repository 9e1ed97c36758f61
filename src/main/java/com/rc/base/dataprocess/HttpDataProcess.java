/*
 * Sends each kind of collected data as an HTTP POST to the URL for that kind in the bean's
 * configuration, after printing the JSON and checking connectivity. setBean must be called before
 * any data_ method, since all of them read the context and configuration from the stored BaseBean.
 * Info and bug responses are parsed by helper classes, while detection and behavior responses are
 * discarded. When offline nothing is sent, and data_info returns null and data_bug returns false.
 */
package com.rc.base.dataprocess;

import com.rc.base.BaseBean;
import com.rc.bugprover.biz.CrashHttpThread;
import com.rc.info.biz.InfosHttpBiz;
import com.rc.utils.HttpUtils;
import com.rc.utils.JsonUtils;
import com.rc.utils.Logger;
import com.rc.utils.NetworkUtils;

public class HttpDataProcess implements IDataProcess, IDataParam{

    private BaseBean baseBean;

    @Override
    public void setBean(Object bean) {
        // The cast throws ClassCastException for any object that is not a BaseBean.
        baseBean = (BaseBean) bean;
    }

    public BaseBean getBaseBean() {
        return baseBean;
    }

    @Override
    public String data_info(String data){
        String infos = null;
        JsonUtils.printJson(data);

        if (!NetworkUtils.isNetwrokConnected(baseBean.getContext())){
            Logger.i("HttpDataProcess.data_info Network is not connected, not send");
        } else {
            // The response string is handed to InfosHttpBiz.readResponse, whose result becomes the
            // return value.
            String response = HttpUtils.httpPost(baseBean.getConfigeration().getInfoUrl(), data);

            InfosHttpBiz biz = new InfosHttpBiz(null);
            infos = biz.readResponse(response);
        }

        return infos;
    }

    @Override
    public void data_detection(String data){
        JsonUtils.printJson(data);
        if (!NetworkUtils.isNetwrokConnected(baseBean.getContext())){
            Logger.i("HttpDataProcess.data_detection Network is not connected, not send");
        } else {
            HttpUtils.httpPost(baseBean.getConfigeration().getDectionUrl(), data);
        }
    }

    @Override
    public boolean data_bug(String data){
        boolean bugBoolean = false;
        JsonUtils.printJson(data);

        if (!NetworkUtils.isNetwrokConnected(baseBean.getContext())){
            Logger.i("HttpDataProcess.data_bug Network is not connected, not send");
        } else {
            // The returned flag comes from CrashHttpThread.readResponse on the server's reply.
            String response = HttpUtils.httpPost(baseBean.getConfigeration().getCrashUrl(), data);

            CrashHttpThread biz = new CrashHttpThread(baseBean.getContext(), null);
            bugBoolean = biz.readResponse(response);
        }

        return bugBoolean;
    }

    @Override
    public void data_behavior(String data){
        JsonUtils.printJson(data);
        if (!NetworkUtils.isNetwrokConnected(baseBean.getContext())){
            Logger.i("HttpDataProcess.data_action Network is not connected, not send");
        } else {
            // Fire-and-forget send, where the reply is not read.
            HttpUtils.httpPost(baseBean.getConfigeration().getBehaviorUrl(), data);
        }
    }

}
