/*
 * Adds a keyword bar to the shared list screen. The list stays idle until a keyword is set, and
 * then each search restarts paging with the keyword added to every request.
 */
package com.belvaren.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvaren.utils.TUtils;
import com.velteto.R;

/**
 * News search: a keyword (search button or the keyboard's search key) lists the matching news
 * (News/search), page by page; a tap opens the item.
 */
public class SeachActivity extends ServerListActivity {
    private EditText et;
    private String keyword;

    @Override
    protected String title() {
        return "搜索";
    }

    @Override
    protected String action() {
        return "News/search";
    }

    @Override
    protected String[] params() {
        return new String[]{"keyword", keyword};
    }

    @Override
    protected boolean ready() {
        // The base onCreate calls load before any keyword exists; returning false makes that first
        // call end without a request.
        return keyword != null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.sc_search_bar).setVisibility(View.VISIBLE);
        et = (EditText) findViewById(R.id.sc_search_et);
        findViewById(R.id.sc_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action, not only search, runs the search, and returning true consumes
                // it.
                search();
                return true;
            }
        });
    }

    private void search() {
        String k = et.getText().toString().trim();
        // An empty or blank entry keeps the previous keyword and results.
        if (TextUtils.isEmpty(k)) {
            TUtils.toast("请输入关键字");
            return;
        }
        keyword = k;
        // Drops the old rows and starts again at page 1 with the new keyword.
        reload();
    }
}
