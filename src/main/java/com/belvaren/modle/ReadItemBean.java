/*
 * Pairs a heading with its body text as two strings. Nothing is checked, so either one may be null
 * until set.
 */
package com.belvaren.modle;

import java.io.Serializable;

/**
 * The text the read-aloud player speaks for one item.
 */
public class ReadItemBean implements Serializable {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
