/*
 * Creates and versions the SQLite database that stores download records in two tables. Both tables
 * have the same columns, except that filedownlist adds isopenfile. open hands every caller of open
 * one lazily built helper, and a version bump drops both tables and recreates them.
 */
package com.gartatia.libraries.service.downfile;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 下载记录数据库操作帮助类
 * 
 */
public class DownloadDBOpenHelper extends SQLiteOpenHelper {

	private static final String DBNAME = "down.db";

	private static final int VERSION = 1;

	private static DownloadDBOpenHelper mDBOpenHelper;

	public DownloadDBOpenHelper(Context context) {
		super(context, DBNAME, null, VERSION);
	}

	/**
	 * Only calls through open share the instance; the public constructor still builds separate
	 * helpers.
	 */
	public static DownloadDBOpenHelper open(Context context) {
		if (mDBOpenHelper == null) {
			mDBOpenHelper = new DownloadDBOpenHelper(context);
		}
		return mDBOpenHelper;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS filedownlog (id INTEGER primary key autoincrement, filename TEXT, filepath TEXT, downpath TEXT, threadid INTEGER, filesize INTEGER, downlength INTEGER, iscomplete INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS filedownlist (id INTEGER primary key autoincrement, filename TEXT, filepath TEXT, downpath TEXT, threadid INTEGER, filesize INTEGER, downlength INTEGER, iscomplete INTEGER, isopenfile INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any upgrade discards every stored download record rather than migrating it.
		db.execSQL("DROP TABLE IF EXISTS filedownlog");
		db.execSQL("DROP TABLE IF EXISTS filedownlist");
		onCreate(db);
	}

}
