/*
 * Shows the stored start-up ad and counts it down on a Handler, one tick per second, while the
 * skip label shows the seconds left. The skip label, the link tap and the last tick all end in
 * end(). end() stops the countdown and calls loadMainUI at most once, using the finished flag.
 */
package com.belvaren.ui.fragments.welcome;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.ui.activity.WelcomeActivity;
import com.belvaren.utils.SPUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velteto.R;

/**
 * The start-up ad: the welcome picture ("pic" of the stored welcome data) with a "跳过 n"
 * countdown of "time" seconds (3 when absent). When the countdown ends, on skip, or on a tap of
 * a picture that has a link ("url", opened in the browser), it tells WelcomeActivity once
 * (loadMainUI). Without a picture it tells it at once.
 */
public class AdFlashFragment extends Fragment {
    /**
     * Bound to the looper of the thread that creates the fragment; it carries both the countdown
     * tick and the deferred end.
     */
    private final Handler handler = new Handler();
    /**
     * Set by end(); it keeps loadMainUI to one call and makes later link taps do nothing.
     */
    private boolean finished;
    private int left;
    private TextView skip;

    /**
     * Reposts itself each second until left reaches zero.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Decrements before the test, so left = 3 shows 2, then 1, and calls end() on the
            // third tick, three seconds after start.
            if (--left <= 0) {
                end();
            } else {
                skip.setText("跳过 " + left);
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sc_ad, container, false);
        ImageView img = (ImageView) view.findViewById(R.id.sc_ad_img);
        skip = (TextView) view.findViewById(R.id.sc_ad_skip);
        JSONObject welcome = SPUtil.getInstance().getWelcome();
        final String pic = welcome == null ? null : welcome.getString("pic");
        final String url = welcome == null ? null : welcome.getString("url");
        if (TextUtils.isEmpty(pic)) {
            skip.setVisibility(View.GONE);
            // Defers end() to a later turn of the message loop, so the activity is told only after
            // this view has been returned.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    end();
                }
            });
            return view;
        }
        ImageLoader.getInstance().displayImage(pic, img);
        // getIntValue gives 0 for a missing "time", so a missing, zero or negative value falls
        // back to 3 seconds.
        left = welcome.getIntValue("time") > 0 ? welcome.getIntValue("time") : 3;
        skip.setText("跳过 " + left);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                end();
            }
        });
        if (!TextUtils.isEmpty(url)) {
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After end() has run, a tap no longer opens the link.
                    if (!finished) {
                        ((WelcomeActivity) getActivity()).jump(url);
                        end();
                    }
                }
            });
        }
        // The first tick comes one second after the view is created, matching the initial label.
        handler.postDelayed(tick, 1000);
        return view;
    }

    private void end() {
        // Stops the countdown whichever way end() was reached: skip, link tap or last tick.
        handler.removeCallbacks(tick);
        // With no activity attached nothing is called and finished stays false.
        if (!finished && getActivity() != null) {
            finished = true;
            ((WelcomeActivity) getActivity()).loadMainUI();
        }
    }

    @Override
    public void onDestroyView() {
        // A pending tick would otherwise call setText on the skip label after its view is
        // destroyed.
        handler.removeCallbacks(tick);
        super.onDestroyView();
    }
}
