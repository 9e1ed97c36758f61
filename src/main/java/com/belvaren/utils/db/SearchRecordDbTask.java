package com.belvaren.utils.db;

import android.content.Context;

import java.util.List;

/**
 * History of the subscription-account searches.
 */
public class SearchRecordDbTask {
    private final KeywordTable table;

    public SearchRecordDbTask(Context context) {
        table = new KeywordTable(context, "search_record");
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
