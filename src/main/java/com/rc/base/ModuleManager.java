/*
 * Builds a shared BaseBean from the context and data bean and parses the data and HTTP
 * configuration up front. On its own looper thread it then parses the module configuration,
 * initializes RcHelper and runs the configured main values through a PipilineManager. The done
 * flag gates the public queries, so addSchedule and getData give false or null until that thread's
 * setup has finished without an exception. start must be called first, because the data cache
 * getData reads lives in the thread's ModuleDataManager.
 */
package com.rc.base;

import android.content.Context;
import android.os.Looper;

import com.rc.RcHelper;
import com.rc.auth.Auther;
import com.rc.cmpt.rules.Value;
import com.rc.config.Configeration;
import com.rc.detection.DetectionModule;

import java.util.List;

/**
 * 功能模块管理类
 * 1. 配置模块初始化
 * 2. 线程管理
 *
 */
public class ModuleManager {

    private Context context;
    private BaseBean baseBean;
    private Auther auther;
    private Configeration configeration;
    private PipilineManager modulePipiline;
    private List<Value> mainValues;

    /**
     * Set to true only by the loop thread, after the whole pipeline run returns; it stays false if
     * any setup step throws.
     */
    private boolean done;
    private LoopThread loopThread;

    public BaseBean getBaseBean() {
        return baseBean;
    }

    public ModuleManager(Context context, DataBean dataBean, Auther auther) {
        this.context = context;
        this.auther = auther;

        baseBean = new BaseBean();
        baseBean.setContext(context);
        baseBean.setDataBean(dataBean);

        // Data and HTTP configuration are parsed here on the caller's thread; the module
        // configuration is parsed later on the loop thread.
        configeration = configeration();
    }

    private Configeration configeration() {
        Configeration configeration = new Configeration(context, baseBean);
        configeration.parseDataConfigeration(context);
        configeration.parseHttpConfigeration(context);
        return configeration;
    }

    public void start() {
        loopThread = new LoopThread();
        loopThread.start();
    }

    private void stop() {

    }

    /**
     * Delegates to the first DetectionModule found in mainValues. Returns false when setup isn't
     * done or no main value is a DetectionModule.
     */
    public boolean addSchedule() {
        if (done) {
            DetectionModule dm = null;
            for (Value v : mainValues) {
                if (v instanceof DetectionModule) {
                    dm = (DetectionModule) v;
                    break;
                }
            }
            if (dm != null) {
                return dm.addSchedule();
            }
        }
        return false;
    }

    public boolean isDone() {
        return done;
    }

    /**
     * Returns null until setup is done. 'I', 'D', 'B' and 'A' map to cache keys 1, 2, 3 and 5.
     * Any other letter looks up key -1.
     */
    public String getData(char moduleName) {
        if (!done)
            return null;
        int flag = -1;
        switch (moduleName) {
            case 'I':
                flag = ModuleDataManager.DataType.DATA_INFO;
                break;
            case 'D':
                flag = ModuleDataManager.DataType.DATA_DETECTION;
                break;
            case 'B':
                flag = ModuleDataManager.DataType.DATA_BUG;
                break;
            case 'A':
                flag = ModuleDataManager.DataType.DATA_BEHAVIOR;
                break;
        }
        // When done is true, initHandler has already run, so mdm is set here.
        return loopThread.mdm.getModuleDataCache().get(flag);
    }

    public class LoopThread extends Thread {
        public ModuleDataManager mdm;

        @Override
        public void run() {
            // The looper is prepared so the thread can end in Looper.loop. initHandler runs before
            // the try, so the data manager and the bean's handler exist even if configuration
            // fails.
            Looper.prepare();
            initHandler();

            try {
                configeration.parseModuleConfigeration(context);
                RcHelper.init(baseBean);

                modulePipiline = new PipilineManager(configeration);
                mainValues = configeration.getMainValues();
                modulePipiline.addValues(mainValues);
                modulePipiline.process(baseBean);

                // Any exception above skips this line, leaving done false, and the thread still
                // enters its loop.
                done = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Blocks this thread on its message queue; run returns only if the looper quits.
            Looper.loop();
        }

        private void initHandler() {
            mdm = new ModuleDataManager(baseBean);
            mdm.start();
            baseBean.setHandler(mdm.getHandler());
        }
    }

}
