package com.belvaren.ui.activity;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.belvaren.utils.SPUtil;
import com.velteto.R;

/**
 * Base of the small screens with the plain title bar (back, title, optional right action).
 */
public class ScreenActivity extends FragmentActivity {
    protected Activity activity = this;
    protected SPUtil spu = SPUtil.getInstance();

    /**
     * Sets the layout and title; the back label closes like the back key.
     */
    protected void setScreen(int layout, String title) {
        setContentView(layout);
        ((TextView) findViewById(R.id.sc_title)).setText(title);
        findViewById(R.id.sc_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    protected void showAction(String text, View.OnClickListener l) {
        TextView action = (TextView) findViewById(R.id.sc_action);
        action.setText(text);
        action.setVisibility(View.VISIBLE);
        action.setOnClickListener(l);
    }
}
