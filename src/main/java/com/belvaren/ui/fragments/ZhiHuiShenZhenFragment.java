/*
 * Builds a three-page pager in the child fragment manager and labels it with the shared tab row
 * from NewsFragment. Pages and labels are listed in the same order, so label i opens page i.
 */
package com.belvaren.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belvaren.adapter.NewsFragmentPagerAdapter;
import com.velteto.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The 政务 tab: the government-service hall (FTZhengWuFragment), the district portal
 * (LuohuZhengwuFragment) and the media group (MeiTiQunFragment) as pages under a tab row.
 */
public class ZhiHuiShenZhenFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sc_pager, container, false);
        ViewPager pager = (ViewPager) view.findViewById(R.id.sc_pager);
        NewsFragmentPagerAdapter adapter = new NewsFragmentPagerAdapter(fm);
        pager.setAdapter(adapter);
        List<Fragment> pages = new ArrayList<>();
        pages.add(new FTZhengWuFragment());
        pages.add(new LuohuZhengwuFragment());
        pages.add(new MeiTiQunFragment());
        adapter.setFragments(pages);
        // Unlike the news tab, no listener here calls init() on the pages; only the highlight
        // listener that tabs() adds is attached.
        NewsFragment.tabs((LinearLayout) view.findViewById(R.id.sc_tabs), pager, Arrays.asList("办事大厅", "家园网", "媒体群"));
        return view;
    }
}
