package com.belvaren.videopart.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Video search history in SQLite. A keyword searched again moves to the end, so findALL lists
 * each keyword once, oldest first.
 */
public class VideoSearchRecordDbTask extends SQLiteOpenHelper {

    public VideoSearchRecordDbTask(Context context) {
        super(context, "video_search.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE record (id INTEGER PRIMARY KEY AUTOINCREMENT, keyword TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<String> findALL() {
        List<String> list = new ArrayList<>();
        Cursor c = getReadableDatabase().query("record", new String[]{"keyword"}, null, null, null, null, "id");
        while (c.moveToNext()) list.add(c.getString(0));
        c.close();
        return list;
    }

    public void addKeyword(String keyword) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("record", "keyword = ?", new String[]{keyword});
        ContentValues values = new ContentValues();
        values.put("keyword", keyword);
        db.insert("record", null, values);
    }

    public void deleteAll() {
        getWritableDatabase().delete("record", null, null);
    }
}
