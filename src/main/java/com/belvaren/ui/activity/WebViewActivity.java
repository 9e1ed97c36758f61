/*
 * Shows one web page, given by the launching intent's "url" extra, in an X5 WebView, with an
 * optional header title from the "title" extra. onCreate registers LoginQuitBR, sets up the view
 * and then loads the page. After that, the receiver reloads the same url whenever a login or
 * logout broadcast arrives. Only pages that pass isOwnPage get this activity as the "jzAppLive"
 * script object, which is how getUserInfo and gotoLogin are reached. Links to other hosts leave
 * the app for the system handler, and going back also opens MainActivity.
 */
package com.belvaren.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velteto.R;
import com.belvaren.ui.App;
import com.belvaren.utils.AAnim;
import com.belvaren.utils.TUtils;
import com.lidroid.xutils.util.LogUtils;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * H5页面
 */
public class WebViewActivity extends MBaseActivityForH5HasSwiper {

    private LinearLayout ad_detail_bak;

    private WebView webView;

    /**
     * Launch url, read later by the receiver and by the link check. The link check compares
     * against this first page's host, not the current page's host.
     */
    private String url;
    private LoginQuitBR br;
    /** The app's own web site; a page anywhere else gets no bridge. */
    static final String OWN_SITE = "newsportal.example";

    /**
     * All three actions that onCreate subscribes to reload url, so the page can read the login
     * state again through getUserInfo. The branches differ only in what they log.
     */
    public class LoginQuitBR extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.belvaren.cms.user")) {
                webView.loadUrl(url);
            } else if (action.equals("com.belvaren.cms.quit")) {
                webView.loadUrl(url);
                LogUtils.i("setquit");
            } else if (action.equals("com.belvaren.cms.quit.login")) {
                webView.loadUrl(url);
                LogUtils.i("setquitlogin");
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Registered here and unregistered in onDestroy, so the two calls pair over the activity's
        // lifetime.
        br = new LoginQuitBR();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.belvaren.cms.quit");
        filter.addAction("com.belvaren.cms.user");
        filter.addAction("com.belvaren.cms.quit.login");
        registerReceiver(br, filter);
        setBRPriority(10);
        ad_detail_bak = (LinearLayout) findViewById(R.id.ad_detail_bak);
        webView = (WebView) findViewById(R.id.webview_id);
        TextView title = (TextView) findViewById(com.rc.R.id.title);
        String content = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(content)) {
            title.setVisibility(View.VISIBLE);
            title.setText(content);
        }
        ad_detail_bak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        WebSettings webSettings = webView.getSettings();
        LogUtils.e("useragent:" + webSettings.getUserAgentString());
        // Appends the ";jzapp/livepage" tag so that page scripts can tell they run inside the app.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + ";jzapp/livepage");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setAppCachePath(App.getInstance().getAllDiskCacheDir());
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String s) {
                if (TextUtils.equals(Uri.parse(s).getHost(), Uri.parse(url).getHost())) {
                    return false;
                }
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(s))); //别的站点交给系统打开
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        // Read after the client is set but before loadUrl, and loadUrl is the first point at which
        // any callback can use the field.
        url = getIntent().getStringExtra("url");
        // The bridge is attached once, before the first load, and only when the launch url passes
        // isOwnPage.
        if (isOwnPage(url)) {
            webView.addJavascriptInterface(this, "jzAppLive");
        }
        webView.loadUrl(url);

    }

    /** Only https pages of the app's own site get the bridge that hands over the user's identity. */
    static boolean isOwnPage(String url) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        return "https".equals(uri.getScheme()) && host != null && (host.equals(OWN_SITE) || host.endsWith("." + OWN_SITE));
    }

    @Override
    public void onBackPressed() {
        // Runs the base back handling, then starts MainActivity. Both the header's back control
        // and the system back come through here.
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * Answers the page's jzAppLive.getUserInfo(). When a user is stored, it returns code "200"
     * with that user's uid, username and avatar_path. Otherwise it returns code "209" with an
     * empty data array.
     */
    @JavascriptInterface
    public String getUserInfo() {
        if (spu.getUser() != null) {
            String json = "{\"code\":\"200\",\"msg\":\"ok\",\"data\":{\"uid\":\"" + spu.getUser().getUid() + "\",\"username\":\"" + spu.getUser().getUsername() + "\",\"avatar_path\":\"" + spu.getUser().getAvatar_path() + "\"}}";
            LogUtils.e(json);
            return json;
        } else {
            String json = "{\"code\":\"209\",\"msg\":\"暂无数据\",\"data\":[]}";
            LogUtils.e(json);
            return json;
        }
    }

    /**
     * Called from page script: shows a prompt toast, opens LoginActivity and plays the app's start
     * animation on activity.
     */
    @JavascriptInterface
    public void gotoLogin() {
        TUtils.toast("请登录");
        Intent intent = new Intent(WebViewActivity.this.activity, LoginActivity.class);
        startActivity(intent);
        AAnim.ActivityStartAnimation(activity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // br is set at the start of onCreate, so this check only matters if onCreate stopped
        // before that point.
        if (br != null) {
            unregisterReceiver(br);
        }
        unregistBR();
    }
}
