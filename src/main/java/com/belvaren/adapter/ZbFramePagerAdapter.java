/*
 * Serves a given list of fragments as pager pages, with tab titles taken by position from a fixed
 * array.
 */
package com.belvaren.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the 视听 tab, in the order ShitingFragment adds them, with their tab titles.
 */
public class ZbFramePagerAdapter extends FragmentPagerAdapter {
    private static final String[] TITLES = {"推荐", "热点", "随手拍", "现场", "听书"};
    private final ArrayList<Fragment> fragments;

    public ZbFramePagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        // The caller's list is stored as it is, not copied.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions past the five titles get an empty title rather than an index error.
        return position < TITLES.length ? TITLES[position] : "";
    }
}
