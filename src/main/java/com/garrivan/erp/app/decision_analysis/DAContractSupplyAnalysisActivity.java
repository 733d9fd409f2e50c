/*
 * Loads a paged contract supply list, filtered by a status tab, and shows it as expandable groups
 * of detail rows under their header rows. A pull or a tab change leads to readyRefreshe, and
 * more() asks for the next page. Both go through ContractSupplyAnalysisPublic, whose web service
 * reply arrives in onResultComplete. That reply carries header rows and detail rows, which
 * PackageArrayListData joins by ClientID before handing the result to the list view. The
 * isLoadingMore flag, set before each request, tells refreshed whether the list it receives
 * replaces the adapter contents or is appended to them.
 */
package com.garrivan.erp.app.decision_analysis;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;

import com.gartatia.libraries.http.webservice.AsyncWebService;
import com.gartatia.libraries.utilities.HashMapCustom;
import com.gartatia.libraries.weight.RefreshExpandableListView;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.ERPAbstractNavigationActivity;
import com.garrivan.erp.app.decision_analysis.adapter.DAContractSupplyAnalysisAdapter;
import com.garrivan.erp.helper.StationChangeSqliteHelper;
import com.garrivan.erp.http.AsyncCommonWebService;
import com.garrivan.erp.http.OperationInfoHelper;
import com.garrivan.erp.widget.SegmentedGroup;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

/**
 * 功 能： 决策分析/合同分析/合同供应分析列表
 */
