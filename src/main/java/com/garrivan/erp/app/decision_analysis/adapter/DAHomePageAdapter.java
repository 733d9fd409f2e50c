/*
 * Builds the expandable decision-analysis home list with one group per JurisdictionEntity. Each
 * group has two children: a chart row and a detail row whose text depends on the entity's
 * busiSign. Views are cached in the base class by string key, so each is inflated once and reused
 * in place of convertView. The chart child starts as a ListLoadingView that requests data with a
 * code chosen by busiSign; once a later getChildView call finds its networkObject filled, the
 * chart is drawn, given the raw data and stored over the loader under the same key, where
 * getSelectItemValue reads it back.
 */
package com.garrivan.erp.app.decision_analysis.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.gartatia.libraries.utilities.DateUtile;
import com.gartatia.libraries.utilities.HashMapCustom;
import com.garrivan.erp.R;
import com.garrivan.erp.app.adapter.CustomExpandableListAdapter;
import com.garrivan.erp.db.greendao.JurisdictionEntity;
import com.garrivan.erp.helper.MenuAuthoritySign;
import com.garrivan.erp.helper.StationChangeSqliteHelper;
import com.garrivan.erp.utilities.ColorChartUtile;
import com.garrivan.erp.widget.CustomDataView;
import com.garrivan.erp.widget.ListLoadingView;

import java.util.ArrayList;

/**
 * 动态列表适配 - 决策分析首页图表
 *
 */
public class DAHomePageAdapter  extends CustomExpandableListAdapter {

    /**
     * Context used to inflate every cached view and to build the loader and chart containers.
     */
    private Context mContext;
    /**
     * Entities in display order; a group's position indexes this list, so its size is the group
     * count.
     */
    private ArrayList<JurisdictionEntity> arrayList;

    public DAHomePageAdapter(Context context, ArrayList<JurisdictionEntity> arrayList) {
        mContext = context;
        this.arrayList = arrayList;
    }

    public ArrayList<JurisdictionEntity> getArrayList() {
        return arrayList;
    }

    /**
     * Returns the data rows behind a group's chart, or null while the view cached under the bare
     * group number is absent or still a ListLoadingView. It shares that key with
     * drawChartListItemView, so changing either key breaks this lookup.
     */
    public ArrayList<Object> getSelectItemValue(int groupPosition) {
        String key = ""+groupPosition;
        View convertSaveView = getSaveView(key);
        ArrayList<Object> objectsArray = null;
        if (convertSaveView != null && convertSaveView instanceof CustomDataView) {
            CustomDataView loadingView = (CustomDataView)convertSaveView;
            objectsArray = loadingView.objectsArray;
        }
        return objectsArray;
    }

    @Override
    public int getGroupCount() {
        return arrayList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly two children: position 0 is the chart and position 1 is the
        // detail row, as routed in getChildView.
        return 2;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the whole entity list for every position rather than the single element at that
        // position.
        return this.arrayList;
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
        // Headers are cached under the position plus a suffix, for example group 1 gives
        // "1getGroupView", which keeps them apart from the chart key "1" and the detail key "1-1".
        String key = groupPosition+"getGroupView";
        View saveView = getSaveView(key);
        if (saveView == null) {
            saveView = LayoutInflater.from(mContext).inflate(R.layout.adapter_listview_item_header, null);
            addSaveView(key, saveView);
        }

        TextView titleView = (TextView)saveView.findViewById(R.id.adapter_listview_item_header_title);
        TextView spliteView = (TextView)saveView.findViewById(R.id.adapter_listview_item_header_splite);
        // The divider is hidden for the first group only; later groups leave its visibility as
        // inflated.
        if (groupPosition == 0) {
            spliteView.setVisibility(View.GONE);
        }

        JurisdictionEntity model = arrayList.get(groupPosition);
        // Title text comes from busiSign; an entity matching neither code keeps the layout's
        // default title.
        if (MenuAuthoritySign.equals(model.getBusiSign(), "SJXMYYGL_SJFX_HTGYFXB")) {
            titleView.setText("合同供应分析统计");
        }else  if (MenuAuthoritySign.equals(model.getBusiSign(), "SJXMYYGL_SJFX_QDDJYCLCBTJ")) {
            titleView.setText("强度等级原材消耗成本");
        }

        return saveView;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Position 0 goes to the chart loader and any higher position goes to the detail row; the
        // cached views are returned instead of reusing convertView.
        return childPosition > 0 ? drawChartListSelectItemView(groupPosition, childPosition) : drawChartListItemView(groupPosition, childPosition, convertView);
    }

