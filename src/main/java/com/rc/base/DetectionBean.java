/*
 * Stores the results of device and environment checks for one session: boolean threat flags, a
 * Wi-Fi proxy string, account and domain lists, GPS data, and maps named threats, deviceDistort,
 * gameHacker and sensitiveInfo. No check runs here; other code fills the fields through setters
 * and reads them back. The Object constructor links it to a BaseBean in both directions, while the
 * no-arg form stays unlinked. Flags default to false and every reference field to null until set.
 */
package com.rc.base;

import java.util.List;
import java.util.Map;

public class DetectionBean {

    private BaseBean baseBean;

    /**
     * All of these flags start false, so a check whose setter never ran cannot be told apart from
     * one set to false.
     */
    private boolean root;
    private boolean nativeHook;
    private boolean emulator;
    private boolean debuger;
    private boolean xposedCheck;
    private boolean xposedHijack;
    private boolean inject;
    private boolean multiApp;
    private boolean substrateCheck;
    private boolean tcpDump;
    private boolean screenShot;
    private boolean screenHijack;
    private boolean cache;
    private boolean repack;

    private String wifiProxy;
    private String[] accountArr;
    /**
     * Kept separate from DataBean's userId; setting either one leaves the other unchanged.
     */
    private String userId;

    private Map<String,String> threatsMap;
    /**
     * Unlike the other maps, each key here holds a String array rather than a single String.
     */
    private Map<String,String[]> deviceDistortMap;
    private Map<String,String> gameHackerMap;
    private Map<String,String> sensitiveInfoMap;

    private List<String> domainLst;
    /**
     * Values are typed Object, so readers must cast each entry to the type that was stored.
     */
    private Map<String, Object> gps;



    /**
     * The argument must be a BaseBean, or a ClassCastException follows; null throws on the set
     * call. Registering replaces any DetectionBean the BaseBean held before.
     */
    public DetectionBean(Object bean){
        BaseBean baseBean = (BaseBean) bean;
        this.baseBean = baseBean;
        this.baseBean.setDetectionBean(this);

    }

    /**
     * Leaves the bean unlinked; a later setBaseBean sets only this side and does not register the
     * bean on the BaseBean.
     */
    public DetectionBean(){
        this.baseBean = null;
    }

    public boolean isRepack() {
        return repack;
    }

    public void setRepack(boolean repack) {
        this.repack = repack;
    }

    public boolean isScreenHijack() {
        return screenHijack;
    }

    public void setScreenHijack(boolean screenHijack) {
        this.screenHijack = screenHijack;
    }

    public List<String> getDomainLst() {
        return domainLst;
    }

    public void setDomainLst(List<String> domainLst) {
        this.domainLst = domainLst;
    }

    public boolean isCache() {
        return cache;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }


    public Map<String, Object> getGps() {
        return gps;
    }

    public void setGps(Map<String, Object> gps) {
        this.gps = gps;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isSubstrateCheck() {
        return substrateCheck;
    }

    public void setSubstrateCheck(boolean substrateCheck) {
        this.substrateCheck = substrateCheck;
    }

    public String getWifiProxy() {
        return wifiProxy;
    }

    public void setWifiProxy(String wifiProxy) {
        this.wifiProxy = wifiProxy;
    }

    public boolean isTcpDump() {
        return tcpDump;
    }

    public void setTcpDump(boolean tcpDump) {
        this.tcpDump = tcpDump;
    }

    public boolean isScreenShot() {
        return screenShot;
    }

    public void setScreenShot(boolean screenShot) {
        this.screenShot = screenShot;
    }

    public boolean isRoot() {
        return root;
    }

    public void setRoot(boolean root) {
        this.root = root;
    }

    public boolean isNativeHook() {
        return nativeHook;
    }

    public void setNativeHook(boolean nativeHook) {
        this.nativeHook = nativeHook;
    }

    public boolean isMultiApp() {
        return multiApp;
    }

    public void setMultiApp(boolean multiApp) {
        this.multiApp = multiApp;
    }

    public boolean isXposedCheck() {
        return xposedCheck;
    }

    public void setXposedCheck(boolean xposedCheck) {
        this.xposedCheck = xposedCheck;
    }

    public boolean isXposedHijack() {
        return xposedHijack;
    }

    public void setXposedHijack(boolean xposedHijack) {
        this.xposedHijack = xposedHijack;
    }

    public boolean isInject() {
        return inject;
    }

    public void setInject(boolean inject) {
        this.inject = inject;
    }

    /**
     * Returns the stored map itself, so changes a caller makes show up in this bean.
     */
    public Map<String, String> getThreatsMap() {
        return threatsMap;
    }

    public void setThreatsMap(Map<String, String> threatsMap) {
        this.threatsMap = threatsMap;
    }

    public boolean isEmulator() {
        return emulator;
    }

    public void setEmulator(boolean emulator) {
        this.emulator = emulator;
    }

    public boolean isDebuger() {
        return debuger;
    }

    public void setDebuger(boolean debuger) {
        this.debuger = debuger;
    }

    public BaseBean getBaseBean() {
        return baseBean;
    }

    public void setBaseBean(BaseBean baseBean) {
        this.baseBean = baseBean;
    }

    public Map<String, String[]> getDeviceDistortMap() {
        return deviceDistortMap;
    }

    public void setDeviceDistortMap(Map<String, String[]> deviceDistortMap) {
        this.deviceDistortMap = deviceDistortMap;
    }

    public Map<String, String> getGameHackerMap() {
        return gameHackerMap;
    }

    public void setGameHackerMap(Map<String, String> gameHackerMap) {
        this.gameHackerMap = gameHackerMap;
    }

    public Map<String, String> getSensitiveInfoMap() {
        return sensitiveInfoMap;
    }

    public void setSensitiveInfoMap(Map<String, String> sensitiveInfoMap) {
        this.sensitiveInfoMap = sensitiveInfoMap;
    }

    /**
     * Returns the stored array itself, so writing to its elements changes this bean's data.
     */
    public String[] getAccountArr() {
        return accountArr;
    }

    public void setAccountArr(String[] accountArr) {
        this.accountArr = accountArr;
    }
}
