/*
 * Shows a read-only summary of an order built from the model handed over by the previous screen,
 * then submits that order through stored procedures once a countersign password is confirmed.
 * onActivityReceive stores the model, and onCreate turns it into label/content pairs that
 * addEditExamineWidget renders as rows. The right navigation button opens a password dialog, and
 * the MD5 of the entry goes to a verification procedure. A Flag of 0 in its first row triggers the
 * insert procedure, and every insert outcome, including errors, opens OrderSubmitResult. A
 * non-null result coming back from that screen resubmits the same order.
 */
package com.garrivan.erp.app.orderManage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartatia.libraries.http.sqlservice.SQLServerConnection;
import com.gartatia.libraries.utilities.DensityUtil;
import com.gartatia.libraries.utilities.MD5Util;
import com.gartatia.libraries.weight.CustomDialogWidget;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.ERPAbstractNavigationActivity;
import com.garrivan.erp.app.orderManage.model.GetValidContractModel;
import com.garrivan.erp.app.orderManage.model.ListCombinationModel;
import com.garrivan.erp.app.user_center.model.UserInfoModel;
import com.garrivan.erp.helper.SaveUserInfoHelper;
import com.dortatix.library.Utils;

import java.util.ArrayList;
import java.util.HashMap;

@Deprecated
public class OrderCountersignActivity extends ERPAbstractNavigationActivity {

	/**
	 * Container that receives one horizontal row per label/content pair; it is looked up in
	 * onCreate before any rows are added.
	 */
	private LinearLayout		linearLayout;

	/** 传递的前页对象参数 */
	private GetValidContractModel orderAllModel;

