package com.belvaren.ui.activity;

/**
 * The news items collected by this user (or this device when logged out): Collect/myCollect.
 */
public class MyCollectActivity extends ServerListActivity {
    @Override
    protected String title() {
        return "我的收藏";
    }

    @Override
    protected String action() {
        return "Collect/myCollect";
    }
}
