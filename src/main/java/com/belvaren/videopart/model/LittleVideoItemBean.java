/*
 * Holds one video's id, text, media links, counters, like flag and editor details as strings, each
 * with a plain getter and setter. It is Serializable, so a whole item can travel in an Intent or
 * Bundle. No field is checked or defaulted, so any of them may be null.
 */
package com.belvaren.videopart.model;

import java.io.Serializable;

/**
 * A video of the video list (SzVideo/getVideo); ispraise is "1" when the user liked it.
 */
public class LittleVideoItemBean implements Serializable {
    private String vid;
    private String title;
    private String mainpic;
    private String videourl;
    private String videotime;
    private String share_url;
    /**
     * Share, comment, like and collect counts are kept as text. Arithmetic on them needs a parse
     * such as Integer.parseInt, which throws on null, empty or non-numeric values.
     */
    private String sharenum;
    private String comcount;
    private String praisenum;
    /**
     * Compare as "1".equals(getIspraise()) so that a null flag reads as not liked instead of
     * throwing.
     */
    private String ispraise;
    private String collectnum;
    private String avatar_path;
    private String editorname;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMainpic() {
        return mainpic;
    }

    public void setMainpic(String mainpic) {
        this.mainpic = mainpic;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getVideotime() {
        return videotime;
    }

    public void setVideotime(String videotime) {
        this.videotime = videotime;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getSharenum() {
        return sharenum;
    }

    public void setSharenum(String sharenum) {
        this.sharenum = sharenum;
    }

    public String getComcount() {
        return comcount;
    }

    public void setComcount(String comcount) {
        this.comcount = comcount;
    }

    public String getPraisenum() {
        return praisenum;
    }

    /**
     * After a like, the new count must be written back as a string. For example, "12" becomes "13"
     * by parsing, adding one and calling String.valueOf.
     */
    public void setPraisenum(String praisenum) {
        this.praisenum = praisenum;
    }

    public String getIspraise() {
        return ispraise;
    }

    public void setIspraise(String ispraise) {
        this.ispraise = ispraise;
    }

    public String getCollectnum() {
        return collectnum;
    }

    public void setCollectnum(String collectnum) {
        this.collectnum = collectnum;
    }

    public String getAvatar_path() {
        return avatar_path;
    }

    public void setAvatar_path(String avatar_path) {
        this.avatar_path = avatar_path;
    }

    public String getEditorname() {
        return editorname;
    }

    public void setEditorname(String editorname) {
        this.editorname = editorname;
    }
}
