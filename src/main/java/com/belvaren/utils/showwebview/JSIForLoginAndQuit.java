package com.belvaren.utils.showwebview;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.belvaren.ui.activity.LoginActivity;
import com.belvaren.utils.SPUtil;

/**
 * JS object "loginorquit": a forum page asks the app to log in (opens the login screen) or to
 * log out (drops the stored user and broadcasts "com.belvaren.cms.quit", as the settings do).
 */
public class JSIForLoginAndQuit {
    private final Activity activity;

    public JSIForLoginAndQuit(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void gotoLogin() {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    @JavascriptInterface
    public void doQuit() {
        SPUtil.getInstance().setUser(null);
        activity.sendBroadcast(new Intent("com.belvaren.cms.quit"));
    }
}
