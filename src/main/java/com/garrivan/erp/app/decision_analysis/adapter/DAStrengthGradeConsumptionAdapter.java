/*
 * Shows one chart per strength-grade string, each in its own group with a single child, and
 * expands all groups after a refresh. Header and chart views are cached by string key in the base
 * class. A group's chart starts as a ListLoadingView that requests data with that group's string
 * as the 砼强度 parameter. When a later getChildView call finds the loader's networkObject filled, it
 * draws a combined chart of amount and usage per material and replaces the cached loader with it.
 */
package com.garrivan.erp.app.decision_analysis.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.gartatia.libraries.utilities.HashMapCustom;
import com.garrivan.erp.R;
import com.garrivan.erp.app.adapter.CustomExpandableListAdapter;
import com.garrivan.erp.helper.StationChangeSqliteHelper;
import com.garrivan.erp.utilities.ColorChartUtile;
import com.garrivan.erp.widget.CustomDataView;
import com.garrivan.erp.widget.ListLoadingView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 动态列表适配 - 混凝土强度等级原材消耗成本
 *
 */
public class DAStrengthGradeConsumptionAdapter extends CustomExpandableListAdapter {

    private Context mContext;
    /**
     * Strength-grade labels; each string is one group and is used both in the header title and as
     * the request parameter.
     */
    private ArrayList<String> arrayList;

    public DAStrengthGradeConsumptionAdapter(Context context, ArrayList<String> arrayList) {
        mContext = context;
        this.arrayList = arrayList;
    }

    /**
     * After the base refresh, every group is expanded, so each chart row is shown without the user
     * opening groups.
     */
    @Override
    public void notifyDataSetChanged(ExpandableListView expandableListView) {
        super.notifyDataSetChanged();
        int size = getGroupCount();
        for (int position = 0; position < size; position++) {
            expandableListView.expandGroup(position);
        }
    }

    @Override
    public int getGroupCount() {
        return arrayList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group has a single child, which is its chart.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The header key is the position plus "getGroupView", for example "2getGroupView",
        // distinct from the chart key "2".
        String key = groupPosition + "getGroupView";
        View saveView = getSaveView(key);
        if (saveView == null) {
            saveView = LayoutInflater.from(mContext).inflate(R.layout.adapter_listview_item_header, null);
            addSaveView(key, saveView);
        }


        TextView titleView = (TextView) saveView.findViewById(R.id.adapter_listview_item_header_title);
        TextView spliteView = (TextView) saveView.findViewById(R.id.adapter_listview_item_header_splite);
        if (groupPosition == 0) {
            spliteView.setVisibility(View.GONE);
        }

        // A position past the end of the list hides the title instead of indexing out of range.
        if (groupPosition >= arrayList.size()) {
            titleView.setVisibility(View.GONE);
        }else {
            // The title is the grade string followed by a fixed suffix, so a grade "C30" gives
            // "C30原材消耗统计".
            titleView.setText(arrayList.get(groupPosition)+"原材消耗统计");
        }


        return saveView;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return drawChartListItemView(groupPosition, childPosition, convertView);
    }

