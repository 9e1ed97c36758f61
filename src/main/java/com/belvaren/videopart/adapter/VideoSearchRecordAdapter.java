package com.belvaren.videopart.adapter;

import android.app.Activity;

import com.belvaren.adapter.SearchRecordAdapter;

/**
 * Rows of the video search history: the same keyword rows as the other search screen.
 */
public class VideoSearchRecordAdapter extends SearchRecordAdapter {

    public VideoSearchRecordAdapter(Activity activity) {
        super(activity);
    }
}