    private View drawChartListItemView(int groupPosition, int childPosition, View convertView) {
        // The key is just the group number, the same key getSelectItemValue reads.
        String key = ""+groupPosition;
        View convertSaveView = getSaveView(key);
        // On the first request for this group, a loader is created and the request fired; the
        // chart itself is drawn on a later call once data is present.
        if (convertSaveView == null) {
            ListLoadingView loadingView = new ListLoadingView(mContext);

            StationChangeSqliteHelper.getSelectStationID(mContext);
            JurisdictionEntity model = arrayList.get(groupPosition);
            if (MenuAuthoritySign.equals(model.getBusiSign(), "SJXMYYGL_SJFX_HTGYFXB")) {
                // The loader receives this adapter and a request code chosen by busiSign, with no
                // extra parameters.
                loadingView.fromNetworkGetData(this, "SJFX_HTGYFX", null);
            } else if (MenuAuthoritySign.equals(model.getBusiSign(), "SJXMYYGL_SJFX_QDDJYCLCBTJ")) {
                loadingView.fromNetworkGetData(this, "SJFX_QDDJYCXHCB_CHART", null);
            }

            convertSaveView = loadingView;
            addSaveView(key, loadingView);
        }else {
            // Once the cached view has become a CustomDataView this branch is skipped and the
            // drawn chart is returned as is.
            if (convertSaveView instanceof ListLoadingView) {
                ListLoadingView loadingView = (ListLoadingView)convertSaveView;
                // Data has arrived, so the chart matching busiSign is built, the raw result is
                // attached to it and the cached loader is overwritten, which happens only once per
                // group.
                if (loadingView.networkObject != null) {

                    CustomDataView view = null;
                    JurisdictionEntity model = arrayList.get(groupPosition);
                    if (MenuAuthoritySign.equals(model.getBusiSign(), "SJXMYYGL_SJFX_HTGYFXB")) {
                        view = drawHTGYFXChartView(loadingView.networkObject);
                        convertSaveView = view;
                        view.objectsArray = loadingView.networkObject;
                        setSaveView(key, convertSaveView);
                    }else if (MenuAuthoritySign.equals(model.getBusiSign(), "SJXMYYGL_SJFX_QDDJYCLCBTJ")){
                        view = drawQDDJYCXHCBChartView(loadingView.networkObject);
                        convertSaveView = view;
                        view.objectsArray = loadingView.networkObject;
                        setSaveView(key, convertSaveView);
                    }

                }
            }
        }
        return convertSaveView;
    }

    private View drawChartListSelectItemView(int groupPosition, int childPosition) {
        // Detail rows are keyed as "group-child", for example "0-1", and inflated only once.
        String key = groupPosition+"-"+childPosition;
        View convertView = getSaveView(key);
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_chart_listview_item, null);
            TextView planTitle = (TextView)convertView.findViewById(R.id.adapter_chart_listview_item_titles);
            TextView planDesc = (TextView)convertView.findViewById(R.id.adapter_chart_listview_item_desc);

