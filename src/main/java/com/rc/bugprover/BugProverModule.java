/*
 * Runs the bug-reporting step of a pipeline. On invoke it makes sure a crashlog folder exists
 * under the app's files directory, passes the bean through its own PipilineManager built from the
 * configured bug values, and, when the network is up, schedules a delayed CrashCachedLogThread to
 * upload stored logs. crashLogDir is static and shared: initCrashCacheDir sets it before
 * sendCachedLogs reads it. baseBean is kept from the last invoke and handed to the upload thread.
 */
package com.rc.bugprover;

import android.content.Context;

import com.rc.base.BaseBean;
import com.rc.base.PipilineManager;
import com.rc.cmpt.rules.ValueBase;
import com.rc.config.Configeration;
import com.rc.utils.FileUtils;
import com.rc.utils.Logger;
import com.rc.utils.NetworkUtils;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class BugProverModule extends ValueBase {

	private PipilineManager manager = null;

	private Context context;

	private BaseBean baseBean;

	private static long timeDelay = 2000;

	public static String crashLogDir;

	public BugProverModule(Configeration configeration) {
		super(configeration);
		manager = new PipilineManager(configeration);
		manager.addValues(configeration.getBugProverValues());
		context = configeration.getContext();
	}

	@Override
	public void invokeModule(Object object) {

		Logger.D(BugProverModule.class, "Module invoke");

		// Init bug cache dir
		BugProverModule.initCrashCacheDir(context);

		// object must be a BaseBean, and any other type throws ClassCastException here. The bean
		// is kept so sendCachedLogs can pass it to the upload thread.
		baseBean = (BaseBean) object;
		if (baseBean.isStopBeforeProcess()) {
			Logger.W(BugProverModule.class,
					"Origin response failed, module shutdown");
		} else {
			manager.process(object);
			if (NetworkUtils.isNetwrokConnected(context)) {
				Logger.D(BugProverModule.class,
						"Network is connected, send cached logs");
				sendCachedLogs();
			}
		}
	}

	/**
	 * Sets the static crashLogDir to <filesDir>/crashlog and creates that folder if it is missing.
	 * If getFilesDir returns null, crashLogDir keeps its earlier value, which is null on the first
	 * call. mkdir creates only the last path level.
	 */
	public static void initCrashCacheDir(Context context) {
		try {
			File cacheDir = context.getFilesDir();
			if (cacheDir == null) {
				Logger.W(BugProverModule.class, "Init files cache dir failed");
			} else {
				BugProverModule.crashLogDir = new File(cacheDir, "crashlog")
						.getAbsolutePath();
				if (!FileUtils.isFileExist(BugProverModule.crashLogDir)) {
					boolean isCreate = new File(BugProverModule.crashLogDir)
							.mkdir();
					if (isCreate) {
						Logger.D(BugProverModule.class,
								"Create bug cache dir success");
					} else {
						Logger.E(BugProverModule.class,
								"Create bug cache dir failed");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void sendCachedLogs() {
		Logger.D(BugProverModule.class,
				"Executors schedule: timeDelay=%s mills", timeDelay);
		// Each call creates a new single-thread scheduler, shut down once its one upload has run.
		// The upload starts timeDelay ms later (2000 by default).
		ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
		executor.schedule(
				new CrashCachedLogThread(context, baseBean,
						BugProverModule.crashLogDir), timeDelay,
				TimeUnit.MILLISECONDS);
		// By default shutdown does not cancel a delayed task that is already scheduled, so the
		// upload still runs after the delay and the pool thread then ends.
		executor.shutdown();
	}

}
