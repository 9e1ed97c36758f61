/*
 * Given an InfosBean, fills a new DeviceHardWareBean from DeviceUtils, Build constants and the
 * Wi-Fi manager, then attaches it to the InfosBean. Through Once it copies the device id from the
 * saved bean, reads the stored sdkId, and creates and saves one when none is found. It then saves
 * the filled bean.
 */
package com.rc.info.value;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.rc.Library;
import com.rc.base.InfosBean;
import com.rc.cmpt.once.Once;
import com.rc.cmpt.rules.ValueBase;
import com.rc.config.Configeration;
import com.rc.info.bean.DeviceHardWareBean;
import com.rc.utils.DeviceUtils;
import com.rc.utils.Logger;
import com.rc.utils.ToolUtils;

/**
 * Collects the hardware identity into the InfosBean. The server id of the last run is kept as
 * rcid until the server answers; the SDK's device hash (sdkId) is made once and kept.
 */
public class DeviceHardWareValue extends ValueBase {

    public DeviceHardWareValue(Configeration configeration) {
        super(configeration);
    }

    @Override
    public void invokeModule(Object bean) {
        InfosBean infosBean = (InfosBean) bean;
        Context ctx = infosBean.getBaseBean().getContext();
        DeviceHardWareBean hw = new DeviceHardWareBean();
        hw.setImsi(DeviceUtils.getImsi(ctx));
        hw.setImei(DeviceUtils.getImei(ctx));
        // Any failure here, such as a null Wi-Fi service, sets "" so the rest of the collection
        // still runs.
        try {
            WifiManager wm = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            hw.setBssid(wm.getConnectionInfo().getBSSID());
        } catch (Exception e) {
            hw.setBssid("");
        }
        hw.setMac(DeviceUtils.getMac(ctx));
        hw.setSimid(DeviceUtils.getSimid(ctx));
        hw.setUsbid(DeviceUtils.getUsbid());
        hw.setMemsize(DeviceUtils.getMemTotal());
        hw.setScreen(DeviceUtils.getScreen(ctx));
        hw.setModel(Build.MODEL);
        hw.setBrand(Build.BRAND);
        hw.setPhoneNumber(DeviceUtils.getPhoneNumber(ctx));
        hw.setBlueTooth(DeviceUtils.getBlueTooth(ctx));
        hw.setSerialNumber(Build.SERIAL);
        hw.setVersion(Build.VERSION.RELEASE);
        hw.setBoard(Build.BOARD);
        hw.setDisplay(Build.DISPLAY);
        hw.setCpuAbi(DeviceUtils.getCpuAbi());
        hw.setManufacturer(Build.MANUFACTURER);
        hw.setAndroidId(DeviceUtils.getAndroidId(ctx));
        hw.setDeviceName(Build.PRODUCT);
        try {
            // The saved bean is read only when that tag exists, and only its device id is copied
            // into the new bean.
            if (Once.isExist(Once.IMPORT_INFO_DEVICE_TAG))
                hw.setDeviceId(((DeviceHardWareBean) Once.obtain(Once.THIS_APP_DEVICE)).getDeviceId());
            String sdkId = Once.obtain(Once.IMPORT_INFO_SDKID_TAG);
            // With no stored id, a new one is hashed from the identifiers plus System.nanoTime.
            // The time makes the value unrepeatable, so it cannot be rebuilt later and must be
            // saved.
            if (sdkId == null || sdkId.isEmpty()) {
                String hwSerial;
                // The native method may be missing. UnsatisfiedLinkError is an Error, not an
                // Exception, so the outer catch would not stop it.
                try {
                    hwSerial = Library.getHardwareSerialNumber();
                } catch (UnsatisfiedLinkError e) {
                    hwSerial = "";
                }
                // md5 of the pipe-joined fields gives 32 lowercase hex characters. An empty field
                // just leaves two pipes side by side.
                sdkId = ToolUtils.md5((hw.getAndroidId() + "|" + hwSerial + "|" + hw.getImei() + "|" + hw.getMac()
                        + "|" + hw.getManufacturer() + "|" + hw.getModel() + "|" + System.nanoTime()).getBytes());
                Once.save(Once.THIS_APP_SDKID, sdkId);
            }
            hw.setSdkId(sdkId);
            // This is saved after setSdkId, so the stored bean carries the sdkId. An exception
            // earlier in this block skips the save.
            Once.save(Once.THIS_APP_DEVICE, hw);
        } catch (Exception e) {
            Logger.e("DeviceHardWareValue.invokeModule:%s", e.toString());
        }
        // This runs even when the Once steps threw, so the InfosBean still gets the hardware
        // fields.
        infosBean.setDeviceHardWareBean(hw);
    }
}
