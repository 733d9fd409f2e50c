// Server stand-in: the HTTP upload of files (multipart/form-data POST at /upload/, parts "session" and
// "file"; the answer is the stored file's download address) and their download (GET /files/<id>.<ext>,
// with byte ranges). A file is a row of the table "files" (id, name, size); its bytes are those the
// run uploaded (kept in memory) or, for the data file's rows, the UTF-8 bytes of its "text".
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

class FileTransfer {
	private static final Pattern FILE_PATH = Pattern.compile("/files/(\\d+)");
	private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

	private final StandInServer server;
	private final Map<Long, byte[]> uploaded = new HashMap<Long, byte[]>();

	FileTransfer(StandInServer server) {
		this.server = server;
		server.registerPath("/upload/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				upload(exchange);
			}
		});
		server.registerPath("/files/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				download(exchange);
			}
		});
	}

	/** The download address of a stored file, or "" when there is none. */
	static String address(StandInServer server, Object fileId) {
		JSONObject file = fileId == null ? null : server.store.first("files", "id", fileId);
		if (file == null) {
			return "";
		}
		String name = file.optString("name");
		int dot = name.lastIndexOf('.');
		return server.baseUrl() + "/files/" + file.optLong("id") + (dot >= 0 ? name.substring(dot) : "");
	}

	/** The size of a stored file in bytes: the uploaded ones', or that of the data file's "text". */
	static long size(JSONObject file) {
		return file.has("size") ? file.optLong("size") : file.optString("text").getBytes(java.nio.charset.StandardCharsets.UTF_8).length;
	}

	/** A file name without its extension: the app adds the download address's suffix to an attachment's
	 * name when it saves it, so attachments are named without it. */
	static String bareName(String name) {
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}

	/** The stored file that a path names: a download address, or a path whose file name is that of
	 * a stored file (the last one uploaded of that name). */
	static JSONObject find(StandInServer server, String path) {
		if (path == null || path.trim().isEmpty()) {
			return null;
		}
		Matcher matcher = FILE_PATH.matcher(path);
		if (path.startsWith("http") && matcher.find()) {
			return server.store.first("files", "id", matcher.group(1));
		}
		String name = path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
		List<JSONObject> named = server.store.where("files", "name", name);
		return named.isEmpty() ? null : named.get(named.size() - 1);
	}

	private void upload(HttpExchange exchange) throws IOException {
		byte[] body = StandInServer.readAll(exchange.getRequestBody());
		String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		int at = type.indexOf("boundary=");
		if (!"POST".equals(exchange.getRequestMethod()) || at < 0) {
			reply(exchange, 400, "multipart/form-data POST expected".getBytes("UTF-8"), "text/plain; charset=utf-8");
			return;
		}
		byte[] delimiter = ("--" + type.substring(at + "boundary=".length()).trim()).getBytes("UTF-8");
		String fileName = null;
		byte[] content = null;
		// parts: delimiter CRLF headers CRLF CRLF content CRLF delimiter ...
		for (int start = indexOf(body, delimiter, 0); start >= 0;) {
			int headStart = start + delimiter.length + 2;
			int next = indexOf(body, delimiter, headStart);
			int headEnd = indexOf(body, "\r\n\r\n".getBytes("UTF-8"), headStart);
			if (next < 0 || headEnd < 0 || headEnd > next) {
				break;
			}
			String head = new String(body, headStart, headEnd - headStart, "UTF-8");
			Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
			if (head.contains("name=\"file\"") && name.find()) {
				fileName = name.group(1);
				content = new byte[next - 2 - (headEnd + 4)];
				System.arraycopy(body, headEnd + 4, content, 0, content.length);
			}
			start = next;
		}
		if (fileName == null || fileName.isEmpty()) {
			reply(exchange, 400, "no file part".getBytes("UTF-8"), "text/plain; charset=utf-8");
			return;
		}
		String address;
		synchronized (server.store) {
			try {
				JSONObject row = server.store.insert("files", "id", new JSONObject().put("name", fileName).put("size", content.length));
				uploaded.put(row.getLong("id"), content);
				address = address(server, row.get("id"));
			} catch (Exception e) {
				throw new IOException(e);
			}
		}
		reply(exchange, 200, address.getBytes("UTF-8"), "text/plain; charset=utf-8");
	}

	private void download(HttpExchange exchange) throws IOException {
		StandInServer.readAll(exchange.getRequestBody());
		Matcher matcher = FILE_PATH.matcher(exchange.getRequestURI().getPath());
		byte[] bytes = null;
		if (matcher.find()) {
			synchronized (server.store) {
				JSONObject file = server.store.first("files", "id", matcher.group(1));
				if (file != null) {
					bytes = uploaded.containsKey(file.optLong("id")) ? uploaded.get(file.optLong("id"))
							: file.has("text") ? file.optString("text").getBytes("UTF-8") : null;
				}
			}
		}
		if (bytes == null) {
			reply(exchange, 404, "no such file".getBytes("UTF-8"), "text/plain; charset=utf-8");
			return;
		}
		Matcher range = RANGE.matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Range")));
		if (range.find() && Integer.parseInt(range.group(1)) < bytes.length) {
			int from = Integer.parseInt(range.group(1));
			int to = range.group(2).isEmpty() ? bytes.length - 1 : Math.min(Integer.parseInt(range.group(2)), bytes.length - 1);
			byte[] part = new byte[to - from + 1];
			System.arraycopy(bytes, from, part, 0, part.length);
			exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
			reply(exchange, 206, part, "application/octet-stream");
		} else {
			reply(exchange, 200, bytes, "application/octet-stream");
		}
	}

	private static void reply(HttpExchange exchange, int status, byte[] bytes, String type) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
			int j = 0;
			while (j < part.length && data[i + j] == part[j]) {
				j++;
			}
			if (j == part.length) {
				return i;
			}
		}
		return -1;
	}
}
