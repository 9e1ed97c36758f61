/*
 * Shows a forum page in an SDK WebView and handles the site's login hand-off. With a stored user,
 * the uid, nickname and mobile become JSON, are encrypted to Base64 and are appended to the forum
 * address. If the user also has a login URL, that page loads first, and onPageFinished then chains
 * to the forum address; the loadtimes counter decides whether a finished page triggers another
 * load. Links tapped inside the page never navigate in place. JavaScript bridges, a shared
 * progress dialog and a photo picker for file inputs support the page, and startLogin and
 * startQuit reload it after account changes.
 */
package com.belvaren.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.velteto.R;
import com.google.gson.Gson;
import com.belvaren.custorm.CustomProgressDialog;
import com.belvaren.ui.activity.LoginActivity;
import com.belvaren.utils.AAnim;
import com.belvaren.utils.EncryptUtils;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.TUtils;
import com.belvaren.utils.showwebview.JSForLunTanShare;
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
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

public class LuohuZhengwuFragment extends BaseFragment {

    /**
     * Filled by ViewUtils.inject in onCreateView, and every other method expects that to have run
     * already.
     */
    @ViewInject(R.id.fru_sv2)
    private WebView fru_sv;
    /**
     * Created lazily by setJsInterface or showDialog and shared with the dismisspdialog bridge, so
     * the page and the fragment work on the same dialog.
     */
    private CustomProgressDialog dialog;
    /**
     * Pending upload callback stored by the openFileChooser overloads; onActivityResult answers it
     * with the picked photo or with null.
     */
    private ValueCallback<Uri> mUploadMessage;
    private Gson gson;
    /**
     * Step counter read by onPageFinished. A value of 1 means the login page is loading and the
     * forum page comes next, after which it is 2 and nothing more loads. A value of -2 means a
     * logout page is loading and the forum page follows, leaving -3. A value of -1 or any other
     * value means a finished page triggers nothing. onActivityCreated overwrites the starting 1 on
     * every branch before its last load.
     */
    private int loadtimes = 1;
    /**
     * Address actually loaded: resetForumurl rebuilds it from forumurl_init plus the encrypted
     * user, and startQuit sets it back to forumurl_init.
     */
    public String forumurl = "https://portal.example/item.html";
    /**
     * Fixed base address, so repeated resetForumurl calls replace the content parameter instead of
     * stacking it.
     */
    public String forumurl_init = "https://portal.example/item.html";

