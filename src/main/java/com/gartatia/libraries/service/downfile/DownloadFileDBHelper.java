/*
 * Stores and reads per-thread download progress in the filedownlog table, with one row per
 * download thread of a download path. getData loads the rows for one path keyed by thread id, and
 * save inserts one row per model. update rewrites each thread's downlength, and delete drops every
 * row for a path. getAllData lists all rows with unfinished ones first. Every method asks the open
 * helper for a database on each call.
 */
package com.gartatia.libraries.service.downfile;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 数据库帮助类
 */
public class DownloadFileDBHelper {

    /**
     * Obtained from DownloadDBOpenHelper.open in the constructor and shared by every method.
     */
    private DownloadDBOpenHelper openHelper;

    public DownloadFileDBHelper(Context context) {
        openHelper = DownloadDBOpenHelper.open(context);
    }

    /**
     * Columns are read by position 0 to 7, so this depends on the table's column order. A later
     * row with the same threadid replaces the earlier one in the map, and an unknown path gives an
     * empty map.
     */
    public Map<Integer, DownloadFileDBModel> getData(String path) {
        SQLiteDatabase db = openHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from filedownlog where downpath = ?", new String[]{path});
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
            data.put(model.threadid, model);
        }
        cursor.close();
        return data;
    }

    public ArrayList<DownloadFileDBModel> getAllData() {
        SQLiteDatabase db = openHelper.getReadableDatabase();
        // Rows with iscomplete 0 sort before completed ones, and within each group the highest id
        // comes first.
        Cursor cursor = db.rawQuery("select * from filedownlog order by iscomplete asc,id desc", new String[]{});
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

    /**
     * 添加数据
     */
    public void save(Map<Integer, DownloadFileDBModel> map) {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (Map.Entry<Integer, DownloadFileDBModel> entry : map.entrySet()) {
                DownloadFileDBModel model = entry.getValue();
                // The map keys are ignored and threadid comes from each model. All inserts share
                // one transaction, so an exception before setTransactionSuccessful leaves none of
                // them committed.
                db.execSQL("insert into filedownlog(filename, filepath, downpath, filesize, threadid, downlength, iscomplete) values(?,?,?,?,?,?,?)",
                        new Object[]{model.filename, model.filepath,model.downpath, model.filesize, model.threadid, model.downlength,model.iscomplete});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 更新当前已下载的长度
     */
    public void update(Map<Integer, DownloadFileDBModel> map) {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (Map.Entry<Integer, DownloadFileDBModel> entry : map.entrySet()) {
                DownloadFileDBModel model = entry.getValue();
                //更新当前下载长度
                db.execSQL("update filedownlog set downlength=? where downpath=? and threadid=?",
                        new Object[]{model.downlength, model.downpath, model.threadid});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 删除记录
     */
    public void delete(String path) {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        // Runs outside a transaction and removes every thread row for the path.
        db.execSQL("delete from filedownlog where downpath=?", new Object[]{path});
    }

}
