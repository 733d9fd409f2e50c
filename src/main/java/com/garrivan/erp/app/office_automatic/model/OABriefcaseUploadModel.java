/*
 * Describes one uploaded file by its name, size in KB, path and send progress and state; the
 * constructor sets all five values, no setters change them, and only name, size and path can be
 * read back.
 */
package com.garrivan.erp.app.office_automatic.model;

/**
 * 已上传的公文/附件文件：文件名称、大小(KB)、服务器路径及上传进度与状态
 */
public class OABriefcaseUploadModel {

	/**
	 * 文件名称
	 */
	private String fileName;
	/**
	 * 文件大小(KB)
	 */
	private double fileSize;
	/**
	 * 文件路径
	 */
	private String filePath;
	/**
	 * 已发送大小
	 */
	private long sendSize;
	/**
	 * 发送状态
	 */
	private int sendState;

	public OABriefcaseUploadModel(String fileName, double fileSize, String filePath, long sendSize, int sendState) {
		this.fileName = fileName;
		this.fileSize = fileSize;
		this.filePath = filePath;
		this.sendSize = sendSize;
		this.sendState = sendState;
	}

	public String getFileName() {
		return fileName;
	}

	public double getFileSize() {
		return fileSize;
	}

	public String getFilePath() {
		return filePath;
	}
}
