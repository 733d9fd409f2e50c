/*
 * Shows a paged pull-to-refresh list of contracts filtered by distribution state, and opens a
 * contract's detail screen on tap. Every load goes through startQuery, which sends the row range
 * and the current filter to the web service and tags the request with a flag. The result and
 * failure callbacks read that flag back to decide whether to replace the list or append to it.
 * Resuming, pulling down and switching the segmented filter all reload the first page, while
 * pulling up asks for the range after the rows already shown. segmentActionState is shared by all
 * these paths and is read each time a query is built.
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
 * 合同分发Activity
 */
public class CMContractDistributionActivity extends OAAbstractNavigationActivity
        implements RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener,
        AsyncWebService.AsyncWebServiceDelegate, PullToRefreshBase.OnRefreshListener2 {
    /**
     * Filter codes sent to the service as the distribution state; the segmented group switches
     * between them.
     */
    private static final int NOT_DISTRIBUTE = 0;
    private static final int ALREADY_DISTRIBUTE = 1;

    @Bind(R.id.distribute_group) SegmentedGroup mDistributeGroup;
    @Bind(R.id.distribute_pull_list) PullToRefreshListView mDistributePullListView;

    /**
     * Starts at not distributed, is changed only in onCheckedChanged, and is read by every later
     * startQuery.
     */
    private int segmentActionState = NOT_DISTRIBUTE;
    private ContractDistributionAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_distribution);
        ButterKnife.bind(this);

        setTitle("合同分发");
        setNavigationRightText("搜索");
        mDistributeGroup.setOnCheckedChangeListener(this);

        mDistributePullListView.setMode(PullToRefreshBase.Mode.BOTH);
        mDistributePullListView.setOnItemClickListener(this);
        mDistributePullListView.setOnRefreshListener(this);
        // The adapter is kept in mAdapter so the callbacks can replace, append or clear its rows.
        mDistributePullListView.setAdapter(mAdapter = new ContractDistributionAdapter(mActivity));
    }

    @Override
    protected void onClickNavigationRight(View v) {
        super.onClickNavigationRight(v);

        CMContractSearchActivity.startIntent(mActivity);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads the first page (start 0, end 10) on every resume, so returning from the search
        // or detail screen refreshes the list with the current filter.
        startQuery(true, 0, 10);
    }

    /**
     * between and end are the start and end row numbers sent to the service; isHeaderRefreshable
     * travels in operationInfo.object so the callbacks know whether this load replaces or extends
     * the list.
     */
    private void startQuery(boolean isHeaderRefreshable, int between, int end) {
        AsyncCommonWebService mAsyncService = new AsyncCommonWebService(this);
        mAsyncService.setDelegate(this);

        OperationInfoHelper operationInfo = new OperationInfoHelper(this);
        operationInfo.setInterfaceType(1);
        operationInfo.setFunctionType("HTGL_HTLB_LIST");
        operationInfo.setOrderType(0);
        operationInfo.setParameter("起始条数", between);// 从0开始
        operationInfo.setParameter("结束条数", end);// 每次获取10个
        operationInfo.setParameter("分发状态", segmentActionState);// 默认没有分发
        // The other filters are sent empty, so only the distribution state narrows the list.
        operationInfo.setParameter("合同性质", "");
        operationInfo.setParameter("审核状态", "");
        operationInfo.setParameter("合同状态", "");
        operationInfo.setParameter("客户编号", "");
        operationInfo.setParameter("检索条件", "");
        operationInfo.object = isHeaderRefreshable;// 回调返回值给Activity

        mAsyncService.startConnect(operationInfo);
    }

    @Override
    public void onResultComplete(int tag, Object object, Object result) {
        // The pull animation is stopped first, so it ends whatever the result holds.
        mDistributePullListView.onRefreshComplete();// 刷新完成

        // The service result is a list whose first element is the row list; a null or empty result
        // leaves arrayList null and shows the no-data view.
        ArrayList<Object> concreteList = (ArrayList<Object>) result;
        ArrayList<HashMapCustom<String, Object>> arrayList = null;
        if (concreteList != null && concreteList.size() > 0) {
            arrayList = (ArrayList<HashMapCustom<String, Object>>) concreteList.get(0);
        } else {
            mDistributePullListView.showErrorView("暂无数据");
        }

        // The flag set in startQuery: true replaces the adapter's rows, false appends the new page
        // to them.
        boolean isHeaderRefreshable = (Boolean) object;
        if (isHeaderRefreshable) {
            mAdapter.setCMCustomerProfiles(arrayList);
            mAdapter.notifyDataSetChanged();

            // Checked again after replacing, since a first element holding no rows also means
            // there is nothing to show.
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
        mDistributePullListView.onRefreshComplete();// 刷新完成
        boolean isHeaderRefreshable = (Boolean) object;
        // Only a first-page load clears the list and shows an error; a failed pull-up keeps the
        // rows already loaded and only ends the animation.
        if (isHeaderRefreshable) {
            mAdapter.clear();// 为了错误页面显示，需要让Adapter的列表项数量为0
            mAdapter.notifyDataSetChanged();

            // The message depends on the exception: a timeout and a refused connection get network
            // messages, anything else gets a generic busy message.
            if (error instanceof SocketTimeoutException) {
                // 当网络情况不好的时候，进行错误提示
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
        // 选择不同过滤规则时，清空原始数据
        if (checkedId == R.id.not_distribute) {
            segmentActionState = NOT_DISTRIBUTE;
        } else if (checkedId == R.id.already_distribute) {
            segmentActionState = ALREADY_DISTRIBUTE;
        }
        // An id matching neither button keeps the previous filter but still clears the list and
        // reloads it.
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();

        mDistributePullListView.showProgressView();
        startQuery(true, 0, 10);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // gnid comes from the data this activity received and is copied into the tapped row so the
        // detail screen receives it too.
        int gnid = ((HashMapCustom)getToTransmitData()).getInt("gnid");
        int p = position - 1;// 因为头部添加了headerView，所以position应该-1

        final Intent intent = new Intent(this, CMContractReviewDetailedActivity.class);
        ArrayList<HashMapCustom<String, Object>> list = mAdapter.getAllList();
        // Tapping the first row arrives as position 1 and reads list index 0; the adapter's own
        // row map is changed and then handed on through setToTransmitData before the detail
        // activity starts.
        HashMapCustom<String, Object> map = list.get(p);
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
        // Asks for the range after the rows shown: with 10 rows loaded, start is 11 and end is 20,
        // and the false flag makes the result append.
        startQuery(false, mAdapter.getCount() + 1, mAdapter.getCount() + 10);
    }

    /**
     * Row holder whose constructor binds the eight text views from the row view it is given.
     */
    static class ContractDistributionHolder extends BasePullListAdapter.BasePullListHolder {
        public ContractDistributionHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }

        @Bind(R.id.contract_num) TextView mContractNumTextView;// 合同编号
        @Bind(R.id.address) TextView mAddressTextView;// 合同名称
        @Bind(R.id.salesman) TextView mSalesmanTextView;// 业务员
        @Bind(R.id.bind_date) TextView mBindDateTextView;// 签订日期
        @Bind(R.id.distribute_state) TextView mDistributeStateTextView;// 分发状态
        @Bind(R.id.accumulate_side) TextView mAccumulateSideTextView;// 合同总量
        @Bind(R.id.contract_state) TextView mContractStateTextView;// 合同性质
        @Bind(R.id.authorization_state) TextView mAuthorizationStateTextView;// 审核状态
    }

    /**
     * Creates one holder per row view and fills it from that row's map.
     */
    static class ContractDistributionAdapter extends BasePullListAdapter {
        public ContractDistributionAdapter(Context context) {
            super(context);
        }

        @Override
        protected BasePullListHolder onCreateViewHolder(ViewGroup parent) {
            // Inflating item_contract_distribution supplies the view whose ids the holder's
            // binding requires.
            return new ContractDistributionHolder(inflate(R.layout.item_contract_distribution,
                    parent));
        }

        @Override
        protected void onBindViewHolder(int position, BasePullListHolder baseHolder) {
            ContractDistributionHolder holder = (ContractDistributionHolder) baseHolder;
            // Each text uses 未知, the default passed to getString, when the row map gives no value.
            HashMapCustom<String, Object> hashMapCustom = getItem(position);

            holder.mContractNumTextView.setText(hashMapCustom.getString("合同编号", "未知"));
            holder.mAddressTextView.setText(hashMapCustom.getString("合同名称", "未知"));
            holder.mSalesmanTextView.setText(hashMapCustom.getString("业务人员", "未知"));
            holder.mBindDateTextView.setText(hashMapCustom.getString("签订日期", "未知"));
            holder.mDistributeStateTextView.setText(hashMapCustom.getString("分发状态", "未知"));
            // The total volume defaults to "0", so a row without it reads 累积0方, and a value of 25
            // reads 累积25方.
            String accumulate = hashMapCustom.getString("合同总量", "0");
            holder.mAccumulateSideTextView.setText("累积" + accumulate + "方");
            holder.mContractStateTextView.setText(hashMapCustom.getString("合同性质", "未知"));
            holder.mAuthorizationStateTextView.setText(hashMapCustom.getString("审核状态", "未知"));
        }
    }
}
