/*
 * Shows a searchable customer profile list that pages through a web service with pull-down reload
 * and pull-up load-more. Each query call sends start and end row numbers plus the search text. It
 * also stores a first-page flag on the request, and the delegate callbacks read that flag back to
 * decide whether to replace or append the adapter's rows. Resuming the screen, pulling down and
 * submitting a search all reload the first page, while pulling up asks for the next ten rows.
 * Tapping a row opens the detail screen, and the right navigation button opens the create screen.
 */
package com.garrivan.erp.app.marketing_center;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gartatia.libraries.http.webservice.AsyncWebService;
import com.gartatia.libraries.utilities.HashMapCustom;
import com.gartatia.libraries.weight.pulltorefresh.library.PullToRefreshBase;
import com.gartatia.libraries.weight.pulltorefresh.library.PullToRefreshListView;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.OAAbstractNavigationActivity;
import com.garrivan.erp.http.AsyncCommonWebService;
import com.garrivan.erp.http.OperationInfoHelper;
import com.garrivan.erp.widget.IconCenterEditText;
import com.garrivan.erp.widget.SimpleRatingBar;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

public class CMCustomerProfileActivity extends OAAbstractNavigationActivity implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener,
		AsyncWebService.AsyncWebServiceDelegate {
	@Bind(R.id.refresh_list_view)
	PullToRefreshListView mRefreshListView;
	@Bind(R.id.icet_search)
	IconCenterEditText mSearchEdit;

	/**
	 * Holds every row loaded so far across pages; its count sets the start row of the next pull-up
	 * request.
	 */
	private CMCustomerProfileAdapter mAdapter;

	public static void startIntent(Activity activity)
	{
		Intent intent = new Intent(activity, CMCustomerProfileActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onClickNavigationRight(View v)
	{
		super.onClickNavigationRight(v);
		CMCustomerProfileCreateNewActivity.startIntent(mActivity, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_profile);
		ButterKnife.bind(this);
		setTitle("客户信息");
		setNavigationRightBtn("新增");

		initViews();
	}

	private void initViews()
	{
		mSearchEdit.setOnEditorActionListener(mEditorActionListener);
		mAdapter = new CMCustomerProfileAdapter(mActivity);
		// BOTH turns on the pull-down and pull-up gestures, which call onPullDownToRefresh and
		// onPullUpToRefresh.
		mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mRefreshListView.setOnRefreshListener(this);
		mRefreshListView.setOnItemClickListener(this);
		mRefreshListView.setAdapter(mAdapter);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Runs on every return to the foreground, so the list is fetched again after coming back
		// from the create or detail screens.
		query(true, 0, 10);
	}

	/**
	 * isHeaderRefreshable true means the reply replaces the current rows and false means it is
	 * appended; a new service object is built for each call.
	 */
	private void query(boolean isHeaderRefreshable, int start, int end)
	{
		AsyncCommonWebService mAsyncService = new AsyncCommonWebService(this);
		mAsyncService.setDelegate(this);
		OperationInfoHelper operationInfo = new OperationInfoHelper(this);
		operationInfo.setInterfaceType(1);
		operationInfo.setFunctionType("KHDA_KHLB_LIST");
		operationInfo.setOrderType(0);

		String searchValue = mSearchEdit.getText().toString();
		if (TextUtils.isEmpty(searchValue))
		{
			searchValue = "";
		}
		operationInfo.setParameter("起始条数", start);
		operationInfo.setParameter("结束条数", end);
		operationInfo.setParameter("检索条件", searchValue);
		// The flag comes back as the object argument of onResultComplete and onFailureComplete,
		// which both cast it to Boolean, so it has to be set on every request.
		operationInfo.object = isHeaderRefreshable;

		mAsyncService.startConnect(operationInfo);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// the list view's refresh header takes position 0
		int trueIndexPath = position - 1;
		CMCustomerProfileDetailedActivity.startIntent(mActivity, mAdapter.getItem(trueIndexPath));
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView)
	{
		query(true, 0, 10);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView)
	{
		// Continues from the rows already loaded; with 10 rows in the adapter this requests rows
		// 11 to 20.
		query(false, mAdapter.getCount() + 1, mAdapter.getCount() + 10);
	}

	private TextView.OnEditorActionListener mEditorActionListener = new TextView.OnEditorActionListener()
	{
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
		{
			InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive())
			{
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			}

			// Shows the refresh indicator before the first page is fetched again with the new
			// search text.
			mRefreshListView.setRefreshing(true);
			query(true, 0, 10);

			// Returning false leaves the action unconsumed, so the editor's default handling still
			// runs.
			return false;
		}
	};

	static class CMCustomerProfileAdapter extends BaseAdapter
	{
		/**
		 * Rows from the service as key-value maps, in display order.
		 */
		ArrayList<HashMapCustom<String, Object>> mCMCustomerProfiles = new ArrayList<>();
		LayoutInflater mInflater;

		public CMCustomerProfileAdapter(Activity activity)
		{
			mInflater = LayoutInflater.from(activity);
		}

		/**
		 * A null argument leaves the list empty, because addCMCustomerProfiles skips null.
		 */
		public void setCMCustomerProfiles(ArrayList<HashMapCustom<String, Object>> CMCustomerProfiles)
		{
			mCMCustomerProfiles.clear();
			addCMCustomerProfiles(CMCustomerProfiles);
		}

		public void addCMCustomerProfiles(ArrayList<HashMapCustom<String, Object>> CMCustomerProfiles)
		{
			if (CMCustomerProfiles != null)
			{
				mCMCustomerProfiles.addAll(CMCustomerProfiles);
			}
		}

		public void clear()
		{
			mCMCustomerProfiles.clear();
		}

		@Override
		public int getCount()
		{
			return mCMCustomerProfiles.size();
		}

		@Override
		public HashMapCustom<String, Object> getItem(int position)
		{
			return mCMCustomerProfiles.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;

			// A new row is inflated only when no recycled view is offered; the holder stored in
			// the tag lets recycled rows skip the view lookups.
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.item_customer_profile, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			HashMapCustom<String, Object> hashMapCustom = mCMCustomerProfiles.get(position);
			// A missing key shows the fallback text given as the second argument instead of
			// failing.
			holder.mSerialNumberTextView.setText(hashMapCustom.getString("客户编号", "未知"));
			holder.mCompanyTextView.setText(hashMapCustom.getString("客户名称", "未知"));
			holder.mCityTextView.setText(hashMapCustom.getString("注册地", "未知"));
			holder.mRatingBar.setStar(hashMapCustom.getInt("客户星级"));

			return convertView;
		}

		static class ViewHolder
		{
			@Bind(R.id.serial_number)
			TextView mSerialNumberTextView;
			@Bind(R.id.company)
			TextView mCompanyTextView;
			@Bind(R.id.rating_bar)
			SimpleRatingBar mRatingBar;
			@Bind(R.id.city)
			TextView mCityTextView;

			ViewHolder(View view)
			{
				ButterKnife.bind(this, view);
			}
		}
	}

	@Override
	public void onResultComplete(int tag, Object object, Object result) {
		mRefreshListView.onRefreshComplete();

		ArrayList<HashMapCustom<String, Object>> arrayList = null;
		// The result is a list whose first element is the row list; a null or empty result shows
		// the no-data view whichever flag is set.
		ArrayList<Object> concreteList = (ArrayList) result;
		if (concreteList != null && concreteList.size() > 0)
		{
			arrayList = (ArrayList) concreteList.get(0);
		}
		else
		{
			mRefreshListView.showErrorView("暂无数据");
		}

		boolean isHeaderRefreshable = (Boolean) object;
		if (isHeaderRefreshable)
		{
			// A null list here clears all rows, so a first-page reload with no data empties the
			// screen.
			mAdapter.setCMCustomerProfiles(arrayList);
			mAdapter.notifyDataSetChanged();

			if (arrayList == null || arrayList.size() <= 0)
			{
				mRefreshListView.showErrorView("暂无数据");
			}
		}
		else
		{
			// A null or empty next page leaves the loaded rows unchanged.
			mAdapter.addCMCustomerProfiles(arrayList);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onFailureComplete(int tag, Object object, Exception error) {
		mRefreshListView.onRefreshComplete();
		// Only a failed first-page load clears the rows and picks a message by exception type; a
		// failed load-more only stops the indicator and keeps the rows already shown.
		boolean isHeaderRefreshable = (Boolean) object;
		if (isHeaderRefreshable)
		{
			mAdapter.clear();
			mAdapter.notifyDataSetChanged();
			if (error instanceof SocketTimeoutException)
			{
				mRefreshListView.showErrorView("连接超时，请检查网络");
			}
			else if (error instanceof ConnectException)
			{
				mRefreshListView.showErrorView("网络故障，下拉刷新");
			}
			else
			{
				mRefreshListView.showErrorView("系统繁忙，稍后再试");
			}
		}
	}
}
