package com.belvaren.modle.event;

/**
 * The main screen's top bar became visible or hidden.
 */
public class VisibleEvent {
    private boolean visible;

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
