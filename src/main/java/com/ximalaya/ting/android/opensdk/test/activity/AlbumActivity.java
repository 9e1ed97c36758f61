/*
 * Shows one album's cover, title, intro, length and category from Intent extras, and adds an
 * AlbumFragment for the album id below them. A floating bar controls the shared XmPlayerManager
 * fetched from MainTrackActivity. onResume shows the bar when a track is current, sets the
 * play/pause icon and track title, and writes the current index and playlist back into this
 * activity's own Intent. Tapping the bar relaunches that same Intent against MainTrackActivity,
 * and the close button releases the player and hides the bar.
 */
package com.ximalaya.ting.android.opensdk.test.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velteto.R;
import com.belvaren.ui.activity.BaseActivity;
import com.belvaren.utils.AAnim;
import com.belvaren.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.test.fragment.AlbumFragment;

import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends BaseActivity {
    private static final String TAG = "AlbumActivity";
    private Context mContext;
    private XmPlayerManager mPlayerManager;
    private Album albumItem;

    @ViewInject(R.id.float_lang_mu)
    private LinearLayout float_lang_mu;
    @ViewInject(R.id.gvitem_iv)
    private ImageView gvitem_iv;
    @ViewInject(R.id.message_item_title)
    public LinearLayout message_item_title;
    @ViewInject(R.id.pindao)
    private TextView pindao;
    @ViewInject(R.id.text_title)
    private TextView text_title;
    @ViewInject(R.id.timelength)
    private TextView timelength;
    @ViewInject(R.id.intro)
    private TextView intro;
    @ViewInject(R.id.close_ximalaya)
    private LinearLayout close_ximalaya;
    @ViewInject(R.id.play_or_pause)
    private ImageView play_or_pause;
    @ViewInject(com.rc.R.id.title)
    private TextView title;
    @ViewInject(R.id.wdgz_title)
    private TextView top_title;
    @ViewInject(R.id.myfocus_frame)
    private FrameLayout myfocus_frame;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ximalaya_album_layout);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // Injection fills the annotated fields and binds doback. The findViewById calls that
        // follow look up the same views again, so the fields are set either way.
        ViewUtils.inject(this);
        mContext = this;
        // Must run after setContentView, because it looks up the bar's views and attaches their
        // listeners.
        initXimalayaLanMu();
        gvitem_iv = (ImageView) findViewById(R.id.gvitem_iv);
        title = (TextView) findViewById(com.rc.R.id.title);
        pindao = (TextView) findViewById(R.id.pindao);
        intro = (TextView) findViewById(R.id.intro);
        timelength = (TextView) findViewById(R.id.timelength);

        // Each extra is read as a Serializable and cast to String. A missing extra gives null,
        // which leaves that view's text empty.
        ImageLoader.getInstance().displayImage((String) getIntent().getSerializableExtra("CoverUrlMiddle"), gvitem_iv);
        title.setText((String) getIntent().getSerializableExtra("AlbumTitle"));
        intro.setText((String) getIntent().getSerializableExtra("AlbumIntro"));
        timelength.setText((String) getIntent().getSerializableExtra("TimeLength"));
        pindao.setText((String) getIntent().getSerializableExtra("CategoryName"));
        // An empty or absent intro hides the view instead of leaving a blank gap.
        if (StringUtils.isEmpty(intro.getText())) {
            intro.setVisibility(View.GONE);
        }
        // Falls back to 0 when the extra is missing, and that 0 is then passed to the fragment as
        // the album id.
        long albumId = getIntent().getLongExtra("AlbumId", 0);
        Log.e("albumId", " " + albumId);
        setBRPriority(11);
        AlbumFragment albumFragment = AlbumFragment.newInstance(0, albumId);

        // fm comes from BaseActivity. The commit is asynchronous, so the fragment appears in
        // myfocus_frame after onCreate returns.
        FragmentTransaction transaction = fm.beginTransaction();

        transaction.add(R.id.myfocus_frame, albumFragment);

        transaction.commit();
        top_title.setText("");
    }

    @OnClick(R.id.retuan_bt)
    private void doback(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregistBR();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetched again on each resume, so the bar follows the player's state after returning from
        // another screen. While the manager is null or no track is current (index -1), the bar is
        // left as it is.
        mPlayerManager = MainTrackActivity.getmPlayerManager();
        if (mPlayerManager != null && mPlayerManager.getCurrentIndex() > -1) {
            float_lang_mu.setVisibility(View.VISIBLE);
            int idx = mPlayerManager.getCurrentIndex();
            // Example: if the third track is current, index 2 and the playlist are stored as
            // position and tracks, the keys AlbumTrackActivity reads. Tapping the bar forwards
            // them to MainTrackActivity.
            getIntent().putExtra("position", idx);
            List<Track> list = mPlayerManager.getPlayList();
            getIntent().putParcelableArrayListExtra("tracks", (ArrayList<? extends Parcelable>) list);

            // The icon shows the player's state: play while paused, stop while playing.
            if (!mPlayerManager.isPlaying()) {
                play_or_pause.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.video_play));
            } else {
                play_or_pause.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.video_stop));
            }

            // With no playlist the bar stops taking clicks and shows no title; otherwise the title
            // comes from the track at the current index.
            if (list == null) {
                message_item_title.setClickable(false);
                text_title.setText(null);
            } else {
                text_title.setText(list.get(idx).getTrackTitle());
            }
        }

    }

    /**
     * 初始化喜马拉雅浮动栏目
     */
    private void initXimalayaLanMu() {
        play_or_pause = (ImageView) findViewById(R.id.play_or_pause);
        text_title = (TextView) findViewById(R.id.text_title);
        close_ximalaya = (LinearLayout) findViewById(R.id.close_ximalaya);
        close_ximalaya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("AlbumActivity.onClick   ");
                // release is called on the class, so it acts on the shared player rather than only
                // on the reference held here.
                XmPlayerManager.release();
                float_lang_mu.setVisibility(View.GONE);
            }
        });
        message_item_title = (LinearLayout) findViewById(R.id.message_item_title);
        message_item_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("list" + " " + mPlayerManager.getPlayList());
                // Reuses this activity's own Intent, so the album extras read in onCreate and the
                // position and tracks stored in onResume all travel to MainTrackActivity.
                getIntent().setClass(AlbumActivity.this, MainTrackActivity.class);
                startActivity(getIntent());
                AAnim.bottom2topDiy(AlbumActivity.this);
            }
        });
        play_or_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("MainFragmentActivity.onClick   " + mPlayerManager.isPlaying());
                // Toggles against the player's live state and sets the icon to match: the play
                // icon while paused, the stop icon while playing.
                if (mPlayerManager.isPlaying()) {
                    mPlayerManager.pause();
                    play_or_pause.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.video_play));
                } else {
                    mPlayerManager.play();
                    play_or_pause.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.video_stop));
                }
            }
        });

        // Assigned last, but the listeners above read it only when clicked, so they see this
        // value.
        float_lang_mu = (LinearLayout) findViewById(R.id.float_lang_mu);

    }
}
