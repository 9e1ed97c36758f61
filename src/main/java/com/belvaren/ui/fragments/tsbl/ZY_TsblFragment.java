/*
 * Fills a list from a single request made when the view is built. The reply's data is parsed into
 * beans and appended to the adapter, and the empty view is shown only if the adapter then has no
 * rows.
 */
package com.belvaren.ui.fragments.tsbl;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.adapter.ZY_TsblAdapter;
import com.belvaren.modle.ZY_TsblBean;
import com.belvaren.ui.activity.ScreenApi;
import com.belvaren.ui.fragments.BaseFragment;
import com.belvaren.utils.FjsonUtil;
import com.velteto.R;

/**
 * 投诉爆料: the complaints and tips this user sent (Tsbl/getMyList), with their review state.
 */
public class ZY_TsblFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.sc_list, container, false);
        view.findViewById(R.id.sc_title_bar).setVisibility(View.GONE);
        final ZY_TsblAdapter adapter = new ZY_TsblAdapter(activity);
        ((ListView) view.findViewById(R.id.sc_list)).setAdapter(adapter);
        ScreenApi.post("Tsbl/getMyList", new ScreenApi.Ok() {
            @Override
            public void ok(JSONObject obj) {
                // The data field is read as a JSON string and parsed into ZY_TsblBean items before
                // they reach the adapter.
                adapter.appendData(FjsonUtil.parseArray(obj.getString("data"), ZY_TsblBean.class), true);
                adapter.notifyDataSetChanged();
                // Checked after the append, so a reply with an empty array shows the empty view
                // and a filled one hides it.
                view.findViewById(R.id.sc_empty).setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
        return view;
    }
}
