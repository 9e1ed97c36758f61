/*
 * Reports one crash record to the server on a background thread. If the device has no connectivity
 * service, no connected network, a network other than Wi-Fi or mobile, or the post fails, the
 * record goes to the local SQLite cache instead. run checks these conditions in that order and
 * then calls either sendRequest or writeToLocal. sendRequest merges the crash JSON from
 * CrashJsonBiz with the info JSON from InfosJsonBiz through DatagramManager, posts the result to
 * the configured crash URL and judges it with readResponse. A static lock makes concurrent
 * instances report or cache one at a time.
 */
package com.rc.bugprover.biz;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.rc.base.DatagramManager;
import com.rc.bugprover.bean.CachedLog;
import com.rc.bugprover.bean.CrashDataBean;
import com.rc.bugprover.dao.BugCachedDao;
import com.rc.info.biz.InfosJsonBiz;
import com.rc.utils.HttpUtils;
import com.rc.utils.JsonUtils;
import com.rc.utils.Logger;

import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *  上报crash异常给服务器 <br/>
 *    1.有网，上报异常到服务器 <br/>
 *    2.无网、网络类型不支持或上报失败，记录到本地缓存 <br/>
 */
public class CrashHttpThread extends Thread implements Runnable {

	private Context context;
	private BugCachedDao cachedDao;

	private CrashJsonBiz crashJsonBiz;
	private InfosJsonBiz infosJsonBiz;

	private DatagramManager jsonManager;

	private CrashDataBean dataBean;
	private static String threadName = "crash_http";

	/**
	 * Static, so every CrashHttpThread shares it. run holds it for its whole body, so uploads and
	 * cache writes from crashes close together do not interleave.
	 */
	private static ReentrantLock lock = new ReentrantLock();

	public CrashHttpThread(Context context, CrashDataBean dataBean) {
		setName(threadName);
		this.dataBean = dataBean;
		this.context = context;
		crashJsonBiz = CrashJsonBiz.getInstance(context);
		cachedDao = BugCachedDao.getInstance(context);
		infosJsonBiz = new InfosJsonBiz(context);
		jsonManager = new DatagramManager(context);
	}

	@Override
	public final void run() {
		// The lock is taken before the try, and the finally releases it on every early return and
		// on exceptions.
		lock.lock();
		Logger.I(CrashHttpThread.class, "|%s| Thread is running", threadName);
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// A missing service is treated like no network: the record is cached, not dropped.
			if (connectivityManager == null) {
				Logger.W(CrashHttpThread.class,
						"Permission may not be granted, ready writeToLocal");
				writeToLocal(dataBean);
				return;
			}
			NetworkInfo info = connectivityManager.getActiveNetworkInfo();
			if (info == null || !info.isConnected()) {
				Logger.W(CrashHttpThread.class,
						"Network is not connected, ready writeToLocal");
				writeToLocal(dataBean);
				return;
			}
			int type = info.getType();
			// Only Wi-Fi and mobile are used for upload. Any other connected type caches the
			// record for later.
			if (type != ConnectivityManager.TYPE_WIFI
					&& type != ConnectivityManager.TYPE_MOBILE) {
				Logger.W(CrashHttpThread.class,
						"Extra network type:[%s], ready writeToLocal", type);
				writeToLocal(dataBean);
				return;
			}
			if (!sendRequest(context, dataBean)) {
				Logger.W(CrashHttpThread.class,
						"Http request failed, ready writeToLocal");
				writeToLocal(dataBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}
	}

	/**
	 * 上传crash数据到服务器 , 返回值表示请求是否成功
	 */
	public boolean sendRequest(Context context, CrashDataBean dataBean) {
		Logger.D(CrashHttpThread.class, "request - %s", dataBean.getBaseBean()
				.getConfigeration().getCrashUrl());
		try {
			
			JSONObject dataJsonObject = crashJsonBiz
					.getCrashDataBeanJson(dataBean);
			JSONObject infoJson = infosJsonBiz.generateInfos(dataBean.getBaseBean());
			// The request body is built in two steps. The base bean, info JSON, a null argument
			// and the crash data form contentJson, and a second generate call wraps that into the
			// final body.
			JSONObject contentJson = jsonManager.generate(dataBean.getBaseBean(), infoJson, null, dataJsonObject);
			JSONObject json = jsonManager.generate(contentJson);
			JsonUtils.printJson(json.toString());
			String response = HttpUtils.httpPost(dataBean
					.getBaseBean().getConfigeration().getCrashUrl(), json
					.toString());
			// readResponse returns false for an empty response or a status other than 200, and run
			// then caches the record.
			if (!readResponse(response)) {
				return false;
			}
		} catch (JSONException e) {
			// A JSON building failure counts as a failed request, so run caches the record. Any
			// other exception escapes to run's catch without caching.
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 写入 handle网络异常的流程，handle用户未开启网络状态权限的流程，handle上报http响应失败的流程 <br/>
	 */
	public void writeToLocal(CrashDataBean dataBean) {
		long time = System.currentTimeMillis();
		StringBuffer sb = new StringBuffer();
		// One clock read gives both the row name and _time. For example, time 12345 yields name
		// log_12345 and _time 12345.
		sb.append("log_").append(Long.valueOf(time).toString());
		// 获取JSON体
		String content = crashJsonBiz.getCrashDataBeanJson(dataBean)
				.toString();
		JsonUtils.printJson(content);
		// 封装JavaBean
		CachedLog cachedLog = new CachedLog();
		cachedLog.setName(sb.toString());
		cachedLog.setTime(time);
		cachedLog.setState(BugCachedDao.STATE_INIT);
		cachedLog.setContent(content);
		// 写入数据库
		boolean isInserted = cachedDao.insert(cachedLog);
		if (isInserted) {
			Logger.D(BugCachedDao.class, "Insert table:%s success",
					BugCachedDao.T_NAME);
		}
	}

	/**
	 * 将已生成的内容写入本地缓存
	 */
	public void writeToLocal(String content) {
		long time = System.currentTimeMillis();
		StringBuffer sb = new StringBuffer();
		sb.append("log_").append(Long.valueOf(time).toString());

		JsonUtils.printJson(content);
		// 封装JavaBean
		CachedLog cachedLog = new CachedLog();
		cachedLog.setName(sb.toString());
		cachedLog.setTime(time);
		cachedLog.setState(BugCachedDao.STATE_INIT);
		cachedLog.setContent(content);
		// 写入数据库
		boolean isInserted = cachedDao.insert(cachedLog);
		if (isInserted) {
			Logger.D(BugCachedDao.class, "Insert table:%s success",
					BugCachedDao.T_NAME);
		}
	}

	/**
	 * 解析响应，status为200时返回true
	 */
	public boolean readResponse(String respsone) {
		boolean parsed = false;
		// An empty response is treated as a transport failure.
		if (respsone.equals("")) {
			Logger.W(CrashHttpThread.class, "request fail.");
		} else {
			try {
				JSONObject je = new JSONObject(respsone);
				// On Android, getString coerces a numeric value to text, so both 200 and "200"
				// pass. A missing status throws, which is caught below, so the result stays false.
				String status = je.getString("status");
				if (!status.equals("200")) {
					Logger.W(CrashHttpThread.class, "Response fail.");
				} else {
					parsed = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return parsed;
	}

}
