/*
 * Sends requests to the common service entry point. It resolves the server address, fills in the
 * decoded connection settings, wraps the request JSON in one AES-encrypted parameter and queues
 * the call. Failures before queueing close the progress dialog and are reported through
 * delegate.onFailureComplete instead of being thrown. The encrypted body is read from
 * getJsonString here, so every parameter must be set on the OperationInfoHelper before
 * startConnect is called.
 */
package com.garrivan.erp.http;

import android.content.Context;

import com.gartatia.libraries.helper.IPConfiguration;
import com.gartatia.libraries.helper.SaveIPConfiguration;
import com.gartatia.libraries.http.webservice.AsyncWebService;
import com.gartatia.libraries.http.webservice.AsyncWebServiceHelper;
import com.gartatia.libraries.utilities.AESEncryptUtil;
import com.gartatia.libraries.utilities.ConfigurationEncryptUtil;

import java.util.LinkedHashMap;

/**
 * @description 所有http通讯接口
 */
public class AsyncCommonWebService extends AsyncWebService
{

	public AsyncCommonWebService(Context mContext)
	{
		super(mContext);
	}

	public void startConnect(OperationInfoHelper operationInfo)
	{
		// With no request there is no tag to report, so 0 and a null object are passed.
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

		// An address already set on the request overrides the saved configuration.
		if ( operationInfo.IPAddress != null )
			domainName = operationInfo.IPAddress;
		else
		{
			IPConfiguration model = SaveIPConfiguration.getUserInfo(mContext);

			// No saved server configuration means there is no address to call.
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

		// These three settings are stored encoded and decoded by ConfigurationEncryptUtil on every
		// call.
		String ServiceNameSpace = "WnCbZ6zXO5w43NpgOm7WzgoXZDCp+e8v2hoEXbiSykPlALfakYqdzarQhYhT tuEsoHsSGOCz0PUQF63QwO/9wuXxMPw5ytk69LNp8UX5Spg=";
		ServiceNameSpace = ConfigurationEncryptUtil.decodingConfiguration(ServiceNameSpace);

		String IPAddress = "dvmsfPwd3c6/NmcwKaI3VQeKdv1yAXPmCCAxyCir9fWvHxYk38pV4AEBv/vb lv4mlj1KmjC/1cbZxdHDE7riVomwJqM95CBb4eUdoa2ccK2x3vGOfYaQv/c8 QoTkSeCS";
		IPAddress = ConfigurationEncryptUtil.decodingConfiguration(IPAddress);

		String GUID = "Ti9hUwEbUzGezvdmOebmJUUe1G8u+x8pS6JABD8Mi+zTs6BNOiMTlKPS6TWF /rySHkUHuVt0obdb0OqjoVrhXWN72V+soVJ3kXmrbvsuSayo6E1SbtbJmYJZ JT+Mm9WT";
		GUID = ConfigurationEncryptUtil.decodingConfiguration(GUID);

		operationInfo.ServiceNameSpace = ServiceNameSpace;
		// Joins the domain and the decoded suffix with no separator. This overwrites IPAddress, so
		// passing the same request again would use the joined value as its domain and append the
		// suffix a second time.
		operationInfo.IPAddress = domainName + IPAddress;
		operationInfo.GUID = GUID;

		// 创建请求参数
		String json = operationInfo.getJsonString();

		// The whole JSON envelope travels as one encrypted string under the single map key
		// jsonParm.
		String jsonParm = AESEncryptUtil.encrypt(json);
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("jsonParm", jsonParm);

		// A fixed method name and the map above replace anything the caller set.
		operationInfo.methodName = "Common_PublicService";

		operationInfo.map = map;

		AsyncWebServiceHelper.queueOperation(operationInfo, this);
	}
}
