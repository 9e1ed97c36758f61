/*
 * Shows one column of a topic (subject) as a list under a header with the topic's picture, title
 * and description. On create, and on each tap of the no-network panel, checkNet looks for an
 * active connection and only then runs init. Init picks the news bean from the intent and calls
 * getList, which parses the topic JSON that the previous screen passed in. The list's scroll
 * listener fades the title bar in as the header scrolls away, and sharing combines the topic with
 * the news bean. Event handlers update reading and view-count state inside the per-column
 * adapters, and onPause stops speech playback and broadcasts that it stopped.
 */
package com.belvaren.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velteto.R;
import com.velteto.wxapi.SharedUtil;
import com.belvaren.adapter.ZhuanTiRecyclerViewAdapter;
import com.belvaren.modle.NewsBean;
import com.belvaren.modle.SubjectItemColumnsBean;
import com.belvaren.modle.ZhuantiBean;
import com.belvaren.modle.event.AddViewCountEvent;
import com.belvaren.modle.event.UpdateVoicePlayEvent;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.RequestParamsUtils;
import com.belvaren.utils.TUtils;
import com.iflytek.cloud.SpeechSynthesizer;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

/**
 * Uses spu, httpUtils, mImageLoader and activity, which this class does not declare and so
 * inherits from MBaseActivity.
 */
public class ZhuanTiMoreActivity extends MBaseActivity {

