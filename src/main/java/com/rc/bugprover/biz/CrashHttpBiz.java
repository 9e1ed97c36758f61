/*
 * Takes crash reports and passes them to CrashHttpThread, which writes them locally. The bean
 * overload works with either constructor. The native overload needs the BaseBean from the
 * two-argument constructor and builds a "native" report from a process name, a thread name and a
 * trace.
 */
package com.rc.bugprover.biz;

import android.content.Context;

import com.rc.base.BaseBean;
import com.rc.base.BaseBiz;
import com.rc.bugprover.bean.CrashDataBean;
import com.rc.utils.DateUtils;
import com.rc.utils.Logger;

import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

/**
 * 数据发送给服务器的业务类
 */
public class CrashHttpBiz extends BaseBiz {

	private CrashHttpThread httpThread;

	private Context context;

	private BaseBean baseBean;

	private static ReentrantLock lock = new ReentrantLock();

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文
	 */
	public CrashHttpBiz(Context context) {
		super(context);
		this.context = context;

	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文
	 * @param baseBean
	 *            baseBean
	 */
	public CrashHttpBiz(Context context, BaseBean baseBean) {
		super(context);
		this.context = context;
		this.baseBean = baseBean;
	}

	/**
	 * 将崩溃数据交给 CrashHttpThread 写入本地
	 * 
	 * @param crashDataBean
	 *            崩溃数据
	 * @return crashDataBean 不为空时返回 true
	 */
	public boolean asySendReportToServer(CrashDataBean crashDataBean)
			 {
		Logger.D(CrashHttpBiz.class, "Send report to server");
		boolean isSucc = false;
		if (crashDataBean != null) {
			try {
				// A new CrashHttpThread is made for each report, with null as its second argument.
				// Exceptions from writing are only printed, and true is still returned because the
				// result depends only on the bean being non-null.
				httpThread = new CrashHttpThread(context ,null);
				httpThread.writeToLocal(crashDataBean);
			} catch (Exception e) {
				e.printStackTrace();
			}
			isSucc = true;
		}
		return isSucc;
	}

	/**
	 * 上报 native 崩溃
	 * 
	 * @param ps
	 *            报错进程名
	 * @param tn
	 *            报错线程名
	 * @param trace
	 *            堆栈
	 * @return baseBean 为空时返回 false，否则同 asySendReportToServer(CrashDataBean)
	 */
	public boolean asySendReportToServer(String ps, String tn,
			String trace) {
		boolean isSucc = false;
		if (baseBean == null) {
			Logger.W(CrashHttpBiz.class, "context is null!");
		} else {
			CrashDataBean crashDataBean = new CrashDataBean(baseBean);
			crashDataBean
					.setType("native")
					.setTime(DateUtils.stampToDate(System.currentTimeMillis()));

			// The keys pname, tname and trace hold the arguments. If a put fails, the report is
			// still sent, possibly without its native trace.
			JSONObject jsonTrace = new JSONObject();
			try {
				jsonTrace.put("pname", ps);
				jsonTrace.put("tname", tn);
				jsonTrace.put("trace", trace);
				crashDataBean.setNdkTrace(jsonTrace);
			} catch (Exception e) {
				e.printStackTrace();
			}
			isSucc = this.asySendReportToServer(crashDataBean);
		}
		return isSucc;
	}

}
