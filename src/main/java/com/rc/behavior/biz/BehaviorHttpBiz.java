/*
 * Builds the behavior upload for one BehaviorBean and hands it to the BaseBean's Handler as a
 * DATA_BEHAVIOR message whose object is the request JSON text. The actual network send happens
 * wherever that Handler processes its messages. JSON errors are thrown to the caller, which logs
 * them.
 */
package com.rc.behavior.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.rc.base.BaseBiz;
import com.rc.base.DatagramManager;
import com.rc.base.ModuleDataManager;
import com.rc.behavior.bean.BehaviorBean;
import com.rc.info.biz.InfosJsonBiz;

import org.json.JSONException;
import org.json.JSONObject;

public class BehaviorHttpBiz extends BaseBiz {
    public BehaviorHttpBiz(Context context) {
        super(context);
    }

    public void sendBehaviorInfos(BehaviorBean behaviorBean)
            throws JSONException {
        BehaviorJsonBiz behaviroJsonBiz = new BehaviorJsonBiz(getContext());
        // The behavior JSON is read back through baseBean.getBehaviorBean(), which points to this
        // bean because BehaviorBean's constructor registered it.
        JSONObject behaviorObj = behaviroJsonBiz.generateBehavior(behaviorBean
                .getBaseBean());
        DatagramManager jsonManager = new DatagramManager(getContext());
        InfosJsonBiz infosJsonBiz = new InfosJsonBiz(getContext());
        JSONObject infosObj = infosJsonBiz.generateInfos(behaviorBean
                .getBaseBean());
        // Device infos and behavior data go into one datagram, which is then wrapped again into
        // the request body.
        JSONObject rcData = jsonManager.generate(
                behaviorBean.getBaseBean(), infosObj, null, null, behaviorObj);
        JSONObject requestData = jsonManager.generate(rcData);
        Handler handler = behaviorBean.getBaseBean().getHandler();
        Message msg = handler.obtainMessage();
        msg.what = ModuleDataManager.DataType.DATA_BEHAVIOR;
        msg.obj = requestData.toString();
        handler.sendMessage(msg);
    }
}
