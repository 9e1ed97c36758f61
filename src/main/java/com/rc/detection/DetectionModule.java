package com.rc.detection;

import android.content.Context;

import com.rc.base.BaseBean;
import com.rc.base.DetectionBean;
import com.rc.base.PipilineManager;
import com.rc.cmpt.rules.ValueBase;
import com.rc.config.Configeration;
import com.rc.detection.biz.DetectionHttpBiz;
import com.rc.utils.LocaleUtils;
import com.rc.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The Class DetectionModule.
 */
public class DetectionModule extends ValueBase {

	private static final SimpleDateFormat timeFormater = LocaleUtils.createSimpleDateFormat("HH:mm:ss:SSS");

	/**
	 * The fixed rate 1 module.
	 */
	private ScheduledFuture future;

	/** The manager. */
	private PipilineManager manager;

	/** The detection http biz. */
	private DetectionHttpBiz detectionHttpBiz;

	/** The detection bean. */
	private DetectionBean detectionBean;

	private ScheduledThreadPoolExecutor schedual;

	/**
	 * Instantiates a new detection module.
	 * 
	 * @param conf
	 *            the conf
	 */
	public DetectionModule(Configeration conf) {
		super(conf);
		manager = new PipilineManager(conf);
		manager.addValues(conf.getDetectionValues());
		// Five threads shared by the periodic detection task and the one-off scans queued by
		// addSchedule.
		schedual = new ScheduledThreadPoolExecutor(5);
	}

	/** The detection cache. */
	private DetectionBean detectionCache = null;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.rc.cmpt.rules.ValueBase#invokeModule(java.lang.Object)
	 */
	@Override
	public void invokeModule(Object base) {
		Logger.i("goto DetectionModule.invoke");
		BaseBean bean = (BaseBean) base;
		if (!bean.isStopBeforeProcess()) {
			final Context context = bean.getContext();
			detectionHttpBiz = new DetectionHttpBiz(context);
			detectionBean = new DetectionBean(base);
			// A fresh, empty cache means the first periodic comparison sees every detected value
			// as new.
			detectionCache = new DetectionBean();
			final DetectionScheduleRunnable task = new DetectionScheduleRunnable(detectionBean, detectionCache);
			// First run after 1 second, then getDtDelay seconds after each run ends. Fixed delay
			// means runs of this task never overlap. Each call to invokeModule replaces the bean,
			// cache, biz and future, and cancels the task of the call before.
			if (future != null) future.cancel(false);
			future = schedual.scheduleWithFixedDelay(task, 1, bean.getDataBean().getDtDelay(), TimeUnit.SECONDS);

		}

	}

	/**
	 * Queues one immediate scan with the current bean. Returns false until invokeModule has
	 * created that bean, which it skips when isStopBeforeProcess is set. The null cache is never
	 * read, because isScan short-circuits isSend.
	 */
	public boolean addSchedule() {

		boolean ret = true;
		if (schedual == null || detectionBean == null) {
			ret = false;
		} else {
			DetectionScheduleRunnable task = new DetectionScheduleRunnable(detectionBean, null, true);
			schedual.schedule(task, 0, TimeUnit.SECONDS);
		}

		return ret;
	}

	/**
	 * The Class DetectionScheduleRunnable.
	 */
	public class DetectionScheduleRunnable implements Runnable {
		
		/** The dt bean. */
		private DetectionBean dtBean;
		private DetectionBean dtCache;
		private boolean isScan;
		
		/**
		 * Instantiates a new detection schedule runnable.
		 *
		 * @param dtBean the dt bean
		 * @param dtCache the dt cache
		 */
		public DetectionScheduleRunnable(DetectionBean dtBean,DetectionBean dtCache){
			this(dtBean,dtCache,false);
		}
		
		/**
		 * Instantiates a new detection schedule runnable.
		 *
		 * @param dtBean the dt bean
		 * @param dtCache the dt cache
		 * @param isScan the is scan
		 */
		public DetectionScheduleRunnable(DetectionBean dtBean,DetectionBean dtCache,boolean isScan){
			this.dtBean = dtBean;
			this.dtCache = dtCache;
			this.isScan = isScan;
		}

		/* (non-Javadoc)
		 * @see java.lang.Runnable#run()
		 */
		public void run() {

			manager.process(dtBean);

			// Polls every 500 ms with no upper bound. An interrupt keeps the thread's interrupted
			// status and ends this run.
			while (!dtBean.getBaseBean().isOverInfo()) {
				Logger.i("DetectionModule.DetectionScheduleRunnable.run:sleep info exe 500ms");
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
					Thread.currentThread().interrupt();
					return;
				}
			}

			try {
				// Scans always send. Periodic runs send only when isSend reports a change, and
				// that call also updates the cache.
				if (isScan || new DetectionSend().isSend(dtCache, dtBean)) {
					detectionHttpBiz.sendDetectionInfos(dtBean, isScan);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.e("DetectionModule.DetectionScheduleRunnable.run:%s", e.getMessage());
			}

			Logger.d("tid name: %s", Thread.currentThread().getName());

			Logger.i("*************************** a beautiful split line *************************** ");
			
		}
		
	}

}
