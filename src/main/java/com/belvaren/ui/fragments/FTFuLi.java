/*
 * Shows a welfare web page in a WebView and, when a user is logged in, appends that user's details
 * to the page URL as an AES-encrypted Base64 string. onCreateView injects the views and installs a
 * WebViewClient that sends logged-out users to LoginActivity on link taps. It then enables
 * JavaScript and exposes this fragment to page scripts as "jzAppFuli", loads the URL, and installs
 * a WebChromeClient that drives the progress bar and keeps the page title. startLogin and
 * startQuit later reload the page with or without user data, each calling initWebView again first.
 */
package com.belvaren.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.velteto.R;
import com.velteto.wxapi.SharedUtil;
import com.belvaren.ui.activity.LoginActivity;
import com.belvaren.ui.activity.MainActivity;
import com.belvaren.utils.AAnim;
import com.belvaren.utils.EncryptUtils;
import com.belvaren.utils.TUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

public class FTFuLi extends BaseFragment {

    @ViewInject(R.id.webview_newpaper) //这个控件可以理解成一个浏览器
    private WebView webView;

    @ViewInject(R.id.progressBar) private ProgressBar progressBar;
    @ViewInject(R.id.webview_error_newspaper) //出现错误显示的提示控件
    private RelativeLayout error;
    /**
     * The encrypted user string is appended directly after "content=", so the query value is the
     * raw Base64 text; no URL encoding is applied here.
     */
    private String ZHFT_URL = "https://welfare.example/front/fuli/01index.html?content=";
    /**
     * Holds the last title reported by onReceivedTitle; it starts empty, so sharing before any
     * title arrives passes an empty string.
     */
    String Title = "";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ftzheng_wu, container, false);
        // Injection must run before webView, progressBar or error are touched, because those
        // fields are only filled from the inflated view by their annotations.
        ViewUtils.inject(this, view);

        //这里需要判断两种情况：第一种是不带用户信息的，第二种是带用户信息的
        webView.setWebViewClient(new WebViewClient() {
            // With no logged-in user each link tap also opens LoginActivity with the app's
            // animation. Returning false in both cases lets the WebView load the tapped URL
            // itself.
            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (spu.getUser() == null) {
                    TUtils.toast("请先登录");
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                    AAnim.ActivityStartAnimation(activity);
                }
                return false;
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request,
                    WebResourceResponse errorResponse) {
                // Failed favicon and script requests from subframes or subresources are only
                // logged with their status code and reason phrase.
                if (!request.isForMainFrame() && request.getUrl()
                        .getPath()
                        .endsWith("/favicon.ico")) {
                    LogUtils.e("favicon.ico 请求错误" + errorResponse.getStatusCode() + errorResponse.getReasonPhrase());
                } else if (!request.isForMainFrame() && request.getUrl()
                        .getPath()
                        .endsWith(".js")) {
                    LogUtils.e("js 请求错误" + errorResponse.getStatusCode() + errorResponse.getReasonPhrase());
                } else {
                    if (errorResponse.getStatusCode() == 404) {

                    }
                }

                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

            }
        });
        /**WebSitting的一个方法。传入true后，加载的HTML里要调用js中的函数，这个函数必须要加上处理函数方法的实现*/
        initWebView();
        //这里需要做判断是否未未登录或者是已登录。以便加载的URL不同

        String userInfo = getUserInfo();
        // getUserInfo returns null only when no user is logged in, so that case loads the bare
        // URL. Any other result is appended, and the else branch calls getUserInfo a second time,
        // repeating the encryption.
        if (userInfo == null && !"".equals(userInfo)) {

            webView.loadUrl(ZHFT_URL);
        } else {
            String lastURL = ZHFT_URL + getUserInfo();
            webView.loadUrl(lastURL);
        }

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                System.out.println("onProgressChanged " + progress);

                // At 100 the bar is hidden; any lower value shows it with that percentage, so each
                // new load makes it visible again.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(progress);
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                Title = s;
            }
        });

        // The cast throws ClassCastException unless the host is a MainActivity; the flag is set on
        // every view creation.
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.ftzwStatus.setStatus(true);
        return view;
    }

    public void initWebView() {

        webView.getSettings().setJavaScriptEnabled(true);
        // Page scripts can call methods of this fragment marked @JavascriptInterface, here
        // gotoLogin, under the name "jzAppFuli". startLogin and startQuit register the same object
        // under the same name again.
        webView.addJavascriptInterface(this, "jzAppFuli");
    }

    /**
     * 获取用户信息
     */
    public String getUserInfo() {

        // fastjson serialises UserMsg through its getters, so the JSON carries uid, mobile and
        // nickname taken from the current user. That JSON is encrypted with the key and IV below
        // into a Base64 string.
        UserMsg user = new UserMsg();
        String aes_user;
        if (spu.getUser() == null) {
            aes_user = null;
        } else {
            user.setUid(spu.getUser().getUid());
            user.setMobile(spu.getUser().getMobile());
            user.setNickname(spu.getUser().getNickname());
            String user_content = JSON.toJSONString(user);

            String key = "YOUR_AES_KEY_16B";

            String iv = "YOUR_AES_IV_16BY";

            aes_user = EncryptUtils.encryptString2Base64(user_content, key, iv);
            LogUtils.e(aes_user + " == content");
        }

        return aes_user;
    }

    public void clearWebViewCache() {
        //清除cookie
        CookieSyncManager.createInstance(activity);
        CookieManager.getInstance().removeAllCookie();
    }

    public void startLogin() {
        // Does nothing without a logged-in user; otherwise re-enables the page and loads it with
        // freshly encrypted user details.
        if (spu.getUser() != null) {
            initWebView();
            //这里需要做判断是否未未登录或者是已登录。以便加载的URL不同

            String userInfo = getUserInfo();
            // The test passes for any non-null userInfo.
            if (userInfo != null || "".equals(userInfo)) {
                String lastURL = ZHFT_URL + getUserInfo();
                webView.loadUrl(lastURL);
            }
        }
    }

    public void startQuit() {
        // Loads the bare URL without user data; cookies are left in place.
        initWebView();
        webView.loadUrl(ZHFT_URL);
    }

    /**
     * Page scripts call this through the jzAppFuli bridge to show a login prompt and open
     * LoginActivity.
     */
    @JavascriptInterface public void gotoLogin() {
        TUtils.toast("请登录");
        Intent intent = new Intent(activity, LoginActivity.class);
        startActivity(intent);
        AAnim.ActivityStartAnimation(activity);
    }

    /**
     * Serialised into the encrypted query value; fastjson reads uid, nickname and mobile through
     * these getters.
     */
    class UserMsg {
        String uid;
        String nickname;
        String mobile;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }

    @OnClick(R.id.newspaper_reload) private void onclick(View view) {
        switch (view.getId()) {
            // Hides the error overlay and reloads whatever page the WebView currently shows.
            case R.id.newspaper_reload:
                error.setVisibility(View.GONE);
                webView.reload();
                break;
            case R.id.newspaper_share:
                LogUtils.i("click share");
                String imgurl = null;

                SharedUtil.showShares(true, Title, "",
                        webView.getUrl(), null, imgurl, getActivity(), null);

                break;
        }
    }


}
