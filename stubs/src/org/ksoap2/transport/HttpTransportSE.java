// Stand-in for the ksoap2 library (not served by Maven Central): posts a SOAP 1.1 envelope to the
// service address with its SOAPAction and parses the reply into the envelope.
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE {
	private static final int TIMEOUT = 20000;

	public boolean debug;
	public String requestDump;
	public String responseDump;
	private final ServiceConnection serviceConnection;

	public HttpTransportSE(String url) {
		serviceConnection = new ServiceConnection(url);
	}

	/**
	 * Returns the one object made in the constructor, whose connection is the one opened last;
	 * ksoap2 makes a new ServiceConnection each time this is called.
	 */
	public ServiceConnection getServiceConnection() {
		return serviceConnection;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		SoapSerializationEnvelope soapEnvelope = (SoapSerializationEnvelope) envelope;
		ByteArrayOutputStream request = new ByteArrayOutputStream();
		KXmlSerializer serializer = new KXmlSerializer();
		serializer.setOutput(request, "UTF-8");
		serializer.startDocument("UTF-8", null);
		soapEnvelope.write(serializer);
		serializer.endDocument();
		byte[] body = request.toByteArray();
		if (debug) {
			requestDump = new String(body, "UTF-8");
		}

		HttpURLConnection connection = serviceConnection.open();
		try {
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			connection.setFixedLengthStreamingMode(body.length);
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();

			int code = connection.getResponseCode();
			InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
			if (in == null) {
				throw new IOException("HTTP " + code);
			}
			byte[] reply = readAll(in);
			if (debug) {
				responseDump = new String(reply, "UTF-8");
			}
			KXmlParser parser = new KXmlParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			parser.setInput(new java.io.ByteArrayInputStream(reply), "UTF-8");
			try {
				soapEnvelope.parse(parser);
			} catch (XmlPullParserException e) {
				if (code >= 400) {
					throw new IOException("HTTP " + code);
				}
				throw e;
			}
		} finally {
			connection.disconnect();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
