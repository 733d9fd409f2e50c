/*
 * Outcome of one SOAP call: success when error is null, with the request's tag and object copied
 * back.
 */
package com.gartatia.libraries.http.webservice;

import org.ksoap2.transport.ServiceConnection;

public class OperationResultInfo {
	
	public int tag;
	public ServiceConnection connection;
	public Exception error;
	public Object result;
	public Object object;
}
