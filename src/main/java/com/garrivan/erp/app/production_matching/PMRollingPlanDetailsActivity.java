/*
 * Shows the task order chosen in the rolling-plan list as a read-only grouped list, with a menu
 * that opens that order's shipping records. initView takes the row map handed over by
 * PMRollingPlanActivity and passes it to updateData. updateData turns selected keys into
 * label/value rows for two groups, 任务单信息 and 发货信息, adds four menu entries, and gives all of them
 * to a new PMRollingPlanDetailsAdapter. Group clicks are swallowed. A menu click comes back
 * through onRollingPlanMenuClick, which maps the entry's title to a type code and opens
 * PMShippingInforActivity with the task number and that code. getDataMapValue is the state shared
 * between loading the rows and handling the menu.
 */
package com.garrivan.erp.app.production_matching;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.gartatia.libraries.utilities.HashMapCustom;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.ERPAbstractNavigationActivity;
import com.garrivan.erp.app.model.ListCombinationModel;
import com.garrivan.erp.app.production_matching.adapter.PMRollingPlanDetailsAdapter;
import com.garrivan.erp.app.user_center.model.MenuModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 功能说明：生产滚动计划明细Activity
 */
public class PMRollingPlanDetailsActivity extends ERPAbstractNavigationActivity implements ExpandableListView.OnGroupClickListener,PMRollingPlanDetailsAdapter.OnRollingPlanMenuLinister {

    // 列表
    private ExpandableListView listView;

    // 适配器
    private PMRollingPlanDetailsAdapter adapter;

    // 接收上一个界面数据
    private HashMapCustom<String,Object> getDataMapValue;
    
