/*
 * Feeds every touch event to a GestureDetector before passing it on to the children. The
 * detector's double-tap callback adds a short-lived heart child and then notifies the listener,
 * which may be unset.
 */
package com.belvaren.videopart.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velteto.R;

/**
 * Double-tap area: each double tap shows a heart that rises and fades where the finger was, and
 * calls listener.doclick(). Touches still reach the views inside it.
 */
public class Love extends RelativeLayout {
    public interface listener {
        void doclick();
    }

    private listener mListener;
    private final GestureDetector detector;

    public Love(Context context) {
        this(context, null);
    }

    public Love(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                showHeart(e.getX(), e.getY());
                if (mListener != null) mListener.doclick();
                return true;
            }
        });
    }

    public void setListener(listener l) {
        mListener = l;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        detector.onTouchEvent(ev);
        super.dispatchTouchEvent(ev);
        // Returning true whatever the children did keeps the rest of each gesture coming here, so
        // the detector sees the second tap of a double tap.
        return true;
    }

    private void showHeart(float x, float y) {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.drawable.video_like);
        // 80 dp in pixels; at density 2 the heart is 160 px square.
        int size = (int) (getResources().getDisplayMetrics().density * 80);
        LayoutParams lp = new LayoutParams(size, size);
        lp.leftMargin = (int) x - size / 2;
        // Centres the heart across the finger and puts its bottom edge on it: a tap at (300, 500)
        // with size 160 gives margins 220 and 340.
        lp.topMargin = (int) y - size;
        addView(heart, lp);
        // Each double tap adds its own view, so quick double taps stack several hearts. Each heart
        // is removed when its 600 ms animation ends.
        heart.animate().scaleX(1.5f).scaleY(1.5f).alpha(0f).translationY(-size).setDuration(600)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        removeView(heart);
                    }
                }).start();
    }
}
