/*
 * Shows one task sheet's details: a single expandable group of labelled fields, built from the row
 * map the list screen passed through setToTransmitData. Below it comes vehicle information,
 * fetched from the SCDD_JRKB_RWDCL web function using that sheet's number. onCreate builds the
 * adapter in updateData before starting the request, because both async callbacks and the reload
 * hook write into that adapter. The adapter receives the vehicle rows together with a status code,
 * and reloadListViewItemData lets it start a fresh request.
 */
package com.garrivan.erp.app.production_matching;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.gartatia.libraries.http.webservice.AsyncWebService;
import com.gartatia.libraries.utilities.HashMapCustom;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.ERPAbstractNavigationActivity;
import com.garrivan.erp.app.adapter.CustomExpandableListAdapter;
import com.garrivan.erp.app.model.ListCombinationModel;
import com.garrivan.erp.app.production_matching.adapter.PMVehicleInformationAdapter;
import com.garrivan.erp.http.AsyncCommonWebService;
import com.garrivan.erp.http.OperationInfoHelper;

import java.util.ArrayList;

public class PMTodaysTaskListDetailsActivity extends ERPAbstractNavigationActivity implements ExpandableListView.OnGroupClickListener,CustomExpandableListAdapter.OnExpandableListListener, AsyncWebService.AsyncWebServiceDelegate {
	private ExpandableListView listView;
	private PMVehicleInformationAdapter adapter;
	/**
	 * Row map handed over by the list screen; every field in the details group comes from its
	 * keys.
	 */
	private HashMapCustom<String, Object> getDataMapValue;
	/**
	 * Task sheet number taken from that map and reused for every vehicle request, including
	 * reloads.
	 */
	private String taskId;
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pm_todaystasklistdetails);
		setTitle("任务单明细");
		
		listView = (ExpandableListView) findViewById(R.id.activity_pm_todaystasklistdetails_list);
		listView.setOnGroupClickListener(this);
		
		// A blank text footer adds empty space below the last item.
		TextView mFooterView = new TextView(this);
		mFooterView.setText(" ");
		mFooterView.setTextSize(15);
		listView.addFooterView(mFooterView);
		
		getDataMapValue = (HashMapCustom<String, Object>) getToTransmitData();
		taskId = getDataMapValue.getString("任务单编号");
		// updateData must run first, because it creates the adapter that the vehicle callbacks
		// write into.
		updateData();
		vehicleInformationPublic(taskId);
	}


	/** 车辆信息接口 */
	public void vehicleInformationPublic(String taskId) {
		AsyncCommonWebService mAsyncService = new AsyncCommonWebService(this);
		mAsyncService.setDelegate(this); // 设置回调对象

		OperationInfoHelper operationInfo = new OperationInfoHelper(this);
		operationInfo.setInterfaceType(0);
		operationInfo.setFunctionType("SCDD_JRKB_RWDCL");
		operationInfo.setOrderType(0);
		operationInfo.setParameter("任务单编号", taskId);
		mAsyncService.startConnect(operationInfo);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onResultComplete(int tag, Object object, Object result) {
		ArrayList<Object> returnList = (ArrayList<Object>) result;
		// A null or empty reply leaves the adapter unchanged; only a present first result set is
		// inspected.
		if (returnList != null && returnList.size() > 0) {
			ArrayList<HashMapCustom<String, Object>> array = (ArrayList<HashMapCustom<String, Object>>) returnList.get(0);
			if (array != null && array.size() > 0) {
				adapter.setVehicleInfoList(array,0); // 有数据
			} else {
				adapter.setVehicleInfoList(null,1); // 无数据
			}
		}
	}

	@Override
	public void onFailureComplete(int tag, Object object, Exception error) {
		adapter.setVehicleInfoList(null,2); // 网络连接失败
	}
	
	
	/** 刷新数据时用到此方法【必须】 */
	@Override
	public void reloadListViewItemData(View v) {
		// Resets the vehicle section to status 0 with no rows, then asks again for the same task
		// number.
		adapter.setVehicleInfoList(null,0); // 刷新
		vehicleInformationPublic(taskId);
	}
	
	/**
	 * Builds twelve label and value items in a fixed order under the single 审批明细 group, with each
	 * missing value shown as 未知, then installs a new adapter on the list.
	 */
	private void updateData() {
		HashMapCustom<String, ArrayList<ListCombinationModel>> dataMap = new HashMapCustom<String, ArrayList<ListCombinationModel>>();
		ArrayList<ListCombinationModel> list = new ArrayList<ListCombinationModel>();
		
		setListOneItemValue(list,"工程名称：",getDataMapValue.getString("工程名称"),null,"未知");
		setListOneItemValue(list,"施工单位：",getDataMapValue.getString("施工单位"),null,"未知");
		setListOneItemValue(list,"施工部位：",getDataMapValue.getString("施工部位"),null,"未知");
		setListOneItemValue(list,"工地地址：",getDataMapValue.getString("工地地址"),null,"未知");
		setListOneItemValue(list,"强度等级：",getDataMapValue.getString("砼强度"),null,"未知");
		setListOneItemValue(list,"浇筑方式：",getDataMapValue.getString("浇筑方式"),null,"未知");
		setListOneItemValue(list,"计划方量：",getDataMapValue.getString("计划方量"),null,"未知");
		setListOneItemValue(list,"发货方量：",getDataMapValue.getString("累计发货方量"),null,"未知");
		setListOneItemValue(list,"联 系 人 ：",getDataMapValue.getString("工地联系人"),null,"未知");
		setListOneItemValue(list,"联系电话：",getDataMapValue.getString("工地联系电话"),null,"未知");
		setListOneItemValue(list,"计划开盘：",getDataMapValue.getString("工地计划开盘时间"),null,"未知");
		setListOneItemValue(list,"实际开盘：",getDataMapValue.getString("实际开盘时间"),null,"未知");

		dataMap.put("审批明细", list);
		
		adapter = new PMVehicleInformationAdapter(this, dataMap);
		listView.setAdapter(adapter);
		adapter.setOnExpandableListListener(this);
		adapter.notifyDataSetChanged(listView);
	}
	
	
	/** listView中组内条目值的设置 */
	private void setListOneItemValue(ArrayList<ListCombinationModel> list,String itemTitle,String itemContent,String measureString,String defaultstrig) {
		// Null or empty content becomes defaultstrig; otherwise measureString, when given, is
		// appended as a unit, so content 120 with unit m³ gives 120m³. Every call here passes
		// null, so values appear exactly as received.
		ListCombinationModel model = new ListCombinationModel();
		model.itemTitle = itemTitle;
		if ( itemContent == null ) {
			model.itemContent = defaultstrig;
		} else if ( itemContent.equals("") ) {
			model.itemContent = defaultstrig;
		} else {
			if ( measureString != null ) {
				model.itemContent = itemContent + measureString;
			} else {
				model.itemContent = itemContent;
			}
		}
		list.add(model);
	}

	
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Returning true consumes the tap, so the user cannot collapse or expand the group.
		return true;
	}
}
