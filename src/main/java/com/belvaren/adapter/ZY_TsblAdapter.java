/*
 * Binds each ZY_TsblBean in the inherited list to a five-text row, inflating a new row only when
 * no recycled view is given. The first text joins the creation time, a type label and the id. The
 * second shows the time through CalendarUtil.friendlyTime. The last maps a status code to a review
 * label.
 */
package com.belvaren.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velteto.R;
import com.belvaren.modle.ZY_TsblBean;
import com.belvaren.utils.CalendarUtil;
import com.belvaren.utils.ViewHolder;

public class ZY_TsblAdapter extends ListBaseAdapter<ZY_TsblBean> {

	/**
	 * Indexed by type code minus one: code "1" picks the first label and "2" the second.
	 */
	private static final String[] type = { "投诉", "报料" };

	public ZY_TsblAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getMyView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.tsbl_listitem_layout,
					parent, false);
		}

		final TextView tv1 = ViewHolder.get(convertView, R.id.tsbl_item_tv1);
		final TextView tv2 = ViewHolder.get(convertView, R.id.tsbl_item_tv2);
		final TextView tv3 = ViewHolder.get(convertView, R.id.tsbl_item_tv3);
		final TextView tv4 = ViewHolder.get(convertView, R.id.tsbl_item_tv4);
		final TextView tv5 = ViewHolder.get(convertView, R.id.tsbl_item_tv5);
		final ZY_TsblBean bean = list.get(position);

		StringBuilder sb = new StringBuilder();
		sb.append(bean.getCreateTime());
		sb.append("[");
		// Any other type code leaves the first brackets empty, so creation time T, type "3" and id
		// 7 give "T[][7]".
		if ("1".equals(bean.getType())) {
			sb.append(type[0]);
		} else if ("2".equals(bean.getType())) {
			sb.append(type[1]);
		}
		sb.append("][");
		sb.append(bean.getId());
		sb.append("]");
		tv1.setText(sb.toString());

		tv2.setText(CalendarUtil.friendlyTime(bean.getTime()));

		tv3.setText(bean.getTitle());
		tv4.setText(bean.getPlace());
		if ("-1".equals(bean.getStatus())) {
			tv5.setText("审核中");
		} else if ("1".equals(bean.getStatus())) {
			tv5.setText("审核通过");
		} else {
			// Cleared on purpose, because a recycled row may still hold the previous item's status
			// text.
			tv5.setText("");
		}
		return convertView;
	}
}
