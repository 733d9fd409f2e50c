/*
 * Resolves and creates the app's storage directories, using external storage when it is mounted
 * and the app's internal files directory otherwise. getBasePath does the resolving and directory
 * creation and records which branch it took in the static savePathType, whose values 0 and 1 match
 * SDCARD_SAVE_PATH and DIR_SAVE_PATH. getSavePathType reads that state only after calling
 * getBasePath itself. The four folder getters each pass one path constant to getBasePath and
 * append an optional subfolder name.
 */
package com.gartatia.libraries.filemanage;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 功能描述: 文件路径帮助类
 * 1、应用根目录
 * 2、应用隐藏文件目录{隐藏目录}
 * 3、应用数据保存目录{隐藏目录}
 * 4、应用下载目录
 * 5、应用缓存目录{隐藏目录}
 */

public class FilePathHelper {
    /**
     * 应用在SD卡中的初始目录名称
     */
    public static final String BASE_PATH = "/gartatia";

    /**
     * 应用在SD卡中的初始目录名称（隐藏文件）
     */
    public static final String HIDEFILER_PATH = "/gartatia/.tempdata";

    /**
     * 应用在SD卡中的初始保存Data目录名称
     */
    public static final String SAVEDATA_PATH = "/gartatia/.savedata";

    /**
     * 应用在SD卡中的下载目录名称
     */
    public static final String BASE_DOWNLOAD = BASE_PATH + "/download";

    /**
     * 应用在SD卡中的Cache目录名称（隐藏文件）
     */
    public static final String HIDEFILER_CACHE = "/gartatia/.cache";

    /**
     * 存储卡存在情况下SD存储路径
     */
    public static int SDCARD_SAVE_PATH = 0;

    /**
     * 存储卡不存在情况下资源存放在手机目录下
     */
    public static int DIR_SAVE_PATH = 1;

    /**
     * 存储位置的类型
     */
    private static int savePathType = -1;

    /**
     * sdcard是否存在
     *
     * @return true存在; false不存在
     */
    public static boolean hasSdcard() {
        // Only MEDIA_MOUNTED counts as present; a read-only mount returns false and sends callers
        // to internal storage.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? true : false;
    }

    /**
     * 获取存储卡的存储类型
     *
     * @param mContext 上下文
     * @return int 当前存储位置的类型，获取失败返回-1
     */
    public static int getSavePathType(Context mContext) {
        try {
            // Called only to refresh savePathType; the returned path is discarded, and before any
            // call the field still holds -1.
            getBasePath(mContext, BASE_PATH);
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
        return savePathType;
    }

    /**
     * 根主目录（不存在SD卡时使用应用内部文件目录）
     *
     * @param mContext    上下文
     * @param somePathStr 文件路径
     * @return 当前可用空间的文件目录
     */
    public static synchronized String getBasePath(Context mContext, String somePathStr) throws IOException {
        // Being static synchronized, the method holds the class lock, so directory creation and
        // the savePathType write happen for one thread at a time.
        String pathStr = "";
        // A null subpath becomes "", so the external branch resolves to the storage root itself.
        if (somePathStr == null) {
            somePathStr = "";
        }
        if (hasSdcard()) {
            // e.g. HIDEFILER_CACHE gives <external root>/gartatia/.cache, and mkdirs also creates
            // any missing parents.
            File basepath = new File(Environment.getExternalStorageDirectory(), somePathStr);
            if (!basepath.exists()) {
                // When the path already exists it is used as is; when it does not, a failed mkdirs
                // throws IOException, which getSavePathType turns into -1.
                if (!basepath.mkdirs()) {
                    throw new IOException(String.format(
                            "%s cannot be created!", basepath.toString()));
                } else if (!basepath.isDirectory()) {
                    throw new IOException(String.format(
                            "%s is not a directory!", basepath.toString()));
                }
            }
            // 0 is the SDCARD_SAVE_PATH value.
            savePathType = 0;
            pathStr = basepath.getPath();
        } else {
            // This branch uses the files directory without appending somePathStr, so every folder
            // getter shares the same base here.
            File basepath = new File(mContext.getFilesDir().getAbsolutePath(), "");
            if (!basepath.exists()) {
                if (!basepath.mkdirs()) {
                    throw new IOException(String.format(
                            "%s cannot be created!", basepath.toString()));
                } else if (!basepath.isDirectory()) {
                    throw new IOException(String.format(
                            "%s is not a directory!", basepath.toString()));
                }
            }
            // 1 is the DIR_SAVE_PATH value.
            savePathType = 1;
            pathStr = basepath.getPath();
        }
        return pathStr;
    }

    /**
     * 隐藏文件目录，保存生成的临时文件内容
     *
     * @param mContext    上下文
     * @param somePathStr 文件更目录下子目录
     * @return 文件目录
     */
    public static String getHiddenFolder(Context mContext, String somePathStr) throws IOException {
        String basePath = getBasePath(mContext, HIDEFILER_PATH);
        StringBuffer strBuffer = new StringBuffer();
        strBuffer.append(basePath);
        // A null subfolder returns the base path alone; otherwise it is joined with "/", is not
        // created on disk, and "" leaves a trailing slash.
        if (somePathStr != null) {
            strBuffer.append("/");
            strBuffer.append(somePathStr);
        }
        return strBuffer.toString();
    }

    /**
     * 下载目录
     *
     * @param mContext    上下文
     * @param somePathStr 文件更目录下子目录
     * @return 文件目录
     */
    public static String getDownFolder(Context mContext, String somePathStr) throws IOException {
        // With storage mounted, getDownFolder(ctx, "apk") gives the external root +
        // "/gartatia/download/apk".
        String basePath = getBasePath(mContext, BASE_DOWNLOAD);
        StringBuffer strBuffer = new StringBuffer();
        strBuffer.append(basePath);
        if (somePathStr != null) {
            strBuffer.append("/");
            strBuffer.append(somePathStr);
        }
        return strBuffer.toString();
    }

    /**
     * 保存用户内容信息的隐藏目录
     *
     * @param mContext    上下文
     * @param somePathStr 文件更目录下子目录
     * @return 文件目录
     */
    public static String getSaveDataFolder(Context mContext, String somePathStr) throws IOException {
        // Uses SAVEDATA_PATH, whose last segment starts with a dot.
        String basePath = getBasePath(mContext, SAVEDATA_PATH);
        StringBuffer strBuffer = new StringBuffer();
        strBuffer.append(basePath);
        if (somePathStr != null) {
            strBuffer.append("/");
            strBuffer.append(somePathStr);
        }
        return strBuffer.toString();
    }

    /**
     * 缓存文件信息的隐藏目录
     *
     * @param mContext    上下文
     * @param somePathStr 文件更目录下子目录
     * @return 文件目录
     */
    public static String getCacheDataFolder(Context mContext, String somePathStr) throws IOException {
        // Same joining rules as the other getters, based on HIDEFILER_CACHE.
        String basePath = getBasePath(mContext, HIDEFILER_CACHE);
        StringBuffer strBuffer = new StringBuffer();
        strBuffer.append(basePath);
        if (somePathStr != null) {
            strBuffer.append("/");
            strBuffer.append(somePathStr);
        }
        return strBuffer.toString();
    }
}
