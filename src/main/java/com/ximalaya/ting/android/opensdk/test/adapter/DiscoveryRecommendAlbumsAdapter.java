/*
 * Each row of this RecyclerView shows one recommendation category: a title plus a nested ListView
 * of that category's albums. Binding builds a fresh RecommendAlbumsAdapter for the row. It also
 * writes the category name into every album of that category. Tapping an album starts
 * AlbumActivity, with extras read from the tapped album. The list passed to the constructor is
 * kept by reference, and the album objects in it are changed during binding.
 */
package com.ximalaya.ting.android.opensdk.test.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velteto.R;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.DiscoveryRecommendAlbums;
import com.ximalaya.ting.android.opensdk.test.activity.AlbumActivity;
import com.ximalaya.ting.android.opensdk.test.util.ToolUtil;

import java.util.List;

public class DiscoveryRecommendAlbumsAdapter extends RecyclerView.Adapter<DiscoveryRecommendAlbumsAdapter.MyViewHolder> {
    private List<DiscoveryRecommendAlbums> list;
    private Context context;

    public DiscoveryRecommendAlbumsAdapter(List<DiscoveryRecommendAlbums> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.discovery_fragment_list, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final String categoryName = list.get(position).getCategoryName();
        holder.categoryTitle.setText(categoryName);

        // A new inner adapter is built on each bind, so a recycled row never keeps the albums of
        // the category it showed before.
        final RecommendAlbumsAdapter adapter = new RecommendAlbumsAdapter(list.get(position).getAlbumList(), context);
        holder.albumListView.setAdapter(adapter);
        // The category name is stored in each album's speakerIntro field. The click handler reads
        // it back from there and sends it as the "CategoryName" extra. This changes the album
        // objects in the shared list, not copies.
        for (int i = 0; i < list.get(position).getAlbumList().size(); i++) {
                list.get(position).getAlbumList().get(i).setSpeakerIntro(categoryName);
        }

        holder.albumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent();
                intent.putExtra("CategoryName", ((Album) adapter.getItem(position)).getSpeakerIntro());
                intent.setClass(context, AlbumActivity.class);
                // TimeLength is the duration of the album's last uploaded track, cast to int and
                // formatted by ToolUtil.formatTimeDiy.
                intent.putExtra("TimeLength", ToolUtil.formatTimeDiy((int) ((Album) adapter.getItem(position)).getLastUptrack().getDuration()));
                intent.putExtra("AlbumIntro", ((Album) adapter.getItem(position)).getAlbumIntro());
                intent.putExtra("AlbumTitle", ((Album) adapter.getItem(position)).getAlbumTitle());
                intent.putExtra("CoverUrlMiddle", ((Album) adapter.getItem(position)).getCoverUrlMiddle());
                intent.putExtra("AlbumId", ((Album) adapter.getItem(position)).getId());
                System.out.println("first Album Id =" + ((Album) adapter.getItem(position)).getId());
                System.out.println("first Album =" + ((Album) adapter.getItem(position)).getAlbumTitle());

                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The title view and the nested list are looked up once, when the holder is created, and then
     * reused on every bind.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView categoryTitle;
        ListView albumListView;
        public MyViewHolder(View itemView) {
            super(itemView);
            categoryTitle = (TextView) itemView.findViewById(R.id.zhsztv1);
            albumListView = (ListView) itemView.findViewById(R.id.csfwgv);
        }
    }
}
