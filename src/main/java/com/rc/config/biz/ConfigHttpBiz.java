/*
 * Sends the SDK version from a ConfigBean to the configuration URL and returns the reply's result.
 * sendConfigerationInfos builds the version JSON through ConfigJsonBiz, wraps it with the base
 * bean through DatagramManager, wraps that again, logs it and posts it; readResponse then unpacks
 * the reply.
 */
package com.rc.config.biz;

import android.content.Context;

import com.rc.base.BaseBiz;
import com.rc.base.ConfigBean;
import com.rc.base.DatagramManager;
import com.rc.utils.HttpUtils;
import com.rc.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class ConfigHttpBiz.
 */
public class ConfigHttpBiz extends BaseBiz {

	public ConfigHttpBiz(Context context) {
		super(context);
	}

	/**
	 * Send configeration http.
	 *
	 * @param conf
	 *            the conf
	 */
	public String sendConfigerationInfos(ConfigBean conf) throws JSONException {
		JSONObject ret = new JSONObject();
		ConfigJsonBiz configerationJsonBiz = new ConfigJsonBiz(getContext());

		JSONObject jsonReqCfg = configerationJsonBiz.generateConfig(conf);
		DatagramManager dm = new DatagramManager(getContext());

		JSONObject rcData = dm.generate(conf.getBaseBean(), jsonReqCfg);
		// The second generate takes the already wrapped rcData, so the two calls must run in this
		// order.
		JSONObject post = dm.generate(rcData);

		JsonUtils.printJson(post.toString());
		String response;
		response = HttpUtils.httpPost(conf.getBaseBean().getConfigeration().getCfgUrl(), post.toString());

		return readResponse(response);
	}

	public String readResponse(String response) {
		String ret = null;
		// A null, empty, unparsable, non-200 or result-less reply yields null.
		if (null != response && !response.equals("")) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				if (jsonObject.has("status")
						&& jsonObject.getString("status").equals("200")) {
					if (jsonObject.has("result")) {
						ret = jsonObject.getString("result");
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return ret;
	}

}