public class DAContractSupplyAnalysisActivity extends ERPAbstractNavigationActivity implements
		RefreshExpandableListView.OnRefreshListener, ExpandableListView.OnGroupExpandListener,
		ExpandableListView.OnGroupClickListener, RadioGroup.OnCheckedChangeListener,
		ExpandableListView.OnChildClickListener, AsyncWebService.AsyncWebServiceDelegate {

	private int zdid;
	private SegmentedGroup segmentedGroup;
	private RefreshExpandableListView listView;
	private DAContractSupplyAnalysisAdapter adapter;
	/**
	 * Set by more() and cleared by readyRefreshe; refreshed reads it to choose between appending
	 * and replacing.
	 */
	private boolean isLoadingMore;
	/**
	 * Status tab index 0 to 3, set by onCheckedChanged; values 1 to 3 are sent as the matching
	 * status string, and any other value is sent as an empty string.
	 */
	private int segmentActionState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_da_contract_supplyanalysis);
		setTitle("合同供应分析");
		zdid = StationChangeSqliteHelper.getSelectStationID(this);
		initView();
	}

	public void initView() {
		segmentedGroup = (SegmentedGroup) findViewById(R.id.activity_da_contract_supplyanalysis_tab_contract_segmented);
		segmentedGroup.setOnCheckedChangeListener(this);

		listView = (RefreshExpandableListView) findViewById(R.id.activity_da_contract_supplyanalysis_listview);
		listView.setAllTextColor(getResources().getColor(R.color.gray_text));
		listView.setAllLineBackground(R.drawable.list_divider_line);
		listView.setOnRefreshListener(this);
		listView.setOnGroupExpandListener(this);
		listView.setOnGroupClickListener(this);
		listView.setOnChildClickListener(this);

		adapter = new DAContractSupplyAnalysisAdapter(this);
		// Gives the adapter to the list view; data then arrives through the OnRefreshListener
		// callbacks registered above.
		listView.setEnterReadyRefreshe(null, adapter);

	}

	/**
	 * 请求合同列表
	 * 
	 * @param Topnum
	 *            起始条数
	 * @param ExceptTopnum
	 *            结束条数
	 */
	public void ContractSupplyAnalysisPublic(int Topnum, int ExceptTopnum) {
		AsyncCommonWebService mAsyncService = new AsyncCommonWebService(this);// 异步请求
		mAsyncService.setDelegate(this);// this方法必须实现

		int o = 0;
		String searchState = "";
		// Maps the tab index to the status parameter: tab 2 sends "2", while tab 0 sends an empty
		// string.
		if (segmentActionState == 1) {
			searchState = "1";
		} else if (segmentActionState == 2) {
			searchState = "2";
		} else if (segmentActionState == 3) {
			searchState = "3";
		} else {
			searchState = "";
		}

		// 异步请求入口信息
		OperationInfoHelper operationInfo = new OperationInfoHelper(this);
		operationInfo.setInterfaceType(0);
		operationInfo.setFunctionType("SJFX_HTGYFX_HT_LIST");
		operationInfo.setOrderType(o);

		operationInfo.setParameter("起始条数", Topnum);
		operationInfo.setParameter("结束条数", ExceptTopnum);
		operationInfo.setParameter("合同状态", searchState);

		mAsyncService.startConnect(operationInfo);
	}

	@Override
	public void onResultComplete(int tag, Object object, Object result) {

		// The reply is a list whose element 0 holds header rows and whose element 1 holds detail
		// rows; a null or empty reply shows a no-data prompt instead.
		ArrayList<Object> resultList = (ArrayList<Object>) result;
		if (resultList != null && resultList.size() > 0) {
			ArrayList<HashMapCustom<String, Object>> codeList = (ArrayList<HashMapCustom<String, Object>>) resultList
					.get(0);
			ArrayList<HashMapCustom<String, Object>> valueList = (ArrayList<HashMapCustom<String, Object>>) resultList
					.get(1);
			PackageArrayListData(codeList, valueList);
		} else {
			listView.showOtherPrompt("暂无合同数据");
		}

	}

	@Override
	public void onFailureComplete(int tag, Object object, Exception error) {
		// Timeouts and connection failures show their own prompt; any other error shows a general
		// one.
		if (error instanceof SocketTimeoutException) {
			listView.showOtherPrompt("连接超时，请检查网络连接是否正常");
		} else if (error instanceof ConnectException) {
			listView.showOtherPrompt("网络故障，下拉刷新");
		} else {
			listView.showOtherPrompt("加载失败，下拉刷新");
		}
	}

	// 组装返回来的数据
	public void PackageArrayListData(ArrayList<HashMapCustom<String, Object>> codeList,
			ArrayList<HashMapCustom<String, Object>> valueList) {
		// Only headers with at least one matching detail row become groups. For example, headers
		// with ClientID 5 and 7 and detail rows with ClientID 5, 5 and 9 give one group: 5, with
		// two children. Header 7 and the row with ClientID 9 are left out.
		ArrayList<HashMapCustom<String, Object>> mapValue = new ArrayList<HashMapCustom<String, Object>>();

		// 遍历返回数据的数量
		for (int i = 0; i < codeList.size(); i++) {
			// 根据子类ID查找相应的子类集合
			ArrayList<HashMapCustom<String, Object>> childValue = getListArrayByCode(
					codeList.get(i).getInt("ClientID"), valueList);

			HashMapCustom<String, Object> childMap = new HashMapCustom<String, Object>();
			if (childValue != null && childValue.size() > 0) {
				childMap.put("parentList", codeList.get(i));
				childMap.put("childList", childValue);
				mapValue.add(childMap);
			}
		}

		// 显示到UI
		listView.setEnterRefred(mapValue);

	}

	/**
	 * ChildOnItem点击事件；
	 * 
	 * @param parent
	 *            列表的父级视图
	 * @param v
	 *            item项
	 * @param groupPosition
	 *            父级项的位置
	 * @param childPosition
	 *            item项的位置
	 * @return
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

		// The group map's childList entry holds the detail rows joined to that header, so the
		// tapped row is found by group position, then child position.
		ArrayList<HashMapCustom<String, Object>> arrayList = adapter.getArrayList();
		ArrayList<HashMapCustom<String, Object>> childList = (ArrayList<HashMapCustom<String, Object>>) arrayList.get(
				groupPosition).get("childList");
		HashMapCustom<String, Object> map = childList.get(childPosition);
		Intent intent = new Intent(DAContractSupplyAnalysisActivity.this, DAContractDetailedActivity.class);
		// The tapped child row is passed on through setToTransmitData, not through intent extras.
		setToTransmitData(map);
		startActivity(intent);

		return true;

	}

	// 点击父级Item事件
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Toggles the group by hand; returning true stops the list's own toggle, so the group is
		// not flipped twice.
		if (listView.isGroupExpanded(groupPosition))
			listView.collapseGroup(groupPosition);
		else
			listView.expandGroup(groupPosition);
		return true;
	}

	// 只保留一个展开的父级项
	@Override
	public void onGroupExpand(int groupPosition) {
		// Walks the list adapter's positions and collapses any expanded group other than the one
		// just opened.
		for (int i = 0; i < listView.getAdapter().getCount(); i++) {
			if (i != groupPosition) {
				if (listView.isGroupExpanded(i))
					listView.collapseGroup(i);
			}
		}
	}

	@Override
	public void readyRefreshe(Object obj) {
		// A fresh load replaces the list, so the append flag is cleared before asking for the
		// first entries, 0 to 10.
		isLoadingMore = false;
		ContractSupplyAnalysisPublic(0, 10);
	}

	@Override
	public void refreshed(Object obj) {
		ArrayList<HashMapCustom<String, Object>> result = (ArrayList<HashMapCustom<String, Object>>) obj;
		// On a fresh load, a null or empty list clears the adapter and shows a prompt; on a next
		// page, the result is appended.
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

	@Override
	public void more() {
		isLoadingMore = true;
		// The next page starts at the number of groups the adapter already holds; with 20 groups
		// loaded, it asks for 20 to 30.
		ContractSupplyAnalysisPublic(adapter.getArrayList().size(), adapter.getArrayList().size() + 10);
	}

	/**
	 * 点击编辑状态按钮；0，1，2，3.
	 * 
	 * @param group
	 * @param checkedId
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		System.out.println();
		// An id that matches none of the four buttons keeps the previous state but still clears
		// and reloads the list.
		if (checkedId == R.id.activity_da_contract_supplyanalysis_radio0) {
			segmentActionState = 0;

		} else if (checkedId == R.id.activity_da_contract_supplyanalysis_radio1) {
			segmentActionState = 1;
		} else if (checkedId == R.id.activity_da_contract_supplyanalysis_radio2) {
			segmentActionState = 2;
		} else if (checkedId == R.id.activity_da_contract_supplyanalysis_radio3) {
			segmentActionState = 3;
		}
		// Clears the list and scrolls to the top before the reload, so rows of the old status do
		// not stay visible while the new request runs.
		adapter.setAdapterList(null);
		adapter.notifyDataSetChanged();
		listView.setSelection(0);
		listView.setEnterReadyRefreshe(null);
	}

	/**
	 * 据ClientID查找相应的子类；
	 * 
	 * @param ClientID
	 * @param arrayList
	 * @return
	 */
	public ArrayList<HashMapCustom<String, Object>> getListArrayByCode(int ClientID,
			ArrayList<HashMapCustom<String, Object>> arrayList) {
		// 根据子类ID查找相应的子类集合
		ArrayList<HashMapCustom<String, Object>> result = new ArrayList<HashMapCustom<String, Object>>();
		// Linear scan that keeps rows in reply order; it returns an empty list, not null, when
		// nothing matches, and PackageArrayListData then drops that header.
		for (int i = 0; i < arrayList.size(); i++) {
			if (ClientID == arrayList.get(i).getInt("ClientID")) {
				result.add(arrayList.get(i));
			}
		}
		return result;
	}

}
