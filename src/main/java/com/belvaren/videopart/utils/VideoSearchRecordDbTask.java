/*
 * Gets all its behaviour from KeywordTable, pointed at the table name video_search_record.
 */
package com.belvaren.videopart.utils;

import android.content.Context;

import com.belvaren.utils.db.KeywordTable;

/**
 * History of the video searches.
 */
public class VideoSearchRecordDbTask extends KeywordTable {

    public VideoSearchRecordDbTask(Context context) {
        super(context, "video_search_record");
    }
}
