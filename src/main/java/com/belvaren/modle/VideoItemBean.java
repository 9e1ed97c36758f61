/*
 * Holds the title, time and picture of one video entry as three plain strings.
 */
package com.belvaren.modle;

import java.io.Serializable;

/**
 * A video row.
 */
public class VideoItemBean implements Serializable {
    private String title;
    /**
     * A raw string, with no time format enforced or parsed here.
     */
    private String time;
    private String mainpic;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMainpic() {
        return mainpic;
    }

    public void setMainpic(String mainpic) {
        this.mainpic = mainpic;
    }
}
