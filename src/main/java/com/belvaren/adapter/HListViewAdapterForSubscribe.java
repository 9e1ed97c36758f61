package com.belvaren.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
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
public class HListViewAdapterForSubscribe extends ListBaseAdapter<DingYueHaoBean> {

    /**
     * @param tid the channel the strip is shown in (the strip looks the same in every channel)
     */
    public HListViewAdapterForSubscribe(Activity activity, List list, String tid) {
        super(activity, list);
    }

    @Override
    public View getMyView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sc_dyh_cell, parent, false);
        }
        final DingYueHaoBean bean = list.get(position);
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
