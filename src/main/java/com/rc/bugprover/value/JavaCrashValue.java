/*
 * Installs itself as the process-wide default uncaught-exception handler and starts an ANR monitor
 * when the module is invoked. On an uncaught throwable it turns the stack into text, wraps it with
 * the base bean and the current time into a crash record of type java, and passes it to the HTTP
 * helper for asynchronous sending. It then hands the crash to whatever handler was installed
 * before; if there was none, it shows the home screen and kills the process. invokeModule must run
 * before any crash, because it sets the base bean and captures the previous handler.
 */
package com.rc.bugprover.value;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.rc.base.BaseBean;
import com.rc.bugprover.bean.CrashDataBean;
import com.rc.bugprover.biz.AnrMonitorBiz;
import com.rc.bugprover.biz.CrashHttpBiz;
import com.rc.cmpt.rules.ValueBase;
import com.rc.config.Configeration;
import com.rc.utils.CrashUtils;
import com.rc.utils.DateUtils;
import com.rc.utils.Logger;

public class JavaCrashValue extends ValueBase implements Thread.UncaughtExceptionHandler {
    private Context context;
    private Thread.UncaughtExceptionHandler crashHandler;
    private CrashHttpBiz crashHttpBiz = null;
    private AnrMonitorBiz anrMonitorBiz = null;
    private BaseBean baseBean;

    public JavaCrashValue(Configeration configeration) {
        super(configeration);

        this.context = configeration.getContext();
        crashHttpBiz = new CrashHttpBiz(context);
    }

    @Override
    public void invokeModule(Object obj) {
        Logger.D(JavaCrashValue.class, "JavaCrashValue invoke");

        baseBean = (BaseBean) obj;
        // The previous default handler is captured before this object replaces it, so
        // uncaughtException can pass each crash on to it.
        crashHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);

        anrMonitorBiz = new AnrMonitorBiz(context, baseBean);
        anrMonitorBiz.start();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // A null throwable skips reporting but still reaches the hand-off step below.
        if (ex != null) {
            String cause = CrashUtils.throwable(ex);
            Logger.d("%s", cause);

            CrashDataBean crashDataBean = new CrashDataBean(baseBean);
            crashDataBean.setType("java")
                    .setTime(DateUtils.stampToDate(System.currentTimeMillis()))
                    .setThrowable(cause);
            // Only queues the report through the helper's asynchronous method; this handler does
            // not wait for it to finish.
            crashHttpBiz.asySendReportToServer(crashDataBean);
        }

        if (crashHandler != null) {
            crashHandler.uncaughtException(thread, ex);
        } else {
            // With no earlier handler, the home screen is launched first, then this process is
            // killed, then background processes for this package name are killed.
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            context.startActivity(home);

            Process.killProcess(Process.myPid());
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            am.killBackgroundProcesses(context.getPackageName());
        }
    }
}
