package com.rc.info.bean;

import java.util.Map;

/**
 * Plain data holder for the collected device and app values. Apart from isVpn, every scalar is
 * kept as a String. Time, battery and brightness values arrive already formatted, and no format is
 * enforced here.
 */
public class DeviceSoftWareBean {
    private String userId;
    private String currUserId;
    private String localIp;
    private String netIp;
    private String bootTime;//开机时间
    private String currentTime;//当前时间
    private String runningTime;//运行时间
    private String appPackage;//app包名
    private String appName;//应用名
    private String appVersionName;//app版本名
    /**
     * setAppPermission stores the given array itself, and getAppPermission returns that same
     * array. Changes made by the caller show up in this bean.
     */
    private String[] appPermission;//app权限集合
    private String networkInfo;//网络信息
    private String installTime;//app安装时间
    /**
     * The map is held by reference in the same way as appPermission.
     */
    private Map<String, String> app;//app基本信息
    private String batteryLevel;//电量
    private String batteryTemperature;//电池温度
    private String chargeStatus;//充电状态
    private String countryCode;//国家代码
    private String systemBrightness;//手机屏幕亮度
    private String locationProviderEnabled;//定位服务是否开启
    private boolean isVpn;//是否是vpn


    /**
     * isVpn()/setVpn() follow the JavaBeans boolean convention, so the bean property is named
     * "vpn" and not "isVpn".
     */
    public boolean isVpn() {
        return isVpn;
    }

    public void setVpn(boolean vpn) {
        isVpn = vpn;
    }

    public String getLocationProviderEnabled() {
        return locationProviderEnabled;
    }

    public void setLocationProviderEnabled(String locationProviderEnabled) {
        this.locationProviderEnabled = locationProviderEnabled;
    }

    public String getSystemBrightness() {
        return systemBrightness;
    }

    public void setSystemBrightness(String systemBrightness) {
        this.systemBrightness = systemBrightness;
    }

    public String getBatteryTemperature() {
        return batteryTemperature;
    }

    public void setBatteryTemperature(String batteryTemperature) {
        this.batteryTemperature = batteryTemperature;
    }

    public String getChargeStatus() {
        return chargeStatus;
    }

    public void setChargeStatus(String chargeStatus) {
        this.chargeStatus = chargeStatus;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getInstallTime() {
        return installTime;
    }

    public void setInstallTime(String installTime) {
        this.installTime = installTime;
    }

    public String getBootTime() {
        return bootTime;
    }

    public void setBootTime(String bootTime) {
        this.bootTime = bootTime;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public String getRunningTime() {
        return runningTime;
    }

    public void setRunningTime(String runningTime) {
        this.runningTime = runningTime;
    }

    public String getNetIp() {
        return netIp;
    }

    public void setNetIp(String netIp) {
        this.netIp = netIp;
    }

    public String getLocalIp() {
        return localIp;
    }

    public void setLocalIp(String localIp) {
        this.localIp = localIp;
    }

    public String[] getAppPermission() {
        return appPermission;
    }

    public void setAppPermission(String[] appPermission) {
        this.appPermission = appPermission;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public String getNetworkInfo() {
        return networkInfo;
    }

    public void setNetworkInfo(String networkInfo) {
        this.networkInfo = networkInfo;
    }

    public Map<String, String> getApp() {
        return app;
    }

    public void setApp(Map<String, String> app) {
        this.app = app;
    }

    public String getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(String batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Kept separately from userId. Each one is set only through its own setter.
     */
    public String getCurrUserId() {
        return currUserId;
    }

    public void setCurrUserId(String currUserId) {
        this.currUserId = currUserId;
    }
}
