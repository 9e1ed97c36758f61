/*
 * Receives JPush broadcasts. Registration events only log the id, while a notification-opened
 * event has its alert text and extra JSON turned into an intent. For atype "1" it builds a
 * NewsBean from the data object and picks a screen by rtype. Headline items call getDyhBean
 * instead, which keeps the broadcast open with goAsync until the author lookup answers. Each
 * onReceive stores the context and a fresh HttpUtils in fields that the request callbacks read
 * later. Both activity starts set FLAG_ACTIVITY_NEW_TASK, because a receiver's context is not an
 * activity.
 */
package com.belvaren.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.modle.DingYueHaoBean;
import com.belvaren.modle.NewsBean;
import com.belvaren.modle.UserBean;
import com.belvaren.ui.activity.DingYueHaoDetailActivity;
import com.belvaren.ui.activity.HtmlActivity;
import com.belvaren.ui.activity.NewsAlbumActivity;
import com.belvaren.ui.activity.WebViewActivity;
import com.belvaren.ui.activity.WebViewActivityForZhibo;
import com.belvaren.ui.activity.XF_NewsHtmlDetailActivity2;
import com.belvaren.ui.activity.ZhuanTiActivityNew;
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

public class JpushReceiver extends BroadcastReceiver {

    /**
     * Set on each onReceive and read inside the asynchronous callbacks, so they use the context of
     * the broadcast that issued the request.
     */
    private Context context;

    /**
     * Replaced with a new instance on every broadcast before any request is sent.
     */
    protected HttpUtils httpUtils;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        httpUtils = new HttpUtils();
        // Read and logged on every broadcast, whatever its action.
        String regId = JPushInterface.getRegistrationID(context);
        LogUtils.i("regId-->" + regId);
        Bundle bundle = intent.getExtras();
        String action = intent.getAction();
        // A broadcast with no extras is ignored entirely.
        if (bundle != null) {
            if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
                String regid = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                // The new id is only logged and nothing is stored.
                LogUtils.i("registid--->" + regid);
            }

