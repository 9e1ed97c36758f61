/*
 * Shows one subscription account's page: a header with its banner or avatar, name, description and
 * subscribe button, above a pull-to-refresh list of the account's news. The account arrives either
 * as a serializable "bean" extra or, for a VIEW intent, as a did taken from the uri path that
 * getDyhBean turns into a full bean. Once the bean is known, initTopData fills the header and
 * setRestData attaches it. It then asks the server for the column's image layout, and that
 * request's callback builds the adapter and loads page 1 through getData and setData. Page 1 also
 * fetches one column ad and splices it into the list. EventBus keeps the screen in step with
 * others: subscribe changes, view counts and voice playback all arrive as events handled on the
 * main thread here.
 */
package com.belvaren.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velteto.R;
import com.velteto.wxapi.SharedUtil;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvaren.adapter.NewsItemListViewAdapter;
import com.belvaren.custorm.CircleImageView;
import com.belvaren.modle.AdBeanNew;
import com.belvaren.modle.DingYueHaoBean;
import com.belvaren.modle.NewsBean;
import com.belvaren.modle.event.AddViewCountEvent;
import com.belvaren.modle.event.DingYueEvent;
import com.belvaren.modle.event.UpdateVoicePlayEvent;
import com.belvaren.utils.AAnim;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.RequestParamsUtils;
import com.belvaren.utils.SPUtil;
import com.belvaren.utils.TUtils;
import com.belvaren.utils.db.NewsListDbTask;
import com.iflytek.cloud.SpeechSynthesizer;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

/**
 * Serves as the click listener for three views: the back area, the share icon and the header's
 * subscribe button. The listeners are attached in initAdapter.
 */
