package com.belvaren.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvaren.modle.DingYueHaoBean;
import com.belvaren.ui.activity.DingYueHaoDetailActivity;
import com.belvaren.utils.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velteto.R;

import java.util.List;

/**
 * The subscription-account strip inside a news list: avatar and nickname per account; a tap
 * opens the account page.
 */
public class HListViewAdapterForSubscribe extends BaseAdapter {
    private final Activity activity;
    private final List list;

    /**
     * @param tid the channel the strip is shown in (the strip looks the same in every channel)
     */
    public HListViewAdapterForSubscribe(Activity activity, List list, String tid) {
        this.activity = activity;
        this.list = list;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.sc_dyh_cell, parent, false);
        }
        final DingYueHaoBean bean = (DingYueHaoBean) list.get(position);
        ImageLoader.getInstance().displayImage(bean.getAvatar_path(), (ImageView) ViewHolder.get(convertView, R.id.sc_cell_img));
        ((TextView) ViewHolder.get(convertView, R.id.sc_cell_name)).setText(bean.getNickname());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, DingYueHaoDetailActivity.class);
                intent.putExtra("bean", bean);
                activity.startActivity(intent);
            }
        });
        return convertView;
    }
}
