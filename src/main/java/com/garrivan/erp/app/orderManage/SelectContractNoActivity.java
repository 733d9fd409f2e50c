/*
 * Lets the user pick a contract (type 3013) or a project name (type 3014) from a pull-to-refresh
 * list filled by web service queries, then hands the chosen row back to the launching activity.
 * onCreate reads the type, wires the list and adapter and starts the first query; replies reach
 * onResultComplete or onFailureComplete, where the Boolean carried in the request's object field
 * decides between replacing and appending rows. In contract mode a tapped row triggers a second
 * project lookup under a loading dialog before anything is returned. mType steers titles, queries,
 * row drawing and click handling.
 */
package com.garrivan.erp.app.orderManage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gartatia.libraries.http.webservice.AsyncWebService;
import com.gartatia.libraries.utilities.HashMapCustom;
import com.gartatia.libraries.weight.ProgressDialogWidget;
import com.gartatia.libraries.weight.pulltorefresh.library.PullToRefreshBase;
import com.gartatia.libraries.weight.pulltorefresh.library.PullToRefreshListView;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.BasePullListAdapter;
import com.garrivan.erp.abstracts.OAAbstractNavigationActivity;
import com.garrivan.erp.http.AsyncCommonWebService;
import com.garrivan.erp.http.OperationInfoHelper;
import com.dortatix.library.Utils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

