/*
 * Drives the "my …" list screens: subclasses give the action, title and row fields, and this class
 * pages through the API into the rows list that the adapter draws. load runs once in onCreate and
 * then from the scroll listener whenever the last row comes into view. The loading flag lets only
 * one request run at a time, and last stops paging after a short page or a 202/209 answer. Each
 * answer, good or bad, ends in done, which releases the flag and updates the list and the empty
 * text.
 */
package com.belvaren.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvaren.modle.NewsBean;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velteto.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of what the server keeps for this user or device (the "my …" screens): page after
 * page of the action's data[] (15 a page, next page when the end is reached). Each row shows
 * a title and a second line; a tap opens the news item the row belongs to.
 */
public abstract class ServerListActivity extends ScreenActivity {
    /**
     * Holds the raw JSON rows in answer order; only the load callback adds to it, and reload
     * clears it.
     */
    protected final List<JSONObject> rows = new ArrayList<>();
    protected ListView listView;
    private TextView empty;
    /**
     * The next page to ask for, counting from 1; it grows only after a successful answer.
     */
    private int page = 1;
    private boolean loading, last;
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.sc_row, parent, false);
            }
            JSONObject o = rows.get(position);
            ImageView img = ViewHolder.get(convertView, R.id.sc_row_img);
            String pic = o.getString(picKey());
            JSONArray imgs = o.getJSONArray("imgs");
            // Falls back to the first "imgs" entry only when the picKey field is missing. For
            // example, no "pic" and imgs ["a","b"] shows "a".
            if (pic == null && imgs != null && !imgs.isEmpty()) {
                pic = imgs.getString(0);
            }
            // Visibility is set on every bind, so a recycled row never keeps another row's hidden
            // or shown image.
            img.setVisibility(pic == null ? View.GONE : View.VISIBLE);
            ImageLoader.getInstance().displayImage(pic, img);
            ((TextView) ViewHolder.get(convertView, R.id.sc_row_title)).setText(o.getString(titleKey()));
            ((TextView) ViewHolder.get(convertView, R.id.sc_row_sub)).setText(sub(o));
            // The row button in sc_row is never shown by these lists.
            ViewHolder.get(convertView, R.id.sc_row_btn).setVisibility(View.GONE);
            return convertView;
        }
    };

    /** Title of the screen. */
    protected abstract String title();

    /** The API action, e.g. "Collect/myCollect". */
    protected abstract String action();

    protected String titleKey() {
        return "title";
    }

    /** The row picture; news rows without it show their first of "imgs". */
    protected String picKey() {
        return "pic";
    }

    /** Second line of a row: source and time. */
    protected String sub(JSONObject o) {
        String from = o.getString("copyfrom"), time = o.getString("update_time");
        return (from == null ? "" : from + "  ") + (time == null ? "" : time);
    }

    /** Opens the news item of a row. */
    protected void open(JSONObject o) {
        // The row is converted into a NewsBean and routed by its rtype with a null tid, so the
        // bean's own tid is used.
        HtmlActivity.openNews(this, o.toJavaObject(NewsBean.class), null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreen(R.layout.sc_list, title());
        empty = (TextView) findViewById(R.id.sc_empty);
        listView = (ListView) findViewById(R.id.sc_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(rows.get(position));
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // Fires when the last row is on screen. total > 0 keeps an empty list from firing,
                // since the first page is already requested in onCreate. onScroll fires
                // repeatedly, and the guards in load absorb that.
                if (total > 0 && first + visible >= total) {
                    load();
                }
            }
        });
        load();
    }

    /** Starts again from page 1. */
    protected void reload() {
        // last is reset so a list that had reached its end can page again.
        page = 1;
        last = false;
        rows.clear();
        load();
    }

    protected String[] params() {
        return new String[0];
    }

    /** False while the screen lacks what the request needs (a search keyword). */
    protected boolean ready() {
        return true;
    }

    private void load() {
        // Repeated scroll events return here while a page is in flight, after the final page, or
        // before the subclass is ready.
        if (loading || last || !ready()) {
            return;
        }
        loading = true;
        String[] extra = params();
        // The six common entries come first and the subclass pairs follow from index 6. For
        // example, a search with {"keyword","tea"} posts 8 entries: device, Page, PageSize and
        // keyword as name/value pairs.
        String[] all = new String[extra.length + 6];
        System.arraycopy(extra, 0, all, 6, extra.length);
        all[0] = "device";
        all[1] = MyCommonUtil.getMyUUID(this);
        all[2] = "Page";
        all[3] = String.valueOf(page);
        all[4] = "PageSize";
        all[5] = "15";
        ScreenApi.post(action(), new ScreenApi.Ok() {
            @Override
            public void ok(JSONObject obj) {
                JSONArray data = obj.getJSONArray("data");
                int n = data == null ? 0 : data.size();
                for (int i = 0; i < n; i++) {
                    rows.add(data.getJSONObject(i));
                }
                // A page shorter than the page size ends the list: 15 rows leaves paging open,
                // while 7 rows stops it.
                last = n < 15;
                page++;
                done();
            }

            // Any other failing code, including -1 when no answer came, leaves last false, so the
            // next scroll to the end asks for the same page again.
            @Override
            public void fail(int code) {
                // 202: past the last page, 209: nothing at all
                last = code == 202 || code == 209;
                done();
            }
        }, all);
    }

    private void done() {
        loading = false;
        adapter.notifyDataSetChanged();
        // The empty text shows only when no rows are held after an answer, for example when the
        // first page fails.
        empty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
