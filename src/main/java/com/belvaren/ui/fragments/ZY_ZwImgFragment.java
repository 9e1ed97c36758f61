/*
 * Shows the picture from the arguments and moves the host on to the channel list, either after a
 * delay or on a tap, whichever comes first. The handler and the runnable are shared, so each path
 * cancels the other.
 */
package com.belvaren.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvaren.ui.activity.ZY_ZWActivity;

/**
 * The topic guide's picture (argument "pic"): shown for three seconds, or until tapped, then
 * the topic's channel list follows.
 */
public class ZY_ZwImgFragment extends BaseFragment {
    private final Handler handler = new Handler();
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // The null check skips the switch if the fragment has already left its activity when
            // the delayed run fires.
            if (getActivity() != null) {
                ((ZY_ZWActivity) getActivity()).toZWChannelFragment();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ImageView iv = new ImageView(activity);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mImageLoader.displayImage(getArguments().getString("pic"), iv);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pending timed run is removed before running now, so the switch is not made
                // twice.
                handler.removeCallbacks(next);
                next.run();
            }
        });
        handler.postDelayed(next, 3000);
        return iv;
    }

    @Override
    public void onDestroyView() {
        // Removing the callback here stops the timer from firing after the view is gone.
        handler.removeCallbacks(next);
        super.onDestroyView();
    }
}
