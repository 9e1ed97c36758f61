// Stand-in for xUtils 2 DbUtils (com.lidroid.xutils): an entity's table is its class name with '_' for '.'.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.lang.reflect.Field;

public class DbUtils {
    private final SQLiteDatabase db;

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    public static DbUtils create(Context context, String dbName) {
        return new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    /** Writes the named fields of entity into the rows that match where. */
    public void update(Object entity, WhereBuilder where, String... columns) throws Exception {
        ContentValues values = new ContentValues();
        for (String column : columns) {
            Field f = entity.getClass().getDeclaredField(column);
            f.setAccessible(true);
            Object v = f.get(entity);
            values.put(column, v == null ? null : String.valueOf(v));
        }
        db.update(entity.getClass().getName().replace('.', '_'), values, where.clause, where.args);
    }
}
