package com.belvaren.modle.event;

/**
 * New text size of the news pages.
 */
public class FontSizeEvent {
    private int fontSize;

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }
}
