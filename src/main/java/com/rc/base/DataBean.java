/*
 * Holds the host-supplied settings and identity strings for a session: project and app ids, SDK
 * and app versions, server, crypt settings, switches and a custom info map. Many switches are
 * Strings rather than booleans, and the shown code treats the value "0" as the off or plain case,
 * as with openDataProcess, controlUniqueId and ignoreHeaderPlatform. Unlike the other beans it has
 * no BaseBean link and is attached only through BaseBean.setDataBean.
 */
package com.rc.base;

import com.rc.base.dataprocess.IDataProcess;

import java.util.HashMap;
import java.util.Map;

public class DataBean {

    private String signMd5;

    private String projectName;
    private String cryptKey;
    private String dtAllowNull;
    private String dtSendCheck;

    private String infosAllowNull;
    private long initTime;
    private String[] dtSendFilter;
    private int cryptMode;
    /**
     * Gates all module result handling in ModuleDataManager: "0" skips processing, though results
     * are still cached there. It must be non-null once messages arrive, because equals is called
     * on it.
     */
    private String openDataProcess;
    private String openHttps;
    private long dtDelay;
    private String userId;
    /**
     * DatagramManager.generateHeader calls equals on this value, so it must be non-null before any
     * header is built. The value "0" adds the platform field to the header, and any other value
     * leaves it out.
     */
    private String ignoreHeaderPlatform;

    /**
     * ModuleDataManager reads this when the info result yields no device id: "0" sets an empty
     * device id and lets processing continue, while any other value sets the stop-after-process
     * flag. It must be non-null by then.
     */
    private String controlUniqueId;
    private String openOnlineConfig;

    /**
     * Stays null until the first setCustomInfos call, so getCustomInfos can return null.
     */
    private Map<String, String> customInfos;
    /**
     * Optional processor for module results; when it is null, ModuleDataManager falls back to its
     * own HttpDataProcess.
     */
    private IDataProcess process;

    private String sdkVer;
    private String platform;
    private String appVer;
    private String appId;
    private String server;

    public String getSignMd5() {
        return signMd5;
    }

    public void setSignMd5(String signMd5) {
        this.signMd5 = signMd5;
    }

    public String getDtAllowNull() {
        return dtAllowNull;
    }

    public void setDtAllowNull(String dtAllowNull) {
        this.dtAllowNull = dtAllowNull;
    }

    public String getDtSendCheck() {
        return dtSendCheck;
    }

    public void setDtSendCheck(String dtSendCheck) {
        this.dtSendCheck = dtSendCheck;
    }

    public Map<String, String> getCustomInfos() {
        return customInfos;
    }

    /**
     * Adds or replaces one entry, creating a HashMap on first use. A repeated key overwrites the
     * old value, and HashMap accepts null keys and values.
     */
    public void setCustomInfos(String key, String value) {
        if (customInfos == null) {
            customInfos = new HashMap<>();
        }
        this.customInfos.put(key, value);
    }

    public String getCryptKey() {
        return cryptKey;
    }

    public void setCryptKey(String cryptKey) {
        this.cryptKey = cryptKey;
    }

    public String getInfosAllowNull() {
        return infosAllowNull;
    }

    public void setInfosAllowNull(String infosAllowNull) {
        this.infosAllowNull = infosAllowNull;
    }

    public long getInitTime() {
        return initTime;
    }

    public void setInitTime(long initTime) {
        this.initTime = initTime;
    }

    public String[] getDtSendFilter() {
        return dtSendFilter;
    }

    public void setDtSendFilter(String[] dtSendFilter) {
        this.dtSendFilter = dtSendFilter;
    }

    public int getCryptMode() {
        return cryptMode;
    }

    public void setCryptMode(int cryptMode) {
        this.cryptMode = cryptMode;
    }

    public String getOpenDataProcess() {
        return openDataProcess;
    }

    public void setOpenDataProcess(String openDataProcess) {
        this.openDataProcess = openDataProcess;
    }

    public String getControlUniqueId() {
        return controlUniqueId;
    }

    public void setControlUniqueId(String controlUniqueId) {
        this.controlUniqueId = controlUniqueId;
    }

    public IDataProcess getProcess() {
        return process;
    }

    public void setProcess(IDataProcess process) {
        this.process = process;
    }

    public String getOpenHttps() {
        return openHttps;
    }

    public void setOpenHttps(String openHttps) {
        this.openHttps = openHttps;
    }

    public long getDtDelay() {
        return dtDelay;
    }

    public void setDtDelay(long dtDelay) {
        this.dtDelay = dtDelay;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIgnoreHeaderPlatform() {
        return ignoreHeaderPlatform;
    }

    public void setIgnoreHeaderPlatform(String ignoreHeaderPlatform) {
        this.ignoreHeaderPlatform = ignoreHeaderPlatform;
    }

    public String getOpenOnlineConfig() {
        return openOnlineConfig;
    }

    public void setOpenOnlineConfig(String openOnlineConfig) {
        this.openOnlineConfig = openOnlineConfig;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getAppVer() {
        return appVer;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public String getSdkVer() {
        return sdkVer;
    }

    public void setSdkVer(String sdkVer) {
        this.sdkVer = sdkVer;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }
}
