/*
 * Tabbed page that fills a ViewPager with content fragments and binds a scrollable XTabLayout to
 * it. Four pages are channel fragments, each built from a NewsChannelBean carrying only a tid, and
 * the last is a DiscoveryFragment. The adapter uses the inherited fm fragment manager. On creation
 * it also sets MainActivity's ftzwStatus to false, so the fragment must be hosted by MainActivity.
 */
package com.belvaren.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidkun.xtablayout.XTabLayout;
import com.velteto.R;
import com.belvaren.adapter.ZbFramePagerAdapter;
import com.belvaren.littlevideo.VideoDiyItemFragment;
import com.belvaren.modle.NewsChannelBean;
import com.belvaren.ui.activity.MainActivity;
import com.belvaren.videopart.LiveListFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ximalaya.ting.android.opensdk.test.fragment.DiscoveryFragment;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class ShitingFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    @ViewInject(R.id.news_shiting_pager)
    private ViewPager pager;
    private ZbFramePagerAdapter adater;
    @ViewInject(R.id.shiting_tablayout)
    private XTabLayout mTabTl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_shiting, container, false);
        ViewUtils.inject(this, view);
        // Only fragments added to this list become pages, in add order: tids 426, 500, 488, 489,
        // then DiscoveryFragment, five in all.
        ArrayList<Fragment> list = new ArrayList<>();
        NewsChannelBean bean1 = new NewsChannelBean();
        bean1.setTid("469");
        NewsItemRecycleViewFragment.newInstance(0, bean1);

        NewsChannelBean bean2 = new NewsChannelBean();
        bean2.setTid("426");
        list.add(NewsItemRecycleViewFragment.newInstance(0, bean2));

        NewsChannelBean bean3 = new NewsChannelBean();
        bean3.setTid("471");
        NewsItemFragment.newInstance(0, bean3);

        NewsChannelBean bean5 = new NewsChannelBean();
        bean5.setTid("500");
        list.add(NewsItemRecycleViewFragment.newInstance(0, bean5));

        NewsChannelBean bean4 = new NewsChannelBean();
        bean4.setTid("488");
        list.add(VideoDiyItemFragment.newInstance(0, bean4));

        LiveListFragment.newInstance(0);

        NewsChannelBean bean6 = new NewsChannelBean();
        bean6.setTid("489");
        list.add(NewsItemRecycleViewFragment.newInstance(0, bean6));

        DiscoveryFragment readFragment = new DiscoveryFragment();
        list.add(readFragment);

        // fm and activity are inherited from BaseFragment.
        adater = new ZbFramePagerAdapter(fm, list);

        pager.setAdapter(adater);
        mTabTl.setTabMode(XTabLayout.MODE_SCROLLABLE);
        // The first color is for unselected tab text and the second for the selected tab, which
        // also matches the indicator color.
        mTabTl.setTabTextColors(ContextCompat.getColor(activity, R.color.color_333333),
                ContextCompat.getColor(activity, R.color.color_0094FF));
        mTabTl.setSelectedTabIndicatorColor(ContextCompat.getColor(activity, R.color.color_0094FF));

        // Must follow setAdapter so the tabs are built from the adapter's pages and stay in sync
        // with swipes.
        mTabTl.setupWithViewPager(pager);

        // The cast throws ClassCastException if the host activity is not MainActivity.
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.ftzwStatus.setStatus(false);

        return view;
    }


}
