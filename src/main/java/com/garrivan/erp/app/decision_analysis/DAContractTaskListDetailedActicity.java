/*
 * Shows one task sheet, handed over as a row map, as a read-only expandable list. The list has a
 * task information group, a status group and a delivery summary line. updateData turns fields of
 * that map into titled rows, fills blanks with a default, and builds the adapter from them once in
 * onCreate. Group taps are swallowed, and the adapter's invoice callback forwards the same map to
 * the invoice detail screen.
 */
package com.garrivan.erp.app.decision_analysis;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.gartatia.libraries.utilities.HashMapCustom;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.OAAbstractNavigationActivity;
import com.garrivan.erp.app.decision_analysis.adapter.DAContractDetaileTaskListdAdapter;
import com.garrivan.erp.app.model.ListCombinationModel;

import java.util.ArrayList;
import java.util.HashMap;

public class DAContractTaskListDetailedActicity extends OAAbstractNavigationActivity implements
		ExpandableListView.OnGroupClickListener, DAContractDetaileTaskListdAdapter.OnContractInvoiceLinister {

	private ExpandableListView listView;
	private DAContractDetaileTaskListdAdapter adapter;
	private HashMapCustom<String, Object> getDataMapValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_da_contracttasklist_detailed);
		setTitle("任务单详情");
		listView = (ExpandableListView) findViewById(R.id.activity_da_contracttasklist_detailed_detil_list);
		listView.setOnGroupClickListener(this);
		// A blank text footer leaves empty space below the last row.
		TextView mFooterView = new TextView(this);
		mFooterView.setText(" ");
		mFooterView.setTextSize(15);
		listView.addFooterView(mFooterView);

		// The task sheet map must be set before updateData runs, because updateData reads every
		// field from it.
		getDataMapValue = (HashMapCustom<String, Object>) getToTransmitData();
		updateData();

	}

	private void updateData() {
		// 任务单信息
		HashMap<String, ArrayList<ListCombinationModel>> taskListInfoMap = new HashMap<String, ArrayList<ListCombinationModel>>();
		ArrayList<ListCombinationModel> taskListInfo = new ArrayList<ListCombinationModel>();
		setListOneItemValue(taskListInfo, "任务单编号：", getDataMapValue.getString("任务单编号"), null, "未知");
		setListOneItemValue(taskListInfo, "工程名称：", getDataMapValue.getString("工程名称"), null, "未知");
		setListOneItemValue(taskListInfo, "施工单位：", getDataMapValue.getString("施工单位"), null, "未知");
		setListOneItemValue(taskListInfo, "合同性质：", getDataMapValue.getString("合同性质"), null, "未知");
		setListOneItemValue(taskListInfo, "施工单位：", getDataMapValue.getString("施工单位"), null, "未知");
		setListOneItemValue(taskListInfo, "施工部位：", getDataMapValue.getString("施工部位"), null, "未知");
		setListOneItemValue(taskListInfo, "前场公长：", getDataMapValue.getString("前场工长"), null, "未知");
		taskListInfoMap.put("任务单信息", taskListInfo);

		// 发货单状态
		HashMap<String, ArrayList<ListCombinationModel>> taskListStateMap = new HashMap<String, ArrayList<ListCombinationModel>>();
		ArrayList<ListCombinationModel> taskListStateInfo = new ArrayList<ListCombinationModel>();
		setListOneItemValue(taskListStateInfo, "强度等级：", getDataMapValue.getString("砼强度"), null, "未知");
		setListOneItemValue(taskListStateInfo, "坍 落 度 ：", getDataMapValue.getString("坍落度"), "方", "未知");
		setListOneItemValue(taskListStateInfo, "浇筑方式：", getDataMapValue.getString("浇筑方式"), null, "未知");
		setListOneItemValue(taskListStateInfo, "计划方量：", getDataMapValue.getString("计划方量"), "方", "未知");
		setListOneItemValue(taskListStateInfo, "追加方量：", getDataMapValue.getString("追加方量"), "方", "未知");
		setListOneItemValue(taskListStateInfo, "任务单状态：", getDataMapValue.getString("状态"), null, "未知");
		setListOneItemValue(taskListStateInfo, "计划开盘时间：", getDataMapValue.getString("工地计划开盘时间"), null, "未知");
		setListOneItemValue(taskListStateInfo, "实际开盘时间：", getDataMapValue.getString("实际开盘时间"), null, "未知");
		taskListStateMap.put("发货单状态", taskListStateInfo);

		// Summary line: with 12 trips and a shipped volume of "300", it reads 已发出12车，累计发货300方.
		String detaile = "已发出" + getDataMapValue.getInt("发车次数") + "车，累计发货" + getDataMapValue.getString("发货方量")
				+ "方";

		adapter = new DAContractDetaileTaskListdAdapter(this, taskListInfoMap, taskListStateMap, detaile);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged(listView);
		// The listener is set once the adapter is attached; this activity then receives
		// onContractInvoiceClick.
		adapter.setOnContractInvoiceLinister(this);
	}

	/**
	 * 封装数据
	 * 
	 * @param list
	 *            组装数据的集合对象
	 * @param title
	 *            item项标题
	 * @param defaul
	 *            默认值
	 */
	private void setListOneItemValue(ArrayList<ListCombinationModel> list, String title, String content, String unit,
			String defaul) {
		ListCombinationModel model = new ListCombinationModel();
		model.itemTitle = title;
		// Null or empty content shows the default without a unit; otherwise the unit, if given, is
		// appended, so "120" with "方" gives "120方" and "" gives "未知".
		if (content == null) {
			model.itemContent = defaul;
		} else if (content.equals("")) {
			model.itemContent = defaul;
		} else if (unit != null) {
			content = content + unit;
			model.itemContent = content;
		} else {
			model.itemContent = content;
		}
		list.add(model);
	}

	/**
	 * 
	 * @param parent
	 *            列表的父级视图
	 * @param v
	 *            item项
	 * @param groupPosition
	 *            item项的位置
	 * @return false-有哪个子项系统自动显示；true-不显示子项；
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Always consumed, so tapping a group header never collapses or expands it.
		return true;
	};

	@Override
	public void onContractInvoiceClick(int position) {
		Intent intent = new Intent(DAContractTaskListDetailedActicity.this, DAContractInvoiceDetailedActivity.class);
		// The position is not used; the whole task sheet map is passed on to the invoice screen.
		setToTransmitData(getDataMapValue);
		startActivity(intent);
	}

}
