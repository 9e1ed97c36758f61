package com.rc.config.biz;

import android.content.Context;

import com.rc.base.BaseBiz;
import com.rc.base.ConfigBean;
import com.rc.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class ConfigJsonBiz.
 */
public class ConfigJsonBiz extends BaseBiz {

	public ConfigJsonBiz(Context context) {
		super(context);
	}

	/**
	 * Generate.
	 *
	 * @return the JSON object
	 * @throws JSONException
	 *             the JSON exception
	 */
	public JSONObject generateConfig(ConfigBean bean) throws JSONException {
		JSONObject data = new JSONObject();
		// A null version is sent as an empty string, so the "version" key is always present.
		JsonUtils.put2Json(data, "version", bean.getVersion() == null ? "" : bean.getVersion(), true);
		return data;
	}

}
