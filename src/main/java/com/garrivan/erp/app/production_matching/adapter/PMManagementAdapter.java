/*
 * Drives an expandable list with one group per permission entry in arrayList, and each group has
 * exactly two children: a chart and a detail-entry row. The entry's busi sign, compared through
 * MenuAuthoritySign.equals, picks the header title, the network request name, the chart type and
 * the detail text. All views are built once and kept in the inherited saved-view store under
 * string keys, and convertView is never used. The chart child is first a ListLoadingView that
 * starts a fetch. A later getChildView call, made after networkObject is filled, swaps it for a
 * drawn chart. The JRKB detail row reads its counts from that cached chart, so it shows them only
 * once the swap has happened.
 */
package com.garrivan.erp.app.production_matching.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.PercentFormatter;
import com.gartatia.libraries.utilities.DateUtile;
import com.gartatia.libraries.utilities.HashMapCustom;
import com.garrivan.erp.R;
import com.garrivan.erp.app.adapter.CustomExpandableListAdapter;
import com.garrivan.erp.db.greendao.JurisdictionEntity;
import com.garrivan.erp.helper.MenuAuthoritySign;
import com.garrivan.erp.utilities.ColorChartUtile;
import com.garrivan.erp.widget.CustomDataView;
import com.garrivan.erp.widget.ListLoadingView;

import java.util.ArrayList;

/**
 * 生产调度
 *
 */
public class PMManagementAdapter extends CustomExpandableListAdapter {

    /**
     * Used for every layout inflation, for new CustomDataView/ListLoadingView instances and for
     * resolving the chart center-text color.
     */
    private Context mContext;
    /**
     * One group per element, and each group position is used directly as an index into this list.
     */
    private ArrayList<JurisdictionEntity> arrayList;
    /**
     * Bound only to the two JRKB detail rows, and only at the moment that row is first inflated
     * and cached, so it must be set before that row is first drawn.
     */
    private View.OnClickListener listener;

    /**
     * Keeps the caller's list reference, so getGroupCount reflects later changes made to that same
     * list.
     */
    public PMManagementAdapter(Context mContext, ArrayList<JurisdictionEntity> arrayList) {
        this.mContext = mContext;
        this.arrayList = arrayList;
    }

    /**
     * Returns the adapter's own list rather than a copy, so edits through it change what the
     * adapter displays.
     */
    public ArrayList<JurisdictionEntity> getArrayList() {
        return arrayList;
    }

    @Override
    public int getGroupCount() {
        return this.arrayList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A fixed count of two children: child 0 is the chart and child 1 is the detail-entry row
        // (see getChildView).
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
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The key suffix keeps header keys apart from chart keys ("1") and detail keys ("1-1") in
        // the shared saved-view store; for group 1 the header key is "1getGroupView".
        String key = groupPosition + "getGroupView";
        View saveView = getSaveView(key);
        if (saveView == null) {
            // Inflated without a parent and cached, so later calls for this position reuse the
            // same view instead of convertView.
            saveView = LayoutInflater.from(mContext).inflate(R.layout.adapter_listview_item_header, null);
            addSaveView(key, saveView);
        }

        TextView titleView = (TextView) saveView.findViewById(R.id.adapter_listview_item_header_title);

        TextView spliteView = (TextView) saveView.findViewById(R.id.adapter_listview_item_header_splite);
        // Only the first header hides its divider; other positions keep the layout's default
        // visibility, and because views are cached per position, a hidden divider never reappears.
        if (groupPosition == 0) {
            spliteView.setVisibility(View.GONE);
        }
        JurisdictionEntity model = arrayList.get(groupPosition);
        // A busi sign that matches none of the four branches leaves the title at the layout's
        // default text.
        if (MenuAuthoritySign.equals(model.getBusiSign(), "SJXMYYGL_SCDD_JRKB")) {
            titleView.setText("今日看板");
        } else if (MenuAuthoritySign.equals(model.getBusiSign(), "SJXMYYGL_SCDD_SCGDJH")) {
            titleView.setText("生产滚动计划");
        } else if (MenuAuthoritySign.equals(model.getBusiSign(), "SJXMYYGL_SCDD_TFLTJCX")) {
            titleView.setText("砼方量统计");
        } else if (MenuAuthoritySign.equals(model.getBusiSign(), "SJXMYYGL_SCDD_TSTZ")) {
            titleView.setText("砼剩退转统计");
        }
        return saveView;
    }

