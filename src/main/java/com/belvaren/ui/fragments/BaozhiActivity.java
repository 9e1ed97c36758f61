/*
 * Shows one web page in a pull-to-refresh WebView with pulling switched off. The page URL, the
 * header title and whether a share button appears arrive as intent extras. A WebViewClient and a
 * WebChromeClient drive a numeric progress bar, and on certain load failures they swap the WebView
 * for an error panel; tapping that panel reloads the original URL. Favicon requests are answered
 * from a bundled asset, and onPause/onResume are forwarded to the WebView through reflection. The
 * inner receiver reloads the starting URL whenever it receives a broadcast.
 */
package com.belvaren.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.velteto.R;
import com.velteto.wxapi.SharedUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.belvaren.ui.activity.BaseActivity;
import com.belvaren.utils.TUtils;
import com.lidroid.xutils.util.LogUtils;

import java.io.BufferedInputStream;
import java.lang.reflect.InvocationTargetException;

/**
 * 报纸
 */
public class BaozhiActivity extends BaseActivity {
    /**
     * A wrapper view; getRefreshableView returns the actual WebView that receives the settings,
     * clients and load calls.
     */
    private PullToRefreshWebView wv_wv;
    private NumberProgressBar wv_pb;
    private TextView titletv;
    private RelativeLayout sharelogo;
    /**
     * The starting address, reused by the error-panel retry and by LoginQuitBR; inside the
     * WebViewClient callbacks, the url parameter shadows this field.
     */
    private String url;
    private String title;
    private LinearLayout backimg;
    private RelativeLayout webview_error_rl;
    /**
     * Defaults to false when the extra is absent, which hides the share button.
     */
    private boolean showsharelogo = false;

