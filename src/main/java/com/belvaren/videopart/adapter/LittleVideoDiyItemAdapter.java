/*
 * Binds NewsBean items to small tiles with a title, a picture, a round avatar, a count and an
 * optional close button. All binding happens in the payload overload of onBindViewHolder. Tile
 * clicks and close clicks go to the two methods of onItemClick with the position captured at bind
 * time. Margins alternate with position parity. The caller's list is held by reference, and no
 * method calls notify, so the caller must refresh the RecyclerView after changing it.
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
import com.belvaren.custorm.CircleImageView;
import com.belvaren.modle.NewsBean;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

public class LittleVideoDiyItemAdapter extends RecyclerView.Adapter<LittleVideoDiyItemAdapter.MyHolder> {

    private Context context;
    /**
     * Set only through the three-argument constructor, so it is fixed for the adapter's life.
     */
    private boolean showclose = false;
    private List<NewsBean> list;
    /**
     * Called without a null check on tile and close clicks, so it must be set before any click.
     */
    private onItemClick listener;

    public void setonItemClickListener(onItemClick listener) {
        this.listener = listener;
    }

    public interface onItemClick {
        void doitemclick(View view, int position);

        void docloseclick(View view, int position);

    }

    /**
     * Leaves showclose false, so the close button keeps its layout visibility.
     */
    public LittleVideoDiyItemAdapter(Context context, List<NewsBean> list) {
        this.context = context;
        this.list = list;
    }

    public LittleVideoDiyItemAdapter(Context context, List<NewsBean> list, boolean showclose) {
        this.context = context;
        this.list = list;
        this.showclose = showclose;
    }

    /**
     * The held list must not be null. The new items are not announced to the RecyclerView.
     */
    public void appendData(List<NewsBean> list) {
        this.list.addAll(list);
    }

    /**
     * Refills the held list in place and does nothing when the held list is null.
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

    public void setList(List<NewsBean> list) {
        this.list = list;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.item_littlevideo_outlist, parent, false));
    }

    /**
     * Left empty because the overridden payload overload below does the binding and does not call
     * this one.
     */
    @Override
    public void onBindViewHolder(MyHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position, List payloads) {
        LogUtils.e("list.size:" + list.size() + "position:" + position);
        // The close button is only shown and wired when showclose is true, and it is never hidden
        // here. Recycled rows stay consistent because showclose cannot change after construction.
        if (showclose) {
            holder.close.setVisibility(View.VISIBLE);
            holder.close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.docloseclick(view, position);
                }
            });
        }
        holder.title.setText(list.get(position).getTitle());
        // getImgs() must hold at least one element, or indexing [0] throws. That same first image
        // also feeds the avatar below.
        Glide.with(context)
                .load(list.get(position).getImgs()[0])
                .placeholder(R.drawable.default_little_video)
                .into(holder.little_video_item_mainpic);
        // dontAnimate turns off Glide's transition when the avatar is set.
        Glide.with(context)
                .load(list.get(position).getImgs()[0])
                .dontAnimate()
                .placeholder(R.drawable.user_no_login_pic)
                .into(holder.userpic);
        holder.likenum.setText(list.get(position).getViewcount());
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.doitemclick(view, position);
            }
        });
        // Even positions take margins (0,0,2,2) and odd ones (2,0,0,2), in pixels. For example,
        // position 4 gets a 2px right gap and position 5 a 2px left gap, both with a 2px bottom
        // gap.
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

    public class MyHolder extends RecyclerView.ViewHolder {
        RelativeLayout root;
        TextView title, name, likenum;
        CircleImageView userpic;
        ImageView little_video_item_mainpic, close;

        public MyHolder(View itemView) {
            super(itemView);
            root = (RelativeLayout) itemView.findViewById(R.id.item_littlevideo_outlist_root);
            title = (TextView) itemView.findViewById(R.id.little_video_item_title);
            name = (TextView) itemView.findViewById(R.id.little_video_item_username);
            likenum = (TextView) itemView.findViewById(R.id.little_video_item_likenum);
            close = (ImageView) itemView.findViewById(R.id.little_video_item_close);
            userpic = (CircleImageView) itemView.findViewById(R.id.little_video_item_userpic);
            little_video_item_mainpic = (ImageView) itemView.findViewById(R.id.little_video_item_mainpic);
        }

    }

}
