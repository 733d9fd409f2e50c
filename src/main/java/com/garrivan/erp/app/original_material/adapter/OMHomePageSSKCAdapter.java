/*
 * Feeds a paged pager with one percentage bar chart per page from the list fetched for the
 * real-time stock section. Element 0 of that list holds title rows and each later element holds
 * the item rows of one page. Page p takes its title from row p of element 0 and its chart from
 * element p + 1. Each bar shows an item's remaining quantity as a percentage of its maximum on an
 * axis capped at 100.
 */
package com.garrivan.erp.app.original_material.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.LargeValueFormatter;
import com.gartatia.libraries.utilities.HashMapCustom;
import com.garrivan.erp.R;
import com.garrivan.erp.utilities.ColorChartUtile;
import com.garrivan.erp.widget.viewflowdown.TitleProvider;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OMHomePageSSKCAdapter extends BaseAdapter implements TitleProvider {

    private Context mContext;
    private ArrayList<Object> arrayList;

    public OMHomePageSSKCAdapter(Context context,ArrayList<Object> arrayList){
        mContext = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getCount() {
        // Element 0 holds titles, not a page, so a list of 4 elements gives 3 pages.
        return arrayList.size()-1;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Shifts past the title element. The recycled convertView is ignored, so a new chart is
        // inflated on every call.
        return drawBackgroundBarChart(position+1);
    }

    /**
     * provides the title for a view at a position.
     * @param position the position in the adapter for which to provide a title
     * @return the title for the view at position.
     */
    @Override
    public String getTitle(int position) {
        ArrayList<HashMapCustom<String, Object>> result = (ArrayList<HashMapCustom<String, Object>>) arrayList.get(0);
        // Titles come from element 0, indexed by the unshifted page position.
        return result.get(position).getString("生产线");
    }

    private View drawBackgroundBarChart(int position) {
        // Already offset by one in getView, so this is the item list for one page.
        ArrayList<HashMapCustom<String, Object>> result = (ArrayList<HashMapCustom<String, Object>>) arrayList.get(position);
        final View convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_om_ycl_ycsskc_item_item, null);
        BarChart mChart = (BarChart) convertView.findViewById(R.id.adapter_om_ycl_ycsskc_item_chart);

        mChart.setTouchEnabled(false);
        mChart.setEnabled(false);
        mChart.setDrawValueAboveBar(true);

        mChart.setDescription("");
        mChart.setPinchZoom(false);
        mChart.setDrawGridBackground(false);
        mChart.setDrawBarShadow(true);
        mChart.setIsDrawXAxisTop(true);

        // The top-axis labels are each item's maximum quantity, in the same index order as the
        // bottom-axis names built in setData.
        List<String> stringList = new ArrayList<String>();
        for (int i = 0; i < result.size(); i++) {
            float value = result.get(i).getFloat("最大数量");
            DecimalFormat decimalFormat = new DecimalFormat("");
            String fomatValue = decimalFormat.format(value);
            stringList.add(fomatValue);
        }

        XAxis xAxisTop = mChart.getXAxisTop();
        xAxisTop.setValues(stringList);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setSpaceBetweenLabels(2);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setLabelCount(8);
        leftAxis.setDrawGridLines(false);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f);
        // Values are percentages, so the axis stops at 100 and its labels carry a "%" suffix.
        leftAxis.setAxisMaxValue(100f);
        leftAxis.setValueFormatter(new LargeValueFormatter("%"));

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setDrawGridLines(true);
        rightAxis.setLabelCount(8);
        rightAxis.setSpaceTop(15f);
        rightAxis.setAxisMaxValue(100f);
        // Configured like the left axis, but hidden, so only the left scale is shown.
        rightAxis.setEnabled(false);
        mChart.getLegend().setEnabled(false);

        setData(mChart, result);

        return convertView;
    }

    private void setData(BarChart mChart,ArrayList<HashMapCustom<String, Object>> result) {
        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < result.size(); i++) {
            // Items without a "品名" entry are labelled "未知".
            String value = result.get(i).getString("品名","未知");
            xVals.add(value);
        }
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        for (int i = 0; i < result.size(); i++) {
            HashMapCustom<String, Object> hashMapCustom =  result.get(i);
            float MaxStereValue = hashMapCustom.getFloat("最大数量");
            float Stere = hashMapCustom.getFloat("剩余数量");
            // Fill level as a percentage of capacity. Remaining 50 of maximum 200 gives 25.
            // Results at or below zero, or not finite, are drawn as 0. Results above 100 are not clipped.
            float floatValue = (Stere/MaxStereValue)*100;
            if(floatValue <= 0.0 || Float.isNaN(floatValue) || Float.isInfinite(floatValue)){
                floatValue = 0.0f;
            }
            yVals1.add(new BarEntry(floatValue,i));
        }
        BarDataSet set1 = new BarDataSet(yVals1,"");
        set1.setBarSpacePercent(35f);
        // With bar shadows turned on, this grey fills each full column behind the green level bar.
        set1.setBarShadowColor(Color.rgb(220, 220, 220));
        set1.setColor(ColorChartUtile.GREEN);
        set1.setValueTextColor(ColorChartUtile.GREEN);

        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        dataSets.add(set1);

        BarData data = new BarData(xVals, dataSets);
        data.setValueTextSize(10f);

        // The value labels above the bars use the same "%" suffix as the left axis.
        data.setValueFormatter(new LargeValueFormatter("%"));
        mChart.setData(data);
    }
}
