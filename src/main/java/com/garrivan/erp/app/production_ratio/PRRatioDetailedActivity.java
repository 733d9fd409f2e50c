/*
 * Shows one task order passed in from the list screen, then loads the mix ratios linked to it.
 * updateData reads the handed-over map, turns eleven of its fields into title/value rows under a
 * single group, gives them to ERPMixtureRatioDetailedAdapter, and only then requests
 * "SYZJ_SGPB_LIST" for the task number. The callbacks report to the adapter through
 * setOrderListInfo. Its second argument is 0 when rows arrived, 1 when the list came back empty
 * and 2 on failure. reloadListViewItemData resets it to 0 and sends the request again. Tapping a
 * mix ratio opens PMConcreteStatisticsReportActivity with a report request built from that row's
 * number.
 */
package com.garrivan.erp.app.production_ratio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.gartatia.libraries.http.webservice.AsyncWebService;
import com.gartatia.libraries.utilities.HashMapCustom;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.ERPAbstractNavigationActivity;
import com.garrivan.erp.app.adapter.CustomExpandableListAdapter;
import com.garrivan.erp.app.model.ListCombinationModel;
import com.garrivan.erp.app.production_matching.PMConcreteStatisticsReportActivity;
import com.garrivan.erp.app.production_ratio.adapter.ERPMixtureRatioDetailedAdapter;
import com.garrivan.erp.http.AsyncCommonWebService;
import com.garrivan.erp.http.OperationInfoHelper;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings({"unchecked", "rawtypes"})
public class PRRatioDetailedActivity extends ERPAbstractNavigationActivity implements ExpandableListView.OnGroupClickListener, CustomExpandableListAdapter.OnExpandableListListener, ERPMixtureRatioDetailedAdapter.OnmixtureRatioFormLinister, AsyncWebService.AsyncWebServiceDelegate {
	private ExpandableListView listView;
	private ERPMixtureRatioDetailedAdapter adapter;
	// Kept after updateData so a reload can read the task number again.
	private HashMapCustom<String, Object> detailedValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mixtureratiodetailed);
		setTitle("任务单配合比");

		listView = (ExpandableListView) findViewById(R.id.activity_contract_detil_list);
		listView.setOnGroupClickListener(this);
		updateData();
	}

	private void updateData() {

		// Set by the launching screen just before this activity starts; PRRatioActivity stores the
		// tapped row's map there.
		detailedValue = (HashMapCustom<String, Object>) getToTransmitData();

		String rwdbh = detailedValue.getString("任务单编号");
		String zt = detailedValue.getString("状态");
		String gcmc = detailedValue.getString("工程名称");
		String sgbw = detailedValue.getString("施工部位");
		String jzfs = detailedValue.getString("浇筑方式");
		String tld = detailedValue.getString("坍落度");
		String tbh = detailedValue.getString("砼强度");
		String sgdw = detailedValue.getString("施工单位");
		String gdjhsj = detailedValue.getString("工地计划时间");
		String jhkpsj = detailedValue.getString("计划开盘时间");
		// The remark field gets its own default from getString, unlike the other fields, which
		// rely on the fallbacks passed below.
		String bz = detailedValue.getString("备注", "无");

		HashMap<String, ArrayList<ListCombinationModel>> map = new HashMap<String, ArrayList<ListCombinationModel>>();

		ArrayList<ListCombinationModel> list = new ArrayList<ListCombinationModel>();
		setListOneItemValue(list, "任务单编号：", rwdbh, null, "未知");
		setListOneItemValue(list, "任务单状态：", zt, null, "未知");
		setListOneItemValue(list, "工程名称：", gcmc, null, "未知");
		// Each row supplies its own fallback text, shown when the value is null or empty, so
		// missing fields read differently per row.
		setListOneItemValue(list, "施工部位：", sgbw, null, "无追加");
		setListOneItemValue(list, "浇筑方式：", jzfs, null, "未知");
		setListOneItemValue(list, "坍  落  度 ：", tld, null, "未知");
		setListOneItemValue(list, "砼  标  号 ：", tbh, null, "未知");
		setListOneItemValue(list, "施工单位：", sgdw, null, "无要求");
		setListOneItemValue(list, "工地计划时间：", gdjhsj, null, "无要求");
		setListOneItemValue(list, "计划开盘时间：", jhkpsj, null, "无要求");
		setListOneItemValue(list, "备       注：", bz, null, "");

		// All rows sit under one group key, so the list shows a single expandable group.
		map.put("任务单明细", list);

		adapter = new ERPMixtureRatioDetailedAdapter(this, map);
		listView.setAdapter(adapter);
		adapter.setOnExpandableListListener(this);
		adapter.notifyDataSetChanged(listView);
		adapter.setOnmixtureRatioFormLinister(this);

		// Sent only after the adapter exists, because both callbacks write straight into it.
		ContractAllOrderPublic(rwdbh);
	}

	/**
	 * @param taskNumber：任务单编号
	 */
	public void ContractAllOrderPublic(String taskNumber) {
		AsyncCommonWebService mAsyncService = new AsyncCommonWebService(PRRatioDetailedActivity.this);
		mAsyncService.setDelegate(PRRatioDetailedActivity.this);

		OperationInfoHelper operationInfo;
		operationInfo = new OperationInfoHelper(PRRatioDetailedActivity.this);
		operationInfo.setInterfaceType(0);
		operationInfo.setFunctionType("SYZJ_SGPB_LIST");// 業務
		operationInfo.setOrderType(0);
		operationInfo.setParameter("任务单编号", taskNumber);
		mAsyncService.startConnect(operationInfo);
	}
	
	@Override
	public void onResultComplete(int tag, Object object, Object result) {
		ArrayList<Object> concreteList = (ArrayList<Object>) result;
		// Only the first element of the result is read as the order list; a non-empty list is
		// passed with 0, an empty or null one with 1.
		if (concreteList != null && concreteList.size() > 0) {
			ArrayList<HashMapCustom<String, Object>> OrderList = (ArrayList<HashMapCustom<String, Object>>) concreteList.get(0);
			if (OrderList != null && OrderList.size() > 0) {
				adapter.setOrderListInfo(OrderList, 0);
			} else {
				adapter.setOrderListInfo(null, 1);
			}
		}
	}

	@Override
	public void onFailureComplete(int tag, Object object, Exception error) {
		// Every failure reports 2 with no rows, whatever exception occurred.
		adapter.setOrderListInfo(null, 2);
	}

	// ------------------------------------------------------------------------------------------------------------------------------------------------------
	// OnExpandableListListener
	// ------------------------------------------------------------------------------------------------------------------------------------------------------
	@Override
	public void reloadListViewItemData(View convertView) {
		// Clears the shown orders with state 0 before asking again for the same task number.
		adapter.setOrderListInfo(null, 0);
		String rydbh = detailedValue.getString("任务单编号");
		ContractAllOrderPublic(rydbh);
	}

	@Override
	public void onMixtureRatioFormClick(int position) {
		// position indexes the adapter's order list directly, with no offset.
		ArrayList<HashMapCustom<String, Object>> list = adapter.getOrderListInfo();
		HashMap<String, Object> mapParameter = new HashMap<String, Object>();// 調取生產匹配報表接口传递的参数集合
		mapParameter.put("配合比编号", list.get(position).getString("配合比编号"));

		// The report screen reads Title, Parameter and FunctionType from this map, so the report
		// request is built here and not by that screen.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("Title", "任务单配合比报表");
		map.put("Parameter", mapParameter);
		map.put("FunctionType", "SYZJ_SGPB_REPORT");// 任务单配合比 対應接口
		Intent TFLintent = new Intent();
		TFLintent.setClass(this, PMConcreteStatisticsReportActivity.class);
		setToTransmitData(map);
		startActivity(TFLintent);
	}

	// ------------------------------------------------------------------------------------------------------------------------------------------------------
	// ExpandableList
	// ------------------------------------------------------------------------------------------------------------------------------------------------------
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Returning true consumes group clicks, so tapping the header never collapses or expands
		// the group.
		return true;
	}

	/**
	 * @param list：列表对象
	 * @param title：标题
	 * @param unit：单位
	 * @param Overview：无内容概述
	 */
	private void setListOneItemValue(ArrayList<ListCombinationModel> list, String title, String value, String unit, String Overview) {
		ListCombinationModel model = new ListCombinationModel();
		model.itemTitle = title;

		// Null and empty values both become the fallback text, and the unit is skipped for them.
		if (value == null) {
			value = Overview;
		} else if ("".equals(value)) {
			value = Overview;
		} else {
			// A unit is appended only to real values, e.g. "120" with unit "mm" gives "120mm";
			// every call in updateData passes null.
			if (unit != null) {
				value = value + unit;
			}
		}
		model.itemContent = value;
		list.add(model);
	}
}
