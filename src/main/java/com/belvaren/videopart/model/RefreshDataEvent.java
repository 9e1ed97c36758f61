package com.belvaren.videopart.model;

/**
 * Asks the video list of channel cid to refresh.
 */
public class RefreshDataEvent {
    private String cid;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}
