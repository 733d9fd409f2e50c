/*
 * Lists production rolling-plan task orders in a pull-to-refresh list, ten rows per request,
 * filtered by the status chosen in the segmented tab. A tab change or a pull-down calls
 * RollingPlanPublic for rows 0 to 10 with a "replace" flag. A pull-up asks for the rows after
 * those already held, with an "append" flag. The flag travels on the request's object field and
 * comes back in onResultComplete or onFailureComplete, which uses it to decide whether the adapter
 * list is replaced or extended. segmentActionState is the state shared between the tab listener
 * and the request's 状态 parameter, and tapping a row hands that row's map to
 * PMRollingPlanDetailsActivity.
 */
package com.garrivan.erp.app.production_matching;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.gartatia.libraries.http.webservice.AsyncWebService;
import com.gartatia.libraries.utilities.HashMapCustom;
import com.gartatia.libraries.weight.pulltorefresh.library.PullToRefreshBase;
import com.gartatia.libraries.weight.pulltorefresh.library.PullToRefreshListView;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.ERPAbstractNavigationActivity;
import com.garrivan.erp.app.production_matching.adapter.PMRollingPlanAdaper;
import com.garrivan.erp.http.AsyncCommonWebService;
import com.garrivan.erp.http.OperationInfoHelper;
import com.garrivan.erp.widget.SegmentedGroup;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 功能说明：生产滚动计划Activity
 */
