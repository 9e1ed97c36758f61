/*
 * Carries one flag: true when night mode was selected and false for day. The accessor names keep
 * the field's m prefix.
 */
package com.belvaren.modle.event;

/**
 * Day/night mode switched.
 */
public class DayNightEvent {
    private boolean mFlagSelectNight;

    public boolean ismFlagSelectNight() {
        return mFlagSelectNight;
    }

    public void setmFlagSelectNight(boolean mFlagSelectNight) {
        this.mFlagSelectNight = mFlagSelectNight;
    }
}
