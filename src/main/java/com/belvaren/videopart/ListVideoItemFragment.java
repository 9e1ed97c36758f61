/*
 * Shows a pull-to-refresh, pageable list of short videos for one tab and keeps video playback tied
 * to what is on screen. getServerList fetches a page using the current page number, keyword and
 * user. setData then routes the reply by its code into replace, append or end-of-list handling,
 * steered by the page and mRefresh values that onRefresh and onLoadMore set before calling it. Row
 * clicks open the detail screen or send a like, after which refreshData re-reads that one item's
 * counts. The shared NiceVideoPlayer is released on recycle, refresh, stop, loss of visibility and
 * StopVideoEvent.
 */
package com.belvaren.videopart;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velteto.R;
import com.belvaren.modle.event.StopVideoEvent;
import com.belvaren.ui.fragments.NewsBaseFragment;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.TUtils;
import com.belvaren.videopart.activity.LittleVideoDetailActivity;
import com.belvaren.videopart.adapter.ListLittleVideoItemAdapter;
import com.belvaren.videopart.model.LittleVideoItemBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ListVideoItemFragment extends NewsBaseFragment implements
        OnRefreshListener, ListLittleVideoItemAdapter.onItemClick, OnLoadMoreListener {

    @ViewInject(R.id.recycler_videolist_id)
    private RecyclerView recycler_videolist_id;
    @ViewInject(R.id.video_smart_layout)
    private SmartRefreshLayout video_smart_layout;
    @ViewInject(R.id.nodata)
    private TextView nodata;
    /**
     * Tab index read from the arguments. Only index 0 starts loading by itself in
     * onActivityCreated.
     */
    private int position;
    /**
     * Optional search word from the arguments. When it is null or empty, requests carry no keyword
     * parameter.
     */
    private String keyword;
    private ListLittleVideoItemAdapter adapter;
    /**
     * One-based page number sent with each list request. onLoadMore raises it before asking, and
     * onRefresh resets it to 1. A failed load-more lowers it again, for example 3 falls back to 2,
     * so the same page is requested next time.
     */
    private int page = 1;
    private static final int pageSize = 15;
    /**
     * True while a pull-to-refresh request is outstanding, so its reply replaces the list and
     * closes the header instead of the footer.
     */
    private boolean mRefresh = false;
    /**
     * Makes init send its request only on the first call. It is cleared right after that request
     * is sent.
     */
    private boolean isfirstin = true;

    /**
     * List handed to the adapter at creation. doitemclick reads the clicked bean from it by row
     * position.
     */
    private List<LittleVideoItemBean> list = new ArrayList<LittleVideoItemBean>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.listvideoitem_layout, container,
                false);
        // Fills the @ViewInject fields from the inflated view. They are null until this runs, so
        // every setup call below depends on it.
        ViewUtils.inject(this, view);
        LinearLayoutManager layoutmanage = new LinearLayoutManager(activity);
        layoutmanage.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_videolist_id.setLayoutManager(layoutmanage);

        video_smart_layout.setRefreshHeader(new MaterialHeader(activity).setShowBezierWave(false));
        video_smart_layout.setRefreshFooter(new BallPulseFooter(activity).setSpinnerStyle(SpinnerStyle.Scale));
        // The fragment itself answers both pull-down refresh and pull-up load-more, and the two
        // share getServerList.
        video_smart_layout.setOnRefreshListener(this);
        video_smart_layout.setOnLoadMoreListener(this);
        adapter = new ListLittleVideoItemAdapter(activity, list);
        recycler_videolist_id.setAdapter(adapter);
        adapter.setonItemClickListener(this);
        // When a row's holder is recycled, the player is released only if it is the one currently
        // playing, so reused rows do not keep old video running. Every holder is cast to MyHolder.
        recycler_videolist_id.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                NiceVideoPlayer niceVideoPlayer = ((ListLittleVideoItemAdapter.MyHolder) holder).mVideoPlayer;
                if (niceVideoPlayer == NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer()) {
                    NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                }
            }
        });
        return view;
    }

    /**
     * Stores the tab index in arguments so onCreate can read it back, including after the system
     * recreates the fragment.
     */
    public final static ListVideoItemFragment newInstance(int position) {
        ListVideoItemFragment fragment = new ListVideoItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as above, plus a keyword that getServerList adds to every list request.
     */
    public final static ListVideoItemFragment newInstance(int position, String keyword) {
        ListVideoItemFragment fragment = new ListVideoItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("keyword", keyword);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Whenever the fragment is reported hidden from the user, any playing video is released.
        if (!isVisibleToUser) {
            NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        }
    }

    private float mFirstY;
    private float mLastY;
    private int mTouchSlop;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so StopVideoEvent is received for the
        // fragment's whole life.
        EventBus.getDefault().register(this);
        position = getArguments().getInt("position");
        keyword = getArguments().getString("keyword");
        mTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Other tabs stay empty until init is called on them.
        if (position == 0) {
            init();
        }
    }

    @Override
    public void init() {
        // Only the first call fetches. Later calls just redraw the list and add the scroll
        // listener.
        if (isfirstin) {
            getServerList();
            isfirstin = false;
        }
        adapter.notifyDataSetChanged();
        addScrollListener();
    }

    private void addScrollListener() {
        recycler_videolist_id.addOnScrollListener(new RecyclerView.OnScrollListener() {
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
     * Posts the site id, category, page, page size and device id, plus keyword and uid when
     * present. A parsed reply goes to setData, and an unparseable one only shows a toast.
     */
    public void getServerList() {
        LogUtils.e("getLittleVideoList");
        RequestParams params = new RequestParams();
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("cid", getCid());
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("pageSize", pageSize + "");
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(activity));
        if (!TextUtils.isEmpty(keyword)) {
            params.addBodyParameter("keyword", keyword);
        }
        if (spu.getUser() != null) {
            params.addBodyParameter("uid", spu.getUser().getUid());
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://app.news.example/jhxtapi//api.php?s=/SzVideo/getVideo", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // The failure is told, the spinner stops (a spinning one takes no further pull) and a failed page is asked again next time.
                        TUtils.toast("网络连接失败");
                        if (mRefresh) {
                            mRefresh = false;
                            video_smart_layout.finishRefresh();
                        } else {
                            if (page > 1) page--;
                            video_smart_layout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.e("getVideoList-->" + responseInfo.result);
                        JSONObject obj = FjsonUtil.parseObject(responseInfo.result);
                        // On a null parse the refresh or load spinner is not stopped here.
                        if (obj != null) {
                            setData(obj);
                        } else {
                            TUtils.toast("网络连接失败");
                        }
                    }
                });
    }

    public void setData(JSONObject obj) {
        // Code 200 carries a page of items: a refresh replaces the adapter's data, otherwise the
        // items are appended to it.
        if (200 == obj.getIntValue("code")) {
            List<LittleVideoItemBean> list = FjsonUtil.parseArray(obj.getString("data"), LittleVideoItemBean.class);
            // isfirstin has already been cleared by init when this reply arrives, so only mRefresh
            // decides between replace and append here.
            if (mRefresh || isfirstin) {
                // 刷新完毕
                mRefresh = false;
                video_smart_layout.finishRefresh();
                adapter.setNewData(list);
            } else {
                video_smart_layout.finishLoadMore();
                adapter.appendData(list);
            }
            adapter.notifyDataSetChanged();
        } else if (209 == obj.getIntValue("code")) {
            if (mRefresh || isfirstin) {
                mRefresh = false;
                video_smart_layout.finishRefresh();
            } else {
                video_smart_layout.finishLoadMoreWithNoMoreData();
            }
        } else if (202 == obj.getIntValue("code")) {
            video_smart_layout.finishLoadMore();
            TUtils.toast("已到最后");
        } else {
            // For any other code the matching spinner is closed and the server's msg is shown.
            if (mRefresh || isfirstin) {
                // 刷新完毕
                mRefresh = false;
                video_smart_layout.finishRefresh();
            } else {
                video_smart_layout.finishLoadMore();
            }
            TUtils.toast(obj.getString("msg"));
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // A pull-down restarts at page 1 and marks the request as a refresh, so setData replaces
        // rather than appends. The playing video is released first because its row is about to be
        // replaced.
        page = 1;
        mRefresh = true;
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        getServerList();
    }

    @Override
    public void doitemclick(View view, int position) {
        // The row root and the comment area both open the detail screen with that bean and the
        // category. The like area toggles a like on the server.
        switch (view.getId()) {
            case R.id.item_littlevideo_outlist_root:
            case R.id.video_item_commentll:
                Intent intent = new Intent(getContext(),
                        LittleVideoDetailActivity.class);
                intent.putExtra("bean", list.get(position));
                intent.putExtra("cid", getCid());
                getContext().startActivity(intent);
                break;
            case R.id.video_item_likell:
                addPraise(position);
                break;
        }
    }

    /**
     * Toggles the like for the row's video on the server. A reply flag of "-1" means the like was
     * removed and anything else means it was added, and ispraise is set to "0" or "1" at once.
     * refreshData is also sent, and when it answers it overwrites the counts and the liked state
     * with server values.
     */
    private void addPraise(final int position) {
        LogUtils.e("AddorCancel PraiseCount");
        RequestParams params = new RequestParams();
        params.addBodyParameter("siteid", "1");
        // The video id comes from the adapter's list at the given position, so the position must
        // still index that list.
        params.addBodyParameter("vid", adapter.getList().get(position).getVid());
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(activity));
        if (spu.getUser() != null) {
            params.addBodyParameter("uid", spu.getUser().getUid());
        }
        params.addBodyParameter("cid", getCid());
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://app.news.example/jhxtapi//api.php?s=/SzVideo/doVideoLike",
                params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LogUtils.e("点赞/取消点赞失败" + msg);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.e("addpraise" + responseInfo.result);
                        JSONObject obj = FjsonUtil.parseObject(responseInfo.result);
                        if (obj != null) {
                            if (200 == obj.getIntValue("code")) {
                                String flag = obj.getString("flag");
                                refreshData(position);
                                if ("-1".equals(flag)) {
                                    adapter.getList().get(position).setIspraise("0");
                                    adapter.notifyDataSetChanged();
                                    LogUtils.e("取消点赞成功");
                                } else {
                                    adapter.getList().get(position).setIspraise("1");
                                    adapter.notifyDataSetChanged();
                                    LogUtils.e("点赞成功");
                                }
                            } else {
                                LogUtils.e("点赞/取消点赞失败");
                            }
                        } else {
                            LogUtils.e("请求到的obj为null");
                        }
                    }
                });
    }

    /**
     * 刷新当前item
     */
    public void refreshData(final int position) {
        // Re-reads one video's share, comment and like counts and its liked state, then writes
        // them into the existing bean at that position and redraws the list. Failures are only
        // logged, so the row keeps its old values.
        LogUtils.e("get New Data");
        RequestParams params = new RequestParams();
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("vid", adapter.getList().get(position).getVid());
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(activity));
        if (spu.getUser() != null) {
            params.addBodyParameter("uid", spu.getUser().getUid());
        }
        params.addBodyParameter("cid", getCid());
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://app.news.example/jhxtapi//api.php?s=/SzVideo/VideoDetail",
                params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LogUtils.e("获取最新数据失败" + msg);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.e("get New Data" + responseInfo.result);
                        JSONObject obj = FjsonUtil.parseObject(responseInfo.result);
                        if (obj != null) {
                            if (200 == obj.getIntValue("code")) {
                                // All four fields are stored as strings, matching the bean's
                                // setters.
                                JSONObject newdata = obj.getJSONObject("data");
                                adapter.getList().get(position).setSharenum(newdata.getString("share_num"));
                                adapter.getList().get(position).setComcount(newdata.getString("dis_num"));
                                adapter.getList().get(position).setPraisenum(newdata.getString("like_num"));
                                adapter.getList().get(position).setIspraise(newdata.getString("isliked"));
                                adapter.notifyDataSetChanged();
                            } else {
                                LogUtils.e("获取最新数据失败");
                            }
                        } else {
                            LogUtils.e("请求到的obj为null");
                        }
                    }
                });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Asks for the next page, which setData appends. The onFailure branch steps page back if
        // the request fails.
        page++;
        getServerList();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen releases the shared player, so no video keeps playing in the
        // background.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers each posted StopVideoEvent here on the main thread. Playback is released
     * unless the event's isnews flag is set.
     */
    public void onEventMainThread(StopVideoEvent event) {
        if (!event.isIsnews()) {
            NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        }
    }
}
