/*
 * Adds a comment bar over the inherited article page. onCreate shows the bar and fills its count
 * from a stats request. A tap either sends a logged-out user to the login screen or opens an input
 * popup whose text is posted as a comment. Both the stats reply and the post reply go through
 * showCount, so the bar shows whichever count arrived last.
 */
package com.belvaren.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.ui.dialog.InputPop;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.TUtils;
import com.velteto.R;

/**
 * The article screen (rtype 1, 5, 6): the article page as HtmlActivity shows it, plus the bar
 * "写评论…" with the comments count (Stat/getStat) that opens the comment input; a sent comment
 * goes to Comment/addComment. Writing needs a login.
 */
public class XF_NewsHtmlDetailActivity2 extends HtmlActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first so that the inherited layout is in place before the bar is looked up.
        super.onCreate(savedInstanceState);
        final View bar = findViewById(R.id.sc_comment);
        bar.setVisibility(View.VISIBLE);
        bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null user means nobody is logged in, so the tap ends after starting the login
                // screen: no popup opens and nothing is posted.
                if (spu.getUser() == null) {
                    TUtils.toast("请先登录");
                    startActivity(new Intent(activity, LoginActivity.class));
                    return;
                }
                new InputPop(activity, new InputPop.InputListener() {
                    @Override
                    public void inputstr(String str) {
                        ScreenApi.post("Comment/addComment", new ScreenApi.Ok() {
                            @Override
                            public void ok(JSONObject obj) {
                                TUtils.toast("评论成功");
                                // The add reply carries the new total under data.comcount, so the
                                // bar is refreshed from it without another stats request.
                                showCount(bar, obj.getJSONObject("data").getString("comcount"));
                            }
                        }, "nid", nb.getNid(), "content", str, "device", MyCommonUtil.getMyUUID(activity));
                    }
                }).showAtLocation(bar, Gravity.BOTTOM, 0, 0);
            }
        });
        ScreenApi.post("Stat/getStat", new ScreenApi.Ok() {
            @Override
            public void ok(JSONObject obj) {
                // The stats reply is an array, and only its first entry is read, which matches the
                // single nid sent in nids.
                showCount(bar, obj.getJSONArray("data").getJSONObject(0).getString("c_num"));
            }
        }, "nids", nb.getNid());
    }

    /**
     * Relies on the sc_comment view being a TextView; the text is the sc_write label, two spaces,
     * the count and a suffix, so a count of 12 shows the label followed by "  12 评论".
     */
    private void showCount(View bar, String count) {
        ((TextView) bar).setText(getString(R.string.sc_write) + "  " + count + " 评论");
    }
}
