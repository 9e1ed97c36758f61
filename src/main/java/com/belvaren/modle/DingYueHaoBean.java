/*
 * Carries one subscription account's fields. The adapters show avatar_path, nickname and desc, and
 * send did as the focusid of a follow request. HListViewAdapterForSubscribe passes the whole bean
 * as the Intent extra "bean", which Serializable allows.
 */
package com.belvaren.modle;

import java.io.Serializable;

/**
 * A subscription account (订阅号); isfocus is "1" when the user follows it.
 */
public class DingYueHaoBean implements Serializable {
    private String did;
    private String tid;
    private String nickname;
    private String desc;
    private String avatar_path;
    private String infoimg;
    /**
     * DingYueHaoListAdapter treats only "1" as followed, with null counting as not followed, and
     * writes "1" or "0" after a successful follow or unfollow.
     */
    private String isfocus;
    private String newsurl;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAvatar_path() {
        return avatar_path;
    }

    public void setAvatar_path(String avatar_path) {
        this.avatar_path = avatar_path;
    }

    public String getInfoimg() {
        return infoimg;
    }

    public void setInfoimg(String infoimg) {
        this.infoimg = infoimg;
    }

    public String getIsfocus() {
        return isfocus;
    }

    public void setIsfocus(String isfocus) {
        this.isfocus = isfocus;
    }

    public String getNewsurl() {
        return newsurl;
    }

    public void setNewsurl(String newsurl) {
        this.newsurl = newsurl;
    }
}
