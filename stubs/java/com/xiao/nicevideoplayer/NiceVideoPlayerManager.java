// Stand-in for NiceVideoPlayer 2.x's NiceVideoPlayerManager: the one player that played last.
package com.xiao.nicevideoplayer;

public class NiceVideoPlayerManager {
    private static final NiceVideoPlayerManager instance = new NiceVideoPlayerManager();
    NiceVideoPlayer current;

    public static NiceVideoPlayerManager instance() {
        return instance;
    }

    public NiceVideoPlayer getCurrentNiceVideoPlayer() {
        return current;
    }

    public void releaseNiceVideoPlayer() {
        if (current != null) current.release();
        current = null;
    }

    /** True when a player used the back press; the stand-in has no full screen to leave. */
    public boolean onBackPressd() {
        return false;
    }
}
