// Stand-in for the ksoap2 library (not served by Maven Central): once registered, byte[] property
// values are sent as base64 text.
package org.ksoap2.serialization;

public class MarshalBase64 {
	public void register(SoapSerializationEnvelope envelope) {
		envelope.base64 = true;
	}
}
