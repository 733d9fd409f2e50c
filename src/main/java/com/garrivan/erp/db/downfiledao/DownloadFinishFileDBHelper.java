/*
 * Keeps one summary row per download path in the filedownlist table, built from the same
 * per-thread map that DownloadFileDBHelper stores. save, updateInit and update each add up
 * downlength over every map entry and take the other fields from the last entry iterated. save
 * inserts only when the path has no row yet, updateInit rewrites the row, and update stores just
 * the total. complete and againDownLoad set or reset the finished flag, while isExist, getData and
 * getAllData read rows back, with getAllData also reading isopenfile.
 */
package com.garrivan.erp.db.downfiledao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 总更新目录数据库附件下载记录数据表操作
 * 
 * @ClassName DownloadFinishFileDBHelper
 */
public class DownloadFinishFileDBHelper{

	private DownloadDBOpenHelper openHelper;

	public DownloadFinishFileDBHelper(Context context) {
		openHelper = DownloadDBOpenHelper.open(context);
	}
	
	//通过下载路径取得记录
	public DownloadFileDBModel isExist(String downPath) {
		SQLiteDatabase db = openHelper.getReadableDatabase();
		
		Cursor cursor = db
				.rawQuery("select * from filedownlist where downpath = ?", new String[] { downPath });
		
		DownloadFileDBModel model = null;
		
		// On a fresh cursor moveToNext moves to the first row, and it returns false when the
		// result is empty.
		boolean isflag = cursor.moveToNext();
		
		if (isflag) {
			
			model = new DownloadFileDBModel();
			
			model.id = cursor.getInt(0);
			model.filename = cursor.getString(1);
			model.filepath = cursor.getString(2);
			model.downpath = cursor.getString(3);
			model.threadid = cursor.getInt(4);
			model.filesize = cursor.getInt(5);
			model.downlength = cursor.getInt(6);
			model.iscomplete = cursor.getInt(7);
		}
		cursor.close();
		return model;
	}
	
	
	//通过文件下载路径下载记录
	public Map<Integer, DownloadFileDBModel> getData(String path) {
		
		SQLiteDatabase db = openHelper.getReadableDatabase();
		
		Cursor cursor = db.rawQuery("select * from filedownlist where downpath=?", new String[] { path });
		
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
			
			// Keyed by thread id, so rows that share a thread id keep only the last one read.
			data.put(model.threadid, model);
		}
		cursor.close();
		return data;
	}
	
	public ArrayList<DownloadFileDBModel> getAllData() {
		SQLiteDatabase db = openHelper.getReadableDatabase();

		Cursor cursor = db
				.rawQuery("select * from filedownlist order by iscomplete asc,id desc", new String[0]);
		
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
			// Column 8 is isopenfile, which exists only in filedownlist.
			model.isopenfile = cursor.getInt(8);

			data.add(model);
		}
		cursor.close();
		return data;
	}

	//插入
	public void save(Map<Integer, DownloadFileDBModel> map) {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		db.beginTransaction();
		// Example: entries for threads 1 and 2 with downlength 100 and 250 give nowDownlength 350,
		// and the row's other fields come from whichever entry the loop visits last.
		int nowDownlength = 0;
		DownloadFileDBModel saveModel = null;
		try {
			for (Map.Entry<Integer, DownloadFileDBModel> entry : map.entrySet()) {
				saveModel = entry.getValue();
				nowDownlength += saveModel.downlength;
			}
			// An empty map leaves saveModel null, so nothing is written, though the empty
			// transaction still commits.
			if (saveModel != null){
			
			// The WHERE NOT EXISTS clause makes the insert do nothing when any row already has
			// this downpath, so repeated saves keep the first row and its values. The last
			// argument fills the placeholder in that subquery.
			db.execSQL("insert into filedownlist(filename, filepath, downpath, filesize, threadid, downlength, iscomplete, isopenfile) SELECT ?,?,?,?,?,?,?,? WHERE NOT exists (SELECT * FROM filedownlist where downpath = ?)", 
					new Object[] {
					saveModel.filename,saveModel.filepath, saveModel.downpath,
					saveModel.filesize, saveModel.threadid,
					nowDownlength, saveModel.iscomplete,saveModel.isopenfile,saveModel.downpath });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	//init first 
	public void updateInit(Map<Integer, DownloadFileDBModel> map) {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		db.beginTransaction();
		int nowDownlength = 0;
		DownloadFileDBModel saveModel = null;
		try {
			for (Map.Entry<Integer, DownloadFileDBModel> entry : map.entrySet()) {
				saveModel = entry.getValue();
				nowDownlength += saveModel.downlength;
			}
			
			if (saveModel != null) {
				// Overwrites every stored field except isopenfile in the path's row, with
				// downlength set to the summed total.
				db.execSQL("update filedownlist set filename=?, filepath=?, downpath=?, filesize=?, threadid=?, downlength=?, iscomplete=? where downpath=?",
								new Object[] {saveModel.filename,
										saveModel.filepath,
										saveModel.downpath, saveModel.filesize,
										saveModel.threadid, nowDownlength,
										saveModel.iscomplete,
										saveModel.downpath });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	//修改
	public void update(Map<Integer, DownloadFileDBModel> map) {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		
		db.beginTransaction();
		int nowDownlength = 0;
		DownloadFileDBModel saveModel = null;
		try {
			for (Map.Entry<Integer, DownloadFileDBModel> entry: map.entrySet()) {
				saveModel = entry.getValue();
				nowDownlength += saveModel.downlength;
			}
			if (saveModel != null){
				// Unlike updateInit, this also matches on threadid, so the row changes only if its
				// stored threadid equals that of the last entry visited.
				db.execSQL("update filedownlist set downlength=? where downpath=? and threadid=?", 
						new Object[]{nowDownlength,saveModel.downpath,saveModel.threadid});
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	public void complete(String path) {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		db.beginTransaction();
		
		try {
				// Marks the path finished; getAllData then lists it after all unfinished rows.
				db.execSQL("update filedownlist set iscomplete = 1 where downpath=? ", 
						new Object[]{path});
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	public void againDownLoad(String path) {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		db.beginTransaction();
		
		try {
				// Resets the row to unfinished with nothing downloaded and leaves its other fields
				// as they were, so the next getAllData sort puts it back among the unfinished
				// rows.
				db.execSQL("update filedownlist set iscomplete = 0 ,downlength = 0 where downpath=? ", 
						new Object[]{path});
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	//删除
	public void delete(String path) {
		
		SQLiteDatabase db = openHelper.getWritableDatabase();
		
		// Removes only the summary row; it does not touch filedownlog rows, which
		// DownloadFileDBHelper.delete handles.
		db.execSQL("delete from filedownlist where downpath=?", new Object[]{ path });
	}
}
