/*
 * Drives an expandable list of concrete price groups. Each group in arrayList is a HashMapCustom
 * whose parentList entry holds the header data (read by key Time) and whose childList entry holds
 * an ArrayList of price rows. getChildrenCount, getChild and getChildView all read that childList.
 * Group views show the time and an edit link that reports the group position to the registered
 * OnConcreatePriceUpdateLinister. Child views show the strength grade, the price with the 元/方
 * suffix, the remark and the tax flag. setAdapterList and addAdapterList change the data without
 * notifying, so callers must call notifyDataSetChanged afterwards.
 */
package com.garrivan.erp.app.marketing_center.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.gartatia.libraries.utilities.HashMapCustom;
import com.garrivan.erp.R;

import java.util.ArrayList;

/**
 * Both view methods inflate with a null parent, which raises the InflateParams lint warning this
 * annotation silences.
 */
@SuppressLint("InflateParams")
public class CMConcreatePriceAdaper extends BaseExpandableListAdapter {

    private ArrayList<HashMapCustom<String, Object>> arrayList;
    private Context context;
    private OnConcreatePriceUpdateLinister listener;

    public class ViewItemHolder {
        TextView typeName;
    }

    public CMConcreatePriceAdaper(Activity mContext) {
        context = mContext;
        arrayList = new ArrayList<HashMapCustom<String, Object>>();
    }

    /**
     * Clears first, so a null list leaves no groups; nothing is redrawn until notifyDataSetChanged
     * is called.
     */
    public void setAdapterList(ArrayList<HashMapCustom<String, Object>> listInfo) {
        arrayList.clear();
        if (listInfo != null) {
            arrayList.addAll(listInfo);
        }
    }

    public void addAdapterList(ArrayList<HashMapCustom<String, Object>> listInfo) {
        if (listInfo != null) {
            arrayList.addAll(listInfo);
        }
    }

    /**
     * Returns the live list, not a copy, so changes made through it appear on the next redraw.
     */
    public ArrayList<HashMapCustom<String, Object>> getArrayList() {
        return arrayList;
    }

    @Override
    public int getGroupCount() {
        return arrayList.size();
    }

    @SuppressWarnings("unchecked")
    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group must carry a childList entry holding an ArrayList, or this cast and size()
        // call fail.
        Object list = arrayList.get(groupPosition).get("childList");
        ArrayList<HashMapCustom<String, Object>> childList = (ArrayList<HashMapCustom<String, Object>>) list;
        return childList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the position itself boxed as an Integer, not the group's map.
        return groupPosition;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        Object list = arrayList.get(groupPosition).get("childList");
        ArrayList<HashMapCustom<String, Object>> childList = (ArrayList<HashMapCustom<String, Object>>) list;
        return childList.get(childPosition);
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
        return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        OAGroupHolder groupHolder;
        // A recycled convertView carries its holder in the tag, so the findViewById lookups run
        // only when a row is first inflated.
        if (convertView == null) {
            groupHolder = new OAGroupHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_cm_concreteprice_listview_item, null);
            groupHolder.timeTextView = (TextView) convertView.findViewById(R.id.adapter_cm_concreteprice_listview_item_auditTime);
            groupHolder.editTextView = (TextView) convertView.findViewById(R.id.adapter_cm_concreteprice_listview_item_edit);
            groupHolder.spiltTextView = (TextView) convertView.findViewById(R.id.adapter_cm_concreteprice_listview_item_splite);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (OAGroupHolder) convertView.getTag();
        }
        // The splitter view is hidden only above group 0, so separators appear between groups but
        // not at the top.
        if (groupPosition == 0) {
            groupHolder.spiltTextView.setVisibility(View.GONE);
        } else {
            groupHolder.spiltTextView.setVisibility(View.VISIBLE);
        }
        Object value = arrayList.get(groupPosition).get("parentList");
        HashMapCustom<String, Object> parentResult = (HashMapCustom<String, Object>) value;
        // A zero-length Time shows 无 instead of a blank.
        groupHolder.timeTextView.setText(parentResult.getString("Time").length() <= 0 ? "无" : parentResult.getString("Time"));
        groupHolder.editTextView.setVisibility(View.VISIBLE);

        // The listener is replaced on every bind, so a recycled header reports the group it now
        // shows rather than the one it showed before.
        final int groupPositionValue = groupPosition;

        groupHolder.editTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConcreatePriceUpdateClick(groupPositionValue);
                }
            }
        });

        return convertView;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        OAItemHolder itemHolder;
        if (convertView == null) {
            itemHolder = new OAItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_cm_concreteprice_listview_childitem, null);
            itemHolder.equipment = (TextView) convertView.findViewById(R.id.adapter_cm_concreteprice_listview_childitem_C);
            itemHolder.price = (TextView) convertView.findViewById(R.id.adapter_cm_concreteprice_listview_childitem_price);
            itemHolder.bz = (TextView) convertView.findViewById(R.id.adapter_cm_concreteprice_listview_childitem_bz);
            itemHolder.hs = (TextView) convertView.findViewById(R.id.adapter_cm_concreteprice_listview_childitem_hs);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (OAItemHolder) convertView.getTag();
        }

        Object list = arrayList.get(groupPosition).get("childList");
        ArrayList<HashMapCustom<String, Object>> childList = (ArrayList<HashMapCustom<String, Object>>) list;
        itemHolder.equipment.setText(childList.get(childPosition).getString("强度等级"));
        itemHolder.price.setText(childList.get(childPosition).getString("价格") + "元/方");
        // A zero-length remark shows 无 instead of a blank.
        itemHolder.bz.setText(childList.get(childPosition).getString("备注").length() <= 0 ? "无" : childList.get(childPosition).getString("备注"));
        int hs = childList.get(childPosition).getInt("是否含税");
        if (hs == 1) {
            itemHolder.hs.setText("(含税)");
        } else if (hs == 0) {
            itemHolder.hs.setText("(不含税)");
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Only one listener is kept; a later call replaces it, and null makes the edit links do
     * nothing.
     */
    public void setOnConcreatePriceUpdateLinister(OnConcreatePriceUpdateLinister listener) {
        this.listener = listener;
    }

    /**
     * The position passed is the group index into arrayList.
     */
    public interface OnConcreatePriceUpdateLinister {
        void onConcreatePriceUpdateClick(int position);
    }

}
