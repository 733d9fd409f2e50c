/*
 * Shows the reject history of one order. onCreate reads the order data handed over at start, fills
 * the header and a reject-count line, then requests the first page of reject records. startQuery
 * sends a paged request marked either as a header refresh or as a page append. onResultComplete
 * replaces or appends adapter rows using the first element of the returned list. onFailureComplete
 * clears the list and shows an error only for header refreshes. Pulling down reloads the first
 * page, and pulling up asks for the next ten rows after those already shown.
 */
package com.garrivan.erp.app.orderManage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

public class OrderRejectActivity extends OAAbstractNavigationActivity implements PullToRefreshBase.OnRefreshListener2, AsyncWebService.AsyncWebServiceDelegate {

    /**
     * Hands the map over through setToTransmitStaticData, and onCreate reads it back with
     * getToTransmitData. onCreate takes the order number, both station names and the reject count
     * from it.
     */
    public static void startIntent(Activity activity, HashMapCustom<String, Object> hashMap) {

        Intent mIntent = new Intent(activity, OrderRejectActivity.class);
        setToTransmitStaticData(mIntent, hashMap);
        activity.startActivity(mIntent);
    }

    @Bind(R.id.task_num)
    TextView mTaskNumTextView;
    @Bind(R.id.construction_part)
    TextView mConstructionPartTextView;
    @Bind(R.id.plan_side)
    TextView mPlanSideTextView;
    @Bind(R.id.pull_to_refresh_view)
    PullToRefreshListView mPullToRefreshView;
    @Bind(R.id.desc)
    TextView descTextView;

    /**
     * Order data received at start; it also supplies the order number for every query.
     */
    private HashMapCustom<String, Object> mHashMapCustom;
    private OrderLogisticsAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_reject);
        ButterKnife.bind(this);
        setTitle("订单驳回明细");

        // Must come after ButterKnife.bind and before startQuery, because startQuery reads the
        // order number from this map.
        mHashMapCustom = (HashMapCustom<String, Object>) this.getToTransmitData();

        mTaskNumTextView.setText(mHashMapCustom.getString("订单编号"));
        mConstructionPartTextView.setText(mHashMapCustom.getString("原始分发站", "未知"));
        mPlanSideTextView.setText(mHashMapCustom.getString("实际分发站", "未知"));

        int size = mHashMapCustom.getInt("驳回次数");

        // For example, a count of 2 shows 该订单被驳回了2次.
        descTextView.setText("该订单被驳回了" + size + "次");

        mAdapter = new OrderLogisticsAdapter(mActivity);
        mPullToRefreshView.setAdapter(mAdapter);
        mPullToRefreshView.setOnRefreshListener(this);

        // The initial load asks for rows 0 through 10 as a header refresh, so its results replace
        // the list.
        startQuery(true, 0, 10);

    }

    public void startQuery(boolean isHeaderRefreshable, int beginCount, int endCount) {
        AsyncCommonWebService mAsyncService = new AsyncCommonWebService(this);
        mAsyncService.setDelegate(this);

        OperationInfoHelper mInfo = new OperationInfoHelper(this);
        mInfo.setInterfaceType(1);
        mInfo.setFunctionType("DDGL_DDBH_LIST");
        mInfo.setOrderType(0);

        String taskNum = mHashMapCustom.getString("订单编号");

        mInfo.setParameter("起始条数", beginCount);
        mInfo.setParameter("结束条数", endCount);
        mInfo.setParameter("订单编号", taskNum);

        // Stores the refresh flag with the request. Both callbacks cast operateParams to Boolean
        // and use it to decide between replacing and appending.
        mInfo.object = isHeaderRefreshable;

        mAsyncService.startConnect(mInfo);

    }

    @Override
    public void onResultComplete(int oprerateCode, Object operateParams, Object returnObject) {
        // Stops the refresh indicator first, so it ends on every result, including an empty one.
        mPullToRefreshView.onRefreshComplete();

        ArrayList<HashMapCustom<String, Object>> receiveList = null;

        // Rows are expected as the first element of the returned list. A null or empty outer list
        // leaves receiveList null and shows the no-data view.
        ArrayList<Object> list = (ArrayList<Object>) returnObject;
        if (list != null && list.size() > 0) {
            receiveList = (ArrayList<HashMapCustom<String, Object>>) list.get(0);
        } else {
            mPullToRefreshView.showErrorView("暂无数据");
        }

        boolean isHeaderRefreshable = (Boolean) operateParams;
        if (isHeaderRefreshable) {
            mAdapter.setCMCustomerProfiles(receiveList);
            mAdapter.notifyDataSetChanged();
            // A header refresh that received nothing leaves the no-data message showing after the
            // adapter is reset.
            if (null == receiveList || receiveList.size() == 0) {
                mPullToRefreshView.showErrorView("暂无数据");
            }
        } else {
            mAdapter.addCMCustomerProfiles(receiveList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailureComplete(int oprerateCode, Object operateParams, Exception e) {
        mPullToRefreshView.onRefreshComplete();
        boolean isHeaderRefreshable = (Boolean) operateParams;
        // Only a header refresh clears the rows and picks a message by exception type. A failed
        // pull-up only stops the indicator and keeps the rows already shown.
        if (isHeaderRefreshable) {
            mAdapter.clear();
            mAdapter.notifyDataSetChanged();

            if (e instanceof SocketTimeoutException) {
                mPullToRefreshView.showErrorView("连接超时，请检查网络");
            } else if (e instanceof ConnectException) {
                mPullToRefreshView.showErrorView("网络故障，下拉刷新");
            } else {
                mPullToRefreshView.showErrorView("系统繁忙，稍后再试");
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        startQuery(true, 0, 10);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // With 10 rows shown, this requests rows 11 through 20: a ten-row window after the current
        // count.
        startQuery(false, mAdapter.getCount() + 1, mAdapter.getCount() + 10);
    }

    static class OrderLogisticsAdapter extends BasePullListAdapter {

        public OrderLogisticsAdapter(Context context) {
            super(context);
        }

        @Override
        protected BasePullListHolder onCreateViewHolder(ViewGroup parent) {
            return new OrderLogisticsHolder(inflate(R.layout.adapter_order_reject, parent));
        }

        @Override
        protected void onBindViewHolder(int position, BasePullListHolder holder) {
            OrderLogisticsHolder mHolder = (OrderLogisticsHolder) holder;
            HashMapCustom<String, Object> mHashMapCustom = getItem(position);

            mHolder.mNumTextView.setBackgroundResource(R.drawable.bg_green_circle_smic);
            // The row number is the position plus one, so position 0 shows 1. The labels show that
            // row's reject station, time and reason.
            mHolder.mNumTextView.setText(String.valueOf(position + 1));
            mHolder.mLabel01TextView.setText(mHashMapCustom.getString("驳回站点"));
            mHolder.mLabel02TextView.setText("驳回时间：" + mHashMapCustom.getString("驳回时间"));
            mHolder.mLabel03TextView.setText("驳回原因：" + mHashMapCustom.getString("驳回原因"));

        }
    }

    /**
     * Holder for one reject row. Its constructor binds the four text views from the row view so
     * that onBindViewHolder can fill them.
     */
    static class OrderLogisticsHolder extends BasePullListAdapter.BasePullListHolder {

        @Bind(R.id.num)
        TextView mNumTextView;
        @Bind(R.id.label_01)
        TextView mLabel01TextView;
        @Bind(R.id.label_02)
        TextView mLabel02TextView;
        @Bind(R.id.label_03)
        TextView mLabel03TextView;

        public OrderLogisticsHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

}
