/*
 * Every getter and setter opens the same file through getPreferences, so all keys share one
 * namespace and a key written with setString should be read back with getString. Setters save with
 * commit, so the value is written before they return.
 */
package com.gartatia.libraries.utilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small settings (flags, the pattern lock value) kept in one private SharedPreferences file.
 */
public class SharedPreferenceUtil {

	private static final String PREFERENCES_NAME = "com.gartatia.libraries.preferences";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return getPreferences(context).getBoolean(key, defValue);
	}

	public static void setBoolean(Context context, String key, boolean value) {
		// commit writes to disk on the calling thread, so a call on the main thread blocks until
		// the file is written.
		getPreferences(context).edit().putBoolean(key, value).commit();
	}

	public static String getString(Context context, String key, String defValue) {
		return getPreferences(context).getString(key, defValue);
	}

	public static void setString(Context context, String key, String value) {
		getPreferences(context).edit().putString(key, value).commit();
	}
}
