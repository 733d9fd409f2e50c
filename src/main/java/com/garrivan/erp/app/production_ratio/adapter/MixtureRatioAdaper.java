/*
 * Holds a list of task orders, each a key/value map, and renders one row per order in a ListView.
 * Data comes in through four setters. setDataArrayList and clearAddDataArrayList append or replace
 * and refresh at once. setAdapterList and addAdapterList change the list without notifying, so
 * notifyDataSetChanged must follow for the rows to redraw. getView recycles rows through a
 * ViewItemHolder stored as the view tag and fills eight text views from fixed keys, passing "未知"
 * as each default.
 */
package com.garrivan.erp.app.production_ratio.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartatia.libraries.utilities.HashMapCustom;
import com.garrivan.erp.R;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class MixtureRatioAdaper extends BaseAdapter {
    private Activity mContext;
    private ArrayList<HashMapCustom<String, Object>> mixtureRatioList;

    public MixtureRatioAdaper(Activity context) {
        this.mContext = context;
        this.mContext = context;
        mixtureRatioList = new ArrayList<>();
    }

    // 数据源设置，追加数据
    public void setDataArrayList(ArrayList<HashMapCustom<String, Object>> orderList) {
        // A null list becomes an empty one, so the call still refreshes but adds no rows.
        ArrayList<HashMapCustom<String, Object>> values = isArrayListNull(orderList);
        mixtureRatioList.addAll(values);
        this.notifyDataSetChanged();
    }

    // 数据源设置，替换数据
    public void setAdapterList(ArrayList<HashMapCustom<String, Object>> ordersList) {
        // No refresh is triggered here, so the caller must call notifyDataSetChanged for the list
        // to redraw.
        this.mixtureRatioList.clear();
        if (ordersList != null)
            this.mixtureRatioList.addAll(ordersList);
    }

    // 数据源设置，追加数据
    public void addAdapterList(ArrayList<HashMapCustom<String, Object>> ordersList) {
        // Appends without refreshing, unlike setDataArrayList; null is ignored.
        if (ordersList != null)
            this.mixtureRatioList.addAll(ordersList);
    }

    // 数据重置，重新加载数据
    public void clearAddDataArrayList(ArrayList<HashMapCustom<String, Object>> mixtureRatioTaskList) {
        mixtureRatioList.clear();
        ArrayList<HashMapCustom<String, Object>> values = isArrayListNull(mixtureRatioTaskList);
        mixtureRatioList.addAll(values);
        this.notifyDataSetChanged();
    }

    // 数据源为空时返回空列表
    private ArrayList<HashMapCustom<String, Object>> isArrayListNull(ArrayList<HashMapCustom<String, Object>> orderList) {
        // Returns the given list itself when it is not null; the callers' addAll then copies its
        // elements into mixtureRatioList rather than sharing the list.
        return orderList == null ? new ArrayList<HashMapCustom<String, Object>>() : orderList;
    }

    public ArrayList<HashMapCustom<String, Object>> getArrayList() {
        // Returns the live backing list, not a copy.
        return mixtureRatioList;
    }

    @Override
    public int getCount() {
        return mixtureRatioList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift after removeItem. Removing position 2 from five rows
        // moves the former row 3 to position 2, and it then has id 2.
        return position;
    }

    public void removeItem(int position) {
        // position must lie between 0 and getCount() - 1, otherwise ArrayList.remove throws
        // IndexOutOfBoundsException.
        mixtureRatioList.remove(position);
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewItemHolder mHolder;
        // A new row is inflated and its eight views are looked up once, then stored as the tag.
        // Recycled rows reuse the holder from the tag instead of calling findViewById again.
        if (convertView == null) {
            mHolder = new ViewItemHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_mixtureratio_listview_item, null);
            mHolder.rollingPlanNum = (TextView) convertView.findViewById(R.id.adapter_mixtureratio_listview_item_rollingPlanNum);
            mHolder.rollingPlanName = (TextView) convertView.findViewById(R.id.adapter_mixtureratio_listview_item_rollingPlanName);
            mHolder.castingParts = (TextView) convertView.findViewById(R.id.adapter_mixtureratio_listview_item_castingParts);
            mHolder.planOpening = (TextView) convertView.findViewById(R.id.adapter_mixtureratio_listview_item_planOpening);
            mHolder.planState = (TextView) convertView.findViewById(R.id.adapter_mixtureratio_listview_item_planState);
            mHolder.planNumber = (TextView) convertView.findViewById(R.id.adapter_mixtureratio_listview_item_planNumber);
            mHolder.MortarIdentificat = (TextView) convertView.findViewById(R.id.adapter_mixtureratio_listview_item_mortarIdentificat);
            mHolder.pump = (TextView) convertView.findViewById(R.id.adapter_mixtureratio_listview_item_pump);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewItemHolder) convertView.getTag();
        }
        // Each value is read with "未知" as its default. Only the construction-site and
        // planned-opening values get label prefixes below.
        String rollingPlanNum = mixtureRatioList.get(position).getString("任务单编号", "未知");
        String rollingPlanName = mixtureRatioList.get(position).getString("工程名称", "未知");
        String castingParts = mixtureRatioList.get(position).getString("施工部位", "未知");
        String planOpening = mixtureRatioList.get(position).getString("工地计划开盘时间", "未知");
        String planState = mixtureRatioList.get(position).getString("状态", "未知");
        // The holder's planNumber view shows the 坍落度 value, and MortarIdentificat shows 砼强度.
        String planNumber = mixtureRatioList.get(position).getString("坍落度", "未知");
        String mortarIdentificat = mixtureRatioList.get(position).getString("砼强度", "未知");
        String pump = mixtureRatioList.get(position).getString("浇筑方式", "未知");

        mHolder.rollingPlanName.setText(rollingPlanName);
        mHolder.planNumber.setText(planNumber);
        mHolder.rollingPlanNum.setText(rollingPlanNum);
        mHolder.castingParts.setText("施工部位：" + castingParts);
        mHolder.planOpening.setText("计划开盘：" + planOpening);
        mHolder.planState.setText(planState);
        mHolder.MortarIdentificat.setText(mortarIdentificat);
        mHolder.pump.setText(pump);
        return convertView;
    }

    /**
     * Caches the eight row views so each recycled row is filled without repeated lookups; its
     * fields are set only in getView.
     */
    public class ViewItemHolder {
        TextView rollingPlanNum;
        TextView rollingPlanName;
        TextView castingParts;
        TextView planOpening;
        TextView planState;
        TextView planNumber;
        TextView MortarIdentificat;
        TextView pump;
    }
}
