/*
 * Lets the user pick one contract and returns it with its option lists. onCreate attaches an empty
 * adapter and runs the contract-list procedure for the stored user id, and sqlServerResult fills
 * the list or shows a prompt. Tapping a row keeps that row's model in contractModel and runs a
 * second procedure. CutomeSQLServerConnectListener packs that result and the kept model into a
 * four-element array, passes it to setBackTransmitData and closes the screen.
 */
package com.garrivan.erp.app.orderManage.helper;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gartatia.libraries.http.sqlservice.SQLServerConnection;
import com.gartatia.libraries.weight.CustomDialogWidget;
import com.gartatia.libraries.weight.PromptListViewLayout;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.ERPAbstractNavigationActivity;
import com.garrivan.erp.app.orderManage.adapter.GetValidCinteactAdapter;
import com.garrivan.erp.app.orderManage.model.GetValidContractModel;
import com.garrivan.erp.app.user_center.model.UserInfoModel;
import com.garrivan.erp.helper.SaveUserInfoHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class GetValidContractActivity extends ERPAbstractNavigationActivity
		implements SQLServerConnection.OnSQLServerConnectListener, AdapterView.OnItemClickListener,
		PromptListViewLayout.PromptListViewLayoutListener {

	private ListView listView;
	private PromptListViewLayout promtLayout;
	private GetValidCinteactAdapter adapter;
	/**
	 * Row from the last tap; the inner listener reads it only when the second query returns, so a
	 * later tap before then changes what is sent back.
	 */
	private GetValidContractModel contractModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_valid_contract);
		this.setTitle("请选择合同");
		listView = (ListView) findViewById(R.id.getvalid_contract_listview);
		listView.setOnItemClickListener(this);

		promtLayout = (PromptListViewLayout) findViewById(R.id.getvalid_contract_promt);
		promtLayout.setOnPrimptClickListener(this);

		// The adapter starts with an empty list, and sqlServerResult swaps in the rows once the
		// first query answers.
		ArrayList<GetValidContractModel> listModel = new ArrayList<GetValidContractModel>();
		adapter = new GetValidCinteactAdapter(this, listModel);
		listView.setAdapter(adapter);
		this.startRequestService();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 转义SQL字符串中的单引号
	 */
	private static String escapeSqlValue(String value) {
		// Doubling each single quote keeps a quote inside the value from ending the quoted SQL
		// literal, e.g. a'b becomes a''b; null passes through and then appears as the text null
		// once concatenated.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 请求网络服务
	 */
	private void startRequestService() {
		promtLayout.showProgressBar();
		UserInfoModel userInfo = SaveUserInfoHelper.getUserInfo(this);
		// With a user id of 7 the statement is exec [Moible_YHHT_List_P] '7'; this activity is its
		// own listener, so the answer arrives in sqlServerResult or sqlServerError.
		String sql = "exec [Moible_YHHT_List_P] '" + escapeSqlValue(userInfo.getId()) + "'";
		SQLServerConnection connection = new SQLServerConnection(this);
		connection.setOnSQLServerConnectListener(this);
		connection.execute(sql);
	}

	@Override
	public void onPromptListViewLayoutClick(View v) {
		// Tapping the prompt reruns the whole list query.
		startRequestService();
	}

	/**
	 * 处理合同其他信息
	 */
	private void startHandleRequestService(String HTID) {
		String sql = "exec [Moible_HTDT_Condition_P] '" + escapeSqlValue(HTID) + "'";
		SQLServerConnection connection = new SQLServerConnection(this, "正在处理");
		connection
				.setOnSQLServerConnectListener(new CutomeSQLServerConnectListener());
		connection.execute(sql);
	}

	@Override
	protected void onClickBackButton(View v) {
		this.finish();
		this.overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
	}

	/**
	 * 显示dialog提示
	 */
	private void showDialogWidget(String message) {
		CustomDialogWidget.Builder builder = new CustomDialogWidget.Builder(
				this);
		builder.setMessage(message);
		builder.setTitle("温馨提示");
		builder.setPositiveButton("知道了",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		CustomDialogWidget dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	@Override
	public void sqlServerResult(ArrayList<Object> result) {
		// Only the first result set is read. A null or empty result, or an empty first result
		// set, shows the no-contract prompt instead of the list.
		if (result != null && result.size() > 0
				&& !((ArrayList<?>) result.get(0)).isEmpty()) {
			ArrayList<GetValidContractModel> listModel = new ArrayList<GetValidContractModel>();
			@SuppressWarnings("unchecked")
			ArrayList<HashMap<String, Object>> mapList = (ArrayList<HashMap<String, Object>>) result
					.get(0);
			for (HashMap<String, Object> map : mapList) {
				GetValidContractModel model = new GetValidContractModel();
				model.setModelToHashMap(map);
				listModel.add(model);
			}
			adapter.setListInfo(listModel);
			promtLayout.hideProgressBarAndPromtView();
		} else {
			promtLayout.showPrimptView("您没有授权合同", false);
		}
	}

	@Override
	public void sqlServerError(Exception error) {
		promtLayout.showPrimptView("网络异常，点击重试", true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position indexes the adapter's current list, which sqlServerResult last replaced.
		contractModel = adapter.getListValue().get(position);
		this.startHandleRequestService(contractModel.ID);
	}

	private class CutomeSQLServerConnectListener implements
			SQLServerConnection.OnSQLServerConnectListener {
		@SuppressWarnings("unchecked")
		@Override
		public void sqlServerResult(ArrayList<Object> result) {
			// Fewer than two result sets is ignored: nothing is sent back and the screen stays
			// open.
			if (result != null && result.size() >= 2) {
				ArrayList<String> QDDJModel = new ArrayList<String>();
				ArrayList<String> JZFSModel = new ArrayList<String>();
				ArrayList<HashMap<String, Object>> mapList = (ArrayList<HashMap<String, Object>>) result
						.get(0);
				for (HashMap<String, Object> map : mapList) {
					// Each row adds its QDDJ value as text, or null when missing (a value 30 gives
					// "30"), keeping row order.
					QDDJModel.add(map.get("QDDJ") == null ? null : ""
							+ map.get("QDDJ"));
				}
				ArrayList<HashMap<String, Object>> JZFSList = (ArrayList<HashMap<String, Object>>) result
						.get(1);
				for (HashMap<String, Object> map : JZFSList) {
					JZFSModel.add(map.get("JZFS") == null ? null : ""
							+ map.get("JZFS"));
				}
				// The third result set is optional and passed on as raw rows; without it the last
				// array element is null.
				ArrayList<HashMap<String, Object>> BSSBList = result.size() > 2
						? (ArrayList<HashMap<String, Object>>) result.get(2)
						: null;
				// Element order is the contract model, the QDDJ strings, the JZFS strings, then
				// the raw third set; the reader of this array relies on these positions.
				Object[] object = new Object[] { contractModel, QDDJModel,
						JZFSModel, BSSBList };
				setBackTransmitData(object);
				finish();
				overridePendingTransition(R.anim.push_down_in,
						R.anim.push_down_out);
			}
		}

		@Override
		public void sqlServerError(Exception error) {
			// Unlike a list failure, this leaves the list as it is and only shows a dialog.
			showDialogWidget("处理数据失败，请检查网络连接是否正常");
		}
	}
}
