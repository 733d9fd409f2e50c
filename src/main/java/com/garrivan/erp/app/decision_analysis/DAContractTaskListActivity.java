/*
 * Shows the paged task sheets of one contract, filtered by a status tab, in a pull-to-refresh
 * list. The contract row arrives through getToTransmitData and supplies the title and the contract
 * and project ids for each request. startQuery runs first from initView, then again on a tab
 * change or pull-down with the header flag true, and on pull-up with it false. The flag travels in
 * the request and comes back to onResultComplete and onFailureComplete, where it decides between
 * replacing and appending rows. Tapping a row passes that row on to the detail screen.
 */
package com.garrivan.erp.app.decision_analysis;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.gartatia.libraries.http.webservice.AsyncWebService;
import com.gartatia.libraries.utilities.HashMapCustom;
import com.gartatia.libraries.weight.pulltorefresh.library.PullToRefreshBase;
import com.gartatia.libraries.weight.pulltorefresh.library.PullToRefreshListView;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.OAAbstractNavigationActivity;
import com.garrivan.erp.app.decision_analysis.adapter.DAContractTaskListAdapter;
import com.garrivan.erp.http.AsyncCommonWebService;
import com.garrivan.erp.http.OperationInfoHelper;
import com.garrivan.erp.widget.SegmentedGroup;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

/**
 * 功 能： 决策分析/合同分析/合同任务单列表
 */
public class DAContractTaskListActivity extends OAAbstractNavigationActivity implements
		RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2,
		AsyncWebService.AsyncWebServiceDelegate {

	private SegmentedGroup segmentedGroup;
	private PullToRefreshListView listView;
	private DAContractTaskListAdapter adapter;
	private int segmentActionState;

	/**
	 * Contract row handed over by the previous screen; onCreate and every query read from it, so
	 * it must be present.
	 */
	private HashMapCustom<String, Object> getDataMapValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_da_contracttasklst);

		getDataMapValue = (HashMapCustom<String, Object>) getToTransmitData();
		String title = getDataMapValue.getString("砼强度") + "任务单";
		setTitle(title);
		initView();
	}

	public void initView() {
		segmentedGroup = (SegmentedGroup) findViewById(R.id.activity_da_contracttasklst_tab_contract_segmented);
		segmentedGroup.setOnCheckedChangeListener(this);

		listView = (PullToRefreshListView) findViewById(R.id.activity_da_contracttasklst_listview);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		adapter = new DAContractTaskListAdapter(this);
		listView.setAdapter(adapter);
		// Loads the first page as a header refresh as soon as the view is built.
		startQuery(true, 0, 10);
	}

	/**
	 * 请求合同任务单列表
	 * 
	 * @param isHeaderRefreshable
	 *            是否为头刷新
	 * @param Topnum
	 *            起始条数
	 * @param ExceptTopnum
	 *            结束条数
	 */
	public void startQuery(boolean isHeaderRefreshable, int Topnum, int ExceptTopnum) {
		AsyncCommonWebService mAsyncService = new AsyncCommonWebService(this);// 异步请求
		mAsyncService.setDelegate(this);// this方法必须实现

		// Tabs 1 to 3 send status "1" to "3"; tab 0 sends an empty string.
		String searchState = "";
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
		operationInfo.setInterfaceType(1);
		operationInfo.setFunctionType("HTGL_RWD_LIST");
		operationInfo.setOrderType(0);

		String contractId = getDataMapValue.getString("合同ID");
		operationInfo.setParameter("起始条数", Topnum);
		operationInfo.setParameter("结束条数", ExceptTopnum);
		operationInfo.setParameter("合同ID", contractId);
		operationInfo.setParameter("订单ID", "0");
		operationInfo.setParameter("工程ID", getDataMapValue.getString("工程ID", "0"));
		operationInfo.setParameter("状态", searchState);
		// The header flag rides on the request object and is handed back as the object argument of
		// both callbacks.
		operationInfo.object = isHeaderRefreshable;
		mAsyncService.startConnect(operationInfo);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResultComplete(int tag, Object object, Object result) {
		// Stops the pull indicator first, whatever the reply holds.
		listView.onRefreshComplete();
		ArrayList<HashMapCustom<String, Object>> arrayList = null;

		// result 是一个list
		ArrayList<Object> concreteList = (ArrayList<Object>) result;
		if (concreteList != null && concreteList.size() > 0) {
			arrayList = (ArrayList<HashMapCustom<String, Object>>) concreteList.get(0);
		} else {
			listView.showErrorView("暂无数据");
		}

		// A header refresh replaces the rows and shows the empty view when nothing came back; a
		// pull-up appends, even when the reply was empty.
		boolean isHeaderRefreshable = (Boolean) object;
		if (isHeaderRefreshable) {
			adapter.setAdapterList(arrayList);
			adapter.notifyDataSetChanged();
			if (arrayList == null || arrayList.size() <= 0) {
				listView.showErrorView("暂无数据");
			}
		} else {
			adapter.addAdapterList(arrayList);
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onFailureComplete(int tag, Object object, Exception error) {
		listView.onRefreshComplete();
		// Only a header refresh clears the list and shows an error; a failed pull-up keeps the
		// rows already loaded.
		boolean isHeaderRefreshable = (Boolean) object;
		if (isHeaderRefreshable) {
			adapter.setAdapterList(null);
			adapter.notifyDataSetChanged();
			if (error instanceof SocketTimeoutException) {
				listView.showErrorView("连接超时，请检查网络");
			} else if (error instanceof ConnectException) {
				listView.showErrorView("网络故障，下拉刷新");
			} else {
				listView.showErrorView("系统繁忙，稍后再试");
			}
		}
	}

	/**
	 * 第几行按钮；
	 * 
	 * @param parent
	 *            列表的父级视图
	 * @param view
	 *            item项
	 * @param position
	 *            item项的位置
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The list's positions are one ahead of the adapter's rows, so tapping position 3 opens
		// adapter row 2.
		int positionValue = position - 1;
		ArrayList<HashMapCustom<String, Object>> list = adapter.getArrayList();
		HashMapCustom<String, Object> map = list.get(positionValue);
		Intent intent = new Intent(DAContractTaskListActivity.this, DAContractTaskListDetailedActicity.class);
		setToTransmitData(map);
		startActivity(intent);
	}

	/**
	 * 点击编辑状态按钮；0，1，2，3.
	 * 
	 * @param group
	 * @param checkedId
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.activity_da_contracttasklst_tab_contract_radio0) {
			segmentActionState = 0;
		} else if (checkedId == R.id.activity_da_contracttasklst_tab_contract_radio1) {
			segmentActionState = 1;
		} else if (checkedId == R.id.activity_da_contracttasklst_tab_contract_radio2) {
			segmentActionState = 2;
		} else if (checkedId == R.id.activity_da_contracttasklst_tab_contract_radio3) {
			segmentActionState = 3;
		}
		// Clears the rows and shows progress before requesting the first page for the new status.
		adapter.setAdapterList(null);
		adapter.notifyDataSetChanged();
		listView.showProgressView();
		startQuery(true, 0, 10);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		startQuery(true, 0, 10);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Asks for the entries after those already shown; with 10 rows in the adapter, it requests
		// 11 to 20.
		startQuery(false, adapter.getCount() + 1, adapter.getCount() + 10);
	}
}
