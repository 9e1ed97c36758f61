/*
 * Shows a grid of media items and turns each tap into navigation. Most items start
 * Mtq_WebViewActivity with a tag extra carrying the item's number, and item 15 opens
 * ShuZiBaoActivity. Item 2 first posts the id "132" to the writerInfo endpoint, then opens
 * DingYueHaoDetailActivity with the parsed record. Creating the view also sets the host
 * MainActivity's ftzwStatus to false.
 */
package com.belvaren.ui.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velteto.R;
import com.belvaren.modle.DingYueHaoBean;
import com.belvaren.ui.activity.DingYueHaoDetailActivity;
import com.belvaren.ui.activity.MainActivity;
import com.belvaren.ui.activity.Mtq_WebViewActivity;
import com.belvaren.ui.activity.ShuZiBaoActivity;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.RequestParamsUtils;
import com.belvaren.utils.SPUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class MeiTiQunFragment extends NewsBaseFragment {

    /**
     * Last record parsed by getDyhBean; each successful fetch replaces it, and it is passed on as
     * the "bean" extra.
     */
    private DingYueHaoBean bean;
    @ViewInject(R.id.mtq_textView1)
    private TextView mtq_textView1;
    @ViewInject(R.id.mtq_textView2)
    private TextView mtq_textView2;
    @ViewInject(R.id.mtq_textView3)
    private TextView mtq_textView3;
    @ViewInject(R.id.mtq_textView4)
    private TextView mtq_textView4;
    @ViewInject(R.id.mtq_textView5)
    private TextView mtq_textView5;
    @ViewInject(R.id.mtq_textView6)
    private TextView mtq_textView6;
    @ViewInject(R.id.mtq_textView7)
    private TextView mtq_textView7;
    @ViewInject(R.id.mtq_textView8)
    private TextView mtq_textView8;
    @ViewInject(R.id.mtq_textView9)
    private TextView mtq_textView9;
    private View view_custom;
    private TextView title;
    private AlertDialog alert = null;
    private AlertDialog.Builder builder = null;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mtq_layout, container, false);
        ViewUtils.inject(this, view);
        // The cast requires MainActivity as the host; any other activity throws ClassCastException
        // here.
        MainActivity mActivity = (MainActivity) getActivity();
        mActivity.ftzwStatus.setStatus(false);
        return view;
    }

    /**
     * Binds fifteen item ids to one handler. The tag extra is the item number as text, so item 10
     * sends "10". mtq_item12 is bound but matches no case, so a tap on it does nothing.
     */
    @OnClick({R.id.mtq_item2, R.id.mtq_item1, R.id.mtq_item3, R.id.mtq_item4, R.id.mtq_item5, R.id.mtq_item6, R.id.mtq_item7, R.id.mtq_item8,
            R.id.mtq_item9, R.id.mtq_item11, R.id.mtq_item12, R.id.mtq_item13, R.id.mtq_item14, R.id.mtq_item10, R.id.mtq_item15})

    private void onclick(View v) {
        switch (v.getId()) {
            case R.id.mtq_item2:
                getDyhBean("132");
                break;
            case R.id.mtq_item1:
                Intent intent1 = new Intent(getActivity(), Mtq_WebViewActivity.class);
                intent1.putExtra("tag", "1");
                startActivity(intent1);
                break;
            case R.id.mtq_item3:
                Intent intent3 = new Intent(getActivity(), Mtq_WebViewActivity.class);
                intent3.putExtra("tag", "3");
                startActivity(intent3);
                break;
            case R.id.mtq_item4:
                Intent intent4 = new Intent(getActivity(), Mtq_WebViewActivity.class);
                intent4.putExtra("tag", "4");
                startActivity(intent4);
                break;
            case R.id.mtq_item5:
                // Items 5 through 11 and 13 also store a fresh AlertDialog.Builder in builder
                // before starting the activity; this method builds no dialog from it.
                builder = new AlertDialog.Builder(getActivity());
                Intent intent5 = new Intent(getActivity(), Mtq_WebViewActivity.class);
                intent5.putExtra("tag", "5");
                startActivity(intent5);
                break;
            case R.id.mtq_item6:
                builder = new AlertDialog.Builder(getActivity());

                Intent intent6 = new Intent(getActivity(), Mtq_WebViewActivity.class);
                intent6.putExtra("tag", "6");
                startActivity(intent6);
                break;
            case R.id.mtq_item7:
                builder = new AlertDialog.Builder(getActivity());

                Intent intent7 = new Intent(getActivity(), Mtq_WebViewActivity.class);
                intent7.putExtra("tag", "7");
                startActivity(intent7);
                break;
            case R.id.mtq_item8:
                builder = new AlertDialog.Builder(getActivity());

                Intent intent8 = new Intent(getActivity(), Mtq_WebViewActivity.class);
                intent8.putExtra("tag", "8");
                startActivity(intent8);
                break;
            case R.id.mtq_item9:
                builder = new AlertDialog.Builder(getActivity());

                Intent intent9 = new Intent(getActivity(), Mtq_WebViewActivity.class);
                intent9.putExtra("tag", "9");
                startActivity(intent9);
                break;
            case R.id.mtq_item14:
                Intent intent14 = new Intent(getActivity(), Mtq_WebViewActivity.class);
                intent14.putExtra("tag", "14");
                startActivity(intent14);
                break;
            case R.id.mtq_item10:
                builder = new AlertDialog.Builder(getActivity());

                Intent intent10 = new Intent(getActivity(), Mtq_WebViewActivity.class);
                intent10.putExtra("tag", "10");
                startActivity(intent10);
                break;
            case R.id.mtq_item11:
                builder = new AlertDialog.Builder(getActivity());

                Intent intent11 = new Intent(getActivity(), Mtq_WebViewActivity.class);
                intent11.putExtra("tag", "11");
                startActivity(intent11);
                break;
            case R.id.mtq_item13:
                builder = new AlertDialog.Builder(getActivity());

                Intent intent13 = new Intent(getActivity(), Mtq_WebViewActivity.class);
                intent13.putExtra("tag", "13");
                startActivity(intent13);
                break;
            case R.id.mtq_item15:
                // Item 15 goes to ShuZiBaoActivity with the tag "szb_mtq" instead of the web view
                // screen.
                Intent intent15 = new Intent(getActivity(), ShuZiBaoActivity.class);
                intent15.putExtra("tag", "szb_mtq");
                startActivity(intent15);
                break;
        }
    }

    /**
     * Posts the given id as uid, the logged-in user's uid as nowuid only when someone is logged
     * in, and a device id from MyCommonUtil. Only a parsed body whose code is 200 opens the detail
     * screen. An unparsable body or any other code does nothing, and a network failure is only
     * logged.
     */
    private void getDyhBean(String did) {
        LogUtils.e("getDYHBean");
        RequestParams params = RequestParamsUtils.getParamsNew();
        params.addBodyParameter("uid", did);
        if (SPUtil.getInstance().getUser() != null) {
            params.addBodyParameter("nowuid", SPUtil.getInstance().getUser().getUid());
        }
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(activity));
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.newsapp.example/jhxtapi//api.php?s=/Writer/writerInfo",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.e("getDYHBean-->" + responseInfo.result);
                        JSONObject obj = FjsonUtil.parseObject(responseInfo.result);
                        if (obj != null && 200 == obj.getIntValue("code")) {
                            // putExtra accepts the bean, so DingYueHaoBean is Serializable or
                            // Parcelable; the detail activity reads it under the key "bean".
                            bean = FjsonUtil.parseObject(obj.getString("data"), DingYueHaoBean.class);
                            Intent intent = new Intent();
                            intent.putExtra("bean", bean);
                            intent.setClass(activity, DingYueHaoDetailActivity.class);
                            activity.startActivity(intent);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        LogUtils.e("DYHBean get error");
                    }
                });
    }
}
