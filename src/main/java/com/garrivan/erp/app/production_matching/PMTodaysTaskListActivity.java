/*
 * Shows a pageable list of today's task sheets, filtered by a four-way segment control and fetched
 * from the SCDD_JRKB_LIST web function. initView wires up the segment control, the list and the
 * adapter, then loads the first page. Pull-down, pull-up and segment changes all go through
 * TodaysTaskListPublic, which reads segmentActionState to choose the state label it sends. Each
 * request carries a flag saying whether its reply replaces the list or is appended to it, and both
 * async callbacks read that flag back. Tapping a row hands that row's map to
 * PMTodaysTaskListDetailsActivity through setToTransmitData.
 */
package com.garrivan.erp.app.production_matching;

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
import com.garrivan.erp.abstracts.ERPAbstractNavigationActivity;
import com.garrivan.erp.app.production_matching.adapter.PMTodaysTaskListAdaper;
import com.garrivan.erp.http.AsyncCommonWebService;
import com.garrivan.erp.http.OperationInfoHelper;
import com.garrivan.erp.widget.SegmentedGroup;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;

public class PMTodaysTaskListActivity extends ERPAbstractNavigationActivity implements RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener, AsyncWebService.AsyncWebServiceDelegate, PullToRefreshBase.OnRefreshListener2 {
	private PullToRefreshListView mPullRefreshListView;
	private SegmentedGroup segmentedGroup;
	/**
	 * Selected segment, 0 to 3; it starts at 0, so the first load asks for the 全部 state.
	 */
	private int segmentActionState;
	private PMTodaysTaskListAdaper adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pm_todaystasklist);
		setTitle("今日任务单");
		initView();
	}
	
	
	/** 初始化控件 */
	public void initView() {
		segmentedGroup = (SegmentedGroup)findViewById(R.id.activity_pm_todaystasklist_tab_contract_segmented);
		segmentedGroup.setOnCheckedChangeListener(this);
		
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.activity_pm_todaystasklist_list);
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);//设置上拉刷新和下拉刷新
		mPullRefreshListView.setOnItemClickListener(this);
	    mPullRefreshListView.setOnRefreshListener(this);
	    adapter = new PMTodaysTaskListAdaper(this);
	    mPullRefreshListView.setAdapter(adapter);
	    
	    TodaysTaskListPublic(true,0,10);
	}
	
	
	/** 联网开始直接获取今日任务单列表 */
	public void TodaysTaskListPublic(boolean isHeaderRefreshable,int between,int end){
		AsyncCommonWebService mAsyncService = new AsyncCommonWebService(this);
		mAsyncService.setDelegate(this); // 设置回调对象
		String stateKey;
		// Segments 1 to 3 map to their own state labels; 0 or any other value falls back to 全部.
		if ( segmentActionState == 1) {
			stateKey = "正供";
		} else if ( segmentActionState == 2) {
			stateKey = "待供";
		} else if ( segmentActionState == 3) {
			stateKey = "供毕";
		} else {
			stateKey = "全部";
		}
		
		OperationInfoHelper operationInfo = new OperationInfoHelper(this);
		operationInfo.setInterfaceType(0);
		operationInfo.setFunctionType("SCDD_JRKB_LIST");
		operationInfo.setOrderType(0);
		operationInfo.setParameter("起始条数",between);
		operationInfo.setParameter("结束条数",end);
		operationInfo.setParameter("状态",stateKey);
		// The callbacks read their object argument back as this flag, which is how one reply
		// handler serves both reloads and page appends.
		operationInfo.object = isHeaderRefreshable;
		mAsyncService.startConnect(operationInfo);
	}
	

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		TodaysTaskListPublic(true,0,10);
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// The next page starts after the rows already held: with 10 rows loaded, this asks for
		// rows 11 through 20.
		TodaysTaskListPublic(false,adapter.getArrayList().size()+1, adapter.getArrayList().size()+ 10);
	}

	@SuppressWarnings({ "unused", "unchecked" })
	@Override
	public void onResultComplete(int tag, Object object, Object result) {
		// Stops the pull indicator first, whatever the reply holds.
		mPullRefreshListView.onRefreshComplete();
		ArrayList<HashMapCustom<String, Object>> array = null;
		ArrayList<Object> returnList = (ArrayList<Object>)result;
		if ( returnList != null && returnList.size()>0 ) {
			// Only the first result set is used as the row list; a null or empty reply leaves
			// array null.
			array = (ArrayList<HashMapCustom<String, Object>>)returnList.get(0);
		} else {
			mPullRefreshListView.showErrorView("暂无数据");
		}
		boolean isHeaderRefreshable = (Boolean)object;
		// A reload replaces the rows and shows the empty message when none came back; an append
		// adds the page after the existing rows.
		if (isHeaderRefreshable) {
			adapter.setAdapterList(array);
			adapter.notifyDataSetChanged();
			if (array == null || array.size()<=0) {
				mPullRefreshListView.showErrorView("暂无数据");
			}
		} else {
			adapter.addAdapterList(array);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onFailureComplete(int tag, Object object, Exception error) {
		mPullRefreshListView.onRefreshComplete();
		boolean isHeaderRefreshable = (Boolean)object;
		// Only a failed reload clears the list and shows a message chosen by exception type; a
		// failed page append just stops the indicator and keeps the rows already shown.
		if (isHeaderRefreshable) {
			adapter.clearAddDataArrayList(null);
			adapter.notifyDataSetChanged();
			if ( error instanceof SocketTimeoutException ) {
				mPullRefreshListView.showErrorView("连接超时，请检查网络");
			} else if ( error instanceof ConnectException ) {
				mPullRefreshListView.showErrorView("网络故障，下拉刷新");
			} else {
				mPullRefreshListView.showErrorView("系统繁忙，稍后再试");
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ArrayList<HashMapCustom<String, Object>> array = adapter.getArrayList();
		// List positions run one ahead of adapter indices, so position 1 selects the adapter's row
		// 0.
		int positionValue = position - 1;
		HashMap<String,Object> map = array.get(positionValue);
		// The details screen reads this row map back with getToTransmitData, so it must be set
		// before that activity starts.
		setToTransmitData(map);
		
		Intent intent = new Intent();
		intent.setClass(this, PMTodaysTaskListDetailsActivity.class);
		startActivity(intent);
	}

	/** 分段控件选中项改变时调用 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if ( checkedId == R.id.activity_pm_todaystasklist_tab_contract_radio0 ) {
			segmentActionState = 0;
		} else if ( checkedId == R.id.activity_pm_todaystasklist_tab_contract_radio1 ) {
			segmentActionState = 1;
		} else if ( checkedId == R.id.activity_pm_todaystasklist_tab_contract_radio2 ) {
			segmentActionState = 2;
		} else if ( checkedId == R.id.activity_pm_todaystasklist_tab_contract_radio3 ) {
			segmentActionState = 3;
		}
		// Rows from the previous segment are cleared and a progress view is shown before the first
		// page for the new state loads; an unmatched checkedId keeps the previous state but still
		// reloads.
		adapter.setAdapterList(null);
		adapter.notifyDataSetChanged();
		mPullRefreshListView.showProgressView();
	    TodaysTaskListPublic(true,0,10);
	}
}
