/*
 * Builds the screen in code: a centred text view placed into the sc_frame container, showing the
 * app label and version name on two lines.
 */
package com.belvaren.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belvaren.ui.App;
import com.velteto.R;

/**
 * About: the app's name and version.
 */
public class AboutUsActivity extends ScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreen(R.layout.sc_frame, "关于我们");
        TextView tv = new TextView(this);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16);
        // getVersionName returns "" when no version can be read, so in that case the second line
        // shows only "版本 ".
        tv.setText(getApplicationInfo().loadLabel(getPackageManager()) + "\n版本 " + App.getInstance().getVersionName());
        ((FrameLayout) findViewById(R.id.sc_frame)).addView(tv);
    }
}
