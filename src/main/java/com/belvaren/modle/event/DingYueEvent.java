/*
 * Carries an account id and a flag that is true after following and false after leaving. The
 * fields default to null and false until set.
 */
package com.belvaren.modle.event;

/**
 * The user followed (dingyue) or left account did.
 */
public class DingYueEvent {
    private String did;
    private boolean dingyue;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public boolean isDingyue() {
        return dingyue;
    }

    public void setDingyue(boolean dingyue) {
        this.dingyue = dingyue;
    }
}