    // Activity
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_pm_rollingplandetails);
       setTitle("任务单明细");
       initView();
    }

    //初始化View及监听器
    public void initView() {
       listView = (ExpandableListView)findViewById(R.id.activity_oaexamineapplaylistdetailed_list);
       listView.setOnGroupClickListener(this);

       // 设置尾型控件
       TextView mFooterView = new TextView(this);
       // A text view holding a single space is added as a footer, so the list ends with one extra
       // blank row.
       mFooterView.setText(" ");
       mFooterView.setTextSize(15);
       listView.addFooterView(mFooterView);  

       // 接收数据显示
       getDataMapValue = (HashMapCustom<String, Object>)getToTransmitData();
       // The map must have been stored with setToTransmitData by the previous screen; it is kept
       // in getDataMapValue because onRollingPlanMenuClick reads the task number from it later.
       updateData(getDataMapValue);
    }

     // 更新数据源
      private void updateData(HashMapCustom<String, Object> getDataMapValue) {
         HashMapCustom<String,ArrayList<ListCombinationModel>> taskMap = new HashMapCustom<String,ArrayList<ListCombinationModel>>();
         
         // 任务单信息
         ArrayList<ListCombinationModel> taskListInfo = new ArrayList<ListCombinationModel>();

         // Each call appends one row. The label and the key read can differ (the 强度等级 label reads
         // the 砼强度 key), so a renamed server field means changing the key, not the label.
         setListOneItemValue(taskListInfo,"任务单编号：",getDataMapValue.getString("任务单编号"),null,"未知");
         setListOneItemValue(taskListInfo,"工程名称：",getDataMapValue.getString("工程名称"),null,"未知");
         setListOneItemValue(taskListInfo,"施工单位：",getDataMapValue.getString("施工单位"),null,"未知");
         setListOneItemValue(taskListInfo,"施工部位：",getDataMapValue.getString("施工部位"),null,"未知");
         setListOneItemValue(taskListInfo,"强度等级：",getDataMapValue.getString("砼强度"),null,"未知");
         setListOneItemValue(taskListInfo,"浇筑方式：",getDataMapValue.getString("浇筑方式"),null,"未知");
         setListOneItemValue(taskListInfo,"任务单状态：",getDataMapValue.getString("状态"),null,"未知");
         setListOneItemValue(taskListInfo,"工地计划开盘时间：",getDataMapValue.getString("工地计划开盘时间"),null,"未知");
         setListOneItemValue(taskListInfo,"调度计划开盘时间：",getDataMapValue.getString("调度计划开盘时间"),null,"未知");
         setListOneItemValue(taskListInfo,"计划录入时间：",getDataMapValue.getString("计划录入时间"),null,"未知");
         setListOneItemValue(taskListInfo,"实际开盘时间：",getDataMapValue.getString("实际开盘时间"),null,"未知");
         taskMap.put("任务单信息", taskListInfo);


         // 发货信息
         HashMap<String,ArrayList<ListCombinationModel>> shipMap = new HashMap<String,ArrayList<ListCombinationModel>>();
         ArrayList<ListCombinationModel> shipListInfor = new ArrayList<ListCombinationModel>();
         
         // Shipment rows carry a unit: a 计划方量 of "120" shows as "120方", and the two trip counts
         // use 车次 instead of 方.
         setListOneItemValue(shipListInfor,"计划方量：",getDataMapValue.getString("计划方量"),"方","未知");
         setListOneItemValue(shipListInfor,"追加方量：",getDataMapValue.getString("追加方量"),"方","未知");
         setListOneItemValue(shipListInfor,"已发货方量：",getDataMapValue.getString("已发货方量"),"方","未知");
         setListOneItemValue(shipListInfor,"未发货方量：",getDataMapValue.getString("未发货方量"),"方","未知");
         setListOneItemValue(shipListInfor,"退回已签量：",getDataMapValue.getString("退回已签方量"),"方","未知");
         setListOneItemValue(shipListInfor,"退回未签量：",getDataMapValue.getString("退回未签方量"),"方","未知");
         setListOneItemValue(shipListInfor,"本日生产量：",getDataMapValue.getString("本日生产方量"),"方","未知");
         setListOneItemValue(shipListInfor,"本日发货量：",getDataMapValue.getString("本日发货方量"),"方","未知");
         setListOneItemValue(shipListInfor,"本日发货车次：",getDataMapValue.getString("本日发车次数"),"车次","未知");
         setListOneItemValue(shipListInfor,"累计生产量：",getDataMapValue.getString("累计生产量"),"方","未知");
         setListOneItemValue(shipListInfor,"累计发货车次：",getDataMapValue.getString("累计发车次数"),"车次","未知");
         shipMap.put("发货信息", shipListInfor);

         ArrayList<MenuModel> menuList = new ArrayList<MenuModel>();
         // The first MenuModel argument is the title that onRollingPlanMenuClick compares against,
         // so these strings must stay identical to the ones tested there.
         MenuModel m1 = new MenuModel("退回已签",R.drawable.logistics_info_bus_icon,"退回已签发货单");
         MenuModel m2 = new MenuModel("退回未签",R.drawable.logistics_info_bus_icon,"退回未签发货单");
         MenuModel m3 = new MenuModel("本日发货单",R.drawable.logistics_info_bus_icon,"本日发货单信息");
         MenuModel m4 = new MenuModel("所有发货单",R.drawable.logistics_info_bus_icon,"所有发货单信息");
         menuList.add(m1);
         menuList.add(m2);
         menuList.add(m3);
         menuList.add(m4);
         
         // The adapter is created only here, after both groups and the menu exist; it also holds
         // the menu list that onRollingPlanMenuClick reads back through getMenuListInfo.
         adapter = new PMRollingPlanDetailsAdapter(this,taskMap,shipMap,menuList);
         listView.setAdapter(adapter);

        adapter.notifyDataSetChanged(listView);
        // 自定义监听事件
        adapter.setOnRollingPlanMenuLinister(this);

      }

    //设置GroupItem展开和伸缩代理回调方法
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,long id) {
       // Returning true marks the group click as handled, so ExpandableListView does not expand or
       // collapse the group on tap.
       return true;
    }

    //点击Group子Item代理回调方法
    @Override
    public void onRollingPlanMenuClick(int position) {
       // position indexes the adapter's menu list. The title at that index selects a type code
       // from 1 to 4, passed as a string, and a title matching none of the four opens nothing.
       ArrayList<MenuModel> menuModel = adapter.getMenuListInfo();
       // The task number comes from the same row map shown on this screen, so the shipping screen
       // queries the same task order.
       String taskId = getDataMapValue.get("任务单编号").toString();

       if(menuModel.get(position).getTitleName().equals("退回已签")) {
         startActivity("退回已签",taskId,String.valueOf(1));
       } else if(menuModel.get(position).getTitleName().equals("退回未签")) {
         startActivity("退回未签",taskId,String.valueOf(2));
       } else if(menuModel.get(position).getTitleName().equals("本日发货单")) {
         startActivity("本日发货单",taskId,String.valueOf(3));
       } else if(menuModel.get(position).getTitleName().equals("所有发货单")) {
         startActivity("所有发货单",taskId,String.valueOf(4));
       }
    }

     private void setListOneItemValue(ArrayList<ListCombinationModel> list,String title,String content,String unit,String defaul) {
       ListCombinationModel model = new ListCombinationModel();
       model.itemTitle =title;
       // Null or empty content shows the default. Otherwise a non-null unit is appended: "35" with
       // "方" gives "35方", and "" gives 未知.
       model.itemContent = (content == null)? defaul:((content.equals("")? defaul: (unit != null? content+unit:content)));
       list.add(model);
    }

    public void startActivity(String title,String taskNumber,String type) {
      // The keys 标题, 任务单编号 and 类型 are the ones PMShippingInforActivity.onCreate reads back, so
      // both sides must use the same keys.
      HashMap<String,Object> mapParameter = new HashMap<String,Object>();
      mapParameter.put("标题", title);
      mapParameter.put("任务单编号", taskNumber);
      mapParameter.put("类型",type);

      Intent intent = new Intent();
      intent.setClass(this, PMShippingInforActivity.class);
      setToTransmitData(mapParameter);
      startActivity(intent);
    }

}
