/*
 * Holds one browser row: the file, its icon resource, name, byte length and modification time.
 */
package com.gartatia.libraries.filemanage;

import java.io.File;

public class FilerBrowseModel {
	/**
	 * 文件对象
	 */
	public File file;
	
	/**
	 * 文件图标
	 */
	public int picture;
	
	/**
	 * 文件名称
	 */
	public String fileName;
	
	/**
	 * 文件大小
	 */
	public long fileSize;
	
	/**
	 * 文件更新时间
	 */
	public long fileTime;

}
