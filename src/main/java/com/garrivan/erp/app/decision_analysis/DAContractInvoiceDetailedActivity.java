/*
 * Shows the delivery notes of one task order. Header views are filled from the map passed by the
 * previous screen, and a pull-to-refresh list is paged by row range through the HTGL_FHD_LIST
 * query. The activity is its own web service delegate. Each request stores in operationInfo.object
 * whether it is a refresh, which replaces the list, or a load-more, which appends to it; both
 * callbacks read that flag back to choose.
 */
package com.garrivan.erp.app.decision_analysis;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gartatia.libraries.http.webservice.AsyncWebService;
import com.gartatia.libraries.utilities.HashMapCustom;
import com.gartatia.libraries.weight.pulltorefresh.library.PullToRefreshBase;
import com.gartatia.libraries.weight.pulltorefresh.library.PullToRefreshListView;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.OAAbstractNavigationActivity;
import com.garrivan.erp.app.decision_analysis.adapter.DAContractInvoiceDetailedAdapter;
import com.garrivan.erp.helper.StationChangeSqliteHelper;
import com.garrivan.erp.http.AsyncCommonWebService;
import com.garrivan.erp.http.OperationInfoHelper;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

public class DAContractInvoiceDetailedActivity extends OAAbstractNavigationActivity
        implements PullToRefreshBase.OnRefreshListener2, AsyncWebService.AsyncWebServiceDelegate {

    @Bind(R.id.task_num)
    TextView mTaskNumTextView;
    @Bind(R.id.construction_part)
    TextView mConstructionPartTextView;
    @Bind(R.id.plan_side)
    TextView mPlanSideTextView;
    @Bind(R.id.describe)
    TextView mDescribeTextView;
    @Bind(R.id.pull_to_refresh_view)
    PullToRefreshListView mPullToRefreshView;

    private DAContractInvoiceDetailedAdapter adapter;
    private HashMapCustom<String, Object> getMap;
    private int zdid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_da_contractinvoice_detailed);
        ButterKnife.bind(this);
        setTitle("发货单明细");
        zdid = StationChangeSqliteHelper.getSelectStationID(this);
        getMap = (HashMapCustom<String, Object>) getToTransmitData();
        mTaskNumTextView.setText(getMap.getString("任务单编号"));
        mConstructionPartTextView.setText(getMap.getString("施工部位"));
        // Missing volume shows "0"; the unit is appended after, e.g. "35方".
        mPlanSideTextView.setText(getMap.getString("计划方量", "0"));
        mPlanSideTextView.append("方");
        // Worked example: 发车次数 3 and 发货方量 24 give "已发出3车，累计发货24方"; a missing volume prints 0.
        String des = "已发出" + getMap.getInt("发车次数")  + "车，累计发货" +getMap.getString("发货方量" ,"0") +"方";
        mDescribeTextView.setText(des);

        adapter = new DAContractInvoiceDetailedAdapter(mActivity);
        mPullToRefreshView.setAdapter(adapter);
        mPullToRefreshView.setOnRefreshListener(this);
        // The first page requests rows 0 to 10.
        startQuery(true, 0, 10);
    }

    /**
     * betweenAmount and endAmount are sent as the 起始条数 and 结束条数 row bounds, together with the task
     * order number and site taken from getMap.
     */
    public void startQuery(boolean isHeaderRefreshable, int betweenAmount, int endAmount) {
        AsyncCommonWebService mAsyncService = new AsyncCommonWebService(this);
        mAsyncService.setDelegate(this);
        OperationInfoHelper operationInfo = new OperationInfoHelper(this);
        operationInfo.setInterfaceType(1);
        operationInfo.setFunctionType("HTGL_FHD_LIST");
        operationInfo.setOrderType(0);
        String orderNum = getMap.getString("任务单编号");
        String site =  getMap.getString("站点");
        operationInfo.setParameter("起始条数", betweenAmount);
        operationInfo.setParameter("结束条数", endAmount);
        operationInfo.setParameter("任务单编号", orderNum);
        operationInfo.setParameter("站点", site);
        // The flag comes back as the callback's object argument, and both callbacks cast it to
        // Boolean, so every request has to set it.
        operationInfo.object = isHeaderRefreshable;
        mAsyncService.startConnect(operationInfo);
    }

    @Override
    public void onResultComplete(int tag, Object object, Object result) {
        // Stops the refresh indicator first, whatever the outcome.
        mPullToRefreshView.onRefreshComplete();
        ArrayList<HashMapCustom<String, Object>> arrayList = null;
        ArrayList<Object> concreteList = (ArrayList<Object>) result;

        if (concreteList != null && concreteList.size() > 0) {
            arrayList = (ArrayList<HashMapCustom<String, Object>>) concreteList.get(0);
        } else {
            // An empty or null result shows "暂无数据" on load-more too, and arrayList stays null.
            mPullToRefreshView.showErrorView("暂无数据");
        }

        boolean isHeaderRefreshable = (Boolean) object;
        if (isHeaderRefreshable) {
            // On refresh, the page replaces the adapter's list, and an empty page shows the empty
            // message.
            adapter.setAdapterList(arrayList);
            adapter.notifyDataSetChanged();
            if(null==arrayList || arrayList.size()<=0){
                mPullToRefreshView.showErrorView("暂无数据");
            }
        } else {
            // On load-more, the page is appended to the rows already shown.
            adapter.addAdapterList(arrayList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailureComplete(int tag, Object object, Exception error) {
        mPullToRefreshView.onRefreshComplete();
        // A failed load-more keeps the existing rows and shows nothing. A failed refresh clears
        // the list and maps the exception type to a message.
        boolean isHeaderRefreshable = (Boolean) object;
        if (isHeaderRefreshable) {
            adapter.setAdapterList(null);
            adapter.notifyDataSetChanged();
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
        // Worked example: with 10 rows loaded, the next request asks for rows 11 to 20.
        startQuery(false, adapter.getCount() + 1, adapter.getCount() + 10);
    }
}
