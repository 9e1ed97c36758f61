package com.belvaren.videopart.utils;

import android.content.Context;

import com.belvaren.utils.db.KeywordTable;

import java.util.List;

/**
 * History of the video searches.
 */
public class VideoSearchRecordDbTask {
    private final KeywordTable table;

    public VideoSearchRecordDbTask(Context context) {
        table = new KeywordTable(context, "video_search_record");
    }

    public void addKeyword(String keyword) {
        table.addKeyword(keyword);
    }

    public void deleteAll() {
        table.deleteAll();
    }

    /** The keywords, oldest first. */
    public List<String> findALL() {
        return table.findALL();
    }
}
