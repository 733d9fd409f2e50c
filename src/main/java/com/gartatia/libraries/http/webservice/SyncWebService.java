/*
 * Performs one SOAP 1.1 call on the calling thread and packs the outcome into an
 * OperationResultInfo instead of throwing. executeServiceCall builds a SoapObject from the method
 * name and parameter map, adds a header carrying the GUID, posts it to the request's address and
 * converts the response with WebServiceUtils. Transport, parse and other exceptions are stored in
 * error, and a SOAP fault in the response is stored in error as well. AsyncWebServiceHelper calls
 * it on a worker thread, and startSyncWebService lets callers run it directly, so it must not be
 * called on the Android main thread.
 */
package com.gartatia.libraries.http.webservice;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.ksoap2.transport.ServiceConnection;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParserException;

public class SyncWebService {

	private static final String TAG = "WebServiceCore";
	private static final String HEADER = "WebServiceSoapHeader";
	private static final String GUID_NAME = "Guid";

	/**
	 * Runs the service call on the calling thread and returns its {@link OperationResultInfo}.
	 */
	public static OperationResultInfo startSyncWebService(OperationInfo operationInfo) {
		return executeServiceCall(operationInfo);
	}

	/**
	 * Returns a result with only tag and object set when the namespace, method name or address is missing.
	 */
	public static OperationResultInfo executeServiceCall(OperationInfo mOperationInfo) {
		OperationResultInfo resultInfo = new OperationResultInfo();

		// Tag and object are copied first, so even the early and error returns can be matched to
		// their request.
		resultInfo.tag = mOperationInfo.tag;
		resultInfo.object = mOperationInfo.object;

		// With any of these missing, the result has neither error nor result set, which
		// AsyncWebService treats as success with a null result.
		if (mOperationInfo.ServiceNameSpace == null || mOperationInfo.methodName == null
				|| mOperationInfo.IPAddress == null) {
			return resultInfo;
		}

		SoapObject object = new SoapObject(mOperationInfo.ServiceNameSpace, mOperationInfo.methodName);
		if (mOperationInfo.map != null) {// 检查空
			Iterator<Map.Entry<String, Object>> iter = mOperationInfo.map.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, Object> entry = iter.next();
				String key = entry.getKey();
				Object val = entry.getValue();
				object.addProperty(key, val);
			}
		}

		Element[] headers = getElement(mOperationInfo);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.headerOut = headers;
		// dotNet set to true makes ksoap2 write namespace-qualified parameters in the form ASP.NET
		// services expect.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(object);
		envelope.encodingStyle = "UTF-8";
		// Registering MarshalBase64 lets byte[] parameter values be sent as base64 text.
		MarshalBase64 marshaller = new MarshalBase64();
		marshaller.register(envelope);

		try {
			// IPAddress is used as the whole endpoint URL, not only a host.
			HttpTransportSE ht = new HttpTransportSE(mOperationInfo.IPAddress);
			ht.debug = true;
			ServiceConnection connection = ht.getServiceConnection();
			resultInfo.connection = connection;
			// The SOAPAction is the namespace followed directly by the method name, with no
			// separator added between them.
			ht.call(mOperationInfo.ServiceNameSpace + mOperationInfo.methodName, envelope);
		} catch (IOException e) {
			Log.e(assembleString(TAG, ":", "IOException"), e.toString());
			resultInfo.error = e;
			return resultInfo;
		} catch (XmlPullParserException e) {
			Log.e(assembleString(TAG, ":", "XmlPullParserException"), e.toString());
			resultInfo.error = e;
			return resultInfo;
		} catch (Exception e) {
			Log.e(assembleString(TAG, ":", "Exception"), e.toString());
			resultInfo.error = e;
			return resultInfo;
		}

		try {
			// getResponse throws SoapFault when the server answered with a fault, and that fault
			// is stored as the error.
			ArrayList<Object> clsList = WebServiceUtils.bindSoapResultDecodeToList(envelope.getResponse());
			resultInfo.result = clsList;

		} catch (SoapFault e) {
			Log.e(assembleString(TAG, ":", "SoapFault"), e.toString());
			resultInfo.error = e;
		}
		return resultInfo;
	}

	private static String assembleString(String... strings) {
		StringBuffer mBuffer = new StringBuffer();
		for (String str : strings)
			mBuffer.append(str);
		return mBuffer.toString();
	}

	/**
	 * Builds the SOAP header that carries the GUID.
	 */
	private static Element[] getElement(OperationInfo mOperationInfo) {
		Element[] header = new Element[1];

		header[0] = new Element().createElement(mOperationInfo.ServiceNameSpace, HEADER);
		Element guid = new Element().createElement(mOperationInfo.ServiceNameSpace, GUID_NAME);
		// Without a GUID the Guid element is still sent, empty.
		if (mOperationInfo.GUID != null)
			guid.addChild(Node.TEXT, mOperationInfo.GUID);
		header[0].addChild(Node.ELEMENT, guid);
		return header;
	}

}
