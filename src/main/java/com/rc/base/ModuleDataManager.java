/*
 * Receives module results as Handler messages, where msg.what picks the DataType and msg.obj
 * carries the payload. It caches the latest payload for each type and, unless data processing is
 * switched off, hands it to an IDataProcess and updates the shared BaseBean. getHandler returns
 * null until start runs. start must be called on a thread with a Looper, because the no-argument
 * Handler constructor binds to the current thread's Looper.
 */
package com.rc.base;

import android.os.Handler;
import android.os.Message;

import com.rc.RcHelper;
import com.rc.base.dataprocess.HttpDataProcess;
import com.rc.base.dataprocess.IDataAnalyse;
import com.rc.base.dataprocess.IDataParam;
import com.rc.base.dataprocess.IDataProcess;
import com.rc.bugprover.CrashCachedLogThread;

import java.util.HashMap;
import java.util.Map;

public class ModuleDataManager {
    private BaseBean baseBean;
    private Handler handler;
    private IDataProcess defaultProcess;
    /**
     * Keyed by DataType and holding only the newest payload for each type; it is filled even when
     * processing is switched off.
     */
    private Map<Integer, String> moduleDataCache;

    public ModuleDataManager(BaseBean baseBean) {
        this.moduleDataCache = new HashMap<>();
        this.baseBean = baseBean;
        defaultProcess = new HttpDataProcess();
    }

    public static class DataType {
        public static final int DATA_INFO = 0x01;
        public static final int DATA_DETECTION = 0x02;
        public static final int DATA_BUG = 0x03;
        public static final int DATA_TOAST = 0x04;
        public static final int DATA_BEHAVIOR = 0x05;
    }

    public void start() {

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int type = msg.what;
                // String.valueOf turns a null obj into the text "null", so the processor never
                // receives a null payload.
                String data = String.valueOf(msg.obj);
                moduleDataCache.put(type, data);
                if (!baseBean.getDataBean().getOpenDataProcess().equals("0")) {

                    IDataProcess process = baseBean.getDataBean().getProcess();
                    if (process == null)
                        process = defaultProcess;
                    // Processors that implement IDataParam receive the BaseBean before every
                    // message is handled.
                    if (process instanceof IDataParam)
                        ((IDataParam) process).setBean(baseBean);

                    boolean notSaveToDB = false;
                    long timeStamp = 0;
                    switch (type) {
                        case DataType.DATA_INFO:
                            if (baseBean.isStopAtferProcess())
                                return;
                            // There are three outcomes. A returned id becomes the device id. With
                            // no id and controlUniqueId "0", the device id is set to empty.
                            // Otherwise the stop flag is raised, which makes later info,
                            // detection, crash and behavior messages return early.
                            String uuid = process.data_info(data);
                            if (uuid != null)
                                baseBean.getInfosBean().getDeviceHardWareBean().setDeviceId(uuid);
                            else if (baseBean.getDataBean().getControlUniqueId().equals("0"))
                                baseBean.getInfosBean().getDeviceHardWareBean().setDeviceId("");
                            else {
                                // Goes through InfosBean's back-reference, which is the BaseBean
                                // passed to its constructor.
                                baseBean.getInfosBean().getBaseBean().setStopAtferProcess(true);
                            }
                            baseBean.setOverInfo(true);
                            break;
                        case DataType.DATA_DETECTION:
                            if (baseBean.isStopAtferProcess())
                                return;
                            process.data_detection(data);
                            break;
                        case DataType.DATA_BUG:
                            if (baseBean.isStopAtferProcess())
                                return;
                            // When data_bug returns true, the cachedLogId from the message Bundle
                            // is passed to sendCachedLogSuccess; it is 0 if the sender put none.
                            notSaveToDB = process.data_bug(data);
                            if (notSaveToDB){
                                CrashCachedLogThread biz = new CrashCachedLogThread(baseBean.getContext(), baseBean, null);
                                timeStamp = msg.getData().getLong("cachedLogId");
                                biz.sendCachedLogSuccess(timeStamp);
                            }
                            break;
                        case DataType.DATA_TOAST:
                            // Toasts are shown even after the stop flag is set, because this case
                            // has no early return.
                            RcHelper.showToast(data);
                            break;
                        case DataType.DATA_BEHAVIOR:
                            if (baseBean.isStopAtferProcess())
                                return;
                            process.data_behavior(data);
                            break;
                    }

                    // The early returns above skip this call, but unknown message types still
                    // reach it.
                    if (process instanceof IDataAnalyse)
                        ((IDataAnalyse) process).data_analyse(type, data);
                }
            }
        };
    }

    public Handler getHandler() {
        return handler;
    }

    public Map<Integer, String> getModuleDataCache() {
        return moduleDataCache;
    }
}
