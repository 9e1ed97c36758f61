/*
 * Converts crash records into the JSON objects that are uploaded or cached. getCrashDataBeanJson
 * writes type and time and then one payload chosen by type: "exception" for java, an "anr" object
 * with message, traces and file for anr, and "ndk" for native. Other types get no payload.
 * getNdkCrashDataJson builds a native CrashDataBean from process name, thread name and trace, and
 * passes it to getCrashDataBeanJson. getThreadTracesJson maps a trace list to an array of
 * id/name/trace objects.
 */
package com.rc.bugprover.biz;

import android.content.Context;

import com.rc.base.BaseBiz;
import com.rc.bugprover.bean.CrashDataBean;
import com.rc.bugprover.bean.ThreadTrace;
import com.rc.utils.SystemUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrashJsonBiz extends BaseBiz {
	
	private static CrashJsonBiz crashJsonBiz = null;
	
	public static CrashJsonBiz getInstance(Context context) {
		if(crashJsonBiz == null) {
			return new CrashJsonBiz(context);
		}
		return crashJsonBiz;
	}
	
	private CrashJsonBiz(Context context) {
		super(context);
	}
	
	/**
	 * ThreadTraces to JSONArray
	 */
	public JSONArray getThreadTracesJson(List<ThreadTrace> traces) {
		JSONArray array = new JSONArray();
		// An exception ends the loop early. Entries already added are kept, and the partial array
		// is returned.
		try {
			for (ThreadTrace trace : traces) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("id", trace.getId());
				jsonObject.put("name", trace.getName());
				jsonObject.put("trace", trace.getTrace());
				array.put(jsonObject);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return array;
	}
	
	/**
	 * 获取NdkCrash日志数据的json形式的字符串
	 */
	public String getNdkCrashDataJsonString(final String pName, final String tName,
			final String trace) {
		return getNdkCrashDataJson(pName, tName, trace).toString();
	}

	public JSONObject getNdkCrashDataJson(final String pName,
			final String tName, final String trace) {
		CrashDataBean dataBean = new CrashDataBean();
		dataBean.setType("native");
		// The timestamp is taken when this method runs, formatted by SystemUtils.formatDate.
		dataBean.setTime(SystemUtils.formatDate(System.currentTimeMillis()));
		JSONObject ndk = new JSONObject();
		try {
			// The trace object uses the keys pname, tname and trace under "ndk".
			ndk.put("pname", pName);
			ndk.put("tname", tName);
			ndk.put("trace", trace);
			dataBean.setNdkTrace(ndk);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return getCrashDataBeanJson(dataBean);
	}

	/**
	 * 将异常的实体Bean转换成json结构
	 */
	public JSONObject getCrashDataBeanJson(CrashDataBean dataBean) {
		JSONObject jsonObject = new JSONObject();
		try {
			String type = dataBean.getType();
			String time = dataBean.getTime();
			jsonObject.put("type", type);
			jsonObject.put("time", time);

			// Comparing from the literal side means a null type matches no branch and cannot throw
			// here.
			if("java".equals(type)) {
				String throwableString = dataBean.getThrowable();
				jsonObject.put("exception", throwableString);
			} else if ("anr".equals(type)) {
				String message = dataBean.getLongMsg();
				JSONArray traces = dataBean.getAnrJavaTraces();
				JSONArray filetraces = dataBean.getAnrFileTraces();
				JSONObject anrJsonObject = new JSONObject();
				anrJsonObject.put("message", message);
				anrJsonObject.put("traces", traces);
				anrJsonObject.put("file", filetraces);
				jsonObject.put("anr", anrJsonObject);
			} else if ("native".equals(type)) {
				jsonObject.put("ndk", dataBean.getNdkTrace());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
}
