/*
 * Builds one detection upload and hands it to the caller's Handler instead of sending it here. The
 * detection JSON and the device-info JSON are built from the same BaseBean, wrapped by
 * DatagramManager with a scan flag, wrapped again into the request envelope, and posted as a
 * string message tagged DATA_DETECTION.
 */
package com.rc.detection.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.rc.base.BaseBiz;
import com.rc.base.DatagramManager;
import com.rc.base.DetectionBean;
import com.rc.base.ModuleDataManager;
import com.rc.info.biz.InfosJsonBiz;

import org.json.JSONException;
import org.json.JSONObject;

public class DetectionHttpBiz extends BaseBiz {
	public DetectionHttpBiz(Context context) {
		super(context);
	}
	public void sendDetectionInfos(DetectionBean detectionBean, boolean isScan) throws JSONException {
		DetectionJsonBiz detectionJsonBiz = new DetectionJsonBiz(getContext());
		JSONObject dectectionObj = detectionJsonBiz.generateDection(detectionBean.getBaseBean());
		//isScan:1代表扫描请求
		DatagramManager jsonManager = new DatagramManager(getContext());
		InfosJsonBiz infosJsonBiz = new InfosJsonBiz(getContext());
		JSONObject infosObj = infosJsonBiz.generateInfos(detectionBean.getBaseBean());
		JSONObject rcData = jsonManager.generate(detectionBean.getBaseBean(), 
				isScan ? "1" : "0", 
				infosObj, 
				dectectionObj, 
				null, 
				null);
		JSONObject requestData = jsonManager.generate(rcData);
		
		// The BaseBean must carry a Handler; the message is handled later on that handler's
		// thread.
		Handler handler = detectionBean.getBaseBean().getHandler();
		Message msg = handler.obtainMessage();
		msg.what = ModuleDataManager.DataType.DATA_DETECTION;
		msg.obj = requestData.toString();
		handler.sendMessage(msg);
	}
}
