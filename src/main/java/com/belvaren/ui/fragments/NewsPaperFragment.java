/*
 * Sets up a WebView in code with script, wide viewport and zoom enabled, and loads the fixed paper
 * address. Its key listener sends back through the page history before the host activity sees the
 * key.
 */
package com.belvaren.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 数字报: the digital newspaper's current issue; pages open in place and the back key walks
 * back through them.
 */
public class NewsPaperFragment extends BaseFragment {
    private static final String PAPER_URL = "http://paper.newsportal.example/MB/index.html";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final WebView web = new WebView(activity);
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setUseWideViewPort(true);
        web.getSettings().setLoadWithOverviewMode(true);
        web.getSettings().setBuiltInZoomControls(true);
        // A plain WebViewClient makes tapped links load in this WebView instead of being handed to
        // another app.
        web.setWebViewClient(new WebViewClient());
        // The view must be focusable for its key listener to receive the back key.
        web.setFocusableInTouchMode(true);
        web.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of back is handled, and only while there is history; returning
                // false otherwise lets the activity handle back as usual.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && web.canGoBack()) {
                    web.goBack();
                    return true;
                }
                return false;
            }
        });
        web.loadUrl(PAPER_URL);
        return web;
    }
}
