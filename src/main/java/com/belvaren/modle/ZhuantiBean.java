/*
 * Holds a topic's id, title, description and photo as strings, together with its columns as a list
 * of SubjectItemColumnsBean. Serializing the topic carries its columns along, because
 * SubjectItemColumnsBean is Serializable too.
 */
package com.belvaren.modle;

import java.io.Serializable;
import java.util.List;

/**
 * A topic (专题) with its columns.
 */
public class ZhuantiBean implements Serializable {
    private String sid;
    private String title;
    private String desc;
    private String photo;
    /**
     * Null until set. The list is held by reference, so changes made through the getter change
     * this topic.
     */
    private List<SubjectItemColumnsBean> columns;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public List<SubjectItemColumnsBean> getColumns() {
        return columns;
    }

    public void setColumns(List<SubjectItemColumnsBean> columns) {
        this.columns = columns;
    }
}
