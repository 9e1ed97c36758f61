package com.belvaren.ui.video.utils;

import android.app.Activity;

import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

/**
 * The inline video player of the lists.
 */
public class VideoPlayerHelper {

    /** A new main screen starts with no player left over from an earlier one. */
    public static void init(Activity activity) {
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }
}
