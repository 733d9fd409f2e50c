/*
 * Login screen that validates the user name and password, then calls the "OA_userLogin" web
 * service with an encrypted password. Control runs from onClick through verificationInputData to
 * userLogin, and the async service reports back to this activity's onResultComplete or
 * onFailureComplete. On success it saves the user info, opens the main page in verify mode and
 * finishes. Every failure is shown in a modal dialog. onResume shows the customer name from the
 * saved server configuration.
 */
package com.garrivan.erp.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gartatia.libraries.abstracts.AbstractNavigationActivity;
import com.gartatia.libraries.helper.IPConfiguration;
import com.gartatia.libraries.helper.SaveIPConfiguration;
import com.gartatia.libraries.http.webservice.AsyncWebService;
import com.gartatia.libraries.http.webservice.OperationInfo;
import com.gartatia.libraries.utilities.AESEncryptUtil;
import com.gartatia.libraries.weight.CustomDialogWidget;
import com.garrivan.erp.R;
import com.garrivan.erp.helper.SaveUserInfoHelper;
import com.garrivan.erp.http.AsyncOAWebService;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class UserLoginActivity extends AbstractNavigationActivity implements AsyncWebService.AsyncWebServiceDelegate,
		View.OnClickListener {

	@Bind(R.id.login_logo_text)TextView mLoginLogoTextView;

	/**
	 * Found with findViewById in onCreate, not by the binder, so unbind does not clear them.
	 */
	private TextView mUserEdit, mPwdEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHideTitleBar(true);
		setContentView(R.layout.activity_login_content);
		// Must follow setContentView, since the required logo view is looked up in the layout set
		// just before.
		ButterKnife.bind(this);
		mUserEdit = (TextView) findViewById(R.id.user_edit);
		mPwdEdit = (TextView) findViewById(R.id.pwd_edit);
		Button mLoginSubmitBut = (Button) findViewById(R.id.login_submit_but);
		Button mIPconfiguration = (Button) findViewById(R.id.login_content_ip_button);
		mLoginSubmitBut.setOnClickListener(this);
		mIPconfiguration.setOnClickListener(this);
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume, so returning from the configuration screen updates the name. If
		// nothing is saved, the layout's text stays.
		IPConfiguration model = SaveIPConfiguration.getUserInfo(this);
		if (model != null) {
			mLoginLogoTextView.setText(model.customerName);
		}
	}

	/**
	 * Checks run in order and stop at the first failure, showing its toast. For example, a
	 * password "abc" has length 3 < 6, so the minimum-length toast appears and no request is sent.
	 */
	private void verificationInputData() {
		String userEditValue = mUserEdit.getText().toString();
		String pwdEditValue = mPwdEdit.getText().toString();
		if (TextUtils.isEmpty(userEditValue)) {
			Toast.makeText(this, R.string.user_edit_not_null_toast,
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(pwdEditValue)) {
			Toast.makeText(this, R.string.pwd_edit_not_null_toast,
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (pwdEditValue.length() < 6) {
			Toast.makeText(this, R.string.pwd_edit_length_min_six_toast,
					Toast.LENGTH_SHORT).show();
			return;
		}
		userLogin(userEditValue, pwdEditValue);
	}

	private void userLogin(String userName, String pwd) {
		// Only the password is encrypted; the user name is sent as typed.
		String password = AESEncryptUtil.encrypt(pwd);
		// LinkedHashMap keeps the parameters in insertion order: username, password, apptype.
		LinkedHashMap<String, Object> map = new LinkedHashMap<>();
		map.put("username", userName);
		map.put("password", password);
		map.put("apptype", "1");
		OperationInfo info = new OperationInfo();
		info.methodName = "OA_userLogin";
		info.map = map;
		// A new service per attempt, with this activity as delegate, so its result arrives in
		// onResultComplete or onFailureComplete.
		AsyncOAWebService mAsyncService = new AsyncOAWebService(this);
		mAsyncService.showProgressDialog("正在登陆");
		mAsyncService.setDelegate(this);
		mAsyncService.startConnect(info);
	}

	private void showDialogWidget(String message) {
		CustomDialogWidget.Builder builder = new CustomDialogWidget.Builder(
				mActivity);
		builder.setMessage(message);
		builder.setTitle("温馨提示");

		builder.setPositiveButton("知道了",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		CustomDialogWidget dialog = builder.create();
		// The dialog can only be closed with its button.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	@Override
	protected void onActivityReceive(Object object) {
		// The cast assumes a String; a null message shows nothing.
		String message = (String) object;
		if (message != null) {
			showDialogWidget(message);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.login_submit_but) {
			verificationInputData();
		} else if (v.getId() == R.id.login_content_ip_button) {
			Intent intent = new Intent(this, ConfigurationSettingActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onResultComplete(int tag, Object object, Object result) {
		@SuppressWarnings("unchecked")
		ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) result;
		if(list!=null&&list.size()!=0) {
			// An empty or missing "Error" value in the first row counts as success.
			String Error = (String) list.get(0).get("Error");
			if (TextUtils.isEmpty(Error)) {
				HashMap<String, Object> resultMap = list.get(0);
				// Any exception from saving or starting the next page keeps the user here and
				// shows a retry dialog.
				try {
					SaveUserInfoHelper.saveUserInfo(this, resultMap);
					MainBodyPageActivity.startVerifyIntent(mActivity);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
					showDialogWidget("登录异常，请尝试重新登录");
				}
			} else {
				showDialogWidget(Error);
			}
		}else{
			showDialogWidget("登录失败，请尝试重新登录");
		}
	}

	@Override
	public void onFailureComplete(int tag, Object object, Exception error) {
		// SocketTimeoutException and ConnectException are IOException subclasses, so they must be
		// tested before the general IOException branch or their messages would never show.
		if (error instanceof SocketTimeoutException) {
			showDialogWidget("连接超时，请检查网络连接是否正常");
		} else if (error instanceof ConnectException) {
			showDialogWidget("您没有连接网络，请连接网络后再试");
		} else if (error instanceof IOException) {
			showDialogWidget("登录失败，请尝试重新登录。\n注：若反复尝试任然出现登录失败，请联系管理员。");
		}else{
			showDialogWidget("系统繁忙，请稍后再试");
		}

	}

}
