/*
 * Holds the shared state of one SDK session: the configuration, data, info, detection, crash and
 * behavior beans, the Android context and handler, and three control flags. ConfigBean,
 * DetectionBean and InfosBean register themselves here from their Object constructors, so a
 * BaseBean must exist before any of them. DatagramManager reads it to build request headers, and
 * ModuleDataManager reads and updates it while handling module results. Every field starts null or
 * false until its setter runs.
 */
package com.rc.base;

import android.content.Context;
import android.os.Handler;

import com.rc.behavior.bean.BehaviorBean;
import com.rc.config.Configeration;

public class BaseBean {

    private ConfigBean configBean;
    private DataBean dataBean;
    private InfosBean infosBean;
    private DetectionBean detectionBean;
    private Configeration configeration;
    private BugProverBean bugProverBean;
    private BehaviorBean behaviorBean;
    private Context context;
    private Handler handler;

    /**
     * ModuleDataManager sets this to true when the info step returns no device id and
     * controlUniqueId is not "0". From then on that handler returns early for info, detection,
     * crash and behavior results.
     */
    private boolean stopAtferProcess;
    private boolean stopBeforeProcess;
    /**
     * ModuleDataManager sets this to true after it has handled an info result, whichever branch
     * set the device id.
     */
    private boolean isOverInfo;

    public BehaviorBean getBehaviorBean() {
        return behaviorBean;
    }

    public void setBehaviorBean(BehaviorBean behaviorBean) {
        this.behaviorBean = behaviorBean;
    }

    public boolean isOverInfo() {
        return isOverInfo;
    }

    public void setOverInfo(boolean overInfo) {
        isOverInfo = overInfo;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public boolean isStopAtferProcess() {
        return stopAtferProcess;
    }

    public void setStopAtferProcess(boolean stopAtferProcess) {
        this.stopAtferProcess = stopAtferProcess;
    }

    public ConfigBean getConfigBean() {
        return configBean;
    }

    public void setConfigBean(ConfigBean configBean) {
        this.configBean = configBean;
    }

    public boolean isStopBeforeProcess() {
        return stopBeforeProcess;
    }

    public void setStopBeforeProcess(boolean stopBeforeProcess) {
        this.stopBeforeProcess = stopBeforeProcess;
    }

    public DataBean getDataBean() {
        return dataBean;
    }

    public void setDataBean(DataBean dataBean) {
        this.dataBean = dataBean;
    }

    public InfosBean getInfosBean() {
        return infosBean;
    }

    public void setInfosBean(InfosBean infosBean) {
        this.infosBean = infosBean;
    }

    public DetectionBean getDetectionBean() {
        return detectionBean;
    }

    public void setDetectionBean(DetectionBean detectionBean) {
        this.detectionBean = detectionBean;
    }

    public BugProverBean getBugProverBean() {
        return bugProverBean;
    }

    public void setBugProverBean(BugProverBean bugProverBean) {
        this.bugProverBean = bugProverBean;
    }

    public Configeration getConfigeration() {
        return configeration;
    }

    public void setConfigeration(Configeration configeration) {
        this.configeration = configeration;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
