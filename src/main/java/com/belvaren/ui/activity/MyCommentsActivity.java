package com.belvaren.ui.activity;

import com.alibaba.fastjson.JSONObject;

/**
 * The comments this user wrote (Comment/myComments): the comment, then the article it was
 * written on and when; a tap opens that article.
 */
public class MyCommentsActivity extends ServerListActivity {
    @Override
    protected String title() {
        return "我的评论";
    }

    @Override
    protected String action() {
        return "Comment/myComments";
    }

    @Override
    protected String titleKey() {
        return "content";
    }

    @Override
    protected String sub(JSONObject o) {
        return "原文：" + o.getString("title") + "  " + o.getString("update_time");
    }
}
