/*
 * Shows one channel's little-video feed in a two-column grid inside a pull-to-refresh layout,
 * fetching numbered JSON pages by channel tid. onRefresh, onLoadMore and onActivityResult adjust
 * page and mRefresh, then call getServerList. The parsed response goes to setData, which reads its
 * code field and the mRefresh and isfirstin flags to decide whether rows are replaced or appended
 * and which spinner to finish. The fragment's list field is the very ArrayList the adapter holds,
 * so adapter updates change it as well.
 */
package com.belvaren.littlevideo;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velteto.R;
import com.belvaren.modle.NewsBean;
import com.belvaren.modle.NewsChannelBean;
import com.belvaren.ui.fragments.NewsBaseFragment;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.TUtils;
import com.belvaren.videopart.model.RefreshDataEvent;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoDiyItemFragment extends NewsBaseFragment implements OnRefreshListener, NewsLittleVideoItemAdapter.onItemClick, OnLoadMoreListener {

    @ViewInject(R.id.video_smart_layout)
    private SmartRefreshLayout video_smart_layout;
    @ViewInject(R.id.recycler_videolist_id)
    private RecyclerView recycler_videolist_id;
    @ViewInject(R.id.nodata)
    private TextView nodata;

    private static final int pageSize = 15;
    private NewsLittleVideoItemAdapter adapter;

    /**
     * 1-based page number that becomes part of the requested file name.
     */
    private int page = 1;
    /**
     * True while a request started by pull-to-refresh or by a returning upload is pending, so that
     * its response replaces the rows instead of appending.
     */
    private boolean mRefresh = false;
    private List<NewsBean> list = new ArrayList<>();
    private NewsChannelBean channelbean;
    private int position;
    /**
     * Lets init fetch only on its first call; also sends setData into the replace branch while
     * still set.
     */
    private boolean isfirstin = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.videodiyitem_layout, container, false);
        ViewUtils.inject(this, view);


        // Two columns, matching the adapter's even/odd margin scheme.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);//子View纵向排列
        recycler_videolist_id.setLayoutManager(layoutManager);

        video_smart_layout.setRefreshHeader(new MaterialHeader(activity).setShowBezierWave(false));
        video_smart_layout.setRefreshFooter(new BallPulseFooter(activity).setSpinnerStyle(SpinnerStyle.Scale));
        video_smart_layout.setOnRefreshListener(this);
        video_smart_layout.setOnLoadMoreListener(this);

        adapter = new NewsLittleVideoItemAdapter(activity, list);
        recycler_videolist_id.setAdapter(adapter);
        adapter.setonItemClickListener(this);

        return view;
    }

    public static final VideoDiyItemFragment newInstance(int position) {
        VideoDiyItemFragment f = new VideoDiyItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        f.setArguments(bundle);
        return f;
    }

    public static final VideoDiyItemFragment newInstance(int position, NewsChannelBean newsChannelBean) {
        VideoDiyItemFragment f = new VideoDiyItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putSerializable("diybean", newsChannelBean);
        f.setArguments(bundle);
        return f;
    }

    public static final VideoDiyItemFragment newInstance(int position, String keyword) {
        VideoDiyItemFragment f = new VideoDiyItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("keyword", keyword);
        f.setArguments(bundle);
        return f;
    }

    private String keyword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // diybean is present only when the NewsChannelBean factory is used, and getServerList
        // reads its tid, so a fragment that is to load data needs that factory.
        channelbean = (NewsChannelBean) getArguments().getSerializable("diybean");
        position = getArguments().getInt("position");
        keyword = getArguments().getString("keyword");
        // Scaled touch slop for this device, in pixels.
        mTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the fragment at position 0 loads as soon as its activity exists; others wait until
        // init is called on them.
        if (position == 0) {
            init();
        }

    }

    @Override
    public void init() {
        // Later calls skip the request and only refresh the adapter and add another scroll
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
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    public void getServerList() {
        LogUtils.e("getLittleVideoList");

        String url = "https://video-feed.example/app/files/Public/news/json/";//  /20/20_1.json


        String tid = channelbean.getTid();
        // random query suffix keeps the response from being cached
        int random = (int) (Math.random() * 10000000);

        // For tid "5" on page 3 the request ends in "5/5_3.json?" followed by the random number.
        url = url + tid + "/" + tid + "_" + page + ".json?" + random;


        httpUtils.send(HttpRequest.HttpMethod.GET, url, null, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.e("getVideoList-->" + responseInfo.result);
                JSONObject obj = FjsonUtil.parseObject(responseInfo.result);
                // A body that does not parse only raises a toast, the same one used for a failed
                // connection.
                if (obj != null) {
                    setData(obj);
                } else {
                    TUtils.toast("网络连接失败");
                }
            }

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
        });
    }


    /**
     * Dispatches on the response's code field: 200 fills rows, 209 ends the current spinner or
     * marks no more data, 202 ends load-more, and anything else ends the matching spinner and
     * shows the server's msg.
     */
    public void setData(JSONObject obj) {

        if (200 == obj.getIntValue("code")) {
            // This local list shadows the field; it is the parsed page that gets copied into the
            // adapter's list.
            List<NewsBean> list = FjsonUtil.parseArray(obj.getString("data"), NewsBean.class);
            // A pull-to-refresh or first load replaces all rows; a load-more response is appended
            // after them.
            if (mRefresh || isfirstin) {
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
                // Only on a load-more does 209 tell the footer that no further pages exist.
                video_smart_layout.finishLoadMoreWithNoMoreData();
            }
        } else if (202 == obj.getIntValue("code")) {
            // This branch finishes only the load-more spinner, whatever mRefresh is.
            video_smart_layout.finishLoadMore();
            TUtils.toast("已到最后");
        } else {
            if (mRefresh || isfirstin) {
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
        // Starts over from page 1, and mRefresh makes setData replace rather than append.
        page = 1;
        mRefresh = true;
        getServerList();
    }

    @Override
    public void doitemclick(View v, int position) {
        Intent intent;
        switch (v.getId()) {
            // Only the cell root is handled; the watch screen gets the tapped position, the
            // current page and the whole list so it can keep paging. The Serializable cast works
            // because the adapter holds the fragment's ArrayList.
            case R.id.item_littlevideo_outlist_root:
                intent = new Intent(activity, WatchLittleVideoDiyActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putString("cid", getCid());
                bundle.putInt("page", page);
                bundle.putSerializable("datalist_diy", (Serializable) adapter.getList());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }

    }

    @Override
    public void docloseclick(View v, int position) {
        LogUtils.e("delete video");
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // The page is advanced before the request, and onFailure steps it back; for example, a
        // failed load of page 4 leaves page at 3, so the next pull asks for 4 again.
        page++;
        getServerList();
    }

    private float mFirstY;
    private float mLastY;
    private int mTouchSlop;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void onEventMainThread(RefreshDataEvent event) {
        LogUtils.e("received received received");
        if (getCid().equals(event.getCid())) {
            for (int i = 0; i < adapter.getList().size(); i++) {
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 777 matters here, and the request code is not checked. It shows the
        // dialog and reloads from page 1 as a refresh.
        if (resultCode == 777) {
            showUploadSuccessDialog();
            page = 1;
            mRefresh = true;
            getServerList();
        }
    }

    private void showUploadSuccessDialog() {
        QMUITipDialog qmuiTipDialog = new QMUITipDialog.Builder(activity)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                .setTipWord("上传成功！")
                .create();
        qmuiTipDialog.show();
    }


}
