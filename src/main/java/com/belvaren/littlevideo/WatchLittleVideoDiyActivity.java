/*
 * Shows a vertically paged feed of short videos, one page per screen, starting at the item and
 * page passed in the intent, and also hosts a floating bar for an audio track player. onCreate
 * binds the floating bar, reads the intent extras, registers a network receiver, builds the
 * RecyclerView, wires the paging callbacks and records one view for the opened item. The layout
 * manager's callbacks drive playback: onInitComplete and onPageSelected call playVideo, which
 * binds controls, counters and a progress poller to the first attached child, while onPageRelease
 * stops the page being left. Reaching the last item fetches the next page and appends it to the
 * adapter. The shared fields position, page and runnable tie these steps together: like, share and
 * comment actions act on whichever item playVideo last set.
 */
package com.belvaren.littlevideo;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSONObject;
import com.velteto.R;
import com.velteto.wxapi.SharedUtil;
import com.gyf.barlibrary.ImmersionBar;
import com.belvaren.likebutton.LikeButton;
import com.belvaren.likebutton.OnLikeListener;
import com.belvaren.modle.CommentsCountBean;
import com.belvaren.modle.NewsBean;
import com.belvaren.utils.AAnim;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.RequestParamsUtils;
import com.belvaren.utils.SPUtil;
import com.belvaren.utils.TUtils;
import com.belvaren.videopart.customview.CommentDialog;
import com.belvaren.videopart.customview.FullWindowVideoView;
import com.belvaren.videopart.customview.Love;
import com.belvaren.videopart.customview.MyLayoutManager;
import com.belvaren.videopart.customview.OnViewPagerListener;
import com.belvaren.videopart.utils.NetWorkReceiver;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.test.activity.MainTrackActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 定制的
 */
public class WatchLittleVideoDiyActivity extends AppCompatActivity {
    /**
     * Shared client for the requests below; refreshData creates its own instead.
     */
    protected HttpUtils httpUtils;
    private static final String TAG = "douyin";
    private RecyclerView mRecyclerView;
    private WatchLittleVideoDiyAdapter mAdapter;
    /**
     * Initial items from the intent, handed to the adapter; playVideo reads the starting like
     * count from this list by position.
     */
    private List<NewsBean> list;
    /**
     * Page number of the last loaded page, 1 when the intent has none; getMoreData raises it
     * before asking, and a failure or non-200 code lowers it again.
     */
    private int page;
    private Intent trackIntent;
    /**
     * Index of the item now playing; it starts from the intent and is reset by playVideo, and
     * isPraise, addPraise and addBrowse read it instead of taking a parameter.
     */
    private int position;
    private String cid;
    private Handler handler = new Handler();
    /**
     * Progress poller of the current page; playVideo replaces it on each call and it keeps
     * reposting itself until removeCallbacks is called.
     */
    private Runnable runnable;
    /**
     * Native video size reported by onVideoSizeChanged; refreshPortraitScreen later overwrites
     * mVideoWidth with the scaled display width.
     */
    private int mVideoHeight;
    private int mVideoWidth;
    /**
     * Width divided by height of the native video, e.g. 720 by 1280 gives 0.5625.
     */
    private float scale;

    /**
     * Target display height in pixels; nothing in this class assigns it, so it stays 0 and
     * playVideo falls back to 300dp.
     */
    private int showVideoHeight;
    private ImageView video_backiv;
    private CommentsCountBean ccBean;

    /**
     * Comment count (cou) and praise count (pcou) parsed in refreshData; each keeps its old value
     * when the server string has non-digit characters.
     */
    private int cou, pcou;
    /**
     * These fields are also filled by findViewById in initXimalayaLanMu, which onCreate calls
     * before anything reads them.
     */
    @ViewInject(R.id.float_lang_mu)
    private RelativeLayout float_lang_mu;
    @ViewInject(R.id.play_or_pause)
    private ImageView play_or_pause;
    @ViewInject(R.id.text_title)
    private TextView text_title;
    @ViewInject(R.id.close_ximalaya)
    private RelativeLayout close_ximalaya;
    @ViewInject(R.id.message_item_title)
    public RelativeLayout message_item_title;
    /**
     * Player manager taken from MainTrackActivity in every onResume; the floating bar's click
     * handlers read it.
     */
    private XmPlayerManager mPlayerManager;

