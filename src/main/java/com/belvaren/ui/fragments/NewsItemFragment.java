/*
 * Wraps one channel's list page in a plain frame. newInstance stores the position and the channel
 * as arguments, and onCreateView adds the list page into the frame through the child fragment
 * manager.
 */
package com.belvaren.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belvaren.modle.NewsChannelBean;
import com.velteto.R;

/**
 * A tab that is one news channel on its own (the 视频 tab is channel 303): it holds that
 * channel's NewsItemRecycleViewFragment.
 */
public class NewsItemFragment extends BaseFragment {

    public static NewsItemFragment newInstance(int position, NewsChannelBean bean) {
        NewsItemFragment fragment = new NewsItemFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putSerializable("bean", bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(activity);
        frame.setId(R.id.sc_frame);
        // The add is skipped when the child manager already holds a fragment in that container, as
        // after the view is re-created, so the list page is not stacked twice.
        if (fm.findFragmentById(R.id.sc_frame) == null) {
            fm.beginTransaction().add(R.id.sc_frame, NewsItemRecycleViewFragment.newInstance(
                    getArguments().getInt("position"), (NewsChannelBean) getArguments().getSerializable("bean"))).commit();
        }
        return frame;
    }
}
