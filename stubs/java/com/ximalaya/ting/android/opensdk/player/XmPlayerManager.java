// Stand-in for the Ximalaya open SDK's XmPlayerManager: a player that plays nothing but keeps the play list,
// the current index and whether it is playing, so that the app's mini bar and a run can read them back.
package com.ximalaya.ting.android.opensdk.player;

import android.content.Context;

import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.List;

public class XmPlayerManager {
    private static XmPlayerManager instance;
    private List<Track> playList = new ArrayList<Track>();
    private int currentIndex = -1;
    private boolean playing;

    public static synchronized XmPlayerManager getInstance(Context context) {
        if (instance == null) instance = new XmPlayerManager();
        return instance;
    }

    /** Stops the player: its list is emptied and the next getInstance makes a new one. */
    public static synchronized void release() {
        if (instance == null) return;
        instance.playList = new ArrayList<Track>();
        instance.currentIndex = -1;
        instance.playing = false;
        instance = null;
    }

    public void playList(List<Track> list, int startIndex) {
        playList = new ArrayList<Track>(list);
        currentIndex = startIndex;
        playing = true;
    }

    public List<Track> getPlayList() {
        return playList;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void play() {
        playing = currentIndex > -1;
    }

    public void pause() {
        playing = false;
    }
}
