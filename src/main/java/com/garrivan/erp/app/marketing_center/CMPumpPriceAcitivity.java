/*
 * Shows the pump prices of one contract as an expandable list grouped by effective time, and opens
 * the add/edit price screen. onCreate reads the contract ID from transmitted data and initView
 * wires the list view to the adapter and to this activity's refresh, group-click and update
 * callbacks. Each onStart and each pull-to-refresh call ConcretePricePublic, whose web service
 * callback pairs group rows with detail rows by their "Time" value and hands the groups to the
 * list view. The collected dates in mDateNodes, together with concreteID, are passed to the
 * add/edit screen by both the update callback and the right navigation button.
 */
package com.garrivan.erp.app.marketing_center;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.gartatia.libraries.http.webservice.AsyncWebService;
import com.gartatia.libraries.utilities.HashMapCustom;
import com.gartatia.libraries.weight.RefreshExpandableListView;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.OAAbstractNavigationActivity;
import com.garrivan.erp.app.marketing_center.adapter.CMPumPriceAdaper;
import com.garrivan.erp.http.AsyncCommonWebService;
import com.garrivan.erp.http.OperationInfoHelper;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

public class CMPumpPriceAcitivity extends OAAbstractNavigationActivity
										implements ExpandableListView.OnGroupClickListener, CMPumPriceAdaper.OnPumPriceUpdateLinister,RefreshExpandableListView.OnRefreshListener {

	private CMPumPriceAdaper 		adapter;
	private RefreshExpandableListView		listView;
	/**
	 * Chooses in refreshed between replacing and appending adapter data; readyRefreshe sets it
	 * false before each reload.
	 */
	private boolean 						isLoadingMore;
	/**
	 * Contract ID read from the "ID" entry of the transmitted map; sent as the request's contract
	 * parameter and passed on to the add screen.
	 */
	private Integer								concreteID;
	/**
	 * Every "Time" of the group rows in the last non-null response, including groups that had no
	 * detail rows; cleared at the start of each success callback.
	 */
	private  ArrayList<String>            		mDateNodes = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cm_pumpprice);
		setTitle("泵送价格");
		// The launching screen must have transmitted a HashMapCustom holding "ID", otherwise the
		// cast or the lookup fails.
		HashMapCustom<String, Object>  map = (HashMapCustom<String, Object>) getToTransmitData();
		concreteID = map.getInt("ID");
		setNavigationRightBtn("新增");
		initView();
	}

	public void initView(){
		listView = (RefreshExpandableListView) findViewById(R.id.activity_cm_pumpprice_list_listview);
		listView.setAllTextColor(getResources().getColor(R.color.gray_text));
		listView.setAllLineBackground(R.drawable.list_divider_line);
		listView.setOnRefreshListener(this);
		listView.setOnGroupClickListener(this);
		adapter = new CMPumPriceAdaper(this);
		adapter.setOnPumPriceUpdateLinister(this);
		listView.setEnterReadyRefreshe(null, adapter);
	}

	@Override
	public void onPumPriceUpdateClick(int position) {
		ArrayList<HashMapCustom<String, Object>> list = adapter.getArrayList();
		HashMapCustom<String, Object> hashmap = (HashMapCustom<String, Object>) list.get(position).get("parentList");
		HashMapCustom<String, Object> map = new HashMapCustom<String, Object>();
		map.put("concreteID", concreteID);
		map.put("dateNodes", mDateNodes);
		map.put("dateLabel", hashmap.getString("Time"));
		Intent intent = new Intent(this, CMPumPriceAddActivity.class);
		// Data is set before startActivity so the new screen can read it when it starts.
		setToTransmitData(map);
		startActivity(intent);
	}


	@Override
	protected void onClickNavigationRight(View v) {
		HashMapCustom<String, Object>  map = new HashMapCustom<String, Object>();
		map.put("concreteID", concreteID);
		map.put("dateNodes", mDateNodes);
		Intent intent = new Intent(this, CMPumPriceAddActivity.class);
		setToTransmitData(map);
		startActivity(intent);
		super.onClickNavigationRight(v);
	}

	/***
	 * 泵送价格
	 */
	public void ConcretePricePublic(){
		AsyncCommonWebService  mAsyncService = new AsyncCommonWebService(this);
		mAsyncService.setDelegate(new AsyncWebService.AsyncWebServiceDelegate(){
			@Override
			public void onResultComplete(int tag, Object object, Object result) {
				// The response is expected to hold two lists: index 0 the group rows, index 1 the
				// detail rows.
				ArrayList<Object> resultList = (ArrayList<Object>)result;
				// Cleared before the size check so an empty or null response leaves no dates from
				// an earlier load.
				mDateNodes.clear();
				if (resultList != null && resultList.size() > 0) {
					ArrayList<HashMapCustom<String, Object>> mapValue = new ArrayList<HashMapCustom<String,Object>>();
					ArrayList<HashMapCustom<String, Object>> codeList = (ArrayList<HashMapCustom<String, Object>>) resultList.get(0);
					for (int i = 0; i < codeList.size(); i++) {
						ArrayList<HashMapCustom<String, Object>> valueList = (ArrayList<HashMapCustom<String, Object>>) resultList.get(1);
						String date = codeList.get(i).getString("Time");
						ArrayList<HashMapCustom<String, Object>>  childValue = getListArrayByCode(date, valueList);
						mDateNodes.add(date);
						HashMapCustom<String, Object> childMap = new HashMapCustom<String, Object>();
						// Groups without detail rows are left out of the list but keep their date;
						// for times A and B with details only under A, the list shows one group
						// while mDateNodes holds A and B.
						if (childValue != null && childValue.size() > 0) {
							childMap.put("parentList", codeList.get(i));
							childMap.put("childList", childValue);
							mapValue.add(childMap);
						}
					}
					listView.setEnterRefred(mapValue);
					// Expands every group the adapter reports.
					setListViewExpandGroup();
				}else {
					listView.showOtherPrompt("暂无合同数据");
				}
			}
			
			@Override
			public void onFailureComplete(int tag, Object object, Exception e) {
				// These two failure types show their own prompt, any other a general one.
				if (e instanceof SocketTimeoutException) {
					listView.showOtherPrompt("连接超时，请检查网络连接是否正常");
				}else if (e instanceof ConnectException) {
					listView.showOtherPrompt("网络故障，下拉刷新");
				}else {
					listView.showOtherPrompt("加载失败，下拉刷新");
				}
			}
		});
		// Request: interface type 1, function code "HTGL_BSDJ_LIST", order type 0, an empty
		// effective-time filter and this contract's ID.
		OperationInfoHelper operationInfo = new OperationInfoHelper(this);
		operationInfo.setInterfaceType(1);
		operationInfo.setFunctionType("HTGL_BSDJ_LIST");
		operationInfo.setOrderType(0);
		operationInfo.setParameter("生效时间", "");
		operationInfo.setParameter("合同ID", concreteID);
		mAsyncService.startConnect(operationInfo);
	}
	
	public void setListViewExpandGroup(){
		int count = adapter.getGroupCount();
		for( int i =0 ;i<count ; i ++ ){
			listView.expandGroup(i);
		}
	}
	
	/**
	 * Builds a new list of the rows whose "Time" equals the given value; it is empty when none
	 * match, and a null Time throws a NullPointerException.
	 */
	public ArrayList<HashMapCustom<String, Object>> getListArrayByCode(String Time,ArrayList<HashMapCustom<String,
															Object>> arrayList){
		ArrayList<HashMapCustom<String, Object>> result = new ArrayList<HashMapCustom<String,Object>>();
		for (int i = 0; i < arrayList.size(); i++) {
			if (Time.equals(arrayList.get(i).getString("Time"))) {
				result.add(arrayList.get(i));
			}
		}
		return result;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Returning true consumes group clicks, so tapping a header cannot collapse it.
		return true;
	}

	@Override
	protected void onStart() {
		// Reloading on every start means returning from the add screen shows the changed prices.
		ConcretePricePublic();
		super.onStart();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void more() {

	}

	@Override
	public void readyRefreshe(Object param) {
		isLoadingMore = false;
		ConcretePricePublic();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void refreshed(Object obj) {
		ArrayList<HashMapCustom<String, Object>> result = (ArrayList<HashMapCustom<String,Object>>)obj;
		// A reload replaces the adapter data and shows a prompt when it is null or empty;
		// otherwise rows are appended.
		if(!isLoadingMore){
			adapter.setAdapterList(result);
			adapter.notifyDataSetChanged();

			if(result==null || result.size()<=0){
				listView.showOtherPrompt("未找数据");
			}
		}else{
			adapter.addAdapterList(result);
			adapter.notifyDataSetChanged();
		}	}


	
}
