/*
 * Reads and writes per-thread download progress rows in the filedownlog table, one row for each
 * thread of a download path. save inserts a row for each map entry, and update rewrites each
 * thread's downloaded length by path and thread id. getData reads the rows back keyed by thread
 * id, and delete removes every row of a path. save and update run inside a transaction, so a batch
 * is stored whole or not at all.
 */
package com.garrivan.erp.db.downfiledao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 附件下载记录数据表表操作
 * 
 * @ClassName DownloadFileDBHelper
 */
public class DownloadFileDBHelper{

	private DownloadDBOpenHelper openHelper;

	public DownloadFileDBHelper(Context context) {
		openHelper = DownloadDBOpenHelper.open(context);
	}

	//通过文件下载路径下载记录
	public Map<Integer, DownloadFileDBModel> getData(String path) {
		
		// The cursor indexes below follow the filedownlog column order set in
		// DownloadDBOpenHelper.onCreate.
		SQLiteDatabase db = openHelper.getReadableDatabase();
		
		Cursor cursor = db
				.rawQuery("select * from filedownlog where downpath = ?",
						new String[] { path });
		
		Map<Integer, DownloadFileDBModel> data = new ConcurrentHashMap<Integer, DownloadFileDBModel>();
		
		while (cursor.moveToNext()) {
			
			DownloadFileDBModel model = new DownloadFileDBModel();
			
			model.id = cursor.getInt(0);
			model.filename = cursor.getString(1);
			model.filepath = cursor.getString(2);
			model.downpath = cursor.getString(3);
			model.threadid = cursor.getInt(4);
			model.filesize = cursor.getInt(5);
			model.downlength = cursor.getInt(6);
			model.iscomplete = cursor.getInt(7);
			
			// Keyed by thread id, so if two rows of one path share a thread id, the row read later
			// replaces the earlier one.
			data.put(model.threadid, model);
		}
		cursor.close();
		return data;
	}
	
	//查询所有记录
	public ArrayList<DownloadFileDBModel> getAllData() {
		
		SQLiteDatabase db = openHelper.getReadableDatabase();
		
		// Unfinished rows (iscomplete 0) come first, and within each group the highest id comes
		// first.
		Cursor cursor = db
				.rawQuery("select * from filedownlog order by iscomplete asc,id desc", new String[0]);
		
		ArrayList<DownloadFileDBModel> data = new ArrayList<DownloadFileDBModel>();
		
		while (cursor.moveToNext()) {
			
			DownloadFileDBModel model = new DownloadFileDBModel();
			
			model.id = cursor.getInt(0);
			model.filename = cursor.getString(1);
			model.filepath = cursor.getString(2);
			model.downpath = cursor.getString(3);
			model.threadid = cursor.getInt(4);
			model.filesize = cursor.getInt(5);
			model.downlength = cursor.getInt(6);
			model.iscomplete = cursor.getInt(7);
			
			data.add(model);
		}
		cursor.close();
		return data;
	}

	//插入
	public void save(Map<Integer, DownloadFileDBModel> map) {
		// Each entry becomes a new row. Calling save twice for the same path and thread adds a
		// second row rather than replacing the first, and update then changes both rows.
		SQLiteDatabase db = openHelper.getWritableDatabase();
		
		db.beginTransaction();
		
		try {
			for (Map.Entry<Integer, DownloadFileDBModel> entry : map.entrySet()) {
				DownloadFileDBModel model = entry.getValue();
				
				db.execSQL("insert into filedownlog(filename, filepath, downpath, filesize, threadid, downlength, iscomplete) values(?,?,?,?,?,?,?)",
								new Object[] {model.filename,
										model.filepath, model.downpath,
										model.filesize, model.threadid,
										model.downlength, model.iscomplete });
			}
			// Without this call endTransaction rolls back, so an exception in any insert leaves
			// none of the batch stored.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	//修改
	public void update(Map<Integer, DownloadFileDBModel> map) {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		
		db.beginTransaction();
		
		try {
			for (Map.Entry<Integer, DownloadFileDBModel> entry: map.entrySet()) {
				DownloadFileDBModel model = entry.getValue();
				// Only downlength changes. An entry whose path and thread have no stored row
				// matches nothing and changes nothing.
				db.execSQL("update filedownlog set downlength=? where downpath=? and threadid=?", 
						new Object[]{model.downlength,model.downpath,model.threadid});
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	//删除
	public void delete(String path) {
		
		SQLiteDatabase db = openHelper.getWritableDatabase();
		
		// Removes all thread rows of the path at once, outside a transaction.
		db.execSQL("delete from filedownlog where downpath=?", new Object[]{ path });
	}
}
