/*
 * Lists the shipping records for one task order in a pull-to-refresh list, ten per request.
 * onCreate reads the title, task number and type code handed over by PMRollingPlanDetailsActivity.
 * Every request built by ShippingInforPublic reuses the stored task number and type. Pull-down or
 * the first load fetches rows 0 to 10 and replaces the adapter list, while pull-up appends the
 * following page. The replace/append flag travels on the request's object field to the delegate
 * callbacks.
 */
package com.garrivan.erp.app.production_matching;

import android.os.Bundle;

import com.gartatia.libraries.http.webservice.AsyncWebService;
import com.gartatia.libraries.utilities.HashMapCustom;
import com.gartatia.libraries.weight.pulltorefresh.library.PullToRefreshBase;
import com.gartatia.libraries.weight.pulltorefresh.library.PullToRefreshListView;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.ERPAbstractNavigationActivity;
import com.garrivan.erp.app.production_matching.adapter.PMShippingInforAdaper;
import com.garrivan.erp.http.AsyncCommonWebService;
import com.garrivan.erp.http.OperationInfoHelper;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 功能说明：生产发货单信息Activity
 */
public class PMShippingInforActivity extends ERPAbstractNavigationActivity implements AsyncWebService.AsyncWebServiceDelegate,PullToRefreshBase.OnRefreshListener2 {
    
    // 列表
    private PullToRefreshListView mPullRefreshListView;

    private PMShippingInforAdaper adapter;

    /**
     * Set once in onCreate and passed to every request, so reloads and later pages stay on the
     * same task and type.
     */
    private String taskNumber;
    private String type;


    // Activity
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_pm_shiippinginfo);

        // 接收数据显示
       HashMap<String,Object> map =  (HashMap<String,Object>)getToTransmitData();
       // Reads the map stored with setToTransmitData; its three keys must match those written by
       // PMRollingPlanDetailsActivity.startActivity, and the title becomes the screen title.
       String title = (String)map.get("标题");
       taskNumber = (String)map.get("任务单编号");
       type = (String)map.get("类型");
       setTitle(title);
       // initView runs after the fields are set because its first request uses taskNumber and
       // type.
       initView();
    }

    // 初始化View及监听器
    public void initView() {
       mPullRefreshListView = (PullToRefreshListView)findViewById(R.id.activity_pm_shiippinginfo_list);
       mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
       mPullRefreshListView.setOnRefreshListener(this);
       adapter = new PMShippingInforAdaper(this);
       mPullRefreshListView.setAdapter(adapter);

       ShippingInforPublic(true,taskNumber,type,0,10);
    }

    // 初始化界面接口
    public void ShippingInforPublic(boolean isHeaderRefreshable,String taskNumber,String type,int between,int end) {
        OperationInfoHelper operationInfo = new OperationInfoHelper(this);
        operationInfo.setInterfaceType(0);
        operationInfo.setFunctionType("SCDD_SCGDJH_FWDXX");
        operationInfo.setOrderType(0);
        operationInfo.setParameter("任务单编号", taskNumber);
        operationInfo.setParameter("类型", type);
        operationInfo.setParameter("起始条数", between);
        operationInfo.setParameter("结束条数", end);
        // 传递数据(是否为下拉刷新)
        operationInfo.object = isHeaderRefreshable;
        AsyncCommonWebService mAsyncService = new AsyncCommonWebService(this);
        mAsyncService.setDelegate(this);
        // The delegate set just before the connection starts receives the reply in
        // onResultComplete or onFailureComplete.
        mAsyncService.startConnect(operationInfo);
    }

    // 异步网络请求结果代理回调方法
    @Override
    public void onResultComplete(final int operationCode,final Object object,final Object result) {
       mPullRefreshListView.onRefreshComplete();
       ArrayList<HashMapCustom<String, Object>> arrayList=null;
        
       // 本地new ArrayList<Object>()只做强转处理
       ArrayList<Object> concreteList = (ArrayList<Object>)result;
        // The rows are in the first element of the result list; a null or empty result leaves
        // arrayList null and shows the no-data message.
        if((concreteList != null) && (concreteList.size() > 0)){
              // 真实数据为concreteList.get(0)
              arrayList = (ArrayList<HashMapCustom<String, Object>>)concreteList.get(0);
          } else {
              // 查询结果为空时提醒用户
              mPullRefreshListView.showErrorView("暂无数据");
          }

       final boolean isHeaderRefreshable = (Boolean) object;

       // true (first load or pull-down) replaces the list with this page, and false (pull-up)
       // appends it after the current rows.
       if(isHeaderRefreshable) {
           adapter.setAdapterList(arrayList);
           adapter.notifyDataSetChanged();
           if((arrayList == null) ||(arrayList.size() <= 0)) {
              mPullRefreshListView.showErrorView("暂无数据");
          }
       } else {
           adapter.addAdapterList(arrayList);
           adapter.notifyDataSetChanged();
       }
    }

    /**
     * On failure, only a replace-mode request clears the list and shows a message chosen by
     * exception type; a failed pull-up just stops the indicator.
     */
    @Override
    public void onFailureComplete(final int operationCode,final Object object,final Exception exception) {
       mPullRefreshListView.onRefreshComplete();
       final boolean isHeaderRefreshable = (Boolean) object;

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

    // 下拉刷新回调方法
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
       ShippingInforPublic(true,taskNumber,type,0,10);
    }

    // 上拉加载回调方法
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
       // With 10 shipping rows loaded, the next request asks for rows 11 to 20 with the same task
       // number and type.
       ShippingInforPublic(false,taskNumber,type,adapter.getArrayList().size() + 1, adapter.getArrayList().size() + 10); 
    }
}
