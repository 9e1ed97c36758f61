/*
 * Loads an album's pictures once, in onCreate, into the photos array. That array is the shared
 * state behind both the ViewPager's adapter and the caption. Until the answer comes the pager has
 * no pages. The answer's data is then appended, the adapter is told to recount, and the caption is
 * set for the first picture; each page change rewrites it after that.
 */
package com.belvaren.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvaren.modle.NewsBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velteto.R;

/**
 * A photo album (rtype 2): the album's pictures (News/getAlbum by nid) one per page, with
 * "n/m" and each picture's caption. Extras "newbean" (NewsBean) and "did".
 */
public class NewsAlbumActivity extends ScreenActivity {
    /**
     * Stays empty if the answer has no data array or the request fails, leaving a black screen
     * with no caption.
     */
    private final JSONArray photos = new JSONArray();
    private TextView caption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final NewsBean nb = (NewsBean) getIntent().getSerializableExtra("newbean");
        // Without the bean the title is blank and the album is requested with nid "".
        setScreen(R.layout.sc_frame, nb == null ? "" : nb.getTitle());
        FrameLayout frame = (FrameLayout) findViewById(R.id.sc_frame);
        frame.setBackgroundColor(Color.BLACK);
        final ViewPager pager = new ViewPager(this);
        frame.addView(pager);
        caption = new TextView(this);
        caption.setTextColor(Color.WHITE);
        caption.setPadding(24, 16, 24, 24);
        // Added after the pager so it draws over the pictures, pinned to the bottom.
        frame.addView(caption, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        pager.setAdapter(new Photos());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCaption(position);
            }
        });
        ScreenApi.post("News/getAlbum", new ScreenApi.Ok() {
            @Override
            public void ok(JSONObject obj) {
                JSONArray data = obj.getJSONArray("data");
                if (data != null) {
                    photos.addAll(data);
                }
                // Needed because getCount changes from 0; the pager does not pick up the new size
                // by itself.
                pager.getAdapter().notifyDataSetChanged();
                // onPageSelected does not fire for the page shown first, so the first caption is
                // set here.
                showCaption(0);
            }
        }, "nid", nb == null ? "" : nb.getNid(), "did", getIntent().getStringExtra("did"));
    }

    private void showCaption(int position) {
        // Guards the empty album, where nothing is written. For example, position 2 of 5 pictures
        // with desc "Harbor" gives "3/5  Harbor", and a missing desc leaves just "3/5  ".
        if (position < photos.size()) {
            String desc = photos.getJSONObject(position).getString("desc");
            caption.setText((position + 1) + "/" + photos.size() + "  " + (desc == null ? "" : desc));
        }
    }

    private class Photos extends PagerAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView iv = new ImageView(NewsAlbumActivity.this);
            // The image loads asynchronously from the row's "pic" URL into the new view.
            ImageLoader.getInstance().displayImage(photos.getJSONObject(position).getString("pic"), iv);
            container.addView(iv);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view lets pages the pager drops be released.
            container.removeView((View) object);
        }
    }
}
