/*
 * Exposes a goForMediaList(did, tid) call to page JavaScript that opens the detail screen for a
 * subscription account. The call puts the incoming did into the shared bean, and getDyhBean posts
 * that id to the writer-info endpoint. On a reply with code 200, the bean field is replaced with
 * the parsed data object and passed as the "bean" extra to DingYueHaoDetailActivity. Any other
 * code shows a server-error toast, and a network failure is only logged.
 */
package com.belvaren.utils.showwebview;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.modle.DingYueHaoBean;
import com.belvaren.ui.activity.DingYueHaoDetailActivity;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.RequestParamsUtils;
import com.belvaren.utils.SPUtil;
import com.belvaren.utils.TUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

/**
 * 在详情页通过js点击进入订阅号详情页的Javabean
 */
public class JSForDetailToDyhDetail {
    private Activity activity;
    protected HttpUtils httpUtils;
    private DingYueHaoBean bean;

    public JSForDetailToDyhDetail(Activity mactivity) {
        this.activity = mactivity;
        this.httpUtils = new HttpUtils();
        this.bean = new DingYueHaoBean();
    }

    @JavascriptInterface
    public void goForMediaList(String did, String tid) {
        // The bean set up in the constructor carries did into getDyhBean, which reads it back as
        // the request's uid.
        bean.setDid(did);
        getDyhBean();
    }

    private void getDyhBean() {
        LogUtils.e("getDYHBean");
        RequestParams params = RequestParamsUtils.getParamsNew();
        // The account looked up is the one named by did, while nowuid (added only when a user is
        // stored) identifies the viewer.
        params.addBodyParameter("uid", bean.getDid());
        if (SPUtil.getInstance().getUser() != null)
            params.addBodyParameter("nowuid", SPUtil.getInstance().getUser().getUid());
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(activity));
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://app.news.example/jhxtapi//api.php?s=/Writer/writerInfo", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.e("getDYHBean-->" + responseInfo.result);
                JSONObject obj = FjsonUtil.parseObject(responseInfo.result);
                // A null parse result and a non-200 code both lead to the toast. Only code 200
                // replaces the bean and starts the activity.
                if (obj != null && 200 == obj.getIntValue("code")) {
                    bean = FjsonUtil.parseObject(obj.getString("data"), DingYueHaoBean.class);
                    Intent intent = new Intent();
                    intent.putExtra("bean", bean);
                    intent.setClass(activity, DingYueHaoDetailActivity.class);
                    activity.startActivity(intent);
                } else {
                    TUtils.toast("服务器错误");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A network failure shows nothing to the user, so the page click simply has no
                // effect.
                LogUtils.e("DYHBean get error");
            }
        });
    }
}
