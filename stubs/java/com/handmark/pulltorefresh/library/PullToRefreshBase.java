// Stand-in for PullToRefresh's PullToRefreshBase (com.handmark.pulltorefresh): wraps a scrolling view; pulling it
// past its start (or end) shows a label line and, once released far enough, calls the refresh listener.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    public enum Mode { DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T view;
    private final Label header, footer;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> listener;
    private OnRefreshListener2<T> listener2;
    private boolean refreshing, fromStart;
    private float downY;
    private final int slop;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new Label(context, "下拉刷新", "放开以刷新", "正在载入...");
        footer = new Label(context, "上拉加载更多", "放开以刷新", "正在载入...");
        view = createRefreshableView(context);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context);

    public T getRefreshableView() {
        return view;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /** The labels of the header (start) or else the footer. */
    public ILoadingLayout getLoadingLayoutProxy(boolean start, boolean end) {
        // Returns only one side: (true, true) gives just the header and (false, false) gives the
        // footer, whereas the library's proxy reaches each side whose flag is set.
        return start ? header : footer;
    }

    public void setOnRefreshListener(OnRefreshListener<T> l) {
        listener = l;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> l) {
        listener2 = l;
    }

    /** Starts a refresh from the start, as a pull would; the listener is called. */
    public void setRefreshing(boolean doScroll) {
        // doScroll is ignored here; the library scrolls the header into view when it is true.
        if (!refreshing) refresh(true);
    }

    public void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    private void refresh(boolean start) {
        refreshing = true;
        fromStart = start;
        Label l = start ? header : footer;
        l.setText(l.refreshing);
        l.setVisibility(VISIBLE);
        // OnRefreshListener2 wins when both are set; in the library, setting either listener
        // clears the other.
        if (listener2 != null) {
            if (start) listener2.onPullDownToRefresh(this);
            else listener2.onPullUpToRefresh(this);
        } else if (listener != null) listener.onRefresh(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) downY = e.getY();
        if (refreshing || e.getActionMasked() != MotionEvent.ACTION_MOVE) return false;
        float dy = e.getY() - downY;
        fromStart = dy > 0;
        boolean start = mode == Mode.PULL_FROM_START || mode == Mode.BOTH;
        boolean end = mode == Mode.PULL_FROM_END || mode == Mode.BOTH;
        return dy > slop && start && !view.canScrollVertically(-1) || dy < -slop && end && !view.canScrollVertically(1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        Label l = fromStart ? header : footer;
        // A pull counts as far enough at four touch slops of finger travel; the library instead
        // compares the pull, slowed by friction, with the header's height.
        boolean far = Math.abs(e.getY() - downY) > 4 * slop;
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            l.setText(far ? l.release : l.pull);
            l.setVisibility(VISIBLE);
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP || e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            if (far && e.getActionMasked() == MotionEvent.ACTION_UP) refresh(fromStart);
            else l.setVisibility(GONE);
        }
        return true;
    }

    private static class Label extends TextView implements ILoadingLayout {
        CharSequence pull, release, refreshing;

        Label(Context context, CharSequence pull, CharSequence release, CharSequence refreshing) {
            super(context);
            this.pull = pull;
            this.release = release;
            this.refreshing = refreshing;
            setGravity(Gravity.CENTER);
            setPadding(0, 24, 0, 24);
            setVisibility(GONE);
        }

        public void setPullLabel(CharSequence label) {
            pull = label;
        }

        public void setRefreshingLabel(CharSequence label) {
            refreshing = label;
        }

        public void setReleaseLabel(CharSequence label) {
            release = label;
        }
    }
}
