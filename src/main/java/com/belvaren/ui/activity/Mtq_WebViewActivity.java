/*
 * A web screen picks its page and header title from the "tag" intent extra, shows a progress bar
 * driven by load progress, and uses ImmersionBar to set a white status bar with dark text. Its
 * WebViewClient keeps http and https navigation inside the view and hands other schemes to the
 * system as browsable VIEW intents. The hardware back key and the header back button apply the
 * same rule: walk WebView history, but close the screen for tags "3" and "6" or when the current
 * URL contains "node_".
 */
package com.belvaren.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velteto.R;
import com.gyf.barlibrary.ImmersionBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class Mtq_WebViewActivity extends Activity {

    /**
     * These fields are bound by ViewUtils.inject in onCreate and are null until that call.
     */
    @ViewInject(R.id.webview_zwfw)
    private WebView webView;

    @ViewInject(R.id.zwfw_tv_content)
    private TextView zwfw_tv_content;
    @ViewInject(R.id.zwfwwebview_error)
    private RelativeLayout error;
    @ViewInject(R.id.progressBar)
    private ProgressBar progressBar;
    private ImmersionBar mImmersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mtq_webview);
        mImmersionBar = ImmersionBar.with(this);
        // 设置顶部状态栏字色 true为黑色
        mImmersionBar.statusBarDarkFont(true);
        mImmersionBar.statusBarColor(R.color.white);
        mImmersionBar.fitsSystemWindows(true);
        // init applies the dark-font, white-colour and fitsSystemWindows settings chained above;
        // onDestroy releases the instance.
        mImmersionBar.init();
        // Injection must come after setContentView, because the annotated ids are looked up in
        // that layout.
        ViewUtils.inject(this);
        // Stays null when the extra is absent; then no tag branch below matches and no page loads.
        tag = getIntent().getStringExtra("tag");

        webView.getSettings().setSupportZoom(true);          //支持缩放
        webView.getSettings().setBuiltInZoomControls(true); //显示放大缩小
        // Wide viewport together with overview mode lays the page out at its declared width and
        // then zooms out to fit the screen.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        //启用支持javascript
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Lets images load over the network as soon as the page references them.
        settings.setBlockNetworkImage(false);
        settings.setDomStorageEnabled(true);

        //允许加载http图片
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 设置 Mixed Content
            /**
             *                         WebSettings.MIXED_CONTENT_ALWAYS_ALLOW 允许从任何来源加载内容，即使起源是不安全的
             *                         WebSettings.MIXED_CONTENT_NEVER_ALLOW 不允许Https加载Http的内容，即不允许从安全的起源去加载一个不安全的资源
             *                         WebSettings.MIXED_CONTENT_COMPATIBILITY 模式允许一个安全的起源去加载一些可以加载的内容来自不安全的起源
             */
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // For a non-http scheme such as tel: or an app deep link, it builds an ACTION_VIEW intent
        // with CATEGORY_BROWSABLE and no component or selector, so only apps that declare
        // browsable handlers can take it. Returning true keeps the WebView from trying to load it,
        // and ActivityNotFoundException is caught when no app matches. A null url returns false.
        webView.setWebViewClient(new WebViewClient() {
            // 重写WebViewClient
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean ret = false;
                if (url != null) {
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        view.loadUrl(url);
                    } else {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                                intent.setSelector(null);
                            }
                            startActivity(intent);
                        } catch (Exception e) {
                        }
                        ret = true;// 非http链接交给系统处理
                    }
                }
                return ret;
            }

            // Runs only on API 23 and later; failing favicon and script subresources are logged
            // with status and reason, and every case is then passed to super.
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                // 这个方法必须 API 23 以上才有
                if (!request.isForMainFrame() && request.getUrl().getPath().endsWith("/favicon.ico")) {
                    LogUtils.e("favicon.ico 请求错误" + errorResponse.getStatusCode() + errorResponse.getReasonPhrase());
                } else if (!request.isForMainFrame() && request.getUrl().getPath().endsWith(".js")) {
                    LogUtils.e("js 请求错误" + errorResponse.getStatusCode() + errorResponse.getReasonPhrase());
                } else if (errorResponse.getStatusCode() == 404) {
                }
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        // Each tag from 1 to 14 except 12 sets a header title and start page; any other value
        // leaves both unchanged.
        if ("1".equals(tag)) {
            zwfw_tv_content.setText("福田发布");
            webView.loadUrl("https://m.weibo.cn/u/2858056932?is_hot=1&is_hot=1&jumpfrom=weibocom");
        } else if ("2".equals(tag)) {
            zwfw_tv_content.setText("福田融媒");
            webView.loadUrl("");
        } else if ("3".equals(tag)) {
            zwfw_tv_content.setText("福田政府在线");
            webView.loadUrl("http://www.district.example/");
        } else if ("4".equals(tag)) {
            zwfw_tv_content.setText("南方+福田频道");
            webView.loadUrl("https://m.nfapp.southcn.com/futian");
        } else if ("5".equals(tag)) {
            zwfw_tv_content.setText("读特福田频道");
            webView.loadUrl("https://www.dutenews.com/futian/index.html");
        } else if ("6".equals(tag)) {
            zwfw_tv_content.setText("福田网");
            webView.loadUrl("http://web.newsportal.example/");
        } else if ("7".equals(tag)) {
            zwfw_tv_content.setText("读创福田频道");
            webView.loadUrl("https://m.netwin.cn/netyun/list.html?category=2399");
        } else if ("8".equals(tag)) {
            zwfw_tv_content.setText("晶报");
            webView.loadUrl("https://appimg.allcitysz.com/template/displayTemplate/dist/index.html#/home?activeId=80");
        } else if ("9".equals(tag)) {
            zwfw_tv_content.setText("福田大件事");
            webView.loadUrl("https://m.mp.oeeee.com/u/2124.html");
        } else if ("10".equals(tag)) {
            zwfw_tv_content.setText("深晚ZAKER福田频道");
            webView.loadUrl("http://app.myzaker.com/index.php?app_id=12392");
        } else if ("11".equals(tag)) {
            zwfw_tv_content.setText("壹深圳福田频道");
            webView.loadUrl("http://static.scms.sztv.com.cn/ysz/zx/ft/index.shtml");
        } else if ("13".equals(tag)) {
            zwfw_tv_content.setText("智慧福田");
            webView.loadUrl("https://h5.district.example/api/jump/tonews");
        } else if ("14".equals(tag)) {
            zwfw_tv_content.setText("福田新闻");
            webView.loadUrl("http://paper.newsportal.example/MB/layout/202002/12/node_01.html");
        }

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                System.out.println("onProgressChanged " + newProgress);
                // The bar hides at 100, and any lower value shows it again, so a later navigation
                // brings it back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);

                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null-checked because onDestroy can run without onCreate having reached the ImmersionBar
        // setup.
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }

    /**
     * Set once in onCreate from the "tag" extra and read by both back handlers.
     */
    String tag = null;

    /**
     * 点击返回上一页面而不是退出浏览器
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For tags "3" and "6", finish is requested and the checks below still run.
        if (keyCode == KeyEvent.KEYCODE_BACK && tag.equals("3")) {
            finish();
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && tag.equals("6")) {
            finish();
        }
        // With history, a URL containing "node_", such as the tag "14" page, closes the screen
        // instead of going back; returning true consumes the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            if (webView.getUrl().indexOf("node_") != -1) {
                finish();
                return true;
            }
            webView.goBack(); // goBack()表示返回WebView的上一页面

            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Bound by xUtils to the header back button; it follows the same rules as onKeyDown but never
     * passes to super.
     */
    @OnClick({R.id.zwfw_bak})
    private void onclick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.zwfw_bak:
                if (tag.equals("3")) {
                    finish();
                }
                if (tag.equals("6")) {
                    finish();
                }
                if (webView.canGoBack()) {
                    if (webView.getUrl().indexOf("node_") != -1) {
                        finish();
                        return;
                    }
                    webView.goBack(); // goBack()表示返回WebView的上一页面

                } else {
                    finish();
                }
                break;
        }
    }

}
