package com.gartatia.libraries.utilities;

import org.json.JSONObject;

/**
 * Text helpers for values read from result maps.
 */
public class StringUtil {

	/**
	 * The value as text; "" for null and JSON null.
	 */
	public static String formatString(Object value) {
		if (value == null || value == JSONObject.NULL) {
			return "";
		}
		return value.toString();
	}
}
