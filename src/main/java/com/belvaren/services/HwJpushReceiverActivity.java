/*
 * Opens when the user taps a notification delivered through a vendor push channel. It parses the
 * intent's data URI string as JSON, reports the click to JPush, and then routes the n_extras
 * payload. For atype "1" it builds a NewsBean from the nested data object and picks a detail
 * screen by rtype. Headline items go instead through getDyhBean, which fetches the author profile
 * over HTTP with the inherited httpUtils and opens that page from its callback. The activity
 * finishes after it starts a target, or at once for any other non-empty atype, while parse errors
 * only log.
 */
package com.belvaren.services;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.belvaren.modle.DingYueHaoBean;
import com.belvaren.modle.NewsBean;
import com.belvaren.ui.activity.BaseActivity;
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
import com.belvaren.utils.TUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HwJpushReceiverActivity extends BaseActivity {


    public HwJpushReceiverActivity() {
    }

    /**
     * 从 message 字段中获取以下字段
     */
    private static final String KEY_EXTRAS = "n_extras";
    private static final String KEY_MSGID = "msg_id";
    /**
     * Integer code of the delivering push channel. It is narrowed to a byte for the report call
     * and matches the cases in getPushSDKName.
     */
    private static final String KEY_WHICH_PUSH_SDK = "rom_type";
    private static final String KEY_TITLE = "n_title";
    private static final String KEY_CONTENT = "n_content";
    private static final String TAG = "OpenClickActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleOpenClick();
    }

    /**
     * 处理点击事件
     */
    private void handleOpenClick() {
        Log.d(TAG, "用户点击打开了通知");

        //获取华为平台附带的 jpush 信息
        if (getIntent().getData() != null) {
            // The whole data URI string is treated as a JSON document. When the intent carries no
            // data, nothing happens and the activity stays open.
            String data = getIntent().getData().toString();
            Log.w(TAG, "msg content is " + data);

            if (!TextUtils.isEmpty(data)) {
                try {
                    // A malformed string throws JSONException, which is caught at the end and only
                    // logged, so no screen is started or finished.
                    JSONObject jsonObject = new JSONObject(data);

                    // optString returns an empty string for a missing key, so none of these reads
                    // throw.
                    String extras = jsonObject.optString(KEY_EXTRAS);
                    String content = jsonObject.optString(KEY_TITLE);
                    String msgId = jsonObject.optString(KEY_MSGID);
                    // optInt gives 0 when the key is missing, and getPushSDKName maps 0 to the
                    // default channel name. The byte cast keeps the low 8 bits, so 2 stays 2.
                    byte whichPushSDK = (byte) jsonObject.optInt(KEY_WHICH_PUSH_SDK);

                    //上报点击事件
                    JPushInterface.reportNotificationOpened(HwJpushReceiverActivity.this, msgId, whichPushSDK);
                    // The click is reported before the extras are parsed, so it is counted even
                    // when routing later stops.
                    com.alibaba.fastjson.JSONObject json = FjsonUtil.parseObject(extras);
                    // A null parse result or an empty atype leaves the activity open without
                    // navigating.
                    if(json != null) {
                        String type = json.getString("atype");
                        if (!TextUtils.isEmpty(type)) {
                            // Only atype "1" (news) is routed. Any other non-empty value finishes
                            // the activity at once.
                            if("1".equals(type)){
                                //新闻
                                Intent myintent = new Intent();
                                NewsBean nb = new NewsBean();
                                // Each bean field is copied as a string from the nested data
                                // object. json_url fills both json_url and newsurl.
                                com.alibaba.fastjson.JSONObject nbobj = json.getJSONObject("data");
                                nb.setNid(nbobj.getString("nid"));
                                nb.setTitle(content);
                                nb.setRtype(nbobj.getString("rtype"));
                                nb.setIsHeadLine(nbobj.getString("isHeadLine"));
                                nb.setCelebrityid(nbobj.getString("celebrityid"));
                                nb.setJson_url(nbobj.getString("json_url"));
                                nb.setType(nbobj.getString("type"));
                                nb.setTid(nbobj.getString("tid"));
                                nb.setNewsurl(nbobj.getString("json_url"));
                                nb.setDid(nbobj.getString("did"));
                                nb.setH5type(nbobj.getString("h5type"));
                                // The bean and a from="push" marker go with every routed intent,
                                // whichever target class is chosen below.
                                myintent.putExtra("newbean", nb);
                                myintent.putExtra("from","push");
                                //百度统计 推送
                                myintent.putExtra("Baidu_mtj_push_call",true);
                                // The n_title text doubles as the push-statistics message.
                                myintent.putExtra("Baidu_mtj_push_msg",content);
                                // When isHeadLine is "1", the rtype routing is skipped and
                                // myintent is dropped. The author page is opened later by
                                // getDyhBean's callback, which also finishes this activity.
                                if(nb.getIsHeadLine() != null && "1".equals(nb.getIsHeadLine())){
                                    getDyhBean(nb.getCelebrityid());
                                }else{
                                    // rtype picks the target: 1, 5 and 6 open the article detail,
                                    // 2 the album, 3 plain HTML, 4 the topic page and 7 live
                                    // video. Any other value, including null, falls through to
                                    // WebViewActivity with the news URL.
                                    if("1".equals(nb.getRtype()))
                                    {
                                        // 文章新闻
                                        myintent.setClass(HwJpushReceiverActivity.this, XF_NewsHtmlDetailActivity2.class);
                                    } else if("2".equals(nb.getRtype())) {
                                        // The album screen also gets did as its own extra, besides
                                        // the bean.
                                        myintent.putExtra("did",nb.getDid());
                                        myintent.setClass(HwJpushReceiverActivity.this, NewsAlbumActivity.class);
                                    } else if("3".equals(nb.getRtype())) {
                                        //普通H5
                                        myintent.setClass(HwJpushReceiverActivity.this, HtmlActivity.class);
                                    } else if("4".equals(nb.getRtype())){
                                        // 专题
                                        myintent.setClass(HwJpushReceiverActivity.this, ZhuanTiActivityNew.class);
                                    }else if("5".equals(nb.getRtype()))
                                    {
                                        myintent.setClass(HwJpushReceiverActivity.this, XF_NewsHtmlDetailActivity2.class);
                                    } else if("6".equals(nb.getRtype()))
                                    {
                                        myintent.setClass(HwJpushReceiverActivity.this, XF_NewsHtmlDetailActivity2.class);
                                    }else if("7".equals(nb.getRtype()))
                                    {
                                        // 直播视频
                                        if("1".equals(nb.getH5type())){
                                            // For rtype 7, h5type "1" opens the live page with a
                                            // url extra. Any other h5type opens HtmlActivity
                                            // without one.
                                            myintent.putExtra("url",nb.getNewsurl());
                                            myintent.setClass(HwJpushReceiverActivity.this, WebViewActivityForZhibo.class);
                                        }else{
                                            myintent.setClass(HwJpushReceiverActivity.this, HtmlActivity.class);
                                        }
                                    }
                                    else
                                    {
                                        //默认普通html 直播url
                                        myintent.putExtra("url", nb.getNewsurl());
                                        // Example: rtype "9" reaches this branch and opens
                                        // WebViewActivity with url set to the json_url value.
                                        myintent.setClass(HwJpushReceiverActivity.this, WebViewActivity.class);
                                    }
                                    if(myintent !=null){
                                        startActivity(myintent);
                                        // Finishing after the start takes this dispatcher off the
                                        // back stack.
                                        finish();
                                    }
                                }
                            }else{
                                // Non-news atypes close the activity without opening anything.
                                finish();
                            }
                        }
                    }

                } catch (JSONException e) {
                    // Only JSON syntax errors land here, and the activity is not finished.
                    Log.w(TAG, "parse notification error");
                }
            }
        }

    }

    /**
     * Receives the celebrityid as did and posts it as uid, together with the device UUID, to the
     * writer-info endpoint. The call is asynchronous, so handleOpenClick returns before any result
     * arrives.
     */
    private void getDyhBean(final String did) {
        LogUtils.e("getDYHBean");
        RequestParams params = RequestParamsUtils.getParamsNew();
        params.addBodyParameter("uid", did);
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(HwJpushReceiverActivity.this));
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://news-app.example/jhxtapi//api.php?s=/Writer/writerInfo", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.e("getDYHBean-->" + responseInfo.result);
                com.alibaba.fastjson.JSONObject obj = FjsonUtil.parseObject(responseInfo.result);
                // Success needs code 200 in the body. The data object is then mapped to
                // DingYueHaoBean and passed on as "bean".
                if (obj != null && 200 == obj.getIntValue("code")) {
                    DingYueHaoBean bean = FjsonUtil.parseObject(obj.getString("data"), DingYueHaoBean.class);
                    Intent intent = new Intent();
                    intent.putExtra("bean", bean);
                    intent.setClass(HwJpushReceiverActivity.this, DingYueHaoDetailActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    // The activity finishes only on this path.
                    finish();
                } else {
                    // When the body is not parsable or holds no account, the user sees a toast and
                    // this screen stays open.
                    TUtils.toast("服务器错误");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A network failure only logs. No toast is shown and the activity stays open.
                LogUtils.e("DYHBean get error");
            }
        });
    }

    /**
     * Maps a rom_type code to a channel name string. Codes 0 to 4 and 8 each have their own name,
     * and any other code, for example 5, gets the same name as 0.
     */
    private String getPushSDKName(byte whichPushSDK) {
        String name;
        switch (whichPushSDK) {
            case 0:
                name = "jpush";
                break;
            case 1:
                name = "xiaomi";
                break;
            case 2:
                name = "huawei";
                break;
            case 3:
                name = "meizu";
                break;
            case 4:
                name = "oppo";
                break;
            case 8:
                name = "fcm";
                break;
            default:
                name = "jpush";
                break;
        }
        return name;
    }
}
