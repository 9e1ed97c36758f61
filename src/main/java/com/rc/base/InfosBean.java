/*
 * Links device hardware and software info beans to a BaseBean. The only constructor registers this
 * object on the given BaseBean, so every InfosBean can be reached from it.
 */
package com.rc.base;

import com.rc.info.bean.DeviceHardWareBean;
import com.rc.info.bean.DeviceSoftWareBean;

public class InfosBean {
    private BaseBean baseBean;

    /**
     * Needs a BaseBean argument: any other type throws ClassCastException, and null throws
     * NullPointerException.
     */
    public InfosBean(Object bean) {
        BaseBean base = (BaseBean) bean;
        this.baseBean = base;
        this.baseBean.setInfosBean(this);
    }

    public BaseBean getBaseBean() {
        return baseBean;
    }

    public void setBaseBean(BaseBean baseBean) {
        this.baseBean = baseBean;
    }

    /**
     * Both info beans are null until set; DatagramManager and ModuleDataManager read the hardware
     * bean.
     */
    private DeviceHardWareBean deviceHardWareBean;
    private DeviceSoftWareBean deviceSoftWareBean;

    public DeviceHardWareBean getDeviceHardWareBean() {
        return deviceHardWareBean;
    }

    public void setDeviceHardWareBean(DeviceHardWareBean deviceHardWareBean) {
        this.deviceHardWareBean = deviceHardWareBean;
    }

    public DeviceSoftWareBean getDeviceSoftWareBean() {
        return deviceSoftWareBean;
    }

    public void setDeviceSoftWareBean(DeviceSoftWareBean deviceSoftWareBean) {
        this.deviceSoftWareBean = deviceSoftWareBean;
    }
}
