/*
 * Shows saved search keywords, one per row, reusing the sc_row layout with only its title visible.
 */
package com.belvaren.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvaren.utils.ViewHolder;
import com.velteto.R;

/**
 * Search history rows: one keyword each.
 */
public class SearchRecordAdapter extends ListBaseAdapter<String> {

    public SearchRecordAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View getMyView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sc_row, parent, false);
        }
        ((TextView) ViewHolder.get(convertView, R.id.sc_row_title)).setText(list.get(position));
        // The layout's picture, description and button are hidden on every bind, because sc_row
        // also holds them for the account rows.
        ViewHolder.get(convertView, R.id.sc_row_img).setVisibility(View.GONE);
        ViewHolder.get(convertView, R.id.sc_row_sub).setVisibility(View.GONE);
        ViewHolder.get(convertView, R.id.sc_row_btn).setVisibility(View.GONE);
        return convertView;
    }
}