    @ViewInject(R.id.special_recycleView)
    private RecyclerView special_recycleView;
    private static final int pageSize = 15;
    private String from;
    private int page = 1;
    private boolean mFlagRefresh;
    private ZhuanTiRecyclerViewAdapter zhuanTiRecyclerViewAdapter;
    /**
     * Parsed topic, set by getList or getColumns; the share click that reads it is only attached
     * after it is assigned.
     */
    private ZhuantiBean zhuantiBean;
    @ViewInject(R.id.stitle_ll_back)
    private ImageView stitle_ll_back;
    @ViewInject(R.id.share_special)
    private ImageView share_special;
    @ViewInject(R.id.special_header_rl)
    private RelativeLayout special_header_rl;
    @ViewInject(R.id.zhuanti_header_iv)
    private ImageView zhuanti_header_iv;
    @ViewInject(R.id.zhuanti_tv_title)
    private TextView zhuanti_tv_title;
    @ViewInject(R.id.zhuanti_tv_con)
    private TextView zhuanti_tv_con;
    /**
     * Every column of the topic, although getList hands just one of them to the adapter.
     */
    private List<SubjectItemColumnsBean> columnList;
    @ViewInject(R.id.zhuanti_error_rl)
    private RelativeLayout zhuanti_error_rl;
    /**
     * Supplies the share link, poster and nid; it stays null until init runs, which only happens
     * once a network is found.
     */
    private NewsBean nb = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.special_detail_layout_new);
        // Must come before any use of the injected views below, including the error panel's
        // listener.
        ViewUtils.inject(this);
        setBRPriority(10);
        // A retry tap runs the whole check again, so a connection that has come back loads the
        // page without reopening it.
        zhuanti_error_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkNet();
            }
        });
        checkNet();
    }
    private void setOnScrollListener(final View header) {
        special_recycleView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // The first visible position is only available from a LinearLayoutManager, so
                // other managers leave the bar unchanged.
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    int firstItemPosition = linearManager.findFirstVisibleItemPosition();
                    LogUtils.e("first:::" + firstItemPosition);
                    //标题栏背景随头部滚出的比例渐变为不透明
                    int alpha = 0;
                    // A header of zero height would divide by zero, so alpha then stays 0 unless
                    // the next check forces it.
                    if (header.getBottom() - header.getTop() > 0) {
                        // Fraction of the header scrolled off the top, e.g. height 400 and top
                        // -100 give 0.25, so alpha becomes 63.
                        float tmp = (1.0f * (-header.getTop())) / (header.getBottom() - header.getTop());
                        alpha = (int) (255 * tmp);
                    }
                    // Once the first visible item is past position 0, the header has gone, and the
                    // bar is made fully opaque whatever its measured offset.
                    if (firstItemPosition >= 1) {
                        alpha = 255;
                    }
                    LogUtils.e("alpha:" + alpha);
                    // White bar whose opacity follows the computed alpha.
                    special_header_rl.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                }
            }
        });
    }

    public void checkNet() {
//获取手机所有连接管理对象
        ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
//获取NetworkInfo对象
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        // Only a null NetworkInfo counts as offline here; any active network, connected or not,
        // goes on to init.
        if (mNetworkInfo != null) {
            mNetworkInfo.isAvailable();
            //不为空，隐藏无网络提示并加载
            zhuanti_error_rl.setVisibility(View.GONE);
            // Each successful check reruns init, which replaces the layout manager and adapter
            // rather than adding to them.
            init();
        } else {
            zhuanti_error_rl.setVisibility(View.VISIBLE);
//为空就是没有网络，显示无网络提示
        }
    }

    private void init() {
        special_recycleView.setLayoutManager(new LinearLayoutManager(this));
        // The extra's key depends on the caller: "nb" when the "from" extra is "subject",
        // otherwise "newbean".
        nb = (NewsBean) getIntent().getSerializableExtra("subject".equals(getIntent().getStringExtra("from")) ? "nb" : "newbean");
        // Opened from a link, the topic is the link's nid, as in ZhuanTiActivityNew.init.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction()) && getIntent().getData() != null) {
            nb = new NewsBean();
            // Separators are stripped from the link's path, e.g. a path "/123" gives nid "123".
            nb.setNid(getIntent().getData().getPath().replace(File.separator, ""));
        }
        getList();
        stitle_ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Reports one view of a news item: type, siteid and num are fixed at "1", and the device id
     * comes from MyCommonUtil.
     */
    private void addBrowse(String nid) {
        LogUtils.e("addcount");
        RequestParams params = RequestParamsUtils.getParamsNew();
        params.addBodyParameter("nid", nid);
        params.addBodyParameter("type", "1");
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("num", "1");
        // Logged-out users are reported with uid "1".
        if (spu.getUser() != null) {
            params.addBodyParameter("uid", spu.getUser().getUid());
        } else {
            params.addBodyParameter("uid", "1");
        }
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(this));
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.example/jhxtapi//api.php?s=/Stat/setView", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.e("addCount" + responseInfo.result);
                FjsonUtil.parseObject(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.i("failed msg-->" + msg);
            }
        });
    }

    /**
     * Fetches the topic over the network instead of from the intent, and builds the adapter from
     * every column and no sid, unlike getList.
     */
    public void getColumns() {

        RequestParams params = new RequestParams();
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.example/jhxtapi//api.php?s=/Subject/getSubjectTypes",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String json = responseInfo.result;
                        LogUtils.i("getColumns-->" + json);
                        JSONObject obj = FjsonUtil.parseObject(responseInfo.result);
                        if (obj != null) {
                            // Only code 200 builds the page; any other code shows the server's
                            // msg, and a body that does not parse shows a generic error.
                            if (200 == obj.getIntValue("code")) {

                                zhuantiBean = FjsonUtil.parseObject(obj.getString("data"), ZhuantiBean.class);
                                share_special.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        doshare(zhuantiBean);
                                    }
                                });
                                columnList = zhuantiBean.getColumns();
                                if (columnList != null && columnList.size() > 0) {
                                    zhuanTiRecyclerViewAdapter = new ZhuanTiRecyclerViewAdapter(ZhuanTiMoreActivity.this, columnList);

                                    // Inflated with attachToRoot false because the adapter places
                                    // the header as its own row instead of the RecyclerView
                                    // holding it directly.
                                    View header = LayoutInflater.from(ZhuanTiMoreActivity.this).inflate(R.layout.zhuantiheader, special_recycleView, false);
                                    setOnScrollListener(header);
                                    if (zhuantiBean.getPhoto() != null) {
                                        mImageLoader.displayImage(zhuantiBean.getPhoto(), (ImageView) header.findViewById(R.id.zhuanti_header_iv));
                                    }
                                    ((TextView) header.findViewById(R.id.zhuanti_tv_title)).setText(zhuantiBean.getTitle());
                                    ((TextView) header.findViewById(R.id.zhuanti_tv_con)).setText(zhuantiBean.getDesc());
                                    zhuanTiRecyclerViewAdapter.setHeaderView(header);


                                    special_recycleView.setAdapter(zhuanTiRecyclerViewAdapter);
                                }

                            } else {
                                TUtils.toast(obj.getString("msg"));
                            }
                        } else {
                            TUtils.toast("服务器错误");
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }
                });
    }

    private void doshare(ZhuantiBean zhuantiBean) {
        // Builds the share query suffix, e.g. "&share=1&uid=42&device=" plus the device id, with
        // the uid part left out when no user is logged in.
        StringBuffer sb = new StringBuffer();
        sb.append("&share=1");
        if (spu.getUser() != null) {
            sb.append("&uid=" + spu.getUser().getUid());
        }
        sb.append("&device=" + MyCommonUtil.getMyUUID(activity));

        // Title and description come from the subject. Link, poster and id come from the news
        // bean; opened from a link it holds only the nid, so the site's link is shared and the
        // poster falls back to the topic's picture.
        SharedUtil.showShares(true,zhuantiBean.getTitle(),zhuantiBean.getDesc(),nb.getNewsurl()==null?null:nb.getNewsurl()+sb.toString(),nb.getPosterpic(),zhuantiBean.getPhoto(),activity,nb.getNid());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs only when a synthesizer exists; the event reports playback as stopped for the item
        // that was recorded as playing.
        if (SpeechSynthesizer.getSynthesizer() != null) {
            SpeechSynthesizer.getSynthesizer().stopSpeaking();
            UpdateVoicePlayEvent event = new UpdateVoicePlayEvent();
            event.setTid(spu.getPlayTid());
            event.setPosition(spu.getPlayPosition());
            event.setPlay(false);
            event.setNid(spu.getPlayNid());
            EventBus.getDefault().post(event);
            // The stored play state is cleared only after the event is built, so the event still
            // carries the previous tid, position and nid.
            spu.setPlayTid("");
            spu.setPlayPosition("");
            spu.setPlayNid("");
        }
    }

    /**
     * Marks the item at the event's position as reading or not in the first column whose item
     * there has the event's nid; the position must be a decimal string.
     */
    public void onEventMainThread(UpdateVoicePlayEvent event) {
        if (zhuanTiRecyclerViewAdapter.getColumnsBeans().size() > 0) {
            for (int i = 0; i < zhuanTiRecyclerViewAdapter.getColumnsBeans().size(); i++) {
                LogUtils.e("yongsize:" + zhuanTiRecyclerViewAdapter.getAdapters()[i].getAdapterData().size());
                LogUtils.e("yongevent.position:" + event.getPosition());
                // Bounds check before indexing, e.g. position "2" needs a column list of at least
                // 3 items.
                if (zhuanTiRecyclerViewAdapter.getAdapters()[i].getAdapterData().size() >= Integer.parseInt(event.getPosition()) + 1) {
                    LogUtils.e("yongnid:" + zhuanTiRecyclerViewAdapter.getAdapters()[i].getAdapterData().get(Integer.parseInt(event.getPosition())).getNid());
                }
                LogUtils.e("yongplaynid:" + spu.getPlayNid());
                if (zhuanTiRecyclerViewAdapter.getAdapters()[i].getAdapterData().size() >= Integer.parseInt(event.getPosition()) + 1 && zhuanTiRecyclerViewAdapter.getAdapters()[i].getAdapterData().get(Integer.parseInt(event.getPosition())).getNid().equals(event.getNid())) {
                    if (event.isPlay()) {
                        // The reading flag simply mirrors event.isPlay.
                        zhuanTiRecyclerViewAdapter.getAdapters()[i].getAdapterData().get(Integer.parseInt(event.getPosition())).setReading(true);
                    } else {
                        zhuanTiRecyclerViewAdapter.getAdapters()[i].getAdapterData().get(Integer.parseInt(event.getPosition())).setReading(false);
                    }
                    zhuanTiRecyclerViewAdapter.notifyAdapterDataSetChanged(i);
                    // Stops after the first matching column, so a nid repeated in a later column
                    // at the same position is left as it was.
                    return;
                }
            }
        }
    }

    public void onEventMainThread(AddViewCountEvent event) {
        // View-count events for columns have tids of the form "cid" followed by the column's cid;
        // others are ignored.
        if (event.getTid().contains("cid")) {
            for (int i = 0; i < zhuanTiRecyclerViewAdapter.getColumnsBeans().size(); i++) {
                if (event.getTid().equals("cid" + zhuanTiRecyclerViewAdapter.getColumnsBeans().get(i).getCid())) {
                    // Here the position is already an int and is used without a bounds check, so
                    // it must lie within that column's list.
                    zhuanTiRecyclerViewAdapter.getAdapters()[i].getAdapterData().get(event.getPosition()).setViewcount("" + event.getCount());
                    // There is no early return, so every column whose cid matches is updated.
                    zhuanTiRecyclerViewAdapter.notifyAdapterDataSetChanged(i);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregistBR();
    }

    //专题数据由上一页通过Intent传入，只显示所选位置的栏目
    private void getList() {
        // The previous screen must pass the topic response in the "result" extra as a JSON string.
        String json = (String) getIntent().getSerializableExtra("result");
        LogUtils.i("getColumns-->" + json);
        JSONObject obj = FjsonUtil.parseObject(json);
        if (obj != null) {
            // Unlike getColumns, a non-200 code or unparsable JSON leaves the page empty without a
            // message.
            if (200 == obj.getIntValue("code")) {
                zhuantiBean = FjsonUtil.parseObject(obj.getString("data"), ZhuantiBean.class);
                share_special.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doshare(zhuantiBean);
                    }
                });
                columnList = zhuantiBean.getColumns();
                if (columnList != null && columnList.size() > 0) {
                    // The "position" extra is unboxed here, so it must be present and lie between
                    // 0 and the column count minus one.
                    int position = (Integer) getIntent().getSerializableExtra("position");
                    // Shows only the selected column, e.g. with 5 columns and position 2 the
                    // adapter gets a one-element view holding the third column, plus the topic's
                    // sid.
                    zhuanTiRecyclerViewAdapter = new ZhuanTiRecyclerViewAdapter(ZhuanTiMoreActivity.this, columnList.subList(position, position + 1), zhuantiBean.getSid());

                    View header = LayoutInflater.from(ZhuanTiMoreActivity.this).inflate(R.layout.zhuantiheader, special_recycleView, false);
                    // The scroll listener keeps this header instance to measure how far it has
                    // scrolled.
                    setOnScrollListener(header);
                    if (zhuantiBean.getPhoto() != null) {
                        mImageLoader.displayImage(zhuantiBean.getPhoto(), (ImageView) header.findViewById(R.id.zhuanti_header_iv));
                    }
                    ((TextView) header.findViewById(R.id.zhuanti_tv_title)).setText(zhuantiBean.getTitle());
                    ((TextView) header.findViewById(R.id.zhuanti_tv_con)).setText(zhuantiBean.getDesc());
                    zhuanTiRecyclerViewAdapter.setHeaderView(header);


                    // Setting the adapter last means the header is already attached when the list
                    // first lays out.
                    special_recycleView.setAdapter(zhuanTiRecyclerViewAdapter);
                }

            }
        }
    }
}
