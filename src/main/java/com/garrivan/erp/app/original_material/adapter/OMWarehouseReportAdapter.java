package com.garrivan.erp.app.original_material.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.gartatia.libraries.utilities.HashMapCustom;
import com.garrivan.erp.R;
import com.garrivan.erp.app.adapter.CustomExpandableListAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 原材实时库存报表适配器
 * Reads the same response as the real-time stock chart: element 0 holds one row per production
 * line ("生产线"), element n holds the stock rows of line n-1 ("品名", "剩余数量", "最大数量").
 * Segment 0 (按生产线) has one group per production line with a child per material; segment 1
 * (按原材料) has one group per material, in order of first appearance, with a child per line that
 * holds it. Each child shows the remaining and the maximum quantity.
 */
public class OMWarehouseReportAdapter extends CustomExpandableListAdapter {

    private Context mContext;
    private ArrayList<Object> arrayList;
    /**
     * 0 按生产线，1 按原材料
     */
    private int showType = 0;
    private ArrayList<String> groupTitles = new ArrayList<String>();
    private ArrayList<ArrayList<String>> childTitles = new ArrayList<ArrayList<String>>();
    private ArrayList<ArrayList<HashMapCustom<String, Object>>> childRows = new ArrayList<ArrayList<HashMapCustom<String, Object>>>();

    public OMWarehouseReportAdapter(Context context, ArrayList<Object> arrayList) {
        mContext = context;
        this.arrayList = arrayList;
        // Built at once, since the list asks for the groups as soon as the adapter is set.
        buildGroups();
    }

    /**
     * Regroups the rows for the given segment, redraws, and expands every group, since the screen
     * consumes group clicks.
     */
    public void notifyDataSetChanged(ExpandableListView expandableListView, int showType) {
        this.showType = showType;
        buildGroups();
        super.notifyDataSetChanged();
        int size = getGroupCount();
        for (int position = 0; position < size; position++) {
            expandableListView.expandGroup(position);
        }
    }

    @SuppressWarnings("unchecked")
    private ArrayList<HashMapCustom<String, Object>> getRows(int index) {
        if (arrayList == null || index >= arrayList.size() || arrayList.get(index) == null) {
            return new ArrayList<HashMapCustom<String, Object>>();
        }
        return (ArrayList<HashMapCustom<String, Object>>) arrayList.get(index);
    }

    private void buildGroups() {
        groupTitles.clear();
        childTitles.clear();
        childRows.clear();
        ArrayList<HashMapCustom<String, Object>> lines = getRows(0);
        // A line counts only when both its title row and its stock rows element are present.
        int lineCount = arrayList == null ? 0 : Math.min(lines.size(), arrayList.size() - 1);
        LinkedHashMap<String, Integer> materialIndex = new LinkedHashMap<String, Integer>();
        for (int line = 0; line < lineCount; line++) {
            String lineName = lines.get(line).getString("生产线", "");
            ArrayList<HashMapCustom<String, Object>> rows = getRows(line + 1);
            if (showType == 1) {
                for (HashMapCustom<String, Object> row : rows) {
                    String material = row.getString("品名", "未知");
                    Integer index = materialIndex.get(material);
                    if (index == null) {
                        index = groupTitles.size();
                        materialIndex.put(material, index);
                        groupTitles.add(material);
                        childTitles.add(new ArrayList<String>());
                        childRows.add(new ArrayList<HashMapCustom<String, Object>>());
                    }
                    childTitles.get(index).add(lineName);
                    childRows.get(index).add(row);
                }
            } else {
                ArrayList<String> names = new ArrayList<String>();
                for (HashMapCustom<String, Object> row : rows) {
                    names.add(row.getString("品名", "未知"));
                }
                groupTitles.add(lineName);
                childTitles.add(names);
                childRows.add(rows);
            }
        }
    }

    @Override
    public int getGroupCount() {
        return groupTitles.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A line without stock rows still gets one child that says so.
        int size = childRows.get(groupPosition).size();
        return size == 0 ? 1 : size;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupTitles.get(groupPosition);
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

    @SuppressLint("InflateParams")
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_listview_item_header, null);
        }
        TextView titleView = (TextView) convertView.findViewById(R.id.adapter_listview_item_header_title);
        TextView spliteView = (TextView) convertView.findViewById(R.id.adapter_listview_item_header_splite);
        // Views are recycled here, so the divider is set both ways.
        spliteView.setVisibility(groupPosition == 0 ? View.GONE : View.VISIBLE);
        titleView.setText(groupTitles.get(groupPosition));
        return convertView;
    }

    /**
     * Two child kinds, so a recycled view is always of the kind asked for: 0 a stock row, 1 the
     * "no data" hint of a line without rows.
     */
    @Override
    public int getChildTypeCount() {
        return 2;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        return childRows.get(groupPosition).size() == 0 ? 1 : 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ArrayList<HashMapCustom<String, Object>> rows = childRows.get(groupPosition);
        if (rows.size() == 0) {
            return hintListItmeView(mContext, NOTDATA);
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_om_warehousereport_child, null);
        }
        TextView nameView = (TextView) convertView.findViewById(R.id.adapter_om_warehousereport_child_name);
        TextView valueView = (TextView) convertView.findViewById(R.id.adapter_om_warehousereport_child_value);

        HashMapCustom<String, Object> map = rows.get(childPosition);
        nameView.setText(childTitles.get(groupPosition).get(childPosition));
        // Remaining 50 of maximum 200 shows "50 / 200".
        DecimalFormat decimalFormat = new DecimalFormat("0.##");
        valueView.setText(decimalFormat.format(map.getFloat("剩余数量")) + " / " + decimalFormat.format(map.getFloat("最大数量")));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
