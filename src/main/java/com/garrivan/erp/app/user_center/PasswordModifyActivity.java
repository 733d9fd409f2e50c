/*
 * Lets the signed-in user change the login password. onCreate reads the user id from the stored
 * user info and wires the button, whose click runs loginPasswordCheck. That method checks the
 * three input fields in order and, only when all of them pass, calls OA_Password_Change. That call
 * encrypts both passwords and sends them to the OA_Password_Change web service asynchronously; its
 * delegate turns the returned result code into an error dialog, or into a success toast that
 * closes the page. Errors from validation and from the server are both shown through
 * showDialogWidget.
 */
package com.garrivan.erp.app.user_center;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.gartatia.libraries.http.webservice.AsyncWebService;
import com.gartatia.libraries.http.webservice.OperationInfo;
import com.gartatia.libraries.utilities.AESEncryptUtil;
import com.gartatia.libraries.weight.CustomDialogWidget;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.OAAbstractNavigationActivity;
import com.garrivan.erp.app.user_center.model.UserInfoModel;
import com.garrivan.erp.helper.SaveUserInfoHelper;
import com.garrivan.erp.http.AsyncOAWebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 登录密码修改页面
 */
public class PasswordModifyActivity extends OAAbstractNavigationActivity
		implements View.OnClickListener {

	/**
	 * Set once in onCreate and passed to each change request; it is not read again if the stored
	 * user changes while the page is open.
	 */
	private String userId; // 用户id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updatepassword);

		setTitle("修改密码");

		// 获取用户id
		UserInfoModel userInfoModle = SaveUserInfoHelper.getUserInfo(this);
		userId = userInfoModle.getId();

		Button loginPWNewBtn = (Button) findViewById(R.id.password_modif_login_btn);
		loginPWNewBtn.setOnClickListener(this);

	}

	/**
	 * 修改登录密码请求
	 * 
	 * @Title: OA_Password_Change
	 * @param userId
	 * @param pwd
	 * @param newpwd
	 * @return: void
	 */
	public void OA_Password_Change(String userId, String pwd, String newpwd) {

		// The old and new passwords are both sent in AES-encrypted form, not as typed.
		String oldpassword = AESEncryptUtil.encrypt(pwd);
		String newpassword = AESEncryptUtil.encrypt(newpwd);

		// LinkedHashMap keeps the parameters in insertion order, userid then pwd then newpwd, when
		// the service call is built from the map.
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("userid", userId);
		map.put("pwd", oldpassword);
		map.put("newpwd", newpassword);

		OperationInfo info = new OperationInfo();
		info.methodName = "OA_Password_Change";
		info.map = map;

		AsyncOAWebService mAsyncService = new AsyncOAWebService(this);
		mAsyncService.setDelegate(new AsyncWebService.AsyncWebServiceDelegate() {

			@SuppressWarnings({ "unchecked" })
			@Override
			public void onResultComplete(int tag, Object object, Object result) {
				ArrayList<HashMap<String, Object>> mylist = (ArrayList<HashMap<String, Object>>) result;

				// A null or empty result list shows nothing and leaves the page open; otherwise
				// the code is read from the first row's result field.
				if (mylist != null && mylist.size() > 0) {
					Integer resultE = (Integer) mylist.get(0).get("result");
					// Codes 0, 2 and 3 are failures with their own messages; any other value, such
					// as 1, counts as success, shows a toast and closes the page with finish().
					if (resultE == 0) {
						showDialogWidget("修改失败!");
					} else if (resultE == 2) {
						showDialogWidget("历史密码错误!");
					} else if (resultE == 3) {
						showDialogWidget("历史密码于新密码相同!");
					} else {
						Toast.makeText(getApplicationContext(), "修改成功!",
								Toast.LENGTH_SHORT).show();
						finish();
					}
				}

			}

			@Override
			public void onFailureComplete(int tag, Object object, Exception error) {
				// A network failure is logged and shown as a failed change.
				Log.e(this.getClass().getName() + ":", error.toString());
				showDialogWidget("修改失败!");
			}
		});
		mAsyncService.startConnect(info);
	}

	/**
	 * 登录密码验证检查
	 * 
	 * @Title: loginPasswordCheck
	 * @return: void
	 */
	private void loginPasswordCheck() {
		EditText loginPWOldEdit = (EditText) findViewById(R.id.password_modif_login_old);
		EditText loginPWNewEdit1 = (EditText) findViewById(R.id.password_modif_login_new1);
		EditText loginPWNewEdit2 = (EditText) findViewById(R.id.password_modif_login_new2);
		String PWOldString = loginPWOldEdit.getText().toString();
		String PWNewEdit1String = loginPWNewEdit1.getText().toString();
		String PWNewEdit2String = loginPWNewEdit2.getText().toString();
		// The checks run in this order and stop at the first failure, so each dialog names a
		// single problem: empty old password, empty new password, empty confirmation, new length,
		// then mismatch.
		if (PWOldString.length() <= 0) {
			showDialogWidget("请输入旧登录密码");
		} else if (PWNewEdit1String.length() <= 0) {
			showDialogWidget("请输入新登录密码");
		} else if (PWNewEdit2String.length() <= 0) {
			showDialogWidget("请再次输入新登录密码");
		} else if ((PWNewEdit1String.length() < 6)
				|| (PWNewEdit1String.length() > 18)) {
			showDialogWidget("新登录密码长度限制在6-18位，请重新输入");
		} else if (!PWNewEdit1String.equals(PWNewEdit2String)) {
			showDialogWidget("两次输入的新密码不相同，请重新输入");
		} else {
			OA_Password_Change(userId, PWOldString, PWNewEdit1String);
		}
	}

	 private void showDialogWidget(String message) {
 		CustomDialogWidget.Builder builder = new CustomDialogWidget.Builder(this);
 		builder.setMessage(message);
 		builder.setTitle("温馨提示");
 		builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {

 			@Override
 			public void onClick(DialogInterface dialog, int which) {
 				dialog.dismiss();
 			}
 		});

 		CustomDialogWidget dialog = builder.create();
 		// Tapping outside does not close the dialog; the user must press the button, whose
 		// listener dismisses it.
 		dialog.setCanceledOnTouchOutside(false);
 		dialog.show();

 	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		loginPasswordCheck();
	}
}
