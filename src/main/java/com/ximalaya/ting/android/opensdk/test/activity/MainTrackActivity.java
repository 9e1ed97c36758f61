package com.ximalaya.ting.android.opensdk.test.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belvaren.ui.activity.ScreenActivity;
import com.velteto.R;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.test.fragment.AlbumTrackFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The audio player: plays extra "tracks" from extra "position" (unless the player already plays
 * that list there, as when the mini bar opens it), shows the current track's title with
 * previous / play-pause / next, and the list of tracks below (a tap plays that track). The
 * player it uses is shared with the mini bars of the other screens (getmPlayerManager).
 */
public class MainTrackActivity extends ScreenActivity {
    private static XmPlayerManager mPlayerManager;
    private TextView title;
    private Button play;

    public static XmPlayerManager getmPlayerManager() {
        return mPlayerManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreen(R.layout.sc_player, "听书");
        title = (TextView) findViewById(R.id.sc_track_title);
        play = (Button) findViewById(R.id.sc_play);
        int position = getIntent().getIntExtra("position", 0);
        ArrayList<Track> tracks = getIntent().getParcelableArrayListExtra("tracks");
        mPlayerManager = XmPlayerManager.getInstance(getApplicationContext());
        List<Track> playing = mPlayerManager.getPlayList();
        if (tracks != null && !tracks.isEmpty() && (playing == null || playing.size() != tracks.size()
                || mPlayerManager.getCurrentIndex() != position)) {
            mPlayerManager.playList(tracks, position);
        }
        if (savedInstanceState == null && tracks != null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.sc_frame, AlbumTrackFragment.newInstance(position, tracks)).commit();
        }
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayerManager.isPlaying()) {
                    mPlayerManager.pause();
                } else {
                    mPlayerManager.play();
                }
                show();
            }
        });
        findViewById(R.id.sc_prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                step(-1);
            }
        });
        findViewById(R.id.sc_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                step(1);
            }
        });
        show();
    }

    /** Plays the track at this index of the list. */
    public void play(int index) {
        List<Track> list = mPlayerManager.getPlayList();
        if (index >= 0 && index < list.size()) {
            mPlayerManager.playList(list, index);
        }
        show();
    }

    private void step(int d) {
        play(mPlayerManager.getCurrentIndex() + d);
    }

    private void show() {
        List<Track> list = mPlayerManager.getPlayList();
        int i = mPlayerManager.getCurrentIndex();
        title.setText(list != null && i >= 0 && i < list.size() ? list.get(i).getTrackTitle() : "");
        play.setText(mPlayerManager.isPlaying() ? "暂停" : "播放");
    }
}
