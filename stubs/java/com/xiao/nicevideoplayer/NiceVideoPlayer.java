// Stand-in for NiceVideoPlayer 2.x: a view that plays nothing but keeps its URL, player type and play state,
// shows its controller and tells it of state changes; the manager knows the one that plays.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Map;

public class NiceVideoPlayer extends FrameLayout {
    public static final int TYPE_NATIVE = 222;
    public static final int STATE_IDLE = 0, STATE_PLAYING = 3, STATE_PAUSED = 4;
    public String url;
    public Map<String, String> headers;
    public int playerType, state = STATE_IDLE;
    private NiceVideoPlayerController controller;

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUp(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    public void setController(NiceVideoPlayerController c) {
        if (controller != null) removeView(controller);
        controller = c;
        c.setNiceVideoPlayer(this);
        addView(c, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayerType(int type) {
        // Only kept; no player is chosen from it.
        playerType = type;
    }

    public void start() {
        NiceVideoPlayerManager m = NiceVideoPlayerManager.instance();
        if (m.getCurrentNiceVideoPlayer() != this) m.releaseNiceVideoPlayer();
        m.current = this;
        // Goes straight to playing, so the controller never sees the library's preparing and
        // prepared states.
        setState(STATE_PLAYING);
    }

    public void pause() {
        if (state == STATE_PLAYING) setState(STATE_PAUSED);
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public void release() {
        state = STATE_IDLE;
        if (controller != null) controller.reset();
    }

    private void setState(int s) {
        state = s;
        if (controller != null) controller.onPlayStateChanged(s);
    }
}
