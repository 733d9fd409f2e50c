/*
 * Sends platform requests to a fixed address: after the null check, it sets the decoded namespace,
 * address and GUID and queues the call. It reads no saved configuration, and any IPAddress already
 * on the request is replaced. The method name and map must come from the caller.
 */
package com.garrivan.erp.http;

import android.content.Context;

import com.gartatia.libraries.http.webservice.AsyncWebService;
import com.gartatia.libraries.http.webservice.AsyncWebServiceHelper;
import com.gartatia.libraries.http.webservice.OperationInfo;
import com.gartatia.libraries.utilities.ConfigurationEncryptUtil;

public class AsyncPlatformWebService extends AsyncWebService
{
	public AsyncPlatformWebService(Context mContext)
	{
		super(mContext);
	}

	public void startConnect(OperationInfo operationInfo)
	{
		// A null request closes the progress dialog and reports failure with tag 0.
		if ( operationInfo == null )
		{
			closeProgressDialog();
			if ( delegate != null )
			{
				delegate.onFailureComplete(0, null, new NullPointerException());
			}
			return;
		}

		String ServiceNameSpace = "WnCbZ6zXO5w43NpgOm7WzgoXZDCp+e8v2hoEXbiSykPlALfakYqdzarQhYhT tuEsoHsSGOCz0PUQF63QwO/9wuXxMPw5ytk69LNp8UX5Spg=";
		ServiceNameSpace = ConfigurationEncryptUtil.decodingConfiguration(ServiceNameSpace);

		String IPAddress = "WnCbZ6zXO5w43NpgOm7WzgoXZDCp+e8v2hoEXbiSykPlALfakYqdzarQhYhT tuEsmcdMfYuYSerzLzUzLYrVHeOjyfMXt2omM/cm/iusduzjc+/6/kN9GjbV zXUfEPZN8cWrWjkehdLkE8REJYkfEyrCgt9/JTMaasA9gc8dH4Y=";
		IPAddress = ConfigurationEncryptUtil.decodingConfiguration(IPAddress);

		String GUID = "Ti9hUwEbUzGezvdmOebmJUUe1G8u+x8pS6JABD8Mi+zTs6BNOiMTlKPS6TWF /rySHkUHuVt0obdb0OqjoVrhXWN72V+soVJ3kXmrbvsuSayo6E1SbtbJmYJZ JT+Mm9WT";
		GUID = ConfigurationEncryptUtil.decodingConfiguration(GUID);

		operationInfo.ServiceNameSpace = ServiceNameSpace;
		// The decoded address is used whole, not appended to a domain as in the other two
		// services.
		operationInfo.IPAddress = IPAddress;
		operationInfo.GUID = GUID;

		AsyncWebServiceHelper.queueOperation(operationInfo, this);
		return;
	}
}
