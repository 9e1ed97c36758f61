/*
 * Shows a service portal page in a WebView, adding the logged-in user's details to the URL as an
 * AES-encrypted Base64 parameter. Link taps by a logged-in user open the target URL in
 * BaozhiActivity instead of navigating here; logged-out users are sent to LoginActivity while the
 * WebView follows the link. Host lookup, connect and timeout failures show an error overlay, and
 * the reload button hides it and reloads. A WebChromeClient drives the progress bar and keeps the
 * title, while startLogin and startQuit reload the page with or without user data.
 */
package com.belvaren.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.ProgressBar;

import com.velteto.R;
import com.velteto.wxapi.SharedUtil;
import com.google.gson.Gson;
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

public class FTZhengWuFragment extends BaseFragment {

    @ViewInject(R.id.webview_newpaper) //这个控件可以理解成一个浏览器
    private WebView webView;

    @ViewInject(R.id.progressBar) private ProgressBar progressBar;
    @ViewInject(R.id.webview_error_newspaper) //出现错误显示的提示控件
    private RelativeLayout error;
    /**
     * Two different query strings are appended to this URL: "?app=rm&param=" in onCreateView and
     * "?param=" in startLogin.
     */
    private String ZHFT_URL = "https://portal.example/item.html";
    String Title = "";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ftzheng_wu, container, false);
        ViewUtils.inject(this, view);

        //这里需要判断两种情况：第一种是不带用户信息的，第二种是带用户信息的
        webView.setWebViewClient(new WebViewClient() {
            // With a user, the tapped URL goes to BaozhiActivity as "npurl" with a fixed title and
            // showsharelogo false. Returning true keeps this WebView on its page. Without a user,
            // LoginActivity opens and false lets the WebView load the URL.
            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (spu.getUser() == null) {
                    TUtils.toast("请先登录");
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                    AAnim.ActivityStartAnimation(activity);
                } else {
                    Intent bookintent = new Intent();
                    bookintent.putExtra("npurl", url);
                    bookintent.putExtra("title", "福田办事大厅");
                    bookintent.putExtra("showsharelogo", false);
                    bookintent.setClass(activity, BaozhiActivity.class);
                    startActivity(bookintent);
                    return true;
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
                //-2 主机查找失败，-6 无法连接服务器，-8 连接超时
                if (errorCode == WebViewClient.ERROR_HOST_LOOKUP || errorCode == WebViewClient.ERROR_CONNECT || errorCode == WebViewClient.ERROR_TIMEOUT) {
                    error.setVisibility(View.VISIBLE);
                }
            }
        });

        initWebView();
        //这里需要做判断是否未未登录或者是已登录，以便加载的URL不同

        String userInfo = getUserInfo();
        // A null result, meaning no logged-in user, loads the bare URL. Otherwise getUserInfo is
        // called again and its ciphertext follows "?app=rm&param=".
        if (userInfo == null && !"".equals(userInfo)) {

            webView.loadUrl(ZHFT_URL);
        } else {
            String lastURL = ZHFT_URL + "?app=rm&param=" + getUserInfo();
            webView.loadUrl(lastURL);
        }


        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                System.out.println("onProgressChanged " + progress);
                // At 100 the bar is hidden; any lower value shows it with that percentage.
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
        // The cast throws ClassCastException unless the host is a MainActivity.
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.ftzwStatus.setStatus(true);
        return view;
    }

    public void initWebView() {

        // JavaScript is enabled, but no interface object is registered for page scripts.
        webView.getSettings().setJavaScriptEnabled(true);
    }

    /**
     * 获取用户信息
     */
    public String getUserInfo() {
        // Returns null when no user is logged in. Otherwise Gson turns UserMsg's field names into
        // JSON keys, so the nickname is sent under "name".
        if (spu.getUser() == null) {
            return null;
        }
        Gson gson = new Gson();
        UserMsg user = new UserMsg();
        user.name = spu.getUser().getNickname();
        user.mobile = spu.getUser().getMobile();
        user.uid = spu.getUser().getUid();
        String user_content = gson.toJson(user);
        String key = "YOUR_AES_KEY_16B";
        //获取base64密文
        String iv = "YOUR_AES_IV_16BY";
        String aes_user = EncryptUtils.encryptString2Base64(user_content, key, iv);
        LogUtils.e(user_content + " == content");
        return aes_user;
    }

    public void clearWebViewCache() {
        //清除cookie
        CookieSyncManager.createInstance(activity);
        // Cookies are cleared through the com.tencent.smtt CookieManager rather than the
        // android.webkit one.
        CookieManager.getInstance().removeAllCookie();
    }

    public void startLogin() {
        if (spu.getUser() != null) {
            // Runs only with a logged-in user and then reloads with fresh ciphertext; this path
            // uses "?param=" without "app=rm".
            initWebView();
            //这里需要做判断是否未未登录或者是已登录，以便加载的URL不同

            String userInfo = getUserInfo();
            // The test passes for any non-null userInfo.
            if (userInfo != null || "".equals(userInfo)) {
                String lastURL = ZHFT_URL + "?param=" + getUserInfo();
                webView.loadUrl(lastURL);
            }
        }
    }

    public void startQuit() {
        // Loads the bare URL with no user parameter.
        initWebView();
        webView.loadUrl(ZHFT_URL);
    }

    public void gotoLogin() {
        TUtils.toast("请登录");
        Intent intent = new Intent(activity, LoginActivity.class);
        startActivity(intent);
        AAnim.ActivityStartAnimation(activity);
    }

    /***************************************************
     * 封装的实体
     */
    class UserMsg {
        /**
         * Gson uses these field names as the JSON keys inside the encrypted payload, so renaming
         * them changes what the page receives.
         */
        String name;
        String mobile;
        String uid;
    }

    @OnClick(R.id.newspaper_reload) private void onclick(View view) {
        switch (view.getId()) {
            case R.id.newspaper_reload:
                // Hides the overlay shown by onReceivedError, then retries the current page.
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
