package com.belvaren.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.lidroid.xutils.HttpUtils;

/**
 * Base of the topic guide screen: the fragment manager and the http client.
 */
public abstract class SBaseActivity extends FragmentActivity {
    protected FragmentManager fm;
    protected HttpUtils httpUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fm = getSupportFragmentManager();
        httpUtils = new HttpUtils();
    }
}
