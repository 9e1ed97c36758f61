package com.belvaren.videopart;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.modle.NewsBean;
import com.belvaren.ui.activity.WebViewActivityForZhibo;
import com.belvaren.ui.fragments.NewsBaseFragment;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.TUtils;
import com.belvaren.videopart.adapter.LiveListItemAdapter;
import com.belvaren.videopart.junshilive.LiveItemBean;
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
import com.velteto.wxapi.SharedUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * List of TV live rooms (radio in LiveListFragment1), optionally filtered by a search keyword.
 * A room opens in the live page; its "more" button shares it.
 */
public class LiveListFragment extends NewsBaseFragment implements OnRefreshListener, OnLoadMoreListener,
        LiveListItemAdapter.onItemClick {
    @ViewInject(R.id.recycler_videolist_id)
    private RecyclerView recycler;
    @ViewInject(R.id.video_smart_layout)
    private SmartRefreshLayout refreshLayout;
    private final List<LiveItemBean> list = new ArrayList<>();
    private LiveListItemAdapter adapter;
    private int position;
    private int page = 1;
    private String keyword;
    private boolean loaded;

    public static LiveListFragment newInstance(int position) {
        return newInstance(position, null);
    }

    public static LiveListFragment newInstance(int position, String keyword) {
        return args(new LiveListFragment(), position, keyword);
    }

    static <T extends LiveListFragment> T args(T f, int position, String keyword) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("keyword", keyword);
        f.setArguments(bundle);
        return f;
    }

    /** A listed room with the address of its live page. */
    public static class Room extends LiveItemBean {
        private String roomUrl;

        public String getRoomUrl() {
            return roomUrl;
        }

        public void setRoomUrl(String roomUrl) {
            this.roomUrl = roomUrl;
        }
    }

    /** The kind of rooms asked for. */
    protected String liveType() {
        return "tv";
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
        View view = inflater.inflate(R.layout.listvideoitem_layout, container, false);
        ViewUtils.inject(this, view);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new LiveListItemAdapter(activity, list);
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
        params.addBodyParameter("type", liveType());
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("pageSize", "15");
        if (!TextUtils.isEmpty(keyword)) params.addBodyParameter("keyword", keyword);
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://app.news.example/jhxtapi//api.php?s=/SzVideo/getLive", params,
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
            List<Room> data = FjsonUtil.parseArray(obj.getString("data"), Room.class);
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
        Room room = (Room) list.get(position);
        NewsBean bean = new NewsBean();
        bean.setTitle(room.getRoomTitle());
        bean.setNewsurl(room.getRoomUrl());
        bean.setImgs(new String[]{room.getRoomPic()});
        if (view.getId() == R.id.live_list_item_more) {
            SharedUtil.showShares(true, bean.getTitle(), null, bean.getNewsurl(), null, room.getRoomPic(), activity, null);
        } else {
            Intent intent = new Intent(activity, WebViewActivityForZhibo.class);
            intent.putExtra("url", room.getRoomUrl());
            intent.putExtra("newbean", bean);
            startActivity(intent);
        }
    }
}
