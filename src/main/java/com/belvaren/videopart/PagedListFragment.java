/*
 * Base for fragments that page through one server action: getServerList posts siteid, the
 * subclass's parameters, page, pageSize 15 and, when present, keyword, and setData merges the JSON
 * reply into list and notifies adapter. Pull to refresh resets page to 1 and replaces the list;
 * load more raises page and appends. Subclasses must set recycler, refreshLayout and adapter in
 * onCreateView before a reply arrives. The fragment at position 0 loads once it gets its activity;
 * other positions load only when init() is called.
 */
package com.belvaren.videopart;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.ui.fragments.NewsBaseFragment;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.TUtils;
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
 * A refreshable list of rows paged from one SzVideo action (15 a page), optionally filtered by a
 * search keyword; the page at position 0 loads at once, the others when shown.
 */
abstract class PagedListFragment<T> extends NewsBaseFragment implements OnRefreshListener, OnLoadMoreListener {
    @ViewInject(R.id.recycler_videolist_id)
    RecyclerView recycler;
    @ViewInject(R.id.video_smart_layout)
    SmartRefreshLayout refreshLayout;
    /**
     * Shared with the subclass adapters, which display this same list object; it is cleared and
     * refilled in place, never replaced.
     */
    final List<T> list = new ArrayList<>();
    RecyclerView.Adapter<?> adapter;
    private final String action;
    private final Class<? extends T> rowClass;
    private int position;
    /**
     * One-based number of the page last asked for; onLoadMore raises it before sending and setData
     * lowers it again on failure.
     */
    private int page = 1;
    private String keyword;
    /**
     * Makes init() load only once per fragment instance, however often it is called.
     */
    private boolean loaded;

    PagedListFragment(String action, Class<? extends T> rowClass) {
        this.action = action;
        this.rowClass = rowClass;
    }

    static <F extends PagedListFragment<?>> F args(F f, int position, String keyword) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("keyword", keyword);
        f.setArguments(bundle);
        return f;
    }

    /** The parameters of this list besides siteid, page, pageSize and keyword. */
    abstract void addParams(RequestParams params);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt("position");
        keyword = getArguments().getString("keyword");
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
        addParams(params);
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("pageSize", "15");
        if (!TextUtils.isEmpty(keyword)) params.addBodyParameter("keyword", keyword);
        // Both outcomes go through setData; a failure passes null so it takes the error branch.
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://app.news.example/jhxtapi//api.php?s=/SzVideo/" + action, params,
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
        // On a 200 reply page 1 replaces the list and later pages append; a null data array just
        // redraws the list.
        if (obj != null && 200 == obj.getIntValue("code")) {
            List<? extends T> data = FjsonUtil.parseArray(obj.getString("data"), rowClass);
            if (page == 1) list.clear();
            if (data != null) list.addAll(data);
            adapter.notifyDataSetChanged();
            refreshLayout.finishLoadMore();
        } else if (obj != null && (209 == obj.getIntValue("code") || 202 == obj.getIntValue("code"))) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            // Undoes the page bump so the next load more asks for the same page again, e.g. a
            // failed page 3 goes back to 2 and the retry requests 3; page 1 stays 1.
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
}
