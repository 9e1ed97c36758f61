/*
 * Lists the channel beans passed in the arguments by name. A tapped channel becomes a NewsBean
 * carrying its tid and name, which is handed to the channel detail screen as the bean extra.
 */
package com.belvaren.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belvaren.modle.NewsBean;
import com.belvaren.modle.ZY_ZWChannelBean;
import com.belvaren.ui.activity.PindaoDetailActivity;

import java.util.ArrayList;

/**
 * The topic's channels (argument "channel"); a tap opens that channel's news list.
 */
public class ZY_ZWChannelFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ArrayList<ZY_ZWChannelBean> list = getArguments().getParcelableArrayList("channel");
        // A missing list becomes an empty one, so the view shows no rows instead of failing in the
        // loop or in the click handler.
        final ArrayList<ZY_ZWChannelBean> channels = list == null ? new ArrayList<ZY_ZWChannelBean>() : list;
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
        // Names are added in list order, so the clicked position indexes the same bean in
        // channels.
        for (ZY_ZWChannelBean c : channels) {
            adapter.add(c.getCnname());
        }
        ListView lv = new ListView(activity);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NewsBean nb = new NewsBean();
                nb.setTid(channels.get(position).getTid());
                nb.setTidname(channels.get(position).getCnname());
                // Only tid and tidname are set on the bean; the detail screen receives it as a
                // Serializable or Parcelable extra under "bean".
                startActivity(new Intent(activity, PindaoDetailActivity.class).putExtra("bean", nb));
            }
        });
        return lv;
    }
}
