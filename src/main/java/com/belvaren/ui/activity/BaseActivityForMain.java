package com.belvaren.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.belvaren.utils.SPUtil;
import com.lidroid.xutils.HttpUtils;

/**
 * Base of the screens that host tab fragments (main screen, newspaper, mailbox): an AppCompat
 * activity with the fragment manager, the settings and the http client. The main screen registers
 * with EventBus itself.
 */
public abstract class BaseActivityForMain extends AppCompatActivity {
    protected FragmentManager fm;
    protected SPUtil spu;
    protected HttpUtils httpUtils;
    private final JpushPriorityReceiver jpushBR = new JpushPriorityReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fm = getSupportFragmentManager();
        spu = SPUtil.getInstance();
        httpUtils = new HttpUtils();
    }

    /** Registers the in-app push receiver ("jpushintent") at this priority. */
    public void setBRPriority(int num) {
        jpushBR.register(this, num);
    }

    public void unregistBR() {
        jpushBR.unregister(this);
    }
}
