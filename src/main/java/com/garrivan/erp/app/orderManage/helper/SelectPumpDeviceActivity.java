/*
 * Shows pump devices built from rows handed in before the screen is created and returns the tapped
 * one. onActivityReceive stores the rows in receiveList, onCreate turns them into
 * SelectPumpDeviceModel entries for the adapter, and onItemClick passes the chosen model to
 * setBackTransmitData and closes the screen.
 */
package com.garrivan.erp.app.orderManage.helper;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gartatia.libraries.weight.PromptListViewLayout;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.ERPAbstractNavigationActivity;
import com.garrivan.erp.app.orderManage.adapter.SelectPumpDeviceAdaper;
import com.garrivan.erp.app.orderManage.model.SelectPumpDeviceModel;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectPumpDeviceActivity extends ERPAbstractNavigationActivity
		implements AdapterView.OnItemClickListener {
	private ListView listView;
	private SelectPumpDeviceAdaper adapter;
	private PromptListViewLayout promtLayout;
	/**
	 * Set only by onActivityReceive and read once in onCreate, so rows must arrive before onCreate
	 * to appear.
	 */
	private ArrayList<HashMap<String, Object>> receiveList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_pump_device);
		this.setTitle("请选择泵送设备");
		listView = (ListView) this
				.findViewById(R.id.select_pump_device_listview);
		listView.setOnItemClickListener(this);
		promtLayout = (PromptListViewLayout) this
				.findViewById(R.id.select_pump_device_promt);

		ArrayList<SelectPumpDeviceModel> listModel = new ArrayList<SelectPumpDeviceModel>();
		adapter = new SelectPumpDeviceAdaper(this, listModel);
		listView.setAdapter(adapter);
		// A null or empty receiveList leaves the adapter empty and shows the no-device prompt
		// instead.
		initListViewData(receiveList);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityReceive(Object object) {
		// The object is cast unchecked to a list of row maps; a list stored after onCreate is kept
		// but never displayed.
		ArrayList<HashMap<String, Object>> mapList = (ArrayList<HashMap<String, Object>>) object;
		receiveList = mapList;
	}

	/**
	 * 初始化ListView显示内容
	 */
	private void initListViewData(ArrayList<HashMap<String, Object>> mapList) {
		if (mapList != null && mapList.size() > 0) {
			ArrayList<SelectPumpDeviceModel> BSSBList = new ArrayList<SelectPumpDeviceModel>();
			for (HashMap<String, Object> map : mapList) {
				SelectPumpDeviceModel model = new SelectPumpDeviceModel();
				model.setModelToHashMap(map);
				BSSBList.add(model);
			}
			adapter.setListInfo(BSSBList);
		} else {
			promtLayout.showPrimptView("没有找到泵送设备", false);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onClickBackButton(View v) {
		this.finish();
		this.overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ArrayList<SelectPumpDeviceModel> modelArray = adapter.getListValue();
		// The model at the tapped position in the adapter's list is returned whole.
		setBackTransmitData(modelArray.get(position));
		this.finish();
		this.overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
	}
}
