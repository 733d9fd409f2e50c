package com.gartatia.libraries.service.downfile;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads one file with several threads, each fetching its own block of the file by an HTTP
 * range request. The progress of every thread is kept in filedownlog (DownloadFileDBHelper), so a
 * stopped download goes on where it ended; the file's row in the download list (filedownlist,
 * DownloadFinishFileDBHelper) holds the summed progress and the state shown to the user.
 * Use: connect, then download; closeDownThread stops the threads and isFinish tells when they
 * have ended.
 */
public class DownloadFileHelper {

	/**
	 * Told about the progress of the download.
	 */
	public interface DownloadProgressListener {
		/** bytes downloaded so far */
		void onDownloadSize(int size);

		/** the download list's data changed */
		void updata();

		/** the whole file is saved */
		void complete(File saveFile);
	}

	private static final int TIMEOUT = 5000;
	/** milliseconds between two progress saves */
	private static final int SAVE_INTERVAL = 900;

	private int threadNum;
	private DownloadFileDBHelper fileDBHelper;
	private DownloadFinishFileDBHelper finishDBHelper;
	private DownloadProgressListener listener;

	private String downPath;
	private URL downUrl;
	private File saveFile;
	private int fileSize;
	/** bytes per thread; the last block may be shorter */
	private int block;
	private int downloadSize;
	/** progress per thread, keyed by threadid */
	private Map<Integer, DownloadFileDBModel> threadData = new ConcurrentHashMap<Integer, DownloadFileDBModel>();

	private volatile boolean isStop;
	private volatile boolean isFailed;
	private int runningThreads;

	public DownloadFileHelper(Context context, int threadNum) {
		this.threadNum = threadNum;
		this.fileDBHelper = new DownloadFileDBHelper(context);
		this.finishDBHelper = new DownloadFinishFileDBHelper(context);
	}

	public void setDownloadProgressListener(DownloadProgressListener listener) {
		this.listener = listener;
	}

	/**
	 * True when the download list holds this address as complete and its file is still there.
	 */
	public boolean getDownLoadFileIsExist(String downPath) {
		DownloadFileDBModel model = finishDBHelper.isExist(downPath);
		return model != null && model.iscomplete == 1 && new File(model.filepath).exists();
	}

