// Stand-in for NiceVideoPlayer 2.x's NiceVideoPlayerController: the overlay a NiceVideoPlayer shows and tells
// of its play state.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class NiceVideoPlayerController extends FrameLayout {
    protected NiceVideoPlayer mNiceVideoPlayer;

    public NiceVideoPlayerController(Context context) {
        super(context);
    }

    public void setNiceVideoPlayer(NiceVideoPlayer player) {
        mNiceVideoPlayer = player;
    }

    /** One of NiceVideoPlayer's STATE_ values. */
    protected abstract void onPlayStateChanged(int playState);

    /** Back to the state before playing. */
    protected abstract void reset();
}
