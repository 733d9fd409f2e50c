// Server stand-in: answers the SOAP 1.1 POSTs that the app's SyncWebService sends (platform, OA and
// ERP services) on loopback, computing every answer from its own data store (Store). Not part of the
// app: tests start it inside their JVM, the README's start command as its own process.
package standin;

import com.gartatia.libraries.utilities.AESEncryptUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;
import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

public class StandInServer {

	/** One SOAP method: its parameters (by element name) give a JSON answer (JSONArray or JSONObject). */
	public interface Operation {
		Object run(Map<String, String> params) throws Exception;
	}

	/** One function of Common_PublicService: the decrypted request (FunType, IntType, IsOrder, SiteId,
	 * UserId, Parameter) gives the JSON answer. */
	public interface Function {
		Object run(JSONObject request) throws Exception;
	}

	/** One report of ERP_PublicService / ERP_ReportForm_PublicService: where = org,type,'text'. */
	public interface Report {
		Object run(int org, String text) throws Exception;
	}

	private static StandInServer running;

	public final Store store;
	private final HttpServer http;
	private standin.tds.TdsServer sql;
	private final Map<String, Operation> operations = new HashMap<String, Operation>();
	private final Map<String, Function> functions = new HashMap<String, Function>();
	private final Map<String, Report> reports = new HashMap<String, Report>();

	private StandInServer(int port, Store store) throws IOException {
		this.store = store;
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		register("Common_PublicService", new Operation() {
			@Override
			public Object run(Map<String, String> params) throws Exception {
				JSONObject request = new JSONObject(AESEncryptUtil.decrypt(params.get("jsonParm")));
				Function function = functions.get(request.optString("FunType"));
				if (function == null) {
					throw new IllegalArgumentException("unknown FunType " + request.optString("FunType"));
				}
				return function.run(request);
			}
		});
		// A small web page (GET) for the library's web view screens
		http.createContext("/page", exchange -> {
			byte[] page = "<html><head><title>使用帮助</title></head><body>公司简码由公司管理员提供。</body></html>".getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
			exchange.sendResponseHeaders(200, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		registerReportService("ERP_PublicService");
		registerReportService("ERP_ReportForm_PublicService");
		PlatformOperations.register(this);
		OaOperations.register(this);
		OfficeOperations.register(this);
		ApprovalOperations.register(this);
		OrderOperations.register(this);
		ProductionOperations.register(this);
		MaterialOperations.register(this);
		AnalysisOperations.register(this);
		TaskOperations.register(this);
		MainPageOperations.register(this);
		UserCenterOperations.register(this);
		MarketingOperations.register(this);
	}

	/** Serves plain HTTP requests under a path (file upload and download, web pages) beside the SOAP calls. */
	public void registerPath(String path, HttpHandler handler) {
		http.createContext(path, handler);
	}

	public void register(String method, Operation operation) {
		operations.put(method, operation);
	}

	public void registerFunction(String funType, Function function) {
		functions.put(funType, function);
	}

	/** A report of ERP_PublicService (service "ERP") or ERP_ReportForm_PublicService ("Report") by its type. */
	public void registerReport(String service, int type, Report report) {
		reports.put(service + ":" + type, report);
	}

	private void registerReportService(final String method) {
		final String service = method.startsWith("ERP_ReportForm") ? "Report" : "ERP";
		register(method, new Operation() {
			@Override
			public Object run(Map<String, String> params) throws Exception {
				// where = org,type,'text'
				String where = params.get("where");
				String[] parts = where.split(",", 3);
				String text = parts[2].trim();
				if (text.startsWith("'") && text.endsWith("'") && text.length() >= 2) {
					text = text.substring(1, text.length() - 1);
				}
				Report report = reports.get(service + ":" + parts[1].trim());
				if (report == null) {
					throw new IllegalArgumentException("unknown " + method + " type " + parts[1]);
				}
				return report.run(Integer.parseInt(parts[0].trim()), text);
			}
		});
	}

	/** The port named by configuration.properties (stand-in.port). */
	public static int configuredPort() throws IOException {
		Properties properties = new Properties();
		InputStream in = StandInServer.class.getClassLoader().getResourceAsStream("configuration.properties");
		properties.load(in);
		in.close();
		return Integer.parseInt(properties.getProperty("stand-in.port").trim());
	}

	/** Starts the stand-in on the configured port with fresh data; a running one is stopped first. */
	public static synchronized StandInServer start() throws IOException {
		stop();
		running = new StandInServer(configuredPort(), Store.load());
		running.http.start();
		running.sql = OrderProcedures.startSqlServer(running.store);
		return running;
	}

	public static synchronized void stop() {
		if (running != null) {
			running.http.stop(0);
			if (running.sql != null) {
				running.sql.stop();
			}
			running = null;
		}
	}

	public static synchronized StandInServer get() {
		return running;
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	private void serve(HttpExchange exchange) throws IOException {
		byte[] body = readAll(exchange.getRequestBody());
		int status = 200;
		String reply;
		try {
			if (!"POST".equals(exchange.getRequestMethod())) {
				throw new IllegalArgumentException("only SOAP POSTs are served at " + exchange.getRequestURI());
			}
			Map<String, String> params = new LinkedHashMap<String, String>();
			String method = readCall(body, params);
			Operation operation = operations.get(method.trim());
			if (operation == null) {
				throw new IllegalArgumentException("unknown method " + method);
			}
			Object answer;
			synchronized (store) {
				answer = operation.run(params);
			}
			String result = answer == null ? "" : AESEncryptUtil.encrypt(answer.toString());
			reply = envelope("<" + method.trim() + "Response xmlns=\"http://tempuri.org/\"><" + method.trim() + "Result>"
					+ escape(result) + "</" + method.trim() + "Result></" + method.trim() + "Response>");
		} catch (Exception e) {
			status = 500;
			reply = envelope("<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
					+ "</faultstring></soap:Fault>");
		}
		byte[] bytes = reply.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** Reads Envelope/Body/{method}/{param}: returns the method name, fills the parameters. */
	static String readCall(byte[] body, Map<String, String> params) throws Exception {
		KXmlParser parser = new KXmlParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		parser.setInput(new ByteArrayInputStream(body), "UTF-8");
		int bodyDepth = -1;
		String method = null;
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event != XmlPullParser.START_TAG) {
				continue;
			}
			if (bodyDepth < 0 && "Body".equals(parser.getName())) {
				bodyDepth = parser.getDepth();
			} else if (bodyDepth > 0 && parser.getDepth() == bodyDepth + 1) {
				method = parser.getName();
			} else if (method != null && parser.getDepth() == bodyDepth + 2) {
				params.put(parser.getName(), parser.nextText());
			}
		}
		if (method == null) {
			throw new IllegalArgumentException("no SOAP method in the request");
		}
		return method;
	}

	private static String envelope(String content) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body>" + content + "</soap:Body></soap:Envelope>";
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** Runs the stand-in as its own process until it is killed. */
	public static void main(String[] args) throws Exception {
		StandInServer server = start();
		System.out.println("server stand-in listening at " + server.baseUrl());
		Thread.currentThread().join();
	}
}
