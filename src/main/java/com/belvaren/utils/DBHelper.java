package com.belvaren.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: the channel list and the chosen channels, search histories, read news and
 * video drafts.
 */
public class DBHelper extends SQLiteOpenHelper {
    private static DBHelper instance;

    private DBHelper(Context context) {
        super(context, "belvaren.db", null, 1);
    }

    public static synchronized DBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DBHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE channel (_id INTEGER PRIMARY KEY AUTOINCREMENT, listname TEXT, tid TEXT, cnname TEXT)");
        db.execSQL("CREATE TABLE channel_choice (_id INTEGER PRIMARY KEY AUTOINCREMENT, tid TEXT UNIQUE, cnname TEXT)");
        db.execSQL("CREATE TABLE search_record (_id INTEGER PRIMARY KEY AUTOINCREMENT, keyword TEXT)");
        db.execSQL("CREATE TABLE video_search_record (_id INTEGER PRIMARY KEY AUTOINCREMENT, keyword TEXT)");
        db.execSQL("CREATE TABLE video_draft (_id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
