/*
 * Shows one news channel as a paged, pull-to-refresh list in a RecyclerView, with an optional
 * image carousel header and an optional ad row. Setup is a chain: onCreate reads the channel from
 * the arguments and registers on EventBus. onCreateView fetches the channel's image-position type,
 * then firtstInitData builds the adapter, and init triggers autoRefresh, which reaches refresh,
 * getDbList, getServerList and getFlash. The shared fields page, mFlagRefresh, isRefresh and
 * isfirstin decide which page is requested and whether finishSmartLayout closes the refresh header
 * or the load-more footer. EventBus handlers later patch rows in the adapter's data in place (view
 * counts, subscription state, voice playback, font size).
 */
package com.belvaren.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.velteto.R;
import com.belvaren.adapter.NewsItemRecycleViewAdapter;
import com.belvaren.custorm.NewsBanner;
import com.belvaren.custorm.TopPicViewPager;
import com.belvaren.modle.AdBeanNew;
import com.belvaren.modle.CityChannelBean;
import com.belvaren.modle.DingYueHaoBean;
import com.belvaren.modle.NewsBean;
import com.belvaren.modle.NewsChannelBean;
import com.belvaren.modle.NewsPageListBean;
import com.belvaren.modle.event.AddViewCountEvent;
import com.belvaren.modle.event.DingYue5TimesEvent;
import com.belvaren.modle.event.DingYueEvent;
import com.belvaren.modle.event.FontSizeEvent;
import com.belvaren.modle.event.ShowOrHideMainTopEvent;
import com.belvaren.modle.event.StopAdVideoEvent;
import com.belvaren.modle.event.UpdateVoicePlayEvent;
import com.belvaren.modle.event.VisibleEvent;
import com.belvaren.ui.App;
import com.belvaren.ui.activity.DingYueHaoDetailActivity;
import com.belvaren.ui.activity.HtmlActivity;
import com.belvaren.ui.activity.LoginActivity;
import com.belvaren.ui.activity.NewsAlbumActivity;
import com.belvaren.ui.activity.WebViewActivity;
import com.belvaren.ui.activity.WebViewActivityForZhibo;
import com.belvaren.ui.activity.XF_NewsHtmlDetailActivity2;
import com.belvaren.ui.activity.ZhuanTiActivityNew;
import com.belvaren.ui.interfaces.I_Control;
import com.belvaren.utils.AAnim;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.RequestParamsUtils;
import com.belvaren.utils.TUtils;
import com.belvaren.utils.db.NewsListDbTask;
import com.iflytek.cloud.SpeechSynthesizer;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;
import java.util.Random;

/**
 * Acts as its own refresh and load-more listener and its own item-click listener. It fills the
 * I_Control contract with init, getDbList, getServerList and setData.
 */
public class NewsItemRecycleViewFragment extends NewsBaseFragment implements I_Control, OnRefreshListener, NewsItemRecycleViewAdapter.onItemClick, OnLoadMoreListener {
    @ViewInject(R.id.news_item_sv)
    private RecyclerView news_item_sv;
    private NewsItemRecycleViewAdapter adapter;
    /**
     * Sent as PageSize only in the POST request used for channel 303; the static JSON pages for
     * other channels carry no size.
     */
    private static final int pageSize = 15;
    /**
     * Root cache directory; getFlash stores the carousel JSON under channel_<tid>/flash inside it.
     */
    private String newsItemPath;
    private NewsListDbTask newsListDbTask;
    /**
     * One-based page number. refresh resets it to 1 and onLoadMore increments it before the
     * request, so the first load-more asks for page 2.
     */
    private int page = 1;
    /**
     * True while a pull-to-refresh is in progress, so finishSmartLayout ends the refresh header
     * instead of the footer; finishSmartLayout clears it when it does so.
     */
    private boolean isRefresh = false;
    /**
     * Lets a tab whose position is not 0 still load as soon as firtstInitData runs; it is set by
     * setIsNeedRefresh and cleared after that delayed load.
     */
    private boolean isNeedRefresh = false;
    /**
     * Passed as the second argument of adapter.appendData: true on refresh, false on load-more and
     * in initAd.
     */
    private boolean mFlagRefresh;
    private NewsChannelBean channelbean;
    /**
     * Tab index from the arguments; only position 0 (or isNeedRefresh) loads data without further
     * action.
     */
    private int position = -1;
    private LinearLayout news_viewpage_myroot;
    private TopPicViewPager topViewpager;
    private TextView viewpage_txt_Molecular, viewpage_txt_Denominator;
    /**
     * banneradded ensures the carousel header is attached to the adapter at most once; withad
     * gates the ad request in setData.
     */
    private boolean hasStarted = false, visibleadded = false, banneradded = false,
            canadd = true, upscroll = false, withad = false;
    /**
     * Seconds between carousel page switches, read from the carousel JSON; any parse failure falls
     * back to 4.
     */
    private int interval;
    /**
     * Read by MyRun; while false, the carousel does not advance even after its first tick.
     */
    private boolean isContinue = true;
    private Handler viewHandler = new Handler();


