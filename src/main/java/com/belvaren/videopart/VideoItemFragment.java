package com.belvaren.videopart;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.ui.fragments.NewsBaseFragment;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.TUtils;
import com.belvaren.videopart.activity.LittleVideoDetailActivity;
import com.belvaren.videopart.adapter.LittleVideoItemAdapter;
import com.belvaren.videopart.model.LittleVideoItemBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.velteto.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-column grid of the videos of one channel (cid), optionally filtered by a search keyword.
 * A cell opens the video's detail page.
 */
public class VideoItemFragment extends NewsBaseFragment implements OnRefreshListener, OnLoadMoreListener,
        LittleVideoItemAdapter.onItemClick {
    @ViewInject(R.id.recycler_videolist_id)
    private RecyclerView recycler;
    @ViewInject(R.id.video_smart_layout)
    private SmartRefreshLayout refreshLayout;
    private final List<LittleVideoItemBean> list = new ArrayList<>();
    private LittleVideoItemAdapter adapter;
    private int position;
    private int page = 1;
    private String keyword;
    private boolean loaded;

    public static VideoItemFragment newInstance(int position) {
        return newInstance(position, null);
    }

    public static VideoItemFragment newInstance(int position, String keyword) {
        VideoItemFragment f = new VideoItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("keyword", keyword);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt("position");
        keyword = getArguments().getString("keyword");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.videodiyitem_layout, container, false);
        ViewUtils.inject(this, view);
        recycler.setLayoutManager(new GridLayoutManager(activity, 2));
        adapter = new LittleVideoItemAdapter(activity, list);
        adapter.setonItemClickListener(this);
        recycler.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (position == 0) init();
    }

    @Override
    public void init() {
        if (!loaded) {
            loaded = true;
            getServerList();
        }
    }

    @Override
    public void getServerList() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("cid", getCid());
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("pageSize", "15");
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(activity));
        if (!TextUtils.isEmpty(keyword)) params.addBodyParameter("keyword", keyword);
        if (spu.getUser() != null) params.addBodyParameter("uid", spu.getUser().getUid());
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://app.news.example/jhxtapi//api.php?s=/SzVideo/getVideo", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        setData(FjsonUtil.parseObject(responseInfo.result));
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        setData(null);
                    }
                });
    }

    private void setData(JSONObject obj) {
        refreshLayout.finishRefresh();
        if (obj != null && 200 == obj.getIntValue("code")) {
            List<LittleVideoItemBean> data = FjsonUtil.parseArray(obj.getString("data"), LittleVideoItemBean.class);
            if (page == 1) list.clear();
            if (data != null) list.addAll(data);
            adapter.notifyDataSetChanged();
            refreshLayout.finishLoadMore();
        } else if (obj != null && (209 == obj.getIntValue("code") || 202 == obj.getIntValue("code"))) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            if (page > 1) page--;
            refreshLayout.finishLoadMore();
            TUtils.toast(obj == null ? "网络连接失败" : obj.getString("msg"));
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page = 1;
        getServerList();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        page++;
        getServerList();
    }

    @Override
    public void doitemclick(View view, int position) {
        Intent intent = new Intent(activity, LittleVideoDetailActivity.class);
        intent.putExtra("bean", list.get(position));
        intent.putExtra("cid", getCid());
        startActivity(intent);
    }

    /** The close button takes the cell out of the grid. */
    @Override
    public void docloseclick(View view, int position) {
        list.remove(position);
        adapter.notifyDataSetChanged();
    }
}
