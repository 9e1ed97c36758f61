/*
 * Binds a list of albums to list rows. Each row is inflated from sc_row only when no recycled row
 * is given, then filled with the album's middle-size cover (loaded through Universal Image
 * Loader), its title and its intro, and the row's button is hidden. A null list counts as empty in
 * getCount. getItem and getView index the list directly, so they rely on the list view asking only
 * for positions below that count.
 */
package com.ximalaya.ting.android.opensdk.test.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvaren.utils.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velteto.R;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.List;

/**
 * The albums of one discovery category: cover, title and intro per row.
 */
public class RecommendAlbumsAdapter extends BaseAdapter {
    /**
     * Held as given, not copied; null is allowed and reads as an empty list.
     */
    private final List<Album> list;
    private final Context context;

    public RecommendAlbumsAdapter(List<Album> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when the list's order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView keeps its child views; every field below is set again so that
        // nothing from the row's earlier album stays.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sc_row, parent, false);
        }
        Album album = list.get(position);
        ImageLoader.getInstance().displayImage(album.getCoverUrlMiddle(), (ImageView) ViewHolder.get(convertView, R.id.sc_row_img));
        ((TextView) ViewHolder.get(convertView, R.id.sc_row_title)).setText(album.getAlbumTitle());
        ((TextView) ViewHolder.get(convertView, R.id.sc_row_sub)).setText(album.getAlbumIntro());
        // Set to GONE on every bind because recycled rows come from the same shared layout, which
        // has a button this list does not use.
        ViewHolder.get(convertView, R.id.sc_row_btn).setVisibility(View.GONE);
        return convertView;
    }
}
