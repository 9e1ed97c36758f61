package com.belvaren.ui.activity;

import android.os.Bundle;

import com.belvaren.ui.fragments.forum2.Forum2TieziFragment;
import com.velteto.R;

/**
 * 我的帖子: the forum's "my threads" page (Forum2TieziFragment, signed in with the user's forum
 * login).
 */
public class MyTieziActivity extends ScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreen(R.layout.sc_frame, "我的帖子");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.sc_frame, new Forum2TieziFragment(), "tiezi").commit();
        }
    }

    /** Back walks the forum pages back first. */
    @Override
    public void onBackPressed() {
        Forum2TieziFragment f = (Forum2TieziFragment) getSupportFragmentManager().findFragmentByTag("tiezi");
        if (f == null || !f.webBack()) {
            super.onBackPressed();
        }
    }
}
