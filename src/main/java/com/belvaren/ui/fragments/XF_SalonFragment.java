/*
 * Loads the forum page in a WebView with script and DOM storage enabled, and connects its file
 * inputs to a system chooser. The chrome client keeps the WebView's callback in mUploadMessage and
 * starts the chooser from the host activity. The main screen then delivers the result through the
 * getter and setter.
 */
package com.belvaren.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvaren.ui.activity.MainActivity;

/**
 * The forum salon page. A file field of the page picks a file through the system chooser; the
 * main screen hands the picked file back through getmUploadMessage (request code 1900).
 */
public class XF_SalonFragment extends BaseFragment {
    private static final String SALON_URL = "https://forum.example/plugin.php?app=android&id=iwechat:mindex";
    private ValueCallback<Uri> mUploadMessage;

    /**
     * Read by the main screen when the chooser result arrives; the field is null until the page
     * first asks for a file.
     */
    public ValueCallback<Uri> getmUploadMessage() {
        return mUploadMessage;
    }

    public void setmUploadMessage(ValueCallback<Uri> mUploadMessage) {
        this.mUploadMessage = mUploadMessage;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        WebView web = new WebView(activity);
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setDomStorageEnabled(true);
        web.setWebViewClient(new WebViewClient());
        web.setWebChromeClient(new WebChromeClient() {
            // called by the WebView for <input type=file>
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                // The callback is kept before the chooser opens, because the result comes back
                // later in the activity, not here.
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                // A null or empty accept type falls back to any type.
                i.setType(acceptType == null || acceptType.isEmpty() ? "*/*" : acceptType);
                // The chooser is started on the host activity rather than on the fragment, so the
                // result reaches the activity's onActivityResult under FILECHOOSER_RESULTCODE.
                activity.startActivityForResult(Intent.createChooser(i, "选择文件"), MainActivity.FILECHOOSER_RESULTCODE);
            }
        });
        web.loadUrl(SALON_URL);
        return web;
    }
}
