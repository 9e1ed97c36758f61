package com.belvaren.utils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belvaren.ui.interfaces.I_Result;
import com.belvaren.utils.DBHelper;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * The recorded videos not yet uploaded (drafts): a row per video file.
 */
public class VideoDraftDbTask {
    private final DBHelper helper;

    public VideoDraftDbTask(Context context) {
        helper = DBHelper.getInstance(context);
    }

    /** Keeps a recorded video file as a draft until it is uploaded or the user logs out. */
    public void addDraft(final String path, I_Result result) {
        DbAsync.run(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ContentValues values = new ContentValues();
                values.put("path", path);
                return helper.getWritableDatabase().insert("video_draft", null, values) != -1;
            }
        }, result);
    }

    /** Deletes every draft and its video file; answers true when all were removed. */
    public void deleteAllList(I_Result result) {
        DbAsync.run(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                SQLiteDatabase db = helper.getWritableDatabase();
                boolean all = true;
                Cursor c = db.query("video_draft", new String[]{"path"}, null, null, null, null, null);
                try {
                    while (c.moveToNext()) {
                        File f = c.getString(0) == null ? null : new File(c.getString(0));
                        if (f != null && f.exists() && !f.delete()) {
                            all = false;
                        }
                    }
                } finally {
                    c.close();
                }
                db.delete("video_draft", null, null);
                return all;
            }
        }, result);
    }
}
