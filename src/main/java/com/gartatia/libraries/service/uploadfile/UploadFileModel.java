package com.gartatia.libraries.service.uploadfile;

import java.io.Serializable;

/**
 * A file in the upload list and the state of its upload. It is handed back to the calling
 * screen, so it is Serializable.
 */
public class UploadFileModel implements Serializable {
	private static final long serialVersionUID = 1L;

	public String fileName;
	public String filePath;
	/** size in bytes */
	public long fileSize;
	/** bytes sent so far */
	public long sendSize;
	/** 0 connecting, 1 uploaded, 2 error while sending, 3 refused by the server, 4 file not found, 5 sending */
	public int sendState;
	/** the server's answer to a finished upload */
	public String result;

	public String getFileName() {
		return fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public long getFileSize() {
		return fileSize;
	}

	public long getSendSize() {
		return sendSize;
	}

	public int getSendState() {
		return sendState;
	}
}
