/*
 * Lists contracts for authorization in pages, filtered by the state chosen in a three-segment
 * control, and opens a contract's detail screen on tap. startQuery sends the HTGL_HTLB_LIST
 * request with the current state and a row range and tags it with whether it is a pull-down
 * refresh. The activity is its own delegate, and that tag decides in onResultComplete and
 * onFailureComplete whether the adapter's rows are replaced or appended to. onCreate, pull-down
 * and a segment change all ask for the first page, while pull-up asks for the rows after those
 * already shown.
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
 * 合同授权管理页面
 */
public class CMContractAuthorizationActivity extends OAAbstractNavigationActivity implements
        RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener, AsyncWebService.AsyncWebServiceDelegate, PullToRefreshBase.OnRefreshListener2 {

    /**
     * State codes sent as the 合同状态 parameter; onCheckedChanged maps the not_enabled, start_using
     * and block_up segments to 1, 2 and 3.
     */
    private static final int WAIT_AUTHORIZATION = 1;
    private static final int ALREADY_AUTHORIZATION = 2;
    private static final int TERMINATION_AUTHORIZATION = 3;
    private ContractDistributionAdapter mAdapter;

    @Bind(R.id.authorization_group)
    SegmentedGroup mAuthorizationGroup;
    @Bind(R.id.distribute_pull_list)
    PullToRefreshListView mDistributePullListView;

    //当前合同状态
    private int segmentActionState = WAIT_AUTHORIZATION;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_authorization);
        ButterKnife.bind(this);
        setTitle("合同授权");
        setNavigationRightText("搜索");

        mAuthorizationGroup.setOnCheckedChangeListener(this);
        // BOTH enables pull-down, which reloads the first page, and pull-up, which loads the next
        // page.
        mDistributePullListView.setMode(PullToRefreshBase.Mode.BOTH);
        mDistributePullListView.setOnItemClickListener(this);
        mDistributePullListView.setOnRefreshListener(this);
        mDistributePullListView.setAdapter(mAdapter = new ContractDistributionAdapter(mActivity));

        startQuery(true,0,10);
    }

    @Override
    protected void onClickNavigationRight(View v) {
        super.onClickNavigationRight(v);
        CMContractSearchActivity.startIntent(mActivity);

    }

    /**
     * isHeaderRefreshable chooses replace over append when the response arrives; between and end
     * are passed as the first and last row numbers.
     */
    private void startQuery(boolean isHeaderRefreshable, int between, int end) {
        AsyncCommonWebService mAsyncService = new AsyncCommonWebService(this);
        mAsyncService.setDelegate(this);

        OperationInfoHelper operationInfo = new OperationInfoHelper(this);
        operationInfo.setInterfaceType(1);
        operationInfo.setFunctionType("HTGL_HTLB_LIST");
        operationInfo.setOrderType(0);
        operationInfo.setParameter("起始条数",between);
        operationInfo.setParameter("结束条数",end);
        operationInfo.setParameter("分发状态","");
        operationInfo.setParameter("合同性质","");
        operationInfo.setParameter("审核状态","");
        operationInfo.setParameter("合同状态",segmentActionState);
        operationInfo.setParameter("客户编号","");
        operationInfo.setParameter("检索条件","");

        // The flag travels with the request and returns as the object argument of both callbacks,
        // where it is unboxed to a boolean, so each request has to set it.
        operationInfo.object = isHeaderRefreshable;

        mAsyncService.startConnect(operationInfo);
    }

    @Override
    public void onResultComplete(int tag, Object object, Object result) {
        // The refresh indicator is stopped before anything else so it ends on every outcome, even
        // an empty one.
        mDistributePullListView.onRefreshComplete();

        ArrayList<HashMapCustom<String, Object>> arrayList = null;
        ArrayList<Object> concreteList = (ArrayList<Object>) result;

        if (concreteList != null && concreteList.size() > 0) {
            // Only item 0 of the result, the list of contract rows, is used.
            arrayList = (ArrayList<HashMapCustom<String, Object>>) concreteList.get(0);
        } else {
            mDistributePullListView.showErrorView("暂无数据");
        }

        boolean isHeaderRefreshable = (boolean) object;
        if (isHeaderRefreshable) {
            mAdapter.setCMCustomerProfiles(arrayList);
            mAdapter.notifyDataSetChanged();

            if (arrayList == null || arrayList.size() <= 0) {
                mDistributePullListView.showErrorView("暂无数据");
            }
        } else {
            // On pull-up the new rows are appended to those already shown.
            mAdapter.addCMCustomerProfiles(arrayList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailureComplete(int tag, Object object, Exception error) {
        mDistributePullListView.onRefreshComplete();

        boolean isHeaderRefreshable = (boolean) object;
        // Only a failed first-page load clears the list and shows an error chosen by exception
        // type; a failed pull-up keeps the rows and shows nothing.
        if (isHeaderRefreshable) {
            mAdapter.clear();
            mAdapter.notifyDataSetChanged();

            if (error instanceof SocketTimeoutException) {//连接超时报错
                mDistributePullListView.showErrorView("连接超时，请检查网络");
            } else if (error instanceof ConnectException) {
                mDistributePullListView.showErrorView("网络故障，下拉刷新");
            } else {
                mDistributePullListView.showErrorView("系统繁忙，稍后再试");
            }


        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.not_enabled) {
            segmentActionState = WAIT_AUTHORIZATION;
        } else if (checkedId == R.id.start_using) {
            segmentActionState = ALREADY_AUTHORIZATION;
        } else if (checkedId == R.id.block_up) {
            segmentActionState = TERMINATION_AUTHORIZATION;
        }
        // An ID that matches no segment leaves the state unchanged, but the list is still cleared
        // and the first page reloaded.
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
        mDistributePullListView.showProgressView();

        startQuery(true, 0, 10);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // 获取传递过来的ID值
        int gnid = ((HashMapCustom<String, Object>) getToTransmitData()).getInt("gnid");
        // The row position is shifted down by one before indexing the adapter's list, so position
        // 1 reads list item 0.
        final int positionValue = position - 1;

        Intent intent = new Intent(this, CMContractReviewDetailedActivity.class);

        ArrayList<HashMapCustom<String, Object>> list = mAdapter.getAllList();
        HashMapCustom<String, Object> map = list.get(positionValue);
        // gnid, read from the data passed into this screen, is put into the row's map before that
        // map is passed on to the detail screen.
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
        // The next range starts right after the rows already held: with 10 rows shown it asks for
        // rows 11 to 20.
        startQuery(false, mAdapter.getCount()+1, mAdapter.getCount()+10);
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

            // Missing fields show 未知 and a missing total shows 0, so a sparse row still fills
            // every text view.
            holder.mContractNumTextView.setText(hashMapCustom.getString("合同编号", "未知"));
            holder.mAddressTextView.setText(hashMapCustom.getString("合同名称", "未知"));
            holder.mSalesmanTextView.setText(hashMapCustom.getString("业务人员", "未知"));
            holder.mBindDateTextView.setText(hashMapCustom.getString("签订日期", "未知"));
            holder.mDistributeStateTextView.setText(hashMapCustom.getString("合同状态", "未知"));
            String value = hashMapCustom.getString("合同总量", "0");
            // The total is wrapped as 累积<total>方, for example 累积120方 for a value of 120.
            holder.mAccumulateSideTextView.setText("累积" + value + "方");
            holder.mContractStateTextView.setText(hashMapCustom.getString("合同性质", "未知"));
            holder.mAuthorizationStateTextView.setText(hashMapCustom.getString("审核状态", "未知"));

        }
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

        public ContractDistributionHolder(View view) {
            super(view);
            // Binding here fills the annotated text views from the row layout, so the holder is
            // ready as soon as it is built.
            ButterKnife.bind(this, view);
        }
    }
}
