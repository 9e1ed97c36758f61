// Stand-in for the adsame ad SDK's AdsameBannerAd: a banner view that fetches no ad; keeps its ad id, size,
// listener and callback, and whether it was released.
package com.adsame.main;

import android.content.Context;
import android.widget.FrameLayout;

public class AdsameBannerAd extends FrameLayout {
    public final String adId;
    public final int adWidth, adHeight;
    public AdListener listener;
    public AdMediaPlayerCallback mediaPlayerCallback;
    public boolean released;
    private final AdsameVideoController videoController = new AdsameVideoController();

    public AdsameBannerAd(Context context, String adId, int width, int height) {
        super(context);
        this.adId = adId;
        adWidth = width;
        adHeight = height;
    }

    public void setAdListener(AdListener l) {
        listener = l;
    }

    public void setAdMediaPlayerCallback(AdMediaPlayerCallback c) {
        mediaPlayerCallback = c;
    }

    public AdsameVideoController getAdsameVideoController() {
        return videoController;
    }

    public void release() {
        released = true;
    }
}
