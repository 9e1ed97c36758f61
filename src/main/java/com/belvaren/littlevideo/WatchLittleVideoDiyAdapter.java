/*
 * Backs a paged list of NewsBean videos in which each row shows the first image as a thumbnail,
 * the praise and comment counts, the title and the source. Each row's video URL is handed to its
 * VideoView, but playback is not started here. The adapter uses the list it is given, or a new
 * empty list when null is passed. addData appends rows and notifies the RecyclerView in one step.
 */
package com.belvaren.littlevideo;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.velteto.R;
import com.belvaren.custorm.CircleImageView;
import com.belvaren.likebutton.LikeButton;
import com.belvaren.modle.NewsBean;
import com.belvaren.videopart.customview.Love;

import java.util.ArrayList;
import java.util.List;

public class WatchLittleVideoDiyAdapter extends RecyclerView.Adapter<WatchLittleVideoDiyAdapter.ViewHolder> {
    private Context mContext;
    private List<NewsBean> listdata;
    private int playposition;

    public WatchLittleVideoDiyAdapter(Context context, List<NewsBean> list, int playposition) {
        mContext = context;
        this.playposition = playposition;
        // A null argument becomes an empty list so that getItemCount and addData can still work on
        // it.
        if (list != null) {
            listdata = list;
        } else {
            listdata = new ArrayList<>();
        }
    }

    /**
     * Unlike the grid adapter's appendData, this refreshes the RecyclerView itself.
     */
    public void addData(List<NewsBean> list) {
        listdata.addAll(list);
        notifyDataSetChanged();
    }

    public List<NewsBean> getListdata() {
        return listdata;
    }

    public void setListdata(List<NewsBean> listdata) {
        this.listdata = listdata;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_watch_littlevideo_diy, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Overwritten on every bind, so it holds the most recently bound position, which need not be
     * the row on screen.
     */
    private int index = 0;

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        index = position;
        final NewsBean item = listdata.get(index);
        Log.e("index:", index + "");
        // Element 0 of getImgs is the thumbnail.
        Glide.with(mContext).load(item.getImgs()[0]).into(holder.img_thumb);
        holder.praise_tv.setText(item.getPraisecount());
        // A comment count of exactly "0" shows a label in place of the number; any other value is
        // shown as given.
        if ("0".equals(item.getComcount())) {
            holder.comment_tv.setText("评论");
        } else {
            holder.comment_tv.setText(item.getComcount());
        }
        holder.share_tv.setText("分享");
        holder.title.setText(item.getTitle());
        holder.name.setText(item.getCopyfrom());

        // setVideoURI only gives the VideoView its source.
        Uri uri = Uri.parse(listdata.get(index).getVideourl());
        holder.videoView.setVideoURI(uri);

    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }

    /**
     * Caches all views of one row; only the thumbnail, the counts, title, name and video view are
     * filled in by this adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_thumb;
        VideoView videoView;
        ImageView img_play;
        RelativeLayout rootView;
        ImageView jubao;
        TextView comment_tv;
        TextView praise_tv;
        TextView share_tv;
        TextView name;
        TextView title;
        CircleImageView userpic;
        ImageView focus;
        LikeButton likeBtn;
        Love love_view;
        ProgressBar video_cache_progress;


        public ViewHolder(View itemView) {
            super(itemView);
            img_thumb = (ImageView) itemView.findViewById(R.id.img_thumb);
            videoView = (VideoView) itemView.findViewById(R.id.video_view);
            img_play = (ImageView) itemView.findViewById(R.id.img_play);
            rootView = (RelativeLayout) itemView.findViewById(R.id.root_view);
            jubao = (ImageView) itemView.findViewById(R.id.video_jubao);
            comment_tv = (TextView) itemView.findViewById(R.id.comment_tv);
            praise_tv = (TextView) itemView.findViewById(R.id.like_tv);
            share_tv = (TextView) itemView.findViewById(R.id.share_tv);
            name = (TextView) itemView.findViewById(R.id.video_user_name);
            title = (TextView) itemView.findViewById(R.id.video_title);
            userpic = (CircleImageView) itemView.findViewById(R.id.video_user_circlepic);
            focus = (ImageView) itemView.findViewById(R.id.video_focus_iv);
            likeBtn = (LikeButton) itemView.findViewById(R.id.mylikebu);
            love_view = (Love) itemView.findViewById(R.id.love_view);
            video_cache_progress = (ProgressBar) itemView.findViewById(R.id.video_progress);
        }
    }

}
