/*
 * Builds the original-material home page as an expandable list with one section per permitted menu
 * entity, each holding a chart row and a selectable entry row. The busiSign of the entity at a
 * group position chooses the header title, the entry text, the network request tag and the chart
 * builder. Every row view is cached with getSaveView, addSaveView and setSaveView under keys built
 * from positions. The first request for a chart row caches a ListLoadingView that starts a network
 * fetch. Later requests turn the fetched networkObject into a CustomDataView: a ViewFlow pager, a
 * combined line-and-stacked-bar chart, or a horizontal bar chart.
 */
package com.garrivan.erp.app.original_material.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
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
import com.garrivan.erp.utilities.ColorChartUtile;
import com.garrivan.erp.widget.CustomDataView;
import com.garrivan.erp.widget.ListLoadingView;
import com.garrivan.erp.widget.viewflowdown.TitleFlowIndicator;
import com.garrivan.erp.widget.viewflowdown.ViewFlow;

import java.util.ArrayList;

/**
 * Takes its group count, titles and chart choice from the entity list, so the list order is the
 * on-screen section order.
 */
public class OMHomePageAdapter extends CustomExpandableListAdapter {

    private Context mContext;
    private ArrayList<JurisdictionEntity> arrayList;
    /**
     * The last data shown for the real-time stock group. It is assigned only in that group's
     * branch of drawChartListItemView and stays null until that data has arrived.
     */
    private ArrayList<Object> networkObject;

    public OMHomePageAdapter(Context mContext, ArrayList<JurisdictionEntity> arrayList) {
        this.mContext = mContext;
        this.arrayList = arrayList;
    }

    public ArrayList<Object> getNetworkObject() {
        return networkObject;
    }

    public ArrayList<JurisdictionEntity> getArrayList() {
        return arrayList;
    }