	/**
	 * setViewDetailInfo dereferences orderAllModel, so onActivityReceive must already have stored
	 * the model by the time this runs.
	 */
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_countersign);
		// 工具条
		setTitle("订单信息确认");
		// The click on this button is handled by onClickNavigationRight, which starts the password
		// and submit chain.
		setNavigationRightBtn("提交");
		linearLayout = (LinearLayout) findViewById(R.id.order_countersign_content);
		// Must follow the findViewById above, because the rows are appended to linearLayout.
		setViewDetailInfo();
	}
	/**
	 * Builds twelve title/content pairs in the order they are displayed, reading each content from
	 * orderAllModel, then hands them to addEditExamineWidget.
	 */
	private void setViewDetailInfo() {
		ArrayList<ListCombinationModel> list = new ArrayList<ListCombinationModel>();

		// 合同编号
		ListCombinationModel model = new ListCombinationModel();
		model.itemTitle = "合同编号：";
		model.itemContent = orderAllModel.HTBH;
		list.add(model);
		// 工程名称
		ListCombinationModel GCMCModel = new ListCombinationModel();
		GCMCModel.itemTitle = "工程名称：";
		GCMCModel.itemContent = orderAllModel.HTMC;
		list.add(GCMCModel);
		// 施工单位
		ListCombinationModel SGDWModel = new ListCombinationModel();
		SGDWModel.itemTitle = "施工单位：";
		SGDWModel.itemContent = orderAllModel.SGDW;
		list.add(SGDWModel);
		// 工地地址
		ListCombinationModel GDDZModel = new ListCombinationModel();
		GDDZModel.itemTitle = "工地地址：";
		// An empty address is displayed as the placeholder "未知" instead of a blank row.
		GDDZModel.itemContent = orderAllModel.GDDZ.length() > 0 ? orderAllModel.GDDZ : "未知";
		list.add(GDDZModel);

		// 施工部位
		ListCombinationModel SGBWModel = new ListCombinationModel();
		SGBWModel.itemTitle = "施工部位：";
		SGBWModel.itemContent = orderAllModel.SGBW;
		list.add(SGBWModel);
		// 计划方量
		ListCombinationModel JHFLModel = new ListCombinationModel();
		JHFLModel.itemTitle = "计划方量：";
		// The unit is appended by string concatenation, so a JHFL of 50 is shown as "50方".
		JHFLModel.itemContent = orderAllModel.JHFL + "方";
		list.add(JHFLModel);
		// 强度
		ListCombinationModel QDDJModel = new ListCombinationModel();
		QDDJModel.itemTitle = "强度等级：";
		QDDJModel.itemContent = orderAllModel.QDDJ;
		list.add(QDDJModel);
		// 坍落度
		ListCombinationModel TLDModel = new ListCombinationModel();
		TLDModel.itemTitle = "坍  落  度：";
		TLDModel.itemContent = orderAllModel.TLD;
		list.add(TLDModel);
		// 浇筑方式
		ListCombinationModel JZFSModel = new ListCombinationModel();
		JZFSModel.itemTitle = "浇筑方式：";
		// Only an exact match of "泵送" adds the three equipment fields, joined without separators;
		// SBBH "A1", SBZL "X" and SBLX "Y" give "泵送(A1XY)".
		if (orderAllModel.JZFS.equals("泵送")) {
			JZFSModel.itemContent = orderAllModel.JZFS + "(" + orderAllModel.SBBH + orderAllModel.SBZL
					+ orderAllModel.SBLX + ")";
		} else {
			JZFSModel.itemContent = orderAllModel.JZFS;
		}
		list.add(JZFSModel);
		// 开盘时间
		ListCombinationModel KPSJModel = new ListCombinationModel();
		KPSJModel.itemTitle = "开盘时间：";
		KPSJModel.itemContent = orderAllModel.JHKPSJ;
		list.add(KPSJModel);
		// 工地联系人
		ListCombinationModel GDLXRModel = new ListCombinationModel();
		GDLXRModel.itemTitle = "工地联系人：";
		GDLXRModel.itemContent = orderAllModel.GDLXR;
		list.add(GDLXRModel);
		// 工地联系电话
		ListCombinationModel GDLXDHModel = new ListCombinationModel();
		GDLXDHModel.itemTitle = "工地联系电话：";
		GDLXDHModel.itemContent = orderAllModel.GDLXDH;
		list.add(GDLXDHModel);

		addEditExamineWidget(this, linearLayout, list);
	}

	@Override
	protected void onActivityReceive(Object object) {
		// The object is cast directly, so anything other than a GetValidContractModel throws
		// ClassCastException here.
		orderAllModel = (GetValidContractModel) object;
	}

	/**
	 * 新增编辑审批的视图
	 * 
	 * @param context
	 * @param view
	 * @param listValue
	 */
	@SuppressLint("ResourceAsColor")
	public void addEditExamineWidget(Context context, LinearLayout view, ArrayList<ListCombinationModel> listValue) {

		// Appends one row per entry in list order and never clears the container, so a second call
		// would duplicate every row.
		for (int i = 0; i < listValue.size(); i++) {
			ListCombinationModel model = listValue.get(i);
			// ========================一个单元格ItemView=======================//
			LinearLayout layout = new LinearLayout(context);
			LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			// 3dp is converted to pixels for the current screen density and used as the gap below
			// each row.
			mLayoutParams.bottomMargin = DensityUtil.dip2px(context, 3);
			layout.setLayoutParams(mLayoutParams);
			layout.setOrientation(LinearLayout.HORIZONTAL);

			// 设置名称
			TextView titleView = new TextView(context);
			titleView.setTextColor(context.getResources().getColor(R.color.gray_text));
			titleView.setText(model.itemTitle);
			titleView.setTextSize(15.0f);
			layout.addView(titleView);
			// 设置内容
			TextView contentView = new TextView(context);
			contentView.setTextColor(context.getResources().getColor(R.color.gray_text));
			contentView.setText(model.itemContent);
			contentView.setTextSize(15.0f);
			layout.addView(contentView);

			view.addView(layout);

		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onClickNavigationRight(View view) {
		// Asks for the countersign password that startPasswdCheckRequestService checks before the order is placed.
		final EditText passwordEdit = new EditText(this);
		// Combines the text class with the password variation so that typed characters are masked.
		passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		CustomDialogWidget.Builder builder = new CustomDialogWidget.Builder(this);
		builder.setTitle("请输入会签密码");
		builder.setContentView(passwordEdit);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The text is read when the button is clicked, so the request uses whatever the
				// field holds at that moment.
				dialog.dismiss();
				startPasswdCheckRequestService(passwordEdit.getText().toString());
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * 开启密码是否修改过服务接口
	 */
	private void startPasswdCheckRequestService(String YZMString) {

		// Only the MD5 hash of the entry is sent, as the second procedure argument; the first
		// argument is an empty string.
		String YZMMD5String = MD5Util.stringToMD5(YZMString);
		SaveUserInfoHelper.getUserInfo(this);
		String sql = "exec Moible_VerifyYZMM_P '','" + YZMMD5String + "'";
		SQLServerConnection connection = new SQLServerConnection(this, "正在验证");
		// The reply arrives asynchronously in PassWordConnectListener, which decides whether the
		// order is submitted.
		connection.setOnSQLServerConnectListener(new PassWordConnectListener());
		connection.execute(sql);
	}
	@SuppressWarnings("unchecked")
	private class PassWordConnectListener implements SQLServerConnection.OnSQLServerConnectListener {

		@Override
		public void sqlServerResult(ArrayList<Object> result) {
			// An empty result does nothing and shows no message. Otherwise only the first row of
			// the first result set is read.
			if (result.size() > 0) {
				ArrayList<Object> arrayList = (ArrayList<Object>) result.get(0);
				HashMap<String, Object> hashMap = (HashMap<String, Object>) arrayList.get(0);
				// The cast unboxes an Integer, so a missing Flag or a non-integer value throws
				// here.
				int loginState = (int) hashMap.get("Flag");
				String s = (String) hashMap.get("BZ");
				// In this procedure, 0 means the password was accepted; any other Flag shows the
				// BZ text as a toast and stops.
				if (loginState == 0) {
					startSubmitOrderRequestService(orderAllModel);
				} else {
					Utils.showShortToast(OrderCountersignActivity.this, s);
				}
			}
		}
		@Override
		public void sqlServerError(Exception error) {
			// A connection error only shows a toast; the user must press submit again to retry.
			Utils.showShortToast(OrderCountersignActivity.this, "网络连接不稳定，验证会签密码失败");
		}
	}

	/**
	 * 开启下单请求服务接口
	 */
	private void startSubmitOrderRequestService(GetValidContractModel getValidContractModel) {

		// The saved user info supplies the corp id, which is the second procedure argument.
		UserInfoModel userInfo = SaveUserInfoHelper.getUserInfo(this);
		// Twelve quoted arguments are passed positionally, so reordering any two would put the
		// values into the wrong procedure parameters.
		String sql = "exec [Moible_InsertDDXX_P] '" + sqlValue(getValidContractModel.ID) + "','"
				+ sqlValue(userInfo.getCorpId()) + "','"
				+ sqlValue(getValidContractModel.SGBW) + "','" + sqlValue(getValidContractModel.JHFL) + "','"
				+ sqlValue(getValidContractModel.QDDJ)
				+ "','" + sqlValue(getValidContractModel.TLD) + "','" + sqlValue(getValidContractModel.JZFS) + "','"
				+ sqlValue(getValidContractModel.JHKPSJ) + "','" + sqlValue(getValidContractModel.GDLXR) + "','"
				+ sqlValue(getValidContractModel.GDLXDH) + "','" + sqlValue(getValidContractModel.GDDZ) + "','"
				+ sqlValue(getValidContractModel.SBBH) + "'";
		SQLServerConnection connection = new SQLServerConnection(this, "正在提交");
		connection.setOnSQLServerConnectListener(new SubmitOrderConnectListener());
		connection.execute(sql);
	}

	/** 转义单引号，使值可安全放入 SQL 字符串字面量中 */
	private static String sqlValue(Object value) {
		// String.valueOf turns null into the text "null", and each quote is doubled, so O'Neil
		// becomes O''Neil.
		return String.valueOf(value).replace("'", "''");
	}

	@SuppressWarnings("unchecked")
	private class SubmitOrderConnectListener implements SQLServerConnection.OnSQLServerConnectListener {

		@Override
		public void sqlServerResult(ArrayList<Object> result) {

			// No result sets is treated as a failure and reported through the same result screen.
			if (result.size() <= 0) {
				Intent intent = new Intent(OrderCountersignActivity.this, OrderSubmitResult.class);
				setToTransmitData("提交订单失败");
				startActivityForResult(intent, 1);
			} else {
				ArrayList<Object> arrayList = (ArrayList<Object>) result.get(0);
				HashMap<String, Object> hashMap = (HashMap<String, Object>) arrayList.get(0);
				// Unlike the verification procedure, here 1 means success, and the message is read
				// from the lowercase key "bz"; lookups are case-sensitive, so "BZ" would not find
				// it.
				int loginState = (int) hashMap.get("Flag");
				String markInfo = (String) hashMap.get("bz");

				if (loginState == 1) {
					// On success the first row of the second result set is passed on whole,
					// instead of a message string.
					ArrayList<Object> resultList = (ArrayList<Object>) result.get(1);
					HashMap<String, Object> resultMap = (HashMap<String, Object>) resultList.get(0);
					Intent intent = new Intent(OrderCountersignActivity.this, OrderSubmitResult.class);
					// Every branch sets the transmitted data before starting OrderSubmitResult
					// with request code 1.
					setToTransmitData(resultMap);
					startActivityForResult(intent, 1);
				} else {
					Intent intent = new Intent(OrderCountersignActivity.this, OrderSubmitResult.class);
					setToTransmitData(markInfo);
					startActivityForResult(intent, 1);
				}
			}
		}

		@Override
		public void sqlServerError(Exception error) {
			Intent intent = new Intent(OrderCountersignActivity.this, OrderSubmitResult.class);
			setToTransmitData("网络连接不稳定，提交订单失败");
			startActivityForResult(intent, 1);
		}
	}

	/**
	 * Any non-null result from OrderSubmitResult resubmits the same order without asking for the
	 * password again; null leaves the screen as it is.
	 */
	@Override
	protected void onActivityResult(Object object) {

		if (object != null) {
			startSubmitOrderRequestService(orderAllModel);
		}
	}
}