    private MyRun switchTask;


    /**
     * Filled by ViewUtils.inject in onCreateView, so it is null before the view exists.
     */
    @ViewInject(R.id.newsitem_smart_layout)
    private SmartRefreshLayout newsitem_smart_layout;

    /**
     * Stores the tab index and channel under the keys "position" and "bean", which onCreate reads
     * back; the bundle is the same object setArguments received, so the later put still reaches
     * the fragment.
     */
    public static final NewsItemRecycleViewFragment newInstance(int position, NewsChannelBean
            newsChannelBean) {
        NewsItemRecycleViewFragment fragment = new NewsItemRecycleViewFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        bundle.putSerializable("bean", newsChannelBean);
        return fragment;
    }

    /**
     * Converts a city channel into a NewsChannelBean holding only tid and name, with null
     * children, so the rest of the fragment handles one bean type.
     */
    public static final NewsItemRecycleViewFragment newInstance(int position, CityChannelBean
            cityChannelBean) {
        NewsItemRecycleViewFragment fragment = new NewsItemRecycleViewFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        NewsChannelBean ncb = new NewsChannelBean();
        ncb.setTid(cityChannelBean.getTid());
        ncb.setCnname(cityChannelBean.getCnname());
        ncb.setChilds(null);
        bundle.putSerializable("bean", ncb);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * onCreate overwrites position from the arguments, so a value set here before onCreate does
     * not survive.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Stops the touch listener from posting ShowOrHideMainTopEvent for the rest of this instance's
     * life; nothing here sets it back to true.
     */
    public void setdontposthideevent(){
        posthideEvent=false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Needs arguments from one of the newInstance factories; the registration here is undone
        // in onDestroy, not onDestroyView, so events still arrive while the view is being
        // recreated.
        super.onCreate(savedInstanceState);
        showtopevent = new ShowOrHideMainTopEvent();
        newsItemPath = App.getInstance().getJsonFileCacheRootDir();
        newsListDbTask = new NewsListDbTask(activity);
        channelbean = (NewsChannelBean) getArguments().getSerializable("bean");
        position = getArguments().getInt("position");
        // System touch slop in pixels; the touch listener adds 50 to it as the swipe threshold.
        mTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        EventBus.getDefault().register(this);
    }

    private NewsBanner banner;

    /**
     * Obtains the carousel banner for this activity; setFlashData later attaches its view as the
     * adapter header.
     */
    private void initTopView() {
        banner = NewsBanner.Instance(activity);
    }

    /**
     * Inflates the layout, injects the annotated views and configures the refresh layout. The
     * footer finishes with no delay and over-scroll bounce is off. It then starts the load chain
     * through getLeftorRight.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_ryview, container, false);
        ViewUtils.inject(this, view);
        newsitem_smart_layout
                .setRefreshFooter(new ClassicsFooter(activity).setFinishDuration(0));
        newsitem_smart_layout.setOnRefreshListener(this);
        newsitem_smart_layout.setOnLoadMoreListener(this);
        newsitem_smart_layout.setEnableOverScrollBounce(false);
        getLeftorRight();
        return view;
    }

    /**
     * 频道所属数据类别，用于判定是否隐藏列表轮播图左边按钮
     */
    private String channelType;

    /**
     * Requests the channel's image-position type before the adapter is built, because
     * initScrollList reads channelType. Both the success and failure callbacks call
     * firtstInitData, so the list is built even when this request fails, with channelType left
     * null and the left button shown.
     */
    private void getLeftorRight() {
        LogUtils.e("getPicType");
        RequestParams params = RequestParamsUtils.getParamsNew();
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("tid", channelbean.getTid());
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(activity));
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.newsapp.example/jhxtapi//api.php?s=/Type/getSelfTypeInfo",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.e("getChannelType-->" + responseInfo.result);
                        JSONObject obj = FjsonUtil.parseObject(responseInfo.result);
                        if (obj != null) {
                            switch (obj.getIntValue("code")) {
                                case 200:
                                    JSONObject dataobj = FjsonUtil.parseObject(obj.getString("data"));
                                    // Only code 200 sets channelType; any other code leaves it
                                    // unchanged.
                                    channelType = dataobj.getString("imgpostion");
                                    break;
                                default:
                                    break;
                            }
                        }
                        firtstInitData();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        firtstInitData();
                        LogUtils.e("error msg:" + msg);
                    }
                });
    }


    /**
     * Builds the banner and adapter, then schedules the first load 800 ms later for the first tab
     * or a flagged tab. Inside the runnable, finishSmartLayout(0) takes its refresh branch because
     * isfirstin is still true. Then init calls autoRefresh.
     */
    private void firtstInitData() {
        initTopView();
        initScrollList();
        if (position == 0 || isNeedRefresh) {
            news_item_sv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishSmartLayout(0);
                    init();
                    isRefresh = true;
                    isNeedRefresh = false;
                }
            }, 800);
        }
    }


    /**
     * Filled by setAdData from the first entry of the ad list and read when the ad row is built.
     */
    private String adid;
    private String adtype;
    private int adposition;

    /**
     * Inserts an ad row of type "99" at adposition into the adapter's current data, then hands
     * that same list back to appendData with mFlagRefresh set to false.
     */
    private void initAd() {
        RequestParams params = RequestParamsUtils.getParamsNew();
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("tid", channelbean.getTid());
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.newsapp.example/jhxtapi//api.php?s=/Version/getColumnAdList", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.e("yong_tid:" + channelbean.getTid() + "getAdData-->" + responseInfo.result);
                JSONObject obj = FjsonUtil.parseObject(responseInfo.result);
                setAdData(obj);
                NewsBean adbean = new NewsBean();
                adbean.setType("99");
                adbean.setAdid(adid);
                adbean.setAdtype(adtype);
                adapter.getAdapterData().add(adposition, adbean);
                adapter.setAdadded(false);
                mFlagRefresh = false;
                adapter.appendData(adapter.getAdapterData(), mFlagRefresh);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.e("error msg:" + msg);
            }
        });
    }

    /**
     * Only the first ad entry is used. On a non-200 code the message is logged, and adid,
     * adposition and adtype keep whatever they held before.
     */
    private void setAdData(JSONObject obj) {
        if (obj != null){
            switch (obj.getIntValue("code")) {
                case 200:
                    List<AdBeanNew> adBeanNewList = FjsonUtil.parseArray(obj.getString("data"), AdBeanNew.class);
                    adid = adBeanNewList.get(0).getAdid();
                    //服务端位置从1开始计数，列表下标从0开始，故减一
                    adposition = Integer.parseInt(adBeanNewList.get(0).getPosition()) - 1;
                    adtype = adBeanNewList.get(0).getPictype();
                    break;
                default:
                    LogUtils.e(obj.getString("msg"));
                    break;
            }
        }else {
            LogUtils.e("服务器错误");
        }
    }


    private void initScrollList() {
        // Channels 316303 and 303 pass true as the adapter's third constructor argument; every
        // other channel passes false.
        if (channelbean.getTid().equals("316303") || channelbean.getTid().equals("303")) {
            adapter = new NewsItemRecycleViewAdapter(activity, null, true,channelbean.getTid());
        } else {
            adapter = new NewsItemRecycleViewAdapter(activity, null, false,channelbean.getTid());
        }
        // channelType "1" hides the carousel's left button; null or any other value shows it.
        if ("1".equals(channelType)){//类别为1时不显示列表首部轮播左按钮
            adapter.setLeftshow(false);
        }else {
            adapter.setLeftshow(true);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        news_item_sv.setLayoutManager(layoutManager);
        news_item_sv.setAdapter(adapter);
        adapter.setonItemClickListener(this);
        news_item_sv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_DOWN records the start Y, and each ACTION_MOVE compares the current Y
                // against it. Example with a slop of 24: moving more than 74 px down posts
                // show=true, and more than 74 px up posts show=false. The same event object is
                // posted again on every move past the threshold. Returning false lets the
                // RecyclerView still handle the scroll.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mFirstY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //是否发送显示和隐藏title的事件
                        if (posthideEvent) {
                            mLastY = event.getY();
                            LogUtils.e("mFirstY" + mFirstY);
                            LogUtils.e("mLastY" + mLastY);
                            if (mLastY - mFirstY > mTouchSlop + 50) {
                                LogUtils.e("mLastY_手指下滑=" + mLastY);
                                showtopevent.setShow(true);
                                EventBus.getDefault().post(showtopevent);
                            } else if (mFirstY - mLastY > mTouchSlop + 50) {
                                LogUtils.e("mLastY_手指上滑=" + mLastY);
                                showtopevent.setShow(false);
                                EventBus.getDefault().post(showtopevent);
                            }
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void doitemclick(View view, int position) {
        LogUtils.i("position-->" + position + "  id-->");
        NewsBean nb;
        // Both branches read the same adapter position.
        if (banneradded) {
            nb = (NewsBean) adapter.getItem(position);
        } else {
            nb = (NewsBean) adapter.getItem(position);
        }


        if (!nb.getType().equals("99")) {
            if (!"1760".equals(nb.getType()) && !"4410".equals(nb.getType())) {
                if (nb.getMedianews() != null && nb.getMedianews().size() > 0) {

                } else {
                    addCount(nb, channelbean.getTid(), position);
                    Intent mIntent = new Intent();
                    mIntent.putExtra("newbean", nb);
                    mIntent.putExtra("from", "newsitem");
                    mIntent.putExtra("tid", channelbean.getTid());
                    LogUtils.e("type-->" + nb.getType());
                    LogUtils.i("rtype-->" + nb.getRtype());
                    adapter.setReadedId(nb.getNid());

                    UpdateVoicePlayEvent event = new UpdateVoicePlayEvent();
                    event.setTid(spu.getPlayTid());
                    event.setPosition(spu.getPlayPosition());
                    event.setPlay(false);
                    event.setNid(spu.getPlayNid());
                    EventBus.getDefault().post(event);
                    spu.setPlayTid("");
                    spu.setPlayPosition("");
                    spu.setPlayNid("");
                    // Headline rows open the writer detail asynchronously through getDyhBean, and
                    // mIntent is not started in this branch.
                    if ("1".equals(nb.getIsHeadLine())){
                        getDyhBean(nb.getCelebrityid());
                    }else {
                        // rtype routing: 1, 5 and 6 open the detail page and record the clicked
                        // view; 2 opens the album with did; 3 and 4 open HTML and topic pages; 7
                        // depends on h5type; anything else opens a WebView with newsurl.
                        if ("1".equals(nb.getRtype())) {
                            mIntent.setClass(activity, XF_NewsHtmlDetailActivity2.class);
                            adapter.setClickData(nb,view);
                        } else if ("2".equals(nb.getRtype())) {
                            mIntent.putExtra("did", nb.getDid());
                            mIntent.setClass(activity, NewsAlbumActivity.class);
                            adapter.setClickData(nb,view);
                        } else if ("3".equals(nb.getRtype())) {
                            mIntent.setClass(activity, HtmlActivity.class);
                        } else if ("4".equals(nb.getRtype())) {
                            // 专题
                            mIntent.setClass(activity, ZhuanTiActivityNew.class);
                        } else if ("5".equals(nb.getRtype())) {
                            mIntent.setClass(activity, XF_NewsHtmlDetailActivity2.class);
                            adapter.setClickData(nb,view);
                        } else if ("6".equals(nb.getRtype())) {
                            mIntent.setClass(activity, XF_NewsHtmlDetailActivity2.class);
                            adapter.setClickData(nb,view);
                        } else if ("7".equals(nb.getRtype())) {
                            // h5type routing: 1 opens the live web view with the URL. 2 is a vote
                            // that needs a user, so it opens LoginActivity when none is stored. 4
                            // opens the HTML page with the URL, and other values open the HTML
                            // page without one.
                            if ("1".equals(nb.getH5type())) {
                                mIntent.putExtra("url", nb.getNewsurl());
                                mIntent.setClass(activity, WebViewActivityForZhibo.class);
                            } else if ("2".equals(nb.getH5type())) {
                                mIntent.putExtra("gotoVote", "others");
                                if (spu.getUser() == null) {
                                    mIntent.setClass(activity, LoginActivity.class);
                                } else {
                                    mIntent.putExtra("fromAct", "adv");
                                    mIntent.setClass(activity, HtmlActivity.class);
                                }
                            } else if ("4".equals(nb.getH5type())) {
                                mIntent.putExtra("gotoVote", "others");
                                mIntent.putExtra("url", nb.getNewsurl());
                                mIntent.setClass(activity, HtmlActivity.class);
                            } else {
                                mIntent.setClass(activity, HtmlActivity.class);
                            }
                        } else {
                            mIntent.putExtra("url", nb.getNewsurl());
                            mIntent.setClass(activity, WebViewActivity.class);
                        }
                        // Started with request code 0 and followed by the shared start animation.
                        activity.startActivityForResult(mIntent, 0);
                        AAnim.ActivityStartAnimation(activity);
                    }
                }
            }
        }

    }

    @Override
    public void docloseclick(View view, int position) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        refresh();
    }

    /**
     * If this channel's text is being spoken, it stops the synthesizer, posts play=false so the
     * row drops its reading flag, and clears the stored playback ids. It then resets to page 1 in
     * refresh mode and reloads both the list and the carousel.
     */
    private void refresh() {
        LogUtils.i("下拉刷新");
        LogUtils.e("mLastY_手指下滑=" + mLastY);
        if (spu.getPlayTid().equals(channelbean.getTid()) && SpeechSynthesizer.getSynthesizer() != null && SpeechSynthesizer.getSynthesizer().isSpeaking()) {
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
        page = 1;
        mFlagRefresh = true;
        isRefresh = true;
        getDbList();
        getFlash();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        LogUtils.i("上拉加载");
        mFlagRefresh = false;
        page++;
        getDbList();
    }

    /**
     *详情接口
     */
    private void getDyhBean(String did) {
        LogUtils.e("getDYHBean");
        RequestParams params = RequestParamsUtils.getParamsNew();
        params.addBodyParameter("uid", did);
        if (spu.getUser()!=null){
            params.addBodyParameter("nowuid",spu.getUser().getUid());
        }
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(activity));
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.newsapp.example/jhxtapi//api.php?s=/Writer/writerInfo", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.e("getDYHBean-->" + responseInfo.result);
                JSONObject obj = FjsonUtil.parseObject(responseInfo.result);
                // The detail page opens only when the response parses with code 200; a failed
                // request does nothing beyond logging.
                if (obj!=null && 200 == obj.getIntValue("code")){
                    DingYueHaoBean bean= FjsonUtil.parseObject(obj.getString("data"),DingYueHaoBean.class);
                    Intent intent=new Intent();
                    intent.putExtra("bean",bean);
                    intent.setClass(activity,DingYueHaoDetailActivity.class);
                    activity.startActivityForResult(intent,0);
                    AAnim.ActivityStartAnimation(activity);
                }else {
                    TUtils.toast("服务器错误");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.e("DYHBean get error");
            }
        });
    }


    /**
     * Has effect only if called before firtstInitData runs, since that is the only place the flag
     * is read.
     */
    public void setIsNeedRefresh() {
        isNeedRefresh = true;
    }

    /**
     * With isRefresh false and isfirstin false, the next finishSmartLayout ends the load-more
     * footer.
     */
    public void setIsRefresh() {
        isRefresh = false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 添加RecycleView的滑动事件
     */
    private void addScrollListener() {
        news_item_sv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                handlerRecyclerViewScrollStatus(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }
        });
    }

    private void handlerRecyclerViewScrollStatus(RecyclerView recyclerView, int dx, int dy) {
    }

    /**
     * Posts one view for the clicked item, with uid "1" when no user is logged in. On success
     * setViewCount broadcasts the new count along with the clicked position.
     */
    public void addCount(final NewsBean nb, String tid, final int position) {
        LogUtils.e("addcount");
        RequestParams params = RequestParamsUtils.getParamsNew();
        params.addBodyParameter("nid", nb.getNid());
        params.addBodyParameter("tid", tid);
        params.addBodyParameter("type", nb.getRtype());
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("num", "1");
        if (spu.getUser() != null) {
            params.addBodyParameter("uid", spu.getUser().getUid());
        } else {
            params.addBodyParameter("uid", "1");
        }
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(activity));
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.newsapp.example/jhxtapi//api.php?s=/Stat/setView", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.e("addCount" + responseInfo.result);
                JSONObject obj = FjsonUtil.parseObject(responseInfo.result);
                if (obj != null) {
                    setViewCount(obj, nb, position);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.i("failed msg-->" + msg);
            }
        });
    }

    /**
     * Only code 200 posts an AddViewCountEvent; the event goes through EventBus, so this fragment
     * and any other registered one receive it and filter by tid.
     */
    private void setViewCount(JSONObject obj, NewsBean nb, int position) {
        switch (obj.getIntValue("code")) {
            case 200:
                JSONObject objdata = obj.getJSONObject("data");
                String count = objdata.getString("viewcount");
                AddViewCountEvent addViewCountEvent = new AddViewCountEvent();
                addViewCountEvent.setCount(count);
                addViewCountEvent.setTid(channelbean.getTid());
                addViewCountEvent.setPosition(position);
                EventBus.getDefault().post(addViewCountEvent);
                break;

            default:
                break;
        }
    }

    /**
     * True until init has run, and finishSmartLayout treats the first load like a refresh while it
     * holds.
     */
    private boolean isfirstin = true;

    @Override
    public void init() {
        if (isfirstin && adapter != null) {
            newsitem_smart_layout.autoRefresh();
            isfirstin = false;
            adapter.notifyDataSetChanged();
            addScrollListener();
        }
    }

    @Override
    public void getDbList() {
        getServerList();

    }

    @Override
    public void getServerList() {
        LogUtils.e("getServerList");
        if (!"303".equals(channelbean.getTid())){
            String url = "https://files.newsapp.example/files/Public/news/json/";
            String tid = channelbean.getTid();
            Random r = new Random(47);
            Double n = Math.random();
            int num=r.nextInt(10000000);
            url=url+tid+"/"+tid+"_"+page+".json?"+num;
            httpUtils.send(HttpRequest.HttpMethod.GET, url,null, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e("getNewsList-->" + responseInfo.result);
                    finishSmartLayout(0);
                    JSONObject obj = FjsonUtil.parseObject(responseInfo.result);
                    if (obj != null) {
                        setData(obj);
                    } else {
                        adapter.notifyDataSetChanged();
                        TUtils.toast("服务器错误");
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // Any failure on the static pages ends both the refresh and the load-more and
                    // marks the list as having no more data.
                    adapter.notifyDataSetChanged();
                    newsitem_smart_layout.finishRefresh(true);
                    newsitem_smart_layout.finishLoadMore(true);
                    newsitem_smart_layout.finishLoadMoreWithNoMoreData();
                    Toast.makeText(activity, "已加载全部数据", Toast.LENGTH_SHORT);
                    LogUtils.e("error msg:" + msg);
                }
            });
        }else {
            RequestParams params = RequestParamsUtils.getParamsNew();
            params.addBodyParameter("siteid", "1");
            params.addBodyParameter("tid", channelbean.getTid());
            params.addBodyParameter("Page", page + "");
            params.addBodyParameter("PageSize", pageSize + "");
            if (spu.getUser() != null) {
                params.addBodyParameter("uid", spu.getUser().getUid());
            }
            params.addBodyParameter("device", MyCommonUtil.getMyUUID(activity));
            params.addBodyParameter("new_subject_theme", "1");

            httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.newsapp.example/jhxtapi//api.php?s=/News/getNewsListCachev2", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e("getNewsList-->" + responseInfo.result);
                    finishSmartLayout(1000);
                    JSONObject obj = FjsonUtil.parseObject(responseInfo.result);
                    if (obj != null) {
                        setData(obj);
                    } else {
                        adapter.notifyDataSetChanged();
                        TUtils.toast("服务器错误");
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    finishSmartLayout(2000);
                    adapter.notifyDataSetChanged();
                    LogUtils.e("error msg:" + msg);
                }
            });
        }

    }

    @Override
    public void setData(JSONObject obj) {
        switch (obj.getIntValue("code")) {
            case 200:
                final List<NewsBean> list = FjsonUtil.parseArray(obj.getString("data"), NewsBean.class);
                if (list != null && list.size() >= 1) {
                    if (adapter != null) {
                        adapter.getReaded(list);
                        if (withad) {//广告
                            if (page == 1) {
                                RequestParams params = RequestParamsUtils.getParamsNew();
                                params.addBodyParameter("siteid", "1");
                                params.addBodyParameter("tid", channelbean.getTid());
                                httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.newsapp.example/jhxtapi//api.php?s=/Version/getColumnAdList", params, new RequestCallBack<String>() {
                                    @Override
                                    public void onSuccess(ResponseInfo<String> responseInfo) {
                                        LogUtils.e("yong_tid:" + channelbean.getTid() + "getAdData-->" + responseInfo.result);
                                        JSONObject obj = FjsonUtil.parseObject(responseInfo.result);
                                        setAdData(obj);
                                        // The ad row is inserted into the new page before it is
                                        // appended; if the ad request fails, the page is appended
                                        // without it.
                                        if (obj.getIntValue("code") ==200){
                                            NewsBean adbean = new NewsBean();
                                            adbean.setType("99");
                                            adbean.setAdid(adid);
                                            adbean.setAdtype(adtype);
                                            list.add(adposition, adbean);
                                            adapter.setAdadded(false);
                                        }
                                        finishSmartLayout(0);
                                        adapter.appendData(list, mFlagRefresh);
                                        adapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onFailure(HttpException error, String msg) {
                                        adapter.appendData(list, mFlagRefresh);
                                        adapter.notifyDataSetChanged();
                                        finishSmartLayout(0);
                                        LogUtils.e("ad error msg:" + msg);
                                    }
                                });
                            } else {
                                finishSmartLayout(0);
                                adapter.appendData(list, mFlagRefresh);
                                adapter.notifyDataSetChanged();
                            }
                        } else {//无广告
                            finishSmartLayout(0);
                            adapter.appendData(list, mFlagRefresh);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    newsitem_smart_layout.finishLoadMoreWithNoMoreData();
                    Toast.makeText(activity, "暂无数据", Toast.LENGTH_SHORT);
                }
                break;
            case 201:
                break;
            case 202:
                TUtils.toast("已到最后");
                break;
            case 209:
                TUtils.toast("暂无数据");
                break;
            default:
                TUtils.toast(obj.getString("msg"));
                break;
        }
    }

    /**
     * Delay is in milliseconds. When neither a refresh nor the first load is running, only the
     * footer is finished. Otherwise the header is finished and isRefresh is cleared, so a later
     * call in the same cycle takes the footer branch unless isfirstin is still true.
     */
    public void finishSmartLayout(int delay) {
        if (!isRefresh && !isfirstin) {
            newsitem_smart_layout.finishLoadMore(delay);
        } else {
            isRefresh = false;
            newsitem_smart_layout.finishRefresh(delay);
        }
    }

    /**
     * Downloads the carousel JSON for the channel into the cache file. If the download succeeds
     * but does not parse, the file is deleted and the banner is left as it was. If the download
     * fails, the previously cached file is used, and when that does not parse either, the banner
     * is cleared and the file deleted. A non-200 code clears the banner through a null list.
     */
    private void getFlash() {
        File pageFile = App
                .getFile(newsItemPath
                        + File.separator
                        + "channel_"
                        + channelbean.getTid() + File.separator
                        + "flash");
        String path = "https://files.newsapp.example/files/Public/flash/json/";
        String tid = channelbean.getTid();
        Double n = Math.random();
        Random r = new Random(47);
        int num=r.nextInt(10000000);
        path=path+tid+"/1.json?"+num;
        LogUtils.i("getFlash-->" + path);
        RequestParams params = new RequestParams();
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("tid", channelbean.getTid());
        LogUtils.i("tid-->" + channelbean.getTid());
        httpUtils.download(HttpRequest.HttpMethod.GET, path, pageFile.getAbsolutePath(), null, new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                List<NewsPageListBean> mViewPagelist = null;
                String data = App.getFileContext(responseInfo.result);
                LogUtils.e("flash-->" + data);
                JSONObject obj = FjsonUtil.parseObject(data);
                if (obj == null) {
                    responseInfo.result.delete();
                } else {
                    if (200 == obj.getIntValue("code")) {
                        JSONObject object = obj.getJSONObject("data");
                        mViewPagelist = FjsonUtil.parseArray(object.getString("flash"),
                                NewsPageListBean.class);
                        try {
                            interval = Integer.parseInt(object.getString("interval"));

                        } catch (Exception e) {
                            interval = 4;
                        }

                    }
                    setFlashData(mViewPagelist);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.i("getFlash-failed");
                List<NewsPageListBean> mViewPagelist = null;
                String data = App.getFileContext(pageFile);
                JSONObject obj = FjsonUtil.parseObject(data);
                if (obj == null) {
                    setFlashData(null);
                    pageFile.delete();
                } else {
                    if (200 == obj.getIntValue("code")) {
                        JSONObject object = obj.getJSONObject("data");
                        mViewPagelist = FjsonUtil.parseArray(object.getString("flash"),
                                NewsPageListBean.class);
                        try {
                            interval = Integer.parseInt(object.getString("interval"));

                        } catch (Exception e) {
                            interval = 4;
                        }
                    }
                    setFlashData(mViewPagelist);
                }
            }
        });
    }

    private void initFlash() {
    }

    @Override
    public void onPause() {
        LogUtils.e(getTitle() + "yong fragment onPause");
        super.onPause();
        stopPlay();
    }
    private void stopPlay() {
        if (adapter != null) {
            adapter.stopPlay();
        }
    }

    /**
     * An empty or null list clears the banner's pages, while a header already attached stays in
     * the adapter. A non-empty list attaches the header the first time only and then refreshes its
     * pages.
     */
    private void setFlashData(List<NewsPageListBean> mViewPagelist) {
        if (mViewPagelist == null || mViewPagelist.size() < 1) {
            banner.reFreshFlashData(null);
        } else {
            if (!banneradded) {
                banneradded = true;
                adapter.setHeaderView(banner.getView());
            }

            banner.reFreshFlashData(mViewPagelist);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onDestroy() {
        if (viewHandler != null)
            viewHandler.removeCallbacks(switchTask);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(VisibleEvent event) {
    }

    /**
     * Pauses or resumes the banner ad according to the event's play flag.
     */
    public void onEventMainThread(StopAdVideoEvent event) {
        if (!event.isPlay()) {
            if (adapter != null) {
                adapter.stopplaybannerad();
            }
        } else {
            if (adapter != null) {
                adapter.resumeplaybannerad();
            }
        }
    }

    public void onEventMainThread(FontSizeEvent event) {
        adapter.setFontSize(event.getFontSize());
    }


    /**
     * Updates the row at the clicked position only for this channel's tid and a count above zero.
     * Example: a count of "0" leaves the row unchanged.
     */
    public void onEventMainThread(AddViewCountEvent event) {
        if (event.getTid().equals(channelbean.getTid())) {
            if (Integer.parseInt(event.getCount()) > 0) {
                adapter.getAdapterData().get(event.getPosition()).setViewcount(event.getCount());
                adapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Replaces the medianews list of every row that already has a non-empty one, but only when the
     * event list is non-empty.
     */
    public void onEventMainThread(DingYue5TimesEvent event) {
        if (event.getList().size() > 0) {
            for (int i = 0; i < adapter.getAdapterData().size(); i++) {
                if (adapter.getAdapterData().get(i).getMedianews() != null && adapter.getAdapterData().get(i).getMedianews().size() > 0) {
                    adapter.getAdapterData().get(i).setMedianews(event.getList());
                }
            }
            adapter.notifyDataSetChanged();
        }


    }

    /**
     * Carousel ticker. The first run only sets isStart, so the first switch comes one interval
     * after start. Later runs advance one page with animation and jump back to page 0 without
     * animation after the last one. Each run reschedules itself after interval * 1000 ms, for
     * example 4000 ms with the default of 4.
     */
    private class MyRun implements Runnable {
        private boolean isStart = false;

        @Override
        public void run() {
            if (isContinue && isStart) {
                int current = topViewpager.getCurrentItem();
                int total = topViewpager.getAdapter().getCount();
                if (total == current + 1) {
                    topViewpager.setCurrentItem(0, false);
                } else {
                    topViewpager.setCurrentItem(current + 1, true);
                }
            } else {
                isStart = true;
            }
            viewHandler.postDelayed(switchTask, interval * 1000);
        }
    }

    /**
     * Sets isfocus to "1" or "0" on every media entry whose did matches, calling
     * notifyDYHDataSetChanged once per match.
     */
    public void onEventMainThread(DingYueEvent event) {
        for (int i = 0; i < adapter.getAdapterData().size(); i++) {
            if (adapter.getAdapterData().get(i).getMedianews() != null && adapter.getAdapterData().get(i).getMedianews().size() > 0) {
                for (int j = 0; j < adapter.getAdapterData().get(i).getMedianews().size(); j++) {

                    if (event.getDid().equals(adapter.getAdapterData().get(i).getMedianews().get(j).getDid())) {
                        LogUtils.e("onEventMainThread() in NewsItemRecycleViewFragment");
                        if (event.isDingyue()) {
                            adapter.getAdapterData().get(i).getMedianews().get(j).setIsfocus("1");
                        } else {
                            adapter.getAdapterData().get(i).getMedianews().get(j).setIsfocus("0");
                        }
                        adapter.notifyDYHDataSetChanged();
                    }
                }
            }
        }
    }
    /**
     * The tid is matched against the first row's tid only, and the event's position string is
     * parsed as a row index. Example: tid "12", position "3", play true marks row 3 as reading.
     */
    public void onEventMainThread(UpdateVoicePlayEvent event) {
        if (adapter.getAdapterData() != null && adapter.getAdapterData().size() > 0) {
            if (adapter.getAdapterData().get(0).getTid().equals(event.getTid())) {
                if (event.isPlay()) {
                    adapter.getAdapterData().get(Integer.parseInt(event.getPosition())).setReading(true);
                } else {
                    adapter.getAdapterData().get(Integer.parseInt(event.getPosition())).setReading(false);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.e("onHiddenChanged:" + hidden);
        if (hidden) {
            if ("303".equals(channelbean.getTid())) {
            }
            getAnotherList();
        } else {
            if ("303".equals(channelbean.getTid())) {
                if (withad) {
                    adapter.setAdadded(false);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onResume() {
        LogUtils.e(getTitle() + "yong fragment onResume");
        super.onResume();
    }

    @Override
    public void onStart() {
        LogUtils.e(getTitle() + "yong fragment onStart");
        super.onStart();
    }

    @Override
    public void onStop() {
        LogUtils.e(getTitle() + "yong fragment onStop");
        super.onStop();
    }


    /**
     * Stops adapter playback when a ViewPager reports the tab as no longer visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("secondFragment", "isVisibleToUser=" + isVisibleToUser + "  position=" + position);
        if (!isVisibleToUser) {
            stopPlay();
        }
    }

    public void play() {
    }

    public void pause() {
    }

    /**
     * Fetches suggested writers and, on code 200, puts the list into every row whose medianews is
     * non-empty. Codes 201 and 209 and any request failure change nothing.
     */
    private void getAnotherList() {
        LogUtils.e("getServerList");
        RequestParams params = RequestParamsUtils.getParamsNew();
        params.addBodyParameter("siteid", "1");
        if (spu.getUser() != null) {
            params.addBodyParameter("uid", spu.getUser().getUid());
        }
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(activity));

        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.newsapp.example/jhxtapi//api.php?s=/Writer/writerMore", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.e("getLIKEDYHList-->" + responseInfo.result);
                JSONObject obj = FjsonUtil.parseObject(responseInfo.result);
                if (obj != null) {
                    switch (obj.getIntValue("code")) {
                        case 200:
                            List<DingYueHaoBean> list = FjsonUtil.parseArray(obj.getString("data"), DingYueHaoBean.class);
                            for (int i = 0; i < adapter.getAdapterData().size(); i++) {
                                if (adapter.getAdapterData().get(i).getMedianews() != null && adapter.getAdapterData().get(i).getMedianews().size() > 0) {
                                    adapter.getAdapterData().get(i).setMedianews(list);
                                }
                            }
                            adapter.notifyDataSetChanged();
                            break;
                        case 201:
                        case 209:
                            break;
                        case 202:
                            TUtils.toast("已到最后");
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
            }
        });


    }


    /**
     * A single event instance, created in onCreate and reused for every show or hide post from the
     * touch listener.
     */
    private ShowOrHideMainTopEvent showtopevent;

    /**
     * mFirstY is set on ACTION_DOWN and mLastY on each ACTION_MOVE while posting is enabled; their
     * difference drives the show or hide decision.
     */
    private float mFirstY;
    private float mLastY;
    private int mTouchSlop;

    /**
     * Defaults to true; setdontposthideevent is the only place that changes it.
     */
    private boolean posthideEvent=true;


}
