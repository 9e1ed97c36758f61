package com.belvaren.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Keeps a ListView that sits inside a ScrollView as tall as all its rows whenever its adapter
 * data changes, so the whole list shows and the ScrollView does the scrolling.
 */
public class ListDataSetObserver extends DataSetObserver {
    private final ListView listView;

    public ListDataSetObserver(ListView listView) {
        this.listView = listView;
    }

    @Override
    public void onChanged() {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int width = View.MeasureSpec.makeMeasureSpec(Math.max(listView.getWidth(), 0),
                listView.getWidth() > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, listView);
            row.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += row.getMeasuredHeight();
        }
        ViewGroup.LayoutParams lp = listView.getLayoutParams();
        if (lp != null) {
            lp.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
            listView.setLayoutParams(lp);
        }
    }

    @Override
    public void onInvalidated() {
        onChanged();
    }
}
