package com.belvaren.custorm;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The banner pager at the top of a news list: while the finger is on it, its parents (the
 * channel pager, the list) do not take the swipe away.
 */
public class TopPicViewPager extends ViewPager {

    public TopPicViewPager(Context context) {
        super(context);
    }

    public TopPicViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        return super.dispatchTouchEvent(ev);
    }
}
