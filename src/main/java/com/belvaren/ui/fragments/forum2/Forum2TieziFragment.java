/*
 * Shows the forum page at forumurl in a Tencent smtt WebView and steps through a login or logout
 * chain of page loads keyed on the counter loadtimes, as the home forum fragment does. Setup wipes
 * cookies and loads either the user's forum login URL or forumurl. Every finished page passes
 * through onPageFinished, which advances the chain and then always hides the progress dialog.
 * After the login page finishes, forumurl loads and history is cleared a second later, which
 * affects what webBack can step back to. Logout posts a request whose reply names a URL to load
 * before forumurl is reloaded, and page file inputs are answered through PhotoPicker via
 * mUploadMessage.
 */
package com.belvaren.ui.fragments.forum2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.velteto.R;
import com.belvaren.custorm.CustomProgressDialog;
import com.belvaren.ui.fragments.BaseFragment;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.TUtils;
import com.belvaren.utils.showwebview.JSForLunTanShare;
import com.belvaren.utils.showwebview.JSForLuntan;
import com.belvaren.utils.showwebview.JSForLuntanDismissDialog;
import com.belvaren.utils.showwebview.JSIForLoginAndQuit;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

public class Forum2TieziFragment extends BaseFragment {
    /**
     * This URL shares its host, forum.example, with the home fragment's URL and differs only after
     * the #. That host is what shouldOverrideUrlLoading compares against.
     */
    private static String forumurl = "https://forum.example/plugin.php?app=android&id=iwechat:mindex#!/profile/thread";

    @ViewInject(R.id.fru_sv)
    private WebView fru_sv;
    /**
     * setJsInterface replaces this dialog with a new instance on each call and hands that instance
     * to the dismisspdialog bridge, so the script and this fragment share one object only until
     * the next call.
     */
    private CustomProgressDialog dialog;

    /**
     * Set by the legacy openFileChooser overloads just before the picker opens, and answered in
     * onActivityResult.
     */
    private ValueCallback<Uri> mUploadMessage;

