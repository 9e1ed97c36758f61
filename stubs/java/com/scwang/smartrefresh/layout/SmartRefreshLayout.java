// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): pulling its content down at the top refreshes,
// pulling it up at the bottom loads more; a header/footer shows until the app calls finish.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private View header, footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    public boolean refreshing, loading, noMoreData, overScrollBounce = true;
    private float downY;
    private final int slop;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRefreshHeader(View header) {
        this.header = replace(this.header, header, Gravity.TOP);
    }

    public void setRefreshFooter(View footer) {
        this.footer = replace(this.footer, footer, Gravity.BOTTOM);
    }

    private View replace(View old, View v, int gravity) {
        if (old != null) removeView(old);
        v.setVisibility(GONE);
        addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity | Gravity.CENTER_HORIZONTAL));
        return v;
    }

    public void setOnRefreshListener(OnRefreshListener l) {
        refreshListener = l;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener l) {
        loadMoreListener = l;
    }

    public void setEnableOverScrollBounce(boolean enable) {
        overScrollBounce = enable;
    }

    public void autoRefresh() {
        if (refreshing) return;
        refreshing = true;
        noMoreData = false;
        show(header, true);
        if (refreshListener != null) refreshListener.onRefresh(this);
    }

    private void loadMore() {
        if (loading || noMoreData || refreshing || loadMoreListener == null) return;
        loading = true;
        show(footer, true);
        loadMoreListener.onLoadMore(this);
    }

    public void finishRefresh() {
        finishRefresh(0);
    }

    /**
     * The success flag is ignored, so a failed refresh ends like a successful one; the library can
     * show a failure state in its header.
     */
    public void finishRefresh(boolean success) {
        finishRefresh(0);
    }

    public void finishRefresh(int delay) {
        postDelayed(new Runnable() {
            public void run() {
                refreshing = false;
                show(header, false);
            }
        }, delay);
    }

    public void finishLoadMore() {
        finishLoadMore(0);
    }

    /**
     * The success flag is ignored here as well, unlike the library.
     */
    public void finishLoadMore(boolean success) {
        finishLoadMore(0);
    }

    public void finishLoadMore(int delay) {
        if (footer instanceof ClassicsFooter) delay += ((ClassicsFooter) footer).finishDuration;
        postDelayed(new Runnable() {
            public void run() {
                loading = false;
                show(footer, false);
            }
        }, delay);
    }

    public void finishLoadMoreWithNoMoreData() {
        noMoreData = true;
        finishLoadMore(0);
    }

    private static void show(View v, boolean shown) {
        if (v != null) v.setVisibility(shown ? VISIBLE : GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content == null) return false;
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) downY = e.getY();
        if (e.getActionMasked() != MotionEvent.ACTION_MOVE) return false;
        float dy = e.getY() - downY;
        if (dy < -slop && !content.canScrollVertically(1)) loadMore();
        return dy > slop && !content.canScrollVertically(-1) && !refreshing;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The header does not follow the finger: a refresh starts only on release after a pull of
        // more than three touch slops, while the library drags the header and judges the pull by
        // its height.
        if (e.getActionMasked() == MotionEvent.ACTION_UP && e.getY() - downY > 3 * slop) autoRefresh();
        return true;
    }
}
