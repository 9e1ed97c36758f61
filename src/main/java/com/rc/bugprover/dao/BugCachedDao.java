/*
 * Keeps pending crash logs in the t_cache table opened through DataBaseHelper. getInstance creates
 * one instance, and every public instance method is synchronized on it, so reads and writes run
 * one at a time. The insert overloads funnel down: content becomes (STATE_INIT, now, content),
 * then gets a generated log_ name, then becomes a CachedLog, and finally reaches
 * insert(CachedLog). getContentValues and getCachedLog map between rows and CachedLog. The update
 * and find methods let callers change _state and select rows by condition. Instance methods catch
 * Throwable and report failure by returning false or a list.
 */
package com.rc.bugprover.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rc.bugprover.bean.CachedLog;
import com.rc.utils.Logger;
import com.rc.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class BugCachedDao {
	
	private static BugCachedDao cachedDao = null;
	/**
	 * Assigned only by the private constructor. Because getInstance is synchronized and builds at
	 * most one instance, the helper is created once.
	 */
	private static DataBaseHelper dbHelper;
	
	public static String T_NAME = "t_cache";
	
	// 字段名称
	private static String COL_ID = "_id";
	private static String COL_NAME = "_name";
	private static String COL_STATE = "_state";
	private static String COL_TIME = "_time";
	private static String COL_CONTENT = "_content";
	
	// cache states
	public static int STATE_INIT = 0;
	public static int STATE_SENDED = 1;
	
	/**
	 * Only the context from the first getInstance call is used, and later contexts are ignored.
	 */
	private BugCachedDao(Context context) {
		dbHelper = new DataBaseHelper(context);
	}
	
	public static synchronized BugCachedDao getInstance(Context context) {
		if(cachedDao == null) {
			cachedDao = new BugCachedDao(context);
		}
		return cachedDao;
	}
	
	public synchronized boolean insert(CachedLog cachedLog) {
		SQLiteDatabase database = null;
		boolean success = false;
		try {
			if(cachedLog == null) {
				return success;
			}
			database = dbHelper.getWritableDatabase();
			ContentValues values = getContentValues(cachedLog);
			if(values == null) {
				return success;
			}
			// A bean whose id is above 0 is refused. This keeps a row read back from the table
			// from being inserted again as a copy; such beans belong to update.
			if(cachedLog.getId() > 0) {
				Logger.W(BugCachedDao.class, "INSERT TABLE:%s failed", T_NAME);
				return success;
			}
			// New beans carry no _id, so SQLite assigns one through the INTEGER PRIMARY KEY.
			// COL_ID is passed as the null-column hack.
			database.insert(T_NAME, COL_ID, values);
			Logger.D(BugCachedDao.class, "%s | _name=%s\t| _time=%d\t| _state=%d\t| _content=%s", SystemUtils.formatDate(), cachedLog.getName(), cachedLog.getTime(), cachedLog.getState(), cachedLog.getContent());
			success = true;
		} catch (Throwable e) {
			e.printStackTrace();
		} 
		return success;
	}
	
	/**
	 * 缓存等待需要上传服务器的数据
	 */
	public synchronized boolean insert(String content) {
		boolean success = false;
		try {
			success = insert(STATE_INIT, System.currentTimeMillis(), content);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return success;
	}
	
	public synchronized boolean insert(int state, long time, String content) {
		boolean success = false;
		try {
			// The name uses its own clock read, separate from time. For example, time 1000 with
			// writeTime 1002 gives _time 1000 and name log_1002.
			long writeTime = System.currentTimeMillis();
			StringBuffer sb = new StringBuffer();
			sb.append("log_").append(Long.valueOf(writeTime).toString());
			success = insert(sb.toString(), state, time, content);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return success;
	}
	
	public synchronized boolean insert(String name, int state, long time, String content) {
		boolean success = false;
		try {
			CachedLog cachedLog = new CachedLog();
			cachedLog.setName(name);
			cachedLog.setState(state);
			cachedLog.setTime(time);
			cachedLog.setContent(content);
			
			success = insert(cachedLog);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return success;
	}
	
	public synchronized boolean update(CachedLog cachedLog) {
		SQLiteDatabase database = null;
		try {
			if(cachedLog == null) {
				return false;
			}
			database = dbHelper.getWritableDatabase();
			ContentValues cv = getContentValues(cachedLog);
			if(cv == null) {
				return false;
			}
			long id = cachedLog.getId();
			// Only rows with an id above 0 can be updated. cv also carries _id, which is rewritten
			// with the same value.
			if(id > 0) {
				database.update(T_NAME, cv, "_id=?", new String[]{String.valueOf(id)});
				Logger.W(BugCachedDao.class, "UPDATE TABLE:%s success, _id=%d", T_NAME , id);
			} else {
				Logger.W(BugCachedDao.class, "UPDATE TABLE:%s failed, _id=%d", T_NAME , id);
				return false;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			return false;
		} 
		return true;
	}
	
	public synchronized boolean updateStateById(long id, int state) {
		SQLiteDatabase database = null;
		try {
			// Ids of 0 or below are refused before the database is opened.
			if(id <= 0) {
				return false;
			}
			database = dbHelper.getWritableDatabase();
			if(database == null) {
				return false;
			}
			if(id > 0) {
				ContentValues cv = new ContentValues();
				String value = String.valueOf(state);
				// The state is stored as text. The int affinity of _state converts numeric text
				// such as "1" back to an integer.
				cv.put(COL_STATE, value);
				database.update(T_NAME, cv, "_id=?", new String[]{String.valueOf(id)});
				Logger.W(BugCachedDao.class, "%s UPDATE TABLE:%s success, | _id=%d\t| _state=%d", SystemUtils.formatDate(), T_NAME , id, state);
			} else {
				Logger.W(BugCachedDao.class, "UPDATE TABLE:%s failed, | _id=%d\t| _state=%d", T_NAME , id, state);
				return false;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			return false;
		} 
		return true;
	}
	
	/**
	 * cond is a WHERE clause whose ? placeholders are filled from condArgs. For example,
	 * "_state=?" with {"0"} sets col on every STATE_INIT row. The method returns true even when no
	 * row matched.
	 */
	public synchronized boolean updateByColCond(String col, String val, String cond, String[] condArgs) {
		SQLiteDatabase database = null;
		boolean success = true;
		try {
			database = dbHelper.getWritableDatabase();
			if(database == null) {
				return false;
			}
			ContentValues values = new ContentValues();
			values.put(col,  val);
			database.update(T_NAME, values, cond, condArgs);
			Logger.W(BugCachedDao.class, "UPDATE TABLE:%s success", T_NAME);
		} catch (Throwable e) {
			e.printStackTrace();
			success = false;
		} 
		return success;
	}
	
	/**
	 * A null cond selects every row. The result is never null: on error it holds the rows read so
	 * far, possibly none.
	 */
	public synchronized List<CachedLog> findByColCond(String cond, String[] condArgs) {
		List<CachedLog> cachedLogs = null;
		SQLiteDatabase database = null;
		Cursor cursor = null;
		try {
			cachedLogs = new ArrayList<CachedLog>();
			database = dbHelper.getReadableDatabase();
			if(database == null) {
				return cachedLogs;
			}
			cursor = database.query(T_NAME, null, cond, condArgs, 
					null, null, null);
			cachedLogs = new ArrayList<CachedLog>();
			if(cursor != null) {
				while (cursor.moveToNext()) {
					CachedLog cachedState = getCachedLog(cursor);
					if(cachedState != null) {
						cachedLogs.add(cachedState);
					}
				}
				cursor.close();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} 
		finally {
			try {
				if (cursor != null) {
					cursor.close();
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return cachedLogs;
	}
	
	/**
	 * 获取CachedLog
	 */
	public static CachedLog getCachedLog(Cursor cursor) {
		CachedLog cachedLog = null;
		if(cursor != null) {
			cachedLog = new CachedLog();
			cachedLog.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
			cachedLog.setName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
			cachedLog.setState(cursor.getInt(cursor.getColumnIndex(COL_STATE)));
			cachedLog.setTime(cursor.getLong(cursor.getColumnIndex(COL_TIME)));
			cachedLog.setContent(cursor.getString(cursor.getColumnIndex(COL_CONTENT)));
		}
		return cachedLog;
	}
	
	/**
	 * 将CachedLog参数存入ContentValues
	 */
	public static ContentValues getContentValues(CachedLog cachedLog) {
		ContentValues cv = null;
		if(cachedLog != null) {
			try {
				cv = new ContentValues();
				if(cachedLog.getId() > 0) {
					cv.put(COL_ID, cachedLog.getId());
				}
				cv.put(COL_NAME, cachedLog.getName());
				cv.put(COL_STATE, cachedLog.getState());
				// _time holds the raw milliseconds, as getCachedLog reads them back with getLong.
				cv.put(COL_TIME, cachedLog.getTime());
				cv.put(COL_CONTENT, cachedLog.getContent());
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return cv;
	}
	
	private static void logCachedLogs(List<CachedLog> cachedLogs) {
		for(CachedLog cachedLog : cachedLogs) {
			logCachedLog(cachedLog);
		}
	}
	
	private static void logCachedLog(CachedLog cachedLog) {
		Logger.d("-------------------------------------------------------------");
		Logger.d("id=%d\t| name=%s\t| state=%d\t| time=%d", cachedLog.getId(), cachedLog.getName(), cachedLog.getState(), cachedLog.getTime());
	}
	
}