    /**
     * Set by showErrorPage and cleared by hideErrorPage.
     */
    private boolean isError = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.baozhi_webview_layout);
        setBRPriority(11);

        Intent intent = getIntent();
        url = intent.getStringExtra("npurl");
        title = intent.getStringExtra("title");
        showsharelogo = intent.getBooleanExtra("showsharelogo", false);
        wv_wv = (PullToRefreshWebView) findViewById(R.id.wv_wv);
        wv_pb = (NumberProgressBar) findViewById(R.id.wv_pb);
        titletv = (TextView) findViewById(R.id.stitle_tv_content);
        sharelogo = (RelativeLayout) findViewById(R.id.newdetail_share);
        backimg = (LinearLayout) findViewById(R.id.news_detail_bak);
        webview_error_rl = (RelativeLayout) findViewById(R.id.webview_error_rl);
        titletv.setText(title);
        if (!showsharelogo) {
            sharelogo.setVisibility(View.GONE);
        } else {
            sharelogo.setVisibility(View.VISIBLE);
        }
        // This must run after the findViewById calls, because initEvent attaches listeners to the
        // fields filled there.
        initEvent();

        // Pull gestures never start a refresh, but the onRefreshComplete calls in the client
        // callbacks still reset the wrapper's state.
        wv_wv.setMode(PullToRefreshBase.Mode.DISABLED);
        WebSettings webSettings = wv_wv.getRefreshableView().getSettings();
        wv_wv.getRefreshableView().setHorizontalScrollBarEnabled(false);//水平不显示
        wv_wv.getRefreshableView().setVerticalScrollBarEnabled(false); //垂直不显示
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setUseWideViewPort(true);//自适应手机
        // Wide viewport plus overview mode and NARROW_COLUMNS scale the page to the screen width.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);

        wv_wv.getRefreshableView().setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning the default result lets the WebView follow links itself instead of
                // handing them to another app.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                wv_wv.onRefreshComplete();
                wv_pb.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                // Failed favicon and script subresources are only logged; every other request
                // shows the error panel only on 404, so a main-frame 500 shows nothing while a
                // failed sub-image 404 does.
                if (!request.isForMainFrame() && request.getUrl().getPath().endsWith("/favicon.ico")) {
                    LogUtils.e("favicon.ico 请求错误" + errorResponse.getStatusCode() + errorResponse.getReasonPhrase());
                } else if (!request.isForMainFrame() && request.getUrl().getPath().endsWith(".js")) {
                    LogUtils.e("js 请求错误" + errorResponse.getStatusCode() + errorResponse.getReasonPhrase());
                } else if (errorResponse.getStatusCode() == 404) {
                    showErrorPage();
                }

                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(final WebView view, WebResourceRequest request) {
                // A case-insensitive substring check; the bundled empty_favicon.ico is returned
                // with an image/png type and no encoding. If opening the asset throws, execution
                // falls through to null and the WebView fetches the request normally.
                if (request.getUrl().toString().toLowerCase().contains("/favicon.ico")) {
                    try {
                        return new WebResourceResponse("image/png", null, new BufferedInputStream(view.getContext().getAssets().open("empty_favicon.ico")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                return null;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                wv_wv.onRefreshComplete();
                wv_pb.setVisibility(View.GONE);
                // Only DNS, connection and timeout failures show the error panel; other error
                // codes just hide the progress bar.
                if (errorCode == WebViewClient.ERROR_HOST_LOOKUP || errorCode == WebViewClient.ERROR_CONNECT || errorCode == WebViewClient.ERROR_TIMEOUT) {
                    showErrorPage();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The WebViewClient default cancels the load on an SSL error, so only the refresh
                // state is reset here.
                super.onReceivedSslError(view, handler, error);
                wv_wv.onRefreshComplete();
            }
        });

        wv_wv.getRefreshableView().setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar is re-shown on each update and hidden above 95, so a value of 95 stays
                // visible and 96 hides it.
                wv_pb.setVisibility(View.VISIBLE);
                wv_pb.setProgress(newProgress);

                if (newProgress > 95) {
                    wv_pb.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // The alert text goes to TUtils.toast. Cancelling the result lets the script
                // continue, and returning true stops the WebView from showing its own dialog.
                TUtils.toast(message);
                result.cancel();
                return true;
            }
        });

        wv_wv.getRefreshableView().loadUrl(url);
    }

    private void initEvent() {
        sharelogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i("click share");
                String imgurl = null;
                // The WebView's current title and URL are shared, so after in-page navigation they
                // can differ from the starting url and title; the image URL is passed as null.
                SharedUtil.showShares(true, wv_wv.getRefreshableView().getTitle(), title, wv_wv.getRefreshableView().getUrl(), null, imgurl, BaozhiActivity.this, null);
                LogUtils.e("url---" + url);
            }
        });

        backimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow uses onBackPressed, which finishes the activity without walking
                // WebView history; canback reports whether that history exists.
                onBackPressed();
            }
        });

        webview_error_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideErrorPage();
            }
        });
    }

    private void hideErrorPage() {
        // The reload starts before the panel is hidden, and the WebView is shown again so progress
        // callbacks are visible.
        wv_wv.getRefreshableView().loadUrl(url);
        isError = false;
        webview_error_rl.setVisibility(View.GONE);
        wv_wv.setVisibility(View.VISIBLE);
    }

    /**
     * The WebView is set GONE rather than covered, so only the error panel is visible.
     */
    private void showErrorPage() {
        isError = true;
        webview_error_rl.setVisibility(View.VISIBLE);
        wv_wv.setVisibility(View.GONE);
    }

    public boolean canback() {
        return wv_wv.getRefreshableView().canGoBack();
    }

    @Override
    public void onPause() {
        try {
            // Looks up the public onPause on the WebView's runtime class; any reflection failure
            // is printed and the activity still pauses normally.
            wv_wv.getRefreshableView().getClass().getMethod("onPause")
                    .invoke(wv_wv.getRefreshableView(), (Object[]) null);

        } catch (IllegalAccessException | IllegalArgumentException
                | InvocationTargetException | NoSuchMethodException e) {

            e.printStackTrace();

        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Mirrors onPause, but runs after super.onResume.
            wv_wv.getRefreshableView().getClass().getMethod("onResume")
                    .invoke(wv_wv.getRefreshableView(), (Object[]) null);

        } catch (IllegalAccessException | IllegalArgumentException
                | InvocationTargetException | NoSuchMethodException e) {

            e.printStackTrace();

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregistBR();
    }

    public class LoginQuitBR extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Always reloads the starting url, not the page currently displayed.
            wv_wv.getRefreshableView().loadUrl(url);
        }
    }
}
