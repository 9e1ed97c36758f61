/*
 * Shows one web page whose address and header title arrive as the intent extras npurl and title,
 * inside a pull-to-refresh wrapper with pulling turned off. The WebViewClient hides the progress
 * bar when a load ends. On a 404 response, or on a host lookup, timeout or connection failure, it
 * swaps the page for a tap-to-retry overlay, and hideErrorPage reloads the starting address from
 * there. The WebChromeClient drives the number progress bar and turns JavaScript alerts into
 * toasts. The share button appears only when the showsharelogo extra is true, and both the back
 * control and the back key close the activity.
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

public class BaozhiDiy2Activity extends BaseActivity {
    private PullToRefreshWebView wv_wv;
    private TextView titletv;
    private RelativeLayout sharelogo;
    private LinearLayout backimg;
    private RelativeLayout webview_error_rl;
    private boolean isError = false;
    private NumberProgressBar wv_pb;
    /**
     * Starting address from the npurl extra, kept so the error overlay and the login broadcast
     * reload this page rather than whatever page is showing.
     */
    private String url;
    private String title;
    private boolean showsharelogo = false;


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
        // A missing extra leaves the share button hidden, since getBooleanExtra falls back to
        // false.
        if (!showsharelogo) {
            sharelogo.setVisibility(View.GONE);
        } else {

            sharelogo.setVisibility(View.VISIBLE);
        }
        initEvent();
        // Pulling is disabled, so the wrapper only hosts the WebView reached through
        // getRefreshableView.
        wv_wv.setMode(PullToRefreshBase.Mode.DISABLED);
        WebSettings webSettings = wv_wv.getRefreshableView().getSettings();
        wv_wv.getRefreshableView().setHorizontalScrollBarEnabled(false);//水平不显示
        wv_wv.getRefreshableView().setVerticalScrollBarEnabled(false); //垂直不显示
        webSettings.setJavaScriptEnabled(true);//支持JavaScript
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAppCacheEnabled(false);//是否使用缓存
        // File access is turned off, and so is access by file URLs to other files or origins.
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        wv_wv.getRefreshableView().setWebViewClient(new WebViewClient() {

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Defers to the default, which lets this WebView load every link itself.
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
                // Failed favicon and script subresources are only logged. The overlay appears only
                // for a 404 on anything else, including the main page, so a 500 on the main page
                // leaves that page in place.
                if (!request.isForMainFrame() && request.getUrl().getPath().endsWith("/favicon.ico")) {
                    LogUtils.e("favicon.ico 请求错误" + errorResponse.getStatusCode() + errorResponse.getReasonPhrase());
                } else if (!request.isForMainFrame() && request.getUrl().getPath().endsWith(".js")) {
                    LogUtils.e("js 请求错误" + errorResponse.getStatusCode() + errorResponse.getReasonPhrase());
                } else if (errorResponse.getStatusCode() == 404)
                    showErrorPage();
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // A favicon request gets the bundled asset.
                if (request.getUrl().toString().toLowerCase().contains("/favicon.ico")) {
                    try {
                        // The asset is labelled image/png with no encoding. If it cannot be
                        // opened, the exception is printed and execution falls through to the null
                        // below, so the favicon is fetched as usual.
                        return new WebResourceResponse("image/png", null, new BufferedInputStream(view.getContext().getAssets().open("empty_favicon.ico")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Null lets every other request go to the network as usual.
                return null;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                wv_wv.onRefreshComplete();
                wv_pb.setVisibility(View.GONE);
                // Only these three network failures bring up the overlay; any other error code
                // just ends the refresh and hides the bar.
                if (errorCode == WebViewClient.ERROR_HOST_LOOKUP || errorCode == WebViewClient.ERROR_TIMEOUT || errorCode == WebViewClient.ERROR_CONNECT) {
                    showErrorPage();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The default handling cancels the load; this override adds only the end of the
                // refresh state.
                super.onReceivedSslError(view, handler, error);
                wv_wv.onRefreshComplete();
            }
        });
        //设置进度回调
        wv_wv.getRefreshableView().setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar is shown on every step and hidden once progress passes 95, so 96 hides
                // it while 95 keeps it on screen.
                wv_pb.setVisibility(View.VISIBLE);
                wv_pb.setProgress(newProgress);
                if (newProgress > 95) {
                    wv_pb.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url,
                                     String message, JsResult result) {
                // The alert text becomes a toast, and cancel() releases the script waiting on the
                // alert. Returning true suppresses the WebView's own dialog.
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
                // Shares the title and URL the WebView currently shows, with the intent title as
                // the second text and a null image URL.
                SharedUtil.showShares(true, wv_wv.getRefreshableView().getTitle(), title, wv_wv.getRefreshableView().getUrl(), null, imgurl, BaozhiDiy2Activity.this, null);
                LogUtils.e("url---" + url);
            }
        });
        backimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        webview_error_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the overlay retries the starting address.
                hideErrorPage();
            }
        });
    }

    private void hideErrorPage() {
        // The reload starts before the overlay is hidden; if it fails the same way again, the
        // WebViewClient brings the overlay back.
        wv_wv.getRefreshableView().loadUrl(url);
        isError = false;
        webview_error_rl.setVisibility(View.GONE);
        wv_wv.setVisibility(View.VISIBLE);
    }

    private void showErrorPage() {
        isError = true;
        webview_error_rl.setVisibility(View.VISIBLE);
        wv_wv.setVisibility(View.GONE);
    }

    /**
     * Reports whether the WebView has history to go back to; onBackPressed does not consult it.
     */
    public boolean canback() {
        return wv_wv.getRefreshableView().canGoBack();
    }

    @Override
    public void onPause() {
        try {
            // The WebView is paused by reflection before super.onPause. Any failure is printed and
            // the activity still pauses.
            wv_wv.getRefreshableView().getClass().getMethod("onPause").invoke(wv_wv.getRefreshableView(), (Object[]) null);
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Closes the activity at once instead of stepping back through page history.
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Resumes the WebView by reflection after super.onResume, the reverse order of
            // onPause.
            wv_wv.getRefreshableView().getClass().getMethod("onResume").invoke(wv_wv.getRefreshableView(), (Object[]) null);
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录退出广播
     */
    public class LoginQuitBR extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads the starting address, not the page currently shown.
            wv_wv.getRefreshableView().loadUrl(url);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregistBR();
    }

}
