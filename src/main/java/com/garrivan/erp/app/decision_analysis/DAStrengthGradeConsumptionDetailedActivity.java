/*
 * Lists strength grade consumption details for the strings handed over through getToTransmitData,
 * typically the strength values collected on the home page. The list gets a blank footer for
 * scroll room, and an adapter is attached only when an ArrayList was passed in.
 */
package com.garrivan.erp.app.decision_analysis;

import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.ERPAbstractNavigationActivity;
import com.garrivan.erp.app.decision_analysis.adapter.DAStrengthGradeConsumptionAdapter;

import java.util.ArrayList;

public class DAStrengthGradeConsumptionDetailedActivity extends ERPAbstractNavigationActivity {

	// 获取列表实例
	private ExpandableListView listView;
	private DAStrengthGradeConsumptionAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dastrength_grade_consumption);
		setTitle("强度等级原材消耗成本明细");

		listView = (ExpandableListView) findViewById(R.id.activity_dastrength_grade_consumption_list);

		// 设置尾部，显示超出屏幕一部分
		final TextView mFooterView = new TextView(this);
		mFooterView.setText(" ");
		mFooterView.setTextSize(15);
		listView.addFooterView(mFooterView);

		// 获取传递过来的参数
		Object object = getToTransmitData();
		// The instanceof test checks only the list type, so the element type is assumed to be
		// String; if nothing usable was passed, no adapter is set and only the footer shows.
		if (object != null && object instanceof ArrayList<?>) {

			ArrayList<String> arrayList = (ArrayList<String>) object;
			adapter = new DAStrengthGradeConsumptionAdapter(this, arrayList);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged(listView);
		}
	}

}
