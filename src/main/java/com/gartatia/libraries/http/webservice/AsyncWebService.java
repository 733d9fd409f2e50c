/*
 * Android Handler that starts SOAP web service calls in the background and reports their outcome
 * on the thread whose Looper it was created with. Each start method fills an OperationInfo with a
 * method name, parameters, a namespace, an endpoint and a GUID decoded by
 * ConfigurationEncryptUtil. The endpoint is built from an IP address, taken from the request or
 * from SaveIPConfiguration, followed by a decoded suffix, and the request is passed to
 * AsyncWebServiceHelper.queueOperation. The helper sends back an OperationResultInfo as a Message,
 * and handleMessage closes the loading dialog and calls the delegate and then the protected hook.
 * When the setup fails, the failure callback runs at once and nothing is queued.
 */
package com.gartatia.libraries.http.webservice;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.gartatia.libraries.helper.IPConfiguration;
import com.gartatia.libraries.helper.SaveIPConfiguration;
import com.gartatia.libraries.utilities.ConfigurationEncryptUtil;
import com.gartatia.libraries.weight.ProgressDialogWidget;

import java.util.LinkedHashMap;

import org.ksoap2.transport.ServiceConnection;

public class AsyncWebService extends Handler {

	public Context mContext;

	private Dialog mProgressDialog;

	public ServiceConnection connection;

	public AsyncWebServiceDelegate delegate;

	public AsyncWebService(Context context) {
		mContext = context;
	}

	public void showProgressDialog(String msg) {
		// closeProgressDialog dismisses this dialog when a result arrives or when setup fails
		// before any request is queued.
		mProgressDialog = ProgressDialogWidget.createLoadingDialog(mContext, msg);
		mProgressDialog.show();
	}

