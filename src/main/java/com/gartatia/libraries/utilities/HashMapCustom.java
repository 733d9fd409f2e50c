package com.gartatia.libraries.utilities;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * A HashMap with typed readers for the rows that the web service results are turned into
 * (values as org.json gives them: String, Integer, Long, Double, Boolean, JSONObject.NULL, lists).
 */
public class HashMapCustom<K, V> extends HashMap<K, V> {
	private static final long serialVersionUID = 1L;

	/**
	 * The value as text; null when the key is missing or the value is null / JSON null.
	 */
	public String getString(String key) {
		Object value = get(key);
		if (value == null || value == JSONObject.NULL) {
			return null;
		}
		return value.toString();
	}

	/**
	 * The value as text; defaultValue when the key is missing, or the value is null, JSON null or
	 * empty text.
	 */
	public String getString(String key, String defaultValue) {
		String value = getString(key);
		if (value == null || value.length() == 0) {
			return defaultValue;
		}
		return value;
	}

	/**
	 * The value as int: numbers are cut to int, numeric text is parsed ("12" and "12.0" give 12).
	 * A missing key, null or text that is no number gives 0.
	 */
	public int getInt(String key) {
		Object value = get(key);
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		if (value instanceof String) {
			String text = ((String) value).trim();
			try {
				return Integer.parseInt(text);
			} catch (NumberFormatException e) {
				try {
					return (int) Double.parseDouble(text);
				} catch (NumberFormatException e1) {
					return 0;
				}
			}
		}
		return 0;
	}

	/**
	 * The value as float: numbers are converted, numeric text is parsed. A missing key, null or
	 * text that is no number gives 0.
	 */
	public float getFloat(String key) {
		Object value = get(key);
		if (value instanceof Number) {
			return ((Number) value).floatValue();
		}
		if (value instanceof String) {
			try {
				return Float.parseFloat(((String) value).trim());
			} catch (NumberFormatException e) {
				return 0f;
			}
		}
		return 0f;
	}

	/**
	 * The value as a list; null when the key is missing or holds no list.
	 */
	public ArrayList<?> getArrayList(String key) {
		Object value = get(key);
		if (value instanceof ArrayList) {
			return (ArrayList<?>) value;
		}
		return null;
	}
}
