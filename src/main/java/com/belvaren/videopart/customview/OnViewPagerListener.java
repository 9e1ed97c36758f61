package com.belvaren.videopart.customview;

/**
 * Paging events of a one-page-at-a-time list (MyLayoutManager).
 */
public interface OnViewPagerListener {
    void onInitComplete();

    void onPageRelease(boolean isNext, int position);

    void onPageSelected(int position, boolean isBottom);
}
