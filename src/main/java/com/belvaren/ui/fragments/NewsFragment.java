/*
 * Builds the news tab's pager. channels() reads the channels from the local database, and each
 * becomes a page and a tab label in the same order. tabs() wires the label row to the pager and is
 * also used by the 政务 tab. Selecting a page calls that page's init() and tells the adapter which
 * position is now selected.
 */
package com.belvaren.ui.fragments;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvaren.adapter.NewsFragmentPagerAdapter;
import com.belvaren.modle.NewsChannelBean;
import com.belvaren.utils.DBHelper;
import com.velteto.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The 新闻 tab: one page per chosen channel (the channels stored at start-up; all of the
 * server's list when none is chosen yet), each a NewsItemRecycleViewFragment, under a row of
 * channel names. The first page loads at once, the others when first shown.
 */
public class NewsFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sc_pager, container, false);
        final ViewPager pager = (ViewPager) view.findViewById(R.id.sc_pager);
        // The child fragment manager set in BaseFragment is used, so the pages are nested in this
        // fragment rather than added to the activity.
        final NewsFragmentPagerAdapter adapter = new NewsFragmentPagerAdapter(fm);
        pager.setAdapter(adapter);
        List<NewsChannelBean> channels = channels();
        final List<NewsItemRecycleViewFragment> pages = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // Pages and titles are filled in the same loop, so index i in each list, and later in the
        // tab row, refers to the same channel.
        for (int i = 0; i < channels.size(); i++) {
            NewsItemRecycleViewFragment page = NewsItemRecycleViewFragment.newInstance(i, channels.get(i));
            pages.add(page);
            titles.add(channels.get(i).getCnname());
        }
        adapter.setFragments(pages);
        tabs((LinearLayout) view.findViewById(R.id.sc_tabs), pager, titles);
        // This listener is added after tabs() has added its highlight listener, and both run on
        // each selection; init() is called on every selection of a position, not only the first.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pages.get(position).init();
                adapter.setSelectedPosition(position);
            }
        });
        return view;
    }

    private List<NewsChannelBean> channels() {
        List<NewsChannelBean> list = read("SELECT tid, cnname FROM channel_choice");
        // The toplist rows of the channel table are used only when channel_choice has no rows at
        // all; a single chosen row is enough to use the choice table.
        return list.isEmpty() ? read("SELECT tid, cnname FROM channel WHERE listname = 'toplist'") : list;
    }

    private List<NewsChannelBean> read(String sql) {
        List<NewsChannelBean> list = new ArrayList<>();
        // Column 0 is read as tid and column 1 as cnname, so every SELECT passed here must list
        // those two columns in that order.
        Cursor c = DBHelper.getInstance(activity).getReadableDatabase().rawQuery(sql, null);
        try {
            while (c.moveToNext()) {
                NewsChannelBean bean = new NewsChannelBean();
                bean.setTid(c.getString(0));
                bean.setCnname(c.getString(1));
                list.add(bean);
            }
        } finally {
            // The finally block closes the cursor even if reading a row throws.
            c.close();
        }
        return list;
    }

    /**
     * Fills a row of tab labels for the pager: a tap shows that page, the label of the page
     * shown is highlighted.
     */
    static void tabs(final LinearLayout row, final ViewPager pager, List<String> titles) {
        // Clearing first keeps labels from being added twice, and it makes each label's child
        // index equal its page index, which the highlight loop relies on.
        row.removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            TextView tab = new TextView(row.getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(28, 0, 28, 0);
            // A final copy of i is captured so that each label jumps to its own page.
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(index);
                }
            });
            row.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        ViewPager.SimpleOnPageChangeListener mark = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < row.getChildCount(); i++) {
                    ((TextView) row.getChildAt(i)).setTextColor(i == position ? 0xFF0094FF : Color.DKGRAY);
                }
            }
        };
        pager.addOnPageChangeListener(mark);
        // Called once by hand so that the current item's label is coloured before any page change;
        // for a fresh pager that is position 0.
        mark.onPageSelected(pager.getCurrentItem());
    }
}
