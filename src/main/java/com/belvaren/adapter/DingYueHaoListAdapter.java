/*
 * Shows subscription accounts as rows with a follow button, and carries the follow request behind
 * that button. getMyView labels the button from each bean's isfocus. A tap hands the bean to the
 * static toggleFocus, which posts the request through ScreenApi and, on success, updates that same
 * bean and broadcasts the change on EventBus.
 */
package com.belvaren.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.modle.DingYueHaoBean;
import com.belvaren.modle.event.DingYueEvent;
import com.belvaren.ui.activity.ScreenApi;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.TUtils;
import com.belvaren.utils.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velteto.R;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Subscription-account rows: avatar, nickname, description and a "+订阅"/"已订阅" button that
 * follows or unfollows the account (sticky DingYueEvent, as on the account page).
 */
public class DingYueHaoListAdapter extends ListBaseAdapter<DingYueHaoBean> {

    public DingYueHaoListAdapter(Activity activity, List<DingYueHaoBean> list) {
        super(activity, list);
    }

    @Override
    public View getMyView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sc_row, parent, false);
        }
        final DingYueHaoBean bean = list.get(position);
        ImageLoader.getInstance().displayImage(bean.getAvatar_path(), (ImageView) ViewHolder.get(convertView, R.id.sc_row_img));
        ((TextView) ViewHolder.get(convertView, R.id.sc_row_title)).setText(bean.getNickname());
        ((TextView) ViewHolder.get(convertView, R.id.sc_row_sub)).setText(bean.getDesc());
        TextView btn = ViewHolder.get(convertView, R.id.sc_row_btn);
        btn.setText("1".equals(bean.getIsfocus()) ? "已订阅" : "+订阅");
        // The listener is set again on every bind, so a recycled row acts on the bean now at its
        // position.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFocus(activity, bean);
            }
        });
        return convertView;
    }

    /**
     * Follows the account when isfocus is "1"-less, else unfollows; on success flips isfocus and
     * posts a sticky DingYueEvent, which every list showing the account listens for.
     */
    public static void toggleFocus(Activity activity, final DingYueHaoBean bean) {
        // The direction is fixed at tap time: isfocus "1" gives follow=false and calls
        // User/removeFocus, and any other value, null included, calls User/focusOnUser.
        final boolean follow = !"1".equals(bean.getIsfocus());
        ScreenApi.post(follow ? "User/focusOnUser" : "User/removeFocus", new ScreenApi.Ok() {
            @Override
            public void ok(JSONObject obj) {
                // This runs only on success, so a failed request leaves isfocus as it was; the
                // button label picks up the new value on the row's next bind.
                bean.setIsfocus(follow ? "1" : "0");
                DingYueEvent event = new DingYueEvent();
                event.setDid(bean.getDid());
                event.setDingyue(follow);
                // EventBus keeps a sticky event and also hands it to subscribers that register
                // later.
                EventBus.getDefault().postSticky(event);
                TUtils.toast(follow ? "订阅成功" : "取消成功");
            }
        }, "focusid", bean.getDid(), "device", MyCommonUtil.getMyUUID(activity));
    }
}
