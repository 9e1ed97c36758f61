/*
 * Carries the closed pipelines picked for one send, together with the BaseBean they were collected
 * for.
 */
package com.rc.behavior.bean;

import com.rc.base.BaseBean;
import com.rc.behavior.BehaviorPipeline;

import java.util.List;

public class BehaviorBean {
    private List<BehaviorPipeline> chain;
    private BaseBean baseBean;

    public BehaviorBean(Object base) {
        BaseBean det = (BaseBean) base;
        baseBean = det;

        // Registers itself on the BaseBean so BehaviorJsonBiz can find it later through
        // baseBean.getBehaviorBean().
        det.setBehaviorBean(this);

    }

    public List<BehaviorPipeline> getChain() {
        return chain;
    }

    public void setChain(List<BehaviorPipeline> chain) {
        this.chain = chain;
    }

    public BaseBean getBaseBean() {
        return baseBean;
    }

    public void setBaseBean(BaseBean baseBean) {
        this.baseBean = baseBean;
    }
}
