// Stand-in for the ksoap2 library (not served by Maven Central): writes the request envelope
// (headers, body object with its properties as child elements) and reads the reply's result.
package org.ksoap2.serialization;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {
	public boolean dotNet;
	boolean base64;
	private SoapFault fault;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The text of the result element of the reply; throws the fault the server sent. */
	public Object getResponse() throws SoapFault {
		if (fault != null) {
			throw fault;
		}
		// Returns the result as a plain String, or null when no result element was read; ksoap2
		// instead returns the first property of the parsed result object, such as a SoapPrimitive.
		return bodyIn;
	}

	public void write(XmlSerializer writer) throws IOException {
		writer.setPrefix("v", ENV);
		writer.startTag(ENV, "Envelope");
		writer.startTag(ENV, "Header");
		if (headerOut != null) {
			for (int i = 0; i < headerOut.length; i++) {
				headerOut[i].write(writer);
			}
		}
		writer.endTag(ENV, "Header");
		writer.startTag(ENV, "Body");
		SoapObject body = (SoapObject) bodyOut;
		String ns = body.getNamespace();
		if (dotNet) {
			writer.setPrefix("", ns);
		}
		writer.startTag(ns, body.getName());
		for (int i = 0; i < body.getPropertyCount(); i++) {
			Object value = body.getProperty(i);
			writer.startTag(dotNet ? ns : "", body.getPropertyName(i));
			if (value instanceof byte[] && base64) {
				writer.text(android.util.Base64.encodeToString((byte[]) value, android.util.Base64.NO_WRAP));
			} else if (value != null) {
				writer.text(value.toString());
			}
			writer.endTag(dotNet ? ns : "", body.getPropertyName(i));
		}
		writer.endTag(ns, body.getName());
		writer.endTag(ENV, "Body");
		writer.endTag(ENV, "Envelope");
	}

	/** Reads Envelope/Body: a Fault, or the first element's first child element as the result text. */
	public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
		bodyIn = null;
		fault = null;
		int depth = -1;
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			if (event == XmlPullParser.START_TAG) {
				if ("Body".equals(parser.getName())) {
					depth = parser.getDepth();
				} else if (depth > 0 && parser.getDepth() == depth + 1 && "Fault".equals(parser.getName())) {
					fault = readFault(parser);
					return;
				} else if (depth > 0 && parser.getDepth() == depth + 2) {
					// A result element with child elements makes nextText throw here, where ksoap2
					// builds a SoapObject from it.
					String text = parser.nextText();
					bodyIn = text;
					return;
				}
			}
			event = parser.next();
		}
		if (depth < 0) {
			throw new XmlPullParserException("no SOAP body in the reply");
		}
	}

	private SoapFault readFault(XmlPullParser parser) throws IOException, XmlPullParserException {
		int depth = parser.getDepth();
		String code = null;
		String text = null;
		while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
			if (parser.getEventType() == XmlPullParser.START_TAG) {
				if ("faultcode".equals(parser.getName())) {
					code = parser.nextText();
				} else if ("faultstring".equals(parser.getName())) {
					text = parser.nextText();
				}
			}
		}
		return new SoapFault(code, text);
	}
}
