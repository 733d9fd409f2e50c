/*
 * First-run screen that asks for a company code before login, either by scanning through
 * ScanHomeFullActivity or by typing into a dialog. Either route calls checkNetwork, which sends
 * the AES-encrypted code to the server through AsyncPlatformWebService with this activity as
 * delegate. When the reply names a service link, onResultComplete saves the link, company name and
 * code through SaveIPConfiguration, then opens UserLoginActivity and closes this screen. Any other
 * outcome, including a network failure in onFailureComplete, is shown through showDialogWidget and
 * leaves the user here to try again.
 */
package com.garrivan.erp.app;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gartatia.libraries.abstracts.AbstractNavigationActivity;
import com.gartatia.libraries.helper.SaveIPConfiguration;
import com.gartatia.libraries.http.webservice.AsyncWebService;
import com.gartatia.libraries.http.webservice.OperationInfo;
import com.gartatia.libraries.scanmanage.ScanHomeFullActivity;
import com.gartatia.libraries.utilities.AESEncryptUtil;
import com.gartatia.libraries.utilities.HashMapCustom;
import com.gartatia.libraries.weight.CustomDialogWidget;
import com.garrivan.erp.R;
import com.garrivan.erp.http.AsyncPlatformWebService;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 首次使用引导页面
 *
 */
