/*
 * Shows the getVideo action's videos in a two-column grid, with paging, refresh and the keyword
 * filter from PagedListFragment. Each request adds the channel id, this device's id and, when a
 * user is logged in, the user id. Tapping a cell opens LittleVideoDetailActivity with the row and
 * channel; the close button removes the cell from the grid.
 */
package com.belvaren.videopart;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvaren.utils.MyCommonUtil;
import com.belvaren.videopart.activity.LittleVideoDetailActivity;
import com.belvaren.videopart.adapter.LittleVideoItemAdapter;
import com.belvaren.videopart.model.LittleVideoItemBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.velteto.R;


/**
 * Two-column grid of the videos of one channel (cid), optionally filtered by a search keyword.
 * A cell opens the video's detail page.
 */
public class VideoItemFragment extends PagedListFragment<LittleVideoItemBean> implements LittleVideoItemAdapter.onItemClick {
    public static VideoItemFragment newInstance(int position) {
        return newInstance(position, null);
    }

    public static VideoItemFragment newInstance(int position, String keyword) {
        return args(new VideoItemFragment(), position, keyword);
    }

    public VideoItemFragment() {
        super("getVideo", LittleVideoItemBean.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.videodiyitem_layout, container, false);
        ViewUtils.inject(this, view);
        recycler.setLayoutManager(new GridLayoutManager(activity, 2));
        LittleVideoItemAdapter adapter = new LittleVideoItemAdapter(activity, list);
        adapter.setonItemClickListener(this);
        recycler.setAdapter(this.adapter = adapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        return view;
    }

    @Override
    void addParams(RequestParams params) {
        params.addBodyParameter("cid", getCid());
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(activity));
        // uid is sent only while a user is stored; logged-out requests carry the device id alone.
        if (spu.getUser() != null) params.addBodyParameter("uid", spu.getUser().getUid());
    }

    @Override
    public void doitemclick(View view, int position) {
        Intent intent = new Intent(activity, LittleVideoDetailActivity.class);
        // The row travels as a Serializable extra and is read back in LittleVideoDetailActivity
        // under the same "bean" key.
        intent.putExtra("bean", list.get(position));
        intent.putExtra("cid", getCid());
        startActivity(intent);
    }

    /** The close button takes the cell out of the grid. */
    @Override
    public void docloseclick(View view, int position) {
        // Only the in-memory list changes and no request is sent, so the next refresh, which
        // refills the list from the server, may show the cell again.
        list.remove(position);
        adapter.notifyDataSetChanged();
    }
}
