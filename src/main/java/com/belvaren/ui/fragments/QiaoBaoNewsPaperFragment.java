package com.belvaren.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The newspaper page of the video tabs: the paper's front page in a WebView, loaded when the tab
 * is first shown; a tapped article opens in the newspaper reader (BaozhiActivity).
 */
public class QiaoBaoNewsPaperFragment extends NewsBaseFragment {
    private static final String PAPER_URL = "https://static.newsportal.example/newspaper/qiaobao/index.html";
    private WebView webView;
    private boolean loaded;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent(activity, BaozhiActivity.class);
                intent.putExtra("npurl", url);
                intent.putExtra("title", "报纸");
                startActivity(intent);
                return true;
            }
        });
        return webView;
    }

    @Override
    public void init() {
        if (!loaded && webView != null) {
            loaded = true;
            webView.loadUrl(PAPER_URL);
        }
    }
}
