/*
 * Describes a channel that can nest: childs holds sub-channels of the same type, so a whole
 * channel tree is one object graph.
 */
package com.belvaren.modle;

import java.io.Serializable;
import java.util.List;

/**
 * A news channel: tid is its id, cnname its name.
 */
public class NewsChannelBean implements Serializable {
    private String tid;
    private String cnname;
    /**
     * Null until set. A leaf channel may carry either null or an empty list here.
     */
    private List<NewsChannelBean> childs;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getCnname() {
        return cnname;
    }

    public void setCnname(String cnname) {
        this.cnname = cnname;
    }

    public List<NewsChannelBean> getChilds() {
        return childs;
    }

    public void setChilds(List<NewsChannelBean> childs) {
        this.childs = childs;
    }
}
