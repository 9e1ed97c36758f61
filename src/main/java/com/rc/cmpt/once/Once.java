/*
 * Static facade over one PersistedMap named RCInfo that holds SDK data: device hardware details,
 * configuration and an SDK id. initialise must be called before any other method, since every
 * method goes through the static map. The typed save flattens a device or config bean into a
 * key-value map, serializes it into one string and stores it under its tag. The typed obtain reads
 * that string back, parses it and builds a new bean; the SDK id is stored and returned as plain
 * text. The Tag and Option annotations restrict callers to the three declared constants at compile
 * time.
 */
package com.rc.cmpt.once;

import android.content.Context;
import android.support.annotation.IntDef;
import android.support.annotation.StringDef;

import com.rc.base.ConfigBean;
import com.rc.info.bean.DeviceHardWareBean;
import com.rc.utils.TransformUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

public class Once {
    private static PersistedMap infoMap;

    private Once() {
    }

    /**
     * 初始化保存容器
     */
    public static void initialise(Context context) {
        infoMap = new PersistedMap(context, "RCInfo");
    }

    /**
     * 查看是否存在
     */
    public static boolean isExist(@Tag String tag) {
        // An absent tag gives null, and a stored empty string is also treated as absent.
        String info = infoMap.get(tag);
        return info != null && !info.equals("");
    }


    /**
     * 保存信息
     */
    public static void save(@Option int option, Object source) {
        Map<String, String> map;
        String value;
        // The option decides both how source is cast and which tag receives the result; an option
        // outside the three constants stores nothing.
        if (option == THIS_APP_DEVICE) {
            /*设备信息*/
            DeviceHardWareBean deviceHardWareBean = (DeviceHardWareBean) source;
            map = new HashMap<>();
            map.put("deviceId", deviceHardWareBean.getDeviceId());
            map.put("imsi", deviceHardWareBean.getImsi());
            map.put("imei", deviceHardWareBean.getImei());
            map.put("bssid", deviceHardWareBean.getBssid());
            map.put("mac", deviceHardWareBean.getMac());
            map.put("simid", deviceHardWareBean.getSimid());
            map.put("usbid", deviceHardWareBean.getUsbid());
            map.put("memsize", deviceHardWareBean.getMemsize());
            map.put("screen", deviceHardWareBean.getScreen());
            map.put("model", deviceHardWareBean.getModel());
            map.put("brand", deviceHardWareBean.getBrand());
            map.put("phoneNumber", deviceHardWareBean.getPhoneNumber());
            map.put("blueTooth", deviceHardWareBean.getBlueTooth());
            map.put("serialNumber", deviceHardWareBean.getSerialNumber());
            map.put("version", deviceHardWareBean.getVersion());
            map.put("board", deviceHardWareBean.getBoard());
            map.put("display", deviceHardWareBean.getDisplay());
            map.put("cpuAbi", deviceHardWareBean.getCpuAbi());
            map.put("manufacturer", deviceHardWareBean.getManufacturer());
            map.put("androidId", deviceHardWareBean.getAndroidId());

            // The twenty device fields become one serialized string, so the whole record sits
            // under a single tag and is replaced as a unit.
            value = TransformUtils.transMapToString(map);
            infoMap.put(IMPORT_INFO_DEVICE_TAG, value);
        } else if (option == THIS_APP_CONFIG) {
            /*配置参数*/
            map = new HashMap<>();

            ConfigBean configBean = (ConfigBean) source;
            map.put("config", configBean.getConfig());
            map.put("version", configBean.getVersion());

            value = TransformUtils.transMapToString(map);
            infoMap.put(IMPORT_INFO_CONFIG_TAG, value);
        } else if (option == THIS_APP_SDKID) {
            // String.valueOf turns a null source into the text null instead of throwing.
            value = String.valueOf(source);
            infoMap.put(IMPORT_INFO_SDKID_TAG, value);
        }
    }

    /**
     * 保存单条信息
     */
    public static void save(@Tag String tag, String value) {
        // Stores the raw string without serialization, under any tag the caller passes.
        infoMap.put(tag, value);
    }

