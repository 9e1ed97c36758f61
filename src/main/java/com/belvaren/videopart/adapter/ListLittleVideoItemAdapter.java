/*
 * Binds a list of video beans to rows that each embed a NiceVideoPlayer driven by a
 * CustomControllerForNiceVideo. onCreateViewHolder builds the row and attaches a new controller to
 * its player, so a holder keeps one controller for its whole life. The payload overload of
 * onBindViewHolder then loads the bean's data into that controller, the counters and the click
 * handlers. Row, comment and like clicks all go to the one onItemClick listener with the clicked
 * view, while share opens the share UI directly. The caller's list is held by reference, and no
 * method here calls notify.
 */
package com.belvaren.videopart.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velteto.R;
import com.velteto.wxapi.SharedUtil;
import com.belvaren.videopart.customview.CustomControllerForNiceVideo;
import com.belvaren.videopart.model.LittleVideoItemBean;
import com.lidroid.xutils.util.LogUtils;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

import java.util.List;

public class ListLittleVideoItemAdapter extends RecyclerView.Adapter<ListLittleVideoItemAdapter.MyHolder> {

    private Activity context;
    private List<LittleVideoItemBean> list;

    /**
     * Receives row, comment and like clicks. It is used without a null check, so it must be set
     * before the first click or a NullPointerException follows.
     */
    private onItemClick listener;

    public void setonItemClickListener(onItemClick listener){
        this.listener=listener;
    }
    public interface onItemClick {
        void doitemclick(View view, int position);
    }

    /**
     * Keeps the given list object itself, so changes made through it by the caller are seen by
     * getItemCount and binding.
     */
    public ListLittleVideoItemAdapter(Activity context, List<LittleVideoItemBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * The held list must not be null. The RecyclerView is not told about the new items, so the
     * caller must notify it.
     */
    public void appendData(List<LittleVideoItemBean> list){
        this.list.addAll(list);
    }

    /**
     * Refills the held list in place so its identity stays the same. If the held list is null the
     * call does nothing.
     */
    public void setNewData(List<LittleVideoItemBean> list) {
        if (this.list != null) {
            this.list.clear();
            this.list.addAll(list);
        }
    }

    public List<LittleVideoItemBean> getList() {
        return list;
    }

    public void setList(List<LittleVideoItemBean> list) {
        this.list = list;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Creating the controller here rather than in bind means a recycled holder reuses its
        // controller, and bind only resets its fields.
        MyHolder holder=new MyHolder(LayoutInflater.from(context).inflate(R.layout.item_listlittlevideo_outlist,parent,false));
        CustomControllerForNiceVideo controller = new CustomControllerForNiceVideo(context);
        holder.setController(controller);
        return holder;
    }

    /**
     * Left empty because RecyclerView calls the payload overload below, which is overridden and
     * does not delegate here.
     */
    @Override
    public void onBindViewHolder(MyHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(final MyHolder holder,final int position, List payloads) {
        LogUtils.e("list.size:"+list.size()+"position:"+position);

        // position is fixed at bind time and captured by the handlers below. A click reports that
        // value until the row is bound again.
        final LittleVideoItemBean video = list.get(position);
        holder.title.setText(video.getTitle());
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.doitemclick(v,position);
            }
        });
        // Exactly "0" shows a word label instead of a number. Any other value, including null, is
        // passed to setText as it is.
        if ("0".equals(video.getSharenum())){
            holder.sharenum.setText("分享");
        }else {
            holder.sharenum.setText(video.getSharenum());
        }
        if ("0".equals(video.getComcount())){
            holder.commentnum.setText("评论");
        }else {
            holder.commentnum.setText(video.getComcount());
        }
        if ("0".equals(video.getPraisenum())){
            holder.likenum.setText("点赞");
        }else {
            holder.likenum.setText(video.getPraisenum());
        }
        // Only "1" selects the liked icon, and anything else, null included, selects the normal
        // one. Setting it in both branches keeps a recycled row from showing the previous item's
        // state.
        if ("1".equals(video.getIspraise()))
            holder.likebu.setImageResource(R.drawable.video_like);
        else
            holder.likebu.setImageResource(R.drawable.video_like_normal);

        // Comment and like clicks reuse doitemclick, so the listener can only tell them apart from
        // the row click by the view argument.
        holder.commentll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e("comment clicked");
                listener.doitemclick(v,position);
            }
        });
        // Share skips the listener and opens the share UI directly with this bean's title, share
        // URL, main picture and vid.
        holder.sharell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedUtil.showShareVideo(true, null, video.getTitle(), null, video.getShare_url(), null, video.getMainpic(), context,video.getVid());
                LogUtils.e("更多分享");
            }
        });
        holder.likell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e("click like");
                listener.doitemclick(v,position);
            }
        });
        // The controller outlives any one bean, so every value it shows is reset here for the new
        // item.
        holder.mController.setnid(video.getVid());
        holder.mController.setTitle(video.getTitle());
        holder.mController.setTotalTime(video.getVideotime());

        // The placeholder stays visible until the main picture loads into the controller's image
        // view.
        Glide.with(context)
                .load(video.getMainpic())
                .placeholder(R.drawable.default_big_bg)
                .crossFade()
                .into(holder.mController.imageView());

        holder.mController.setImageUrl(video.getMainpic());
        // The second argument passes no request headers. The controller also gets its own copy of
        // the same URL.
        holder.mVideoPlayer.setUp(video.getVideourl(), null);
        holder.mController.setvideourl(video.getVideourl());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        RelativeLayout root;
        TextView title;
        public NiceVideoPlayer mVideoPlayer;
        public CustomControllerForNiceVideo mController;
        LinearLayout commentll,sharell,likell;
        TextView sharenum,commentnum,likenum;
        ImageView likebu,little_video_item_mainpic;



        public MyHolder(View itemView) {
            super(itemView);
            root=(RelativeLayout)itemView.findViewById(R.id.item_littlevideo_outlist_root);
            title=(TextView) itemView.findViewById(R.id.little_video_item_title);
            little_video_item_mainpic=(ImageView) itemView.findViewById(R.id.little_video_item_mainpic);
            mVideoPlayer = (NiceVideoPlayer) itemView.findViewById(R.id.myvideo);
            sharell= (LinearLayout) itemView.findViewById(R.id.video_item_sharell);
            commentll= (LinearLayout) itemView.findViewById(R.id.video_item_commentll);
            likell= (LinearLayout) itemView.findViewById(R.id.video_item_likell);
            sharenum= (TextView) itemView.findViewById(R.id.sharenum_tv);
            commentnum= (TextView) itemView.findViewById(R.id.commentnum_tv);
            likenum= (TextView) itemView.findViewById(R.id.likenum_tv);
            likebu= (ImageView) itemView.findViewById(R.id.like_iv);
        }

        /**
         * Must run before any bind, because onBindViewHolder reads mController. It also hooks the
         * controller into the player and selects the native player type.
         */
        public void setController(CustomControllerForNiceVideo controller) {
            mController = controller;
            mVideoPlayer.setController(mController);
            mVideoPlayer.setPlayerType(NiceVideoPlayer.TYPE_NATIVE);
        }

    }

}