    @Override
    public int getGroupCount() {
        // One group per entity, so group positions index straight into arrayList.
        return arrayList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly two children: position 0 is the chart row and position 1 is the
        // text entry row.
        return 2;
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
        // The "getGroupView" suffix keeps header keys apart from child keys. For group 2 the
        // header key is "2getGroupView", the entry row key is "2-1" and the chart row key is "2".
        String key = groupPosition + "getGroupView";
        convertView = getSaveView(key);
        // Headers are inflated once per group, and later calls reuse the cached view, not the
        // recycled convertView.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_listview_item_header, null);
            addSaveView(key, convertView);
        }
        TextView titleView = (TextView) convertView.findViewById(R.id.adapter_listview_item_header_title);
        TextView spliteView = (TextView) convertView.findViewById(R.id.adapter_listview_item_header_splite);
        // Only the first section hides its splitter line, so no divider is drawn above the top
        // header.
        if (groupPosition == 0) {
            spliteView.setVisibility(View.GONE);
        }
        JurisdictionEntity model = arrayList.get(groupPosition);
        // A busiSign matching none of the three signs keeps the layout's default title text.
        if (MenuAuthoritySign.equals(model.getBusiSign(), "SJXMYYGL_YCGL_YCSSKC")) {
            titleView.setText("原材实时库存");
        } else if (MenuAuthoritySign.equals(model.getBusiSign(), "SJXMYYGL_YCGL_YCJLTJBB")) {
            titleView.setText("原材进料统计报表");
        } else if (MenuAuthoritySign.equals(model.getBusiSign(), "SJXMYYGL_YCGL_YCJXCTJBB")) {
            titleView.setText("原材进销存统计报表");
        }
        return convertView;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Child 0 gets the chart row and any later child gets the entry row. The incoming
        // convertView is passed on but not used.
        if (childPosition > 0) {
            return drawChartListSelectItemView(groupPosition, childPosition);
        }
        return drawChartListItemView(groupPosition, childPosition, convertView);
    }

    private View drawChartListSelectItemView(int groupPosition, int childPosition) {
        String key = groupPosition + "-" + childPosition;
        View convertView = getSaveView(key);
        if (convertView == null) {
            // Built only on the first request for its key, so the title and description are set
            // once and kept.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_chart_listview_item, null);
            TextView planTitle = (TextView) convertView.findViewById(R.id.adapter_chart_listview_item_titles);
            TextView planDesc = (TextView) convertView.findViewById(R.id.adapter_chart_listview_item_desc);
            JurisdictionEntity model = arrayList.get(groupPosition);
            if (MenuAuthoritySign.equals(model.getBusiSign(), "SJXMYYGL_YCGL_YCSSKC")) {
                planTitle.setText("原材实时库存明细");
                planDesc.setText("默认当前日期份数据");
            } else if (MenuAuthoritySign.equals(model.getBusiSign(), "SJXMYYGL_YCGL_YCJLTJBB")) {
                planTitle.setText("原材进料统计报表");
                planDesc.setText("默认当前月份数据");
            } else if (MenuAuthoritySign.equals(model.getBusiSign(), "SJXMYYGL_YCGL_YCJXCTJBB")) {
                planTitle.setText("原材进销存统计报表");
                planDesc.setText("默认当前月份数据");
            }
            addSaveView(key, convertView);
        }
        return convertView;
    }

    private View drawChartListItemView(int groupPosition, int childPosition, View convertView) {
        // Keyed by group position alone, because each group has a single chart row.
        String key = groupPosition + "";
        View convertSaveView = getSaveView(key);
        if (convertSaveView == null) {
            // First request: the placeholder starts a fetch with a tag chosen by busiSign and is
            // cached so later calls can tell loading from loaded.
            ListLoadingView loadingView = new ListLoadingView(mContext);
            JurisdictionEntity model = arrayList.get(groupPosition);
            if (MenuAuthoritySign.equals(model.getBusiSign(), "SJXMYYGL_YCGL_YCSSKC")) {
                loadingView.fromNetworkGetData(this, "YCL_SSKC_CHART", null);
            } else if (MenuAuthoritySign.equals(model.getBusiSign(), "SJXMYYGL_YCGL_YCJLTJBB")) {
                loadingView.fromNetworkGetData(this, "YCL_JLTJ_CHART", null);
            } else if (MenuAuthoritySign.equals(model.getBusiSign(), "SJXMYYGL_YCGL_YCJXCTJBB")) {
                loadingView.fromNetworkGetData(this, "YCL_JXCTJ_CHART", null);
            }
            addSaveView(key, loadingView);
            convertSaveView = loadingView;
        } else if (convertSaveView instanceof ListLoadingView) {
            ListLoadingView loadingView = (ListLoadingView) convertSaveView;
            // A null networkObject means the fetch has not finished, so the placeholder itself is
            // returned.
            if (loadingView.networkObject != null) {
                JurisdictionEntity model = arrayList.get(groupPosition);
                if (MenuAuthoritySign.equals(model.getBusiSign(), "SJXMYYGL_YCGL_YCSSKC")) {
                    // The chart is not written back to the cache here. The placeholder stays
                    // cached, so this pager view is rebuilt from the same data on every call.
                    CustomDataView view = drawYCSSKChartView(loadingView.networkObject);
                    convertSaveView = view;
                    view.objectsArray = loadingView.networkObject;
                    networkObject = loadingView.networkObject;
                } else if (MenuAuthoritySign.equals(model.getBusiSign(), "SJXMYYGL_YCGL_YCJLTJBB")) {
                    CustomDataView view = drawYCJLTJChartView(loadingView.networkObject);
                    convertSaveView = view;
                    view.objectsArray = loadingView.networkObject;
                    // Replacing the cached placeholder means later calls return this chart without
                    // redrawing it.
                    setSaveView(key, convertSaveView);
                } else if (MenuAuthoritySign.equals(model.getBusiSign(), "SJXMYYGL_YCGL_YCJXCTJBB")) {
                    CustomDataView view = drawYCJXCChartView(loadingView.networkObject);
                    convertSaveView = view;
                    view.objectsArray = loadingView.networkObject;
                    setSaveView(key, convertSaveView);
                }
            }
        }
        return convertSaveView;
    }

    private CustomDataView drawYCSSKChartView(ArrayList<Object> arrayList) {
        CustomDataView customDataView = new CustomDataView(mContext);
        // Element 0 must be the list of row maps, so an empty outer list throws
        // IndexOutOfBoundsException here.
        ArrayList<HashMapCustom<String, Object>> result = (ArrayList<HashMapCustom<String, Object>>) arrayList.get(0);
        final View convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_om_ycl_ycsskc_item, null);
        // With no rows, the inflated layout is still added, but its pager gets no adapter.
        if (result != null && result.size() > 0) {
            ViewFlow viewFlow = (ViewFlow) convertView.findViewById(R.id.viewflow);
            // The full outer list is handed over, because the pager adapter reads its page titles
            // from element 0 and its page data from the later elements.
            OMHomePageSSKCAdapter adapter = new OMHomePageSSKCAdapter(mContext, arrayList);
            viewFlow.setAdapter(adapter);
            TitleFlowIndicator indicator = (TitleFlowIndicator) convertView.findViewById(R.id.viewflowindic);
            indicator.setTitleProvider(adapter);
            viewFlow.setFlowIndicator(indicator);
        }
        customDataView.addView(convertView);
        return customDataView;
    }

    private CustomDataView drawYCJLTJChartView(ArrayList<Object> arrayList) {
        ArrayList<HashMapCustom<String, Object>> result = (ArrayList<HashMapCustom<String, Object>>) arrayList.get(0);
        CustomDataView customDataView = new CustomDataView(mContext);
        // With no rows, nothing is added and an empty CustomDataView is returned.
        if (result != null && result.size() > 0) {
            final View convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_om_ycl_ycjltj_item, null);
            CombinedChart mChart = (CombinedChart) convertView.findViewById(R.id.adapter_om_ycl_ycjltj_item_chart);
            mChart.setDescription("");
            mChart.setBackgroundColor(Color.WHITE);
            mChart.setDrawGridBackground(false);
            mChart.setDrawBarShadow(false);
            mChart.setTouchEnabled(false);

            YAxis rightAxis = mChart.getAxisRight();
            rightAxis.setDrawGridLines(false);

            YAxis leftAxis = mChart.getAxisLeft();
            leftAxis.setDrawGridLines(false);

            XAxis xAxis = mChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);
            xAxis.setDrawGridLines(false);

            // The label list from DateUtile supplies the x labels. Row i of the result is plotted
            // at x index i, so row order must follow label order.
            ArrayList<String> mMonths = DateUtile.getOneWeekArrayList("日");
            CombinedData data = new CombinedData(mMonths);
            // The line and bar data share the same x indices and are drawn together on one chart.
            data.setData(generateLineData(result));
            data.setData(generateBarData(result));
            mChart.setData(data);
            mChart.invalidate();
            customDataView.addView(convertView);
        }
        return customDataView;
    }

    /**
     * 折线统计图
     */
    private LineData generateLineData(ArrayList<HashMapCustom<String, Object>> result) {
        LineData d = new LineData();
        ArrayList<Entry> entries = new ArrayList<Entry>();
        for (int index = 0; index < result.size(); index++) {
            HashMapCustom<String, Object> hashMapCustom = result.get(index);
            // The x value is the row's position, and the y value is the row's "扣重" float.
            entries.add(new Entry(hashMapCustom.getFloat("扣重"), index));
        }
        LineDataSet set = new LineDataSet(entries, "扣重重量");
        set.setColor(ColorChartUtile.Twitter);
        set.setLineWidth(2.5f);
        set.setCircleColor(ColorChartUtile.Twitter);
        set.setCircleSize(5f);
        set.setFillColor(ColorChartUtile.Twitter);
        set.setDrawCubic(true);
        set.setDrawValues(true);
        set.setValueTextSize(10f);
        set.setValueTextColor(ColorChartUtile.Twitter);
        // Plotted against the right axis, so the line's scale is set apart from the left axis.
        set.setAxisDependency(YAxis.AxisDependency.RIGHT);
        d.addDataSet(set);
        return d;
    }

    /**
     * 柱状堆积图
     */
    private BarData generateBarData(ArrayList<HashMapCustom<String, Object>> result) {
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        for (int i = 0; i < result.size(); i++) {
            HashMapCustom<String, Object> hashMapCustom = result.get(i);
            float val1 = hashMapCustom.getFloat("打印毛重");
            float val2 = hashMapCustom.getFloat("打印净重");
            // Stacks are built as [gross − net, net], so the bar's total height equals the gross
            // value. For example, "打印毛重" 30 and "打印净重" 22 give segments 8 and 22 and a bar of
            // height 30.
            yVals1.add(new BarEntry(new float[]{val1 - val2, val2}, i));
        }
        int[] colors = new int[]{ColorChartUtile.BLUE, ColorChartUtile.GREEN};
        BarDataSet set1 = new BarDataSet(yVals1, "");
        set1.setColors(colors);
        // The label order matches the stack order: the first label names the difference segment
        // and the second the net segment.
        set1.setStackLabels(new String[]{"皮重重量", "净重重量"});
        set1.setValueTextSize(8f);
        BarData data = new BarData();
        data.addDataSet(set1);
        data.setGroupSpace(30f);
        return data;
    }

    /**
     * 进销存统计
     */
    private CustomDataView drawYCJXCChartView(ArrayList<Object> arrayList) {
        CustomDataView customDataView = new CustomDataView(mContext);
        // Needs a non-empty outer list. An empty or null element 0 yields an empty CustomDataView.
        ArrayList<HashMapCustom<String, Object>> result = (ArrayList<HashMapCustom<String, Object>>) arrayList.get(0);
        if (result != null && result.size() > 0) {
            final View convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_om_ycl_ycjxc_chart_item, null);
            HorizontalBarChart mChart = (HorizontalBarChart) convertView.findViewById(R.id.adapter_om_ycl_ycjxc_chart_item_chart);

            mChart.setDrawBarShadow(false);
            mChart.setDrawValueAboveBar(true);

            mChart.setDescription("");
            mChart.setPinchZoom(false);
            mChart.setTouchEnabled(false);
            mChart.setDoubleTapToZoomEnabled(false);

            mChart.setDrawGridBackground(false);

            XAxis xl = mChart.getXAxis();
            xl.setPosition(XAxis.XAxisPosition.BOTTOM);
            xl.setDrawAxisLine(false);
            xl.setDrawGridLines(false);
            xl.setGridLineWidth(0.3f);

            YAxis yl = mChart.getAxisLeft();
            yl.setDrawAxisLine(true);
            yl.setDrawGridLines(true);
            yl.setGridLineWidth(0.3f);

            YAxis yr = mChart.getAxisRight();
            yr.setDrawAxisLine(true);
            yr.setDrawGridLines(true);

            // The two arrays hold the same seven strings. titles supplies the bar labels, and
            // mMonths supplies the map keys, so a bar's label is the key its value came from.
            String[] titles = {"退货数量", "盈亏数量", "盘点数量", "期末数量", "出库数量", "入库数量", "期初数量"};
            String[] mMonths = {"退货数量", "盈亏数量", "盘点数量", "期末数量", "出库数量", "入库数量", "期初数量"};

            // Reads element 0 again through the outer list, not the result already extracted
            // above.
            setGeneralData(mChart, arrayList, titles, mMonths);

            // Bars grow along the value axis over 2500 ms each time this view is built.
            mChart.animateY(2500);
            mChart.getLegend().setEnabled(false);
            customDataView.addView(convertView);
        }
        return customDataView;
    }

    private void setGeneralData(HorizontalBarChart mChart, ArrayList<Object> arrayList, String[] titles, String[] mMonths) {
        ArrayList<HashMapCustom<String, Object>> result = (ArrayList<HashMapCustom<String, Object>>) arrayList.get(0);
        if (result != null && result.size() > 0) {
            // Only the first row is charted. Any further rows are ignored.
            HashMapCustom<String, Object> hashMapCustom = result.get(0);

            ArrayList<String> xVals = new ArrayList<String>();
            // Both loops run to mMonths.length, so titles must have at least that many entries.
            for (int i = 0; i < mMonths.length; i++) {
                xVals.add(titles[i]);
            }

            ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
            for (int i = 0; i < mMonths.length; i++) {
                // One bar per key, at the key's array index. For example, "期初数量" is read into x
                // index 6.
                float val = hashMapCustom.getFloat(mMonths[i]);
                yVals1.add(new BarEntry(val, i));
            }

            BarDataSet set1;

            set1 = new BarDataSet(yVals1, "DataSet");
            set1.setBarSpacePercent(25f);

            ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
            dataSets.add(set1);

            BarData data = new BarData(xVals, dataSets);
            data.setValueTextSize(10f);
            data.setValueTypeface(Typeface.DEFAULT);
            mChart.setData(data);

        }
    }

    /**
     * Both the chart row and the entry row report themselves as selectable.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
