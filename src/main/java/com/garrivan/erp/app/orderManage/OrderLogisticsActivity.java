/*
 * Shows one order's tanker delivery records in a pull-to-refresh list. onCreate reads the order
 * map handed over by startIntent, fills the header fields and requests the first ten rows. Pulling
 * down requests rows 0 to 10 again, and pulling up requests the rows after the ones already shown.
 * Each request carries its refresh mode in operationInfo.object. The async callbacks read that
 * mode back to decide whether results replace or extend the adapter's rows, and whether a failure
 * clears the list.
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

public class OrderLogisticsActivity extends OAAbstractNavigationActivity implements PullToRefreshBase.OnRefreshListener2, AsyncWebService.AsyncWebServiceDelegate {

    /**
     * The map goes through setToTransmitStaticData so that onCreate can read it back with
     * getToTransmitData. It needs the header keys and "ID", which every query sends as the order
     * id.
     */
    public static void startIntent(Activity activity, HashMapCustom<String, Object> hashMapCustom) {
        Intent intent = new Intent(activity, OrderLogisticsActivity.class);
        setToTransmitStaticData(intent, hashMapCustom);
        activity.startActivity(intent);
    }

    @Bind(R.id.task_num)
    TextView mTaskNumTextView;
    @Bind(R.id.construction_part)
    TextView mConstructionPartTextView;
    @Bind(R.id.plan_side)
    TextView mPlanSideTextView;
    @Bind(R.id.pull_to_refresh_view)
    PullToRefreshListView mPullToRefreshView;
    /**
     * The order record received at launch. onCreate reads the header values from it, and each
     * startQuery reads the order id from it.
     */
    private HashMapCustom<String, Object> mHashMapCustom;
    private OrderLogisticsAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_logistics);
        ButterKnife.bind(this);
        setTitle("罐车发货信息");
        mHashMapCustom = (HashMapCustom<String, Object>) getToTransmitData();
        mTaskNumTextView.setText(mHashMapCustom.getString("订单编号"));
        mConstructionPartTextView.setText(mHashMapCustom.getString("施工部位"));
        // A missing planned volume falls back to "0", and the unit is appended afterwards, so a
        // value of "12" is shown as "12方".
        mPlanSideTextView.setText(mHashMapCustom.getString("计划方量", "0"));
        mPlanSideTextView.append("方");
        mAdapter = new OrderLogisticsAdapter(mActivity);
        mPullToRefreshView.setAdapter(mAdapter);
        mPullToRefreshView.setOnRefreshListener(this);
        // The first load is run as a header refresh, so its result replaces the adapter's
        // contents.
        startQuery(true, 0, 10);
    }

    /**
     * between and end are sent as the start and end row parameters. isHeaderRefreshable travels in
     * operationInfo.object and returns as the object argument of whichever callback fires.
     */
    public void startQuery(boolean isHeaderRefreshable, int between, int end) {
        AsyncCommonWebService mAsyncService = new AsyncCommonWebService(this);
        mAsyncService.setDelegate(this);
        OperationInfoHelper operationInfo = new OperationInfoHelper(this);
        operationInfo.setInterfaceType(1);
        operationInfo.setFunctionType("DDGL_FHD_LIST");
        operationInfo.setOrderType(0);
        String orderId = mHashMapCustom.getString("ID");
        operationInfo.setParameter("起始条数", between);
        operationInfo.setParameter("结束条数", end);
        operationInfo.setParameter("订单ID", orderId);
        operationInfo.object = isHeaderRefreshable;
        mAsyncService.startConnect(operationInfo);
    }

    @Override
    public void onResultComplete(int tag, Object object, Object result) {
        // The refresh indicator is stopped first, so it ends whether or not rows arrived.
        mPullToRefreshView.onRefreshComplete();
        ArrayList<HashMapCustom<String, Object>> arrayList = null;
        ArrayList<Object> concreteList = (ArrayList<Object>) result;
        if (concreteList != null && concreteList.size() > 0) {
            // The row list is taken from the first element of the result list. When the result is
            // empty, arrayList stays null and that null is still handed to the adapter below.
            arrayList = (ArrayList<HashMapCustom<String, Object>>) concreteList.get(0);
        } else {
            mPullToRefreshView.showErrorView("暂无数据");
        }

        // This unboxing relies on startQuery having stored a Boolean in operationInfo.object.
        boolean isHeaderRefreshable = (boolean) object;

        if (isHeaderRefreshable) {
            // A header refresh replaces all rows. When the new list is null or empty, the "no
            // data" view is shown.
            mAdapter.setCMCustomerProfiles(arrayList);
            mAdapter.notifyDataSetChanged();
            if (arrayList == null || arrayList.size() == 0) {
                mPullToRefreshView.showErrorView("暂无数据");
            }
        } else {
            // Load-more appends rows, so the rows already on screen stay in place.
            mAdapter.addCMCustomerProfiles(arrayList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailureComplete(int tag, Object object, Exception error) {
        mPullToRefreshView.onRefreshComplete();
        boolean isHeaderRefreshable = (boolean) object;
        // Only a header refresh clears the list and shows a message. A failed load-more keeps the
        // existing rows and only stops the indicator.
        if (isHeaderRefreshable) {
            mAdapter.clear();
            mAdapter.notifyDataSetChanged();

            // The message depends on the exception type: a timeout, a connection failure, or any
            // other error.
            if (error instanceof SocketTimeoutException) {
                mPullToRefreshView.showErrorView("连接超时，请检查网络");
            } else if (error instanceof ConnectException) {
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
        // The next page starts one past the current row count. With 10 rows shown, this asks for
        // rows 11 to 20.
        startQuery(false, mAdapter.getCount() + 1, mAdapter.getCount() + 10);
    }

    static class OrderLogisticsAdapter extends BasePullListAdapter {

        public OrderLogisticsAdapter(Context context) {
            super(context);
        }

        @Override
        protected BasePullListHolder onCreateViewHolder(ViewGroup parent) {
            return new OrderLogisticsHolder(inflate(R.layout.adapter_order_logistics, parent));
        }

        @Override
        protected void onBindViewHolder(int position, BasePullListHolder baseHolder) {
            OrderLogisticsHolder holder = (OrderLogisticsHolder) baseHolder;
            HashMapCustom<String, Object> hashMapCustom = getItem(position);
            // The first row shows an icon and no text. Later rows show position + 1, so position 1
            // reads "2" and position 2 reads "3".
            if (position == 0) {
                holder.mNumTextView.setBackgroundResource(R.drawable.logistics_info_bus_icon);
                holder.mNumTextView.setText("");
            } else {
                holder.mNumTextView.setBackgroundResource(R.drawable.bg_green_circle_smic);
                holder.mNumTextView.setText(String.valueOf(position + 1));
            }
            holder.mMarkTextView.setText(hashMapCustom.getString("车牌号"));
            holder.mDriverTextView.setText(hashMapCustom.getString("司机"));
            holder.mDateTextView.setText(hashMapCustom.getString("创建时间"));
            // The float is joined into the text as Java prints it, so 8 becomes "容量8.0方".
            float count = hashMapCustom.getFloat("累计方量");
            String countStr = "容量" + count + "方";
            holder.mCapacityTextView.setText(countStr);
        }
    }

    static class OrderLogisticsHolder extends BasePullListAdapter.BasePullListHolder {
        @Bind(R.id.num)
        TextView mNumTextView;
        @Bind(R.id.mark)
        TextView mMarkTextView;
        @Bind(R.id.driver)
        TextView mDriverTextView;
        @Bind(R.id.date)
        TextView mDateTextView;
        @Bind(R.id.capacity)
        TextView mCapacityTextView;

        public OrderLogisticsHolder(View view) {
            super(view);
            // Binding after super fills the five text fields from this row's view before
            // onBindViewHolder uses them.
            ButterKnife.bind(this, view);
        }
    }
}
