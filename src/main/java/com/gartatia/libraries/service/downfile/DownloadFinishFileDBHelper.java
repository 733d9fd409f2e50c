/*
 * Keeps one summary row per download path in the filedownlist table, built from a map of
 * per-thread models. save, updateInit and update add up downlength across the map and write the
 * total. They take the other fields from the model the map iterates last. complete sets iscomplete
 * to 1, againDownLoad resets it to 0 with zero length, and delete removes the row. isExist and
 * getData read columns 0 to 7, while getAllData also reads isopenfile.
 */
package com.gartatia.libraries.service.downfile;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 完成文件下载数据库操作
 */
public class DownloadFinishFileDBHelper {

    private DownloadDBOpenHelper openHelper;
    public DownloadFinishFileDBHelper(Context context) {
        openHelper = DownloadDBOpenHelper.open(context);
    }

    /**
     * Returns the first row for the path, or null when there is none. Column 8, isopenfile, is not
     * read, so that field is left unset on the model.
     */
    public DownloadFileDBModel isExist(String downPath) {
        SQLiteDatabase db = openHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from filedownlist where downpath = ?", new String[]{downPath});
        DownloadFileDBModel model = null;
        boolean isflag = cursor.moveToNext();
        if(isflag) {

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


    /**
     * Keyed by threadid, with a later duplicate replacing the earlier entry; isopenfile is not
     * read here either.
     */
    public Map<Integer, DownloadFileDBModel> getData(String path) {
        SQLiteDatabase db = openHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from filedownlist where downpath=?", new String[]{path});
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

    /**
     * 添加数据
     */
    public void save(Map<Integer, DownloadFileDBModel> map) {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        db.beginTransaction();
        int nowDownlength = 0;
        DownloadFileDBModel saveModel = null;
        try {
            // Adds up downlength over all thread models, so lengths 100, 250 and 0 give a row
            // length of 350. The other columns come from whichever model the map iterates last.
            for (Map.Entry<Integer, DownloadFileDBModel> entry : map.entrySet()) {
                saveModel = entry.getValue();
                nowDownlength += saveModel.downlength;
            }
            // An empty map leaves saveModel null, so nothing is written, but the empty transaction
            // is still marked successful.
            if(saveModel!=null) {
                // INSERT with SELECT and WHERE NOT EXISTS keeps one row per downpath. If a row is
                // already there, nothing is inserted and the stored length stays as it was.
                db.execSQL("insert into filedownlist(filename, filepath, downpath, filesize, threadid, downlength, iscomplete, isopenfile) " +
                                "SELECT ?,?,?,?,?,?,?,? WHERE NOT exists (SELECT * FROM filedownlist where downpath = ?)",
                        new Object[]{saveModel.filename, saveModel.filepath,saveModel.downpath,
                                saveModel.filesize,saveModel.threadid, nowDownlength,
                                saveModel.iscomplete,saveModel.isopenfile,saveModel.downpath});
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }


    /**
     * 更新下载记录
     */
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
            if(saveModel != null) {
                //更新下载记录
                db.execSQL("update filedownlist set filename=?, filepath=?, downpath=?, filesize=?, threadid=?, downlength=?, iscomplete=? where downpath=?",
                        new Object[]{saveModel.filename, saveModel.filepath, saveModel.downpath, saveModel.filesize, saveModel.threadid, nowDownlength, saveModel.iscomplete, saveModel.downpath});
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
        int nowDownlength = 0;
        DownloadFileDBModel saveModel = null;
        try {
            for (Map.Entry<Integer, DownloadFileDBModel> entry : map.entrySet()) {
                saveModel = entry.getValue();
                nowDownlength += saveModel.downlength;
            }
            if(saveModel != null) {
                //更新当前下载长度
                db.execSQL("update filedownlist set downlength=? where downpath=? and threadid=?",
                        new Object[]{nowDownlength, saveModel.downpath, saveModel.threadid});
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

   /**
     * 更新文件下载完成变更
     */
    public void complete(String path) {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            //更新下载变更完成
            db.execSQL("update filedownlist set iscomplete = 1 where downpath=? ", new Object[]{path});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 设置当前文件为再次下载
     */
    public void againDownLoad(String path) {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        db.beginTransaction();
        try {

            //重置下载状态与已下载长度
            db.execSQL("update filedownlist set iscomplete = 0 ,downlength = 0 where downpath=? ", new Object[]{path});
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
        // Runs without a transaction and removes every row for the path.
        db.execSQL("delete from filedownlist where downpath=?", new Object[]{path});
    }

    /**
     * 获取全部文件
     */
    public ArrayList<DownloadFileDBModel> getAllData() {
        SQLiteDatabase db = openHelper.getReadableDatabase();
        // Unfinished rows come first and the newest id first within each group. This is the only
        // reader that also fills isopenfile from column 8.
        Cursor cursor = db.rawQuery("select * from filedownlist order by iscomplete asc,id desc", new String[]{});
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

            model.isopenfile = cursor.getInt(8);

            data.add(model);
        }
        cursor.close();
        return data;
    }


}