    private View drawChartListItemView(int groupPosition, int childPosition, View convertView) {
        // The chart cache key is the bare group number.
        String key = "" + groupPosition;
        View convertSaveView = getSaveView(key);
        if (convertSaveView == null) {
            ListLoadingView loadingView = new ListLoadingView(mContext);
            convertSaveView = loadingView;

            StationChangeSqliteHelper.getSelectStationID(mContext);
            // The request map carries only this group's grade under 砼强度.
            HashMap<String,Object> mapValue = new HashMapCustom<>();
            mapValue.put("砼强度", arrayList.get(groupPosition));
            loadingView.fromNetworkGetData(this, "SJFX_QDDJYCXHCB_DGQD", mapValue);
            addSaveView(key, convertSaveView);
        }else {
            if (convertSaveView instanceof ListLoadingView) {
                ListLoadingView loadingView = (ListLoadingView)convertSaveView;
                // The replacement happens once: after setSaveView the cached view is a
                // CustomDataView and this branch no longer runs.
                if (loadingView.networkObject != null) {
                    CustomDataView chartView = drawQDDJYCXHCBChartView(loadingView.networkObject);
                    chartView.objectsArray = loadingView.networkObject;
                    setSaveView(key, chartView);
                    convertSaveView = chartView;
                }
            }
        }
        return convertSaveView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**强度等级原材消耗成本明细**/
    private CustomDataView drawQDDJYCXHCBChartView(ArrayList<Object> arrayList) {
        // The first response element is the row list, and each row is one material on the x axis,
        // labelled by 材料名称规格.
        ArrayList<HashMapCustom<String, Object>> result = (ArrayList<HashMapCustom<String, Object>>) arrayList.get(0);

        final CustomDataView customDataView = new CustomDataView(mContext);
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_da_sjfx_qddjycxhcb_chart_detail_item, null);
        CombinedChart mChart = (CombinedChart) convertView.findViewById(R.id.adapter_da_sjfx_qddjycxhcb_chart_detail_item_chart);
        mChart.setDescription("");
        mChart.setBackgroundColor(Color.WHITE);
        mChart.setDrawGridBackground(false);
        mChart.setDrawBarShadow(false);
        mChart.setTouchEnabled(false);

        mChart.getAxisRight().setDrawGridLines(false);
        mChart.getAxisLeft().setDrawGridLines(true);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);
        xAxis.setDrawGridLines(false);

        String[]mMonths = new String[result.size()];
        for (int i = 0; i < result.size(); i++) {
            HashMapCustom<String, Object> hashMapCustom = result.get(i);
            mMonths[i] = hashMapCustom.getString("材料名称规格");
        }
        // Lines and bars share these labels; for example, four materials give four labels, four
        // line points and four bars.
        CombinedData data = new CombinedData(mMonths);
        data.setData(generateLineData(result));
        data.setData(generateBarData(result));
        mChart.setData(data);
        mChart.invalidate();

        customDataView.addView(convertView);

        return customDataView;
    }

    /**
     * Builds one green line on the right axis from each row's 金额.
     */
    private LineData generateLineData(ArrayList<HashMapCustom<String, Object>> result) {
        LineData data = new LineData();
        ArrayList<Entry> values = new ArrayList<>();
        for (int i = 0; i < result.size(); i++) {
            HashMapCustom<String, Object> hashMapCustom = result.get(i);
            float dataValue = hashMapCustom.getFloat("金额");
            values.add(new BarEntry(dataValue, i));
        }
        LineDataSet d = new LineDataSet(values, "累计金额（元）");
        d.setValueTextColor(ColorChartUtile.GREEN);
        d.setLineWidth(2.5f);
        d.setCircleSize(4f);
        d.setAxisDependency(YAxis.AxisDependency.RIGHT);
        int color = ColorChartUtile.GREEN;
        d.setColor(color);
        d.setCircleColor(color);
        data.addDataSet(d);
        return data;
    }

    /**
     * Builds one blue bar per row from 用量 on the left axis, keeping quantities and money on
     * separate scales.
     */
    private BarData generateBarData(ArrayList<HashMapCustom<String, Object>> result) {
        BarData d = new BarData();
        ArrayList<BarEntry> entries = new ArrayList<>();
        for (int index = 0; index < result.size(); index++) {
            HashMapCustom<String, Object> hashMapCustom = result.get(index);
            float value= hashMapCustom.getFloat("用量");
            entries.add(new BarEntry(value, index));
        }
        BarDataSet set = new BarDataSet(entries, "累计用量（公斤）");
        set.setColor(ColorChartUtile.BLUE);
        set.setValueTextColor(ColorChartUtile.BLUE);
        set.setValueTextSize(10f);
        d.addDataSet(set);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        return d;
    }
}
