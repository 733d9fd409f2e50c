package com.gartatia.libraries.service.downfile;

/**
 * One row of the download tables: filedownlog holds one row per download thread (threadid,
 * downlength of that thread's block), filedownlist one row per file (downlength of the whole
 * file, isopenfile).
 */
public class DownloadFileDBModel {
	public int id;
	/** file name shown in the list */
	public String filename;
	/** local path of the saved file */
	public String filepath;
	/** download address, the key of a download */
	public String downpath;
	/** thread number, 1 to the thread count */
	public int threadid;
	/** size of the whole file in bytes */
	public int filesize;
	/** bytes downloaded */
	public int downlength;
	/** 1 complete, 0 not complete, -1 the connection failed */
	public int iscomplete;
	/** 1 opens the file when the download completes */
	public int isopenfile;
}
