// Stand-in for the adsame ad SDK's AdsameVideoController: there is no video ad to set up here.
package com.adsame.main;

public class AdsameVideoController {
    public boolean init() {
        return false;
    }
}
