/*
 * Keeps one SQLiteOpenHelper per application context for belvaren.db at version 1. onCreate builds
 * every table the first time the file is opened. getNewsListDbUtils opens a second, xUtils handle
 * on the same file for the news table.
 */
package com.belvaren.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belvaren.modle.db.NewsBeanDB;
import com.lidroid.xutils.DbUtils;

/**
 * The app's database: the channel list and the chosen channels, search histories, read news and
 * video drafts.
 */
public class DBHelper extends SQLiteOpenHelper {
    /** The news list table, named as DbUtils names NewsBeanDB's table. */
    public static final String NEWS_TABLE = NewsBeanDB.class.getName().replace('.', '_');
    private static DBHelper instance;
    private final Context context;
    private DbUtils newsListDbUtils;

    private DBHelper(Context context) {
        super(context, "belvaren.db", null, 1);
        this.context = context;
    }

    public static synchronized DBHelper getInstance(Context context) {
        // Compared by identity: a different application context replaces the instance, and a
        // caller's activity context is never kept.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DBHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE channel (_id INTEGER PRIMARY KEY AUTOINCREMENT, listname TEXT, tid TEXT, cnname TEXT)");
        // tid is UNIQUE, so a channel can be stored once; a second insert of the same tid hits the
        // constraint.
        db.execSQL("CREATE TABLE channel_choice (_id INTEGER PRIMARY KEY AUTOINCREMENT, tid TEXT UNIQUE, cnname TEXT)");
        db.execSQL("CREATE TABLE search_record (_id INTEGER PRIMARY KEY AUTOINCREMENT, keyword TEXT)");
        db.execSQL("CREATE TABLE video_search_record (_id INTEGER PRIMARY KEY AUTOINCREMENT, keyword TEXT)");
        // The name comes from NEWS_TABLE so that DbUtils finds this table; nid is UNIQUE, one read
        // mark per news item.
        db.execSQL("CREATE TABLE " + NEWS_TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, nid INTEGER UNIQUE, isreaded INTEGER)");
        db.execSQL("CREATE TABLE video_draft (_id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT)");
    }

    /** The news list table through xUtils (read marks). */
    public synchronized DbUtils getNewsListDbUtils() {
        if (newsListDbUtils == null) {
            // Opening the database first runs onCreate on a new file, so every table exists before
            // DbUtils opens it.
            getWritableDatabase();
            newsListDbUtils = DbUtils.create(context, "belvaren.db");
        }
        return newsListDbUtils;
    }

    /**
     * onCreate runs only for a new file; existing databases keep their tables unless this method
     * changes them when the version rises.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
