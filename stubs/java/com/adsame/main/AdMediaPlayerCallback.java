// Stand-in for the adsame ad SDK's AdMediaPlayerCallback: the stages of a video ad.
package com.adsame.main;

public interface AdMediaPlayerCallback {
    void onStart();

    void onResume();

    void onPrepared();

    void onPause();

    void onLoadFail();

    void onCompletion();
}
