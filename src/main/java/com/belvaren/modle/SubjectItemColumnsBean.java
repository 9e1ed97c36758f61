/*
 * Holds a column's id and display name as two strings, with no validation. Both stay null until
 * set.
 */
package com.belvaren.modle;

import java.io.Serializable;

/**
 * One column of a topic.
 */
public class SubjectItemColumnsBean implements Serializable {
    private String cid;
    private String cname;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }
}
