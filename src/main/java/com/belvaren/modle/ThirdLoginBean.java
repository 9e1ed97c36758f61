/*
 * Carries the five string fields of an outside account between the sign-in step and whatever
 * builds the local user. Nothing is checked or converted, so gender keeps whatever coding the
 * sender used.
 */
package com.belvaren.modle;

import java.io.Serializable;

/**
 * A third-party sign-in's account fields.
 */
public class ThirdLoginBean implements Serializable {
    /**
     * This id is separate from UserBean's uid, and no field here links the two.
     */
    private String userid;
    private String gender;
    private String nickname;
    private String photo;
    private String third;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getThird() {
        return third;
    }

    public void setThird(String third) {
        this.third = third;
    }
}
