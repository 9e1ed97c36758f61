/*
 * Shows one news item's URL in a WebView and offers sharing. openNews is the shared router that
 * picks the screen for any NewsBean by its rtype and passes the bean on under the same "newbean",
 * "from" and "tid" extras. The NewsBean read in onCreate is held in nb and used by both the title
 * bar and the share action. Back first walks the WebView's history before leaving.
 */
package com.belvaren.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.belvaren.modle.NewsBean;
import com.belvaren.utils.showwebview.JSForDetailToDyhDetail;
import com.velteto.R;
import com.velteto.wxapi.SharedUtil;

/**
 * An H5 news item (rtype 3, and rtype 7 pages that are not live): the item's page in a WebView
 * with the title bar and a share button. Extras: "newbean" (NewsBean), "from" ("newsitem" /
 * "push"), "tid". Opened from a push, back leads to the main screen.
 */
public class HtmlActivity extends ScreenActivity {
    protected NewsBean nb;
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nb = (NewsBean) getIntent().getSerializableExtra("newbean");
        // A missing extra becomes an empty bean so the getters below can run. The title and URL
        // are then null, and no page is loaded.
        if (nb == null) {
            nb = new NewsBean();
        }
        setScreen(R.layout.sc_web, nb.getTitle());
        final ProgressBar progress = (ProgressBar) findViewById(R.id.sc_progress);
        webView = (WebView) findViewById(R.id.sc_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // With a WebViewClient set, links the page follows load in this WebView instead of leaving
        // for a browser.
        webView.setWebViewClient(new WebViewClient());
        // Pages loaded here can call this object under the name "jsfordyh".
        webView.addJavascriptInterface(new JSForDetailToDyhDetail(this), "jsfordyh");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progress.setProgress(newProgress);
                // The bar hides at 100 and shows again while the next page loads.
                progress.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        showAction("分享", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the first picture of imgs, or null when the bean has none or imgs is
                // null.
                String img = nb.getImgs() != null && nb.getImgs().length > 0 ? nb.getImgs()[0] : null;
                SharedUtil.showShares(false, nb.getTitle(), nb.getOutline(), nb.getNewsurl(),
                        nb.getPosterpic(), img, HtmlActivity.this, nb.getNid());
            }
        });
        if (!TextUtils.isEmpty(nb.getNewsurl())) {
            webView.loadUrl(nb.getNewsurl());
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        // Reached only when the WebView has no history left to go back through.
        if ("push".equals(getIntent().getStringExtra("from"))) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    /**
     * Opens a news item the way the lists do, by rtype: 1/5/6 article, 2 album, 3 H5 page,
     * 4 topic, 7 live page (h5type "1") or H5 page, else the plain web page of its url.
     */
    public static void openNews(Activity activity, NewsBean nb, String tid) {
        Intent intent = new Intent();
        // A null rtype becomes "" because switching on a null String throws NullPointerException.
        // "" then falls to the default web page.
        String rtype = nb.getRtype() == null ? "" : nb.getRtype();
        switch (rtype) {
            case "1":
            case "5":
            case "6":
                intent.setClass(activity, XF_NewsHtmlDetailActivity2.class);
                break;
            case "2":
                intent.setClass(activity, NewsAlbumActivity.class);
                intent.putExtra("did", nb.getDid());
                break;
            case "3":
                intent.setClass(activity, HtmlActivity.class);
                break;
            case "4":
                intent.setClass(activity, ZhuanTiActivityNew.class);
                break;
            case "7":
                // rtype "7" with h5type "1" gets the live screen and the URL as "url". Any other
                // h5type, for example "0" or null, stays in this activity.
                if ("1".equals(nb.getH5type())) {
                    intent.setClass(activity, WebViewActivityForZhibo.class);
                    intent.putExtra("url", nb.getNewsurl());
                } else {
                    intent.setClass(activity, HtmlActivity.class);
                }
                break;
            default:
                // Unknown rtypes, including "", open WebViewActivity with the item's URL.
                intent.setClass(activity, WebViewActivity.class);
                intent.putExtra("url", nb.getNewsurl());
        }
        intent.putExtra("newbean", nb);
        intent.putExtra("from", "newsitem");
        // A null tid falls back to the bean's own tid.
        intent.putExtra("tid", tid == null ? nb.getTid() : tid);
        activity.startActivity(intent);
    }
}
