/*
 * Stores search keywords in one table of the shared DBHelper database, one row per keyword.
 * addKeyword removes a matching row before inserting, so searching a term again gives it a new row
 * at the end; findALL reads the keywords back ordered by _id, and deleteAll empties the table.
 */
package com.belvaren.utils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belvaren.utils.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A search history table: each keyword once, oldest first; searching a keyword again makes it the
 * newest.
 */
public class KeywordTable {
    private final DBHelper helper;
    private final String table;

    public KeywordTable(Context context, String table) {
        this.helper = DBHelper.getInstance(context);
        this.table = table;
    }

    public void addKeyword(String keyword) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Without this delete a repeated search would add a second row; e.g. adding "a", "b", "a"
        // leaves the rows b, a.
        db.delete(table, "keyword = ?", new String[]{keyword});
        ContentValues values = new ContentValues();
        values.put("keyword", keyword);
        db.insert(table, null, values);
    }

    public void deleteAll() {
        helper.getWritableDatabase().delete(table, null, null);
    }

    public List<String> findALL() {
        List<String> list = new ArrayList<String>();
        Cursor c = helper.getReadableDatabase().query(table, new String[]{"keyword"}, null, null, null, null, "_id");
        try {
            while (c.moveToNext()) {
                list.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        return list;
    }
}
