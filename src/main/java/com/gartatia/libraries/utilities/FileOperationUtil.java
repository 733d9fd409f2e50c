package com.gartatia.libraries.utilities;

import java.io.File;

/**
 * File operations of the file browser and the download manager.
 */
public class FileOperationUtil {

	/**
	 * True for files the browser leaves out: hidden ones, whose name starts with a dot.
	 */
	public static boolean accept(File file) {
		return file.getName().startsWith(".");
	}

	/**
	 * Deletes a file, or a folder with everything in it.
	 */
	public static void deleteFilerAndAllFile(File file) {
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteFilerAndAllFile(child);
				}
			}
		}
		file.delete();
	}
}
