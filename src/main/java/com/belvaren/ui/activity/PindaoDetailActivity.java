package com.belvaren.ui.activity;

import android.os.Bundle;

import com.belvaren.modle.NewsBean;
import com.belvaren.modle.NewsChannelBean;
import com.belvaren.ui.fragments.NewsItemRecycleViewFragment;
import com.velteto.R;

/**
 * A channel's own page, opened from the channel label of a news row (extra "bean", the row's
 * NewsBean): the news list of that channel under its name.
 */
public class PindaoDetailActivity extends ScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NewsBean nb = (NewsBean) getIntent().getSerializableExtra("bean");
        setScreen(R.layout.sc_frame, nb.getTidname());
        if (savedInstanceState == null) {
            NewsChannelBean channel = new NewsChannelBean();
            channel.setTid(nb.getTid());
            channel.setCnname(nb.getTidname());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.sc_frame, NewsItemRecycleViewFragment.newInstance(0, channel)).commit();
        }
    }
}
