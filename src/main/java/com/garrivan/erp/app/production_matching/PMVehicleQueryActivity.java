/*
 * Lists vehicles in a pageable pull-to-refresh view, filtered by a four-way segment control and
 * fetched from the SCDD_JRKB_CLCX web function. initView finds the three state buttons, wires up
 * the list and adapter, and loads the first page. Pull-down, pull-up and segment changes all call
 * VehicleQueryPublic, which turns segmentActionState into a vehicle state label. Each request
 * carries a replace-or-append flag that the callbacks read back to reset or extend the adapter. A
 * reply with both result sets also carries per-state counts, which are written into the three
 * state buttons' labels.
 */
package com.garrivan.erp.app.production_matching;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.gartatia.libraries.http.webservice.AsyncWebService;
import com.gartatia.libraries.utilities.HashMapCustom;
import com.gartatia.libraries.weight.pulltorefresh.library.PullToRefreshBase;
import com.gartatia.libraries.weight.pulltorefresh.library.PullToRefreshListView;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.ERPAbstractNavigationActivity;
import com.garrivan.erp.app.production_matching.adapter.PMVehicleQueryAdaper;
import com.garrivan.erp.http.AsyncCommonWebService;
import com.garrivan.erp.http.OperationInfoHelper;
import com.garrivan.erp.widget.SegmentedGroup;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

public class PMVehicleQueryActivity extends ERPAbstractNavigationActivity implements RadioGroup.OnCheckedChangeListener, AsyncWebService.AsyncWebServiceDelegate, PullToRefreshBase.OnRefreshListener2 {
	private PullToRefreshListView mPullRefreshListView;
	private SegmentedGroup segmentedGroup;
	private PMVehicleQueryAdaper adapter;
	/**
	 * Selected segment, 0 to 3; the default 0 maps to 全部 on the first load.
	 */
	private int segmentActionState;
	/**
	 * Buttons for segments 1 to 3; their labels are rewritten with counts on each reply that holds
	 * a counts set, while segment 0 keeps its layout text.
	 */
	private RadioButton factory;
	private RadioButton standby;
	private RadioButton abnormal;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pm_vehiclequery);
		setTitle("车辆查询");
		initView();
	}
	
	
	/** 初始化控件 */
	public void initView() {
		segmentedGroup = (SegmentedGroup)findViewById(R.id.activity_pm_vehiclequery_tab_contract_segmented);
		segmentedGroup.setOnCheckedChangeListener(this);
		
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.activity_pm_vehiclequery_list);
		factory = (RadioButton) findViewById(R.id.activity_pm_vehiclequery_tab_contract_radio1);
		standby = (RadioButton) findViewById(R.id.activity_pm_vehiclequery_tab_contract_radio2);
		abnormal = (RadioButton) findViewById(R.id.activity_pm_vehiclequery_tab_contract_radio3);
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);//设置上拉刷新和下拉刷新
	    mPullRefreshListView.setOnRefreshListener(this);
	    adapter = new PMVehicleQueryAdaper(this);
	    mPullRefreshListView.setAdapter(adapter);
	    
	    VehicleQueryPublic(true,0,10);
	}

	
	/** 联网开始接口 */
	public void VehicleQueryPublic(boolean isHeaderRefreshable,int between,int end) {
		// between and end are the row bounds sent as 起始条数 and 结束条数; the flag stored in
		// operationInfo.object tells the callbacks whether to replace the rows or append to them.
		AsyncCommonWebService mAsyncService = new AsyncCommonWebService(this);
		mAsyncService.setDelegate(this); // 设置回调对象
		
		String stateKey;
		// Segments 1 to 3 select their own vehicle state; 0 or any other value sends 全部.
		if ( segmentActionState == 1) {
			stateKey = "出厂";
		} else if ( segmentActionState == 2) {
			stateKey = "待命";
		} else if ( segmentActionState == 3) {
			stateKey = "异常";
		} else {
			stateKey = "全部";
		}
		
		OperationInfoHelper operationInfo = new OperationInfoHelper(this);
		operationInfo.setInterfaceType(0);
		operationInfo.setFunctionType("SCDD_JRKB_CLCX");
		operationInfo.setOrderType(0);
		operationInfo.setParameter("起始条数",between);
		operationInfo.setParameter("结束条数",end);
		operationInfo.setParameter("车辆状态",stateKey);
		operationInfo.object = isHeaderRefreshable;
		mAsyncService.startConnect(operationInfo);
	}
	

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		VehicleQueryPublic(true,0,10);
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Continues after the rows already held: with 20 loaded, this requests rows 21 through 30.
		VehicleQueryPublic(false,adapter.getArrayList().size()+1, adapter.getArrayList().size()+ 10);
	}

	
	@SuppressWarnings({ "unused", "unchecked" })
	@Override
	public void onResultComplete(int tag, Object object, Object result) {
		// Stops the pull indicator before looking at the reply.
		mPullRefreshListView.onRefreshComplete();
		ArrayList<HashMapCustom<String, Object>> array = null;
		ArrayList<Object> returnList = (ArrayList<Object>)result;
		// Needs at least two result sets, the first holding vehicle rows and the second a counts
		// row; a reply with only one set is treated as empty and leaves array null.
		if ( returnList != null  && returnList.size()>1) {
			array = (ArrayList<HashMapCustom<String, Object>>)returnList.get(0);
			ArrayList<HashMapCustom<String, Object>> stateList = (ArrayList<HashMapCustom<String, Object>>)returnList.get(1);
			// The first counts entry holds a total per state; for example, 出厂 at 3 turns the first
			// button's label into 出厂(3).
			HashMapCustom<String, Object> stateValue = stateList.get(0);
			factory.setText("出厂("+stateValue.getInt("出厂")+")");
			standby.setText("待命("+stateValue.getInt("待命")+")");
			abnormal.setText("异常("+stateValue.getInt("异常")+")");
		} else {
			mPullRefreshListView.showErrorView("暂无数据");
		}
		
		boolean isHeaderRefreshable = (Boolean)object;
		// A reload replaces the rows and shows the empty message when there are none; an append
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
		// failed append keeps the rows already shown.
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
	
	
	/** 分段控件选中项改变时调用 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if ( checkedId == R.id.activity_pm_vehiclequery_tab_contract_radio0 ) {
			segmentActionState = 0;
		} else if ( checkedId == R.id.activity_pm_vehiclequery_tab_contract_radio1 ) {
			segmentActionState = 1;
		} else if ( checkedId == R.id.activity_pm_vehiclequery_tab_contract_radio2 ) {
			segmentActionState = 2;
		} else if ( checkedId == R.id.activity_pm_vehiclequery_tab_contract_radio3 ) {
			segmentActionState = 3;
		}
		// Clears the previous segment's rows and shows progress before the first page reloads; an
		// unmatched checkedId keeps the prior state but still reloads.
		adapter.setAdapterList(null);
		adapter.notifyDataSetChanged();
		mPullRefreshListView.showProgressView();
	    VehicleQueryPublic(true,0,10);
	}
}
