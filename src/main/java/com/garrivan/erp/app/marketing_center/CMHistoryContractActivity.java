/*
 * Shows a paged, pull-to-refresh list of contracts that a segmented control filters by contract
 * type, and opens a detail screen for a tapped row. onCreate binds the views, wires the control
 * and the list to this activity and issues the first query for rows 0 to 10. A filter change or a
 * pull-down reloads from the start, while a pull-up asks for the next ten rows after the current
 * count. startQuery sends each request asynchronously, and the two delegate callbacks replace or
 * append the adapter's rows depending on a Boolean flag carried with the request. The filter
 * choice lives in segmentActionState, which every query reads.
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

public class CMHistoryContractActivity extends OAAbstractNavigationActivity
        implements RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener, AsyncWebService.AsyncWebServiceDelegate, PullToRefreshBase.OnRefreshListener2 {


    @Bind(R.id.distribute_group)
    SegmentedGroup mDistributeGroup;
    @Bind(R.id.distribute_pull_list)
    PullToRefreshListView mDistributePullListView;

    /**
     * Contract-type codes: startQuery sends each code's decimal value as the type filter, except
     * ALL_CONTRACT, which it sends as an empty string.
     */
    private final static int ALL_CONTRACT = 0;
    private final static int OFFICIAL_CONTRACT = 1;
    private final static int TEMPORARY_CONTRACT = 2;
    private final static int CASH_CONTRACT = 3;

    /**
     * Current filter, set by onCheckedChanged and read by every startQuery call; it starts at all
     * contracts.
     */
    private int segmentActionState = ALL_CONTRACT;

    /**
     * Holds the rows shown in the list; the callbacks replace or extend its data, and the
     * item-click and pull-up handlers read its contents and count.
     */
    private ContractDistributionAdapter mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cm_history_contract);

        // Must run after setContentView so the bound ids resolve in the inflated layout; the
        // listener and adapter wiring below depends on these fields being set.
        ButterKnife.bind(this);

        setTitle("历史合同");
        setNavigationRightText("搜索");

        mDistributeGroup.setOnCheckedChangeListener(this);

        // BOTH enables pull-down for a reload and pull-up for the next page, routed to the
        // OnRefreshListener2 methods below.
        mDistributePullListView.setMode(PullToRefreshBase.Mode.BOTH);
        mDistributePullListView.setOnItemClickListener(this);
        mDistributePullListView.setOnRefreshListener(this);
        mDistributePullListView.setAdapter(mAdapter = new ContractDistributionAdapter(mActivity));

        // First load is a reload covering rows 0 to 10.
        startQuery(true, 0, 10);
    }

    @Override
    protected void onClickNavigationRight(View v) {
        super.onClickNavigationRight(v);
        CMContractSearchActivity.startIntent(mActivity);

    }

    /**
     * @param isHeaderRefreshable 是否是下拉刷新
     * @param between             查询起始条
     * @param end                 查询结束条
     */
    private void startQuery(boolean isHeaderRefreshable, int between, int end) {

        // A new service object per request, with this activity as the delegate that receives
        // onResultComplete or onFailureComplete.
        AsyncCommonWebService mAsyncService = new AsyncCommonWebService(this);
        mAsyncService.setDelegate(this);

        OperationInfoHelper operationInfo = new OperationInfoHelper(this);
        operationInfo.setInterfaceType(1);
        operationInfo.setFunctionType("HTGL_HTLB_LIST");
        operationInfo.setOrderType(0);
        String segmentActionStateValue = String.valueOf(segmentActionState);
        // All contracts is sent as an empty string rather than "0"; official contracts, for
        // example, send "1".
        if (segmentActionState == 0) {
            segmentActionStateValue = "";
        }
        operationInfo.setParameter("起始条数", between);
        operationInfo.setParameter("结束条数", end);
        operationInfo.setParameter("分发状态", "");
        operationInfo.setParameter("合同性质", segmentActionStateValue);
        operationInfo.setParameter("审核状态", "");
        operationInfo.setParameter("合同状态", "");
        operationInfo.setParameter("客户编号", "");
        operationInfo.setParameter("检索条件", "");
        operationInfo.setParameter("检索条件", "");

        // The refresh flag travels with the request; both callbacks cast their object argument to
        // Boolean to choose between replacing and appending rows.
        operationInfo.object = isHeaderRefreshable;

        mAsyncService.startConnect(operationInfo);

    }

    @Override
    public void onResultComplete(int tag, Object object, Object result) {
        // The refresh indicator is stopped first, whether or not the call returned data.
        mDistributePullListView.onRefreshComplete();
        ArrayList<HashMapCustom<String, Object>> arrayList = null;
        ArrayList<Object> _objects = (ArrayList<Object>) result;

        // The row list is the first element of the result; a null or empty result leaves arrayList
        // null and shows the empty-data message.
        if (_objects != null && _objects.size() > 0) {
            arrayList = (ArrayList<HashMapCustom<String, Object>>) _objects.get(0);
        } else {
            mDistributePullListView.showErrorView("暂无数据");
        }

        boolean isHeaderRefreshable = (Boolean) object;
        // A reload replaces all rows and shows the empty message again when none came back; an
        // append passes the page to addCMCustomerProfiles.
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
    public void onFailureComplete(int tag, Object object, Exception e) {
        mDistributePullListView.onRefreshComplete();
        boolean isHeaderRefreshable = (Boolean) object;
        // Only a failed reload clears the list and shows an error chosen by exception type
        // (timeout, connection failure, or anything else); a failed append keeps the rows already
        // shown.
        if (isHeaderRefreshable) {
            mAdapter.clear();
            mAdapter.notifyDataSetChanged();
            if (e instanceof SocketTimeoutException) {
                mDistributePullListView.showErrorView("连接超时，请检查网络");
            } else if (e instanceof ConnectException) {
                mDistributePullListView.showErrorView("网络故障，下拉刷新");
            } else {
                mDistributePullListView.showErrorView("系统繁忙，稍后再试");
            }
        }
    }


    /**
     * @param group     获得点击的的父View
     * @param checkedId 获得点击的子View
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // An id that matches none of the four buttons keeps the previous filter, but the list is
        // still cleared and reloaded.
        if (checkedId == R.id.all_contract) {
            segmentActionState = ALL_CONTRACT;
        } else if (checkedId == R.id.official_contract) {
            segmentActionState = OFFICIAL_CONTRACT;
        } else if (checkedId == R.id.temporary_contract) {
            segmentActionState = TEMPORARY_CONTRACT;
        } else if (checkedId == R.id.cash_contract) {
            segmentActionState = CASH_CONTRACT;
        }

        // Clearing before the query keeps rows from the old filter from showing while the new ones
        // load.
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
        mDistributePullListView.showProgressView();
        startQuery(true, 0, 10);
    }

    /**
     * @param parent   点击子条目的父亲 （ListView）
     * @param view     点击的条目
     * @param position 点击的条目的位置
     * @param id       点击的条目的id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // gnid comes from the data handed to this activity and is copied into the selected row
        // before that row is passed on to the detail screen.
        int gnid = ((HashMapCustom<String,Object>)getToTransmitData()).getInt("gnid");
        // The list position is one ahead of the adapter index, so tapping position 1 reads element
        // 0.
        int _position = position - 1;

        Intent intent = new Intent(this, CMContractReviewDetailedActivity.class);

        ArrayList<HashMapCustom<String, Object>> list = mAdapter.getAllList();
        HashMapCustom<String, Object> map = list.get(_position);

        map.put("gnid",gnid);

        // Stored before startActivity, so the map is in place by the time the detail activity is
        // launched.
        setToTransmitData(map);

        startActivity(intent);

    }


    /**
     * @param refreshView 下拉
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        startQuery(true, 0, 10);
    }

    /**
     * @param refreshView 上拉
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Requests the next page after the rows already held as an append: with 10 rows loaded, it
        // asks for rows 11 to 20.
        startQuery(false, mAdapter.getCount() + 1, mAdapter.getCount() + 10);
    }

    /**
     * Fills each row from its keyed fields, using the holder created for the
     * item_contract_distribution layout.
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
            // Missing text fields fall back to 未知, progress defaults to 0.00 and volume to 0, so
            // every view always gets some text.
            HashMapCustom<String, Object> hashMapCustom = getItem(position);
            holder.mContractNumTextView.setText(hashMapCustom.getString("合同编号", "未知"));
            holder.mAddressTextView.setText(hashMapCustom.getString("合同名称", "未知"));
            holder.mSalesmanTextView.setText(hashMapCustom.getString("业务人员", "未知"));
            holder.mBindDateTextView.setText(hashMapCustom.getString("签订日期", "未知"));

            // Progress gets a percent sign, so 45.5 shows as 45.5%.
            String percent = hashMapCustom.getString("完成进度", "0.00") + "%";
            holder.mDistributeStateTextView.setText(percent);

            String value = hashMapCustom.getString("合同总量", "0");
            // Volume is wrapped in a prefix and a unit, so 120 shows as 累积120方.
            holder.mAccumulateSideTextView.setText("累积" + value + "方");
            holder.mContractStateTextView.setText(hashMapCustom.getString("合同性质", "未知"));
            holder.mAuthorizationStateTextView.setText(hashMapCustom.getString("合同状态", "未知"));
        }
    }

    /**
     * Its views are bound by ButterKnife in the constructor, so they are set before
     * onBindViewHolder writes to them.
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
            ButterKnife.bind(this, view);

        }
    }
}
