/*
 * Shows a searchable, paged list of orders filtered by one audit status that is chosen when the
 * activity is started, and opens an order's detail when a row is tapped. The static start methods
 * put the status into the intent; onCreate reads it into segmentActionState, which picks the
 * title, is sent with every query and decides which detail screen opens. startQuery sends an
 * asynchronous request whose attached Boolean says whether the answer replaces the list or is
 * appended to it, and both result callbacks read that flag back. Queries run on resume, on the
 * keyboard action of the search field, on pull-down for the first rows and on pull-up for the rows
 * after those already shown.
 */
package com.garrivan.erp.app.orderManage;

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
import android.widget.LinearLayout;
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
import com.garrivan.erp.app.user_center.model.UserInfoModel;
import com.garrivan.erp.helper.SaveUserInfoHelper;
import com.garrivan.erp.http.AsyncCommonWebService;
import com.garrivan.erp.http.OperationInfoHelper;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

public class OrderManageListActivity extends OAAbstractNavigationActivity implements AdapterView.OnItemClickListener,
        AsyncWebService.AsyncWebServiceDelegate, PullToRefreshBase.OnRefreshListener2 {
    /**
     * Intent extra key carrying the audit status. Its value, 1, 0 or 2 below, is also sent to the
     * server as the order status parameter.
     */
    private static final String KEY_STR = "KEY_STR";
    //已审核订单
    private static final int ALREADY_AUDIT = 1;
    //未审核订单
    private static final int WITHOUT_AUDIT = 0;
    //拒绝审核订单
    private static final int REJECT_AUDIT = 2;
    @Bind(R.id.distribute_pull_list)
    PullToRefreshListView mDistributePullListView;
    @Bind(R.id.search_edit)
    EditText mSearchEdit;
    @Bind(R.id.search_edit_layout)
    LinearLayout mSearchEditLayout;
    private OrderManageListAdapter mAdapter;
    /**
     * Audit status of this screen, read once in onCreate from the start intent and fixed for the
     * life of the activity.
     */
    private int segmentActionState;

    public static void startAlreadyAuditListIntent(Activity activity) {
        startIntent(activity, ALREADY_AUDIT);
    }

    public static void startWithoutAuditListIntent(Activity activity) {
        startIntent(activity, WITHOUT_AUDIT);
    }

    public static void startRejectAuditListIntent(Activity activity) {
        startIntent(activity, REJECT_AUDIT);
    }

    /**
     * Shared by the three public starters, so every start of this screen carries exactly one
     * status value in the extra.
     */
    private static void startIntent(Activity activity, int type) {
        Intent intent = new Intent(activity, OrderManageListActivity.class);
        intent.putExtra(KEY_STR, type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_manage_list);
        ButterKnife.bind(this);
        // Falls back to approved orders when the extra is missing.
        segmentActionState = getIntent().getIntExtra(KEY_STR, ALREADY_AUDIT);
        String title;
        // Any value other than 1 or 0 gets the rejected title, not only REJECT_AUDIT.
        if (segmentActionState == ALREADY_AUDIT) {
            title = "已审核订单";
        } else if (segmentActionState == WITHOUT_AUDIT) {
            title = "待审核订单";
        } else {
            title = "已拒绝订单";
        }
        setTitle(title);
        mSearchEditLayout.setVisibility(View.VISIBLE);
        mSearchEdit.setOnEditorActionListener(mEditorActionListener);
        // BOTH enables pull-down and pull-up, which arrive in onPullDownToRefresh and
        // onPullUpToRefresh below.
        mDistributePullListView.setMode(PullToRefreshBase.Mode.BOTH);
        mDistributePullListView.setOnItemClickListener(this);
        mDistributePullListView.setOnRefreshListener(this);
        // The adapter is also kept in mAdapter because the callbacks, paging and item clicks all
        // read its rows.
        mDistributePullListView.setAdapter(mAdapter = new OrderManageListAdapter(mActivity));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume, including the first one after onCreate, reloads rows 0 to 10 with the
        // current search text and replaces whatever is shown.
        startQuery(true, 0, 10);
    }

    private TextView.OnEditorActionListener mEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            /**
             * 获取软键盘
             */
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the soft keyboard only when the input method is active, then starts the
            // search.
            if (imm.isActive()) {
                // 如果开启，关闭软键盘
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
            // Shows the refresh indicator, which onRefreshComplete in either callback closes.
            mDistributePullListView.setRefreshing(true);
            startQuery(true, 0, 10);
            // Returning false leaves the editor action unconsumed, so default handling still runs.
            return false;
        }
    };

    /**
     * 根据搜索类条件，开始查询
     */
    private void startQuery(boolean isHeaderRefreshable, int between, int end) {
        // Builds a DDGL_DD_LIST request carrying the row range, the status, the search text and
        // the current user's id. between and end are sent as the start and end row numbers, e.g. 0
        // and 10 for the first page.
        AsyncCommonWebService mAsyncService = new AsyncCommonWebService(this);
        mAsyncService.setDelegate(this);
        OperationInfoHelper operationInfo = new OperationInfoHelper(this);
        operationInfo.setInterfaceType(1);
        operationInfo.setFunctionType("DDGL_DD_LIST");
        operationInfo.setOrderType(0);
        //放置条件
        String segmentActionStateValue = String.valueOf(segmentActionState);
        String searchValue = mSearchEdit.getText().toString();
        if (TextUtils.isEmpty(searchValue)) {
            searchValue = "";
        }
        operationInfo.setParameter("起始条数", between);
        operationInfo.setParameter("结束条数", end);
        operationInfo.setParameter("订单状态", segmentActionStateValue);
        operationInfo.setParameter("检索条件", searchValue);
        //用户id
        UserInfoModel userInfoModel = SaveUserInfoHelper.getUserInfo(this);
        String userId = userInfoModel.getId();
        operationInfo.setParameter("用户ID", userId);

        // The flag travels with the request and returns as the object argument of both callbacks.
        // The callbacks cast it back to Boolean, so it must always be set here.
        operationInfo.object = isHeaderRefreshable;
        // start connect
        mAsyncService.startConnect(operationInfo);
    }

    @Override
    public void onResultComplete(int tag, Object object, Object result) {
        // The refresh indicator is closed first, whatever the result holds.
        mDistributePullListView.onRefreshComplete();
        ArrayList<HashMapCustom<String, Object>> arrayList = null;
        ArrayList<Object> concreteList = (ArrayList<Object>) result;
        // Rows are taken from the first element of the result list. A null or empty result leaves
        // arrayList null and shows the no-data message.
        if (concreteList != null && concreteList.size() > 0) {
            arrayList = (ArrayList<HashMapCustom<String, Object>>) concreteList.get(0);
        } else {
            // 数据返回失败也是异常情况
            mDistributePullListView.showErrorView("暂无数据");
        }

        boolean isHeaderRefreshable = (Boolean) object;
        // A first-page answer replaces the adapter's rows, possibly with null, and shows the
        // no-data message again if nothing came back. A later page is appended to the rows already
        // shown.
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
     * Only a failed first-page load clears the list and shows a message chosen by the exception
     * type: a timeout, a connection failure, or anything else as a busy system. A failed pull-up
     * keeps the existing rows and shows nothing.
     */
    @Override
    public void onFailureComplete(int tag, Object object, Exception error) {
        mDistributePullListView.onRefreshComplete();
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 列表头部占一个位置
        int positionValue = position - 1;
        // The position is reduced by one because the list header takes position 0, so tapping the
        // first row gives position 1 and row index 0.
        ArrayList<HashMapCustom<String, Object>> list = mAdapter.getAllList();
        HashMapCustom<String, Object> map = list.get(positionValue);
        // Approved orders open the detail through its logistics entry point; pending and rejected
        // orders use the plain entry point.
        if (segmentActionState == ALREADY_AUDIT) {
            OrderDetailActivity.startLogisticsIntent(mActivity, map);
        } else {
            OrderDetailActivity.startIntent(mActivity, map);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down reloads rows 0 to 10 and replaces the list.
        startQuery(true, 0, 10);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pull-up asks for the rows after those shown. With 10 rows loaded it requests 11 to 20,
        // and the answer is appended.
        startQuery(false, mAdapter.getCount() + 1, mAdapter.getCount() + 10);
    }

    /**
     * Inflates item_order_manage_list for each new row holder and fills the holder's labels from
     * that row's map.
     */
    static class OrderManageListAdapter extends BasePullListAdapter {

        public OrderManageListAdapter(Context context) {
            super(context);
        }

        @Override
        protected BasePullListHolder onCreateViewHolder(ViewGroup parent) {
            return new ContractDistributionHolder(
                    inflate(R.layout.item_order_manage_list, parent)
            );
        }

        @Override
        protected void onBindViewHolder(int position, BasePullListHolder baseHolder) {
            ContractDistributionHolder holder = (ContractDistributionHolder) baseHolder;
            HashMapCustom<String, Object> hashMapCustom = getItem(position);
            // Any missing key shows "未知" (unknown) instead of leaving a label blank.
            holder.mLabel01TextView.setText(hashMapCustom.getString("订单编号", "未知"));
            holder.mLabel02TextView.setText(hashMapCustom.getString("合同名称", "未知"));
            //施工部位
            holder.mLabel03TextView.setText(hashMapCustom.getString("施工部位", "未知"));
            holder.mLabel04TextView.setText(hashMapCustom.getString("计划开盘时间", "未知"));
            holder.mLabel05TextView.setText(hashMapCustom.getString("订单状态", "未知"));
            // A missing planned volume defaults to "0.00" and is wrapped as "计划" + value + "方", so
            // 12.5 shows as 计划12.5方.
            String value = hashMapCustom.getString("计划方量", "0.00");
            holder.mLabel06TextView.setText("计划" + value + "方");
            holder.mLabel07TextView.setText(hashMapCustom.getString("坍落度", "未知"));
            holder.mLabel08TextView.setText(hashMapCustom.getString("浇筑方式", "未知"));

            // The new-message marker shows only when isRead equals 0; any other value hides it.
            int isRead = hashMapCustom.getInt("isRead");
            holder.mNewMsgView.setVisibility(isRead == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Holds one row's nine views. The constructor binds them right away, so onBindViewHolder can
     * use them directly.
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
        @Bind(R.id.label_06)
        TextView mLabel06TextView;
        @Bind(R.id.label_07)
        TextView mLabel07TextView;
        @Bind(R.id.label_08)
        TextView mLabel08TextView;
        @Bind(R.id.new_msg)
        View mNewMsgView;

        public ContractDistributionHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
