package com.belvaren.utils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.belvaren.modle.NewsChannelBean;
import com.belvaren.utils.DBHelper;

import java.util.List;

/**
 * The server's channel lists and the channels the user chose. The lists are replaced at each start;
 * the choice stays.
 */
public class ChannelListDbTask {
    private final DBHelper helper;

    public ChannelListDbTask(Context context) {
        helper = DBHelper.getInstance(context);
    }

    /** Drops all stored channel lists. */
    public void deleteList() {
        helper.getWritableDatabase().delete("channel", null, null);
    }

    /** Stores the channels in order under listName ("toplist"). */
    public void saveList(List<NewsChannelBean> list, String listName) {
        if (list == null) {
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (NewsChannelBean bean : list) {
                ContentValues values = new ContentValues();
                values.put("listname", listName);
                values.put("tid", bean.getTid());
                values.put("cnname", bean.getCnname());
                db.insert("channel", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Adds the channel to the user's chosen channels (kept once, in the order chosen). */
    public void addChoice(NewsChannelBean bean) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("tid", bean.getTid());
        values.put("cnname", bean.getCnname());
        db.insertWithOnConflict("channel_choice", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }
}