    /**
     * Dispatches on child position only, and convertView is handed to the chart builder, which
     * ignores it in favour of its cache.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
//        第0个child显示图表，其余child显示明细入口
        return childPosition > 0 ?
                drawChartListSelectItemView(groupPosition, childPosition) :
                drawChartListItemView(groupPosition, childPosition, convertView);
    }

    /**
     * Works in two phases under the key groupPosition: the first call caches a ListLoadingView and
     * starts its fetch, and a later call replaces the cache with the finished chart once the
     * loading view holds data.
     */
    private View drawChartListItemView(int groupPosition, int childPosition, View convertView) {
        String key = "" + groupPosition;
        View convertSaveView = getSaveView(key);
        if (convertSaveView == null) {
            // The adapter itself is passed to the loading view together with a request name that
            // is picked from the busi sign.
            ListLoadingView loadingView = new ListLoadingView(mContext);
            JurisdictionEntity model = arrayList.get(groupPosition);
            if (MenuAuthoritySign.equals(model.getBusiSign(), "SJXMYYGL_SCDD_JRKB")) {
                loadingView.fromNetworkGetData(this, "SCDD_JRKB_CHART", null);
            } else if (MenuAuthoritySign.equals(model.getBusiSign(), "SJXMYYGL_SCDD_SCGDJH")) {
                loadingView.fromNetworkGetData(this, "SCDD_SCGDJH_CHART", null);
            } else if (MenuAuthoritySign.equals(model.getBusiSign(), "SJXMYYGL_SCDD_TFLTJCX")) {
                loadingView.fromNetworkGetData(this, "SCDD_TFLTJ_CHART", null);
            } else if (MenuAuthoritySign.equals(model.getBusiSign(), "SJXMYYGL_SCDD_TSTZ")) {
                loadingView.fromNetworkGetData(this, "SCDD_TSTZTJ_CHART", null);
            }
            // addSaveView stores the first view for this key; setSaveView below is used to replace
            // it.
            addSaveView(key, loadingView);
            convertSaveView = loadingView;
        } else {
            // Once the chart has replaced the loading view, this check fails, so the chart is
            // returned from the cache and never rebuilt.
            if (convertSaveView instanceof ListLoadingView) {
                ListLoadingView loadingView = (ListLoadingView) convertSaveView;
                // A null networkObject means the data has not arrived yet, and the loading view
                // itself is returned as the child.
                if (loadingView.networkObject != null) {
                    JurisdictionEntity model = arrayList.get(groupPosition);
                    CustomDataView view;
                    if (MenuAuthoritySign.equals(model.getBusiSign(), "SJXMYYGL_SCDD_JRKB")) {
                        // networkObject may be non-null but empty; drawJRKBChartView then returns
                        // an empty CustomDataView, which still replaces the loader, so no refetch
                        // happens.
                        view = drawJRKBChartView(loadingView.networkObject);
                        convertSaveView = view;
                        // Copying the data onto the chart view lets drawChartListSelectItemView
                        // read JRKB counts back from the key groupPosition.
                        view.objectsArray = loadingView.networkObject;
                        setSaveView(key, convertSaveView);
                    } else if (MenuAuthoritySign.equals(model.getBusiSign(), "SJXMYYGL_SCDD_SCGDJH")) {
                        view = drawSCGDJHChartView(loadingView.networkObject);
                        convertSaveView = view;
                        view.objectsArray = loadingView.networkObject;
                        setSaveView(key, convertSaveView);
                    } else if (MenuAuthoritySign.equals(model.getBusiSign(), "SJXMYYGL_SCDD_TFLTJCX")) {
                        view = drawTFLTJChartView(loadingView.networkObject);
                        convertSaveView = view;
                        view.objectsArray = loadingView.networkObject;
                        setSaveView(key, convertSaveView);
                    } else if (MenuAuthoritySign.equals(model.getBusiSign(), "SJXMYYGL_SCDD_TSTZ")) {
                        view = drawTSTZChartView(loadingView.networkObject);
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
        // Keyed as "group-child", for example "2-1", which is separate from the chart key "2".
        String key = groupPosition + "-" + childPosition;
        View convertView = getSaveView(key);
        JurisdictionEntity model = arrayList.get(groupPosition);

        if (convertView == null) {
            // JRKB gets its own layout with two clickable rows, and whichever listener is set at
            // this moment is the one that gets attached.
            if (MenuAuthoritySign.equals(model.getBusiSign(), "SJXMYYGL_SCDD_JRKB")) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_pm_scdd_jrkb_item, null);
                LinearLayout jrrwd = (LinearLayout) convertView.findViewById(R.id.adapter_pm_scdd_jrkb_item_vehicleQuery_jrrwd);
                LinearLayout clcx = (LinearLayout) convertView.findViewById(R.id.adapter_pm_scdd_jrkb_item_vehicleQuery_clcx);
                jrrwd.setOnClickListener(listener);
                clcx.setOnClickListener(listener);
                addSaveView(key, convertView);

            } else {
                // The other three signs share a generic title/description layout whose text is
                // chosen below.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_chart_listview_item, null);
                TextView planTitle = (TextView) convertView.findViewById(R.id.adapter_chart_listview_item_titles);
                TextView planDesc = (TextView) convertView.findViewById(R.id.adapter_chart_listview_item_desc);

                if (MenuAuthoritySign.equals(model.getBusiSign(), "SJXMYYGL_SCDD_SCGDJH")) {
                    planTitle.setText("生产滚动计划明细");
                    planDesc.setText("默认当前日期数据");
                } else if (MenuAuthoritySign.equals(model.getBusiSign(), "SJXMYYGL_SCDD_TFLTJCX")) {
                    planTitle.setText("砼方量统计报表");
                    planDesc.setText("默认当前月份数据");
                } else if (MenuAuthoritySign.equals(model.getBusiSign(), "SJXMYYGL_SCDD_TSTZ")) {
                    planTitle.setText("砼剩退转统计报表");
                    planDesc.setText("默认当月份份数据");
                }
                addSaveView(key, convertView);
            }
        }

        //设置信息
        if (MenuAuthoritySign.equals(model.getBusiSign(), "SJXMYYGL_SCDD_JRKB")) {
            // This runs on every call, outside the creation branch, so the counts appear on the
            // first redraw after the chart has replaced the loading view under key groupPosition.
            View view = getSaveView(groupPosition + "");
            if (view != null && view instanceof CustomDataView
                    && ((CustomDataView) view).objectsArray != null && ((CustomDataView) view).objectsArray.size() > 0) {
                CustomDataView customDataView = (CustomDataView) view;
                @SuppressWarnings("unchecked")
                ArrayList<HashMapCustom<String, Object>> result = (ArrayList<HashMapCustom<String, Object>>) customDataView.objectsArray.get(0);
                HashMapCustom<String, Object> hashMapCustom = result.get(0);

                TextView taskDesc = (TextView) convertView.findViewById(R.id.adapter_pm_scdd_jrkb_item_task_desc);
                Integer taskNumber = hashMapCustom.getInt("今日总任务单数");
                // An integer of 12 builds the text "任务总计12单".
                taskDesc.setText(new StringBuilder().append("任务总计").append(taskNumber).append("单").toString());

                TextView quertDesc = (TextView) convertView.findViewById(R.id.adapter_pm_scdd_jrkb_item_vehicleQuery_desc);
                Integer carNumber = hashMapCustom.getInt("发车次数");
                // Likewise, a value of 5 gives "已发货5车".
                quertDesc.setText(new StringBuilder().append("已发货").append(carNumber).append("车").toString());
            }

        }

        return convertView;
    }

    /***
     * 建立图表
     *
     * @param arrayList
     */
    private CustomDataView drawJRKBChartView(ArrayList<Object> arrayList) {
        // With null or empty data an empty CustomDataView is returned, so the cached chart slot
        // shows nothing but still counts as loaded.
        CustomDataView customDataView;
        if (arrayList != null && arrayList.size() > 0) {
            @SuppressWarnings("unchecked")
            ArrayList<HashMapCustom<String, Object>> result = (ArrayList<HashMapCustom<String, Object>>) arrayList.get(0);
            // Only the first row of the first element is used; the counts and the volumes both
            // come from this one map.
            HashMapCustom<String, Object> hashMapCustom = result.get(0);
            customDataView = new CustomDataView(mContext);
            View convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_pm_scdd_jrkb_chart_item, null);
            RadioButton mRadioButton1 = (RadioButton) convertView.findViewById(R.id.radioButton1);
            RadioButton mRadioButton2 = (RadioButton) convertView.findViewById(R.id.radioButton2);
            RadioButton mRadioButton3 = (RadioButton) convertView.findViewById(R.id.radioButton3);
            // The three radio buttons act only as labels showing the opened, unopened and finished
            // counts.
            mRadioButton1.setText(" 已开盘:" + hashMapCustom.getInt("已开盘"));
            mRadioButton2.setText(" 未开盘:" + hashMapCustom.getInt("未开盘"));
            mRadioButton3.setText(" 供毕:" + hashMapCustom.getInt("供毕"));

            PieChart mChart = (PieChart) convertView.findViewById(R.id.adapter_pm_scdd_jrkb_chart_item_chart);

            // Slices are labelled as percentages of their sum rather than as raw volumes.
            mChart.setUsePercentValues(true);
            mChart.setDescription("");

            mChart.setDragDecelerationFrictionCoef(0.95f);
            mChart.setCenterTextTypeface(Typeface.DEFAULT);

            mChart.setDrawHoleEnabled(true);
            mChart.setHoleColorTransparent(true);

            mChart.setTransparentCircleColor(Color.WHITE);
            // A hole radius of 38 inside a transparent circle of 41 leaves a 3-unit translucent
            // ring around the center text.
            mChart.setHoleRadius(38f);
            mChart.setTransparentCircleRadius(41f);

            mChart.setDrawCenterText(true);
            mChart.setRotationAngle(0);
            mChart.setRotationEnabled(true);
            mChart.setCenterTextColor(mContext.getResources().getColor(R.color.gray_text_one));
            mChart.setCenterTextSize(14f);

            // Data is attached before animateY so that the animation runs over the filled chart.
            setJRKBChartData(mChart, hashMapCustom);
            mChart.animateY(1200, Easing.EasingOption.EaseInOutQuad);
            Legend l = mChart.getLegend();
            l.setEnabled(false);
            customDataView.addView(convertView);
        } else {
            customDataView = new CustomDataView(mContext);
        }

        return customDataView;
    }

    private void setJRKBChartData(PieChart mChart, HashMapCustom<String, Object> hashMapCustom) {
        // Planned volume; together with shipped volume it decides which pair of slices is drawn.
        float jhfl = hashMapCustom.getFloat("计划方量");
        float yfhfl = hashMapCustom.getFloat("发货方量");
        // The floats are concatenated with Java's default formatting, so 100 shows as "100.0m³".
        mChart.setCenterText("计划\n" + jhfl + "m³\n" + yfhfl + "m³\n出货");
        // Worked example: plan 100 and shipped 60 give unshipped 40 and excess 0, so the chart
        // shows 已发货 60% and 未发货 40%.
        float wfhfl = (jhfl - yfhfl < 0) ? 0 : (jhfl - yfhfl);
        // Worked example: plan 100 and shipped 130 give a difference of -30, so excess is 30 and
        // unshipped is 0, and the chart shows 计划量 about 76.9% and 超出量 about 23.1%.
        float ccfl = (jhfl - yfhfl < 0) ? Math.abs(jhfl - yfhfl) : 0;
        String[] mParties;
        float[] yValsArray;
        ArrayList<Integer> colors = new ArrayList<Integer>();
        // Equal plan and shipped volumes give an excess of 0, so this falls to the
        // shipped/unshipped pair with an unshipped slice of zero.
        if (ccfl > 0.0f) {
            mParties = new String[]{"计划量", "超出量"};
            yValsArray = new float[]{jhfl, ccfl};
            colors.add(ColorChartUtile.GREEN);
            colors.add(ColorChartUtile.RED);
        } else {
            mParties = new String[]{"已发货", "未发货"};
            yValsArray = new float[]{yfhfl, wfhfl};
            colors.add(ColorChartUtile.GREEN);
            colors.add(ColorChartUtile.BLUE);
        }

        ArrayList<Entry> yVals = new ArrayList<Entry>();

        // Always exactly two entries, at x indexes 0 and 1, matching the two labels and the two
        // colors.
        for (int i = 0; i < 2; i++)
            yVals.add(new Entry(yValsArray[i], i));

        PieDataSet dataSet = new PieDataSet(yVals, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        dataSet.setColors(colors);

        ArrayList<String> xVals = new ArrayList<String>();

        // Both label arrays have length two, so the modulo never wraps.
        for (int i = 0; i < 2; i++)
            xVals.add(mParties[i % mParties.length]);

        PieData data = new PieData(xVals, dataSet);

        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(13f);
        data.setValueTextColor(Color.WHITE);
        data.setValueTypeface(Typeface.DEFAULT);

        mChart.setData(data);

        // Clears any highlighted slice before the redraw.
        mChart.highlightValues(null);

        mChart.invalidate();
    }

    /***
     * 生产滚动计划
     *
     * @param arrayList
     */
    private CustomDataView drawSCGDJHChartView(ArrayList<Object> arrayList) {
        // Builds a line chart comparing planned, produced and shipped volumes across the rows of
        // the first data element.
        CustomDataView customDataView = new CustomDataView(mContext);
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_pm_scdd_scgdjh_item, null);
        LineChart mChart = (LineChart) convertView.findViewById(R.id.adapter_pm_scdd_scgdjh_chart_item_chart);

        mChart.setDrawGridBackground(false);
        mChart.setTouchEnabled(false);
        mChart.setDoubleTapToZoomEnabled(false);

        mChart.setPinchZoom(false);
        mChart.setHighlightEnabled(true);
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);

        mChart.setDescription("");

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);

