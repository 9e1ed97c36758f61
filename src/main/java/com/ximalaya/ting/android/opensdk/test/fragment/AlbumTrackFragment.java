/*
 * Shows a track list passed in through the fragment's arguments and turns a tap into playback.
 * newInstance copies the tracks into the argument bundle. onCreateView reads them back, lists them
 * with Album2Adapter and scrolls to the starting position. A tap either tells a hosting
 * MainTrackActivity to play that index or, in any other host, starts MainTrackActivity with the
 * same "position" and "tracks" extras it reads.
 */
package com.ximalaya.ting.android.opensdk.test.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belvaren.ui.fragments.NewsBaseFragment;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.test.activity.MainTrackActivity;
import com.ximalaya.ting.android.opensdk.test.adapter.Album2Adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A play list (arguments "position", "tracks"): the track titles; a tap plays that track, in
 * the player screen it is part of or by opening the player screen.
 */
public class AlbumTrackFragment extends NewsBaseFragment {

    public static AlbumTrackFragment newInstance(int position, List<Track> tracks) {
        AlbumTrackFragment fragment = new AlbumTrackFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        // A null list becomes an empty one, so onCreateView always finds an ArrayList under
        // "tracks"; the copy also gives putParcelableArrayList the ArrayList it requires.
        args.putParcelableArrayList("tracks", tracks == null ? new ArrayList<Track>() : new ArrayList<>(tracks));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final ArrayList<Track> tracks = getArguments().getParcelableArrayList("tracks");
        ListView lv = new ListView(activity);
        lv.setAdapter(new Album2Adapter(activity, tracks));
        // Arguments outlive re-creation of the fragment, so the list returns to the starting track
        // after a rotation as well, not to the last tapped one.
        lv.setSelection(getArguments().getInt("position"));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Inside the player the tapped position is handed to play(int), which checks it
                // against the player's current list and ignores an index outside it.
                if (activity instanceof MainTrackActivity) {
                    ((MainTrackActivity) activity).play(position);
                } else {
                    // Outside the player the whole list goes along, so the player screen plays
                    // from the tapped track and lists the same tracks below.
                    startActivity(new Intent(activity, MainTrackActivity.class)
                            .putExtra("position", position).putParcelableArrayListExtra("tracks", tracks));
                }
            }
        });
        return lv;
    }
}
