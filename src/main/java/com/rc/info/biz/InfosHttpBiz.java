/*
 * Builds the information section for the base bean through InfosJsonBiz and wraps it with
 * DatagramManager. It hands the request text to the base bean's Handler as a DATA_INFO message
 * instead of posting it here. readResponse separately parses the server's reply.
 */
package com.rc.info.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.rc.base.BaseBean;
import com.rc.base.BaseBiz;
import com.rc.base.DatagramManager;
import com.rc.base.InfosBean;
import com.rc.base.ModuleDataManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the startup information report and reads the device id from the server's reply.
 */
public class InfosHttpBiz extends BaseBiz {

    public InfosHttpBiz(Context context) {
        super(context);
    }

    public void sendStartupInfos(InfosBean infosBean) throws JSONException {
        BaseBean baseBean = infosBean.getBaseBean();
        JSONObject infosObj = new InfosJsonBiz(getContext()).generateInfos(baseBean);
        DatagramManager jsonManager = new DatagramManager(getContext());
        // The inner generate call combines the base bean with the information object, passing null
        // for its other two parts. Its result goes through generate again to give the JSON object
        // whose text is queued.
        JSONObject requestData = jsonManager.generate(jsonManager.generate(baseBean, infosObj, null, null));
        Handler handler = baseBean.getHandler();
        // obtainMessage reuses a pooled Message bound to this handler. What happens to the text
        // next depends on whoever owns the handler.
        Message msg = handler.obtainMessage();
        msg.what = ModuleDataManager.DataType.DATA_INFO;
        msg.obj = requestData.toString();
        handler.sendMessage(msg);
    }

    /** The "result" (device id) of a reply whose status is "200", else null. */
    public String readResponse(String response) {
        if (response == null || response.equals("")) return null;
        try {
            JSONObject obj = new JSONObject(response);
            // Both tests are needed. {"status":"200"} without a result key gives null, and so does
            // any text that is not JSON. optString also turns a numeric status 200 into "200", so
            // it matches too.
            return "200".equals(obj.optString("status")) && obj.has("result") ? obj.getString("result") : null;
        } catch (JSONException e) {
            return null;
        }
    }
}
