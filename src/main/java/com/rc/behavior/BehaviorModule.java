package com.rc.behavior;

import android.content.Context;

import com.rc.base.BaseBean;
import com.rc.behavior.bean.BehaviorBean;
import com.rc.behavior.biz.BehaviorBiz;
import com.rc.behavior.biz.BehaviorHttpBiz;
import com.rc.cmpt.rules.ValueBase;
import com.rc.config.Configeration;
import com.rc.utils.LocaleUtils;
import com.rc.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs behavior reporting for one BaseBean. Once invoked, it repeatedly collects closed behavior
 * chains and hands them to BehaviorHttpBiz.
 */
public class BehaviorModule extends ValueBase {
    private static final SimpleDateFormat timeFormater = LocaleUtils.createSimpleDateFormat("HH:mm:ss:SSS");
    private BehaviorBean behaviorBean;
    private BehaviorHttpBiz behaviorHttpBiz;
    private ScheduledFuture future;
    private ScheduledThreadPoolExecutor schedual = new ScheduledThreadPoolExecutor(5);

    public BehaviorModule(Configeration configeration) {
        super(configeration);
    }

    @Override
    public void invokeModule(Object bean) {
        Logger.i("goto BehaviroModule.invoke");
        BaseBean baseBean = (BaseBean) bean;
        // If processing was stopped before this module ran, no reporting task is scheduled.
        if (!baseBean.isStopBeforeProcess()) {
            Context context = baseBean.getContext();
            behaviorHttpBiz = new BehaviorHttpBiz(context);
            // Building BehaviorBean also stores it on the BaseBean, which is where BehaviorJsonBiz
            // reads it back.
            behaviorBean = new BehaviorBean(bean);
            BehaviorScheduleRunnable scheduleRunnable = new BehaviorScheduleRunnable(behaviorBean);
            // First run comes after 1 s, and each later run starts 5 s after the previous one
            // ends, so runs never overlap. Example: a run ending at 7 s means the next starts at
            // 12 s. A later call cancels the task of the call before.
            if (future != null) future.cancel(false);
            future = schedual.scheduleWithFixedDelay(scheduleRunnable, 1, 5, TimeUnit.SECONDS);
        }
    }

    public class BehaviorScheduleRunnable implements Runnable {
        private BehaviorBean bhBean;

        public BehaviorScheduleRunnable(BehaviorBean bhBean) {
            this.bhBean = bhBean;
        }

        @Override
        public void run() {
            // Waits in 500 ms steps until info collection is over, so the payload carries complete
            // infos. An interrupt keeps the thread's interrupted status and ends this run.
            while (!bhBean.getBaseBean().isOverInfo()) {
                Logger.i("BehaviorModule.BehaviorScheduleRunnable.run:sleep info exe 500ms");
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    return;
                }
            }
            BehaviorBiz behaviorBiz = null;
            try {
                behaviorBiz = BehaviorBiz.getInstance();
                List<BehaviorPipeline> chain = behaviorBiz.getSendChain(bhBean.getBaseBean());
                // Sends only when at least one closed chain was taken. getSendChain has already
                // removed those chains from the shared map.
                if (chain.size() > 0) {
                    bhBean.setChain(chain);
                    behaviorHttpBiz.sendBehaviorInfos(bhBean);
                }
            } catch (
                    Exception e) {
                e.printStackTrace();
                Logger.e("BehaviorModule.invokeModule:%s", e.getMessage());
            }

            Logger.d("tid name: %s", Thread.currentThread().getName());

            Logger.i("*************************** a beautiful split line *************************** ");
        }
    }


}
