package com.belvaren.modle.event;

/**
 * Show or hide the main screen's top bar.
 */
public class ShowOrHideMainTopEvent {
    private boolean show;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
