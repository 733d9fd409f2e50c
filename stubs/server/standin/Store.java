// Server stand-in's data store: named tables of JSON rows, loaded at start from the files of
// stubs/server/data (or the folder that the system property standin.data names; each file holds
// some tables or rows of them) and changed by the calls of a run.
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Store {
	private final JSONObject tables;

	private Store(JSONObject tables) {
		this.tables = tables;
	}

	public static Store load() throws IOException {
		File folder = new File(System.getProperty("standin.data", "stubs/server/data"));
		File[] files = folder.listFiles();
		if (files == null) {
			throw new IOException("no data folder " + folder.getAbsolutePath());
		}
		Arrays.sort(files);
		JSONObject tables = new JSONObject();
		for (File file : files) {
			if (!file.getName().endsWith(".json")) {
				continue;
			}
			try {
				// A table named in several files gets the rows of all of them.
				JSONObject some = new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
				for (Iterator<String> names = some.keys(); names.hasNext();) {
					String name = names.next();
					JSONArray rows = some.getJSONArray(name);
					JSONArray all = tables.optJSONArray(name);
					if (all == null) {
						tables.put(name, rows);
					} else {
						for (int i = 0; i < rows.length(); i++) {
							all.put(rows.get(i));
						}
					}
				}
			} catch (JSONException e) {
				throw new IOException(file + ": " + e.getMessage());
			}
		}
		return new Store(tables);
	}

	/** The rows of a table (a live list: changes stay in the store). */
	public synchronized List<JSONObject> rows(String table) {
		JSONArray array = tables.optJSONArray(table);
		List<JSONObject> list = new ArrayList<JSONObject>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				list.add(array.optJSONObject(i));
			}
		}
		return list;
	}

	/** The rows whose field equals the value, compared as text. */
	public List<JSONObject> where(String table, String field, Object value) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject row : rows(table)) {
			if (String.valueOf(value).equals(row.optString(field, null))) {
				list.add(row);
			}
		}
		return list;
	}

	public JSONObject first(String table, String field, Object value) {
		List<JSONObject> list = where(table, field, value);
		return list.isEmpty() ? null : list.get(0);
	}

	/** Adds a row; when it lacks idField, it gets the next number of that table. */
	public synchronized JSONObject insert(String table, String idField, JSONObject row) throws JSONException {
		JSONArray array = tables.optJSONArray(table);
		if (array == null) {
			array = new JSONArray();
			tables.put(table, array);
		}
		if (idField != null && !row.has(idField)) {
			long max = 0;
			for (JSONObject other : rows(table)) {
				max = Math.max(max, other.optLong(idField));
			}
			row.put(idField, max + 1);
		}
		array.put(row);
		return row;
	}

	/** Takes the row (the same object) out of its table. */
	public synchronized boolean remove(String table, JSONObject row) {
		JSONArray array = tables.optJSONArray(table);
		for (int i = 0; array != null && i < array.length(); i++) {
			if (array.opt(i) == row) {
				array.remove(i);
				return true;
			}
		}
		return false;
	}

	/** A copy of the row with only the named fields (all when none are named). */
	public static JSONObject pick(JSONObject row, String... fields) throws JSONException {
		JSONObject copy = new JSONObject();
		if (fields.length == 0) {
			for (Iterator<String> keys = row.keys(); keys.hasNext();) {
				String key = keys.next();
				copy.put(key, row.get(key));
			}
		}
		for (String field : fields) {
			copy.put(field, row.opt(field));
		}
		return copy;
	}
}
