/*
 * Shows a list of tracks by adding an AlbumTrackFragment built from the position and tracks Intent
 * extras (the keys AlbumActivity stores in onResume) into myfocus_frame, with an empty top title.
 */
package com.ximalaya.ting.android.opensdk.test.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velteto.R;
import com.belvaren.ui.activity.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.test.fragment.AlbumTrackFragment;

import java.util.List;

public class AlbumTrackActivity extends BaseActivity {
    @ViewInject(R.id.wdgz_title)
    private TextView top_title;
    @ViewInject(R.id.myfocus_frame)
    private FrameLayout myfocus_frame;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfocus_layout);
        ViewUtils.inject(this);
        // Defaults to 0 when absent. tracks is null when its extra is missing, and it is passed to
        // the fragment as is.
        int position = getIntent().getIntExtra("position", 0);
        List<Track> tracks = getIntent().getParcelableArrayListExtra("tracks");
        Log.e("positioncxw", " " + position);
        Log.e("positioncxw", " " + tracks);
        setBRPriority(11);
        AlbumTrackFragment audioTrackFragment = AlbumTrackFragment.newInstance(position, tracks);
        audioTrackFragment.setTitle("");

        // As in AlbumActivity, fm comes from BaseActivity and the commit runs asynchronously, so
        // the fragment shows after onCreate returns.
        FragmentTransaction transaction = fm.beginTransaction();

        transaction.add(R.id.myfocus_frame, audioTrackFragment);

        transaction.commit();
        top_title.setText("");
    }

    @OnClick(R.id.retuan_bt)
    private void doback(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // unregistBR runs only after the base class has finished its own teardown.
        super.onDestroy();
        unregistBR();
    }


}
