/*
 * Hosts a NewsPaperFragment in the szb_fragment container under the tag "szb_mtq", added each time
 * onCreate runs. The back layout calls onBackPressed, which defers to the default behaviour, and
 * changeFm from I_ChangeFm does nothing.
 */
package com.belvaren.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.velteto.R;
import com.belvaren.ui.fragments.NewsPaperFragment;
import com.belvaren.ui.interfaces.I_ChangeFm;

public class ShuZiBaoActivity extends BaseActivityForMain implements I_ChangeFm {
    @Override
    public void changeFm(int position) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shuzibao);

        getSupportFragmentManager().beginTransaction().add(R.id.szb_fragment, new NewsPaperFragment(), "szb_mtq").commit();


        LinearLayout back = findViewById(R.id.szb_bak);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
