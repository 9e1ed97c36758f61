/*
 * Opens the bug_db SQLite database at schema version 1001 and creates the t_cache table that
 * BugCachedDao reads and writes. onCreate runs only when the database is first created. onUpgrade
 * does nothing, so raising the version does not change the table. The synchronized final getters
 * serialize opening the database.
 */
package com.rc.bugprover.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rc.utils.Logger;

/**
 * 
 *	缓存异常的本地持久化处理类 
 */
public final class DataBaseHelper extends SQLiteOpenHelper {
	
	private static DataBaseHelper dataBaseHelper;
	private static int version = 1001;
	public static String dataBaseName = "bug_db";
	
	private Context context;
	
	public DataBaseHelper(Context context) {
		super(context, dataBaseName, null, version);
	}
	
	@Override
	public synchronized void onCreate(SQLiteDatabase database) {
		try {
			StringBuilder sBuilder = new StringBuilder();
			// CREATE TABLE IF NOT EXISTS "t_cache"( "_id" INTEGER PRIMARY KEY ,
			// "_name" text ,
			// "_state" int ,
			// "_time" int ,
			// "_content" text)
			sBuilder.setLength(0);
			// The column names must match BugCachedDao's COL_ constants. _id INTEGER PRIMARY KEY
			// makes it the rowid alias, so SQLite assigns ids on insert.
			sBuilder.append("CREATE TABLE IF NOT EXISTS ").append(BugCachedDao.T_NAME)
			.append(" ( _id").append(" INTEGER PRIMARY KEY")
			.append(" , _name").append(" text")
			.append(" , _state").append(" int")
			.append(" , _time").append(" int")
			.append(" , _content").append(" text")
			.append(" ) ");
			
			database.execSQL(sBuilder.toString());
			Logger.I(DataBaseHelper.class, "CREATE DATABASE:%s success", dataBaseName);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// SQLiteOpenHelper's default throws here, so opening a database whose stored version is
		// above 1001 fails.
		super.onDowngrade(db, oldVersion, newVersion);
	}
	
	@Override
	public synchronized final SQLiteDatabase getReadableDatabase() {
		return super.getReadableDatabase();
	}

	@Override
	public synchronized final SQLiteDatabase getWritableDatabase() {
		return super.getWritableDatabase();
	}
}