    private String nid;
    private String tid;
    /**
     * Paging layout manager that reports init, page release and page selection through
     * OnViewPagerListener.
     */
    MyLayoutManager myLayoutManager;

    /**
     * Registered in initReceiver and unregistered in onDestroy, so it lives as long as the
     * activity.
     */
    private NetWorkReceiver netReceiver;
    private ImmersionBar mImmersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_littlevideo_main);

        // The floating bar views are bound first so onResume, which runs after onCreate, can
        // update them.
        initXimalayaLanMu();

        httpUtils = new HttpUtils();
        //沉浸式状态栏
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(false);
        mImmersionBar.init();


        // The extras are read before initView because the adapter is built from list and position.
        list = (List<NewsBean>) getIntent().getSerializableExtra("datalist_diy");
        position = getIntent().getIntExtra("position", 0);
        cid = getIntent().getStringExtra("cid");
        page = getIntent().getIntExtra("page", 1);


        initReceiver();

        // initView must run before initListener and addBrowse: the first creates myLayoutManager
        // and the adapter that the other two use.
        initView();
        initListener();
        addBrowse();

    }

    /**
     * 注册网络状态监听广播
     */
    private void initReceiver() {
        // Only a switch to mobile data shows a toast; wifi and no-connection events are ignored.
        netReceiver = new NetWorkReceiver();

        netReceiver.addListener(new NetWorkReceiver.NetworkNotifyListener() {
            @Override
            public void wifiConnected() {
            }

            @Override
            public void mobileConnected() {
                TUtils.toast("当前为非wifi环境，请注意流量消耗");
            }

            @Override
            public void nothingConnected() {
            }
        });

        // Listens for ethernet, connectivity and wifi broadcasts; the ethernet actions are given
        // as plain strings.
        IntentFilter netFilter = new IntentFilter();
        netFilter.addAction("android.net.ethernet.ETHERNET_STATE_CHANGED");
        netFilter.addAction("android.net.ethernet.STATE_CHANGE");
        netFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        netFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        netFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        netFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(netReceiver, netFilter);
    }


    private void initView() {
        mRecyclerView = findViewById(R.id.recycler);
        video_backiv = findViewById(R.id.video_backiv);
        // Vertical and not reversed, so a page below is the next item.
        myLayoutManager = new MyLayoutManager(this, OrientationHelper.VERTICAL, false);
        mAdapter = new WatchLittleVideoDiyAdapter(this, list, position);
        mRecyclerView.setLayoutManager(myLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // Jumps straight to the opened item so that it is the first attached child when playVideo
        // reads child 0.
        mRecyclerView.scrollToPosition(position);
    }

    @Override
    protected void onDestroy() {
        // The poller reposts itself every 500 ms and holds the VideoView, so it is removed before
        // the activity goes away.
        if (runnable != null)
            handler.removeCallbacks(runnable);


        // Pairs with registerReceiver in initReceiver; calling it without that registration would
        // throw.
        unregisterReceiver(netReceiver);

        super.onDestroy();
        if (null != mImmersionBar) {
            mImmersionBar.destroy();
        }
    }

    private void initListener() {
        myLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                LogUtils.e("initcomplete");
                // The opened item is on screen before any page is selected, so it starts here.
                playVideo(position);
            }

            // Chooses which attached child to stop only from the scroll direction: moving to the
            // next page leaves the upper child (index 0), moving back leaves the lower one (index
            // 1).
            @Override
            public void onPageRelease(boolean isNext, int position) {
                Log.e(TAG, "释放位置:" + position + " 下一页:" + isNext);
                int index = 0;
                if (isNext) {
                    index = 0;
                } else {
                    index = 1;
                }
                releaseVideo(index);
            }

            @Override
            public void onPageSelected(int position, boolean bottom) {
                Log.e(TAG, "选择位置:" + position + " 下一页:" + bottom);
                // Loads more when the last item is selected, e.g. with 10 items, selecting index 9
                // asks for the next page.
                if (position == mAdapter.getItemCount() - 1) {
                    getMoreData();
                }

                // Stops the old page's poller before playVideo replaces runnable, so only one
                // poller runs.
                if (runnable != null)
                    handler.removeCallbacks(runnable);
                playVideo(position);


            }
        });

        video_backiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void getMoreData() {
        // page is raised before the request. setData lowers it again on any non-200 code, and so
        // does a failed request, so the next reach of the last item asks for the same page.
        page++;
        LogUtils.e("getLittleVideoList");

        // siteid and tid are fixed values; uid is added only for a logged-in user.
        RequestParams params = RequestParamsUtils.getParamsNew();
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("tid", "463");
        // The counted page is sent, as the other callers of this list do, so each load brings the next page.
        params.addBodyParameter("Page", page + "");
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(this));
        if (SPUtil.getInstance().getUser() != null)//已经登陆过了就会有信息，没登录过直接传空
            params.addBodyParameter("uid", SPUtil.getInstance().getUser().getUid());

        httpUtils.send(
                HttpRequest.HttpMethod.POST,
                "https://api.news.example/jhxtapi//api.php?s=/News/getNewsListCachev2",
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.e("getVideoList-->" + responseInfo.result);
                        // When the response cannot be parsed the page is not lowered, unlike the
                        // failure path and the non-200 codes.
                        JSONObject obj = FjsonUtil.parseObject(responseInfo.result);
                        if (obj != null) {
                            setData(obj);
                        } else {
                            TUtils.toast("网络连接失败");
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        page--;
                    }
                });
    }

    /**
     * Handles the list response by code: 200 appends the items, 209 means no next page, 202 means
     * the end was reached, and anything else shows the server message. Each non-200 branch lowers
     * page, e.g. page 3 goes to 4 on request and back to 3 on a 209 reply.
     */
    private void setData(JSONObject obj) {
        if (200 == obj.getIntValue("code")) {
            List<NewsBean> list = FjsonUtil.parseArray(obj.getString("data"), NewsBean.class);
            mAdapter.addData(list);
        } else if (209 == obj.getIntValue("code")) {
            page--;
            LogUtils.e("下一页无数据");
        } else if (202 == obj.getIntValue("code")) {
            page--;
            TUtils.toast("已到最后");
        } else {
            page--;
            TUtils.toast(obj.getString("msg"));
        }
    }

    /**
     * Takes the child by its index among attached views, not by adapter position; it stops
     * playback, shows the thumbnail fully and hides the play icon.
     */
    private void releaseVideo(int index) {
        View itemView = mRecyclerView.getChildAt(index);
        VideoView videoView = itemView.findViewById(R.id.video_view);
        ImageView imgThumb = itemView.findViewById(R.id.img_thumb);
        ImageView imgPlay = itemView.findViewById(R.id.img_play);
        videoView.stopPlayback();
        imgThumb.animate().alpha(1).start();
        imgPlay.animate().alpha(0f).start();
    }


    /**
     * Binds everything for the page now on screen: the video, its progress poller, the counters
     * and each button. All listeners are attached anew on every call and capture this position, so
     * a click always acts on the item that was selected when the page was bound.
     */
    private void playVideo(final int position) {
        LogUtils.e("position:" + position);
        // 点赞相关请求使用当前显示的视频
        this.position = position;
        // Child 0 is taken as the selected page, which holds while the paging layout leaves
        // exactly the selected page at the top.
        View itemView = mRecyclerView.getChildAt(0);
// 有视频的情况下监听视频播放进度的代码

        final FullWindowVideoView videoView = itemView.findViewById(R.id.video_view);
        ImageView imgPlay = itemView.findViewById(R.id.img_play);
        ImageView imgThumb = itemView.findViewById(R.id.img_thumb);
        RelativeLayout layout = itemView.findViewById(R.id.root_view);
        ImageView comment_iv = itemView.findViewById(R.id.comment_iv);
        LikeButton likeBtn = itemView.findViewById(R.id.mylikebu);// 点赞
        Love love_view = itemView.findViewById(R.id.love_view);

        // One-element array so the anonymous info listener can store the player in a captured
        // final local.
        final MediaPlayer[] mediaPlayer = new MediaPlayer[1];
        ImageView share_iv = itemView.findViewById(R.id.share_iv);
        final TextView like_tv = itemView.findViewById(R.id.like_tv);// 点赞数

        final TextView comment_tv = itemView.findViewById(R.id.comment_tv);
        TextView share_tv = itemView.findViewById(R.id.share_tv);

        // Only comment_tv is passed, so this call updates the comment count and leaves the like
        // views alone.
        refreshData(position, null, null, comment_tv, null);
        final ProgressBar video_progress = itemView.findViewById(R.id.video_progress);
        String vid = mAdapter.getListdata().get(position).getNid();
        // Every 500 ms it copies the playback position into the progress bar while the video
        // plays, and reposts itself even when paused.
        runnable = new Runnable() {

            @Override
            public void run() {
                if (videoView.isPlaying()) {
                    int current = videoView.getCurrentPosition();
                    video_progress.setProgress(current);
                }
                handler.postDelayed(runnable, 500);
            }

        };
        LogUtils.e("vid:" + vid);
        // The like count is shown from the list at once; addPraise later refreshes it from the
        // server.
        like_tv.setText(list.get(position).getPraisecount());

        // Sets the like button from the server for this.position, which was set at the top of this
        // method.
        isPraise(likeBtn);

        // Preparation counts one play through addViewCount and sets the progress maximum to the
        // duration in ms, the same unit getCurrentPosition returns.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                addViewCount(position);
                video_progress.setMax(videoView.getDuration());
                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                        //这里获取视频宽高
                        mVideoWidth = mp.getVideoWidth();
                        mVideoHeight = mp.getVideoHeight();
                        scale = (float) mVideoWidth / mVideoHeight;

                        //刷新竖屏时的视频大小
                        refreshPortraitScreen(showVideoHeight == 0 ? MyCommonUtil.dip2px(WatchLittleVideoDiyActivity.this, 300) : showVideoHeight, videoView);

                    }
                });
            }
        });


        // Each info event keeps the player, turns on looping and fades the thumbnail out over 200
        // ms; returning false marks the event as not handled.
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                mediaPlayer[0] = mp;

                mp.setLooping(true);
                imgThumb.animate().alpha(0f).setDuration(200).start();
                return false;
            }
        });
        // Playback starts right away and the first progress poll follows 500 ms later.
        videoView.start();
        handler.postDelayed(runnable, 500);
