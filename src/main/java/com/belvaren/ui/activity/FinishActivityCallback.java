/*
 * Finishes the given MainActivity when HandlerTip runs this callback after its delay.
 */
package com.belvaren.ui.activity;

import com.belvaren.ui.video.utils.HandlerTip;

class FinishActivityCallback implements HandlerTip.HandlerCallback {
    final MainActivity activity;

    FinishActivityCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void postDelayed() {
        activity.finish();
    }
}
