/*
 * Displays the real-time raw-material stock report sent by the menu screen as an expandable list,
 * with a segmented control that switches between two views of it. The transmitted result list goes
 * to the adapter, and indexSegmentedGroup records the checked segment. Every refresh passes that
 * index to the adapter.
 */
package com.garrivan.erp.app.original_material;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;

import com.gartatia.libraries.utilities.HashMapCustom;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.ERPAbstractNavigationActivity;
import com.garrivan.erp.app.original_material.adapter.OMWarehouseReportAdapter;
import com.garrivan.erp.widget.SegmentedGroup;

import java.util.ArrayList;

public class OMWarehouseReportActivity extends ERPAbstractNavigationActivity implements ExpandableListView.OnGroupClickListener, RadioGroup.OnCheckedChangeListener {

    private ArrayList<HashMapCustom<String, Object>> valueList;   // 列表值

    private OMWarehouseReportAdapter adapter;   // 列表适配器
    private ExpandableListView listView;   // 设置List控件
    private SegmentedGroup mSegmentedGroup;   // 分割控制
    /**
     * Starts at 0, so the first refresh in setAdapter shows the first segment.
     */
    private int indexSegmentedGroup = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_omwarehouse_report);

        mSegmentedGroup = (SegmentedGroup) findViewById(R.id.activity_om_warehousereport_tab_contract_segmented);
        mSegmentedGroup.setOnCheckedChangeListener(this);

        setTitle("原材实时库存报表");

        listView = (ExpandableListView) findViewById(R.id.activity_omwarehouse_report_detil_list);
        listView.setOnGroupClickListener(this);

        // 获取传送过来的结果列表
        ArrayList<Object> code = (ArrayList<Object>) getToTransmitData();
        setAdapter(code);
    }

    private void setAdapter(ArrayList<Object> mapValue) {
        // A new adapter is created on each call, and the current segment index is reapplied right
        // after.
        adapter = new OMWarehouseReportAdapter(this, mapValue);
        listView.setAdapter(adapter);

        // 更新并刷新
        adapter.notifyDataSetChanged(listView, indexSegmentedGroup);
    }


    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

        // Consumes group clicks, so group headers do not expand or collapse when tapped.
        return true;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // radio0 selects segment 0 and radio1 selects segment 1; any other checked id leaves the
        // index and the list unchanged.
        if (checkedId == R.id.adapter_om_warehousereport_item_layout_radio0) {
            indexSegmentedGroup = 0;

            adapter.notifyDataSetChanged(listView, indexSegmentedGroup);
            // After the refresh, the list moves back to the first group so the new segment is
            // shown from its top.
            listView.setSelectedGroup(0);
        } else if (checkedId == R.id.adapter_om_warehousereport_item_layout_radio1) {
            indexSegmentedGroup = 1;

            adapter.notifyDataSetChanged(listView, indexSegmentedGroup);
            listView.setSelectedGroup(0);
        }
    }
}