            JurisdictionEntity model = arrayList.get(groupPosition);
            // Title and subtitle are set by busiSign at inflation time only, because the view is
            // cached afterwards.
            if (MenuAuthoritySign.equals(model.getBusiSign(), "SJXMYYGL_SJFX_HTGYFXB")) {
                planTitle.setText("合同供应分析明细");
                planDesc.setText("默认当月份数据");
            }else  if (MenuAuthoritySign.equals(model.getBusiSign(), "SJXMYYGL_SJFX_QDDJYCLCBTJ")) {
                planTitle.setText("强度等级原材消耗成本明细");
                planDesc.setText("默认当月份数据");
            }
            addSaveView(key, convertView);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    /**合同供应分析图表**/
    private CustomDataView drawHTGYFXChartView(ArrayList<Object> arrayList) {
        CustomDataView customDataView = new CustomDataView(mContext);
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_da_sjfx_htgyfx_chart_item, null);
        LineChart mChart = (LineChart)convertView.findViewById(R.id.adapter_da_sjfx_htgyfx_chart_item_chart);
        mChart.setDrawGridBackground(false);
        mChart.setTouchEnabled(false);
        mChart.setDoubleTapToZoomEnabled(false);
        mChart.setPinchZoom(false);
        mChart.setHighlightEnabled(true);
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);

        Legend l = mChart.getLegend();
        l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        l.setTextSize(12f);
        l.setXEntrySpace(10f);
        l.setYEntrySpace(5f);

        setHTGYFXChartData(mChart, arrayList);
        customDataView.addView(convertView);
        return customDataView;
    }

    private void setHTGYFXChartData(LineChart mChart, ArrayList<Object> arrayList) {
        // The first element of the response is taken as the list of row maps, and each row becomes
        // one x index.
        ArrayList<HashMapCustom<String, Object>> result = (ArrayList<HashMapCustom<String, Object>>)arrayList.get(0);
        // X labels come from the date utility with "月" as the suffix, independent of how many rows
        // arrived.
        ArrayList<String> xVals = DateUtile.getHalfYearMonthArrayList("月");
        int[] mColors = new int[] {
                ColorChartUtile.GREEN,
                ColorChartUtile.BLUE,
        };
        String[] valueMS = new String[] {"签订方量", "追加方量"};
        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        // Two series are built the same way: z 0 reads 签订方量 and is green, z 1 reads 追加方量 and is
        // blue; with two colours, z % 2 is z itself.
        for (int z = 0; z < 2; z++) {
            ArrayList<Entry> values = new ArrayList<Entry>();
            for (int i = 0; i < result.size(); i++) {
                HashMapCustom<String, Object> hashMapCustom = result.get(i);
                float dataValue = 0;
                if (z == 0) {
                    dataValue= hashMapCustom.getFloat("签订方量");
                }
                if (z == 1) {
                    dataValue= hashMapCustom.getFloat("追加方量");
                }
                // Row i is plotted at x index i, so the row order in the response sets the point
                // order.
                values.add(new Entry(dataValue, i));
            }
            LineDataSet d = new LineDataSet(values, valueMS[z]);
            d.setLineWidth(2.5f);
            d.setCircleSize(4f);

            int color = mColors[z % mColors.length];
            d.setColor(color);
            d.setCircleColor(color);

            dataSets.add(d);
        }
        LineData data = new LineData(xVals, dataSets);
        mChart.setData(data);
        // Forces a redraw after the data is replaced.
        mChart.invalidate();
    }
    /**强度等级原材消耗成本**/
    private CustomDataView drawQDDJYCXHCBChartView(ArrayList<Object> arrayList) {
        // A null or empty response yields an empty CustomDataView with no chart inside.
        if (arrayList != null && arrayList.size() > 0) {
            ArrayList<HashMapCustom<String, Object>> result = (ArrayList<HashMapCustom<String, Object>>)arrayList.get(0);

            final CustomDataView customDataView = new CustomDataView(mContext);
            View convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_da_sjfx_qddjycxhcb_chart_item, null);
            CombinedChart mChart = (CombinedChart)convertView.findViewById(R.id.adapter_da_sjfx_qddjycxhcb_chart_item_chart);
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

            // One x label per row comes from 砼強度; for example, three rows give three labels, three
            // points in each line and three bars.
            String[] mMonths = new String[result.size()];
            for (int i = 0; i < result.size(); i++) {
                HashMapCustom<String, Object> hashMapCustom = result.get(i);
                mMonths[i] = hashMapCustom.getString("砼强度");
            }
            CombinedData data = new CombinedData(mMonths);
            // Lines and bars share these labels, while the line data's own blank labels only match
            // the count.
            data.setData(generateLineData(result));
            data.setData(generateBarData(result));
            mChart.setData(data);
            mChart.invalidate();

            customDataView.addView(convertView);
            return customDataView;
        }else {
            final CustomDataView customDataView = new CustomDataView(mContext);
            return customDataView;
        }
    }

    /**
     * Builds two right-axis line series per row: z 0 reads 金额合计 in red and z 1 reads 平均成本 in blue.
     */
    private LineData generateLineData(ArrayList<HashMapCustom<String, Object>> result) {
        int[] mColors = new int[] {
                ColorChartUtile.RED,
                ColorChartUtile.BLUE,
        };

        String[] valueMS = new String[] {"累计金额", "平均成本"};
        ArrayList<LineDataSet> dataSets = new ArrayList<>();
        for (int z = 0; z < 2; z++) {
            ArrayList<Entry> values = new ArrayList<>();
            for (int i = 0; i < result.size(); i++) {
                HashMapCustom<String, Object> hashMapCustom = result.get(i);
                float dataValue = 0;
                if (z == 0) {
                    dataValue= hashMapCustom.getFloat("金额合计");
                }
                if (z == 1) {
                    dataValue= hashMapCustom.getFloat("平均成本");
                }
                values.add(new BarEntry(dataValue, i));
            }
            LineDataSet d = new LineDataSet(values, valueMS[z]);
            d.setLineWidth(2.5f);
            d.setCircleSize(4f);

            d.setAxisDependency(YAxis.AxisDependency.RIGHT);

            int color = mColors[z % mColors.length];
            d.setColor(color);
            d.setCircleColor(color);

            dataSets.add(d);
        }

        // Blank x values, one per row, give the line data as many labels as entries.
        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < result.size(); i++) {
            xVals.add("");
        }

        return new LineData(xVals, dataSets);
    }

    /**
     * Builds one green bar per row from 生产方量 on the left axis, so volume and the money lines get
     * separate scales.
     */
    private BarData generateBarData(ArrayList<HashMapCustom<String, Object>> result) {
        BarData d = new BarData();
        ArrayList<BarEntry> entries = new ArrayList<>();
        for (int index = 0; index < result.size(); index++) {
            HashMapCustom<String, Object> hashMapCustom = result.get(index);
            float value= hashMapCustom.getFloat("生产方量");
            entries.add(new BarEntry(value, index));
        }

        BarDataSet set = new BarDataSet(entries, "累计方量");
        set.setColor(ColorChartUtile.GREEN);
        set.setValueTextColor(ColorChartUtile.GREEN);
        set.setValueTextSize(10f);
        d.addDataSet(set);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        return d;
    }
}
