/*
 * Runs a keyword search over contracts and shows the paged results in a pull-to-refresh list. The
 * editor action stores the typed term in searchValue and calls startQuery, and the pull-down and
 * pull-up gestures call it again with that stored term. startQuery sends a paged request on an
 * asynchronous service with this activity as delegate, tagged with whether the rows should replace
 * or extend the list, and onResultComplete and onFailureComplete read that tag to choose. Tapping
 * a row passes that row's map, with the gnid this screen received, to the contract review detail
 * screen.
 */
package com.garrivan.erp.app.marketing_center;

import android.app.Activity;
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gartatia.libraries.http.webservice.AsyncWebService;
import com.gartatia.libraries.utilities.HashMapCustom;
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

/**
 * Acts as its own list click handler, async result delegate and two-way refresh listener, so all
 * these callbacks share searchValue and mAdapter.
 */
public class CMContractSearchActivity extends OAAbstractNavigationActivity implements AdapterView.OnItemClickListener, AsyncWebService.AsyncWebServiceDelegate, PullToRefreshBase.OnRefreshListener2 {

    @Bind(R.id.distribute_pull_list)
    PullToRefreshListView mDistributePullListView;

    /**
     * Holds the rows shown in the list; replaced on header refreshes and extended by load-more
     * results.
     */
    private ContractDistributionAdapter mAdapter;

    /**
     * Last term submitted from the edit box; pull gestures search with it again, so it stays null
     * until the first editor action.
     */
    private String searchValue;

    /**
     * The caller must be an OAAbstractNavigationActivity, since it is cast to one to copy its
     * data.
     */
    public static void startIntent(Activity activity) {
        Intent intent = new Intent(activity, CMContractSearchActivity.class);
        // Hands on the list screen's data (its gnid), which onItemClick reads.
        setToTransmitStaticData(intent, ((OAAbstractNavigationActivity) activity).getToTransmitData());
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cm_search_contract);
        ButterKnife.bind(this);

        setTitle("合同搜索");

        mSearchEdit = (EditText) findViewById(R.id.search_edit);
        mSearchEdit.setOnEditorActionListener(mEditorActionListener);

