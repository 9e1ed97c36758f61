/*
 * Holds one video tab's ids, title, type and style as strings. Because it is Serializable, it can
 * be put whole into an Intent or Bundle.
 */
package com.belvaren.videopart.model;

import java.io.Serializable;

/**
 * A video tab: type "1" is a video list, style "1" the list layout.
 */
public class LittleVideoChannelBean implements Serializable {
    private String id;
    private String title;
    /**
     * Type and style are text, so tests against "1" need equals, not ==. A null value fails such a
     * test.
     */
    private String type;
    private String style;
    private String tid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }
}
