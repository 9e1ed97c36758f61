package com.belvaren.ui.activity;

/**
 * The user block {uid, mobile, name} that the complaints page receives (encrypted) in its URL.
 */
public class LhUser {
    private String uid;
    private String mobile;
    private String name;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }
}
