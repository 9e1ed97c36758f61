package com.belvaren.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.belvaren.modle.event.DayNightEvent;
import com.belvaren.utils.SPUtil;
import com.lidroid.xutils.HttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

/**
 * Base of the plain screens (welcome, settings, searches, topics): gives them the http client, the
 * settings and the image loader, and registers them with EventBus for their onEventMainThread
 * methods while they live.
 */
public abstract class MBaseActivity extends FragmentActivity {
    protected Activity activity;
    protected HttpUtils httpUtils;
    protected SPUtil spu;
    protected ImageLoader mImageLoader;
    private final JpushPriorityReceiver jpushBR = new JpushPriorityReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        httpUtils = new HttpUtils();
        spu = SPUtil.getInstance();
        mImageLoader = ImageLoader.getInstance();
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

    /** Registers the in-app push receiver ("jpushintent") at this priority. */
    public void setBRPriority(int num) {
        jpushBR.register(this, num);
    }

    public void unregistBR() {
        jpushBR.unregister(this);
    }
}