    /**
     * 读取信息
     */
    public static Object obtain(@Option int option) {
        Object result = null;
        String info;
        // Each branch builds a new bean from the parsed string; an option outside the three
        // constants returns null.
        if (option == THIS_APP_DEVICE) {
            info = obtain(IMPORT_INFO_DEVICE_TAG);
            Map<String, String> deviceInfo = TransformUtils.transStringToMap(info);
            DeviceHardWareBean deviceHardWareBean = new DeviceHardWareBean();
            result = deviceHardWareBean;

            deviceHardWareBean.setDeviceId(deviceInfo.get("deviceId"));
            deviceHardWareBean.setImsi(deviceInfo.get("imsi"));
            deviceHardWareBean.setImei(deviceInfo.get("imei"));
            deviceHardWareBean.setBssid(deviceInfo.get("bssid"));
            deviceHardWareBean.setMac(deviceInfo.get("mac"));
            deviceHardWareBean.setSimid(deviceInfo.get("simid"));
            deviceHardWareBean.setUsbid(deviceInfo.get("usbid"));
            deviceHardWareBean.setMemsize(deviceInfo.get("memsize"));
            deviceHardWareBean.setScreen(deviceInfo.get("screen"));
            deviceHardWareBean.setModel(deviceInfo.get("model"));
            deviceHardWareBean.setBrand(deviceInfo.get("brand"));
            deviceHardWareBean.setPhoneNumber(deviceInfo.get("phoneNumber"));
            deviceHardWareBean.setBlueTooth(deviceInfo.get("blueTooth"));
            deviceHardWareBean.setSerialNumber(deviceInfo.get("serialNumber"));
            deviceHardWareBean.setVersion(deviceInfo.get("version"));
            deviceHardWareBean.setBoard(deviceInfo.get("board"));
            deviceHardWareBean.setDisplay(deviceInfo.get("display"));
            deviceHardWareBean.setCpuAbi(deviceInfo.get("cpuAbi"));
            deviceHardWareBean.setManufacturer(deviceInfo.get("manufacturer"));
            deviceHardWareBean.setAndroidId(deviceInfo.get("androidId"));
        } else if (option == THIS_APP_CONFIG) {
            info = obtain(IMPORT_INFO_CONFIG_TAG);
            Map<String, String> configMap = TransformUtils.transStringToMap(info);
            ConfigBean configBean = new ConfigBean();
            result = configBean;

            configBean.setConfig(configMap.get("config"));
            configBean.setVersion(configMap.get("version"));
        } else if (option == THIS_APP_SDKID) {
            info = obtain(IMPORT_INFO_SDKID_TAG);
            // The SDK id comes back as the stored string, or null if it was never saved.
            result = info;
        }

        return result;
    }

    /**
     * 读取单条信息
     */
    public static String obtain(@Tag String tag) {
        return infoMap.get(tag);
    }

    /**
     * 删除单条信息
     */
    public static void clear(@Tag String tag) {
        // Removes the entry from both the in-memory map and the preferences.
        infoMap.remove(tag);
    }

    /**
     * 清除信息容器
     */
    public static void clearAll() {
        // Clears every entry in the store, not only the three tags.
        infoMap.clear();
    }


    /**
     * 常量名
     */
    @StringDef({IMPORT_INFO_DEVICE_TAG, IMPORT_INFO_CONFIG_TAG, IMPORT_INFO_SDKID_TAG})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Tag {
    }

    /**
     * 常量选项
     */
    @IntDef({THIS_APP_DEVICE, THIS_APP_CONFIG, THIS_APP_SDKID})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Option {
    }


    /**
     * 常量名
     */
    public static final String IMPORT_INFO_DEVICE_TAG = "DEVICE";
    public static final String IMPORT_INFO_CONFIG_TAG = "CONFIG";
    public static final String IMPORT_INFO_SDKID_TAG = "SDKID";


    /**
     * 选项常量
     */
    public static final int THIS_APP_DEVICE = 0;
    public static final int THIS_APP_CONFIG = 1;
    public static final int THIS_APP_SDKID = 2;
}
