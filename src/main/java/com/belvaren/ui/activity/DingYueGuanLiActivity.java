/*
 * Shows the followed accounts by paging through Writer/writerMore and keeping only the rows whose
 * isfocus is "1". Each answered page is appended to the adapter. A page of 15 or more rows asks
 * for the next page, and a short page or a failure ends the chain with the empty-view check. The
 * adapter's list is also the state that DingYueEvent updates in place, and the activity stays
 * registered with EventBus from onCreate to onDestroy.
 */
package com.belvaren.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.adapter.DingYueHaoListAdapter;
import com.belvaren.modle.DingYueHaoBean;
import com.belvaren.modle.event.DingYueEvent;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.MyCommonUtil;
import com.velteto.R;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Subscription management (订阅管理, the drawer's 我的关注): the accounts this user or device follows
 * (those Writer/writerMore marks isfocus "1", on all its pages); the row button unfollows/follows again, a tap opens
 * the account page. Follow changes made elsewhere arrive as DingYueEvent.
 */
public class DingYueGuanLiActivity extends ScreenActivity {
    /**
     * Compared with the unfiltered row count of each answer, not with the number of followed rows
     * kept.
     */
    private static final int PAGE_SIZE = 15;
    private DingYueHaoListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreen(R.layout.sc_list, "订阅管理");
        ListView lv = (ListView) findViewById(R.id.sc_list);
        adapter = new DingYueHaoListAdapter(this, null);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, DingYueHaoDetailActivity.class);
                intent.putExtra("bean", adapter.getAdapterData().get(position));
                startActivity(intent);
            }
        });
        EventBus.getDefault().register(this);
        // Pages start at 1, and page 1 is the only one for which appendData gets true as its
        // second argument.
        load(1);
    }

    /** Asks one page of Writer/writerMore and keeps its followed accounts; a full page asks the next. */
    private void load(final int page) {
        ScreenApi.post("Writer/writerMore", new ScreenApi.Ok() {
            @Override
            public void ok(JSONObject obj) {
                List<DingYueHaoBean> all = FjsonUtil.parseArray(obj.getString("data"), DingYueHaoBean.class);
                List<DingYueHaoBean> mine = new ArrayList<>();
                for (DingYueHaoBean bean : all) {
                    if ("1".equals(bean.getIsfocus())) mine.add(bean);
                }
                adapter.appendData(mine, page == 1);
                adapter.notifyDataSetChanged();
                // Uses the server's count, so a page with few followed accounts still leads on: 15
                // rows with 3 followed still asks for page 2, while 14 rows ends the chain.
                if (all.size() >= PAGE_SIZE) {
                    load(page + 1);
                } else {
                    showEmpty();
                }
            }

            @Override
            public void fail(int code) {
                showEmpty();
            }
        }, "device", MyCommonUtil.getMyUUID(this), "page", String.valueOf(page));
    }

    /**
     * Called only once the chain stops, so the empty text is not shown between pages.
     */
    private void showEmpty() {
        findViewById(R.id.sc_empty).setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Rows are updated in place rather than removed, so an account unfollowed elsewhere stays
     * listed with isfocus "0". Rows whose did is null never match.
     */
    public void onEventMainThread(DingYueEvent event) {
        for (DingYueHaoBean bean : adapter.getAdapterData()) {
            if (bean.getDid() != null && bean.getDid().equals(event.getDid())) {
                bean.setIsfocus(event.isDingyue() ? "1" : "0");
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before the screen goes keeps EventBus from delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
