// SQL Server stand-in: reads the text of an "exec [procedure] arg, arg ..." batch as the app sends it:
// positional or named (@name=value) arguments; a value is a quoted string ('' for a quote, N'...'
// too), a number, NULL, or nothing at all (read as NULL).
package standin.tds;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Exec {
	public final String procedure;
	/** Values by position (named ones too, in their order). */
	public final List<String> values = new ArrayList<String>();
	/** Values by name, without the @. */
	public final Map<String, String> named = new LinkedHashMap<String, String>();

	private final String text;
	private int pos;

	/** Parses the batch; null when it is no exec. */
	public static Exec parse(String sql) throws TdsServer.SqlError {
		String lower = sql.toLowerCase();
		int start = lower.startsWith("exec ") ? 5 : lower.startsWith("execute ") ? 8 : -1;
		return start < 0 ? null : new Exec(sql, start);
	}

	private Exec(String sql, int start) throws TdsServer.SqlError {
		text = sql;
		pos = start;
		skipSpace();
		int from = pos;
		if (peek() == '[') {
			pos = text.indexOf(']', pos) + 1;
			if (pos == 0) {
				throw syntax();
			}
			procedure = text.substring(from + 1, pos - 1);
		} else {
			while (pos < text.length() && !Character.isWhitespace(peek()) && peek() != ';') {
				pos++;
			}
			procedure = text.substring(from, pos);
		}
		skipSpace();
		while (pos < text.length() && peek() != ';') {
			String name = null;
			if (peek() == '@') {
				int nameStart = ++pos;
				while (pos < text.length() && peek() != '=' && !Character.isWhitespace(peek())) {
					pos++;
				}
				name = text.substring(nameStart, pos);
				skipSpace();
				if (peek() != '=') {
					throw syntax();
				}
				pos++;
				skipSpace();
			}
			String value = value();
			values.add(value);
			if (name != null) {
				named.put(name, value);
			}
			skipSpace();
			if (pos < text.length() && peek() == ',') {
				pos++;
				skipSpace();
			} else if (pos < text.length() && peek() != ';') {
				throw syntax();
			}
		}
	}

	private String value() throws TdsServer.SqlError {
		if (pos >= text.length() || peek() == ',' || peek() == ';') {
			return null;
		}
		if ((peek() == 'N' || peek() == 'n') && pos + 1 < text.length() && text.charAt(pos + 1) == '\'') {
			pos++;
		}
		if (peek() == '\'') {
			StringBuilder value = new StringBuilder();
			pos++;
			while (true) {
				if (pos >= text.length()) {
					throw new TdsServer.SqlError(105, "Unclosed quotation mark after the character string '" + value + "'.");
				}
				char c = text.charAt(pos++);
				if (c == '\'') {
					if (pos < text.length() && peek() == '\'') {
						pos++;
					} else {
						return value.toString();
					}
				}
				value.append(c);
			}
		}
		int from = pos;
		while (pos < text.length() && peek() != ',' && peek() != ';' && !Character.isWhitespace(peek())) {
			pos++;
		}
		String value = text.substring(from, pos);
		return value.equalsIgnoreCase("null") ? null : value;
	}

	/** The value by name, or else by position. */
	public String get(String name, int position) {
		if (named.containsKey(name)) {
			return named.get(name);
		}
		return named.isEmpty() && position >= 0 && position < values.size() ? values.get(position) : null;
	}

	private char peek() {
		return text.charAt(pos);
	}

	private void skipSpace() {
		while (pos < text.length() && Character.isWhitespace(peek())) {
			pos++;
		}
	}

	private TdsServer.SqlError syntax() {
		return new TdsServer.SqlError(102, "Incorrect syntax near '" + text.substring(Math.min(pos, text.length())) + "'.");
	}
}
