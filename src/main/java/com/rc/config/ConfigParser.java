/*
 * Turns JSON text into settings. One parse fills connection fields on a DataBean from the "rc"
 * object. The other fills a ConfigBean from the "conf" object and hands each known section to a
 * helper that builds a list, map or flag. Missing required objects or wrong value types raise
 * JSONException to the caller.
 */
package com.rc.config;

import com.rc.base.ConfigBean;
import com.rc.base.DataBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigParser {

	public void parse(DataBean dataBean, String dataConfig) throws JSONException {
		JSONObject jsonObj = new JSONObject(dataConfig);
		JSONObject rcObj = jsonObj.getJSONObject("rc");
		// Each field is taken from the JSON only while it is still null, so values already set on
		// the DataBean win over the file.
		if (dataBean.getAppId() == null && rcObj.has("appid")) {
			String appid = rcObj.getString("appid");
			dataBean.setAppId(appid);
		}
		if (dataBean.getServer() == null && rcObj.has("server_address")) {
			String server = rcObj.getString("server_address");
			dataBean.setServer(server);
		}
		if (dataBean.getProjectName() == null && rcObj.has("projectname")) {
			String projectname = rcObj.getString("projectname");
			dataBean.setProjectName(projectname);
		}
	}

	public void parse(ConfigBean configBean) throws JSONException {
		String config = configBean.getConfig();
		// An empty or missing config leaves the bean untouched, including its version.
		if (config == null || config.equals("")) {
			return;
		}
		JSONObject jsonObject = new JSONObject(config);
		String version = "";
		if (jsonObject.has("version")) {
			version = jsonObject.getString("version");
		}
		// Version falls back to an empty string when absent. "conf" itself is required, and
		// getJSONObject throws if it is missing.
		configBean.setVersion(version);
		JSONObject confObj = jsonObject.getJSONObject("conf");
		JSONArray informationArray;
		if (confObj.has("information")) {
			informationArray = confObj.getJSONArray("information");
			parseInformation(configBean, informationArray);
		}
		if (confObj.has("attack")) {
			JSONObject attackObj = confObj.getJSONObject("attack");
			parseAttack(configBean, attackObj);
		}
		// Only the presence of these keys matters; their values are never read.
		if (confObj.has("exception")) {
			configBean.setException(true);
		}
		if (confObj.has("action")) {
			configBean.setBehavior(true);
		}
		if (confObj.has("response")) {
			JSONObject responseObj = confObj.getJSONObject("response");
			parseResponse(configBean, responseObj);
        }
        if (confObj.has("level")) {
			JSONObject levelObj = confObj.getJSONObject("level");
			parseLevel(configBean, levelObj);
        }
	}

	public void parseInformation(ConfigBean configBean, JSONArray informationArray) throws JSONException {
		List<String> information = new ArrayList<String>();
		for (int i = 0; i < informationArray.length(); i++) {
			information.add(informationArray.getString(i));
		}
		configBean.setInformation(information);
	}

	/**
	 * Each attack key must hold a JSON object of string values, so {"root":{"a":"1"}} becomes root
	 * -> {a=1}. The key set is what allowAttack in Configeration checks.
	 */
	public void parseAttack(ConfigBean configBean, JSONObject attackObj) throws JSONException {
		Map<String, Object> attack = new HashMap<String, Object>();
		Iterator<String> iter = attackObj.keys();
		while (iter.hasNext()) {
			String key = iter.next();
			Map<String, String> value = new HashMap<String, String>();
			JSONObject valueObj = attackObj.getJSONObject(key);
			Iterator<String> valueIter = valueObj.keys();
			while (valueIter.hasNext()) {
				String valueKey = valueIter.next();
				value.put(valueKey, valueObj.getString(valueKey));
			}
			attack.put(key, value);
		}
		configBean.setAttack(attack);
	}

	public void parseResponse(ConfigBean configBean, JSONObject responseObj) throws JSONException {
		Map<String, String> response = new HashMap<String, String>();
		Iterator<String> iter = responseObj.keys();
		while (iter.hasNext()) {
			String key = iter.next();
			String value = responseObj.getString(key);
			response.put(key, value);
		}
		configBean.setAttackResponse(response);
	}

	
    /**
     * Inverts the mapping, so {"high":["root","gps"]} yields root -> high and gps -> high. A name
     * listed under two levels keeps the level whose key is iterated last.
     */
    public void parseLevel(ConfigBean configBean, JSONObject levelObj) throws JSONException {
		Map<String, String> level = new HashMap<String, String>();
		Iterator<String> iter = levelObj.keys();
		while (iter.hasNext()) {
			String key = iter.next();
            JSONArray valueObj = levelObj.getJSONArray(key);
            for (int i = 0; i < valueObj.length(); i++) {
                level.put(valueObj.getString(i), key);
            }
		}
		configBean.setAttackLevel(level);
	}

}