            if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
                //返回给app的通知内容
                String title = "";
                String extra = "";
                // Only the alert text and the extra JSON are kept, and both default to empty
                // strings. The alert becomes the news title.
                for (String key : bundle.keySet()) {
                    if (key.equals(JPushInterface.EXTRA_ALERT)) {
                        title = bundle.getString(key);
                    } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                        extra = bundle.getString(key);
                    }
                }
                LogUtils.i("extra-->" + extra);
                //解析Extra字段
                JSONObject json = FjsonUtil.parseObject(extra);
                // Missing or unparsable extras, or an empty atype, end the broadcast without
                // opening anything.
                if (json != null) {
                    String type = json.getString("atype");
                    if (!TextUtils.isEmpty(type)) {
                        // Stays null for any atype other than "1", so the start at the end is
                        // skipped.
                        Intent myintent = null;
                        if (type.equals("1")) {
                            //新闻
                            myintent = new Intent();
                            NewsBean nb = new NewsBean();
                            // Fields are copied from the nested data object under the same names.
                            // json_url fills both json_url and newsurl.
                            JSONObject nbobj = json.getJSONObject("data");
                            nb.setNid(nbobj.getString("nid"));
                            nb.setTitle(title);
                            nb.setRtype(nbobj.getString("rtype"));
                            nb.setIsHeadLine(nbobj.getString("isHeadLine"));
                            nb.setCelebrityid(nbobj.getString("celebrityid"));
                            nb.setJson_url(nbobj.getString("json_url"));
                            nb.setType(nbobj.getString("type"));
                            nb.setTid(nbobj.getString("tid"));
                            nb.setNewsurl(nbobj.getString("json_url"));
                            nb.setDid(nbobj.getString("did"));
                            nb.setH5type(nbobj.getString("h5type"));
                            myintent.putExtra("newbean", nb);
                            myintent.putExtra("from","push");
                            // Headline items open the author page only after a network round trip
                            // (getDyhBean keeps the broadcast alive), so return here without
                            // starting myintent.
                            if (nb.getIsHeadLine() != null && nb.getIsHeadLine().equals("1")) {
                                getDyhBean(nb.getCelebrityid());
                                return;
                            } else {
                                // rtype 1, 5 and 6 open the article detail, 2 the album, 3 plain
                                // HTML, 4 the topic and 7 live video. Any other value, null
                                // included, uses WebViewActivity.
                                if("1".equals(nb.getRtype()))
                                {
                                    // 文章新闻
                                    myintent.setClass(context, XF_NewsHtmlDetailActivity2.class);
                                } else if("2".equals(nb.getRtype())) {
                                    // The album screen gets did as a separate extra as well.
                                    myintent.putExtra("did",nb.getDid());
                                    myintent.setClass(context, NewsAlbumActivity.class);
                                } else if("3".equals(nb.getRtype())) {
                                    //普通H5
                                    myintent.setClass(context, HtmlActivity.class);
                                } else if("4".equals(nb.getRtype())){
                                    // 专题
                                    myintent.setClass(context, ZhuanTiActivityNew.class);
                                }else if("5".equals(nb.getRtype()))
                                {
                                    myintent.setClass(context, XF_NewsHtmlDetailActivity2.class);
                                } else if("6".equals(nb.getRtype()))
                                {
                                    myintent.setClass(context, XF_NewsHtmlDetailActivity2.class);
                                }else if("7".equals(nb.getRtype()))
                                {
                                    // 直播视频
                                    if("1".equals(nb.getH5type())){
                                        // For live video, h5type "1" opens the live page with a
                                        // url extra, and any other h5type opens HtmlActivity.
                                        myintent.putExtra("url",nb.getNewsurl());
                                        myintent.setClass(context, WebViewActivityForZhibo.class);
                                    }else{
                                        myintent.setClass(context, HtmlActivity.class);
                                    }
                                }
                                else
                                {
                                    //默认普通html 直播url
                                    myintent.putExtra("url", nb.getNewsurl());
                                    // Example: rtype "8" lands here and opens WebViewActivity with
                                    // url set to json_url.
                                    myintent.setClass(context, WebViewActivity.class);
                                }
                            }

                        }
                        if (myintent != null) {
                            // Android requires this flag when an activity is started from a
                            // non-activity context such as a receiver's.
                            myintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(myintent);
                        }


                    }
                }
            }
        }


    }

    /**
     * Sends the stored user's uid. On code 200, only the returned avatar path is copied into the
     * stored user, which is then written back. Finally com.belvaren.cms.user is broadcast so that
     * listeners can refresh.
     */
    private void updateUser() {
        RequestParams params = RequestParamsUtils.getParams();
        // A stored user must exist, because getUser() is dereferenced directly.
        params.addBodyParameter("uid", SPUtil.getInstance().getUser().getUid());
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://news-app.example/jhxtapi//api.php?s=/User/cmsChangeUser", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failure shows a toast only and nothing is broadcast.
                TUtils.toast("服务器未响应");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.i("-->" + responseInfo.result);
                com.alibaba.fastjson.JSONObject obj = FjsonUtil.parseObject(responseInfo.result);
                if (obj != null) {
                    if (200 == obj.getIntValue("code")) {
                        //保存user
                        TUtils.toast("修改成功");
                        UserBean user = FjsonUtil.parseObject(obj.getString("data"), UserBean.class);
                        SPUtil.getInstance().getUser().setAvatar_path(user.getAvatar_path());
                        // Writing the same stored object back persists the changed avatar.
                        SPUtil.getInstance().setUser(SPUtil.getInstance().getUser());
                        Intent intent = new Intent();
                        intent.setAction("com.belvaren.cms.user");
                        // Sent through the context saved by the broadcast that was running when
                        // this request was issued.
                        context.sendBroadcast(intent);
                    } else {
                        //错误信息
                        LogUtils.e(obj.getString("msg"));
                    }
                }
            }
        });
    }

    /**
     * Receives the celebrityid as did and posts it as uid with the device UUID to the writer-info
     * endpoint. On code 200 it opens the author page in a new task.
     */
    private void getDyhBean(final String did) {
        LogUtils.e("getDYHBean");
        RequestParams params = RequestParamsUtils.getParamsNew();
        params.addBodyParameter("uid", did);
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(context));
        // Keeps the broadcast alive until the lookup answers.
        final PendingResult pending = goAsync();
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://news-app.example/jhxtapi//api.php?s=/Writer/writerInfo", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.e("getDYHBean-->" + responseInfo.result);
                JSONObject obj = FjsonUtil.parseObject(responseInfo.result);
                // The body must parse and carry code 200. Otherwise only a toast appears.
                if (obj != null && 200 == obj.getIntValue("code")) {
                    DingYueHaoBean bean = FjsonUtil.parseObject(obj.getString("data"), DingYueHaoBean.class);
                    Intent intent = new Intent();
                    intent.putExtra("bean", bean);
                    intent.setClass(context, DingYueHaoDetailActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    TUtils.toast("服务器错误");
                }
                // pending.finish is called on both the success and the failure path, which
                // releases the held broadcast. Without it the broadcast would stay pending until
                // the system gives up on it.
                pending.finish();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.e("DYHBean get error");
                // A network failure logs and releases the broadcast without telling the user.
                pending.finish();
            }
        });
    }

    // 打印所有的 intent extra 数据
    private String printBundle(Bundle bundle) {
        // Builds one "\nkey:…, value:…" line per extra. The notification id is read as an int, the
        // connection change as a boolean, and everything else as a string.
        StringBuilder sb = new StringBuilder();
        bundle.getString(JPushInterface.EXTRA_MESSAGE);
        for (String key : bundle.keySet()) {
            bundle.getString(key);
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (JPushInterface.EXTRA_NOTIFICATION_ID.equals(key)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
}
