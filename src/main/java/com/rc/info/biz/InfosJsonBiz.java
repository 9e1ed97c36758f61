/*
 * Turns the base bean's InfosBean hardware and software beans into one flat JSON object, then adds
 * the DataBean's settings and its custom entries. Hardware goes first, then software, then
 * settings, then custom entries. Every value goes through JsonUtils.put2Json with one shared
 * allowNull flag. Only the permission list is written as an array, and all other values are passed
 * as text.
 */
package com.rc.info.biz;

import android.content.Context;

import com.rc.base.BaseBean;
import com.rc.base.BaseBiz;
import com.rc.base.DataBean;
import com.rc.base.InfosBean;
import com.rc.info.bean.DeviceHardWareBean;
import com.rc.info.bean.DeviceSoftWareBean;
import com.rc.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Builds the "information" section of a report from the collected device beans and the app's
 * own settings. Empty values are kept only when infosAllowNull is "1".
 */
public class InfosJsonBiz extends BaseBiz {

    public InfosJsonBiz(Context context) {
        super(context);
    }

    public JSONObject generateInfos(BaseBean baseBean) throws JSONException {
        JSONObject obj = new JSONObject();
        DataBean db = baseBean.getDataBean();
        // Only the exact string "1" makes allowNull true. Null, "0" or "true" all make it false.
        boolean allowNull = "1".equals(db.getInfosAllowNull());
        InfosBean ib = baseBean.getInfosBean();
        // The InfosBean, or either of its beans, may be null, and then that section is skipped
        // instead of failing.
        DeviceHardWareBean hw = ib == null ? null : ib.getDeviceHardWareBean();
        if (hw != null) {
            // Keys and values alternate, and put reads them in pairs. An odd length would throw
            // ArrayIndexOutOfBoundsException on the last key. Note that "ram" carries getMemsize
            // and "osversion" carries getVersion.
            String[] kv = {"imsi", hw.getImsi(), "imei", hw.getImei(), "bssid", hw.getBssid(), "mac", hw.getMac(),
                    "simid", hw.getSimid(), "usbid", hw.getUsbid(), "ram", hw.getMemsize(), "screensize", hw.getScreen(),
                    "model", hw.getModel(), "brand", hw.getBrand(), "phonenum", hw.getPhoneNumber(),
                    "bluetooth", hw.getBlueTooth(), "sn", hw.getSerialNumber(), "osversion", hw.getVersion(),
                    "board", hw.getBoard(), "display", hw.getDisplay(), "cpuabi", hw.getCpuAbi(),
                    "manufacturer", hw.getManufacturer(), "androidid", hw.getAndroidId(), "devicename", hw.getDeviceName()};
            put(obj, kv, allowNull);
        }
        DeviceSoftWareBean sw = ib == null ? null : ib.getDeviceSoftWareBean();
        if (sw != null) {
            // isVpn is a boolean, so it is turned into "1" or "0" here. The other values are sent
            // as the strings collected.
            String[] kv = {"localip", sw.getLocalIp(), "netip", sw.getNetIp(), "boottime", sw.getBootTime(),
                    "currenttime", sw.getCurrentTime(), "runningtime", sw.getRunningTime(), "package", sw.getAppPackage(),
                    "appname", sw.getAppName(), "appversion", sw.getAppVersionName(), "network", sw.getNetworkInfo(),
                    "installtime", sw.getInstallTime(), "battery", sw.getBatteryLevel(),
                    "batterytemp", sw.getBatteryTemperature(), "charge", sw.getChargeStatus(), "country", sw.getCountryCode(),
                    "brightness", sw.getSystemBrightness(), "location", sw.getLocationProviderEnabled(),
                    "vpn", sw.isVpn() ? "1" : "0"};
            put(obj, kv, allowNull);
            // requestedPermissions is null when the manifest requests none, and then no permission
            // key is written, whatever allowNull says.
            if (sw.getAppPermission() != null) {
                JSONArray perms = new JSONArray();
                for (String p : sw.getAppPermission()) perms.put(p);
                JsonUtils.put2Json(obj, "permission", perms, allowNull);
            }
        }
        // String.valueOf turns the init time into text and never yields null.
        put(obj, new String[]{"appver", db.getAppVer(), "projname", db.getProjectName(), "userid", db.getUserId(),
                "inittime", String.valueOf(db.getInitTime())}, allowNull);
        // Custom entries are written after every built-in key, under the same allowNull rule.
        if (db.getCustomInfos() != null) {
            for (Map.Entry<String, String> e : db.getCustomInfos().entrySet())
                JsonUtils.put2Json(obj, e.getKey(), e.getValue(), allowNull);
        }
        return obj;
    }

    /**
     * i steps by two, so kv[i] is a key and kv[i + 1] is its value.
     */
    private static void put(JSONObject obj, String[] kv, boolean allowNull) throws JSONException {
        for (int i = 0; i < kv.length; i += 2) JsonUtils.put2Json(obj, kv[i], kv[i + 1], allowNull);
    }
}
