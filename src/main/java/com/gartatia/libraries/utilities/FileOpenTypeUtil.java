package com.gartatia.libraries.utilities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;
import java.util.Locale;

/**
 * Opens a local file in an app that can view its type.
 */
public class FileOpenTypeUtil {

	/**
	 * Starts a view intent for the file with the MIME type of its extension (any type when the
	 * extension is unknown). It may be called from a service, so the intent starts a new task.
	 */
	public static void openFile(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), getMIMEType(file));
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "没有可以打开该文件的应用", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The MIME type by the lowercased text after the last dot of the file name.
	 */
	private static String getMIMEType(File file) {
		String name = file.getName();
		int dotIndex = name.lastIndexOf('.');
		if (dotIndex >= 0 && dotIndex < name.length() - 1) {
			String extension = name.substring(dotIndex + 1).toLowerCase(Locale.ENGLISH);
			String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
			if (type != null) {
				return type;
			}
		}
		return "*/*";
	}
}
