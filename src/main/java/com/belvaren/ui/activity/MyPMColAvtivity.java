package com.belvaren.ui.activity;

import com.alibaba.fastjson.JSONObject;

/**
 * Extra "type": "collection" lists the user's collected news (as MyCollectActivity); any other
 * type lists the messages sent to the user (Userv2/myMessage), title and time.
 */
public class MyPMColAvtivity extends ServerListActivity {
    private boolean collection() {
        return "collection".equals(getIntent().getStringExtra("type"));
    }

    @Override
    protected String title() {
        return collection() ? "我的收藏" : "我的消息";
    }

    @Override
    protected String action() {
        return collection() ? "Collect/myCollect" : "Userv2/myMessage";
    }

    @Override
    protected void open(JSONObject o) {
        if (collection() || o.getString("nid") != null) {
            super.open(o);
        }
    }
}
