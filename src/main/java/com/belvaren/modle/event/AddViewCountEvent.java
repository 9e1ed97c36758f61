package com.belvaren.modle.event;

/**
 * New view count of the item at position in the list tid.
 */
public class AddViewCountEvent {
    private String tid;
    private int position;
    private String count;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
