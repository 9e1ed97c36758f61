/*
 * Lets the caller fix this VideoView's measured size in pixels, replacing the sizing VideoView
 * bases on the video.
 */
package com.belvaren.videopart.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that takes the size given by setMeasure instead of the video's own size.
 */
public class FullWindowVideoView extends VideoView {
    private int width;
    private int height;

    public FullWindowVideoView(Context context) {
        super(context);
    }

    public FullWindowVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMeasure(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both values must be above zero. Zero, as before any setMeasure call, or a negative value
        // falls back to VideoView's own measuring, and a new size applies only at the next measure
        // pass.
        if (width > 0 && height > 0) {
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
