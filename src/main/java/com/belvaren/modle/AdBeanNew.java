/*
 * Holds the id, place and picture type of one ad slot, all as strings, so position has to be
 * parsed before it can index a list.
 */
package com.belvaren.modle;

import java.io.Serializable;

/**
 * An ad slot of a list: position is 1-based, pictype "1" or "2".
 */
public class AdBeanNew implements Serializable {
    private String adid;
    private String position;
    private String pictype;

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPictype() {
        return pictype;
    }

    public void setPictype(String pictype) {
        this.pictype = pictype;
    }
}
