/*
 * Lists mix-ratio records from a paged web-service request, filtered by a segmented status control
 * and shown in a pull-to-refresh list. Every load goes through MixReportPublic, which builds an
 * "SYZJ_PHB_LIST" request with a row range and a status text, and attaches a boolean that says
 * whether to replace or append. The delegate callbacks read that boolean back to either replace
 * the adapter's rows (first load, pull-down, segment change) or add the new page (pull-up).
 * segmentActionState is written by onCheckedChanged and read by MixReportPublic, so a filter
 * change must be stored before the reload request is built.
 */
package com.garrivan.erp.app.production_ratio;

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
import com.garrivan.erp.app.production_ratio.adapter.MixtureRatioAdaper;
import com.garrivan.erp.http.AsyncCommonWebService;
import com.garrivan.erp.http.OperationInfoHelper;
import com.garrivan.erp.widget.SegmentedGroup;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 配合比管理
 *
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class PRRatioActivity extends ERPAbstractNavigationActivity implements RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener, AsyncWebService.AsyncWebServiceDelegate, PullToRefreshBase.OnRefreshListener2 {
	private SegmentedGroup segmentedGroup;
	private PullToRefreshListView mPullRefreshListView;
	// Holds the rows on screen; its current row count decides where the next pull-up page starts.
	private MixtureRatioAdaper adapter;
	/** 儲存segmentController元件的狀態，預設為零表示沒有點任當一個元件 */
	private int segmentActionState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mixtureratio);
		setTitle("配合比管理");

		initView();
	}

	public void initView() {

		segmentedGroup = (SegmentedGroup) findViewById(R.id.home_tab_contract_segmented);
		segmentedGroup.setOnCheckedChangeListener(this);

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// BOTH enables both callbacks: pull-down reloads from the first row, pull-up fetches the
		// next page.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.setOnItemClickListener(this);
		mPullRefreshListView.setOnRefreshListener(this);
		adapter = new MixtureRatioAdaper(this);
		mPullRefreshListView.setAdapter(adapter);

		// Runs before any segment is tapped, so segmentActionState is still 0 and the request asks
		// for "全部".
		MixReportPublic(true, 0, 10);
	}

	/**
	 * 網絡請求
	 * @param isHeaderRefreshable：true刷新  false加載
	 * @param between：起始條數
	 * @param end：結束條數
	 */
	public void MixReportPublic(boolean isHeaderRefreshable, int between, int end) {
		AsyncCommonWebService mAsyncService = new AsyncCommonWebService(this);
		mAsyncService.setDelegate(this);

		String searchState = "";
		// 动态获取用户点击了segment的哪一哥分段
		if (segmentActionState == 1) {
			searchState = "正供";
		} else if (segmentActionState == 2) {
			searchState = "待供";
		} else if (segmentActionState == 3) {
			searchState = "供毕";
		} else {
			searchState = "全部";
		}

		OperationInfoHelper operationInfo = new OperationInfoHelper(this);// 用户操作成功之后的信息
		operationInfo.setInterfaceType(0);
		operationInfo.setFunctionType("SYZJ_PHB_LIST");// 业务
		operationInfo.setOrderType(0);
		operationInfo.setParameter("起始条数", between);
		operationInfo.setParameter("结束条数", end);
		operationInfo.setParameter("状态", searchState);
		// The callbacks cast their object argument back to Boolean to choose replace or append, so
		// every request built here carries this flag.
		operationInfo.object = isHeaderRefreshable;
		mAsyncService.startConnect(operationInfo);
	}

	// ----------------------------------------------------------------------------
	// 下拉刷新
	// ----------------------------------------------------------------------------
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		MixReportPublic(true, 0, 10);
	}

	// ----------------------------------------------------------------------------
	// 上拉加载
	// ----------------------------------------------------------------------------
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// The next page starts one past the loaded count: with 10 rows loaded this asks for rows
		// 11 to 20.
		MixReportPublic(false, adapter.getArrayList().size() + 1, adapter.getArrayList().size() + 10);
	}

	// ----------------------------------------------------------------------------
	// 数据请求成功回调
	// ----------------------------------------------------------------------------
	@Override
	public void onResultComplete(int tag, Object object, Object result) {
		// Ends the refresh animation before any branching, so it stops for empty results as well
		// as full ones.
		mPullRefreshListView.onRefreshComplete();

		ArrayList<HashMapCustom<String, Object>> arrayList = null;
		// arrayList.size()>0表示服务器数据有返回，但并不代表一定为"true"
		ArrayList<Object> concreteList = (ArrayList<Object>) result;
		if (concreteList != null && concreteList.size() > 0) {
			// Only the first element of the result is used, and it is taken as the list of row
			// maps.
			arrayList = (ArrayList<HashMapCustom<String, Object>>) concreteList.get(0);

		} else {
			mPullRefreshListView.showErrorView("暂无数据");
		}

		boolean isHeaderRefreshable = (Boolean) object;
		if (isHeaderRefreshable) {
			adapter.setAdapterList(arrayList);
			adapter.notifyDataSetChanged();
			if (arrayList == null || arrayList.size() <= 0) {
				mPullRefreshListView.showErrorView("暂无数据");
			}
		} else {
			// Append keeps the rows already shown and adds this page after them.
			adapter.addAdapterList(arrayList);
			adapter.notifyDataSetChanged();
		}
	}

	// ----------------------------------------------------------------------------
	// 失败回调block
	// ----------------------------------------------------------------------------
	@Override
	public void onFailureComplete(int tag, Object object, Exception error) {
		// Also runs first here, so a failed request never leaves the list spinning.
		mPullRefreshListView.onRefreshComplete();
		boolean isHeaderRefreshable = (Boolean) object;
		// A failed pull-up keeps the loaded rows and shows nothing; only a replace request clears
		// the list and shows a message chosen by exception type.
		if (isHeaderRefreshable) {
			adapter.clearAddDataArrayList(null);
			adapter.notifyDataSetChanged();

			if (error instanceof SocketTimeoutException) {
				mPullRefreshListView.showErrorView("连接超时，请检查网络");
			} else if (error instanceof ConnectException) {
				mPullRefreshListView.showErrorView("网络故障，下拉刷新");
			} else {
				mPullRefreshListView.showErrorView("系统繁忙，稍后再试");
			}
		}
	}

	// ----------------------------------------------------------------------------
	// 表头点击事件
	// ----------------------------------------------------------------------------
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// An id not listed here leaves the previous state in place, but the list is still cleared
		// and reloaded.
		if (checkedId == R.id.MixtureRatio_tab_contract_radio0) {
			segmentActionState = 0;
		} else if (checkedId == R.id.MixtureRatio_tab_contract_radio1) {
			segmentActionState = 1;
		} else if (checkedId == R.id.MixtureRatio_tab_contract_radio2) {
			segmentActionState = 2;
		} else if (checkedId == R.id.MixtureRatio_tab_contract_radio3) {
			segmentActionState = 3;
		}
		// Rows from the previous filter are cleared and a progress view is shown while the new
		// request is pending; the reload always restarts at rows 0 to 10.
		adapter.setAdapterList(null);
		adapter.notifyDataSetChanged();
		mPullRefreshListView.showProgressView();
		MixReportPublic(true, 0, 10);
	}

	// ----------------------------------------------------------------------------
	// 列表元素点击事件
	// ----------------------------------------------------------------------------
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ArrayList<HashMapCustom<String, Object>> list = adapter.getArrayList();
		// The click position is one ahead of the adapter index, so position 1 maps to the first
		// row.
		HashMap<String, Object> map = list.get(position - 1);
		Intent intent = new Intent(this, PRRatioDetailedActivity.class);
		// The row is handed over through setToTransmitData, not as an intent extra; the detail
		// screen reads it back with getToTransmitData.
		setToTransmitData(map);
		startActivity(intent);
	}
}