        mDistributePullListView.setMode(PullToRefreshBase.Mode.BOTH);
        mDistributePullListView.setOnItemClickListener(this);
        mDistributePullListView.setOnRefreshListener(this);
        mDistributePullListView.setAdapter(mAdapter = new ContractDistributionAdapter(mActivity));
        mDistributePullListView.showErrorView("合同搜索");
    }

    private EditText mSearchEdit;

    /**
     * Fires for every editor action without checking actionId: it hides the keyboard if active,
     * shows the spinner and loads the first page for the current text; returning false leaves the
     * event unconsumed.
     */
    private TextView.OnEditorActionListener mEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
            mDistributePullListView.setRefreshing(true);
            searchValue = mSearchEdit.getText().toString();
            startQuery(true, 0, 10);
            return false;
        }
    };

    /**
     * Requests rows between to end for searchValue; isHeaderRefreshable says whether the response
     * replaces the list (true) or appends to it (false). Each call uses a new service instance.
     */
    private void startQuery(boolean isHeaderRefreshable, int between, int end) {
        // An empty term makes no request: the spinner started by the caller is stopped and the
        // user is asked to enter text.
        if (TextUtils.isEmpty(searchValue)) {
            mDistributePullListView.onRefreshComplete();
            Utils.showShortToast(mActivity, "请输入搜索内容");
            return;
        }

        AsyncCommonWebService mAsyncService = new AsyncCommonWebService(this);
        mAsyncService.setDelegate(this);

        OperationInfoHelper operationInfo = new OperationInfoHelper(this);
        operationInfo.setInterfaceType(1);
        operationInfo.setFunctionType("HTGL_HTLB_LIST");
        operationInfo.setOrderType(0);
        operationInfo.setParameter("起始条数", between);
        operationInfo.setParameter("结束条数", end);
        operationInfo.setParameter("分发状态", "");
        operationInfo.setParameter("合同性质", "");
        operationInfo.setParameter("审核状态", "");
        operationInfo.setParameter("合同状态", "");
        operationInfo.setParameter("客户编号", "");
        operationInfo.setParameter("检索条件", "");
        operationInfo.setParameter("检索条件", searchValue);
        // The replace-or-append flag travels with the request so the delegate callbacks can read
        // it back as their object argument.
        operationInfo.object = isHeaderRefreshable;
        mAsyncService.startConnect(operationInfo);
    }

    @Override
    public void onResultComplete(int tag, Object object, Object result) {
        mDistributePullListView.onRefreshComplete();
        ArrayList<HashMapCustom<String, Object>> arrayList = null;
        // The row list is taken from the first element of the result; a null or empty result
        // leaves arrayList null.
        ArrayList<Object> concreteList = (ArrayList) result;
        if (concreteList != null && concreteList.size() > 0) {
            arrayList = (ArrayList<HashMapCustom<String, Object>>) concreteList.get(0);
        } else {
            mDistributePullListView.showErrorView("暂无数据");
        }
        // This cast expects the Boolean that startQuery put in operationInfo.object.
        boolean isHeaderRefreshable = (Boolean) object;
        if (isHeaderRefreshable) {
            mAdapter.setCMCustomerProfiles(arrayList);
            mAdapter.notifyDataSetChanged();

            // Checked after the adapter update, so the placeholder appears only once the new,
            // empty result has been handed to the adapter.
            if (arrayList == null || arrayList.size() <= 0) {
                mDistributePullListView.showErrorView("暂无数据");
                return;
            }
        } else {
            mAdapter.addCMCustomerProfiles(arrayList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailureComplete(int tag, Object object, Exception error) {
        mDistributePullListView.onRefreshComplete();

        // Only a failed first page clears the list and shows an error chosen by exception type; a
        // failed load-more keeps the loaded rows and just stops the spinner.
        boolean isHeaderRefreshable = (Boolean) object;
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


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // gnid comes from the data this screen was started with and is copied into the tapped row
        // before it is passed on.
        int gnid = ((HashMapCustom) getToTransmitData()).getInt("gnid");
        // the pull-to-refresh header occupies the first list position
        position = position - 1;
        Intent intent = new Intent(this, CMContractReviewDetailedActivity.class);
        ArrayList<HashMapCustom<String, Object>> list = mAdapter.getAllList();
        // With the header offset, a tap on the first row (position 1) reads list index 0.
        HashMapCustom<String, Object> map = list.get(position);
        map.put("gnid", gnid);
        setToTransmitData(map);
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        startQuery(true, 0, 10);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Asks for the next ten rows after those loaded: with 10 rows, getCount() gives 10, so the
        // request covers 11 to 20.
        startQuery(false, mAdapter.getCount() + 1, mAdapter.getCount() + 10);
    }

    /**
     * Builds each row from item_contract_distribution through a ContractDistributionHolder and
     * fills it from the row's map, substituting defaults for missing keys.
     */
    static class ContractDistributionAdapter extends BasePullListAdapter {

        public ContractDistributionAdapter(Context context) {
            super(context);
        }

        @Override
        protected BasePullListHolder onCreateViewHolder(ViewGroup parent) {
            return new ContractDistributionHolder(inflate(R.layout.item_contract_distribution, parent));
        }

        @Override
        protected void onBindViewHolder(int position, BasePullListHolder baseHolder) {
            ContractDistributionHolder holder = (ContractDistributionHolder) baseHolder;

            HashMapCustom<String, Object> hashMapCustom = getItem(position);

            holder.mContractNumTextView.setText(hashMapCustom.getString("合同编号", "未知"));
            holder.mAddressTextView.setText(hashMapCustom.getString("合同名称", "未知"));
            holder.mSalesmanTextView.setText(hashMapCustom.getString("业务人员", "未知"));
            holder.mBindDateTextView.setText(hashMapCustom.getString("签订日期", "未知"));
            // Progress is shown as a percentage: a value of 45.5 becomes "45.5%", and a missing
            // key gives "0.00%".
            String percent = hashMapCustom.getString("完成进度", "0.00") + "%";
            holder.mDistributeStateTextView.setText(percent);
            String value = hashMapCustom.getString("合同总量", "0");
            // The contract total is wrapped in fixed text, so a missing value shows as 累积0方.
            holder.mAccumulateSideTextView.setText("累积" + value + "方");
            holder.mContractStateTextView.setText(hashMapCustom.getString("合同性质", "未知"));
            holder.mAuthorizationStateTextView.setText(hashMapCustom.getString("合同状态", "未知"));
        }
    }

    /**
     * Keeps the eight text views of one list row so onBindViewHolder can fill them without looking
     * them up again.
     */
    static class ContractDistributionHolder extends BasePullListAdapter.BasePullListHolder {
        @Bind(R.id.contract_num)
        TextView mContractNumTextView;

        @Bind(R.id.address)
        TextView mAddressTextView;

        @Bind(R.id.salesman)
        TextView mSalesmanTextView;

        @Bind(R.id.bind_date)
        TextView mBindDateTextView;

        @Bind(R.id.distribute_state)
        TextView mDistributeStateTextView;

        @Bind(R.id.accumulate_side)
        TextView mAccumulateSideTextView;

        @Bind(R.id.contract_state)
        TextView mContractStateTextView;

        @Bind(R.id.authorization_state)
        TextView mAuthorizationStateTextView;

        public ContractDistributionHolder(View view) {
            super(view);

            // Binding in the constructor makes the fields ready before the adapter first fills the
            // holder.
            ButterKnife.bind(this, view);
        }
    }
}
