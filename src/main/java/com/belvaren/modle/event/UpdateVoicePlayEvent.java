/*
 * Carries the list tid, the item's position and nid, and whether read-aloud is playing, all of
 * them strings except the flag.
 */
package com.belvaren.modle.event;

/**
 * Read-aloud state of item nid at position of list tid.
 */
public class UpdateVoicePlayEvent {
    private String tid;
    /**
     * A String here, unlike the int position in AddViewCountEvent, so any numeric use has to parse
     * it first.
     */
    private String position;
    private String nid;
    private boolean play;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }
}
