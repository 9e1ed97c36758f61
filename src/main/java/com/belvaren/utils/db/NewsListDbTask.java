package com.belvaren.utils.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belvaren.ui.interfaces.I_Result;
import com.belvaren.utils.DBHelper;

import java.util.concurrent.Callable;

/**
 * Read marks of the listed news (the news list table the adapter's setReadedId updates).
 */
public class NewsListDbTask {
    private final DBHelper helper;

    public NewsListDbTask(Context context) {
        helper = DBHelper.getInstance(context);
    }

    /**
     * Answers whether news nid was read. An item not yet in the table is added unread, so that a
     * later read mark has a row to update.
     */
    public void isRead(final String nid, I_Result result) {
        DbAsync.run(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                SQLiteDatabase db = helper.getWritableDatabase();
                db.execSQL("INSERT OR IGNORE INTO " + DBHelper.NEWS_TABLE + " (nid, isreaded) VALUES (?, 0)",
                        new Object[]{nid});
                Cursor c = db.rawQuery("SELECT isreaded FROM " + DBHelper.NEWS_TABLE + " WHERE nid = ?",
                        new String[]{nid});
                try {
                    return c.moveToFirst() && c.getInt(0) == 1;
                } finally {
                    c.close();
                }
            }
        }, result);
    }
}
