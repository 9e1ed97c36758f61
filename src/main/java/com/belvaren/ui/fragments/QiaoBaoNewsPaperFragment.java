package com.belvaren.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velteto.R;

/**
 * The 报纸 page of the broadcast pager: the digital newspaper (NewsPaperFragment) as one of
 * its pages.
 */
public class QiaoBaoNewsPaperFragment extends NewsBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(activity);
        frame.setId(R.id.sc_frame);
        if (fm.findFragmentById(R.id.sc_frame) == null) {
            fm.beginTransaction().add(R.id.sc_frame, new NewsPaperFragment()).commit();
        }
        return frame;
    }
}