public class SelectContractNoActivity extends OAAbstractNavigationActivity
		implements AdapterView.OnItemClickListener,
				AsyncWebService.AsyncWebServiceDelegate,
				PullToRefreshBase.OnRefreshListener2 {

	/**
	 * Intent extra keys; CONTRACT_ID is read only by the paged project name query, so it matters
	 * when the picker starts in type 3014.
	 */
	private static final String CONTRACT_ID = "CONTRACT_ID";
	private static final String KEY_TYPE = "KEY_TYPE";
	private String mType; // 类型 3013：合同编号选择 3014：工程名称选择 3015：结果值

	/**
	 * Starts the picker for a result with request code 1 and a slide-up transition; the overload
	 * below also passes the contract id that project name lookups need.
	 */
	public static void startIntent(Activity activity, String type) {
		Intent intent = new Intent(activity, SelectContractNoActivity.class);
		intent.putExtra(KEY_TYPE, type);
		activity.startActivityForResult(intent, 1);
		activity.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
	}

	public static void startIntent(Activity activity, String type, String contractId) {
		Intent intent = new Intent(activity, SelectContractNoActivity.class);
		intent.putExtra(KEY_TYPE, type);
		intent.putExtra(CONTRACT_ID, contractId);
		activity.startActivityForResult(intent, 1);
		activity.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
	}

	@Bind(R.id.distribute_pull_list) PullToRefreshListView mDistributePullListView;
	private SelectContractNoAdapter mAdapter;

	@Bind(R.id.search_edit)
	EditText mSearchEdit;
	@Bind(R.id.search_edit_layout)
	LinearLayout mSearchEditLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_manage_list);
		ButterKnife.bind(this);
		mType = getIntent().getStringExtra(KEY_TYPE);

		// Mode BOTH turns on both handlers below: pull-down reloads the first page, pull-up asks
		// for the next one.
		mDistributePullListView.setMode(PullToRefreshBase.Mode.BOTH);
		mDistributePullListView.setOnItemClickListener(this);
		mDistributePullListView.setOnRefreshListener(this);

		// The adapter gets the same type string, which picks how each row is drawn.
		mAdapter = new SelectContractNoAdapter(mActivity, mType);
		mDistributePullListView.setAdapter(mAdapter);

		// 根据类型进行判断
		if (TextUtils.equals(mType, "3013")) {
			// Only contract mode shows the search box; the first page asks for rows 0 to 10, and a
			// type other than 3013 or 3014 gets no title and no initial query.
			setTitle("合同编号选择");
			startContractNoQuery(true, 0, 10);
			mSearchEditLayout.setVisibility(View.VISIBLE);
			mSearchEdit.setOnEditorActionListener(mEditorActionListener);
		} else if (TextUtils.equals(mType, "3014")) {
			setTitle("工程名称选择");
			startProjectNameQuery(true, 0, 10);
		}
	}

	/**
	 * Requests contract rows within the given bounds, filtered by the current search text with the
	 * other filters sent empty. isHeaderRefreshable travels in operationInfo.object and comes back
	 * to the delegate callbacks, where true means replace the list and false means append.
	 */
	private void startContractNoQuery(boolean isHeaderRefreshable, int between, int end) {
		AsyncCommonWebService mAsyncService = new AsyncCommonWebService(this);
		mAsyncService.setDelegate(this);
		OperationInfoHelper operationInfo = new OperationInfoHelper(this);
		operationInfo.setInterfaceType(1);
		operationInfo.setFunctionType("HTGL_HTLB_LIST");
		operationInfo.setOrderType(0);

		String searchValue = mSearchEdit.getText().toString();
		if (TextUtils.isEmpty(searchValue)) {
			searchValue = "";
		}

		operationInfo.setParameter("起始条数", between);
		operationInfo.setParameter("结束条数", end);
		operationInfo.setParameter("分发状态", "");
		operationInfo.setParameter("合同性质", "");
		operationInfo.setParameter("审核状态", "");
		operationInfo.setParameter("合同状态", "");
		operationInfo.setParameter("客户编号", "");
		operationInfo.setParameter("检索条件", searchValue);

		operationInfo.object = isHeaderRefreshable;
		mAsyncService.startConnect(operationInfo);
	}

	/**
	 * Same request shape for project names, filtered only by the contract id from the launch
	 * intent, which is null if the picker was started without one.
	 */
	private void startProjectNameQuery(boolean isHeaderRefreshable, int between, int end) {
		AsyncCommonWebService mAsyncService = new AsyncCommonWebService(this);
		mAsyncService.setDelegate(this);
		OperationInfoHelper operationInfo = new OperationInfoHelper(this);
		operationInfo.setInterfaceType(1);
		operationInfo.setFunctionType("HTGL_GCMC_LIST");
		operationInfo.setOrderType(0);

		String id = getIntent().getStringExtra(CONTRACT_ID);
		operationInfo.setParameter("合同ID", id);

		operationInfo.object = isHeaderRefreshable;
		mAsyncService.startConnect(operationInfo);
	}

	/**
	 * The reply holds the row list as its first element; a null or empty reply shows 暂无数据. For
	 * example, a first-page reply with zero rows replaces the adapter data and shows that message,
	 * while a later page with rows appends them.
	 */
	@Override
	public void onResultComplete(int tag, Object object, Object result) {
		mDistributePullListView.onRefreshComplete();
		ArrayList<HashMapCustom<String, Object>> arrayList = null;
		ArrayList<Object> concreteList = (ArrayList<Object>) result;
		if (concreteList != null && concreteList.size() > 0) {
			arrayList = (ArrayList<HashMapCustom<String, Object>>) concreteList.get(0);
		} else {
			mDistributePullListView.showErrorView("暂无数据");
		}

		// Unboxes the flag stored by the two query methods above; both set it on every request
		// that uses this activity as delegate.
		boolean isHeaderRefreshable = (boolean) object;

		if (isHeaderRefreshable) {
			mAdapter.setCMCustomerProfiles(arrayList);
			mAdapter.notifyDataSetChanged();
			if (arrayList == null || arrayList.size() <= 0) {
				mDistributePullListView.showErrorView("暂无数据");
			}
		} else {
			mAdapter.addCMCustomerProfiles(arrayList);
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Only a failed first-page load clears the list and shows a message chosen by exception type;
	 * a failed later page keeps the rows already shown and only stops the refresh indicator.
	 */
	@Override
	public void onFailureComplete(int tag, Object object, Exception error) {
		mDistributePullListView.onRefreshComplete();

		boolean isHeaderRefreshable = (boolean) object;
		if (isHeaderRefreshable) {
			mAdapter.clear();
			mAdapter.notifyDataSetChanged();
			if (error instanceof SocketTimeoutException) {
				mDistributePullListView.showErrorView("连接超时，请检查网络");
			} else if (error instanceof ConnectException) {
				mDistributePullListView.showErrorView("网络故障，下拉刷新");
			} else {
				mDistributePullListView.showErrorView("系统繁忙，稍后再试");
			}
		}
	}

	/**
	 * Runs after a contract row is tapped in contract mode. It queries that contract's projects
	 * under a loading dialog, with its own delegate so the reply never reaches the list handlers
	 * above and no object flag is needed.
	 */
	private void startProjectNameQuery(final HashMapCustom<String, Object> hashMapCustom) {
		showDialog();

		AsyncCommonWebService mAsyncService = new AsyncCommonWebService(this);
		mAsyncService.setDelegate(new AsyncWebService.AsyncWebServiceDelegate() {
			@Override
			public void onResultComplete(int tag, Object object, Object result) {
				dismissDialog();
				ArrayList<HashMapCustom<String, Object>> arrayList = null;
				ArrayList<Object> concreteList = (ArrayList<Object>) result;
				if (concreteList != null && concreteList.size() > 0) {
					arrayList = (ArrayList<HashMapCustom<String, Object>>) concreteList.get(0);

					// Zero projects keep the picker open with a toast; more than one returns the
					// tapped contract row unchanged with the current type; exactly one returns
					// contract and project merged as type 3015.
					if (arrayList == null || arrayList.size() == 0) {
						Utils.showShortToast(mActivity, "暂无数据");
					} else if (arrayList.size() > 1) {
						setBackTransmitData(hashMapCustom, mType);
						SelectContractNoActivity.this.finish();
						overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
					} else {
						HashMapCustom<String, Object> onlyHashMapCustom = arrayList.get(0);
						// The merged map copies four contract fields from the tapped row plus the
						// ID and 工程名称 of the single project.
						HashMapCustom<String, Object> resultHashMapCustom = new HashMapCustom<String, Object>();
						resultHashMapCustom.put("合同ID", hashMapCustom.getString("合同ID"));
						resultHashMapCustom.put("合同编号", hashMapCustom.getString("合同编号"));
						resultHashMapCustom.put("工地地址", hashMapCustom.getString("工地地址"));
						resultHashMapCustom.put("剩余签订量", hashMapCustom.getString("剩余签订量"));

						resultHashMapCustom.put("ID", onlyHashMapCustom.getString("ID"));
						resultHashMapCustom.put("工程名称", onlyHashMapCustom.getString("工程名称"));
						setBackTransmitData(resultHashMapCustom, "3015");
						SelectContractNoActivity.this.finish();
						overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
					}
				} else {
					Utils.showShortToast(mActivity, "暂无数据");
				}
			}

			@Override
			public void onFailureComplete(int tag, Object object, Exception error) {
				dismissDialog();
				if (error instanceof SocketTimeoutException) {
					Utils.showShortToast(mActivity, "连接超时,请检查网络");
				} else if (error instanceof ConnectException) {
					Utils.showShortToast(mActivity, "网络故障,稍后再试");
				} else {
					Utils.showShortToast(mActivity, "系统繁忙,稍后再试");
				}
			}
		});

		OperationInfoHelper operationInfo = new OperationInfoHelper(this);
		operationInfo.setInterfaceType(1);
		operationInfo.setFunctionType("HTGL_GCMC_LIST");
		operationInfo.setOrderType(0);

		operationInfo.setParameter("合同ID", hashMapCustom.getString("合同ID"));
		mAsyncService.startConnect(operationInfo);
	}

	/**
	 * Created on first use and reused for later project lookups.
	 */
	private Dialog mDialog;

	private void showDialog() {
		if (mDialog == null) {
			mDialog = ProgressDialogWidget.createLoadingDialog(this, "正在查询工程数据");
		}
		mDialog.show();
	}

	private void dismissDialog() {
		// Checks isShowing so a reply that arrives after the dialog has closed does nothing.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions run one ahead of adapter items, so position 1 maps to item 0.
		int positionVlue = position - 1;
		ArrayList<HashMapCustom<String, Object>> list = mAdapter.getAllList();
		HashMapCustom<String, Object> map = list.get(positionVlue);

		// In contract mode the choice is not final until the project lookup finishes; every other
		// type returns the tapped row at once.
		if (TextUtils.equals(mType, "3013")) {
			startProjectNameQuery(map);
		} else {
			setBackTransmitData(map, mType);
			finish();
			overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Pulling down always reloads from row 0 and replaces the list.
		if (TextUtils.equals(mType, "3014")) {
			startProjectNameQuery(true, 0, 10);
			return;
		}
		startContractNoQuery(true, 0, 10);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Requests the next ten rows after those loaded. For example, with 10 rows shown it asks
		// for 11 to 20. The project name query has no paging, so it reloads the whole list.
		if (TextUtils.equals(mType, "3014")) {
			startProjectNameQuery(true, 0, 10);
			return;
		}
		startContractNoQuery(false, mAdapter.getCount() + 1, mAdapter.getCount() + 10);
	}

	/**
	 * Search submit hides the keyboard if it is active, shows the refresh indicator and reloads
	 * the first page with the new filter text. Returning false leaves the editor's default action
	 * handling in place.
	 */
	private TextView.OnEditorActionListener mEditorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			}
			mDistributePullListView.setRefreshing(true);
			startContractNoQuery(true, 0, 10);
			return false;
		}
	};


	/**
	 * Draws rows for either mode from the maps held by BasePullListAdapter, using the type fixed
	 * at construction.
	 */
	static class SelectContractNoAdapter extends BasePullListAdapter {

		private String mType;

		public SelectContractNoAdapter(Context context, String type) {
			super(context);
			mType = type;
		}

		@Override
		protected BasePullListHolder onCreateViewHolder(ViewGroup parent) {
			return new ContractDistributionHolder(inflate(R.layout.item_select_contract_no, parent));
		}

		@Override
		protected void onBindViewHolder(int position, BasePullListHolder baseHolder) {
			ContractDistributionHolder holder = (ContractDistributionHolder) baseHolder;
			HashMapCustom<String, Object> hashMapCustom = getItem(position);

			if (TextUtils.equals(mType, "3013")) {
				holder.mLabel01TextView.setText(hashMapCustom.getString("合同编号", "未知"));
				holder.mLabel02TextView.setText(hashMapCustom.getString("合同名称", "未知"));
				// The remaining amount defaults to 0, so a row without it shows 剩0方.
				String value = hashMapCustom.getString("剩余签订量", "0");
				holder.mLabel03TextView.setText("剩" + value + "方");
				holder.mLabel03TextView.setVisibility(View.VISIBLE);

				holder.mLabel06TextView.setText(hashMapCustom.getString("报废备注", "无"));
				holder.mRemarkView.setVisibility(View.VISIBLE);

				// SFDDKY equal to 0 makes the row view clickable with a gray background; any other
				// value clears clickable and uses the selectable background.
				int sfddky = hashMapCustom.getInt("SFDDKY");
				if (sfddky == 0) {
					holder.mListItem.setClickable(true);
					holder.mListItem.setBackgroundResource(R.color.lighter_gray);
				} else {
					holder.mListItem.setClickable(false);
					holder.mListItem.setBackgroundResource(R.drawable.selectable_item_background_general);
				}

			} else if (TextUtils.equals(mType, "3014")) {
				// Project mode fills labels 01, 02, 04 and 05 and never changes label 03 or the
				// remark view.
				holder.mLabel01TextView.setText(hashMapCustom.getString("工程名称", "工程名称未知"));
				holder.mLabel02TextView.setText("工地地址：" + hashMapCustom.getString("工地地址", "未知"));

				holder.mLabel04TextView.setText("施工单位：" + hashMapCustom.getString("施工单位", "施工单位未知"));
				holder.mLabel05TextView.setText("建设单位：" + hashMapCustom.getString("建设单位", "未知"));
				holder.mLabel04TextView.setVisibility(View.VISIBLE);
				holder.mLabel05TextView.setVisibility(View.VISIBLE);
			}

		}
	}

	/**
	 * The fields are filled by the generated binder when the constructor calls ButterKnife.bind.
	 */
	static class ContractDistributionHolder extends BasePullListAdapter.BasePullListHolder {
		@Bind(R.id.label_01)
		TextView mLabel01TextView;
		@Bind(R.id.label_02)
		TextView mLabel02TextView;
		@Bind(R.id.label_03)
		TextView mLabel03TextView;
		@Bind(R.id.label_04)
		TextView mLabel04TextView;
		@Bind(R.id.label_05)
		TextView mLabel05TextView;
		@Bind(R.id.remark_layout)
		View mRemarkView;
		@Bind(R.id.label_06)
		TextView mLabel06TextView;

		@Bind(R.id.list_item)
		View mListItem;

		public ContractDistributionHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
		}
	}
}
