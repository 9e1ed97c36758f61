/*
 * Uploads crash logs kept in the local cache. run checks the network, waits until the bean reports
 * its info step done, then reads every cached record still in STATE_INIT. Each record is turned
 * into a request JSON and posted to the bean's Handler as a DATA_BUG message, with the record id
 * in the message bundle. run never changes a record's state; sendCachedLogSuccess switches one to
 * STATE_SENDED, so a record stays in STATE_INIT until that method is called with its id.
 */
package com.rc.bugprover;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.rc.base.BaseBean;
import com.rc.base.DatagramManager;
import com.rc.base.ModuleDataManager;
import com.rc.bugprover.bean.CachedLog;
import com.rc.bugprover.dao.BugCachedDao;
import com.rc.info.biz.InfosJsonBiz;
import com.rc.utils.Logger;
import com.rc.utils.NetworkUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BugProverModule submits this object to an executor as a Runnable, so run executes on the pool
 * thread. The name set in the constructor applies only when the object is started as its own
 * thread.
 */
public class CrashCachedLogThread extends Thread implements Runnable {

	private static String threadName = "crash_cached_log";

	private Context context;

	private BaseBean baseBean;

	private BugCachedDao cachedDao;

	private DatagramManager jsonManager;

	private String path;

	private InfosJsonBiz infosJsonBiz;

	public CrashCachedLogThread(Context context, BaseBean baseBean, String path) {
		setName(CrashCachedLogThread.threadName);
		this.context = context;
		this.baseBean = baseBean;
		this.path = path;
		cachedDao = BugCachedDao.getInstance(context);
		infosJsonBiz = new InfosJsonBiz(context);
		jsonManager = new DatagramManager(context);
	}

	@Override
	public void run() {
		Logger.D(CrashCachedLogThread.class, "|%s| thread is running",
				CrashCachedLogThread.threadName);
		try {
			// if network is not connected, wait for next time
			if (!NetworkUtils.isNetwrokConnected(context)) {
				Logger.D(CrashCachedLogThread.class,
						"Network is not connected, waiting for next time");
			} else {
				// Wait until the info has been processed,
				// then send all cached logs
				while (!baseBean.isOverInfo()) {
					Logger.D(CrashCachedLogThread.class, "sleep info exe 500ms");
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
						Thread.currentThread().interrupt();
						return;
					}
				}
				// Only records still in STATE_INIT are fetched, so records already marked sent are
				// skipped.
				List<CachedLog> cachedLogs = cachedDao.findByColCond("_state=?",
						new String[] { String.valueOf(BugCachedDao.STATE_INIT) });
				for (int i = 0; i < cachedLogs.size(); i++) {
					CachedLog cachedLog = cachedLogs.get(i);
					// This loop marks nothing itself, so a record whose content fails to parse
					// returns false and stays in STATE_INIT for a later run.
					sendCachedLogs(cachedLog);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void sendCachedLogSuccess(long id) {
		try {
			cachedDao.updateStateById(id, BugCachedDao.STATE_SENDED);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses the stored content as crash JSON, builds infos JSON from the bean, wraps both through
	 * DatagramManager twice and posts the final string. It returns false only on JSONException.
	 * Other exceptions, such as a null handler, reach run's catch and stop the remaining records.
	 */
	public boolean sendCachedLogs(CachedLog cachedLog) {
		try {
			JSONObject crashJson = new JSONObject(cachedLog.getContent());
			JSONObject infosJson = infosJsonBiz.generateInfos(baseBean);
			JSONObject requestJson = jsonManager.generate(baseBean, infosJson,
					null, crashJson);
			JSONObject data = jsonManager.generate(requestJson);
			Handler handler = baseBean.getHandler();
			Message message = handler.obtainMessage();
			message.what = ModuleDataManager.DataType.DATA_BUG;
			message.obj = data.toString();
			Bundle bundle = new Bundle();
			// The record id goes under the key cachedLogId; it is the same id that
			// sendCachedLogSuccess takes.
			bundle.putLong("cachedLogId", cachedLog.getId());
			message.setData(bundle);
			handler.sendMessage(message);
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}
}
