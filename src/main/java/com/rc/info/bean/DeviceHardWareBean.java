/*
 * Gathers the device's identifiers and hardware traits into one holder with a getter and setter
 * per field: telephony ids, network and Bluetooth addresses, memory, screen, build values, Android
 * id and device name. Every value is a String and defaults to null, so anything not collected
 * stays null and readers must check before use.
 */
package com.rc.info.bean;

/**
 * The device's hardware identity as collected at start. deviceId is the id the server issued
 * (header rcid); sdkId is the SDK's own device hash.
 */
public class DeviceHardWareBean {
    private String deviceId;
    private String imsi;
    private String imei;
    private String bssid;
    private String mac;
    private String simid;
    private String usbid;
    /**
     * Memory size and screen are text, not numbers, so their units and format are whatever the
     * collector wrote. Parse them with care.
     */
    private String memsize;
    private String screen;
    private String model;
    private String brand;
    /**
     * Like imei and imsi, this holds a personal identifier. The bean does no masking, so getters
     * return exactly what was set.
     */
    private String phoneNumber;
    private String blueTooth;
    private String serialNumber;
    private String version;
    private String board;
    private String display;
    private String cpuAbi;
    private String manufacturer;
    private String androidId;
    private String deviceName;
    private String sdkId;

    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }

    public String getImsi() { return imsi; }
    public void setImsi(String imsi) { this.imsi = imsi; }

    public String getImei() { return imei; }
    public void setImei(String imei) { this.imei = imei; }

    public String getBssid() { return bssid; }
    public void setBssid(String bssid) { this.bssid = bssid; }

    public String getMac() { return mac; }
    public void setMac(String mac) { this.mac = mac; }

    public String getSimid() { return simid; }
    public void setSimid(String simid) { this.simid = simid; }

    public String getUsbid() { return usbid; }
    public void setUsbid(String usbid) { this.usbid = usbid; }

    public String getMemsize() { return memsize; }
    public void setMemsize(String memsize) { this.memsize = memsize; }

    public String getScreen() { return screen; }
    public void setScreen(String screen) { this.screen = screen; }

    public String getModel() { return model; }
    public void setModel(String model) { this.model = model; }

    public String getBrand() { return brand; }
    public void setBrand(String brand) { this.brand = brand; }

    public String getPhoneNumber() { return phoneNumber; }
    public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }

    public String getBlueTooth() { return blueTooth; }
    public void setBlueTooth(String blueTooth) { this.blueTooth = blueTooth; }

    public String getSerialNumber() { return serialNumber; }
    public void setSerialNumber(String serialNumber) { this.serialNumber = serialNumber; }

    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }

    public String getBoard() { return board; }
    public void setBoard(String board) { this.board = board; }

    public String getDisplay() { return display; }
    public void setDisplay(String display) { this.display = display; }

    public String getCpuAbi() { return cpuAbi; }
    public void setCpuAbi(String cpuAbi) { this.cpuAbi = cpuAbi; }

    public String getManufacturer() { return manufacturer; }
    public void setManufacturer(String manufacturer) { this.manufacturer = manufacturer; }

    public String getAndroidId() { return androidId; }
    public void setAndroidId(String androidId) { this.androidId = androidId; }

    public String getDeviceName() { return deviceName; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }

    public String getSdkId() { return sdkId; }
    public void setSdkId(String sdkId) { this.sdkId = sdkId; }
}
