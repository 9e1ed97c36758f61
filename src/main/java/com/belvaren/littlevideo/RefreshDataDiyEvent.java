package com.belvaren.littlevideo;

import com.belvaren.modle.NewsBean;

/**
 * Tells the video grid of channel cid that an item changed.
 */
public class RefreshDataDiyEvent {
    private NewsBean bean;
    private String cid;

    public NewsBean getBean() {
        return bean;
    }

    public void setBean(NewsBean bean) {
        this.bean = bean;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}
