/*
 * Carries one boolean flag, false until set, as an event object with a plain getter and setter.
 */
package com.belvaren.modle.event;

/**
 * 新闻详情播放
 */

public class StopVideoEvent {

    private  boolean isnews =false;

    public boolean isIsnews() {
        return isnews;
    }

    public void setIsnews(boolean isnews) {
        this.isnews = isnews;
    }
}