public class DingYueHaoDetailActivity extends BaseActivity implements View
        .OnClickListener{

    @ViewInject(R.id.dyh_detail_backll)
    private LinearLayout dyh_detail_backll;
    @ViewInject(R.id.dyh_detail_back)
    private ImageView dyh_detail_back;
    @ViewInject(R.id.dyh_detail_share)
    private ImageView dyh_detail_share;
    @ViewInject(R.id.dyh_detail_toprl)
    private RelativeLayout dyh_detail_toprl;
    @ViewInject(R.id.dyh_detail_lv)
    private PullToRefreshListView dyh_detail_lv;
    /**
     * Created in firstInitData with no data, only after the image-layout request has completed.
     * Its data indexes are list positions minus two.
     */
    private NewsItemListViewAdapter adapter;
    private NewsListDbTask newsListDbTask;
    private View headerview;
    private ImageView topImageView;

    /**
     * One client is shared by every request here: account info, layout, news pages, ads, view
     * stats and subscribe changes.
     */
    protected HttpUtils httpUtils;
    /**
     * The account on screen. getDyhBean replaces it wholesale, and a successful dodingyue flips
     * its isfocus between "0" and "1".
     */
    private DingYueHaoBean bean;
    /**
     * Page number, starting at 1, sent as "Page". A pull-down resets it to 1, a pull-up raises it
     * before the request, and a failed request lowers it again when it is above 1.
     */
    private int page = 1;
    /**
     * Sent as "PageSize" with every list request.
     */
    private static final int pageSize = 15;
    /**
     * Passed to adapter.appendData: true after a pull-down and false after a pull-up. It is still
     * false for the first load.
     */
    private boolean mFlagRefresh;
    private boolean isNeedRefresh = false;
    private boolean adadded = false;
    /**
     * A single DingYueEvent is reused for every subscribe change. It is posted sticky, so screens
     * that register later still receive the latest state.
     */
    private DingYueEvent event;
    private volatile Bitmap bitmap;

    /**
     * The "imgpostion" value from the layout request. "1" makes firstInitData call
     * setLeftshow(false). Any other value, including null when the request failed, calls
     * setLeftshow(true).
     */
    private String channelType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        event=new DingYueEvent();
        newsListDbTask = new NewsListDbTask(this);

        httpUtils = new HttpUtils();
        Intent intent = getIntent();//内链接过来
        String action = intent.getAction();
        // The layout must be set before ViewUtils.inject, which fills the @ViewInject fields from
        // the content view.
        setContentView(R.layout.dingyuehao_detail_layout);
        ViewUtils.inject(this);
        setBRPriority(12);
        // The header is inflated here, with no parent, so initTopData can fill it before
        // setRestData adds it to the list.
        headerview = LayoutInflater.from(this).inflate(R.layout
                .dyh_detail_topview, null);
        topImageView=(ImageView) headerview.findViewById(R.id.dyh_detail_topiv);

        // A VIEW intent only carries the account id in its uri. With no data uri nothing is loaded
        // at all and bean stays null.
        if (action != null && Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            if (uri != null) {
                bean = new DingYueHaoBean();
                // The path separators are stripped to get the did. For example, a path "/abc"
                // becomes "abc".
                String did = uri.getPath();
                did = did.replace(File.separator, "");
                LogUtils.e("uri:" + uri + "did:" + did);
                bean.setDid(did);
                // The header and list are not built here. They wait for the account info to come
                // back.
                getDyhBean();
            }

        } else {
            bean = (DingYueHaoBean) getIntent().getSerializableExtra("bean");
            initTopData();
            setRestData();
        }
        // Registration lets the onEventMainThread methods below receive events. It is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * Fetches the full account for a did taken from the uri. The did is sent as "uid". On code 200
     * the bean is replaced wholesale and the header and list are built. Any other answer shows a
     * toast, and on failure only a log is written; the screen stays without them.
     */
    private void getDyhBean() {
        LogUtils.e("getDYHBean");
        RequestParams params = RequestParamsUtils.getParamsNew();

        // The server expects the account's did under the name "uid". The signed-in user's id, when
        // there is one, goes as "nowuid".
        params.addBodyParameter("uid", bean.getDid());
        if (spu.getUser() != null) {
            params.addBodyParameter("nowuid", spu.getUser().getUid());
        }
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(this));

        httpUtils.send(HttpRequest.HttpMethod.POST,
                "https://news-app.example/jhxtapi//api.php?s=/Writer/writerInfo", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.e("getDYHBean-->" + responseInfo.result);
                        JSONObject obj = FjsonUtil.parseObject
                                (responseInfo.result);
                        // Only code 200 with data continues to build the screen. Any other code
                        // leaves the list without header or adapter.
                        if (obj != null && 200 == obj.getIntValue("code")) {
                            bean = FjsonUtil.parseObject(obj.getString("data"),
                                    DingYueHaoBean.class);
                            initTopData();
                            setRestData();
                        } else {
                            TUtils.toast("服务器错误");
                        }
                    }

                    @Override
                    public void onFailure(HttpException error,
                                          String msg) {
                        LogUtils.e("DYHBean get error");

                    }
                });
    }

    /**
     * Asks which image layout the account's column uses, identified by the bean's tid. Both
     * callbacks call firstInitData, so the list still loads when this request fails or the code is
     * not 200.
     */
    private void getLeftorRight() {
        LogUtils.e("getPicType");
        RequestParams params = RequestParamsUtils.getParamsNew();
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("tid", bean.getTid());
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(this));
        httpUtils.send(HttpRequest.HttpMethod.POST,
                "https://news-app.example/jhxtapi//api.php?s=/Type/getSelfTypeInfo", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.e("getChannelType-->" + responseInfo.result);
                JSONObject obj = FjsonUtil.parseObject(responseInfo.result);
                if (obj != null) {
                    switch (obj.getIntValue("code")) {
                        case 200:
                            JSONObject dataobj = FjsonUtil.parseObject
                                    (obj.getString("data"));
                            // Only code 200 sets channelType. Other codes keep its earlier value,
                            // which is null on the first call.
                            channelType = dataobj.getString("imgpostion");
                            break;
                        default:
                            break;
                    }
                } else {
                    TUtils.toast("服务器错误");
                }
                firstInitData();

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                firstInitData();
                LogUtils.e("error msg:" + msg);
            }
        });
    }


    /**
     * Attaches the header, sets the initial pull mode, then starts the layout request that leads
     * to the first page.
     */
    private void setRestData() {
        // A ListView header needs AbsListView.LayoutParams. Without them the list would replace
        // the header's params with its own default ones.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        headerview.setLayoutParams(layoutParams);
        // The header is added before setAdapter runs in firstInitData. On older Android versions a
        // header added after setAdapter is not accepted.
        dyh_detail_lv.getRefreshableView().addHeaderView(headerview);
        // Only pull-down is allowed until a page has loaded. setData enables both directions once
        // data exists.
        dyh_detail_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        getLeftorRight();
    }

    /**
     * Builds the adapter with the layout chosen by channelType, installs the listeners in
     * initAdapter, and requests page 1.
     */
    private void firstInitData() {
        adapter = new NewsItemListViewAdapter(this, null);
        if("1".equals(channelType)){//宽图窄版
            adapter.setLeftshow(false);
        }else{//左图右版
            adapter.setLeftshow(true);
        }

        dyh_detail_lv.setAdapter(adapter);
        initAdapter();
        getData();
    }

    @Override
    protected void onPause() {
        // If a synthesizer exists, speech is stopped and a play=false event is posted carrying the
        // stored tid, position and nid, so lists clear their reading mark. The stored play info is
        // cleared only after the event has copied it.
        if (SpeechSynthesizer.getSynthesizer() != null) {
            SpeechSynthesizer.getSynthesizer().stopSpeaking();
            UpdateVoicePlayEvent event = new UpdateVoicePlayEvent();
            event.setTid(spu.getPlayTid());
            event.setPosition(spu.getPlayPosition());
            event.setPlay(false);
            event.setNid(spu.getPlayNid());
            EventBus.getDefault().post(event);
            spu.setPlayTid("");
            spu.setPlayPosition("");
            spu.setPlayNid("");
        }
        super.onPause();
    }

    /**
     * Fills the header from bean. It runs in both startup routes before the header is added to the
     * list.
     */
    private void initTopData() {

        Log.e("Dingyue","" + bean.getInfoimg());
        // With a banner image, that image is stretched to fit. Otherwise the avatar is loaded into
        // the top image, but the top image is then hidden.
        if (!TextUtils.isEmpty(bean.getInfoimg())){
            topImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.getInstance().displayImage(bean.getInfoimg(),
                    (ImageView) headerview.findViewById(R.id.dyh_detail_topiv));
        }else {
            topImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage(bean.getAvatar_path(),
                    (ImageView) headerview.findViewById(R.id.dyh_detail_topiv));
            topImageView.setVisibility(View.GONE);
            // The name row then starts the header, so it is kept below the title bar.
            headerview.setPadding(0, getResources().getDimensionPixelSize(R.dimen.title_h), 0, 0);
        }
        // The avatar's file is removed from the image loader's disk cache.
        ImageLoader.getInstance().getDiskCache().remove(bean.getAvatar_path());

        // With no avatar, the round picture is hidden and the name loses its left margin and is
        // centered.
        if (!TextUtils.isEmpty(bean.getAvatar_path())){
            ImageLoader.getInstance().displayImage(bean.getAvatar_path(),
                    (CircleImageView) headerview.findViewById(R.id
                            .dyh_detail_pic));
        }else {
            ((CircleImageView) headerview.findViewById(R.id
                    .dyh_detail_pic)).setVisibility(View.GONE);
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams)
                    headerview
            .findViewById(R
                            .id
            .dyh_detail_name).getLayoutParams();
            ll.leftMargin = 0;
            ll.gravity= Gravity.CENTER;
            headerview.findViewById(R
                    .id
                    .dyh_detail_name).setLayoutParams(ll);
        }



        // An isfocus of "0" means not subscribed, which shows "+订阅" on the selected shape. Any
        // other value shows "已订阅". onEventMainThread(DingYueEvent) repeats the same two styles.
        if(bean.getIsfocus().equals("0")) {
            ((TextView) headerview.findViewById(R.id
                    .dyh_detail_dybu)).setText("+订阅");
            ((TextView) headerview.findViewById(R.id
                    .dyh_detail_dybu)).setTextColor(getResources().getColor(R.color.white));

            headerview.findViewById(R.id
                    .dyh_detail_dybu).setBackground(getResources().getDrawable(R.drawable.pop_grid_textview_shape_selected));

        }else{
            ((TextView) headerview.findViewById(R.id
                    .dyh_detail_dybu)).setTextColor(getResources().getColor(R.color.white));
            ((TextView) headerview.findViewById(R.id
                    .dyh_detail_dybu)).setText("已订阅");

            headerview.findViewById(R.id
                    .dyh_detail_dybu).setBackground(getResources().getDrawable(R.drawable.pop_grid_textview_shape));

        }

        ((TextView) headerview.findViewById(R.id
                .dyh_detail_name)).setText(bean.getNickname());
        ((TextView) headerview.findViewById(R.id
                .dyh_detail_content)).setText(bean.getDesc());
        // Only an exactly empty description hides the row. A null description is not checked here.
        if("".equals(bean.getDesc()))
            headerview.findViewById(R.id
                    .dyh_detail_content).setVisibility(View.GONE);
    }

    /**
     * Sets the pull labels and installs the refresh, click, scroll and item listeners. The click
     * listeners are attached here, so back, share and subscribe only respond once the layout
     * request has completed.
     */
    private void initAdapter() {

        ILoadingLayout startLabels = dyh_detail_lv
                .getLoadingLayoutProxy(true, false);
        //显示的在刷新刚开始 下来的时候显示的信息
        startLabels.setPullLabel("下拉刷新");
        // 刷新时显示的信息
        startLabels.setRefreshingLabel("数据加载中");
        // 释放刷新时显示的信息
        startLabels.setReleaseLabel("放开以刷新");
        ILoadingLayout endLabels = dyh_detail_lv
                .getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载更多");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("放开以刷新");
        dyh_detail_lv.setOnRefreshListener(new PullToRefreshBase
                .OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView>
                                                    refreshView) {
                LogUtils.i("下拉刷新");
                adadded = false;
                // Speech is stopped on refresh only when the stored play tid equals this account's
                // did and speech is active. The rows about to be reloaded would otherwise keep a
                // stale reading mark.
                if (spu.getPlayTid().equals(bean.getDid())) {
                    if (SpeechSynthesizer.getSynthesizer() != null && SpeechSynthesizer
                            .getSynthesizer().isSpeaking()) {
                        UpdateVoicePlayEvent event = new UpdateVoicePlayEvent();
                        event.setTid(spu.getPlayTid());
                        event.setPosition(spu.getPlayPosition());
                        event.setPlay(false);
                        event.setNid(spu.getPlayNid());
                        EventBus.getDefault().post(event);
                        SpeechSynthesizer.getSynthesizer().stopSpeaking();
                        spu.setPlayTid("");
                        spu.setPlayPosition("");
                        spu.setPlayNid("");
                    }
                }
                // Page 1 with mFlagRefresh true marks a fresh reload for appendData.
                page = 1;
                mFlagRefresh = true;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView>
                                                  refreshView) {
                LogUtils.i("上拉加载");
                mFlagRefresh = false;
                // The page is raised before the request. getData's failure path lowers it back, so
                // a retry asks for the same page.
                page++;
                getData();
            }
        });

       dyh_detail_backll.setOnClickListener(this);
       dyh_detail_share.setOnClickListener(this);
       headerview.findViewById(R.id.dyh_detail_dybu).setOnClickListener(this);

        // Only logs scroll values. View.setOnScrollChangeListener exists from API level 23.
        dyh_detail_lv.getRefreshableView().setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                LogUtils.e("firstVisiblePosition:"+dyh_detail_lv.getRefreshableView().getFirstVisiblePosition());
                LogUtils.e("oldscrollY:"+oldScrollY);
                LogUtils.e("scrollY:"+scrollY);
            }
        });

        // Fades the title bar from transparent to white as the header scrolls away, and swaps its
        // icon set at full opacity.
        dyh_detail_lv.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {


            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int alpha ;// 0-255
                if (headerview.getBottom() - headerview.getTop() > 0) {

                    // The share of the header scrolled past the top. For example, a header 400 px
                    // tall with top at -100 gives 0.25, which becomes alpha 63.
                    float tmp = (float) (-headerview.getTop()) / (headerview.getBottom() - headerview.getTop());
                    // (0.0, 1.0); a header just below the list's top gives a small negative value, kept at 0.
                    alpha = Math.max(0, (int) (255 * tmp));
                }else {
                    alpha=0;
                }
                LogUtils.e("alpha:"+alpha);
                LogUtils.e("firstV:"+firstVisibleItem);
                // Past list index 1 the header is no longer among the visible rows, so its
                // coordinates no longer mean anything. Full opacity is forced instead.
                if(firstVisibleItem>1){
                    alpha=255;
                }
                // The icon set changes only at exactly 255. Any partial fade keeps the other set.
                if(alpha==255){
                    dyh_detail_back.setImageDrawable(getResources().getDrawable
                            (R.drawable.arrow_gray));
                    dyh_detail_share.setImageDrawable(getResources().getDrawable
                            (R.drawable.zqzx_bt_share));
                }else{
                    dyh_detail_back.setImageDrawable(getResources().getDrawable
                            (R.drawable.arrow_black));
                    dyh_detail_share.setImageDrawable(getResources().getDrawable
                            (R.drawable.share_dingyue_black));
                }
                // The bar's color is always white; only its alpha follows the scroll.
                dyh_detail_toprl.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
            }
        });


        dyh_detail_lv.setOnItemClickListener(new AdapterView
                .OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int
                    position, long id) {
                // List position 1 is the account header and is skipped. News rows begin at
                // position 2, which is adapter index 0.
                if(position!=1){
                    LogUtils.i("position-->"+position+"  id-->");
                    Intent mIntent;
                    NewsBean nb = (NewsBean) adapter.getItem(position - 2);
                    // Items that carry medianews entries do nothing when tapped.
                    if (nb.getMedianews() == null || nb.getMedianews().size() <= 0) {
                        mIntent = new Intent();
                        mIntent.putExtra("newbean", nb);
                        mIntent.putExtra("from", "newsitem");
                        mIntent.putExtra("tid", bean.getDid());
                        LogUtils.e("type-->" + nb.getType());
                        LogUtils.i("rtype-->" + nb.getRtype());

                        // The item is marked read before its rtype is checked. An unknown rtype
                        // therefore still gets marked, then returns without opening anything.
                        adapter.setReadedId(nb.getNid());

                        // Each rtype picks a target screen. Types 1, 5 and 6 share one detail
                        // screen, and type 2 also passes the item's did.
                        if ("1".equals(nb.getRtype())) {
                            mIntent.setClass(DingYueHaoDetailActivity
                                            .this,
                                    XF_NewsHtmlDetailActivity2.class);
                        } else if ("2".equals(nb.getRtype())) {
                            mIntent.putExtra("did", nb.getDid());
                            mIntent.setClass(DingYueHaoDetailActivity.this,
                                    NewsAlbumActivity.class);
                        } else if ("3".equals(nb.getRtype())) {
                            mIntent.setClass(DingYueHaoDetailActivity
                                    .this, HtmlActivity.class);
                        } else if ("4".equals(nb.getRtype())) {
                            mIntent.setClass(DingYueHaoDetailActivity
                                    .this, ZhuanTiActivityNew.class);
                        } else if ("5".equals(nb.getRtype())) {
                            mIntent.setClass(DingYueHaoDetailActivity.this, XF_NewsHtmlDetailActivity2.class);
                        } else if ("6".equals(nb.getRtype())) {
                            mIntent.setClass(DingYueHaoDetailActivity.this, XF_NewsHtmlDetailActivity2.class);
                        } else if ("7".equals(nb.getRtype())) {
                            // For rtype 7, an h5type of "1" opens the live-page web view with the
                            // item's newsurl. Any other h5type opens HtmlActivity.
                            if ("1".equals(nb.getH5type())) {
                                mIntent.putExtra("url", nb.getNewsurl());
                                mIntent.setClass(DingYueHaoDetailActivity.this, WebViewActivityForZhibo.class);
                            } else {
                                mIntent.setClass(DingYueHaoDetailActivity.this, HtmlActivity.class);
                            }

                        } else {
                            return;
                        }


                        // Speech is stopped only if it is active, but the play=false event is
                        // always posted and the stored play info cleared before the new screen
                        // opens.
                        if (SpeechSynthesizer.getSynthesizer() != null
                                && SpeechSynthesizer.getSynthesizer().isSpeaking()) {
                            SpeechSynthesizer.getSynthesizer().stopSpeaking();
                        }
                        UpdateVoicePlayEvent event = new UpdateVoicePlayEvent();
                        event.setTid(spu.getPlayTid());
                        event.setPosition(spu.getPlayPosition());
                        event.setPlay(false);
                        event.setNid(spu.getPlayNid());
                        EventBus.getDefault().post(event);
                        spu.setPlayTid("");
                        spu.setPlayPosition("");
                        spu.setPlayNid("");
                        startActivityForResult(mIntent, 0);
                        AAnim.ActivityStartAnimation
                                (DingYueHaoDetailActivity.this);
                    }
                }
            }
        });

    }



    /**
     * Posts one view for a news item: "num" is always "1", and "uid" falls back to "1" when no
     * user is signed in. position is the item's adapter index; setViewCount hands it back through
     * an event.
     */
    public void addCount(final NewsBean nb, String tid, final int position) {
        LogUtils.e("addcount");
        RequestParams params = RequestParamsUtils.getParamsNew();

        params.addBodyParameter("nid", nb.getNid());
        if (tid != null)
            params.addBodyParameter("tid", tid);
        params.addBodyParameter("type", nb.getRtype());
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("num", "1");
        if (spu.getUser() != null) {
            params.addBodyParameter("uid", spu.getUser().getUid());
        } else {
            params.addBodyParameter("uid", "1");
        }
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(this));
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://news-app.example/jhxtapi//api.php?s=/Stat/setView", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.e("addCount" + responseInfo.result);
                        JSONObject obj = FjsonUtil.parseObject(responseInfo
                                .result);
                        if (obj != null)
                            setViewCount(obj, nb, position);


                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LogUtils.i("failed msg-->" + msg);
                    }
                });
    }

    /**
     * Only code 200 acts. The new viewcount string is sent in an AddViewCountEvent tagged
     * "dyhdetail", which onEventMainThread(AddViewCountEvent) in this class handles.
     */
    private void setViewCount(JSONObject obj, NewsBean nb, int position) {
        switch (obj.getIntValue("code")) {
            case 200:
                String count = obj.getJSONObject("data").getString("viewcount");
                AddViewCountEvent addViewCountEvent = new AddViewCountEvent();
                addViewCountEvent.setCount(count);
                addViewCountEvent.setTid("dyhdetail");
                addViewCountEvent.setPosition(position);
                EventBus.getDefault().post(addViewCountEvent);
                break;
        }
    }

    /**
     * The ad id, 0-based insert index and picture type are taken from the first entry of the ad
     * response.
     */
    private String adid;
    private int adposition;
    private String adtype;
    /**
     * Nothing in this class sets it to false, so every page-1 load also asks for a column ad.
     */
    private boolean withad=true;

    /**
     * Stores the first ad's fields on code 200. Any other code only logs the server's message and
     * leaves the old fields as they were.
     */
    private void setAdData(JSONObject obj) {
        if (obj != null) {
            switch (obj.getIntValue("code")) {
                case 200:
                    List<AdBeanNew> adBeanNewList = FjsonUtil.parseArray(obj.getString("data"), AdBeanNew.class);
                    adid = adBeanNewList.get(0).getAdid();
                    // The server position is 1-based. For example, "3" becomes index 2. It must be
                    // numeric and at least 1; past the page's end the ad is added last.
                    adposition = Integer.parseInt(adBeanNewList.get(0).getPosition()) - 1;
                    adtype = adBeanNewList.get(0).getPictype();
                    break;
                default:
                    LogUtils.e(obj.getString("msg"));
                    break;
            }
        } else {
            LogUtils.e("服务器错误");
        }
    }

    /**
     * Requests the current page of the account column's news. The response is handed to setData,
     * which decides how the list and pull modes change.
     */
    private void getData() {
        LogUtils.e("getServerList");
        RequestParams params = RequestParamsUtils.getParamsNew();

        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("tid", bean.getTid());
        params.addBodyParameter("Page", "" + page);
        params.addBodyParameter("PageSize", "" + pageSize);
        if(spu.getUser()!=null){
            params.addBodyParameter("uid",spu.getUser().getUid());
        }
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(this));
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://news-app.example/jhxtapi//api.php?s=/News/getNewsListCachev2",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.e("getNewsList-->" + responseInfo.result);
                        // The refresh indicator is ended first, whatever the response holds.
                        dyh_detail_lv.onRefreshComplete();
                        JSONObject obj = FjsonUtil.parseObject(responseInfo.result);
                        if (obj != null) {
                            setData(obj);
                        } else {
                            // An unparsable response leaves the data unchanged and only redraws
                            // the list.
                            adapter.notifyDataSetChanged();
                            TUtils.toast("服务器错误");
                        }


                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dyh_detail_lv.onRefreshComplete();
                        // After a failed request both directions are enabled, so the user can
                        // retry with either pull; a failed pull-up asks for the same page again.
                        if (page > 1) page--;
                        dyh_detail_lv.setMode(PullToRefreshBase.Mode.BOTH);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Applies a list response by its code. 200 appends the page (after the ad request on page 1).
     * 201 and 202 mark the end, so only pull-down stays available, and 202 adds a toast. 209 keeps
     * both directions, and any other code shows the server's message.
     */
    public void setData(JSONObject obj) {
        switch (obj.getIntValue("code")) {
            case 200:
                // The list is final because the ad callbacks below add to it and append it later.
                final List<NewsBean> list = FjsonUtil.parseArray(obj.getString("data"),
                        NewsBean.class);

                // On page 1 the news only reaches the adapter once the ad request has finished, on
                // success or failure. Both callbacks then enable both pull directions.
                if(withad) {
                    if (page == 1) {
                        RequestParams params = RequestParamsUtils.getParamsNew();
                        params.addBodyParameter("siteid", "1");
                        params.addBodyParameter("tid", bean.getTid());
                        httpUtils.send(HttpRequest.HttpMethod.POST, "https://news-app.example/jhxtapi//api.php?s=/Version/getColumnAdList",
                                params, new RequestCallBack<String>() {

                                    @Override
                                    public void onSuccess(ResponseInfo<String> responseInfo) {
                                        JSONObject obj = FjsonUtil.parseObject(responseInfo.result);
                                        setAdData(obj);
                                        // Without a 200 ad response the page is appended without
                                        // an ad row.
                                        if (obj != null && obj.getIntValue("code") == 200) {
                                            NewsBean adbean = new NewsBean();
                                            // An item of type "99" stands for the ad row in the
                                            // list.
                                            adbean.setType("99");
                                            adbean.setAdid(adid);
                                            adbean.setAdtype(adtype);
                                            // The ad row goes into the page list before
                                            // appendData, so it shifts the news items after
                                            // adposition down by one; a page shorter than
                                            // that has the ad at its end.
                                            list.add(Math.min(adposition, list.size()), adbean);
                                            adapter.setAdadded(false);
                                        }
                                        adapter.appendData(list, mFlagRefresh);
                                        adapter.notifyDataSetChanged();
                                        dyh_detail_lv.setMode(PullToRefreshBase.Mode.BOTH);
                                    }

                                    @Override
                                    public void onFailure(HttpException error, String msg) {
                                        adapter.appendData(list, mFlagRefresh);
                                        adapter.notifyDataSetChanged();
                                        dyh_detail_lv.setMode(PullToRefreshBase.Mode.BOTH);
                                        LogUtils.e("ad error msg:" + msg);
                                    }
                                });
                    } else {
                        adapter.appendData(list, mFlagRefresh);
                        adapter.notifyDataSetChanged();
                        dyh_detail_lv.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                }else {
                    adapter.appendData(list, mFlagRefresh);
                    adapter.notifyDataSetChanged();
                    dyh_detail_lv.setMode(PullToRefreshBase.Mode.BOTH);
                }
                break;
            case 201:
                // After 201 or 202 page is not lowered. It stays as it was until a pull-down
                // resets it to 1.
                dyh_detail_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                break;
            case 202:
                dyh_detail_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                TUtils.toast("已到最后");
                break;
            case 209:
                dyh_detail_lv.setMode(PullToRefreshBase.Mode.BOTH);
                break;
            default:
                TUtils.toast(obj.getString("msg"));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dyh_detail_backll:
                finish();
                break;
            case R.id.dyh_detail_share:
                // The share link is the account's newsurl with "&uid=…" (signed in only) and
                // "&device=…" appended. For example, "u?id=5" becomes "u?id=5&uid=7&device=…".
                StringBuffer sb = new StringBuffer();
                if (spu.getUser() != null) {
                    sb.append("&uid=" + spu.getUser().getUid());
                }
                sb.append("&device=" + MyCommonUtil.getMyUUID(this));

                SharedUtil.showShares(true,bean.getNickname(),null, bean
                        .getNewsurl()+sb.toString(),
                        null, null, this,
                        null);
                break;
            case R.id.dyh_detail_dybu:
                dodingyue();
                break;
        }
    }

    /**
     * Subscribes when isfocus is "0" and unsubscribes otherwise, both using the account's did as
     * "focusid". On success the bean is flipped and a sticky event is posted. This activity
     * receives that event too, and that redraws the button.
     */
    private void dodingyue() {
        LogUtils.e("focus " + bean.getDid());
        RequestParams params = RequestParamsUtils.getParamsNew();
        // When no user is signed in, the request goes without a "uid".
        if (SPUtil.getInstance().getUser() != null) {
            params.addBodyParameter("uid", SPUtil.getInstance().getUser().getUid());
        }
        params.addBodyParameter("focusid", bean.getDid());
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(this));
        String url;
        if(bean.getIsfocus().equals("0"))
            url = "https://news-app.example/jhxtapi//api.php?s=/User/focusOnUser";
        else
            url = "https://news-app.example/jhxtapi//api.php?s=/User/removeFocus";
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack
                <String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.e("focus or cancel -->" + responseInfo.result);
                JSONObject obj = FjsonUtil.parseObject(responseInfo.result);
                if (obj != null) {
                    switch (obj.getIntValue("code")) {
                        case 200:
                            // The branch reads isfocus before changing it, so the toast and event
                            // match the action just done.
                            if(bean.getIsfocus().equals("0")) {
                                bean.setIsfocus("1");
                                event.setDid(bean.getDid());
                                event.setDingyue(true);
                                EventBus.getDefault().postSticky(event);
                                TUtils.toast("订阅成功");

                            }else {
                                bean.setIsfocus("0");
                                event.setDid(bean.getDid());
                                event.setDingyue(false);
                                TUtils.toast("取消成功");
                                EventBus.getDefault().postSticky(event);
                            }

                            break;
                        case 203:
                            // isfocus was not changed on 203, so its current value still tells
                            // which action failed.
                            if(bean.getIsfocus().equals("0")) {
                                TUtils.toast("订阅失败");
                            }else {
                                TUtils.toast("取消失败");
                            }
                            break;
                        case 204:
                            TUtils.toast("不能关注本人");
                            break;
                        case 210:
                            TUtils.toast("参数有误");
                            break;
                        default:
                            TUtils.toast(obj.getString("msg"));
                            break;
                    }
                } else {
                    TUtils.toast("服务器错误");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

                LogUtils.e("focus or cancel onfailure");
            }
        });
    }

    /**
     * Redraws the subscribe button for events whose did matches this account, including the event
     * dodingyue posts itself. It changes only the button, not bean's isfocus.
     */
    public void onEventMainThread(DingYueEvent event) {
        if (event.getDid().equals(bean.getDid())) {
            if(!event.isDingyue()) {
                ((TextView) headerview.findViewById(R.id
                        .dyh_detail_dybu)).setText("+订阅");
                ((TextView) headerview.findViewById(R.id
                        .dyh_detail_dybu)).setTextColor(getResources().getColor(R.color.white));

                headerview.findViewById(R.id
                        .dyh_detail_dybu).setBackground(getResources().getDrawable(R.drawable.pop_grid_textview_shape_selected));

            }else{
                ((TextView) headerview.findViewById(R.id
                        .dyh_detail_dybu)).setTextColor(getResources().getColor(R.color.white));
                ((TextView) headerview.findViewById(R.id
                        .dyh_detail_dybu)).setText("已订阅");

                headerview.findViewById(R.id
                        .dyh_detail_dybu).setBackground(getResources().getDrawable(R.drawable.pop_grid_textview_shape));

            }

        }
    }

    /**
     * Writes a new view count into the adapter item at the event's position, for events tagged
     * "dyhdetail" only. A count that parses to zero or less is ignored.
     */
    public void onEventMainThread(AddViewCountEvent event) {
        if (event.getTid().equals("dyhdetail")) {
            if (Integer.parseInt(event.getCount()) > 0) {
                adapter.getAdapterData().get(event.getPosition())
                        .setViewcount(event.getCount());
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sets or clears the reading mark on the item at the event's position. The event must belong
     * to this list, which is checked by comparing its tid with the first item's tid. onPause and
     * the item and refresh handlers post play=false events that land here too.
     */
    public void onEventMainThread(UpdateVoicePlayEvent event) {

        if (adapter.getAdapterData() != null&&adapter.getAdapterData().size()>0) {
                if (adapter.getAdapterData().get(0).getTid().equals
                        (event.getTid())) {
                // The position arrives as a string and is parsed into an adapter index.
                if (event.isPlay())
                    adapter.getAdapterData().get(Integer.parseInt(event.getPosition())).setReading(true);
                else
                    adapter.getAdapterData().get(Integer.parseInt(event.getPosition())).setReading(false);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
        unregistBR();
    }
}
