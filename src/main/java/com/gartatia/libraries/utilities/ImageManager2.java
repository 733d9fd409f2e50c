package com.gartatia.libraries.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.gartatia.libraries.filemanage.FilePathHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from the network into image views: a memory cache, a file cache in the hidden
 * cache folder, and downloads on a small thread pool. The view shows a default image until its
 * image has arrived.
 */
public class ImageManager2 {

	private static ImageManager2 instance;

	private final Context mContext;
	private final LruCache<String, Bitmap> mMemoryCache;
	private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/** the address each view waits for; a view reused for another address drops the older one */
	private final Map<ImageView, String> mViewUrls = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	private ImageManager2(Context context) {
		mContext = context;
		// an eighth of the memory this process may use, counted in KB
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
			}
		};
	}

	/**
	 * The one shared manager.
	 */
	public static synchronized ImageManager2 from(Context context) {
		if (instance == null) {
			instance = new ImageManager2(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Shows the image at url in the view, and defaultResId until it is loaded (or when it cannot
	 * be loaded).
	 */
	public void displayImage(final ImageView imageView, final String url, int defaultResId) {
		Bitmap bitmap = url == null ? null : mMemoryCache.get(url);
		if (bitmap != null) {
			mViewUrls.remove(imageView);
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageResource(defaultResId);
		if (url == null || url.length() == 0) {
			mViewUrls.remove(imageView);
			return;
		}
		mViewUrls.put(imageView, url);
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = loadBitmap(url);
				if (loaded == null) {
					return;
				}
				mMemoryCache.put(url, loaded);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(mViewUrls.get(imageView))) {
							mViewUrls.remove(imageView);
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}

	/**
	 * From the file cache, or downloaded into it first; null when it cannot be had.
	 */
	private Bitmap loadBitmap(String url) {
		try {
			File cacheFile = new File(FilePathHelper.getCacheDataFolder(mContext, null), MD5Util.stringToMD5(url));
			if (!cacheFile.exists() || cacheFile.length() == 0) {
				download(url, cacheFile);
			}
			return decodeFile(cacheFile);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private void download(String url, File cacheFile) throws IOException {
		File tempFile = new File(cacheFile.getPath() + "." + Thread.currentThread().getId() + ".tmp");
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		InputStream in = null;
		OutputStream out = null;
		try {
			in = connection.getInputStream();
			out = new FileOutputStream(tempFile);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
			connection.disconnect();
		}
		if (!tempFile.renameTo(cacheFile)) {
			tempFile.delete();
			throw new IOException("cannot save " + cacheFile);
		}
	}

	/**
	 * Decodes the file, sampled down to about the screen width.
	 */
	private Bitmap decodeFile(File file) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
		int sampleSize = 1;
		while (screenWidth > 0 && options.outWidth / (sampleSize * 2) >= screenWidth) {
			sampleSize *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}
}
