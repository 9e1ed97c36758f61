/*
 * Draws a video cover, a centred play button, a title and a total time over a NiceVideoPlayer, and
 * turns each tap into a start or pause call on that player. The player reports each state change
 * through onPlayStateChanged, which hides the button and cover while playing and posts one play
 * count per nid. Call setnid before playback: it supplies the vid that is posted and clears the
 * counted flag when the video changes. reset() shows the cover and button again but leaves that
 * flag alone.
 */
package com.belvaren.videopart.customview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvaren.utils.MyCommonUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.velteto.R;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerController;

/**
 * Inline player face of a list row: cover, title, total time and a start button. A tap starts,
 * pauses or resumes the player; the first start of a video counts one play for its nid.
 */
public class CustomControllerForNiceVideo extends NiceVideoPlayerController implements View.OnClickListener {
    private final ImageView image;
    private final ImageView start;
    private final TextView title;
    private final TextView time;
    private String nid;
    private String imageUrl;
    private String videourl;
    /**
     * True once a play has been posted for the current nid. It stays true through pauses, resumes
     * and reset(); only setnid with a different nid clears it.
     */
    private boolean counted;

    public CustomControllerForNiceVideo(Context context) {
        super(context);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        start = new ImageView(context);
        start.setImageResource(R.drawable.video_play);
        addView(start, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        title = text(context, Gravity.TOP | Gravity.LEFT);
        time = text(context, Gravity.BOTTOM | Gravity.RIGHT);
        setOnClickListener(this);
    }

    private TextView text(Context context, int gravity) {
        TextView tv = new TextView(context);
        tv.setTextColor(Color.WHITE);
        tv.setPadding(16, 8, 16, 8);
        addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return tv;
    }

    public void setnid(String nid) {
        // A first nid, or one that differs from the last, arms a new count. Setting the same nid
        // again, as when a row is rebound to the same video, keeps the old flag, so no second play
        // is posted.
        if (this.nid == null || !this.nid.equals(nid)) counted = false;
        this.nid = nid;
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    public void setTotalTime(String totalTime) {
        time.setText(totalTime);
    }

    public ImageView imageView() {
        return image;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setvideourl(String videourl) {
        this.videourl = videourl;
    }

    @Override
    public void onClick(View v) {
        if (mNiceVideoPlayer.isPlaying()) {
            mNiceVideoPlayer.pause();
        } else {
            mNiceVideoPlayer.start();
        }
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        boolean playing = playState == NiceVideoPlayer.STATE_PLAYING;
        start.setVisibility(playing ? GONE : VISIBLE);
        if (playing) image.setVisibility(GONE);
        // The flag is set before the request goes out, so later STATE_PLAYING reports, such as a
        // resume after a pause, post nothing, even if that request fails.
        if (playing && !counted) {
            counted = true;
            countPlay();
        }
    }

    @Override
    protected void reset() {
        image.setVisibility(VISIBLE);
        start.setVisibility(VISIBLE);
    }

    private void countPlay() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("vid", nid);
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(getContext()));
        // The response and any failure are ignored. counted stays true either way, so a lost
        // request is not sent again.
        new HttpUtils().send(HttpRequest.HttpMethod.POST, "https://app.news.example/jhxtapi//api.php?s=/SzVideo/playCount",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }
                });
    }
}
