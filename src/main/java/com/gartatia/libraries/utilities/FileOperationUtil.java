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
	 * The extension of a path with its dot, e.g. ".pdf" for "x/a.pdf", that a download is saved
	 * with; "" when the path has no dot.
	 */
	public static String suffix(String path) {
		int dot = path.lastIndexOf(".");
		return dot < 0 ? "" : path.substring(dot);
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
