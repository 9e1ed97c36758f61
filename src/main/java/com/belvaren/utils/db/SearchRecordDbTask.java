package com.belvaren.utils.db;

import android.content.Context;

/**
 * History of the subscription-account searches.
 */
public class SearchRecordDbTask extends KeywordTable {

    public SearchRecordDbTask(Context context) {
        super(context, "search_record");
    }
}
