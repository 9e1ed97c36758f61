/*
 * Hosts a pull-to-refresh WebView that shows the shop page, with a number progress bar driven by
 * load progress. init runs from onActivityCreated, once the view is injected and the activity
 * exists. It configures the WebView, registers LoginQuitBR for the four login-state actions
 * declared in Rightfragment_zqzx, and loads salonUrl with the user's token, or loginOut when spu
 * holds no user. Each later broadcast repeats that choice, so the page follows login and logout.
 * The host can route back presses through canGoback.
 */
package com.belvaren.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.velteto.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.belvaren.utils.TUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ShopFragment extends BaseFragment {

    @ViewInject(R.id.shope_wv)
    private PullToRefreshWebView shope_wv;
    @ViewInject(R.id.shope_pb)
    private NumberProgressBar shope_pb;
    private LoginQuitBR br;

    /**
     * Cleared in onPageFinished; when it is true, the next finished page also wipes the history
     * and cache.
     */
    private boolean refresh = false;
    /**
     * Already carries a query string, so the token is appended with "&" rather than "?".
     */
    private static String salonUrl = "http://shop.example/app.php?m=groupbuy&a=index";
    private static String loginOut = "http://shop.example/app.php?m=user&a=logout";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.shopfragment_layout, container, false);
        ViewUtils.inject(this, mView);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Running init here rather than in onCreateView means getActivity() is available for
        // registering the receiver and starting the dialer.
        super.onActivityCreated(savedInstanceState);
        init();
    }

    public void init() {
        // Pull gestures are disabled, so the listener below runs only if another mode is set.
        shope_wv.setMode(PullToRefreshBase.Mode.DISABLED);
        shope_wv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
            @Override
            public void onRefresh(PullToRefreshBase<WebView> refreshView) {
                LogUtils.i("refresh");
                // When the page has back history, the refresh only ends the spinner; otherwise
                // salonUrl is reloaded without the token parameter.
                if (shope_wv.getRefreshableView().canGoBack()) {
                    shope_wv.onRefreshComplete();
                } else {
                    shope_wv.getRefreshableView().loadUrl(salonUrl);
                }
            }
        });
        WebSettings webSettings = shope_wv.getRefreshableView().getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setGeolocationEnabled(true);

        webSettings.setAllowFileAccess(true);
        shope_wv.getRefreshableView().setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links go to the dialer instead of the WebView; every other URL, including
                // an empty one, is loaded in place, and returning true tells the WebView the load
                // was handled here.
                if (!TextUtils.isEmpty(url) && url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    getActivity().startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (refresh) {
                    refresh = false;
                    shope_wv.getRefreshableView().clearHistory();
                    shope_wv.getRefreshableView().clearCache(true);
                }
            }
        });
        shope_wv.getRefreshableView().setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                shope_pb.setVisibility(View.VISIBLE);
                LogUtils.i("" + newProgress);
                shope_pb.setProgress(newProgress);
                // Progress runs from 0 to 100; at 96 or above the bar hides and the refresh ends,
                // while 95 keeps it visible, e.g. 100 on completion hides it.
                if (newProgress > 95) {
                    shope_wv.onRefreshComplete();
                    shope_pb.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // 自定义的window alert
                TUtils.toast(message);
                // Cancelling the result lets the page's alert() return without a native dialog,
                // and returning true suppresses the default one.
                result.cancel();
                return true;
            }
        });
        br = new LoginQuitBR();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Rightfragment_zqzx.ACTION_QUIT);
        filter.addAction(Rightfragment_zqzx.ACTION_USER);
        filter.addAction(Rightfragment_zqzx.ACTION_QUIT_LOGIN);
        filter.addAction(Rightfragment_zqzx.ACTION_CHANGE);
        getActivity().registerReceiver(br, filter);
        // With a user whose token is abc, the loaded URL is salonUrl plus "&token=abc".
        String tokenParam = "";
        if (spu.getUser() != null) {
            tokenParam = "&token=" + spu.getUser().getToken();
            shope_wv.getRefreshableView().loadUrl(salonUrl + tokenParam);
        } else {
            shope_wv.getRefreshableView().loadUrl(loginOut);
        }
        LogUtils.i("shop url-->" + salonUrl);
    }

    /**
     * Returns true when it consumed the back press by going back one page; false means the caller
     * should handle back itself.
     */
    public boolean canGoback() {
        boolean handled = false;
        if (shope_wv.getRefreshableView().canGoBack()) {
            shope_wv.getRefreshableView().goBack();
            handled = true;
        }
        return handled;
    }

    @Override
    public void onDestroy() {
        // br is null if init never ran, so there is nothing to unregister.
        if (br != null) {
            getActivity().unregisterReceiver(br);
        }
        super.onDestroy();
    }

    public class LoginQuitBR extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is not inspected; every broadcast reloads based on whether spu currently
            // holds a user.
            if (spu.getUser() != null) {// 登录
                String tokenParam = "&token=" + spu.getUser().getToken();
                shope_wv.getRefreshableView().loadUrl(salonUrl + tokenParam);
            } else {// 登出
                LogUtils.i("登录成功-->");
                shope_wv.getRefreshableView().loadUrl(loginOut);
            }
        }
    }
}
