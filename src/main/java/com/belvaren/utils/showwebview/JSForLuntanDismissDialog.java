package com.belvaren.utils.showwebview;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.belvaren.custorm.CustomProgressDialog;

/**
 * JS object "dismisspdialog": the forum page calls dismissDialog() once it has loaded, which
 * closes the app's loading dialog.
 */
public class JSForLuntanDismissDialog {
    private final CustomProgressDialog dialog;

    public JSForLuntanDismissDialog(CustomProgressDialog dialog) {
        this.dialog = dialog;
    }

    @JavascriptInterface
    public void dismissDialog() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
}
