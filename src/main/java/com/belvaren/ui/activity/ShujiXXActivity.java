/*
 * Shows a ShuJiXinXiangFragment under a white status bar with dark icons. ImmersionBar is
 * configured and initialised before setContentView. The fragment from newInstance(0) is then added
 * to sjxx_fragment under the tag "shujixx", and the back layout finishes the activity. changeFm
 * does nothing.
 */
package com.belvaren.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import com.velteto.R;
import com.gyf.barlibrary.ImmersionBar;
import com.belvaren.ui.fragments.ShuJiXinXiangFragment;
import com.belvaren.ui.interfaces.I_ChangeFm;

public class ShujiXXActivity extends BaseActivityForMain implements I_ChangeFm {

    private LinearLayout sjxxa_bak;
    private ImmersionBar mImmersionBar;

    @Override
    public void changeFm(int position) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(true);
        mImmersionBar.statusBarColor(R.color.white);
        mImmersionBar.fitsSystemWindows(true);
        mImmersionBar.init();
        setContentView(R.layout.activity_shuji_xx);


        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // This instance is used only to call newInstance; the fragment returned by newInstance(0)
        // is the one added to the container.
        ShuJiXinXiangFragment fm = new ShuJiXinXiangFragment();
        transaction.add(R.id.sjxx_fragment, fm.newInstance(0), "shujixx").commit();

        sjxxa_bak = findViewById(R.id.sjxxa_bak);

        sjxxa_bak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }

}
