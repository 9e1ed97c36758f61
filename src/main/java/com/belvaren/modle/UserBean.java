/*
 * Holds the account as one serializable object: string profile fields, a token, and one BindInfo
 * object each for qqinfo, wbinfo and wxinfo. Because BindInfo is itself Serializable and nested,
 * the binding states serialize together with the profile. Each of the three may stay null unless
 * the server or a caller sets it, so readers need a null check before calling getIsbind.
 */
package com.belvaren.modle;

import java.io.Serializable;

/**
 * The signed-in user as the server sends it (SPUtil keeps it). logintype "2" is a third-party
 * sign-in; status "0" an unbound account; qqinfo, wbinfo and wxinfo tell whether each platform is
 * bound (isbind "1").
 */
public class UserBean implements Serializable {
    private String uid;
    private String username;
    private String nickname;
    private String mobile;
    private String desc;
    private String avatar_path;
    private String logintype;
    private String wsqloginurl;
    private String invitcode;
    private String status;
    /**
     * Stored inside the same bean as the profile, so anything that persists this user persists the
     * token with it.
     */
    private String token;
    /**
     * These three fields default to null and are read independently. One platform can be bound
     * while another is absent.
     */
    private BindInfo qqinfo;
    private BindInfo wbinfo;
    private BindInfo wxinfo;

    /**
     * Static, so it needs no enclosing UserBean and a JSON mapper can build it alone. It has to
     * stay Serializable, or serializing a UserBean that holds one throws NotSerializableException.
     */
    public static class BindInfo implements Serializable {
        private String isbind;

        public String getIsbind() {
            return isbind;
        }

        public void setIsbind(String isbind) {
            this.isbind = isbind;
        }
    }

    /**
     * The accessors are one-line pass-throughs. The editing screens call setUser after every
     * change so that the stored user picks the change up.
     */
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getAvatar_path() { return avatar_path; }
    public void setAvatar_path(String avatar_path) { this.avatar_path = avatar_path; }
    public String getLogintype() { return logintype; }
    public void setLogintype(String logintype) { this.logintype = logintype; }
    public String getWsqloginurl() { return wsqloginurl; }
    public void setWsqloginurl(String wsqloginurl) { this.wsqloginurl = wsqloginurl; }
    public String getInvitcode() { return invitcode; }
    public void setInvitcode(String invitcode) { this.invitcode = invitcode; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public BindInfo getQqinfo() { return qqinfo; }
    public void setQqinfo(BindInfo qqinfo) { this.qqinfo = qqinfo; }
    public BindInfo getWbinfo() { return wbinfo; }
    public void setWbinfo(BindInfo wbinfo) { this.wbinfo = wbinfo; }
    public BindInfo getWxinfo() { return wxinfo; }
    public void setWxinfo(BindInfo wxinfo) { this.wxinfo = wxinfo; }
}
