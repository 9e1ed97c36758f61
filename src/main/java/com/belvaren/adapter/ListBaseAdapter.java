/*
 * Holds the rows of a list adapter in its own ArrayList and answers BaseAdapter's count, item and
 * id calls from it, so subclasses only build row views in getMyView. Neither the constructor nor
 * appendData calls notifyDataSetChanged, so callers do that after changing the rows.
 */
package com.belvaren.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list adapters: keeps the rows in {@code list} and leaves the row view to
 * getMyView.
 */
public abstract class ListBaseAdapter<T> extends BaseAdapter {
    protected Activity activity;
    protected LayoutInflater inflater;
    protected List<T> list = new ArrayList<>();

    public ListBaseAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * The given rows are copied, so later changes to the caller's list do not reach the adapter; a
     * null list leaves it empty.
     */
    public ListBaseAdapter(Activity activity, List<T> list) {
        this(activity);
        if (list != null) {
            this.list.addAll(list);
        }
    }

    /**
     * Adds rows at the end; isClearOld replaces the current rows instead.
     */
    public void appendData(List<T> data, boolean isClearOld) {
        if (isClearOld) {
            list.clear();
        }
        if (data != null) {
            list.addAll(data);
        }
    }

    public void clear() {
        list.clear();
    }

    /**
     * Returns the live list, not a copy, so changing it changes the rows.
     */
    public List<T> getAdapterData() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it follows the row's place and not its item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getMyView(position, convertView, parent);
    }

    public abstract View getMyView(int position, View convertView, ViewGroup parent);
}
