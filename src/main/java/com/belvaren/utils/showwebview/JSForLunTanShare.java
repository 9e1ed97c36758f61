/*
 * Gives page JavaScript a doShare(title, url) call that opens the app's share UI for the host
 * activity, passing only the title and link.
 */
package com.belvaren.utils.showwebview;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.velteto.wxapi.SharedUtil;

public class JSForLunTanShare {
    private Activity context;

    public JSForLunTanShare(Activity context) {
        this.context = context;
    }

    /**
     * 分享
     */
    @JavascriptInterface
    public void doShare(String title, String url) {
        SharedUtil.showShares(true, title, null, url, null, null, context, null);
    }
}
