/*
 * Binds news items into rows and tracks which ones were read. appendData lets one ad item (type
 * "99") in until setAdadded(false) opens the slot again. setReadedId adds an id to the persisted
 * read set loaded at construction and redraws. getMyView greys titles found in that set and picks
 * the left or wide picture slot by leftshow.
 */
package com.belvaren.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvaren.modle.NewsBean;
import com.belvaren.utils.SPUtil;
import com.belvaren.utils.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velteto.R;

import java.util.HashSet;
import java.util.List;

/**
 * News rows of the account, topic and search lists: title, picture on the left (or a wide
 * picture under the title when leftshow is off), source, view count. Read rows turn grey; an ad
 * row (type "99") is marked 广告.
 */
public class NewsItemListViewAdapter extends ListBaseAdapter<NewsBean> {
    private static final String READ_KEY = "readednews";
    private boolean leftshow = true;
    private boolean adadded;
    /**
     * Loaded once per adapter from SPUtil under READ_KEY, and written back whole each time a new
     * id is added.
     */
    private final HashSet<String> readed = SPUtil.getInstance().getReadedMessageSet(READ_KEY);

    public NewsItemListViewAdapter(Activity activity, List<NewsBean> list) {
        super(activity, list);
    }

    public void setLeftshow(boolean leftshow) {
        this.leftshow = leftshow;
    }

    /**
     * Set false before a first page that gets the ad row again; a refresh then keeps only one.
     */
    public void setAdadded(boolean adadded) {
        this.adadded = adadded;
    }

    public void setReadedId(String nid) {
        // HashSet.add returns false for an id already stored, so a repeat read neither writes nor
        // redraws.
        if (nid != null && readed.add(nid)) {
            SPUtil.getInstance().putReadedMessageSet(READ_KEY, readed);
            notifyDataSetChanged();
        }
    }

    @Override
    public void appendData(List<NewsBean> data, boolean isClearOld) {
        if (isClearOld) {
            list.clear();
        }
        if (data == null) {
            return;
        }
        // Example with adadded false: data [news, ad, ad] adds the news and the first ad, sets
        // adadded, and skips the second ad. A later page with another ad skips it too, clearing
        // included, until setAdadded(false).
        for (NewsBean nb : data) {
            if ("99".equals(nb.getType())) {
                if (adadded) {
                    continue;
                }
                adadded = true;
            }
            list.add(nb);
        }
    }

    @Override
    public View getMyView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sc_news_row, parent, false);
        }
        NewsBean nb = list.get(position);
        TextView title = ViewHolder.get(convertView, R.id.newsitem_title);
        TextView info = ViewHolder.get(convertView, R.id.sc_news_info);
        ImageView left = ViewHolder.get(convertView, R.id.sc_news_left);
        ImageView wide = ViewHolder.get(convertView, R.id.sc_news_wide);
        title.setText(nb.getTitle());
        title.setTextColor(readed.contains(nb.getNid()) ? Color.GRAY : Color.BLACK);
        boolean ad = "99".equals(nb.getType());
        // For an ad the info line is only 广告. For news with copyfrom "X" and viewcount "12" it
        // becomes "X  12阅读", and empty fields are left out.
        StringBuilder sb = new StringBuilder(ad ? "广告" : "");
        if (!ad && !TextUtils.isEmpty(nb.getCopyfrom())) {
            sb.append(nb.getCopyfrom()).append("  ");
        }
        if (!ad && !TextUtils.isEmpty(nb.getViewcount())) {
            sb.append(nb.getViewcount()).append("阅读");
        }
        info.setText(sb);
        // Only the first picture is used; a null or empty imgs array hides the picture slot.
        String img = nb.getImgs() != null && nb.getImgs().length > 0 ? nb.getImgs()[0] : null;
        ImageView shown = leftshow ? left : wide;
        (leftshow ? wide : left).setVisibility(View.GONE);
        shown.setVisibility(img == null ? View.GONE : View.VISIBLE);
        if (img != null) {
            ImageLoader.getInstance().displayImage(img, shown);
        }
        return convertView;
    }
}
