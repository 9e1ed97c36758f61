/*
 * Holds one complaint entry as seven strings: an id, the reported subject and place, two time
 * values and a state. Nothing is parsed, so callers compare type and status as strings, for
 * example "1".equals(getStatus()).
 */
package com.belvaren.modle;

import java.io.Serializable;

/**
 * A complaint (投诉爆料) row: type "1"/"2", status "-1"/"1".
 */
public class ZY_TsblBean implements Serializable {
    private String id;
    private String type;
    private String title;
    private String place;
    /**
     * Both time values are separate raw strings. Nothing here orders them, parses them or checks
     * that they agree.
     */
    private String time;
    private String createTime;
    /**
     * Holds "-1" as text, so a numeric comparison would first need Integer.parseInt.
     */
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
