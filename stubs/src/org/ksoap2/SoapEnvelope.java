// Stand-in for the ksoap2 library (not served by Maven Central): the SOAP 1.1 envelope that
// SyncWebService fills. Only the members the app calls.
package org.ksoap2;

import org.kxml2.kdom.Element;

public class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public final int version;
	public Element[] headerOut;
	public Object bodyOut;
	public Object bodyIn;
	public String encodingStyle;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
