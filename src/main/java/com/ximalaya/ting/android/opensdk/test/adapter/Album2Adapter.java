/*
 * Shows each Track's title in a list row and keeps a persisted set of ids marked as read. Rows are
 * inflated once and reused through a holder stored in the view's tag. setReadedId adds to the
 * in-memory set loaded at construction, then writes the whole set back through SPUtil.
 */
package com.ximalaya.ting.android.opensdk.test.adapter;

import android.app.Activity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velteto.R;
import com.belvaren.adapter.ListBaseAdapter;
import com.belvaren.utils.SPUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.HashSet;
import java.util.List;

public class Album2Adapter extends ListBaseAdapter<Track> {
	public Album2Adapter(Activity context, List<Track> list) {
		super(context, list);
	}

	private HttpUtils httpUtils = new HttpUtils();
	/**
	 * Loaded once, when the adapter is created, under the key "readedmessage". Later writes from
	 * setReadedId go to this same set, so it stays in step with what is stored.
	 */
	private HashSet<String> tempreadedMessageSet = SPUtil.getInstance()
			.getReadedMessageSet("readedmessage");

	@Override
	public View getMyView(final int position, View convertView,
							 ViewGroup parent) {
		VHolder vHolder = null;
		// Only a brand-new row is inflated and given a holder. A recycled convertView already
		// carries its holder in the tag.
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.track_listitem, parent,
					false);
			vHolder = new VHolder(convertView);

			convertView.setTag(vHolder);
		} else {
			vHolder = (VHolder) convertView.getTag();
		}

		int duration = list.get(position).getDuration();
		// Both branches show the track title. When the track has a middle-size cover URL, the
		// title is wrapped in a SpannableString; otherwise it is set as plain text.
		if (!TextUtils.isEmpty(list.get(position).getCoverUrlMiddle())) {
			SpannableString contentSpan = new SpannableString(list.get(position).getTrackTitle());
			vHolder.message_item_title.setText(contentSpan);
		} else {
			vHolder.message_item_title.setText(list.get(position)
					.getTrackTitle());
		}
		return convertView;
	}

	@Override
	public void appendData(List<Track> list, boolean isClearOld) {
		super.appendData(list, isClearOld);
	}

	/**
	 * ViewHolder
	 */
	private static class VHolder {
		/**
		 * ViewUtils.inject in the constructor fills this field from the row by its view id.
		 */
		@ViewInject(R.id.message_item_title)
		private TextView message_item_title;

		public VHolder(View convertView) {
			ViewUtils.inject(this, convertView);
		}
	}

	/**
	 * A duplicate id leaves the HashSet unchanged, but the full set is still written back on every
	 * call.
	 */
	public void setReadedId(String nid) {
		tempreadedMessageSet.add(nid);
		SPUtil.getInstance().putReadedMessageSet("readedmessage",
				tempreadedMessageSet);
	}

}
