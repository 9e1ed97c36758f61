package com.belvaren.ui.activity;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.RequestParamsUtils;
import com.belvaren.utils.SPUtil;
import com.belvaren.utils.TUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * POSTs one news-API action ({@code Module/action}) with the common parameters plus the given
 * name/value pairs (and {@code uid} when logged in) and hands a code-200 answer to the callback;
 * any other answer shows its msg.
 */
public class ScreenApi {
    public static final String API = "https://api.newsportal.example/jhxtapi//api.php?s=/";

    public interface Ok {
        void ok(JSONObject obj);

        /** Called after an answer other than 200 (its msg already shown), code -1 when none came. */
        default void fail(int code) {
        }
    }

    public static void post(String action, Ok callback, String... pairs) {
        RequestParams params = RequestParamsUtils.getParamsNew();
        if (SPUtil.getInstance().getUser() != null) {
            params.addBodyParameter("uid", SPUtil.getInstance().getUser().getUid());
        }
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            params.addBodyParameter(pairs[i], pairs[i + 1]);
        }
        new HttpUtils().send(HttpRequest.HttpMethod.POST, API + action, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject obj = FjsonUtil.parseObject(responseInfo.result);
                if (obj == null) {
                    TUtils.toast("服务器错误");
                    callback.fail(-1);
                } else if (obj.getIntValue("code") == 200) {
                    callback.ok(obj);
                } else {
                    TUtils.toast(obj.getString("msg"));
                    callback.fail(obj.getIntValue("code"));
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                TUtils.toast("网络错误");
                callback.fail(-1);
            }
        });
    }
}
