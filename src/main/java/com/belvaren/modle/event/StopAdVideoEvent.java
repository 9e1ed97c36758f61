package com.belvaren.modle.event;

/**
 * Play or stop the ad video of the lists.
 */
public class StopAdVideoEvent {
    private boolean play;

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }
}
