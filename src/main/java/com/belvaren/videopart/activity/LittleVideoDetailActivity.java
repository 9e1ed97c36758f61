/*
 * Plays one video from the list in a VideoView with the standard media controller, starting as
 * soon as the screen is built. The title and comment count come from the LittleVideoItemBean
 * passed in by the list. Comment opens a CommentDialog for the video's vid and channel, share
 * opens the video share sheet, and any other click leaves the screen; playback pauses when the
 * activity pauses.
 */
package com.belvaren.videopart.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.belvaren.videopart.customview.CommentDialog;
import com.belvaren.videopart.model.LittleVideoItemBean;
import com.velteto.R;
import com.velteto.wxapi.SharedUtil;

/**
 * Plays one list video (extra "bean", in channel "cid") with its title; opens its comments or
 * shares it.
 */
public class LittleVideoDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private LittleVideoItemBean bean;
    private String cid;
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_little_video_detail);
        // The extra must be present, since every view below is filled from bean.
        bean = (LittleVideoItemBean) getIntent().getSerializableExtra("bean");
        cid = getIntent().getStringExtra("cid");
        ((TextView) findViewById(R.id.little_video_detail_title)).setText(bean.getTitle());
        TextView comment = (TextView) findViewById(R.id.little_video_detail_comment);
        comment.setText("评论 " + bean.getComcount());
        comment.setOnClickListener(this);
        findViewById(R.id.little_video_detail_share).setOnClickListener(this);
        findViewById(R.id.little_video_detail_back).setOnClickListener(this);
        videoView = (VideoView) findViewById(R.id.little_video_detail_vv);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(bean.getVideourl()));
        videoView.start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.little_video_detail_comment) {
            new CommentDialog().getdialog(this, bean.getVid(), cid).show();
        } else if (v.getId() == R.id.little_video_detail_share) {
            SharedUtil.showShareVideo(true, null, bean.getTitle(), null, bean.getShare_url(), null, bean.getMainpic(), this, bean.getVid());
        } else {
            // The back view is the only other view given this listener, so every remaining click
            // ends here.
            onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback whenever the activity leaves the foreground.
        videoView.pause();
    }
}
