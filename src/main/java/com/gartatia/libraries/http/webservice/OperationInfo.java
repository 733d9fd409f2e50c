/*
 * Mutable request description for one SOAP call: service method, parameters, namespace, endpoint
 * address, GUID header value, plus a tag and object that are copied unchanged into the result.
 */
package com.gartatia.libraries.http.webservice;

import java.util.LinkedHashMap;

public class OperationInfo {
	
	public int tag;
	public String methodName;
	/**
	 * Insertion order is kept, and it becomes the order of the SOAP request properties.
	 */
	public LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
	public String ServiceNameSpace;
	public String IPAddress;
	public String GUID;
	public Object object;
	
}
