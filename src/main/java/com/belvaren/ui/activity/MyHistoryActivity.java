package com.belvaren.ui.activity;

/**
 * The news items this user (or device) has read, latest first: News/myHistory.
 */
public class MyHistoryActivity extends ServerListActivity {
    @Override
    protected String title() {
        return "浏览历史";
    }

    @Override
    protected String action() {
        return "News/myHistory";
    }
}