public class FirstUseConfigurationActivity extends AbstractNavigationActivity implements View.OnClickListener, AsyncWebService.AsyncWebServiceDelegate {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHideTitleBar(true);
		setContentView(R.layout.activity_first_use_configuration);
		/**扫码和手动输入**/
		Button configurationScanButton = (Button) findViewById(R.id.first_use_configuration_scan_button);
		// This screen has no labels to fill; it only offers the two entry buttons.
		Button configurationInputButton = (Button) findViewById(R.id.first_use_configuration_input_button);
		/**设置监听器**/
		configurationScanButton.setOnClickListener(this);	
		configurationInputButton.setOnClickListener(this);
	}
	
	/**手动输入公司简码**/
	@SuppressLint("ResourceAsColor")
	private void alertDialogInputIPAddress(){
		
        CustomDialogWidget.Builder builder = new CustomDialogWidget.Builder(this);
        builder.setTitle("请输入公司简码");
        final View layout = ((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.custom_dialog_widget_ipaddress, null);
        /**验证**/
        builder.setContentView(layout);
        // The dialog is dismissed before its text is read from the retained layout, so an empty
        // entry closes the input and shows the error prompt; the user reopens the input to retry.
        builder.setNegativeButton("验证", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				EditText customerNumberEdit = (EditText) layout.findViewById(R.id.custom_dialog_widget_ipaddress_edit);
				// Only emptiness is checked, so any non-empty text, including spaces, is sent to
				// the server for validation.
				if(customerNumberEdit.getText().toString().length() > 0){
					checkNetwork(customerNumberEdit.getText().toString());
				}else{
					showDialogWidget("不是一个有效的公司简码，请重新输入");
				}
			}
		});
        
        /**取消**/
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
        
        CustomDialogWidget customDialogWidget = builder.create();
        // A touch outside doesn't close the dialog, so it ends only through verify or cancel.
        customDialogWidget.setCanceledOnTouchOutside(false);
        customDialogWidget.show();
	}
	
	@Override
	/**点击扫码或手动输入公司简码**/
	public void onClick(View v) {
		if(v.getId() == R.id.first_use_configuration_scan_button){
			Intent intent = new Intent(FirstUseConfigurationActivity.this,ScanHomeFullActivity.class);
			// Request code 1 opens the scanner, and the scanned text arrives in
			// onActivityResult(Object) below.
			startActivityForResult(intent,1);
		}else if(v.getId() == R.id.first_use_configuration_input_button){
			alertDialogInputIPAddress();
		}
	}
	
	/**
	 * 这里是所有关闭扫码界面所回调的方法
	 * @param object 返回的数据
	 */
	@Override
	protected void onActivityResult(Object object) {
		/**扫码返回的数据**/
		String customerNumber = (String) object;
		// Unlike the settings screen, a null or empty scan result is ignored without any message,
		// and the user simply stays on this screen.
		if(customerNumber != null && customerNumber.length() > 0){
			checkNetwork(customerNumber);
		}
	}
	
	/**向服务器验证公司简码**/
	private void checkNetwork(String customerNumber){
		
		LinkedHashMap<String, Object> customerNumberMap = new LinkedHashMap<String, Object>();
		// Only the encrypted code is sent. The plain code rides in OperationInfo.object, and
		// onResultComplete saves it from there.
		customerNumberMap.put("customerCode", AESEncryptUtil.encrypt(customerNumber));
		
		OperationInfo mOperationInfo = new OperationInfo();
		mOperationInfo.methodName = "Customer_Service ";
		mOperationInfo.map =customerNumberMap;
		mOperationInfo.object = customerNumber;
		
		AsyncPlatformWebService mAsyncService = new AsyncPlatformWebService(this);
		// The progress prompt and the delegate are set before startConnect, so both are in place
		// when the request starts.
		mAsyncService.showProgressDialog("正在验证");
		mAsyncService.setDelegate(this);
		mAsyncService.startConnect(mOperationInfo);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onResultComplete(int what, Object object, Object result) {
		
		/**接收服务器数据**/
		ArrayList<HashMapCustom<String, Object>> resultList = (ArrayList<HashMapCustom<String, Object>>) result;
		
		// An empty result list is reported as a busy server rather than an invalid code.
		if(resultList.size() == 0){
			showDialogWidget("网络繁忙，请稍后再试");
			
		}else{
			/**保存IPAdress地址**/
			HashMapCustom<String, Object> userRootMap = resultList.get(0);
			// Only the first row is used. A missing or empty service_link gives the invalid-code
			// message, and nothing is saved.
			String serviceLinkIP = userRootMap.getString("service_link");
			String customerName = userRootMap.getString("customer_name");
			
			if(serviceLinkIP == null || serviceLinkIP.equals("")){
				showDialogWidget("无效的公司简码，请您仔细核对后再试");
				
			}else{
				
				try {
					// Navigation happens only after the save returns. finish() removes this
					// screen, so going back from login doesn't land here. If the save throws, the
					// user stays here and sees the retry prompt.
					SaveIPConfiguration.saveIPConfiguration(this,serviceLinkIP, customerName,(String) object);
					
					/**跳转页面**/
					Intent intent = new Intent(this,UserLoginActivity.class);
					startActivity(intent);
					this.finish();
					
				} catch (Exception e) {
					e.printStackTrace();
					showDialogWidget("验证出现错误，请重新尝试");
				}
				
			}
			
		}
	}

	@Override
	public void onFailureComplete(int what, Object object,Exception exception) {
		/**下面开始检测错误**/
		if (exception instanceof SocketTimeoutException) {
			showDialogWidget("连接超时，请检查网络连接是否正常");
			
		} else if (exception instanceof ConnectException) {
			showDialogWidget("您没有连接网络，请连接网络后再试");

		} else if (exception instanceof IOException) {
			showDialogWidget("网络繁忙，请稍后再试");

		} else {
			// Any other exception type gets a generic message that ends with the exception's hash
			// code.
			showDialogWidget("未知错误:YZE0x00" + exception.hashCode()+ "");
		}
	}
	
	/**通用自定义弹出框**/
	private void showDialogWidget(String message){
		
		// Shared one-button prompt for every message on this screen; a touch outside doesn't close
		// it.
		CustomDialogWidget.Builder builder = new CustomDialogWidget.Builder(this);
        builder.setMessage(message);
        builder.setTitle("温馨提示");
		builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				/**知道了点击处理**/
				dialog.dismiss();
			}
		});
		
        CustomDialogWidget customDialogWidget = builder.create();
        customDialogWidget.setCanceledOnTouchOutside(false);
        customDialogWidget.show();
	}
}
