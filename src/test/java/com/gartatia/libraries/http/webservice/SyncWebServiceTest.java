/*
 * Runs SyncWebService.executeServiceCall against a JDK HttpServer on a free loopback port, and
 * checks both the parsed answer and the request that was sent. The handler records the SOAPAction
 * header and the raw body into the shared request buffer. It then replies with a SOAP envelope
 * whose result element holds AESEncryptUtil-encrypted JSON, so the first test passes only if the
 * call decrypts that JSON and parses it into a list of HashMapCustom rows. The second test points
 * the call at a port with no listener and expects the error back on the result instead of a thrown
 * exception.
 */
package com.gartatia.libraries.http.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gartatia.libraries.utilities.AESEncryptUtil;
import com.gartatia.libraries.utilities.HashMapCustom;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One SOAP call as SyncWebService sends it, against a listener of the test's own. */
@RunWith(RobolectricTestRunner.class)
public class SyncWebServiceTest {

	private HttpServer http;
	/**
	 * The server handler writes this on its own thread before it sends the reply, and the test
	 * reads it only after executeServiceCall has returned.
	 */
	private final StringBuilder request = new StringBuilder();

	/**
	 * Each test binds its own server on port 0, and stop(0) releases it at once. The null check
	 * covers the test that never creates a server.
	 */
	@After
	public void tearDown() {
		if (http != null) {
			http.stop(0);
		}
	}

	/**
	 * Sets tag and object so the tests can check that both come back unchanged on the result. The
	 * map entries become SOAP parameters, whose values appear as element text in the request body.
	 */
	private OperationInfo call(int port) {
		OperationInfo info = new OperationInfo();
		info.ServiceNameSpace = "http://tempuri.org/";
		info.methodName = "OA_userLogin";
		info.IPAddress = "http://127.0.0.1:" + port + "/oa/OAService.asmx";
		info.GUID = "guid-1";
		info.tag = 3;
		info.object = "login";
		info.map.put("username", "admin");
		info.map.put("apptype", 1);
		return info;
	}

	@Test
	public void answerBecomesResultList() throws Exception {
		// Port 0 lets the system pick a free port, which is read back through getAddress when the
		// call is built.
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", exchange -> {
			request.append(exchange.getRequestHeaders().getFirst("SOAPAction")).append('\n')
					.append(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
			String result = AESEncryptUtil.encrypt("[{\"id\":1,\"username\":\"王建国\"},{\"id\":2,\"username\":\"张丽\"}]");
			byte[] reply = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
					+ "<soap:Body><OA_userLoginResponse xmlns=\"http://tempuri.org/\"><OA_userLoginResult>" + result
					+ "</OA_userLoginResult></OA_userLoginResponse></soap:Body></soap:Envelope>").getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			// The declared length is the byte count of the UTF-8 reply, not its character count,
			// because the encrypted result and the envelope are sent as UTF-8 bytes.
			exchange.sendResponseHeaders(200, reply.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		});
		http.start();

		OperationResultInfo result = SyncWebService.executeServiceCall(call(http.getAddress().getPort()));
		assertNull(result.error);
		assertEquals(3, result.tag);
		assertEquals("login", result.object);
		ArrayList<?> list = (ArrayList<?>) result.result;
		assertEquals(2, list.size());
		assertEquals("张丽", ((HashMapCustom<?, ?>) list.get(1)).getString("username"));
		assertEquals(1, ((HashMapCustom<?, ?>) list.get(0)).getInt("id"));
		String sent = request.toString();
		// The SOAPAction value arrives quoted: the namespace followed by the method name. The
		// newline after it is the separator the handler wrote.
		assertTrue(sent, sent.startsWith("\"http://tempuri.org/OA_userLogin\"\n"));
		assertTrue(sent, sent.contains(">guid-1<") && sent.contains(">admin<") && sent.contains(">1<"));
	}

	@Test
	public void nothingListeningGivesTheError() throws Exception {
		int port;
		// Binding a ServerSocket and then closing it gives a port that was free a moment ago and
		// now has no listener, so the call fails to connect.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = socket.getLocalPort();
		}
		OperationResultInfo result = SyncWebService.executeServiceCall(call(port));
		assertTrue(String.valueOf(result.error), result.error instanceof ConnectException);
		assertNull(result.result);
		assertEquals("login", result.object);
	}
}
