package com.belvaren.ui.activity;

import android.os.Bundle;

import com.belvaren.modle.event.DayNightEvent;

import de.greenrobot.event.EventBus;

/**
 * Base of the plain screens (welcome, settings, searches, topics): what BaseActivity gives, and
 * registered with EventBus for their onEventMainThread methods while they live.
 */
public abstract class MBaseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /** Follows a day/night switch with the window's brightness. */
    public void onEventMainThread(DayNightEvent event) {
        spu.changeAppBrightness(this, spu.getIsNight());
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
