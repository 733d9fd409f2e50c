/*
 * Sends OA requests. It resolves the server address the same way as AsyncCommonWebService, sets
 * the decoded namespace, address suffix and GUID, and queues the call. Unlike that class, it
 * neither builds nor encrypts a JSON body, so the caller must set methodName and map on the
 * OperationInfo itself. Missing input closes the progress dialog and is reported through
 * delegate.onFailureComplete.
 */
package com.garrivan.erp.http;

import android.content.Context;

import com.gartatia.libraries.helper.IPConfiguration;
import com.gartatia.libraries.helper.SaveIPConfiguration;
import com.gartatia.libraries.http.webservice.AsyncWebService;
import com.gartatia.libraries.http.webservice.AsyncWebServiceHelper;
import com.gartatia.libraries.http.webservice.OperationInfo;
import com.gartatia.libraries.utilities.ConfigurationEncryptUtil;

public class AsyncOAWebService extends AsyncWebService
{
	public AsyncOAWebService(Context mContext)
	{
		super(mContext);
	}

	public void startConnect(OperationInfo operationInfo)
	{
		// A null request is reported with tag 0 and a null object.
		if ( operationInfo == null )
		{
			closeProgressDialog();
			if ( delegate != null )
			{
				delegate.onFailureComplete(0, null, new NullPointerException());
			}
			return;
		}

		String domainName = "";

		// A preset address wins over the saved configuration; if neither exists, the call fails
		// before anything is queued.
		if ( operationInfo.IPAddress != null )
			domainName = operationInfo.IPAddress;
		else
		{
			IPConfiguration model = SaveIPConfiguration.getUserInfo(mContext);

			if ( model == null )
			{
				closeProgressDialog();
				if ( delegate != null )
				{
					delegate.onFailureComplete(operationInfo.tag, operationInfo.object, new NullPointerException());
				}
				return;
			}
			else
				domainName = model.ipAddress;
		}

		String ServiceNameSpace = "WnCbZ6zXO5w43NpgOm7WzgoXZDCp+e8v2hoEXbiSykPlALfakYqdzarQhYhT tuEsoHsSGOCz0PUQF63QwO/9wuXxMPw5ytk69LNp8UX5Spg=";
		ServiceNameSpace = ConfigurationEncryptUtil.decodingConfiguration(ServiceNameSpace);

		// Only this encoded address suffix differs from the common service; the namespace and GUID
		// strings are identical.
		String IPAddress = "dvmsfPwd3c6/NmcwKaI3VQeKdv1yAXPmCCAxyCir9fWvHxYk38pV4AEBv/vb lv4mNrwXt7x3/whfiJ7mcBP1ldq0u0/In0oN7QQ00+TqK7Y=";
		IPAddress = ConfigurationEncryptUtil.decodingConfiguration(IPAddress);

		String GUID = "Ti9hUwEbUzGezvdmOebmJUUe1G8u+x8pS6JABD8Mi+zTs6BNOiMTlKPS6TWF /rySHkUHuVt0obdb0OqjoVrhXWN72V+soVJ3kXmrbvsuSayo6E1SbtbJmYJZ JT+Mm9WT";
		GUID = ConfigurationEncryptUtil.decodingConfiguration(GUID);

		operationInfo.ServiceNameSpace = ServiceNameSpace;
		// The suffix is appended directly to the domain and overwrites IPAddress, so reusing this
		// request would append it twice.
		operationInfo.IPAddress = domainName + IPAddress;
		operationInfo.GUID = GUID;

		AsyncWebServiceHelper.queueOperation(operationInfo, this);
		return;
	}
}
