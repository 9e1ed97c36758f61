/*
 * Shows live rooms from the server's getLive action as a vertical list, relying on
 * PagedListFragment for paging, refresh and the keyword filter and adding only the type parameter
 * from liveType(). Rows are parsed as Room so each keeps the address of its page. A tap on a row's
 * more button opens the share sheet for that room; any other tap opens WebViewActivityForZhibo
 * with the room address and a NewsBean built from the room.
 */
package com.belvaren.videopart;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvaren.modle.NewsBean;
import com.belvaren.ui.activity.WebViewActivityForZhibo;
import com.belvaren.videopart.adapter.LiveListItemAdapter;
import com.belvaren.videopart.junshilive.LiveItemBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.velteto.R;
import com.velteto.wxapi.SharedUtil;

import java.util.List;

/**
 * List of TV live rooms (radio in LiveListFragment1), optionally filtered by a search keyword.
 * A room opens in the live page; its "more" button shares it.
 */
public class LiveListFragment extends PagedListFragment<LiveItemBean> implements LiveListItemAdapter.onItemClick {
    public static LiveListFragment newInstance(int position) {
        return newInstance(position, null);
    }

    /**
     * The keyword may be null, in which case PagedListFragment sends no keyword parameter.
     */
    public static LiveListFragment newInstance(int position, String keyword) {
        return args(new LiveListFragment(), position, keyword);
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

    public LiveListFragment() {
        // Room.class is the type the JSON data array is parsed into, so list holds Room objects
        // and doitemclick can cast them.
        super("getLive", Room.class);
    }

    /** The kind of rooms asked for. */
    protected String liveType() {
        // Read on every request; a subclass overrides it to ask for another kind of room.
        return "tv";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ViewUtils.inject fills recycler and refreshLayout from this view, so it must run before
        // they are used below.
        View view = inflater.inflate(R.layout.listvideoitem_layout, container, false);
        ViewUtils.inject(this, view);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        LiveListItemAdapter adapter = new LiveListItemAdapter(activity, list);
        adapter.setonItemClickListener(this);
        // The adapter is kept in the base class field, which setData notifies after each reply.
        recycler.setAdapter(this.adapter = adapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        return view;
    }

    @Override
    void addParams(RequestParams params) {
        params.addBodyParameter("type", liveType());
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
