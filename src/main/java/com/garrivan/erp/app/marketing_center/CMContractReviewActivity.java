/*
 * Shows a paged list of contracts filtered by review state, with a two-way segment switch between
 * not reviewed and reviewed. Every load goes through startQuery, which sends one HTGL_HTLB_LIST
 * request carrying the paging range and segmentActionState. The reply arrives in onResultComplete
 * or onFailureComplete, whose refresh flag decides between replacing and appending rows. Resuming,
 * pulling down and switching segments reload from the start, while pulling up asks for the next
 * ten rows. Tapping a row hands that row, tagged with the incoming gnid, to the detail screen.
 */
package com.garrivan.erp.app.marketing_center;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioGroup;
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
import com.garrivan.erp.widget.SegmentedGroup;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

/**
 * 合同审核
 */
public class CMContractReviewActivity extends OAAbstractNavigationActivity implements
        RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener,
        AsyncWebService.AsyncWebServiceDelegate, PullToRefreshBase.OnRefreshListener2 {

    @Bind(R.id.distribute_group)
    SegmentedGroup mDistributeGroup;
    @Bind(R.id.distribute_pull_list)
    PullToRefreshListView mDistributePullListView;

    private ContractDistributionAdapter mAdapter;

    private static final int NOT_AUDIT = 1;         //未审核
    private static final int ALREADY_AUDIT = 2;     //已审核
    /**
     * Sent as the 审核状态 request parameter; it starts at NOT_AUDIT and changes only in
     * onCheckedChanged.
     */
    private int segmentActionState = NOT_AUDIT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cmcontractreview);
        // Fills the @Bind fields from the content view, so it must run after setContentView and
        // before the listener setup below touches those fields.
        ButterKnife.bind(this);
        setTitle("合同审核");
        setNavigationRightText("搜索");
        mDistributeGroup.setOnCheckedChangeListener(this);
        // BOTH enables pull-down and pull-up, which reach this activity through
        // onPullDownToRefresh and onPullUpToRefresh.
        mDistributePullListView.setMode(PullToRefreshBase.Mode.BOTH);
        mDistributePullListView.setOnItemClickListener(this);
        mDistributePullListView.setOnRefreshListener(this);
        mAdapter = new ContractDistributionAdapter(mActivity);
        mDistributePullListView.setAdapter(mAdapter);
    }

    @Override
    protected void onClickNavigationRight(View view) {
        super.onClickNavigationRight(view);
        CMContractSearchActivity.startIntent(mActivity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the first page whenever the screen returns to the front, including after coming
        // back from the detail or search screen.
        startQuery(true, 0, 10);
    }

    /**
     * 向服务器请求
     *
     * @param isHeaderRefreshable 是否头部刷新
     * @param between             起始条数
     * @param end                 结束条数
     */
    private void startQuery(boolean isHeaderRefreshable, int between, int end) {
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
        operationInfo.setParameter("审核状态", segmentActionState);
        operationInfo.setParameter("合同状态", "");
        operationInfo.setParameter("客户编号", "");
        operationInfo.setParameter("检索条件", "");
        // The refresh flag rides along with the request; both callbacks cast their object argument
        // to Boolean to decide whether to replace or append rows.
        operationInfo.object = isHeaderRefreshable;
        mAsyncService.startConnect(operationInfo);
    }

    @Override
    public void onResultComplete(int tag, Object object, Object result) {
        mDistributePullListView.onRefreshComplete();
        ArrayList<HashMapCustom<String, Object>> arrayList = null;
        ArrayList<Object> concreteList = (ArrayList<Object>) result;
        // The reply is a list whose first element is the row list; an empty or null reply leaves
        // arrayList null and shows 暂无数据.
        if (concreteList != null && concreteList.size() > 0) {
            arrayList = (ArrayList<HashMapCustom<String, Object>>) concreteList.get(0);
        } else {
            mDistributePullListView.showErrorView("暂无数据");
        }
        boolean isHeaderRefreshable = (Boolean) object;
        // A refresh gives the adapter the new rows, possibly null, as its whole content, while a
        // load-more only appends them.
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

    @Override
    public void onFailureComplete(int tag, Object object, Exception error) {
        // A failed load-more keeps the rows already shown and shows no message; only a failed
        // refresh clears the list and explains the error.
        mDistributePullListView.onRefreshComplete();
        boolean isHeaderRefreshable = (Boolean) object;
        if (isHeaderRefreshable) {
            mAdapter.clear();
            mAdapter.notifyDataSetChanged();
            // The message follows the exception type: a timeout asks the user to check the
            // network, a failed connection suggests pulling down to retry, and anything else
            // reports the system as busy.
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
     * 重新请求审核状态的数据
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id matching neither button leaves segmentActionState unchanged, but the list is still
        // cleared and reloaded below.
        if (checkedId == R.id.not_audit) {
            segmentActionState = NOT_AUDIT;
        } else if (checkedId == R.id.already_audit) {
            segmentActionState = ALREADY_AUDIT;
        }
        // Rows from the other segment are removed and a progress view is shown before the first
        // page for the new state is requested.
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
        mDistributePullListView.showProgressView();
        startQuery(true, 0, 10);
    }

    /**
     * 跳转到详情界面
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HashMapCustom<String, Object> customerMap = (HashMapCustom<String, Object>) getToTransmitData();
        int gnid = customerMap.getInt("gnid");
        // The list position is one ahead of the adapter index, so a click at position 1 reads row
        // 0 of getAllList.
        int positionValue = position - 1;
        Intent intent = new Intent(this, CMContractReviewDetailedActivity.class);
        ArrayList<HashMapCustom<String, Object>> list = mAdapter.getAllList();
        HashMapCustom<String, Object> map = list.get(positionValue);
        // The gnid this screen received is added to the chosen row, and that row becomes the data
        // handed to the detail screen.
        map.put("gnid", gnid);
        setToTransmitData(map);
        startActivity(intent);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        startQuery(true, 0, 10);
    }

    /**
     * 上拉加载
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Requests the ten rows after those held: with 10 rows loaded this asks for rows 11 to 20,
        // and false makes the reply append.
        startQuery(false, mAdapter.getCount() + 1, mAdapter.getCount() + 10);
    }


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

        public ContractDistributionHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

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
            // Any key absent from the row shows 未知. The labels follow the keys, not the field
            // names, so mAddressTextView shows 合同名称 and mAuthorizationStateTextView shows 分发状态.
            holder.mContractNumTextView.setText(hashMapCustom.getString("合同编号", "未知"));
            holder.mAddressTextView.setText(hashMapCustom.getString("合同名称", "未知"));
            holder.mSalesmanTextView.setText(hashMapCustom.getString("业务人员", "未知"));
            holder.mBindDateTextView.setText(hashMapCustom.getString("签订日期", "未知"));
            holder.mDistributeStateTextView.setText(hashMapCustom.getString("审核状态", "未知"));
            // The total defaults to 0 and is wrapped between 累积 and 方, so a value of 120 is shown
            // as 累积120方.
            String value = hashMapCustom.getString("合同总量", "0");
            holder.mAccumulateSideTextView.setText("累积" + value + "方");
            holder.mContractStateTextView.setText(hashMapCustom.getString("合同性质", "未知"));
            holder.mAuthorizationStateTextView.setText(hashMapCustom.getString("分发状态", "未知"));

        }
    }
}