//暂停和播放
        imgPlay.setOnClickListener(new View.OnClickListener() {
            boolean isPlaying = true;

            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    imgPlay.animate().alpha(0.7f).start();
                    videoView.pause();
                    isPlaying = false;
                } else {
                    imgPlay.animate().alpha(0f).start();
                    videoView.start();
                    isPlaying = true;
                }
            }
        });


//评论
        comment_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("right_clicked:", "coment:" + position);
                CommentDialog commentdialogbuilder = new CommentDialog();
                Dialog dialog = commentdialogbuilder.getdialog(WatchLittleVideoDiyActivity.this, mAdapter.getListdata().get(position).getNid(), cid);
                dialog.show();
                WindowManager windowManager = getWindowManager();
                Display display = windowManager.getDefaultDisplay();
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.width = (display.getWidth());    //设置宽度
                dialog.getWindow().setAttributes(lp);
            }
        });
        // 评论
        comment_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("right_clicked:", "coment:" + position);
                CommentDialog commentdialogbuilder = new CommentDialog();
                Dialog dialog = commentdialogbuilder.getdialog(WatchLittleVideoDiyActivity.this, mAdapter.getListdata().get(position).getNid(), cid);
                dialog.show();
                WindowManager windowManager = getWindowManager();
                Display display = windowManager.getDefaultDisplay();
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.width = (display.getWidth());    //设置宽度
                dialog.getWindow().setAttributes(lp);
            }
        });

        //点赞
        likeBtn.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                addPraise(likeBtn, like_tv);
                Log.e("likebu", "liked");
            }


            @Override
            public void unLiked(LikeButton likeButton) {
                addPraise(likeBtn, like_tv);
                Log.e("likebu", "unliked");
            }
        });

        //点赞动画
        love_view.setListener(new Love.listener() {
            @Override
            public void doclick() {
                if (!likeBtn.isLiked()){
                    likeBtn.setLiked(true);
                    addPraise(likeBtn, like_tv);
                }



            }
        });

        //转发分享
        share_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedUtil.showShareVideo(true, null, mAdapter.getListdata().get(position).getTitle(),
                        null, mAdapter.getListdata().get(position).getNewsurl(), mAdapter.getListdata().get(position).getPosterpic(), mAdapter.getListdata().get(position).getImgs()[0],
                        WatchLittleVideoDiyActivity.this,
                        mAdapter.getListdata().get(position).getNid());
            }
        });
        //转发分享
        share_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedUtil.showShareVideo(true, null, mAdapter.getListdata().get(position).getTitle(),
                        null, mAdapter.getListdata().get(position).getNewsurl(), mAdapter.getListdata().get(position).getPosterpic(), mAdapter.getListdata().get(position).getImgs()[0],
                        WatchLittleVideoDiyActivity.this,
                        mAdapter.getListdata().get(position).getNid());
            }
        });
    }

    /**
     * 刷新竖屏时的视频大小
     *
     * @param showVideoHeight 要设置的高度
     */
    public void refreshPortraitScreen(int showVideoHeight, FullWindowVideoView mVideoView) {
        // A passed height of 0 falls back to the field.
        if (showVideoHeight == 0)
            showVideoHeight = this.showVideoHeight;
        // Runs only once the native size is known. With scale 0.5625 and a height of 900 px, the
        // width becomes 506 (0.5625 times 900 is 506.25, truncated). The surface size, the view's
        // measured size and a new layout are all set, so the video is drawn at that size.
        if (mVideoHeight > 0 && mVideoWidth > 0) {
            mVideoWidth = (int) (showVideoHeight * scale);
            mVideoView.getHolder().setFixedSize(mVideoWidth, showVideoHeight);
            Log.i("竖屏时视频的宽高==", "宽=" + mVideoWidth + "，高=" + mVideoHeight);
            mVideoView.setMeasure(mVideoWidth, showVideoHeight);
            mVideoView.requestLayout();

        }

    }

    /**
     * 判断该文章是否被点过的心
     *
     * @param likeButton
     */
    private void isPraise(final LikeButton likeButton) {
        // Asks whether the current item is liked by this user or device.
        RequestParams params = RequestParamsUtils.getParams();//获取params
        if (SPUtil.getInstance().getUser() != null)//已经登陆过了就会有信息，没登录过直接传空
            params.addBodyParameter("uid", SPUtil.getInstance().getUser().getUid());//添加user的参数
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(this));
        params.addBodyParameter("nid", mAdapter.getListdata().get(position).getNid());//文章的id
        params.addBodyParameter("type", mAdapter.getListdata().get(position).getRtype());

        httpUtils.send(
                HttpRequest.HttpMethod.POST,
                "https://api.news.example/jhxtapi//api.php?s=/Praise/isPraise",
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.i("isPraise result-->" + responseInfo.result);
                        JSONObject obj;
                        // A response that cannot be parsed is dropped without changing the button.
                        try {
                            obj = JSONObject.parseObject(responseInfo.result);
                        } catch (Exception e) {
                            return;
                        }
                        // Only a 200 reply changes the button: status "1" marks it liked, anything
                        // else unliked; other codes leave it as it was.
                        if (200 == obj.getIntValue("code")) {
                            if ("1".equals(obj.getJSONObject("data").getString("status"))) {
                                likeButton.setLiked(true);
                            } else {
                                likeButton.setLiked(false);
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LogUtils.i("isCollection failed");

                    }
                });
    }

    /**
     * 添加收藏
     */
    private void addPraise(final LikeButton likeButton, final TextView like_tv) {

        // Sends the like request for the current item and, on a 200 reply, refreshes the like
        // count and passes the button along.
        if (mAdapter.getListdata().get(position) != null) {
            RequestParams params = RequestParamsUtils.getParams();
            params.addBodyParameter("type", mAdapter.getListdata().get(position).getRtype());
            params.addBodyParameter("tid", mAdapter.getListdata().get(position).getTid());
            params.addBodyParameter("siteid", "1");
            if (SPUtil.getInstance().getUser() != null) {
                //已经登陆过了就会有信息，没登录过直接传空
                params.addBodyParameter("uid", SPUtil.getInstance().getUser().getUid());
            }
            params.addBodyParameter("device", MyCommonUtil.getMyUUID(this));
            params.addBodyParameter("nid", mAdapter.getListdata().get(position).getNid());
            LogUtils.i("params-->" + params.toString());

            httpUtils.send(
                    HttpRequest.HttpMethod.POST,
                    "https://api.news.example/jhxtapi//api.php?s=/Praise/praiseOnContent",
                    params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            LogUtils.e("addpraise（collection）" + responseInfo.result);
                            JSONObject obj = FjsonUtil.parseObject(responseInfo.result);
                            if (obj != null) {
                                if (200 == obj.getIntValue("code")) {
                                    // Only the like views are passed, so the comment count is not
                                    // touched here.
                                    refreshData(position, likeButton, like_tv, null, null);
                                    LogUtils.e("点赞/取消点赞（收藏）成功");
                                } else {
                                    LogUtils.e("点赞/取消点赞（收藏）失败");
                                }
                            } else {
                                LogUtils.e("请求到的obj为null");
                            }


                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {

                            TUtils.toast("无法连接到服务器");

                        }
                    });
        }
    }

    /**
     * 添加一次浏览量
     */
    private void addBrowse() {
        LogUtils.e("addcount");
        RequestParams params = RequestParamsUtils.getParamsNew();
        params.addBodyParameter("nid", mAdapter.getListdata().get(position).getNid());
        params.addBodyParameter("type", "1");
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("num", "1");
        if (SPUtil.getInstance().getUser() != null) {
            //已经登陆过了就会有信息，没登录过直接传1
            params.addBodyParameter("uid", SPUtil.getInstance().getUser().getUid());
        } else {
            // A user who is not logged in is sent as uid "1".
            params.addBodyParameter("uid", "1");
        }
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(this));

        httpUtils.send(
                HttpRequest.HttpMethod.POST,
                "https://api.news.example/jhxtapi//api.php?s=/Stat/setView",
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.e("addCount" + responseInfo.result);
                        FjsonUtil.parseObject(responseInfo.result);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LogUtils.i("failed msg-->" + msg);
                    }
                });
    }

    /**
     * 点赞及收藏
     */
    private void addPraise2(final LikeButton likeButton, final TextView like_tv) {
        // Posts a collect request keyed by vid and cid for the current item and only logs the
        // outcome; the button and count are not updated.
        LogUtils.e("AddorCancel PraiseCount");
        RequestParams params = new RequestParams();
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("vid", mAdapter.getListdata().get(position).getNid());
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(this));
        if (SPUtil.getInstance().getUser() != null)//已经登陆过了就会有信息，没登录过直接传空
            params.addBodyParameter("uid", SPUtil.getInstance().getUser().getUid());
        params.addBodyParameter("cid", cid);
        httpUtils.send(
                HttpRequest.HttpMethod.POST,
                "https://api.news.example/jhxtapi//api.php?s=/SzVideo/doCollect",
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.e("addpraise（collection）" + responseInfo.result);
                        JSONObject obj = FjsonUtil.parseObject(responseInfo.result);
                        if (obj != null) {
                            if (200 == obj.getIntValue("code")) {
                                LogUtils.e("点赞/取消点赞（收藏）成功");
                            } else {
                                LogUtils.e("点赞/取消点赞（收藏）失败");
                            }
                        } else {
                            LogUtils.e("请求到的obj为null");
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LogUtils.e("点赞/取消点赞（收藏）失败" + msg);

                    }
                });
    }


    /**
     * 刷新数据
     *
     * @param position
     * @param likeButton
     */
    public void refreshData(final int position, final LikeButton likeButton, final TextView liketv, final TextView comment_tv, final ImageView isfocus) {

        // Asks for the stats of one item by its nid and updates only the views that are passed as
        // non-null.
        RequestParams params = new RequestParams();
        params.addBodyParameter("type", mAdapter.getListdata().get(position).getRtype());
        params.addBodyParameter("nids", mAdapter.getListdata().get(position).getNid());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST,
                "https://api.news.example/jhxtapi//api.php?s=/Stat/getStat",
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String json = responseInfo.result;
                        LogUtils.i("getCommentsCounts-->" + json);
                        JSONObject obj = FjsonUtil.parseObject(responseInfo.result);
                        if (obj != null) {
                            if (200 == obj.getIntValue("code")) {
                                List<CommentsCountBean> li = FjsonUtil.parseArray(obj.getString("data"), CommentsCountBean.class);

                                // Only the entry whose nid matches the item is used; it is kept in
                                // ccBean and its counts are parsed.
                                if (li != null)
                                    for (CommentsCountBean cc : li) {
                                        if (mAdapter.getListdata().get(position).getNid().equals(cc.getNid())) {
                                            ccBean = cc;
                                            if (TextUtils.isDigitsOnly(cc.getC_num()))
                                                cou = Integer.parseInt(cc.getC_num());
                                            if (TextUtils.isDigitsOnly(cc.getP_num()))
                                                pcou = Integer.parseInt(cc.getP_num());
                                            // The like text is set from the raw string, even when
                                            // it was not digits and pcou was left unchanged.
                                            if (liketv != null) {
                                                liketv.setText(cc.getP_num());
                                            }
                                            // The comment text is set only when the parsed comment
                                            // count is positive; otherwise the view keeps its
                                            // current text.
                                            if (cou > 0) {
                                                if (comment_tv != null)
                                                    comment_tv.setText(cc.getC_num());
                                            }

                                        }
                                    }

                            } else {
                                LogUtils.i(obj.getString("msg"));
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }
                });
    }

    /**
     * 刷新数据
     *
     * @param position
     * @param likeButton
     */
    public void refreshData2(final int position, final LikeButton likeButton, final TextView liketv, final ImageView isfocus) {
        // Fetches stats for one item with site, device, user, cid and video url, and expects data
        // to be a single object with collect_num and iscollected.
        LogUtils.e("get New Data");
        RequestParams params = new RequestParams();
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("vid", mAdapter.getListdata().get(position).getNid());
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(this));
        if (SPUtil.getInstance().getUser() != null)//已经登陆过了就会有信息，没登录过直接传空
            params.addBodyParameter("uid", SPUtil.getInstance().getUser().getUid());
        params.addBodyParameter("cid", cid);
        params.addBodyParameter("videourl", mAdapter.getListdata().get(position).getVideourl());

        httpUtils.send(
                HttpRequest.HttpMethod.POST,
                "https://api.news.example/jhxtapi//api.php?s=/Stat/getStat",
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.e("get New Data" + responseInfo.result);
                        JSONObject obj = FjsonUtil.parseObject(responseInfo.result);
                        if (obj != null) {
                            FjsonUtil.parseArray(obj.getString("data"), CommentsCountBean.class);
                            if (200 == obj.getIntValue("code")) {
                                JSONObject newdata = obj.getJSONObject("data");
                                // The event carries the item and cid; posting it sticky with
                                // EventBus lets a subscriber that registers later still receive
                                // the latest one.
                                RefreshDataDiyEvent event = new RefreshDataDiyEvent();
                                event.setBean(mAdapter.getListdata().get(position));
                                event.setCid(cid);

                                //更新数据
                                EventBus.getDefault().postSticky(event);
                                // Each view is updated only when it is passed: the count from
                                // collect_num, and the button liked only when iscollected is "1".
                                if (liketv != null)
                                    liketv.setText(newdata.getString("collect_num"));
                                if ("1".equals(newdata.getString("iscollected"))) {
                                    if (likeButton != null)
                                        likeButton.setLiked(true);
                                } else {
                                    if (likeButton != null)
                                        likeButton.setLiked(false);
                                }
                            } else {
                                LogUtils.e("获取最新数据失败");
                            }
                        } else {
                            LogUtils.e("请求到的obj为null");
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LogUtils.e("获取最新数据失败" + msg);
                    }
                });
    }


    /**
     * 添加视频点击量
     */
    private void addViewCount(int position) {
        // Called from onPrepared, so every preparation of a video sends one play count; the result
        // is only logged.
        LogUtils.e("addViewCount");
        RequestParams params = new RequestParams();
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("nid", mAdapter.getListdata().get(position).getNid());
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(this));
        if (SPUtil.getInstance().getUser() != null)
            params.addBodyParameter("uid", SPUtil.getInstance().getUser().getUid());
        params.addBodyParameter("cid", cid);
        httpUtils.send(
                HttpRequest.HttpMethod.POST,
                "https://api.news.example/jhxtapi//api.php?s=/SzVideo/playCount",
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.e("addvisit" + responseInfo.result);
                        JSONObject obj = FjsonUtil.parseObject(responseInfo.result);
                        if (obj != null) {
                            if (200 == obj.getIntValue("code")) {
                                LogUtils.e("浏览量添加成功");
                            } else {
                                LogUtils.e("浏览量添加失败");
                            }
                        } else {
                            LogUtils.e("请求到的obj为null");
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LogUtils.e("添加浏览量失败" + msg);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The manager is fetched again on each resume, and the bar is shown only when it has a
        // current track (index above -1).
        mPlayerManager = MainTrackActivity.getmPlayerManager();

        if (mPlayerManager != null && mPlayerManager.getCurrentIndex() > -1) {
            float_lang_mu.setVisibility(View.VISIBLE);

            int curr = mPlayerManager.getCurrentIndex();
            // onCreate reads the video "position" extra of this activity's intent (again when it is
            // recreated), so a copy of it carries the track index and playlist for MainTrackActivity.
            trackIntent = new Intent(getIntent());
            trackIntent.putExtra("position", curr);
            List<Track> list =mPlayerManager.getPlayList();
            trackIntent.putParcelableArrayListExtra("tracks", (ArrayList<? extends Parcelable>) list);
            // The play icon is shown while paused and the stop icon while playing, the same
            // mapping the bar's toggle uses.
            if (!mPlayerManager.isPlaying()) {
                play_or_pause.setImageDrawable(ContextCompat.getDrawable(this.getApplicationContext(), R.drawable.video_play));
            } else {
                play_or_pause.setImageDrawable(ContextCompat.getDrawable(this.getApplicationContext(), R.drawable.video_stop));
            }
            // With no playlist the bar is made unclickable and the title is cleared; otherwise the
            // title of the current track is shown.
            if (list == null) {
                message_item_title.setClickable(false);
                text_title.setText(null);
            } else
                text_title.setText(list.get(curr).getTrackTitle());

        }

    }

    /**
     * Binds the floating bar and its three click handlers; float_lang_mu is bound last, which is
     * fine because it is used only when the close button is clicked.
     */
    private void initXimalayaLanMu() {
        play_or_pause = (ImageView) findViewById(R.id.play_or_pause);
        text_title = (TextView) findViewById(R.id.text_title);
        close_ximalaya = (RelativeLayout) findViewById(R.id.close_ximalaya);
        close_ximalaya.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing releases the shared player and hides the bar; onResume shows it again
                // only if a current track still exists.
                System.out.println("AlbumActivity.onClick   ");
                XmPlayerManager.release();
                float_lang_mu.setVisibility(View.GONE);
            }
        });
        message_item_title = (RelativeLayout) findViewById(R.id.message_item_title);
        message_item_title.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                System.out.println("list " + mPlayerManager.getPlayList());
                // Opens the track player with the copy of this activity's intent filled in onResume.
                // mPlayerManager is set in onResume before any click can happen.
                trackIntent.setClass(WatchLittleVideoDiyActivity.this, MainTrackActivity.class);
                startActivity(trackIntent);
                AAnim.bottom2topDiy(WatchLittleVideoDiyActivity.this);
            }
        });
        play_or_pause.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles the player and swaps the icon to match it: pausing shows the play icon,
                // playing shows the stop icon.
                System.out.println("MainFragmentActivity.onClick   " + mPlayerManager.isPlaying());
                if (mPlayerManager.isPlaying()) {

                    mPlayerManager.pause();
                    play_or_pause.setImageDrawable(ContextCompat.getDrawable(WatchLittleVideoDiyActivity.this.getApplicationContext(), R.drawable.video_play));
                } else {

                    mPlayerManager.play();
                    play_or_pause.setImageDrawable(ContextCompat.getDrawable(WatchLittleVideoDiyActivity.this.getApplicationContext(), R.drawable.video_stop));
                }
            }
        });
        float_lang_mu = (RelativeLayout) findViewById(R.id.float_lang_mu);
    }
}
