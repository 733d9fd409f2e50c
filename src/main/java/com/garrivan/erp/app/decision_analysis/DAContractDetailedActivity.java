/*
 * Shows one contract's details in an expandable list and links onward to its deliveries and task
 * orders. The contract map passed in by the previous screen fills a single "合同明细" group of
 * label/value rows. Two asynchronous web service calls, keyed by the contract number, fetch
 * delivery statistics and the first task orders and hand them to the adapter. Both delegates
 * dereference adapter, which only updateData assigns, so they rely on results arriving after
 * onCreate returns. The adapter calls back into the two click handlers, which pick the tapped row
 * from the adapter's lists and forward it to the next screen.
 */
package com.garrivan.erp.app.decision_analysis;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.gartatia.libraries.http.webservice.AsyncWebService;
import com.gartatia.libraries.utilities.HashMapCustom;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.ERPAbstractNavigationActivity;
import com.garrivan.erp.app.decision_analysis.adapter.DAContractDetailedAdapter;
import com.garrivan.erp.app.model.ListCombinationModel;
import com.garrivan.erp.http.AsyncCommonWebService;
import com.garrivan.erp.http.OperationInfoHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 描述：决策分析-->任务单合同分析
 */
public class DAContractDetailedActivity
		extends ERPAbstractNavigationActivity
		implements ExpandableListView.OnGroupClickListener ,
		DAContractDetailedAdapter.OnContractMoreInfoLinister{

	private ExpandableListView listView;
	private DAContractDetailedAdapter adapter;
	private HashMapCustom<String, Object> getMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_da_contract_detailed);
        setTitle("合同详情");
		
		listView = (ExpandableListView) findViewById(R.id.activity_da_contract_detailed_detil_list);
		// This activity handles group clicks itself, and onGroupClick returns true, so a tap on a
		// group header never collapses or expands it.
		listView.setOnGroupClickListener(this);
		
		// Adds a blank 15sp footer row below the last list item.
		TextView mFooterView = new TextView(this);
		mFooterView.setText(" ");
		mFooterView.setTextSize(15);
		listView.addFooterView(mFooterView);
		
		// The cast assumes the previous screen passed a HashMapCustom through setToTransmitData;
		// its "合同编号" entry keys both queries below.
		getMap = (HashMapCustom<String, Object>) getToTransmitData();
		String clientNumber = getMap.getString("合同编号");
		
		// Both requests are only started here; their results are applied later through the
		// delegates.
		ContractDeliveryPublic(clientNumber); //获取合同发货信息
		ContractTaskListPublic(clientNumber);  //获取任务单信息
		
		updateData();
	}
	
	/** 初始化合同明细数据 */
	private void updateData(){
		// Only one group, "合同明细", is built here; the delivery and task order lists reach the
		// adapter separately through its setters.
		HashMap<String, ArrayList<ListCombinationModel>> taskListInfoMap = new HashMap<String, ArrayList<ListCombinationModel>>();
		ArrayList<ListCombinationModel> list = new ArrayList<ListCombinationModel>();
		// Missing or empty fields show "未知"; only the volume rows (方) and the progress row (%) get
		// a unit suffix.
		setListOneItemValue(list, "客户名称：", getMap.getString("客户名称"), null, "未知");
		setListOneItemValue(list, "合同编号：", getMap.getString("合同编号"), null, "未知");
		// The "合同名称" row reads the "工程名称" key, not a key named after the label.
		setListOneItemValue(list, "合同名称：", getMap.getString("工程名称"), null, "未知");
		setListOneItemValue(list, "合同性质：", getMap.getString("合同性质"), null, "未知");
		
		setListOneItemValue(list, "施工单位：", getMap.getString("施工单位"), null, "未知");
		setListOneItemValue(list, "签订方量：", getMap.getString("签订方量"),"方", "未知");
		setListOneItemValue(list, "追加方量：", getMap.getString("追加方量"),"方", "未知");
		
		setListOneItemValue(list, "已计划量：", getMap.getString("已计划方量(正供、待供)"),"方", "未知");
		setListOneItemValue(list, "已签收量：", getMap.getString("已签收方量(供毕)"),"方", "未知");
		setListOneItemValue(list, "剩余方量：", getMap.getString("剩余方量"),"方", "未知");
		setListOneItemValue(list, "签订日期：", getMap.getString("签订日期"), null, "未知");
		setListOneItemValue(list, "合同状态：", getMap.getString("合同状态"), null, "未知");
		
		setListOneItemValue(list, "合同进度：", getMap.getString("进度"), "%", "未知");
		taskListInfoMap.put("合同明细", list);
		
		adapter = new DAContractDetailedAdapter(this, taskListInfoMap);
		listView.setAdapter(adapter);
	    adapter.notifyDataSetChanged(listView);
	    
	    // Registers this activity for onDeliverySituationClick and onDeliveryTaskListClick from
	    // the adapter.
	    adapter.setOnContractMoreInfoLinister(this);
	}

	/** 合同发货信息 */
	public void ContractDeliveryPublic(String clientNumber) {
		AsyncCommonWebService mAsyncService = new AsyncCommonWebService(this);
		mAsyncService.setDelegate(new AsyncWebService.AsyncWebServiceDelegate() {
			@SuppressWarnings({ "unchecked", "rawtypes" })
			@Override
			public void onResultComplete(int tag, Object object, Object result) {
				// The service returns a list whose first element is the row list; a null or empty
				// result leaves the adapter unchanged, and failures are ignored.
				ArrayList<Object> resultList = (ArrayList<Object>) result;
				if (resultList != null && resultList.size() > 0) {
					ArrayList<HashMapCustom<String, Object>> deliveryList = (ArrayList<HashMapCustom<String, Object>>) resultList.get(0);
					adapter.setDeliveryList(deliveryList);
				}
			}

			@Override
			public void onFailureComplete(int tag, Object object, Exception error) {
			}
		});
		OperationInfoHelper operationInfo = new OperationInfoHelper(this);
		operationInfo.setInterfaceType(0);
		// Function code SJFX_HTGYFX_HTFHTJ selects the contract delivery statistics query,
		// filtered only by contract number.
		operationInfo.setFunctionType("SJFX_HTGYFX_HTFHTJ");
		operationInfo.setOrderType(0);
		operationInfo.setParameter("合同编号", clientNumber);
		mAsyncService.startConnect(operationInfo);
	}
	
	/** 获取该合同下所有任务单*/
    public void ContractTaskListPublic(String clientNumber) {
    	AsyncCommonWebService mAsyncService = new AsyncCommonWebService(this);
        mAsyncService.setDelegate(new AsyncWebService.AsyncWebServiceDelegate() {
        	@SuppressWarnings({"unchecked", "rawtypes"})
            @Override
            public void onResultComplete(int tag, Object object, Object result) {
                ArrayList<Object> resultList = (ArrayList<Object>) result;
                if (resultList != null && resultList.size() > 0) {
                	ArrayList<HashMapCustom<String, Object>> contractTaskList = (ArrayList<HashMapCustom<String, Object>>) resultList.get(0);
                	adapter.setContractTaskList(contractTaskList);
                }
            }

            @Override
            public void onFailureComplete(int tag, Object object, Exception error) {
            }
        });
        OperationInfoHelper operationInfo = new OperationInfoHelper(this);
        operationInfo.setInterfaceType(0);
        operationInfo.setFunctionType("SJFX_HTGYFX_RWD_LIST");
        operationInfo.setOrderType(0);
        operationInfo.setParameter("合同编号", clientNumber);
        // Asks for rows 0 to 5 only, with an empty strength filter and task order status "全部".
        operationInfo.setParameter("起始条数", 0);
        operationInfo.setParameter("结束条数", 5);
        operationInfo.setParameter("砼强度", "");
        operationInfo.setParameter("任务单状态","全部");
        mAsyncService.startConnect(operationInfo);
    }

	/** 对listView里面的item赋值 */
	private void setListOneItemValue(ArrayList<ListCombinationModel> list, String title, String content, String unit, String defaul){
		ListCombinationModel model = new ListCombinationModel();
		model.itemTitle = title;
		// Worked example: content "120" with unit "方" gives "120方"; content "" or null gives the
		// default "未知"; a null unit leaves the content unchanged.
		model.itemContent = content == null ? defaul : content.equals("") ? defaul : unit == null ? content : content + unit;
		list.add(model);
	}
	
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		return true; // 点击事件不执行
	}

	@Override
	public void onDeliverySituationClick(int position) {
		ArrayList<HashMapCustom<String, Object>> menuList = adapter.getDeliveryList();
		// position indexes the adapter's delivery list; the contract number is put into that row
		// map so the task list screen receives it along with the row's own fields.
		HashMapCustom<String, Object> map = menuList.get(position);
		map.put("合同编号", getMap.getString("合同编号"));
        Intent intent = new Intent(this, DAContractTaskListActivity.class);
		setToTransmitData(map);
        startActivity(intent);
	}

	@Override
	public void onDeliveryTaskListClick(int position) {
		ArrayList<HashMapCustom<String, Object>> contractTaskList = adapter.getContractTaskList();
		// The task order row is passed to the detail screen as it is, without adding the contract
		// number.
		HashMapCustom<String, Object> map = contractTaskList.get(position);
        Intent intent = new Intent(this, DAContractTaskListDetailedActicity.class);
		setToTransmitData(map);
        startActivity(intent);
	}

}
