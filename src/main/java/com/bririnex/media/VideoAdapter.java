/*
 * Feeds a RecyclerView with video cards, one per VideoItemBean entry. refresh replaces the
 * adapter's own copy of the list and redraws it. Each bind calls the holder's update, which fills
 * in the title, the time, a fixed source label and a cover image loaded through Glide. A tap on
 * the cover overlay or on the info bar passes the bound position to one of two optional listeners,
 * which are read only when a tap happens.
 */
package com.bririnex.media;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velteto.R;
import com.belvaren.modle.VideoItemBean;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    /**
     * Owned by the adapter: refresh copies entries into it, so later changes to a caller's list
     * show only after refresh is called again.
     */
    private List<VideoItemBean> list = new ArrayList<VideoItemBean>();
    private onClick click;
    private Context mContext;
    private onBottomBarClick buttomclick;

    public VideoAdapter(Context context) {
        mContext = context;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself, and using the
        // parent's context gives the row the parent's theme.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_video, parent, false);
        VideoViewHolder holder = new VideoViewHolder(view);
        view.setTag(holder);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        holder.update(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Clears first, then copies, so exactly the given entries are shown. An empty list empties the
     * view. A null list makes addAll throw after the old entries are already gone.
     */
    public void refresh(List<VideoItemBean> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout videoLayout;
        private RelativeLayout showView;
        private TextView title, from, time;
        private ImageView fromimage;
        private int position;
        private ImageView video_bg_img;
        private RelativeLayout buttomBarRl;

        public VideoViewHolder(View itemView) {
            super(itemView);
            videoLayout = (FrameLayout) itemView
                    .findViewById(R.id.layout_video);
            showView = (RelativeLayout) itemView
                    .findViewById(R.id.video_showview);
            title = (TextView) itemView.findViewById(com.rc.R.id.title);
            from = (TextView) itemView.findViewById(R.id.video_from_tx);
            time = (TextView) itemView.findViewById(R.id.time_tx);
            fromimage = (ImageView) itemView.findViewById(R.id.from_iv);
            video_bg_img = (ImageView) itemView
                    .findViewById(R.id.video_image_bg);
            buttomBarRl = (RelativeLayout) itemView
                    .findViewById(R.id.video_info_rl);
        }

        /**
         * Runs on every bind, including for recycled rows, so the overlay is made visible again
         * and both listeners are replaced. Each new listener captures this call's position, so a
         * recycled row reports its current entry.
         */
        public void update(int position) {
            LogUtils.e("update video list");
            this.position = position;
            showView.setVisibility(View.VISIBLE);
            title.setText(list.get(position).getTitle());
            time.setText(list.get(position).getTime());
            from.setText("深圳新闻网");
            Glide.with(mContext).load(list.get(position).getMainpic())
                    .placeholder(R.drawable.default_newspaper)
                    .error(R.drawable.default_newspaper)
                    .into(video_bg_img);
            showView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The overlay is hidden before the callback runs, and it comes back only on
                    // the next bind of this row.
                    showView.setVisibility(View.GONE);
                    if (click != null) {
                        click.onclick(position);
                    }
                }
            });

            buttomBarRl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // With no listener set, a tap on the bar does nothing.
                    if (buttomclick != null) {
                        buttomclick.onButtomClick(position);
                    }
                }
            });
        }

    }

    public void setClick(onClick iclick) {
        click = iclick;
    }

    public void setButtomClick(onBottomBarClick bclick) {
        buttomclick = bclick;
    }

    public interface onClick {
        void onclick(int pos);
    }

    public interface onBottomBarClick {
        void onButtomClick(int pos);
    }

}
