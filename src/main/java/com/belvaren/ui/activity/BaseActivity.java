package com.belvaren.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.belvaren.utils.SPUtil;
import com.lidroid.xutils.HttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Base of the content screens (account page, newspaper pages, albums, push routing): gives them the
 * fragment manager, the http client, the settings and the image loader. Screens that take events
 * register with EventBus themselves.
 */
public abstract class BaseActivity extends FragmentActivity {
    protected Activity activity;
    protected FragmentManager fm;
    protected HttpUtils httpUtils;
    protected SPUtil spu;
    protected ImageLoader mImageLoader;
    private final JpushPriorityReceiver jpushBR = new JpushPriorityReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        fm = getSupportFragmentManager();
        httpUtils = new HttpUtils();
        spu = SPUtil.getInstance();
        mImageLoader = ImageLoader.getInstance();
    }

    /** Registers the in-app push receiver ("jpushintent") at this priority. */
    public void setBRPriority(int num) {
        jpushBR.register(this, num);
    }

    public void unregistBR() {
        jpushBR.unregister(this);
    }
}
