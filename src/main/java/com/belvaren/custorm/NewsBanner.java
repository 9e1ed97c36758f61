/*
 * Builds a banner view in code: a pager of pictures under a one-line title bar, inside a frame
 * whose height is 9/16 of the screen width. reFreshFlashData copies the items into the list that
 * both the inner Pages adapter and showTitle read, then rebuilds the pages and shows or hides the
 * frame. Page changes update the title through the pager listener. The frame starts hidden, so a
 * banner without data takes no space.
 */
package com.belvaren.custorm;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvaren.modle.NewsPageListBean;
import com.belvaren.ui.activity.HtmlActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture banner above a channel list: one page per flash item (picture, title, "n/m"),
 * a tap opens the item like a list row. Each call of Instance makes a new banner, because every
 * list adds its own header view.
 */
public class NewsBanner {
    private final Activity activity;
    private final FrameLayout root;
    private final TopPicViewPager pager;
    private final TextView title;
    private final List<NewsPageListBean> items = new ArrayList<>();

    private NewsBanner(Activity activity) {
        this.activity = activity;
        root = new FrameLayout(activity);
        // This is integer math: a screen 1080 pixels wide gives 1080 * 9 / 16 = 607 pixels.
        int h = activity.getResources().getDisplayMetrics().widthPixels * 9 / 16;
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
        pager = new TopPicViewPager(activity);
        root.addView(pager, new FrameLayout.LayoutParams(-1, -1));
        title = new TextView(activity);
        title.setTextColor(Color.WHITE);
        title.setBackgroundColor(0x88000000);
        title.setPadding(16, 8, 16, 8);
        title.setSingleLine(true);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the pager fills the frame and the title
        // spans its width at the bottom, over the picture.
        root.addView(title, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        pager.setAdapter(new Pages());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
        root.setVisibility(View.GONE);
    }

    public static NewsBanner Instance(Activity activity) {
        return new NewsBanner(activity);
    }

    public View getView() {
        return root;
    }

    /**
     * Replaces the banner's items; null or an empty list hides the banner.
     */
    public void reFreshFlashData(List<NewsPageListBean> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // The adapter is told before the page is set. Since Pages returns POSITION_NONE, every old
        // page is dropped and rebuilt from the new items.
        pager.getAdapter().notifyDataSetChanged();
        root.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
        if (!items.isEmpty()) {
            pager.setCurrentItem(0, false);
            // The title is set directly because ViewPager does not call onPageSelected when it is
            // already on page 0.
            showTitle(0);
        }
    }

    private void showTitle(int position) {
        if (position < items.size()) {
            // For the second of five items the bar reads "2/5  " followed by that item's title.
            title.setText((position + 1) + "/" + items.size() + "  " + items.get(position).getTitle());
        }
    }

    private class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final NewsPageListBean item = items.get(position);
            ImageView iv = new ImageView(activity);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Only the first picture is shown; an item without pictures gets a blank page that
            // still opens on tap.
            if (item.getImgs() != null && item.getImgs().length > 0) {
                ImageLoader.getInstance().displayImage(item.getImgs()[0], iv);
            }
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HtmlActivity.openNews(activity, item, null);
                }
            });
            container.addView(iv);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
