/*
 * Shows a paged, pull-to-refresh list of orders filtered by one status value, fetched from a web
 * service, and opens a detail screen when a row is tapped. The public start methods set the status
 * and call startQuery, which builds a request with paging bounds, the status and the stored user's
 * id, and tags it with whether it is a refresh. The service answers through onResultComplete or
 * onFailureComplete, which replace or extend the adapter's rows and stop the pull indicator.
 * startQuery needs mActivity from onAttach, and the callbacks need mAdapter from onCreateView;
 * they return early once onDestroyView has unbound the list view.
 */
package com.garrivan.erp.app.orderManage;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gartatia.libraries.http.webservice.AsyncWebService;
import com.gartatia.libraries.utilities.HashMapCustom;
import com.gartatia.libraries.weight.pulltorefresh.library.PullToRefreshBase;
import com.gartatia.libraries.weight.pulltorefresh.library.PullToRefreshListView;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.BasePullListAdapter;
import com.garrivan.erp.app.user_center.model.UserInfoModel;
import com.garrivan.erp.helper.SaveUserInfoHelper;
import com.garrivan.erp.http.AsyncCommonWebService;
import com.garrivan.erp.http.OperationInfoHelper;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

/**
 * 订单列表
 */
public class OrderMessageListFragment extends Fragment
        implements AdapterView.OnItemClickListener,
        AsyncWebService.AsyncWebServiceDelegate,
        PullToRefreshBase.OnRefreshListener2 {
    /**
     * Status codes sent as the order-status request parameter; segmentActionState always holds one
     * of them.
     */
    private static final int WITHOUT_AUDIT = 0; // 未审核
    private static final int ALREADY_AUDIT = 1; // 已审核
    private static final int REJECT_AUDIT = 2; // 已驳回

    @Bind(R.id.distribute_pull_list)
    PullToRefreshListView mDistributePullListView;

    /**
     * Set in onAttach and used as the context for the adapter, the web service, the request helper
     * and the stored user lookup.
     */
    private Activity mActivity;
    private OrderManageListAdapter mAdapter;
    // 当前查询的订单状态
    private int segmentActionState = WITHOUT_AUDIT;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_message_list, container, false);
        ButterKnife.bind(this, view);
        initViews();

        return view;
    }

    private void initViews() {
        // BOTH enables pull-down, which reloads the first page, and pull-up, which loads the next
        // page; these go to onPullDownToRefresh and onPullUpToRefresh.
        mDistributePullListView.setMode(PullToRefreshBase.Mode.BOTH);
        mDistributePullListView.setOnItemClickListener(this);
        mDistributePullListView.setOnRefreshListener(this);
        mDistributePullListView.setAdapter(mAdapter = new OrderManageListAdapter(mActivity));
    }

    // 以状态0查询
    public void startAlreadyAuditListQuery() {
        // Sends status 0 (WITHOUT_AUDIT) and reloads from the first page.
        setSegmentActionState(WITHOUT_AUDIT);
    }

    // 以状态1查询
    public void startWithoutAuditListQuery() {
        // Sends status 1 (ALREADY_AUDIT); in this state a tap opens the logistics screen.
        setSegmentActionState(ALREADY_AUDIT);
    }

    // 以状态2查询
    public void startRejectAuditListQuery() {
        setSegmentActionState(REJECT_AUDIT);
    }

    // 切换订单状态并重新查询
    private void setSegmentActionState(int state) {
        // The state must be stored before startQuery, which copies it into the request;
        // onItemClick later reads it to pick the target screen.
        segmentActionState = state;
        startQuery();
    }

    public void startQuery() {
        // A refresh of the first page: rows 0 to 10, which replace the list on success.
        startQuery(true, 0, 10);
    }

    private void startQuery(boolean isHeaderRefreshable, int between, int end) {
        AsyncCommonWebService mAsyncService = new AsyncCommonWebService(mActivity);
        mAsyncService.setDelegate(this);

        OperationInfoHelper operationInfo = new OperationInfoHelper(mActivity);
        operationInfo.setInterfaceType(1);
        operationInfo.setFunctionType("DDGL_DD_LIST");
        operationInfo.setOrderType(0);

        String segmentActionStateValue = String.valueOf(segmentActionState);

        operationInfo.setParameter("起始条数", between); // 分页起始
        operationInfo.setParameter("结束条数", end); // 分页结束
        operationInfo.setParameter("订单状态", segmentActionStateValue); // 订单状态
        operationInfo.setParameter("检索条件", ""); // 检索条件

        UserInfoModel userInfoModel = SaveUserInfoHelper.getUserInfo(mActivity);
        String userId = userInfoModel.getId();
        operationInfo.setParameter("用户ID", userId);

        // The refresh flag is attached to the request; both callbacks read their object argument
        // as this Boolean to choose between replacing rows and appending them.
        operationInfo.object = isHeaderRefreshable;
        mAsyncService.startConnect(operationInfo);
    }


    @Override
    public void onResultComplete(int tag, Object object, Object result) {
        // The view is null after the unbind in onDestroyView, so a reply that arrives later is
        // dropped before it touches the list or the adapter.
        if (mDistributePullListView == null) {
            return;
        }
        // Stops the pull indicator before the result is read, so it ends whatever the result holds.
        mDistributePullListView.onRefreshComplete();
        ArrayList<HashMapCustom<String,Object>> arrayList = null;
        // The reply's first element is taken as the row list; when the reply is null or empty,
        // arrayList stays null and the empty message is shown.
        ArrayList<Object> concreteList = (ArrayList<Object>) result;
        if (concreteList != null && concreteList.size() > 0) {
            arrayList = (ArrayList<HashMapCustom<String, Object>>) concreteList.get(0);
        } else {
            mDistributePullListView.showErrorView("暂无数据");
        }
        boolean isHeaderRefreshable = (Boolean) object;
        // A refresh replaces all rows with the new page, and an empty page leaves the list showing
        // the empty message; a load-more appends the page to the rows already shown.
        if (isHeaderRefreshable) { // 下拉刷新
            mAdapter.setCMCustomerProfiles(arrayList);
            mAdapter.notifyDataSetChanged();
            if (arrayList == null || arrayList.size() <= 0) {
                mDistributePullListView.showErrorView("暂无数据");
            }
        } else { // 上拉加载更多
            mAdapter.addCMCustomerProfiles(arrayList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailureComplete(int tag, Object object, Exception error) {
        if (mDistributePullListView == null) {
            return;
        }
        // The indicator is stopped on every failure, but only a refresh failure clears the rows; a
        // failed load-more keeps them.
        mDistributePullListView.onRefreshComplete();
        boolean isHeaderRefreshable = (Boolean) object;
        if (isHeaderRefreshable) { // 下拉刷新
            mAdapter.clear();
            mAdapter.notifyDataSetChanged();
            // The message is chosen by exception type: a timeout first, then a connection failure,
            // then any other error.
            if (error instanceof SocketTimeoutException) { // 连接超时
                mDistributePullListView.showErrorView("连接超时，请检查网络");
            } else if (error instanceof ConnectException) { // 网络异常
                mDistributePullListView.showErrorView("网络故障，下拉刷新");
            } else { // 系统繁忙
                mDistributePullListView.showErrorView("系统繁忙，稍后再试");
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 列表的headerView也占一个位置
        // 所以position需要减1
        position = position - 1;
        // With the header offset removed, a tap on the first row (position 1) reads item 0 of the
        // adapter's full list.
        ArrayList<HashMapCustom<String,Object>> list = mAdapter.getAllList();
        HashMapCustom<String,Object> map = list.get(position);

        // The target screen depends on the status of the current query, not on the row's own
        // status field.
        if (segmentActionState == ALREADY_AUDIT) { // 状态1去物流页面
            OrderDetailActivity.startLogisticsIntent(mActivity, map);
        } else { // 其他状态去订单详情页面
            OrderDetailActivity.startIntent(mActivity, map);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        startQuery(true, 0, 10);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Asks for the ten rows after those already shown: with 10 rows loaded it requests 11 to
        // 20, and the reply is appended.
        startQuery(false, mAdapter.getCount() + 1, mAdapter.getCount() + 10);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls mDistributePullListView, which the result and failure callbacks check
        // before doing anything.
        ButterKnife.unbind(this);
    }

    /**
     * Row holder for the order list; its constructor binds all nine views through the generated
     * binder, so every row layout must contain them.
     */
    static class ContractDistributionHolder extends BasePullListAdapter.BasePullListHolder {
        @Bind(R.id.label_01) TextView mLabel01TextView;
        @Bind(R.id.label_02) TextView mLabel02TextView;
        @Bind(R.id.label_03) TextView mLabel03TextView;
        @Bind(R.id.label_04) TextView mLabel04TextView;
        @Bind(R.id.label_05) TextView mLabel05TextView;
        @Bind(R.id.label_06) TextView mLabel06TextView;
        @Bind(R.id.label_07) TextView mLabel07TextView;
        @Bind(R.id.label_08) TextView mLabel08TextView;
        @Bind(R.id.new_msg) View mNewMsgView;

        public ContractDistributionHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class OrderManageListAdapter extends BasePullListAdapter {
        public OrderManageListAdapter(Context context) {
            super(context);
        }

        @Override
        protected BasePullListHolder onCreateViewHolder(ViewGroup parent) {
            // Each new row inflates the order item layout and wraps it in the holder that binds
            // its views.
            return new ContractDistributionHolder(inflate(R.layout.item_order_manage_list, parent));
        }

        @Override
        protected void onBindViewHolder(int position, BasePullListHolder baseHolder) {
            ContractDistributionHolder holder = (ContractDistributionHolder)baseHolder;

            // Each label shows one field of the row map, with the second argument as the default
            // text.
            HashMapCustom<String,Object> hashMapCustom = getItem(position);
            holder.mLabel01TextView.setText(hashMapCustom.getString("订单编号", "未知"));
            holder.mLabel02TextView.setText(hashMapCustom.getString("合同名称", "未知"));
            holder.mLabel03TextView.setText(hashMapCustom.getString("施工部位", "未知"));
            holder.mLabel04TextView.setText(hashMapCustom.getString("计划开盘时间", "未知"));
            holder.mLabel05TextView.setText(hashMapCustom.getString("订单状态", "未知"));

            // The planned volume is wrapped into a phrase; for example "12.5" shows as 计划12.5方,
            // and the default gives 计划0.00方.
            String value = hashMapCustom.getString("计划方量", "0.00");
            holder.mLabel06TextView.setText("计划" + value + "方");
            holder.mLabel07TextView.setText(hashMapCustom.getString("坍落度", "未知"));
            holder.mLabel08TextView.setText(hashMapCustom.getString("浇筑方式", "未知"));

            int isRead = hashMapCustom.getInt("isRead");
            // The new-message marker is shown only when isRead is 0; any other value hides it.
            holder.mNewMsgView.setVisibility(isRead == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
