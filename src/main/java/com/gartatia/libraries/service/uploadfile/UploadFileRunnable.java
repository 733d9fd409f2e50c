package com.gartatia.libraries.service.uploadfile;

import android.os.Handler;
import android.os.Looper;

import com.gartatia.libraries.Configuration;
import com.gartatia.libraries.utilities.AESEncryptUtil;
import com.gartatia.libraries.utilities.ConfigurationEncryptUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads one file by HTTP POST (multipart/form-data) to the upload address,
 * Configuration.UploadAddress read through ConfigurationEncryptUtil. The form holds the user
 * information as "session" (AES-encrypted, left out when there is none) and the file as "file".
 * The model's state and progress change as the upload goes on, and each change is published
 * through UpLoadObservable on the main thread. An interrupt (closeThread) ends the upload
 * without publishing anything more.
 */
public class UploadFileRunnable implements Runnable {

	private static final String LINE_END = "\r\n";
	private static final String TWO_HYPHENS = "--";

	private UploadFileModel model;
	private String userInfo;
	/** Created on the thread that builds the runnable; publishes on the main thread. */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public UploadFileRunnable(UploadFileModel model, String userInfo) {
		this.model = model;
		this.userInfo = userInfo;
	}

	@Override
	public void run() {
		File file = new File(model.filePath);
		if (!file.exists()) {
			model.sendState = 4;
			publish();
			return;
		}
		HttpURLConnection connection = null;
		try {
			String address = ConfigurationEncryptUtil.decodingConfiguration(Configuration.UploadAddress);
			String boundary = "----UploadBoundary" + System.currentTimeMillis();

			StringBuilder head = new StringBuilder();
			if (userInfo != null) {
				head.append(TWO_HYPHENS).append(boundary).append(LINE_END);
				head.append("Content-Disposition: form-data; name=\"session\"").append(LINE_END);
				head.append(LINE_END);
				head.append(AESEncryptUtil.encrypt(userInfo)).append(LINE_END);
			}
			head.append(TWO_HYPHENS).append(boundary).append(LINE_END);
			head.append("Content-Disposition: form-data; name=\"file\"; filename=\"").append(model.fileName).append("\"").append(LINE_END);
			head.append("Content-Type: application/octet-stream").append(LINE_END);
			head.append(LINE_END);
			byte[] headBytes = head.toString().getBytes("UTF-8");
			byte[] tailBytes = (LINE_END + TWO_HYPHENS + boundary + TWO_HYPHENS + LINE_END).getBytes("UTF-8");
			long fileLength = file.length();

			connection = (HttpURLConnection) new URL(address).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(30000);
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setUseCaches(false);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("Charset", "UTF-8");
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			// a fixed length lets the body go out as it is written, so the progress is real
			connection.setFixedLengthStreamingMode((int) (headBytes.length + fileLength + tailBytes.length));

			OutputStream out = connection.getOutputStream();
			out.write(headBytes);
			InputStream in = new FileInputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int len;
				int lastProgress = -1;
				while ((len = in.read(buffer)) != -1) {
					if (Thread.currentThread().isInterrupted()) {
						return;
					}
					out.write(buffer, 0, len);
					model.sendSize += len;
					model.sendState = 5;
					// publish once per percent, not per block
					int progress = fileLength > 0 ? (int) (model.sendSize * 100 / fileLength) : 100;
					if (progress != lastProgress) {
						lastProgress = progress;
						publish();
					}
				}
			} finally {
				in.close();
			}
			out.write(tailBytes);
			out.flush();
			out.close();

			int code = connection.getResponseCode();
			if (Thread.currentThread().isInterrupted()) {
				return;
			}
			if (code == HttpURLConnection.HTTP_OK) {
				model.result = readText(connection.getInputStream());
				model.sendState = 1;
			} else {
				model.sendState = 3;
			}
			publish();
		} catch (IOException e) {
			e.printStackTrace();
			if (!Thread.currentThread().isInterrupted()) {
				model.sendState = 2;
				publish();
			}
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private String readText(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, len);
			}
		} finally {
			in.close();
		}
		return bytes.toString("UTF-8").trim();
	}

	private void publish() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				UpLoadObservable.instance().startUpdata(model);
			}
		});
	}
}
