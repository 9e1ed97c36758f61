/*
 * Opens the forum thread page in a WebView. When the current user has a login URL, that URL is
 * loaded first and the forum address follows once it finishes. startLogin registers three
 * JavaScript bridges, picks the first load and sets loadtimes, which onPageFinished reads to chain
 * the forum load once. Links to a host other than the forum's are handed to an outside viewer.
 * Otherwise the screen behaves as a plain web page: a progress bar fed by the WebChromeClient,
 * alerts shown as toasts, a tap-to-retry overlay on 404 responses and on lookup, timeout or
 * connection failures, an optional share button, and a back control that closes the activity.
 */
package com.belvaren.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.belvaren.custorm.CustomProgressDialog;
import com.belvaren.ui.activity.BaseActivity;
import com.belvaren.utils.TUtils;
import com.belvaren.utils.showwebview.JSForLunTanShare;
import com.belvaren.utils.showwebview.JSForLuntanDismissDialog;
import com.belvaren.utils.showwebview.JSIForLoginAndQuit;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.io.BufferedInputStream;
import java.lang.reflect.InvocationTargetException;

public class BaozhiDiyActivity extends BaseActivity {
    private PullToRefreshWebView wv_wv;
    private TextView titletv;
    private RelativeLayout sharelogo;
    private LinearLayout backimg;
    private RelativeLayout webview_error_rl;
    private boolean isError = false;
    private NumberProgressBar wv_pb;
    /**
     * Same address as forumurl. The error overlay and the login broadcast reload this field, while
     * forumurl is loaded at the end of onCreate, or after the login URL has finished.
     */
    private String url = "https://forum.example/plugin.php?app=android&id=iwechat:mindex#!/profile/thread";
    private String title;
    private boolean showsharelogo = false;
    /**
     * Static; its host is what shouldOverrideUrlLoading compares every link against.
     */
    private static String forumurl = "https://forum.example/plugin.php?app=android&id=iwechat:mindex#!/profile/thread";
    /**
     * Created in setJsInterface and handed to the dismiss bridge; disMissDialog closes this same
     * instance.
     */
    private CustomProgressDialog dialog;
    /**
     * -1 means no login URL was used, and onPageFinished does nothing more. 1 means a login URL
     * was loaded: when it finishes the forum address is loaded and the value moves to 2, where it
     * stays.
     */
    private int loadtimes = 1;
    /**
     * Set only when startLogin loads a login URL, which makes onCreate skip its own forum load.
     */
    private boolean isLogin = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baozhi_webview_layout);
        ViewUtils.inject(this);
        setBRPriority(11);
        Intent intent = getIntent();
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
        initEvent();
        wv_wv.setMode(PullToRefreshBase.Mode.DISABLED);
        WebSettings webSettings = wv_wv.getRefreshableView().getSettings();
        wv_wv.getRefreshableView().setHorizontalScrollBarEnabled(false);//水平不显示
        wv_wv.getRefreshableView().setVerticalScrollBarEnabled(false); //垂直不显示
        webSettings.setJavaScriptEnabled(true);//支持JavaScript
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        // The app cache is on, with a cap of 8 * 1024 * 1024 = 8,388,608 bytes, and file access is
        // allowed.
        webSettings.setAppCacheEnabled(true);//是否使用缓存
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        webSettings.setAllowFileAccess(true);
        wv_wv.getRefreshableView().setWebViewClient(new WebViewClient() {

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A link whose host differs from the forum host goes to an ACTION_VIEW intent, and
                // returning true keeps it out of this WebView. A link with no host, such as
                // mailto:, compares the forum host with null and also goes outside. Same-host
                // links fall through to the default and load here.
                if (!Uri.parse(forumurl).getHost().equals(Uri.parse(url).getHost())) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                wv_wv.onRefreshComplete();
                wv_pb.setVisibility(View.GONE);
                // The cookie string is logged only as present or absent, never by value.
                CookieManager cookieManager = CookieManager.getInstance();
                String CookieStr = cookieManager.getCookie(url);
                LogUtils.e("Cookies present = " + (CookieStr != null));
                if (loadtimes != -1) {
                    if (loadtimes == 1) {
                        // The login URL has finished, so the forum address is loaded. Because the
                        // value then moves past 1, this happens once.
                        wv_wv.getRefreshableView().loadUrl(forumurl);
                        loadtimes++;
                    } else if (loadtimes == -2) {
                        showDialog();
                        wv_wv.getRefreshableView().loadUrl(url);
                        loadtimes--;
                    } else if (loadtimes == 2) {
                    }
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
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
                if (url.toLowerCase().contains("/favicon.ico")) {
                    try {
                        return new WebResourceResponse("image/png", null, new BufferedInputStream(view.getContext().getAssets().open("empty_favicon.ico")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Null lets requests go to the network as usual.
                return null;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                wv_wv.onRefreshComplete();
                wv_pb.setVisibility(View.GONE);
                // Only these three network failures bring up the overlay; other codes just end the
                // refresh and hide the bar.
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
                wv_pb.setVisibility(View.VISIBLE);
                wv_pb.setProgress(newProgress);
                // Progress of 96 or more hides the bar, while 95 keeps it visible.
                if (newProgress > 95) {
                    wv_pb.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url,
                                     String message, JsResult result) {
                // The alert becomes a toast and cancel() releases the waiting script. Returning
                // true suppresses the WebView's own dialog.
                TUtils.toast(message);
                result.cancel();
                return true;
            }

        });
        // startLogin picks the first page and sets loadtimes before any page has finished.
        startLogin();
        // Without a login URL the forum address is requested here; with one, onPageFinished
        // requests it after the login page ends.
        if (!isLogin)
            wv_wv.getRefreshableView().loadUrl(forumurl);
    }

    /**
     * Only cookies are cleared, no cached data. The sync manager instance is created first, then
     * every cookie is removed through the X5 cookie manager.
     */
    public void clearWebViewCache() {
        //清理Webview缓存数据
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
    }


    public void showDialog() {
    }

    /**
     * js与活动的调用关系
     */
    private void setJsInterface() {
        // Page script reaches each bridge under the name passed to addJavascriptInterface,
        // starting with the next page loaded.
        JSForLunTanShare jsForLunTanShare = new JSForLunTanShare(this);
        JSIForLoginAndQuit jsinterface = new JSIForLoginAndQuit(this);
        // Each call builds a new dialog; the dismiss bridge and disMissDialog both use the one
        // stored here.
        dialog = CustomProgressDialog.createDialog(this, false);
        JSForLuntanDismissDialog jsdismiss = new JSForLuntanDismissDialog(dialog);
        wv_wv.getRefreshableView().addJavascriptInterface(jsdismiss, "dismisspdialog");
        wv_wv.getRefreshableView().addJavascriptInterface(jsinterface, "loginorquit");
        wv_wv.getRefreshableView().addJavascriptInterface(jsForLunTanShare, "shareforforum");
    }

    private void initEvent() {
        sharelogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i("click share");
                String imgurl = null;
                // Shares the title and URL the WebView currently shows, with the intent title as
                // the second text and a null image URL.
                SharedUtil.showShares(true, wv_wv.getRefreshableView().getTitle(), title, wv_wv.getRefreshableView().getUrl(), null, imgurl, BaozhiDiyActivity.this, null);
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
                // Tapping the overlay retries the forum address.
                hideErrorPage();
            }
        });
    }

    private void hideErrorPage() {
        // The reload starts before the overlay is hidden; a repeat failure brings the overlay
        // back.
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

    public boolean canback() {
        // Reports whether the WebView has history to go back to; onBackPressed does not consult
        // it.
        return wv_wv.getRefreshableView().canGoBack();
    }

    @Override
    public void onPause() {
        try {
            // The WebView is paused by reflection before super.onPause. Failures are printed and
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
            // Reloads the forum address in url, not the page currently shown.
            wv_wv.getRefreshableView().loadUrl(url);
        }

    }

    public void disMissDialog() {
        // Dismisses only a dialog that exists and is showing, so a call before setJsInterface, or
        // a second call, does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregistBR();
    }

    public void startLogin() {
        // The bridges are added before any URL is loaded, so the first page loaded can already
        // reach them.
        setJsInterface();
        showDialog();
        // A user with a non-empty login URL gets that URL first, and loadtimes goes from 0 to 1.
        // Every other case sets -1 and loads the forum address in url directly. For example, a
        // stored user whose login URL is empty takes the inner else, and no forum load is chained.
        if (spu.getUser() != null) {
            loadtimes = 0;
            if (spu.getUser().getWsqloginurl() != null && !spu.getUser().getWsqloginurl().isEmpty()) {
                LogUtils.e("cookieurl loading");
                // Loading starts here; onPageFinished sees loadtimes at 1 when this page ends and
                // loads the forum address.
                wv_wv.getRefreshableView().loadUrl(spu.getUser().getWsqloginurl());
                isLogin = true;
                loadtimes++;
            } else {
                loadtimes = -1;
                wv_wv.getRefreshableView().loadUrl(url);
            }

        } else {
            loadtimes = -1;
            wv_wv.getRefreshableView().loadUrl(url);
        }
    }
}
