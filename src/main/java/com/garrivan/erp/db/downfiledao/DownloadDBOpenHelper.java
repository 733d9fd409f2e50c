/*
 * Creates and upgrades the down.db SQLite database that holds the two download tables, filedownlog
 * and filedownlist. open returns one shared helper, so DownloadFileDBHelper and
 * DownloadFinishFileDBHelper work on the same database.
 */
package com.garrivan.erp.db.downfiledao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 *总更新目录数据库附件下载记录数据库
 * 
 * @ClassName DownloadDBOpenHelper
 */
public class DownloadDBOpenHelper extends SQLiteOpenHelper{

	private static final String DBNAME = "down.db";
	private static final int VERSION = 1;

	/**
	 * Created on the first open call and kept for the life of the process; the Context passed on
	 * later calls is ignored.
	 */
	private static DownloadDBOpenHelper mDBOpenHelper;

	public DownloadDBOpenHelper(Context context) {
		super(context, DBNAME, null, VERSION);
	}

	public static DownloadDBOpenHelper open(Context context) {

		if (mDBOpenHelper == null) {
			mDBOpenHelper = new DownloadDBOpenHelper(context);
		}
		return mDBOpenHelper;
	}

	/**
	 * The column order here fixes the cursor indexes the helpers read: 0 id, 1 filename, 2
	 * filepath, 3 downpath, 4 threadid, 5 filesize, 6 downlength, 7 iscomplete, and 8 isopenfile
	 * in filedownlist only.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		//附件下载记录数据表
		db.execSQL("CREATE TABLE IF NOT EXISTS filedownlog (id INTEGER primary key autoincrement, filename TEXT, filepath TEXT, downpath TEXT, threadid INTEGER, filesize INTEGER, downlength INTEGER, iscomplete INTEGER)");
		//下载项目文件路径记录数据表
		db.execSQL("CREATE TABLE IF NOT EXISTS filedownlist (id INTEGER primary key autoincrement, filename TEXT, filepath TEXT, downpath TEXT, threadid INTEGER, filesize INTEGER, downlength INTEGER, iscomplete INTEGER, isopenfile INTEGER)");	
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Raising VERSION drops both tables and rebuilds them empty, so all download records are
		// lost on upgrade.
		db.execSQL("DROP TABLE IF EXISTS filedownlog");
		db.execSQL("DROP TABLE IF EXISTS filedownlist");
		onCreate(db);
	}

}