public class PMRollingPlanActivity extends ERPAbstractNavigationActivity implements AdapterView.OnItemClickListener,
                                                RadioGroup.OnCheckedChangeListener,
                                                PullToRefreshBase.OnRefreshListener2,
                                                AsyncWebService.AsyncWebServiceDelegate {

    // 分组导航控件
    private SegmentedGroup segmentedGroup;

    // 分组ActionType
    private int segmentActionState;

    // 列表
    private PullToRefreshListView mPullRefreshListView;

    // 适配器
    private PMRollingPlanAdaper adapter;

    // Activity
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_pm_rollingplan);
       setTitle("生产滚动计划");
       // initView looks views up by id and issues the first load, so it must run after
       // setContentView.
       initView();
    }

    // 初始化View及监听器
    public void initView() {
        segmentedGroup = (SegmentedGroup)findViewById(R.id.activity_pm_rollingplan_tab_order_segmented);
        segmentedGroup.setOnCheckedChangeListener(this);

        mPullRefreshListView = (PullToRefreshListView)findViewById(R.id.activity_pm_rollingplan_list);
        // BOTH turns on pull-down, which reloads from the start, and pull-up, which loads the next
        // page; each gesture fires one of the OnRefreshListener2 callbacks below.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshListView.setOnItemClickListener(this);
        mPullRefreshListView.setOnRefreshListener(this);

        adapter = new PMRollingPlanAdaper(this);
        mPullRefreshListView.setAdapter(adapter);

        // The first load uses the default segmentActionState of 0, which is the 全部 filter, and
        // replaces the list.
        RollingPlanPublic(true,0,10);
    }

    // 生产滚动计划接口
    public void RollingPlanPublic(boolean isHeaderRefreshable,int between,int end) {
        AsyncCommonWebService mAsyncService = new AsyncCommonWebService(this);
        mAsyncService.setDelegate(this);

        // Maps the tab state to the status text sent to the server; any value other than 1, 2 or
        // 3, including the initial 0, sends 全部.
        String searchState;
        if (segmentActionState == 1) {
           searchState = "正供";
        } else if(segmentActionState == 2){
           searchState = "待供";
        } else if(segmentActionState == 3){
           searchState = "供毕";
        } else {
           searchState = "全部";
        }

        OperationInfoHelper operationInfo = new OperationInfoHelper(this);
        operationInfo.setInterfaceType(0);
        operationInfo.setFunctionType("SCDD_SCGDJH_RWD_LIST");
        operationInfo.setOrderType(0);
        operationInfo.setParameter("起始条数", between);
        operationInfo.setParameter("结束条数", end);
        operationInfo.setParameter("状态", searchState);
        // 传递数据(是否为下拉刷新)
        operationInfo.object = isHeaderRefreshable;
        // Each call creates a new service with this activity as its delegate, so the reply arrives
        // in onResultComplete or onFailureComplete.
        mAsyncService.startConnect(operationInfo);
    }

    // 异步网络请求结果代理回调方法
    @Override
    public void onResultComplete(final int operationCode,final Object object,final Object result) {
       mPullRefreshListView.onRefreshComplete();
       ArrayList<HashMapCustom<String, Object>> arrayList=null;
        
       // 本地new ArrayList<Object>()只做强转处理
       ArrayList<Object> concreteList = (ArrayList<Object>)result;
        // The rows sit in the first element of the result list; a null or empty outer list leaves
        // arrayList null.
        if((concreteList != null) && (concreteList.size() > 0)){
              // 真实数据为concreteList.get(0)
              arrayList = (ArrayList<HashMapCustom<String, Object>>)concreteList.get(0);
          } else {
              // 查询结果为空时提醒用户
              mPullRefreshListView.showErrorView("暂无数据");
          }

       // Casts back the Boolean that RollingPlanPublic stored in operationInfo.object: true means
       // first load, pull-down or tab change, and false means pull-up.
       final boolean isHeaderRefreshable = (Boolean) object;

       if(isHeaderRefreshable) {
           adapter.setAdapterList(arrayList);
           adapter.notifyDataSetChanged();
           if((arrayList == null) ||(arrayList.size() <= 0)) {
              mPullRefreshListView.showErrorView("暂无数据");
          }
       } else {
           // Append mode adds the new page after the rows already shown, so earlier pages stay
           // visible after a pull-up.
           adapter.addAdapterList(arrayList);
           adapter.notifyDataSetChanged();
       }
    }

    // 异步网络请求失败代理回调方法，按异常类型提示用户
    @Override
    public void onFailureComplete(final int operationCode,final Object object,final Exception exception) {
       mPullRefreshListView.onRefreshComplete();
       final boolean isHeaderRefreshable = (Boolean) object;
         
       // Only a replace-mode failure clears the list and shows a message; a failed pull-up just
       // stops the indicator and keeps the current rows.
       if(isHeaderRefreshable) {
          adapter.clearAddDataArrayList(null);
          adapter.notifyDataSetChanged();
          if(exception instanceof SocketTimeoutException){
              mPullRefreshListView.showErrorView("连接超时，请检查网络");
          } else if (exception instanceof ConnectException) {
              mPullRefreshListView.showErrorView("网络故障，下拉刷新");
          } else {
              mPullRefreshListView.showErrorView("系统繁忙，稍后再试");
          }
       } 
    }

    // 下拉刷新代理回调方法
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
       RollingPlanPublic(true,0,10);
    }

    // 上拉加载代理回调方法
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
       // The next page is derived from the number of rows held: with 10 rows loaded the request
       // asks for 11 to 20, and with 20 rows it asks for 21 to 30.
       RollingPlanPublic(false,adapter.getArrayList().size() + 1, adapter.getArrayList().size() + 10);
    }

    //列表Item点击事件监听器代理回调方法
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
       // The click position is one more than the row's index in the adapter list, so it is shifted
       // down before indexing; position 1 reads the first row.
       position = position - 1;
       ArrayList<HashMapCustom<String, Object>> rollingPlanList = adapter.getArrayList();
       HashMap<String,Object> map = rollingPlanList.get(position);

       Intent intent = new Intent();
       intent.setClass(this, PMRollingPlanDetailsActivity.class);
       // The row map is passed through setToTransmitData rather than the Intent, and
       // PMRollingPlanDetailsActivity reads it back with getToTransmitData.
       setToTransmitData(map);
       startActivity(intent);
    }

    //单选监听器
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
       // Each radio id sets the state that RollingPlanPublic turns into the 状态 parameter; an id
       // that matches none of them keeps the previous state.
       if(checkedId == R.id.activity_pm_rollingplan_tab_order_radio1) {
          // 全部
          segmentActionState = 0;
       } else if(checkedId == R.id.activity_pm_rollingplan_tab_order_radio2) {
          // 正供 
          segmentActionState = 1;
       } else if(checkedId == R.id.activity_pm_rollingplan_tab_order_radio3) {
          // 待供 
          segmentActionState = 2;
       } else if(checkedId == R.id.activity_pm_rollingplan_tab_order_radio4) {
          // 供毕  
          segmentActionState = 3;
       }

       // Clears the old rows and shows the progress view before reloading, so rows from the
       // previous filter are not shown while the new query runs.
       adapter.setAdapterList(null);
       adapter.notifyDataSetChanged();

       mPullRefreshListView.showProgressView();
       RollingPlanPublic(true,0,10);
    }


}
