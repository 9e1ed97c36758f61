/*
 * Binds NewsBean entries into grid cells that show a title, a view count with a play-count suffix
 * and the first image loaded through Glide. Taps on a cell, or on its close icon, go to the
 * onItemClick listener with the cell's position. The adapter keeps a reference to the caller's
 * list rather than its own, so appendData and setNewData change that same list, and the caller
 * must call notifyDataSetChanged afterwards. The listener must be set before any cell is tapped.
 */
package com.belvaren.littlevideo;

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
import com.belvaren.custorm.CircleImageView;
import com.belvaren.modle.NewsBean;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

public class NewsLittleVideoItemAdapter extends RecyclerView.Adapter<NewsLittleVideoItemAdapter.MyHolder> {

    private Context context;
    private List<NewsBean> list;
    private onItemClick listener;

    /**
     * Stays false unless the three-argument constructor is used; only when true is the close icon
     * shown and wired.
     */
    private boolean showclose = false;

    public void setonItemClickListener(onItemClick listener) {
        this.listener = listener;
    }

    public NewsLittleVideoItemAdapter(Context context, List<NewsBean> list) {
        this.context = context;
        this.list = list;
    }

    public NewsLittleVideoItemAdapter(Context context, List<NewsBean> list, boolean showclose) {
        this.context = context;
        this.list = list;
        this.showclose = showclose;
    }

    /**
     * Adds to the held list without notifying the RecyclerView; for example, 15 shown rows plus a
     * 15-item page give 30 rows only after the caller notifies.
     */
    public void appendData(List<NewsBean> list) {
        this.list.addAll(list);
    }

    /**
     * Clears and refills the list in place, so any other holder of the same reference sees the new
     * content too; nothing happens if no list is held.
     */
    public void setNewData(List<NewsBean> list) {
        if (this.list != null) {
            this.list.clear();
            this.list.addAll(list);
        }
    }

    public List<NewsBean> getList() {
        return list;
    }

    /**
     * Swaps the reference; the previously held list is no longer read or changed by the adapter.
     */
    public void setList(List<NewsBean> list) {
        this.list = list;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.little_video_outlist_diy, parent, false));
    }

    /**
     * Left empty because the payload overload below is overridden and does all the binding;
     * RecyclerView calls that overload, and its base version is what would have delegated here.
     */
    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {

    }

    /**
     * Payloads are ignored, so every bind redraws the whole cell; the final position captured by
     * both click listeners is the position at bind time.
     */
    @Override
    public void onBindViewHolder(MyHolder holder, final int position, List lists) {
        LogUtils.e("list.size:" + list.size() + "position:" + position);
        if (showclose) {
            holder.close.setVisibility(View.VISIBLE);
            holder.close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.docloseclick(v, position);
                }
            });
        }
        holder.title.setText(list.get(position).getTitle());
        holder.zan_text.setText(list.get(position).getViewcount() + "次播放 ");
        // Only element 0 of getImgs is used as the cover; the placeholder shows until Glide
        // delivers it.
        Glide.with(context).load(list.get(position).getImgs()[0]).placeholder(R.drawable.default_little_video).into(holder.little_video_item_mainpic);
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.doitemclick(v, position);
            }
        });
        // Even positions fall in the left column of the two-column grid and get a 2 px right
        // margin, odd ones a 2 px left margin, giving a 4 px gap; for example, position 3 gets
        // margins (2, 0, 0, 2).
        if (position % 2 == 0) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 2, 2);
            holder.root.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(2, 0, 0, 2);
            holder.root.setLayoutParams(layoutParams);
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up every view once per inflated cell; only title, zan_text, the main picture, close
     * and root are filled in by this adapter.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        CircleImageView userpic;
        TextView name;
        TextView title;
        TextView likenum;
        RelativeLayout root;
        ImageView close;
        ImageView little_video_item_mainpic;
        TextView zan_text;

        public MyHolder(View itemView) {
            super(itemView);
            root = (RelativeLayout) itemView.findViewById(R.id.item_littlevideo_outlist_root);
            title = (TextView) itemView.findViewById(R.id.little_video_item_title);
            name = (TextView) itemView.findViewById(R.id.little_video_item_username);
            likenum = (TextView) itemView.findViewById(R.id.little_video_item_likenum);
            close = (ImageView) itemView.findViewById(R.id.little_video_item_close);
            userpic = (CircleImageView) itemView.findViewById(R.id.little_video_item_userpic);
            little_video_item_mainpic = (ImageView) itemView.findViewById(R.id.little_video_item_mainpic);
            zan_text = (TextView) itemView.findViewById(R.id.zan_text);

        }
    }

    /**
     * Both callbacks get the tapped view and the bind-time position; the receiver can tell the two
     * apart by the view's id.
     */
    public interface onItemClick {
        void doitemclick(View v, int position);

        void docloseclick(View v, int position);

    }
}