    // Step of the login/logout redirect chain handled in onPageFinished
    private int loadtimes = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frum2_fragment_layout, container, false);
        // Fills the @ViewInject fields such as fru_sv, so fru_sv is null until onCreateView has
        // run.
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        WebSettings webSettings = fru_sv.getSettings();
        //设置与Js交互的权限
        webSettings.setJavaScriptEnabled(true);

        //设置可以访问文件
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        // 8388608 bytes is 8 MiB (8 × 1024 × 1024) of application cache.
        webSettings.setAppCacheMaxSize(8388608L);
        //判断网络
        if (MyCommonUtil.isNetworkConnected(activity)) {
            // When online, old history and cached files are dropped so pages are fetched fresh,
            // and the cache mode is left unchanged.
            fru_sv.clearHistory();
            fru_sv.clearCache(true);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//没网，则从本地获取，即离线加载
        }
        // The bridges are registered before any load, and this call also creates the dialog that
        // showDialog below reuses.
        setJsInterface();
        fru_sv.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView webView, String s) {
                // Only whether a cookie exists for the finished URL is logged, never its value.
                CookieManager cookieManager = CookieManager.getInstance();
                String CookieStr = cookieManager.getCookie(s);
                LogUtils.e("Cookies present = "+(CookieStr != null));
                super.onPageFinished(webView, s);
                // Unlike the home fragment, state -1 does not return early; it falls through to
                // the dismissal at the end, so a direct load still hides the dialog when it
                // finishes.
                if(loadtimes==-1){
                }else{


                    // State 1 means the login URL has finished, so forumurl loads next and the
                    // counter moves to 2, after which finished pages only hide the dialog.
                    if(loadtimes==1){
                        fru_sv.loadUrl(forumurl);
                        loadtimes++;
                        // After 1000 ms clearHistory drops the back entries recorded by then,
                        // which includes the login URL page, so webBack cannot step back into the
                        // login redirect.
                        fru_sv.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                fru_sv.clearHistory();
                            }
                        },1000);
                    }else if(loadtimes==-2){
                        // State -2 means the logout URL has finished, so forumurl reloads and the
                        // counter becomes -3, which matches no branch.
                        showDialog();
                        fru_sv.loadUrl(forumurl);
                        loadtimes--;
                    }else if(loadtimes==2){
                    }
                }
                // This runs for every finished page in every state, so the dialog does not depend
                // on the page script calling dismisspdialog.
                disMissDialog();
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!Uri.parse(forumurl).getHost().equals(Uri.parse(url).getHost())) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                view.loadUrl(url);
                return true;
            }
        });
        // Page alerts become toasts, cancel releases the script waiting on the alert, and
        // returning true suppresses the built-in dialog.
        fru_sv.setWebChromeClient(new MyWebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                TUtils.toast(message);
                result.cancel();
                return true;
            }
        });
        // Cookies are wiped before the first load, so the login URL below starts without any
        // earlier forum session.
        clearWebViewCache();
        // With a non-empty login URL the counter goes from 0 to 1, so that page's finish triggers
        // the forumurl load. Otherwise it is -1 and forumurl loads once.
        if (spu.getUser() != null) {
            loadtimes = 0;
            showDialog();
            if(spu.getUser().getWsqloginurl()!=null&&!spu.getUser().getWsqloginurl().isEmpty()){
                fru_sv.loadUrl(spu.getUser().getWsqloginurl());

                loadtimes++;
            }else{
                loadtimes = -1;
                fru_sv.loadUrl(forumurl);
            }
        } else {
            loadtimes = -1;
            showDialog();
            fru_sv.loadUrl(forumurl);
        }

    }



    /**
     * Creates a new dialog on each call and exposes four Java objects under the names the page
     * script uses; the dismiss bridge receives the dialog made here.
     */
    private void setJsInterface() {
        JSForLunTanShare jsForLunTanShare = new JSForLunTanShare(activity);
        JSIForLoginAndQuit jsinterface = new JSIForLoginAndQuit(activity);
        dialog = CustomProgressDialog.createDialog(activity, false);

        JSForLuntanDismissDialog jsdismiss = new JSForLuntanDismissDialog(dialog);

        fru_sv.addJavascriptInterface(jsdismiss, "dismisspdialog");
        fru_sv.addJavascriptInterface(jsinterface, "loginorquit");
        fru_sv.addJavascriptInterface(jsForLunTanShare, "shareforforum");
        fru_sv.addJavascriptInterface(new JSForLuntan(), "luntan");

    }

    /**
     * Runs the same login branch as onActivityCreated, but cookies are not cleared here and the
     * dialog is shown in every branch.
     */
    public void startLogin() {
        setJsInterface();
        showDialog();
        if (spu.getUser() != null) {
            loadtimes = 0;
            if(spu.getUser().getWsqloginurl()!=null&&!spu.getUser().getWsqloginurl().isEmpty()){
                LogUtils.e("cookieurl loaded");
                fru_sv.loadUrl(spu.getUser().getWsqloginurl());
                loadtimes++;
            }else{//无法登录
                loadtimes = -1;
                fru_sv.loadUrl(forumurl);
            }
        } else {
            loadtimes = -1;
            fru_sv.loadUrl(forumurl);
        }

    }

    /**
     * Creates the dialog if setJsInterface has not yet done so, then shows it as non-cancelable so
     * the back key cannot close it.
     */
    public void showDialog() {
        if (dialog == null) {
            dialog = CustomProgressDialog.createDialog(activity, false);
        }
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Does nothing when no dialog exists or it is already hidden.
     */
    public void disMissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The counter becomes -1 and cookies are wiped right after the request is sent, before any
     * reply arrives; onSuccess later switches to state -2.
     */
    public void startQuit() {
        setJsInterface();
        showDialog();
        sendQuitMessageToServer();
        loadtimes = -1;
        clearWebViewCache();
    }

    /**
     * Goes back one entry and returns true when the WebView has history. It returns false when
     * there is none, for example right after the delayed clearHistory, and then the caller keeps
     * the back press.
     */
    public boolean webBack(){
        Log.e("url",fru_sv.getOriginalUrl());
        boolean b = false;
        if(fru_sv.canGoBack()){
            fru_sv.goBack();
            b = true;
        }
        return b;
    }


    private void sendQuitMessageToServer() {
        RequestParams params = new RequestParams();
        // The POST carries no parameters and is asynchronous, so both callbacks run after
        // startQuit has returned.
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.example/jhxtapi//api.php?s=/Userv2/userLoginOut", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.i("login-failed");
                TUtils.toast("网络连接中断");
                disMissDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.e("login-success-->" + responseInfo.result);
                LogUtils.e("login-success-->https://api.example/jhxtapi//api.php?s=/Userv2/userLoginOut");
                // The reply's urllist field is read as an array of strings and only its first
                // entry is loaded. A missing or empty list just hides the dialog, and if parsing
                // gives null nothing further happens here.
                JSONObject obj = FjsonUtil.parseObject(responseInfo.result);
                if (null != obj) {
                    List<String> quitarray = FjsonUtil.parseArray(obj.getString("urllist"), String.class);
                    if (quitarray == null || quitarray.isEmpty()) {
                        disMissDialog();
                        return;
                    }
                    LogUtils.e(quitarray.get(0) + "");
                    // State -2 has to be set before this load finishes so onPageFinished follows
                    // it with the forumurl reload.
                    loadtimes=-2;
                    showDialog();
                    fru_sv.loadUrl(quitarray.get(0));
                }
            }
        });
    }

    /**
     * Creates the cookie sync manager, then removes every cookie for all sites; page cache and
     * history are not touched.
     */
    public void clearWebViewCache() {
        CookieSyncManager.createInstance(activity);
        CookieManager.getInstance().removeAllCookie();
    }

    /**
     * onShowFileChooser only logs and defers to the default behaviour, while the three
     * openFileChooser overloads store the single-Uri callback and open the photo picker.
     */
    public class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback,
                                         FileChooserParams fileChooserParams) {
            LogUtils.e("onShowFileChooser");
            return super.onShowFileChooser(webView, valueCallback, fileChooserParams);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            choosePicture();
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            choosePicture();
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            choosePicture();
        }
    }

    /**
     * Opens the picker for exactly one image, with camera and GIFs allowed and no preview; the
     * result returns to onActivityResult under PhotoPicker.REQUEST_CODE.
     */
    private void choosePicture() {
        PhotoPicker.builder()
                .setPhotoCount(1)
                .setShowCamera(true)
                .setShowGif(true)
                .setPreviewEnabled(false)
                .start(activity, this, PhotoPicker.REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results are handled only while an upload callback is pending.
        if (mUploadMessage != null) {
            // On success the page gets a file Uri for the first chosen path and the callback is
            // cleared; a cancel or another request code answers null, so the file input does not
            // wait forever.
            if (resultCode == Activity.RESULT_OK &&
                    requestCode == PhotoPicker.REQUEST_CODE) {
                ArrayList<String> photos =
                        intent.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                Uri uri = Uri.fromFile(new File(photos.get(0)));
                mUploadMessage.onReceiveValue(uri);
                mUploadMessage = null;
            } else {
                mUploadMessage.onReceiveValue(null);
            }
        }
    }

}