	/**
	 * Asks the server for the file's size, prepares the saved file and the thread progress (kept
	 * progress of the same file is resumed) and lists the file in the download list.
	 * A missing file on the server gives FileNotFoundException, other failures IOException; an
	 * already listed file is then marked as failed to connect (iscomplete -1).
	 */
	public void connect(String downPath, String saveDir, String fileName, boolean isOpenFile) throws IOException {
		this.downPath = downPath;
		try {
			this.downUrl = new URL(downPath);
			HttpURLConnection connection = openConnection();
			try {
				int code = connection.getResponseCode();
				if (code == HttpURLConnection.HTTP_NOT_FOUND) {
					throw new FileNotFoundException(downPath);
				}
				if (code != HttpURLConnection.HTTP_OK) {
					throw new IOException("server response " + code);
				}
				fileSize = connection.getContentLength();
			} finally {
				connection.disconnect();
			}
			if (fileSize <= 0) {
				throw new IOException("unknown file size");
			}
		} catch (IOException e) {
			markListed(-1);
			throw e;
		}

		File dir = new File(saveDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		saveFile = new File(dir, fileName);
		block = (fileSize % threadNum == 0) ? fileSize / threadNum : fileSize / threadNum + 1;

		Map<Integer, DownloadFileDBModel> logData = fileDBHelper.getData(downPath);
		boolean isResume = logData.size() == threadNum && saveFile.exists();
		for (DownloadFileDBModel model : logData.values()) {
			if (model.filesize != fileSize || !saveFile.getAbsolutePath().equals(model.filepath)) {
				isResume = false;
			}
		}
		threadData.clear();
		downloadSize = 0;
		if (isResume) {
			threadData.putAll(logData);
			for (DownloadFileDBModel model : threadData.values()) {
				downloadSize += model.downlength;
			}
		} else {
			fileDBHelper.delete(downPath);
			for (int i = 1; i <= threadNum; i++) {
				DownloadFileDBModel model = new DownloadFileDBModel();
				model.filename = fileName;
				model.filepath = saveFile.getAbsolutePath();
				model.downpath = downPath;
				model.filesize = fileSize;
				model.threadid = i;
				model.downlength = 0;
				threadData.put(i, model);
			}
			fileDBHelper.save(threadData);
			RandomAccessFile randomFile = new RandomAccessFile(saveFile, "rw");
			try {
				randomFile.setLength(fileSize);
			} finally {
				randomFile.close();
			}
		}
		for (DownloadFileDBModel model : threadData.values()) {
			model.iscomplete = 0;
			model.isopenfile = isOpenFile ? 1 : 0;
		}
		// lists the file once, then brings its row up to date (clears a failed state)
		finishDBHelper.save(threadData);
		finishDBHelper.updateInit(threadData);
		listener.updata();
	}

	/**
	 * Runs the threads until the file is complete, saving the progress as it goes. True when
	 * the file is complete; false when it was stopped by closeDownThread. A failed thread stops
	 * the others and gives IOException; an interrupt of the calling thread gives
	 * InterruptedException, with the threads still to be stopped by closeDownThread.
	 */
	public boolean download() throws IOException, InterruptedException {
		isStop = false;
		isFailed = false;
		for (DownloadFileDBModel model : threadData.values()) {
			int start = block * (model.threadid - 1) + model.downlength;
			int end = Math.min(block * model.threadid, fileSize) - 1;
			if (start <= end) {
				synchronized (this) {
					runningThreads++;
				}
				new DownThread(model, start, end).start();
			}
		}
		while (!isFinish()) {
			Thread.sleep(SAVE_INTERVAL);
			saveProgress();
			listener.onDownloadSize(downloadSize);
			listener.updata();
		}
		if (isFailed) {
			markListed(-1);
			throw new IOException("download failed: " + downPath);
		}
		if (isStop) {
			return false;
		}
		fileDBHelper.delete(downPath);
		finishDBHelper.complete(downPath);
		listener.complete(saveFile);
		return true;
	}

	/**
	 * Tells the threads to stop; their progress is saved as they end.
	 */
	public void closeDownThread() {
		isStop = true;
	}

	/**
	 * True when no download thread is running (also before download starts them).
	 */
	public synchronized boolean isFinish() {
		return runningThreads == 0;
	}

	private HttpURLConnection openConnection() throws IOException {
		HttpURLConnection connection = (HttpURLConnection) downUrl.openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		connection.setRequestMethod("GET");
		// no compression, so the length is the file's size
		connection.setRequestProperty("Accept-Encoding", "identity");
		return connection;
	}

	/**
	 * Writes the thread progress and the file's summed progress.
	 */
	private synchronized void saveProgress() {
		fileDBHelper.update(threadData);
		finishDBHelper.update(threadData);
	}

	/**
	 * Sets the state of the file's row in the download list, if it is listed.
	 */
	private void markListed(int iscomplete) {
		DownloadFileDBModel listed = finishDBHelper.isExist(downPath);
		if (listed != null) {
			listed.iscomplete = iscomplete;
			Map<Integer, DownloadFileDBModel> map = new ConcurrentHashMap<Integer, DownloadFileDBModel>();
			map.put(listed.threadid, listed);
			finishDBHelper.updateInit(map);
			listener.updata();
		}
	}

	private synchronized void append(DownloadFileDBModel model, int length) {
		model.downlength += length;
		downloadSize += length;
	}

	private synchronized void threadEnded() {
		saveProgress();
		runningThreads--;
	}

	/**
	 * Fetches bytes start..end of the file into the same place of the saved file.
	 */
	private class DownThread extends Thread {
		private DownloadFileDBModel model;
		private int start;
		private int end;

		DownThread(DownloadFileDBModel model, int start, int end) {
			this.model = model;
			this.start = start;
			this.end = end;
		}

		@Override
		public void run() {
			HttpURLConnection connection = null;
			InputStream in = null;
			RandomAccessFile randomFile = null;
			try {
				connection = openConnection();
				connection.setRequestProperty("Range", "bytes=" + start + "-" + end);
				int code = connection.getResponseCode();
				if (code != HttpURLConnection.HTTP_PARTIAL && code != HttpURLConnection.HTTP_OK) {
					throw new IOException("server response " + code);
				}
				in = connection.getInputStream();
				if (code == HttpURLConnection.HTTP_OK) {
					// the server sent the whole file: pass over the bytes before this block
					long skip = start;
					while (skip > 0) {
						long skipped = in.skip(skip);
						if (skipped <= 0) {
							throw new IOException("cannot reach byte " + start);
						}
						skip -= skipped;
					}
				}
				randomFile = new RandomAccessFile(saveFile, "rw");
				randomFile.seek(start);
				byte[] buffer = new byte[8192];
				int remaining = end - start + 1;
				int len;
				while (!isStop && remaining > 0 && (len = in.read(buffer, 0, Math.min(buffer.length, remaining))) != -1) {
					randomFile.write(buffer, 0, len);
					remaining -= len;
					append(model, len);
				}
				if (!isStop && remaining > 0) {
					throw new IOException("connection closed before the block's end");
				}
			} catch (IOException e) {
				e.printStackTrace();
				isFailed = true;
				isStop = true;
			} finally {
				try {
					if (randomFile != null) {
						randomFile.close();
					}
					if (in != null) {
						in.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (connection != null) {
					connection.disconnect();
				}
				threadEnded();
			}
		}
	}
}