	public void setDelegate(AsyncWebServiceDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * Uses operationInfo.IPAddress as the domain when set, otherwise the saved IP configuration.
	 */
	@Deprecated
	public void startGetOAData(OperationInfo operationInfo) {
		if (operationInfo == null) {
			closeProgressDialog();
			if (delegate != null) {
				// No request exists here, so the failure reports tag 0 and a null object.
				delegate.onFailureComplete(0, null, new NullPointerException());
			}
		} else {
			String ip = null;
			if (operationInfo.IPAddress != null) {
				ip = operationInfo.IPAddress;
			} else {
				IPConfiguration configuration = SaveIPConfiguration.getUserInfo(mContext);
				if (configuration == null) {
					closeProgressDialog();
					if (delegate != null) {
						// The failure carries the caller's tag and object so the caller can match
						// it to its request.
						delegate.onFailureComplete(operationInfo.tag, operationInfo.object, new NullPointerException());
					}
					return;
				}
				ip = configuration.ipAddress;
			}
			String OAServiceNameSpace = "Qj31gs5s46AHe0KRS3Lb1t4Gu32rVgqIiixpvrCSbb/g+oDlPPYka1IUyyTP" +
					" Au0ilprfUZpMaJOGaJs2QDtcgh60I3GOUEc2mwbPI1sE1c4jtpWvvCa9xDro" +
					" m/NmEt7l";
			String OAGUID = "j0G7OofssYGMKQYkn+k/o0ZIOqPm4DGgOCAY554aG4aDRdKZT1lAv8Mp4bHp" +
					" NyFTDhknpq5I3GXAai1M4Zm8rjmxV9g+0RwJNVB2roSJtq1UVZVoGboVIUTb" +
					" Qzha0gUL";
			String OAIPAddress = "ZeM8qCXk0oF2mn/9iI1MNydVLE4gTXY/B7oh9PgQrFATt8zlDEL1Lh33+jrO 6K6GcVOqgtuw/7SjD0ofaCB4u16d9zxRN6B1gHpBR9GB6xw=";
			// The namespace, endpoint suffix and GUID are stored encoded and decoded on each call.
			String nameSpaceDecode = ConfigurationEncryptUtil.decodingConfiguration(OAServiceNameSpace);
			String ipAddressDecode = ConfigurationEncryptUtil.decodingConfiguration(OAIPAddress);
			String guidDecode = ConfigurationEncryptUtil.decodingConfiguration(OAGUID);
			operationInfo.ServiceNameSpace = nameSpaceDecode;
			// The field is overwritten with the combined address, so a second call with the same
			// object starts from that combined value rather than the bare IP.
			operationInfo.IPAddress = ip + ipAddressDecode;
			operationInfo.GUID = guidDecode;
			AsyncWebServiceHelper.queueOperation(operationInfo, this);
		}
	}

	/**
	 * Get ERP data use Asynchronous WebService
	 */
	@Deprecated
	public void startGetERPData(int org, final int type, final String where) {
		IPConfiguration configuration = SaveIPConfiguration.getUserInfo(mContext);
		if (configuration == null) {
			closeProgressDialog();
			if (delegate != null) {
				// This failure reports tag 0 and the Integer 0 as its object, because no
				// OperationInfo has been built yet.
				delegate.onFailureComplete(0, 0, new NullPointerException());
			}
		} else {
			String ip = configuration.ipAddress;
			LinkedHashMap<String, Object> map = new LinkedHashMap<>();
			// The single where parameter packs all three arguments into one string: org 3, type 7
			// and where "A" give 3,7,'A'.
			map.put("where", org + "," + type + ",'" + where + "'");
			OperationInfo operationInfo = new OperationInfo();
			// No tag is set, so results from this call arrive with tag 0.
			operationInfo.methodName = "ERP_PublicService";
			operationInfo.map = map;
			String ERPServiceNameSpace = "Qj31gs5s46AHe0KRS3Lb1t4Gu32rVgqIiixpvrCSbb/g+oDlPPYka1IUyyTP" +
					" Au0ilprfUZpMaJOGaJs2QDtcgh60I3GOUEc2mwbPI1sE1c4jtpWvvCa9xDro" +
					" m/NmEt7l";
			String ERPIPAddress = "ZeM8qCXk0oF2mn/9iI1MNydVLE4gTXY/B7oh9PgQrFATt8zlDEL1Lh33+jrO 6K6G9KsHPghHIzApQbchDCee2R6sAvFD/1mcie2Y9e+Osp85crGYeRNI5h8E uN7Asxj+";
			String ERPGUID = "j0G7OofssYGMKQYkn+k/o0ZIOqPm4DGgOCAY554aG4aDRdKZT1lAv8Mp4bHp" +
					" NyFTDhknpq5I3GXAai1M4Zm8rjmxV9g+0RwJNVB2roSJtq1UVZVoGboVIUTb" +
					" Qzha0gUL";
			String nameSpaceDecode = ConfigurationEncryptUtil.decodingConfiguration(ERPServiceNameSpace);
			String ipAddressDecode = ConfigurationEncryptUtil.decodingConfiguration(ERPIPAddress);
			String guidDecode = ConfigurationEncryptUtil.decodingConfiguration(ERPGUID);
			operationInfo.ServiceNameSpace = nameSpaceDecode;
			operationInfo.IPAddress = ip + ipAddressDecode;
			operationInfo.GUID = guidDecode;
			AsyncWebServiceHelper.queueOperation(operationInfo, this);
		}
	}

	public void startGetERPReportFormData(int org, final int type, final String where) {
		IPConfiguration configuration = SaveIPConfiguration.getUserInfo(mContext);
		if (configuration == null) {
			closeProgressDialog();
			if (delegate != null) {
				delegate.onFailureComplete(0, 0, new NullPointerException());
			}
		} else {
			String ip = configuration.ipAddress;
			LinkedHashMap<String, Object> map = new LinkedHashMap<>();
			map.put("where", org + "," + type + ",'" + where + "'");
			OperationInfo operationInfo = new OperationInfo();
			// Differs from startGetERPData only in the service method name called with the same
			// packed where parameter.
			operationInfo.methodName = "ERP_ReportForm_PublicService";
			operationInfo.map = map;
			String ERPServiceNameSpace = "Qj31gs5s46AHe0KRS3Lb1t4Gu32rVgqIiixpvrCSbb/g+oDlPPYka1IUyyTP" +
					" Au0ilprfUZpMaJOGaJs2QDtcgh60I3GOUEc2mwbPI1sE1c4jtpWvvCa9xDro" +
					" m/NmEt7l";
			String ERPIPAddress = "ZeM8qCXk0oF2mn/9iI1MNydVLE4gTXY/B7oh9PgQrFATt8zlDEL1Lh33+jrO 6K6G9KsHPghHIzApQbchDCee2R6sAvFD/1mcie2Y9e+Osp85crGYeRNI5h8E uN7Asxj+";
			String ERPGUID = "j0G7OofssYGMKQYkn+k/o0ZIOqPm4DGgOCAY554aG4aDRdKZT1lAv8Mp4bHp" +
					" NyFTDhknpq5I3GXAai1M4Zm8rjmxV9g+0RwJNVB2roSJtq1UVZVoGboVIUTb" +
					" Qzha0gUL";
			String nameSpaceDecode = ConfigurationEncryptUtil.decodingConfiguration(ERPServiceNameSpace);
			String ipAddressDecode = ConfigurationEncryptUtil.decodingConfiguration(ERPIPAddress);
			String guidDecode = ConfigurationEncryptUtil.decodingConfiguration(ERPGUID);
			operationInfo.ServiceNameSpace = nameSpaceDecode;
			operationInfo.IPAddress = ip + ipAddressDecode;
			operationInfo.GUID = guidDecode;
			AsyncWebServiceHelper.queueOperation(operationInfo, this);
		}
	}

	public void closeProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		// Every message this Handler receives is expected to carry an OperationResultInfo in obj,
		// as AsyncWebServiceHelper sends it.
		OperationResultInfo resultInfo = (OperationResultInfo) msg.obj;

		// The dialog is closed before any callback, so a callback may open a new one.
		closeProgressDialog();

		// A missing error counts as success even when executeServiceCall returned early with no
		// result, in which case result is null.
		if (resultInfo.error == null) {
			if (delegate != null) {
				delegate.onResultComplete(resultInfo.tag, resultInfo.object, resultInfo.result);
			}
			// The delegate runs first, then the subclass hook, for both outcomes.
			onResultComplete(resultInfo.tag, resultInfo.object, resultInfo.result);
		} else {
			if (delegate != null) {
				delegate.onFailureComplete(resultInfo.tag, resultInfo.object, resultInfo.error);
			}
			onFailureComplete(resultInfo.tag, resultInfo.object, resultInfo.error);
		}

	}

	/**
	 * Empty by default; subclasses can override it instead of, or as well as, setting a delegate.
	 */
	protected void onResultComplete(int tag, Object object, Object result) {

	}

	protected void onFailureComplete(int tag, Object object, Exception error) {

	}

	public interface AsyncWebServiceDelegate {

		void onResultComplete(int tag, Object object, Object result);

		void onFailureComplete(int tag, Object object, Exception error);

	}

}