    /**
     * Payload that Gson serializes in resetForumurl; the field names uid, nickname and mobile
     * become the JSON keys.
     */
    public static class UserMsg {
        String uid;
        String nickname;//用户昵称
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_luohu_zhengwu, container, false);
        // Binds the @ViewInject fields, so fru_sv is set before onActivityCreated configures it.
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        WebSettings webSettings = fru_sv.getSettings();
        // Needed for the page's scripts and for the named bridges registered in setJsInterface.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        // 8 × 1024 × 1024 = 8,388,608 bytes of application cache.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8L);
        // Starts loading the plain address at once; the branches at the end of this method then
        // set loadtimes and issue the load that the chain in onPageFinished follows.
        initForumurl();
        setJsInterface();
        fru_sv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                CookieManager cookieManager = CookieManager.getInstance();
                String CookieStr = cookieManager.getCookie(s);
                LogUtils.e("Cookies = " + CookieStr);
                super.onPageFinished(webView, s);
                // Trace with a login URL: loadtimes is 1 when that page finishes, so forumurl
                // loads and the counter becomes 2, and the forum page's own finish loads nothing.
                // After a logout page at -2, forumurl loads once and the counter drops to -3,
                // which ends the chain.
                if (loadtimes != -1) {
                    //第一次请求登录地址
                    if (loadtimes == 1) {
                        fru_sv.loadUrl(forumurl);
                        loadtimes++;
                        //Logout,第二次获取正常地址,如果登录状态
                    } else if (loadtimes == -2) {
                        fru_sv.loadUrl(forumurl);
                        loadtimes--;
                    } else if (loadtimes == 2) {
                    }
                } else {//正常请求
                }
            }

            // Returns true for every link, so the WebView never follows one itself. Without a
            // stored user, a toast asks for login and LoginActivity opens. Otherwise the link
            // opens in BaozhiActivity under a fixed title, with the share logo hidden.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                //当用户没有登录的时候跳转登录页面，当用户已经登录的时候在新页面打开链接
                if (spu.getUser() == null) {
                    TUtils.toast("请先登录");
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                    AAnim.ActivityStartAnimation(activity);

                } else {
                    Intent intent = new Intent();
                    intent.putExtra("npurl", s);
                    intent.putExtra("title", "福田家园网");
                    intent.putExtra("showsharelogo", false);
                    intent.setClass(activity, BaozhiActivity.class);

                    startActivity(intent);
                }


                return true;
            }
        });
        fru_sv.setWebChromeClient(new MyWebChromeClient() {
            // Shows the alert text as a toast. cancel() settles the script's pending alert, and
            // returning true suppresses the default dialog.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                TUtils.toast(message);
                result.cancel();
                return true;
            }
        });
        clearWebViewCache();
        //判得user不为空的情况下，
        if (spu.getUser() != null) {
            // With a stored user the counter goes from 0 to 1 when a login URL is loaded, so the
            // first finished page counts as the login page. Without a login URL it becomes -1, and
            // the forum page, already carrying the encrypted user, loads directly.
            loadtimes = 0;
            resetForumurl();
            //调用接口发送请求登录处理，如果登录成功，即正常加载直接加载论坛地址
            if (spu.getUser().getWsqloginurl() != null && !spu.getUser().getWsqloginurl().isEmpty()) {
                fru_sv.loadUrl(spu.getUser().getWsqloginurl());
                loadtimes++;
            } else {
                loadtimes = -1;//当用户登录成功，但是wsqlogin的值为空，允许直接请求
                fru_sv.loadUrl(forumurl);
            }
        } else {
            //如果user为空的时候在直接进入论坛自带判断登录
            loadtimes = -1;
            fru_sv.loadUrl(forumurl);
        }


    }

    /**
     * Registers three Java objects that page scripts call by name. The dialog is created first if
     * absent, so the dismiss bridge is always built with a non-null dialog.
     */
    private void setJsInterface() {
        JSForLunTanShare jsForLunTanShare = new JSForLunTanShare(activity);
        JSIForLoginAndQuit jsinterface = new JSIForLoginAndQuit(activity);
        if (dialog == null)
            dialog = CustomProgressDialog.createDialog(activity, false);
        JSForLuntanDismissDialog jsdismiss = new JSForLuntanDismissDialog(dialog);

        fru_sv.addJavascriptInterface(jsdismiss, "dismisspdialog");//关闭对话框
        fru_sv.addJavascriptInterface(jsinterface, "loginorquit");//登录和退出
        fru_sv.addJavascriptInterface(jsForLunTanShare, "shareforforum");//分享
    }

    /**
     * Loads whatever forumurl holds at that moment, with or without the content parameter.
     */
    public void initForumurl() {
        fru_sv.loadUrl(forumurl);

    }

    /**
     * Precondition: spu.getUser() is non-null; both callers shown check this first, and a null
     * user would throw here. The user's uid, mobile and nickname become one JSON object, which
     * EncryptUtils encrypts with the key and iv strings into Base64. forumurl then becomes
     * forumurl_init + "?content=" + that text.
     */
    public void resetForumurl() {
        gson = new Gson();
        UserMsg u = new UserMsg();
        u.setUid(spu.getUser().getUid());
        u.setMobile(spu.getUser().getMobile());
        u.setNickname(spu.getUser().getNickname());
        String user_content = gson.toJson(u);
        String key = "YOUR_AES_KEY_16B";
        String iv = "YOUR_AES_IV_16BY";
        String aes_user = EncryptUtils.encryptString2Base64(user_content, key, iv);
        forumurl = forumurl_init + "?content=" + aes_user;
        LogUtils.e(user_content + " == content");
    }

    /**
     * Re-registers the bridges and closes the dialog, then reloads. With a user it loads the
     * rebuilt encrypted address and leaves loadtimes as it is. Without a user it loads the base
     * address and sets the counter to -1, so nothing chains.
     */
    public void startLogin() {
        setJsInterface();

        disMissDialog();
        if (spu.getUser() != null) {
            resetForumurl();
            fru_sv.loadUrl(forumurl);


        } else {
            loadtimes = -1;
            fru_sv.loadUrl(forumurl);
        }
    }

    /**
     * Marked non-cancelable, so the back key does not close it; only a dismiss call does.
     */
    public void showDialog() {
        if (dialog == null) {
            dialog = CustomProgressDialog.createDialog(activity, false);
        }
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Does nothing when the dialog was never created or is not showing.
     */
    public void disMissDialog() {
        if (dialog != null)
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
    }

    /**
     * Restores and loads the base address, then re-registers the bridges and closes the dialog.
     * Setting loadtimes to -1 keeps onPageFinished from chaining another load.
     */
    public void startQuit() {
        forumurl = forumurl_init;
        initForumurl();
        setJsInterface();
        disMissDialog();
        //退出处理,把初始地址到WebView上
        loadtimes = -1;

        clearWebViewCache();
    }

    //Logout接口
    private void sendQuitMessageToServer() {
        // Sends an empty POST. On success, the first entry of the response's urllist loads with
        // loadtimes at -2, so forumurl follows when it finishes. An unparsable body or a missing
        // or empty list leaves the page as it is, and a network failure only shows a toast.
        RequestParams params = new RequestParams();

        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.newsapp.example/jhxtapi//api.php?s=/Userv2/userLoginOut", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                LogUtils.i("login-failed");
                TUtils.toast("网络连接中断");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.e("login-success-->" + responseInfo.result);
                LogUtils.e("login-success-->" + "https://api.newsapp.example/jhxtapi//api.php?s=/Userv2/userLoginOut");
                JSONObject json = FjsonUtil.parseObject(responseInfo.result);
                if (json != null) {
                    List<String> quitarray = FjsonUtil.parseArray(json.getString("urllist"), String.class);
                    if (quitarray == null || quitarray.isEmpty()) {
                        return;
                    }
                    LogUtils.e("" + quitarray.get(0));
                    loadtimes = -2;
                    fru_sv.loadUrl(quitarray.get(0));

                }
            }
        });
    }

    /**
     * Adds file-input support. The three openFileChooser overloads match the signatures that older
     * WebViews call, and all of them route to the photo picker. onShowFileChooser only logs and
     * keeps the default behavior.
     */
    public class MyWebChromeClient extends WebChromeClient {

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            LogUtils.e("onShowFileChooser");
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }


        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            choosePicture();
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            choosePicture();
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            choosePicture();
        }
    }

    public void clearWebViewCache() {
    }


    /**
     * 选择照片
     */
    private void choosePicture() {
        // Asks for exactly one photo, with camera capture and GIFs allowed and no preview. Passing
        // this fragment sends the result to its onActivityResult under PhotoPicker.REQUEST_CODE.
        PhotoPicker.builder()
                .setPhotoCount(1)
                .setShowCamera(true)
                .setShowGif(true)
                .setPreviewEnabled(false)
                .start(activity, this, PhotoPicker.REQUEST_CODE);

    }

    /**
     * Acts only while an upload is pending. On an OK result from the picker, the first selected
     * path becomes a file Uri, is handed to the page, and the callback is dropped. Any other
     * result, including a cancel or another request code, passes null to the callback.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        if (mUploadMessage != null) {
            if (resultCode == Activity.RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE) {
                ArrayList<String> photos =
                        data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);

                Uri r = Uri.fromFile(new File(photos.get(0)));
                mUploadMessage.onReceiveValue(r);
                mUploadMessage = null;
            } else mUploadMessage.onReceiveValue(null);

        }
    }


}
