package com.belvaren.modle;

import java.io.Serializable;

/**
 * A district channel.
 */
public class CityChannelBean implements Serializable {
    private String tid;
    private String cnname;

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
}
