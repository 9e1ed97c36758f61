/*
 * Holds an item id with its comment and like counts, all kept as strings, so any arithmetic on the
 * counts needs parsing first.
 */
package com.belvaren.modle;

import java.io.Serializable;

/**
 * Comment (c_num) and like (p_num) counts of one item.
 */
public class CommentsCountBean implements Serializable {
    private String nid;
    private String c_num;
    private String p_num;

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getC_num() {
        return c_num;
    }

    public void setC_num(String c_num) {
        this.c_num = c_num;
    }

    public String getP_num() {
        return p_num;
    }

    public void setP_num(String p_num) {
        this.p_num = p_num;
    }
}
