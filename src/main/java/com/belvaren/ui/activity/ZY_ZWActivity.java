/*
 * Shows a two-step subject screen. It reads nid from the launching intent and posts it to the
 * server. From a code-200 reply it keeps the background pic value and the list of second-level
 * channels. The picture fragment is shown first, and toZWChannelFragment later swaps in the
 * channel fragment with the stored list, so that call depends on the request having succeeded.
 */
package com.belvaren.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.alibaba.fastjson.JSONObject;
import com.velteto.R;
import com.belvaren.modle.ZY_ZWChannelBean;
import com.belvaren.ui.fragments.ZY_ZWChannelFragment;
import com.belvaren.ui.fragments.ZY_ZwImgFragment;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.RequestParamsUtils;
import com.belvaren.utils.TUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;

/**
 * 专题专业引导页  频道界面
 */

public class ZY_ZWActivity extends SBaseActivity {
    /**
     * Sent as the request's body parameter; null when the intent carries no nid extra.
     */
    private String nid;
    private String pic;
    /**
     * Filled only by a code-200 reply and null until then; it is handed to the channel fragment as
     * it stands.
     */
    private ArrayList<ZY_ZWChannelBean> channelList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zy_zwactivity_layout);
        ViewUtils.inject(this);
        init();
    }

    private void init() {
        Intent intent = getIntent();
        // Without an intent nothing is requested and the frame stays empty.
        if (intent != null) {
            nid = intent.getStringExtra("nid");
            getInfoFromServer();
        }
    }

    /**
     * 获取背景图片 和发布频道信息
     */
    private void getInfoFromServer() {
        LogUtils.i("nid-->"+nid);
        RequestParams p = RequestParamsUtils.getParams();
        p.addBodyParameter("nid", nid);
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://app2.newsportal.example/shenzhen/api.php?s=/Subject/getSecondList", p, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result;
                LogUtils.i("getInfoFromServer-->"+json);
                JSONObject obj = FjsonUtil.parseObject(responseInfo.result);
                if (obj != null) {
                    if (200 == obj.getIntValue("code")) {
                        JSONObject object = obj.getJSONObject("data");
                        channelList = (ArrayList<ZY_ZWChannelBean>) FjsonUtil.parseArray(object.getString("second"), ZY_ZWChannelBean.class);
                        pic = object.getString("pic");
                        // The picture fragment is created only after both values are stored, so it
                        // receives this reply's pic.
                        toImgFragment();
                    } else {
                        // Any other code shows the server's msg text and leaves the screen without
                        // a fragment.
                        TUtils.toast(obj.getString("msg"));
                    }
                } else {
                    TUtils.toast("服务器错误");
                }
            }

            // A network failure shows no toast and places no fragment.
            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    private void toImgFragment() {
        ZY_ZwImgFragment zwimgFm = new ZY_ZwImgFragment();
        Bundle b = new Bundle();
        b.putString("pic", pic);
        zwimgFm.setArguments(b);
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.zy_zwactivity_fm, zwimgFm);
        // This response may arrive after the activity has saved its state, when commit() would
        // throw IllegalStateException.
        ft.commitAllowingStateLoss();
    }

    /**
     * Slides the channel fragment in from the left in place of the picture fragment.
     * ZY_ZWChannelBean must be Parcelable for putParcelableArrayList, and channelList is null if
     * no code-200 reply has arrived yet.
     */
    public void toZWChannelFragment() {
        ZY_ZWChannelFragment zwChannelFm = new ZY_ZWChannelFragment();
        Bundle b = new Bundle();
        b.putParcelableArrayList("channel", channelList);
        zwChannelFm.setArguments(b);
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        ft.replace(R.id.zy_zwactivity_fm, zwChannelFm);
        ft.commitAllowingStateLoss();
    }
}
