/*
 * Shows a live-stream page from the intent's "url" extra in an X5 WebView. It adds a header back
 * control that steps through the web history and a share control. If the launch carries a NewsBean
 * under "newbean", sharing uses that news item; otherwise it shares the page title and the launch
 * url. The cache mode follows network state at creation, links to other hosts go to the system,
 * and the account broadcasts reload the page. The "jzAppLive" bridge, attached only when
 * WebViewActivity.isOwnPage accepts the url, offers user info, the app's agent tag and a login
 * prompt.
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
import android.widget.RelativeLayout;

import com.velteto.R;
import com.velteto.wxapi.SharedUtil;
import com.belvaren.modle.NewsBean;
import com.belvaren.utils.AAnim;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.TUtils;
import com.lidroid.xutils.util.LogUtils;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * H5页面
 */
public class WebViewActivityForZhibo extends MBaseActivityForH5HasSwiper {

    private LinearLayout ad_detail_bak;
    private RelativeLayout newdetail_share;
    private WebView webView;
    /**
     * Launch url, used in three places: LoginQuitBR reloads it, sharing uses it when there is no
     * bean, and every link's host is compared with it.
     */
    private String url;
    private LoginQuitBR br;
    /**
     * Null unless the launching intent carried a NewsBean under "newbean".
     */
    private NewsBean bean;

    /**
     * All three subscribed actions reload url so the page can read the login state again.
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
        setContentView(R.layout.activity_webview_for_zhibo);
        // Registered here and unregistered in onDestroy.
        br = new LoginQuitBR();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.belvaren.cms.quit");
        filter.addAction("com.belvaren.cms.user");
        filter.addAction("com.belvaren.cms.quit.login");
        registerReceiver(br, filter);
        setBRPriority(10);

        ad_detail_bak = (LinearLayout) findViewById(R.id.news_detail_bak);
        newdetail_share = (RelativeLayout) findViewById(R.id.newdetail_share);
        webView = (WebView) findViewById(R.id.webview_id);
        ad_detail_bak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back through pages loaded in this view before closing the activity. The
                // system back goes through onBackPressed instead.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        newdetail_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i("click share");
                if (bean == null) { //只有直播列表带来新闻, 别处打开时分享这一页
                    SharedUtil.showShares(true, webView.getTitle(), "", url, null, null, activity, null);
                    return;
                }
                String imgurl = null;
                // The first image becomes the share thumbnail. For example, imgs {"a.jpg","b.jpg"}
                // gives "a.jpg", while a null or empty array leaves null.
                if (bean.getImgs() != null && bean.getImgs().length > 0) {
                    imgurl = bean.getImgs()[0];
                }
                SharedUtil.showShares(true, bean.getTitle(), bean.getOutline(), bean.getNewsurl(), bean.getPosterpic(), imgurl, activity, bean.getNid());
            }
        });
        WebSettings webSettings = webView.getSettings();
        LogUtils.e("useragent:" + webSettings.getUserAgentString());
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true); //支持缩放
        webSettings.setBuiltInZoomControls(true); //显示放大缩小
        webSettings.setUseWideViewPort(true); //将图片调整到适合webView的大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //支持内容重新布局
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        // Chosen once, at creation. When online, normal cache rules apply. When offline, cached
        // copies are used even if they have expired, and the network is tried only for pages that
        // were never cached.
        if (MyCommonUtil.isNetworkConnected(activity)) { //有网络时
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); //优先从缓存加载
        }
        webSettings.setAllowFileAccess(true);

        webView.setWebViewClient(new WebViewClient() {
            /**
             * 本站链接在当前WebView中打开, 别的站点交给系统打开
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // A null url or either bridge scheme is consumed by returning true, so nothing
                // loads for it.
                if (s == null || s.startsWith("wvjbscheme://__WVJB_QUEUE_MESSAGE__") || s.startsWith("duchuang://")) { //排除WebViewJavascriptBridge
                    return true;
                }
                LogUtils.e("22222 :" + s);
                if (!TextUtils.equals(Uri.parse(s).getHost(), Uri.parse(url).getHost())) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(s)));
                    return true;
                }
                // Same-host links are loaded explicitly and the method returns true. The webView
                // parameter here shadows the field of the same name.
                webView.loadUrl(s); //加载另一个连接, 注意是字符串url
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        // A missing extra leaves bean null, and sharing then falls back to the page itself.
        bean = (NewsBean) intent.getSerializableExtra("newbean");
        // Reuses WebViewActivity's check, so only https pages on the app's own site or its
        // subdomains get the bridge.
        if (WebViewActivity.isOwnPage(url)) {
            webView.addJavascriptInterface(this, "jzAppLive");
        }
        webView.loadUrl(url);
    }

    /**
     * Defers to the base class and, unlike the header control, never consults webView.canGoBack().
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Returns code "200" with the stored user's uid, username and avatar_path, or code "209" with
     * an empty data array when no user is stored.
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
     * Hands page script the same tag that the other web activities append to the user agent. This
     * activity leaves its user agent unchanged.
     */
    @JavascriptInterface
    public String getUserAgent() {
        return "jzapp/livepage";
    }

    /**
     * Shows a prompt toast, opens LoginActivity and plays the start animation on activity.
     */
    @JavascriptInterface
    public void gotoLogin() {
        TUtils.toast("请登录");
        Intent intent = new Intent(WebViewActivityForZhibo.this.activity, LoginActivity.class);
        startActivity(intent);
        AAnim.ActivityStartAnimation(activity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // br is assigned early in onCreate, so this check only matters if creation stopped before
        // that.
        if (br != null) {
            unregisterReceiver(br);
        }
        unregistBR();
    }
}
