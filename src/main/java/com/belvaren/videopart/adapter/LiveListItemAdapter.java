/*
 * Binds LiveItemBean items to rows with a room picture, a title, a user name with a shortened time
 * text, a more icon and a play icon. The payload overload of onBindViewHolder fills each row, and
 * both the row and its more icon send doitemclick to the single listener with the bound position.
 * The play icon's visibility depends on the item's status. The list is held by reference, and no
 * method here calls notify.
 */
package com.belvaren.videopart.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velteto.R;
import com.belvaren.videopart.junshilive.LiveItemBean;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

public class LiveListItemAdapter extends RecyclerView.Adapter<LiveListItemAdapter.MyHolder> {

    private Context context;
    private List<LiveItemBean> list;

    /**
     * Row and more-icon clicks call it with no null check, so it must be set before any click.
     */
    private onItemClick listener;

    public void setonItemClickListener(onItemClick listener) {
        this.listener = listener;
    }

    public interface onItemClick {
        void doitemclick(View view, int position);
    }

    /**
     * Stores the caller's list itself, so edits to it change what getItemCount reports.
     */
    public LiveListItemAdapter(Context context, List<LiveItemBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * The held list must not be null. The RecyclerView is not notified of the new items.
     */
    public void appendData(List<LiveItemBean> list) {
        this.list.addAll(list);
    }

    /**
     * Refills in place and does nothing if the held list is null.
     */
    public void setNewData(List<LiveItemBean> list) {
        if (this.list != null) {
            this.list.clear();
            this.list.addAll(list);
        }
    }

    public List<LiveItemBean> getList() {
        return list;
    }

    public void setList(List<LiveItemBean> list) {
        this.list = list;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.item_listlive_outlist_diy, parent, false));
    }

    /**
     * Empty because the overridden payload overload below handles binding and does not call this
     * one.
     */
    @Override
    public void onBindViewHolder(MyHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position, List payloads) {
        LogUtils.e("list.size:" + list.size() + "position:" + position);
        // The position is captured at bind time by both click handlers, and a click reports it
        // until the row is rebound.
        final LiveItemBean video = list.get(position);
        holder.title.setText(video.getRoomTitle());
        // A black colour resource fills the picture view until the room image loads.
        Glide.with(context)
                .load(video.getRoomPic())
                .placeholder(R.color.black)
                .into(holder.little_video_item_mainpic);
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.doitemclick(v, position);
            }
        });
        // The more icon sends the same callback as the row, so the listener can tell them apart
        // only by the view it receives.
        holder.live_list_item_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.doitemclick(v, position);
            }
        });
        // Status 3 hides the play icon; 0, 1 and any other value show it, as a new row does.
        if (video.getStatus() == 0) {
            holder.live_play_iv.setVisibility(View.VISIBLE);
        } else if (video.getStatus() == 1) {
            holder.live_play_iv.setVisibility(View.VISIBLE);
        } else if (video.getStatus() == 3) {
            holder.live_play_iv.setVisibility(View.GONE);
        } else {
            holder.live_play_iv.setVisibility(View.VISIBLE);
        }

        // getTimeDescription() must be non-null and at least 10 characters long, or substring
        // throws. Only characters 0 to 9 are kept, so a 16-character value loses its last 6, and
        // two spaces separate it from the user name.
        holder.live_list_item_username.setText(video.getUserName() + "  " + video.getTimeDescription().substring(0, 10));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        RelativeLayout root;
        TextView title;
        ImageView little_video_item_mainpic, live_list_item_more, live_play_iv;
        TextView live_list_item_username;


        public MyHolder(View itemView) {
            super(itemView);
            root = (RelativeLayout) itemView.findViewById(R.id.item_littlevideo_outlist_root);
            title = (TextView) itemView.findViewById(R.id.little_video_item_title);
            little_video_item_mainpic = (ImageView) itemView.findViewById(R.id.little_video_item_mainpic);
            live_list_item_username = (TextView) itemView.findViewById(R.id.live_list_item_username);
            live_list_item_more = (ImageView) itemView.findViewById(R.id.live_list_item_more);
            live_play_iv = (ImageView) itemView.findViewById(R.id.live_play_iv);
        }

    }

}
