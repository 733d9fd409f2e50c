/*
 * Shows the concrete prices of one contract, grouped by effective date, in an expandable list
 * whose groups are expanded and cannot be collapsed by tapping. onStart and a pull-down refresh
 * both call ConcretePricePublic, which fetches the contract's date headers and price rows, pairs
 * rows to headers by their Time value and hands the groups to the list. Every date seen is kept in
 * mDateNodes, which the add button and each group's update button pass on, with the contract ID,
 * to CMConcretePriceAddActivity through setToTransmitData.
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
import com.garrivan.erp.app.marketing_center.adapter.CMConcreatePriceAdaper;
import com.garrivan.erp.http.AsyncCommonWebService;
import com.garrivan.erp.http.OperationInfoHelper;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

/**
 * 混凝土价格列表
 */
public class CMConcretePriceAcitivity extends OAAbstractNavigationActivity implements
		ExpandableListView.OnGroupClickListener, CMConcreatePriceAdaper.OnConcreatePriceUpdateLinister,
		RefreshExpandableListView.OnRefreshListener {
	
	private RefreshExpandableListView listView;
	private CMConcreatePriceAdaper adapter;
	/**
	 * Contract ID read from the passed-in data under "ID"; sent as the 合同ID query parameter and
	 * forwarded to the add screen.
	 */
	private Integer concreteID;
	private boolean isLoadingMore;
	/**
	 * Effective dates from the last successful load, including dates with no price rows; emptied
	 * at the start of each successful load and left unchanged when a load fails.
	 */
	private ArrayList<String> mDateNodes = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cm_concreteprice);
		setTitle("砼价格");
		
		// 获取传递过来的ID值
		concreteID = ((HashMapCustom<String, Object>) getToTransmitData()).getInt("ID");
		setNavigationRightBtn("新增");
		initView();
	}

	public void initView() {
		listView = (RefreshExpandableListView) findViewById(R.id.activity_cm_concreteprice_list_listview);
		listView.setAllTextColor(getResources().getColor(R.color.gray_text));
		listView.setAllLineBackground(R.drawable.list_divider_line);

		listView.setOnRefreshListener(this);
		listView.setOnGroupClickListener(this);

		adapter = new CMConcreatePriceAdaper(this);
		adapter.setOnConcreatePriceUpdateLinister(this);// 设置价格修改接口实现

		listView.setEnterReadyRefreshe(null, adapter);
	}

	@Override
	public void onConcreatePriceUpdateClick(int groupPosition) {
		// 价格修改按钮
		ArrayList<HashMapCustom<String, Object>> arrayList = adapter.getArrayList();
		// Each group map holds its date header row under "parentList" and its price rows under
		// "childList", as built in ConcretePricePublic.
		HashMapCustom<String, Object> parentList = (HashMapCustom<String, Object>) arrayList.get(groupPosition).get("parentList");
		
		HashMapCustom<String, Object> map = new HashMapCustom<>();
		map.put("concreteID",concreteID);
		map.put("dateNodes",mDateNodes);
		// The extra dateLabel, the Time of the tapped group, is what sets this call apart from the
		// add button, which sends only the ID and the dates.
		map.put("dateLabel",parentList.getString("Time"));

		Intent intent = new Intent(this,CMConcretePriceAddActivity.class);
		setToTransmitData(map);
		startActivity(intent);
	}
	
	@Override
    protected void onClickNavigationRight(View v) {
		HashMapCustom<String, Object> map = new HashMapCustom<>();
		map.put("concreteID",concreteID);
		map.put("dateNodes",mDateNodes);

		Intent intent = new Intent(this,CMConcretePriceAddActivity.class);
		setToTransmitData(map);
		startActivity(intent);
		
		super.onClickNavigationRight(v);
	}

	/**
	 * 获取合同生效时间的信息
	 */
	public void ConcretePricePublic() {
		AsyncCommonWebService mAsyncService = new AsyncCommonWebService(this);
		mAsyncService.setDelegate(new AsyncWebService.AsyncWebServiceDelegate() {
			@Override
			public void onResultComplete(int tag, Object object, Object result) {
				ArrayList<Object> resultList = (ArrayList<Object>) result;
				mDateNodes.clear();
				if (resultList != null && resultList.size() > 0) {
					ArrayList<HashMapCustom<String, Object>> mapValue = new ArrayList<HashMapCustom<String, Object>>();
					ArrayList<HashMapCustom<String, Object>> codeList = (ArrayList<HashMapCustom<String, Object>>) resultList.get(0);
					// Item 0 of the result is the date headers and item 1 the price rows, both
					// carrying Time; with headers A and B and two rows marked A, mDateNodes
					// becomes [A, B] and only group A, with two children, is shown.
					for (int i = 0; i < codeList.size(); i++) {
						ArrayList<HashMapCustom<String, Object>> valueList = (ArrayList<HashMapCustom<String, Object>>) resultList.get(1);
						String date = codeList.get(i).getString("Time");
						ArrayList<HashMapCustom<String, Object>> childValue = getListArrayByCode(date, valueList);
						mDateNodes.add(date);
						HashMapCustom<String, Object> childMap = new HashMapCustom<String, Object>();
						if (childValue != null && childValue.size() > 0) {

							childMap.put("parentList", codeList.get(i));
							childMap.put("childList", childValue);
							mapValue.add(childMap);

						}
					}

					listView.setEnterRefred(mapValue);
					// Expands by the adapter's current group count, so it covers whatever groups
					// the adapter holds at this point.
					setListViewExpandGroup();

				} else {
					listView.showOtherPrompt("暂无合同数据");
				}
			}

			@Override
			public void onFailureComplete(int tag, Object object, Exception error) {
				// A failure leaves the list and mDateNodes as they were and only shows a prompt
				// chosen by exception type.
				if (error instanceof SocketTimeoutException) {// 连接超时报错
					listView.showOtherPrompt("连接超时，请检查网络连接是否正常");
				} else if (error instanceof ConnectException) {
					listView.showOtherPrompt("网络故障，下拉刷新");

				} else {
					listView.showOtherPrompt("加载失败，下拉刷新");
				}
			}

		});
		OperationInfoHelper operationInfo = new OperationInfoHelper(this);
		operationInfo.setInterfaceType(1);
		operationInfo.setFunctionType("HTGL_TDJ_LIST");
		operationInfo.setOrderType(0);
		operationInfo.setParameter("生效时间", "");
		operationInfo.setParameter("合同ID", concreteID);

		mAsyncService.startConnect(operationInfo);
	}

	/**
	 * 设置listview默认全部展开
	 */
	public void setListViewExpandGroup() {
		int groupCount = adapter.getGroupCount();
		for (int i = 0; i < groupCount; i++) {
			listView.expandGroup(i);
		}
	}

	/**
	 * 获取指定日期的ListArray集合
	 */
	public ArrayList<HashMapCustom<String, Object>> getListArrayByCode(String Time, ArrayList<HashMapCustom<String, Object>> arrayList) {
		// Linear filter keeping rows whose Time equals the given one, in their original order;
		// returns an empty list, never null, when nothing matches.
		ArrayList<HashMapCustom<String, Object>> result = new ArrayList<HashMapCustom<String, Object>>();
		for (int i = 0; i < arrayList.size(); i++) {
			if (Time.equals(arrayList.get(i).getString("Time"))) {
				result.add(arrayList.get(i));
			}
		}
		return result;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Returning true marks the click as handled, so tapping a header neither collapses nor
		// expands it and the groups stay open.
		return true;
	}

	@Override
	protected void onStart() {
		// Reloading here also refreshes the prices when the user comes back from the add screen.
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
	public void readyRefreshe(Object obj) {
		// Resetting isLoadingMore makes the next refreshed call replace the adapter's list instead
		// of appending to it.
		isLoadingMore = false;
		ConcretePricePublic();
	}

	@Override
	public void refreshed(Object obj) {
		ArrayList<HashMapCustom<String, Object>> result = (ArrayList<HashMapCustom<String, Object>>) obj;
		if (!isLoadingMore) {
			adapter.setAdapterList(result);
			adapter.notifyDataSetChanged();

			if (result == null || result.size() <= 0) {
				listView.showOtherPrompt("未找数据");
			}
		} else {
			adapter.addAdapterList(result);
			adapter.notifyDataSetChanged();
		}
	}
}
