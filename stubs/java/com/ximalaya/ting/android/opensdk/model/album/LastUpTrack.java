// Stand-in for the Ximalaya open SDK's LastUpTrack: the latest track of an album.
package com.ximalaya.ting.android.opensdk.model.album;

public class LastUpTrack {
    private final long duration;

    public LastUpTrack(long duration) {
        this.duration = duration;
    }

    /** Seconds. */
    public long getDuration() {
        return duration;
    }
}