        Legend l = mChart.getLegend();
        l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        l.setTextSize(12);
        l.setXEntrySpace(10f);        // 设置图例实体之间延X轴的距离（只针对水平图例）
        l.setYEntrySpace(5f);      // 设置图例实体之间延Y轴的距离（只针对垂直图例）

        // With null or empty data the chart is left without data.
        setSCGDJHChartData(mChart, arrayList);
        customDataView.addView(convertView);
        return customDataView;
    }

    private void setSCGDJHChartData(LineChart mChart, ArrayList<Object> arrayList) {
        if (null != arrayList && arrayList.size() > 0) {

            @SuppressWarnings("unchecked")
            ArrayList<HashMapCustom<String, Object>> result = (ArrayList<HashMapCustom<String, Object>>) arrayList.get(0);

            // The x labels come from DateUtile, and row i is plotted at x index i against the i-th
            // label.
            ArrayList<String> xVals = DateUtile.getOneWeekArrayList("日");

            int[] mColors = {ColorChartUtile.GREEN, ColorChartUtile.BLUE, ColorChartUtile.RED};
            String[] valueMS = {"计划方量", "生产方量", "发货方量"};
            ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
            // Three series in a fixed order; z selects both the volume key and its color, for
            // example z=1 gives 生产方量 in blue.
            for (int z = 0; z < 3; z++) {
                ArrayList<Entry> values = new ArrayList<Entry>();

                for (int i = 0; i < result.size(); i++) {
                    HashMapCustom<String, Object> hashMapCustom = result.get(i);
                    float dataValue = 0.0f;
                    if (z == 0) {
                        dataValue = hashMapCustom.getFloat("计划方量");
                    }
                    if (z == 1) {
                        dataValue = hashMapCustom.getFloat("生产方量");
                    }
                    if (z == 2) {
                        dataValue = hashMapCustom.getFloat("发货方量");
                    }
                    // A row that lacks the key gets whatever getFloat returns for it, and its
                    // position on the x axis is unchanged.
                    values.add(new Entry(dataValue, i));
                }

                LineDataSet d = new LineDataSet(values, valueMS[z]);
                d.setLineWidth(2.5f);
                d.setCircleSize(4f);
                // Three colors for three series, so z % 3 equals z.
                int color = mColors[z % mColors.length];
                d.setColor(color);
                d.setCircleColor(color);
                dataSets.add(d); // add the datasets

            }

            LineData data = new LineData(xVals, dataSets);

            // set data
            mChart.setData(data);

            mChart.invalidate();
        }
    }

    /**
     * 砼方量统计
     */
    private CustomDataView drawTFLTJChartView(ArrayList<Object> arrayList) {
        // Builds a horizontal bar chart of twelve volume figures taken from the first data row.
        CustomDataView customDataView = new CustomDataView(mContext);
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_pm_scdd_tstz_item, null);

        HorizontalBarChart mChart = (HorizontalBarChart) convertView.findViewById(R.id.adapter_pm_scdd_tstz_item_chart);
        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(true);
        mChart.setDescription("");
        // scaling can now only be done on x- and y-axis separately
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

        // Short axis labels that match mMonths by index; for example index 6 labels the value of
        // key "工地实际用量" as "工地实际".
        String[] titles = {"作废方量", "转出方量", "转入方量",
                "退回未签", "退回已签", "签证量",
                "工地实际", "客户签字", "系统小票",
                "生产方量", "手动方量", "自动方量"};
        // These are the map keys actually read from the first row, not month names.
        String[] mMonths = {"作废方量", "转出方量", "转入方量",
                "退回未签", "退回已签", "签证量",
                "工地实际用量", "客户签字小票量", "系统小票量",
                "生产方量", "手动方量", "自动方量"};

        // Data is attached before animateY so that the bars animate.
        setGeneralData(mChart, arrayList, titles, mMonths);
        mChart.animateY(2500);
        Legend l = mChart.getLegend();
        l.setEnabled(false);

        customDataView.addView(convertView);
        return customDataView;
    }

    /***
     * 砼剩退转统计
     *
     * @param arrayList
     */
    private CustomDataView drawTSTZChartView(ArrayList<Object> arrayList) {
        // Builds a horizontal bar chart of nine figures for leftover, returned and transferred
        // volume, using the same helper as drawTFLTJChartView.
        CustomDataView customDataView = new CustomDataView(mContext);
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_pm_scdd_tfltjcx_item, null);

        HorizontalBarChart mChart = (HorizontalBarChart) convertView.findViewById(R.id.adapter_pm_scdd_tfltjcx_chart);
        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(true);
        mChart.setDescription("");
        // scaling can now only be done on x- and y-axis separately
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

        // Matches the keys below by index; for example "转入签收" is the label for the value of
        // "转入签收方量".
        String[] titles = {"转入签收", "转入发货", "转出方量",
                "作废方量", "退回未签", "退回已签",
                "退回方量", "签收方量", "发货方量"};
        String[] mMonths = {"转入签收方量", "转入发货方量", "转出方量",
                "作废方量", "退回未签", "退回已签",
                "退回方量", "签收方量", "发货方量"};

        setGeneralData(mChart, arrayList, titles, mMonths);
        mChart.animateY(2500);
        Legend l = mChart.getLegend();
        l.setEnabled(false);

        customDataView.addView(convertView);
        return customDataView;
    }

    /**
     * Plots one bar per key in cmMonths from the first row only; titles supplies the label at the
     * same index, so it must be at least as long as cmMonths.
     */
    private void setGeneralData(HorizontalBarChart mChart, ArrayList<Object> arrayList,
                                String[] titles, String[] cmMonths) {
        // Null or empty data returns early and leaves the chart without data.
        if (arrayList == null || arrayList.size() == 0) {
            return;
        }
        @SuppressWarnings("unchecked")
        ArrayList<HashMapCustom<String, Object>> result = (ArrayList<HashMapCustom<String, Object>>) arrayList.get(0);
        // An empty or null first element also leaves the chart without data instead of failing.
        if (result != null && result.size() > 0) {
            HashMapCustom<String, Object> hashMapCustom = result.get(0);
            ArrayList<String> xVals = new ArrayList<String>();
            for (int i = 0; i < cmMonths.length; i++)
                xVals.add(titles[i]);

            ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();

            for (int i = 0; i < cmMonths.length; i++) {
                // Bar i takes the value under key cmMonths[i] and is labelled titles[i].
                float val = hashMapCustom.getFloat(cmMonths[i]);
                yVals1.add(new BarEntry(val, i));
            }

            BarDataSet set1;
            set1 = new BarDataSet(yVals1, "DataSet");
            // Leaves 25 percent of each bar slot as gap between bars.
            set1.setBarSpacePercent(25f);
            ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
            dataSets.add(set1);

            BarData data = new BarData(xVals, dataSets);
            data.setValueTextSize(10f);
            data.setValueTypeface(Typeface.DEFAULT);
            mChart.setData(data);
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child is selectable, which lets the detail-entry rows take list clicks in addition
        // to the JRKB row listeners.
        return true;
    }

    /**
     * Must be called before the JRKB detail row is first drawn, because the listener is copied
     * onto the rows only when that row is created.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public class ViewItemHolder {
        public TextView titleView;
        public LinearLayout linearLayout;

    }
}
