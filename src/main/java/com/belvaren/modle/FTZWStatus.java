package com.belvaren.modle;

/**
 * Whether the current tab is one of the web tabs (set by the fragments on MainActivity).
 */
public class FTZWStatus {
    private boolean status;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
