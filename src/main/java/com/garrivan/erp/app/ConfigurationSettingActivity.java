/*
 * Shows the company name and code saved on the device and lets the user replace the code, either
 * by scanning it through ScanHomeFullActivity or by typing it into a dialog. Both routes end in
 * checkNetwork, which sends the AES-encrypted code to the server through AsyncPlatformWebService
 * with this activity as delegate. A server reply comes back to onResultComplete, which saves the
 * returned service link, name and code through SaveIPConfiguration and refreshes the two labels.
 * Transport errors come back to onFailureComplete instead. Every outcome is reported through the
 * shared showDialogWidget prompt.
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
import android.widget.TextView;

import com.gartatia.libraries.abstracts.AbstractNavigationActivity;
import com.gartatia.libraries.helper.IPConfiguration;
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
 * 配置设置
 *
 */
public class ConfigurationSettingActivity extends AbstractNavigationActivity implements View.OnClickListener, AsyncWebService.AsyncWebServiceDelegate {

	/** 公司名称 */
	private TextView textViewCustomerName;
	/** 公司简码 */
	private TextView textViewCustomerNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_configuration_setting);
		setTitle("公司简码配置");
		
		this.textViewCustomerName = (TextView) findViewById(R.id.configuration_setting_customer_name);
		this.textViewCustomerNumber = (TextView) findViewById(R.id.configuration_setting_customer_number);
		
		/**扫码和手动输入**/
		Button configurationScanButton = (Button) findViewById(R.id.configuration_setting_scan_button);
		Button configurationInputButton = (Button) findViewById(R.id.configuration_setting_input_button);
		/**设置监听器**/
		configurationScanButton.setOnClickListener(this);	
		configurationInputButton.setOnClickListener(this);
		
		// When no saved configuration comes back (null), both labels show the 未知 placeholder
		// instead of being left blank.
		IPConfiguration model = SaveIPConfiguration.getUserInfo(this);
		if(model != null){
			this.textViewCustomerName.setText(model.customerName);
			this.textViewCustomerNumber.setText(model.customerNumber);
		}else{
			this.textViewCustomerName.setText("未知");
			this.textViewCustomerNumber.setText("未知");
		}
	}
	
	/**手动输入公司简码**/
	@SuppressLint("ResourceAsColor")
	private void alertDialogInputIPAddress(){
		
        CustomDialogWidget.Builder builder = new CustomDialogWidget.Builder(this);
        builder.setTitle("请输入公司简码");
        // The inflated layout is held in a final variable so the verify handler can still read its
        // EditText after the dialog has been dismissed.
        final View layout = ((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.custom_dialog_widget_ipaddress, null);
        /**验证**/
        builder.setContentView(layout);
        // Verification is placed in the negative button slot and cancel in the positive one. The
        // dialog is dismissed before the text is read, so an empty entry closes the input dialog
        // and opens the error prompt; the user must tap the input button again to retry.
        builder.setNegativeButton("验证", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				EditText customerNumberEdit = (EditText) layout.findViewById(R.id.custom_dialog_widget_ipaddress_edit);
				// Only emptiness is checked here, so any non-empty text, even a single space, is
				// sent to the server, which decides whether the code is valid.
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
        // A touch outside the dialog doesn't close it, so the user has to choose one of its two
        // buttons.
        customDialogWidget.setCanceledOnTouchOutside(false);
        customDialogWidget.show();
	}
	
	@Override
	/**点击扫码或手动输入公司简码**/
	public void onClick(View v) {
		if(v.getId() == R.id.configuration_setting_scan_button){
			Intent intent = new Intent(ConfigurationSettingActivity.this,ScanHomeFullActivity.class);
			// Request code 1 opens the scanner, and the scanned text is handled in
			// onActivityResult(Object) below.
			startActivityForResult(intent,1);
		}else if(v.getId() == R.id.configuration_setting_input_button){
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
		// A null or empty scan result shows an error prompt and never contacts the server.
		if(customerNumber != null && customerNumber.length() > 0){
			checkNetwork(customerNumber);
		}else{
			showDialogWidget("不是一个有效的公司简码");
		}
	}
	
	/**向服务器验证公司简码**/
	private void checkNetwork(String customerNumber){
		
		LinkedHashMap<String, Object> customerNumberMap = new LinkedHashMap<String, Object>();
		// Only the encrypted code goes into the request map. The plain code travels separately in
		// OperationInfo.object, which is what onResultComplete later saves and displays.
		customerNumberMap.put("customerCode", AESEncryptUtil.encrypt(customerNumber));
		
		OperationInfo mOperationInfo = new OperationInfo();
		mOperationInfo.methodName = "Customer_Service ";
		mOperationInfo.map = customerNumberMap;
		mOperationInfo.object = customerNumber;
		
		AsyncPlatformWebService mAsyncService = new AsyncPlatformWebService(this);
		// The progress prompt and the delegate are both set before startConnect, so the prompt is
		// showing and the callbacks have a target when the request begins.
		mAsyncService.showProgressDialog("正在验证");
		mAsyncService.setDelegate(this);
		mAsyncService.startConnect(mOperationInfo);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onResultComplete(int what, Object object, Object result) {
		
		/**接收服务器数据**/
		ArrayList<HashMapCustom<String, Object>> resultList = (ArrayList<HashMapCustom<String, Object>>) result;
		
		// An empty list is treated as a busy server, not as a rejected code.
		if(resultList.size() == 0){
			showDialogWidget("网络繁忙，请稍后再试");
			
		}else{
			
			/**保存IPAdress地址**/
			HashMapCustom<String, Object> userRootMap = resultList.get(0);
			// Only the first row is read. If service_link is missing or empty, the code is
			// reported as invalid, and the saved configuration and the labels are left unchanged.
			String serviceLinkIP = userRootMap.getString("service_link");
			String customerName = userRootMap.getString("customer_name");
			
			if(serviceLinkIP == null || serviceLinkIP.equals("")){
				showDialogWidget("无效的公司简码，请您仔细核对后再试");
				
			}else{
				
				try {
					// The labels change only after the save returns; if saving throws, they keep
					// their old values and the retry prompt is shown. The object argument is
					// expected to be the plain code that checkNetwork put in OperationInfo.object.
					SaveIPConfiguration.saveIPConfiguration(this,serviceLinkIP, customerName, (String) object);
					this.textViewCustomerName.setText(customerName);
					this.textViewCustomerNumber.setText((String) object);

					showDialogWidget("验证成功，公司简码已变更");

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
			// Any other exception, for example a runtime error, gets a generic message that ends
			// with the exception's hash code.
			showDialogWidget("未知错误:YZE0x00" + exception.hashCode()+ "");
		}
	}
	
	/**通用自定义弹出框**/
	private void showDialogWidget(String message){
		
		// One-button prompt used for every result and error message in this activity. Like the
		// input dialog, it can't be closed by a touch outside.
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
