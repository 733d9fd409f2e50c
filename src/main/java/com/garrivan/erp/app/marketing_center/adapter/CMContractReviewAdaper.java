/*
 * Shows contract rows for review, one HashMapCustom per row in contractalist, read by fixed
 * Chinese keys. The status line is chosen from three status texts by the integer fields Confirm,
 * Status and FFZT. setDataArrayList appends and clearAddDataArrayList replaces, and both redraw.
 * setAdapterList and addAdapterList change the rows without redrawing. removeItem deletes one row
 * and redraws. getView reuses a tagged ViewItemHolder and fills every holder field on each bind.
 */
package com.garrivan.erp.app.marketing_center.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartatia.libraries.utilities.HashMapCustom;
import com.garrivan.erp.R;

import java.util.ArrayList;

/**
 * Rows are inflated with a null parent, which raises the InflateParams lint warning this
 * annotation silences.
 */
@SuppressLint("InflateParams")
public class CMContractReviewAdaper extends BaseAdapter {

    private ArrayList<HashMapCustom<String, Object>> contractalist;
    private Activity mContext;

    /**
     * Field names differ from what they show: planState shows the chosen status, castingParts the
     * 业务人员 text, MortarIdentificat the added volume, and pump the 合同性质 text.
     */
    public class ViewItemHolder {
        TextView rollingPlanNum;
        TextView rollingPlanName;
        TextView planOpening;
        TextView castingParts;
        TextView planState;

        TextView planNumber;
        TextView MortarIdentificat;
        TextView pump;

    }

    public CMContractReviewAdaper(Activity mContext) {
        this.mContext = mContext;
        this.mContext = mContext;
        contractalist = new ArrayList<HashMapCustom<String, Object>>();
    }

    public void setDataArrayList(ArrayList<HashMapCustom<String, Object>> arrayList) {
        ArrayList<HashMapCustom<String, Object>> arrayData = isArrayListNull(arrayList);
        contractalist.addAll(arrayData);
        notifyDataSetChanged();
    }

    /**
     * Clears first, so a null list leaves no rows; nothing is redrawn until notifyDataSetChanged
     * is called.
     */
    public void setAdapterList(ArrayList<HashMapCustom<String, Object>> listInfo) {
        contractalist.clear();
        if (listInfo != null) {
            contractalist.addAll(listInfo);
        }
    }

    public void addAdapterList(ArrayList<HashMapCustom<String, Object>> listInfo) {
        if (listInfo != null) {
            contractalist.addAll(listInfo);
        }
    }

    /**
     * Replaces all rows with the given list, or empties them for null, then redraws.
     */
    public void clearAddDataArrayList(ArrayList<HashMapCustom<String, Object>> arrayList) {
        contractalist.clear();
        ArrayList<HashMapCustom<String, Object>> arrayData = isArrayListNull(arrayList);
        contractalist.addAll(arrayData);
        notifyDataSetChanged();
    }

    private ArrayList<HashMapCustom<String, Object>> isArrayListNull(ArrayList<HashMapCustom<String,
            Object>> arrayList) {
        return (arrayList == null) ? new ArrayList<HashMapCustom<String, Object>>() : arrayList;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<HashMapCustom<String, Object>> getArrayList() {
        return contractalist;
    }

    @Override
    public int getCount() {
        return contractalist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so row data has to be read through getArrayList.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void removeItem(int position) {
        contractalist.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewItemHolder mHolder;
        // Lookups run only on first inflation; recycled rows reuse the holder stored in the tag.
        if (convertView == null) {
            mHolder = new ViewItemHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_cm_contractreview_listview_item, null);
            mHolder.rollingPlanNum = (TextView) convertView.findViewById(R.id.adapter_cm_contractreview_listview_item_rollingPlanNum);
            mHolder.rollingPlanName = (TextView) convertView.findViewById(R.id.adapter_cm_contractreview_listview_item_rollingPlanName);
            mHolder.castingParts = (TextView) convertView.findViewById(R.id.adapter_cm_contractreview_listview_item_castingParts);
            mHolder.planOpening = (TextView) convertView.findViewById(R.id.adapter_cm_contractreview_listview_item_planOpening);
            mHolder.planState = (TextView) convertView.findViewById(R.id.adapter_cm_contractreview_listview_item_planState);

            mHolder.planNumber = (TextView) convertView.findViewById(R.id.adapter_cm_contractreview_listview_item_planNumber);
            mHolder.MortarIdentificat = (TextView) convertView.findViewById(R.id.adapter_cm_contractreview_listview_item_mortarIdentificat);
            mHolder.pump = (TextView) convertView.findViewById(R.id.adapter_cm_contractreview_listview_item_pump);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewItemHolder) convertView.getTag();
        }
        HashMapCustom<String, Object> mapCustom = contractalist.get(position);
        // Local names follow the holder fields they feed, not the keys: planState holds 追加方量, and
        // pumpstr holds 审核状态.
        String rollingPlanNum = mapCustom.getString("合同编号");
        String rollingPlanName = mapCustom.getString("合同名称");
        String castingParts = mapCustom.getString("业务人员");
        String planOpening = mapCustom.getString("签订日期");
        String planNumber = mapCustom.getString("签订方量");
        String planState = mapCustom.getString("追加方量");
        String mortarIdentificat = mapCustom.getString("合同性质");
        String pumpstr = mapCustom.getString("审核状态");
        String statustr = mapCustom.getString("合同状态");
        String ffztstr = mapCustom.getString("分发状态");
        int confinm = mapCustom.getInt("Confirm");
        int status = mapCustom.getInt("Status");
        int FFZT = mapCustom.getInt("FFZT");
        // Confirm 为 1 时显示审核状态；为 2 时依次按合同状态、分发状态显示
        mHolder.planState.setText("");
        // The blank set just above keeps a recycled row from showing the previous row's status
        // when no branch applies, for example when Confirm is 3.
        if (confinm == 1) {
            mHolder.planState.setText(pumpstr);
        } else if (confinm == 2) {
            // Under Confirm 2, the contract status wins when Status is 1. Otherwise the
            // distribution status is shown only when FFZT is 0. Every other combination shows an
            // empty status text.
            if (status == 1) {
                mHolder.planState.setText(statustr);
            } else if (FFZT == 0) {
                mHolder.planState.setText(ffztstr);
            }
        }
        mHolder.rollingPlanName.setText(rollingPlanName);
        // TextUtils.isEmpty treats both null and "" as empty, so either shows 未知.
        if (TextUtils.isEmpty(castingParts)) {
            mHolder.castingParts.setText("未知");
        } else {
            mHolder.castingParts.setText(castingParts);
        }

        // Volumes are wrapped in text; for example, a 签订方量 of "120" shows as 签订120方.
        mHolder.planNumber.setText("签订" + planNumber + "方");
        mHolder.rollingPlanNum.setText(rollingPlanNum);
        mHolder.planOpening.setText(planOpening);
        // The added volume goes into MortarIdentificat; for example, a 追加方量 of "30" shows as
        // 追加30方.
        mHolder.MortarIdentificat.setText("追加" + planState + "方");
        mHolder.pump.setText(mortarIdentificat);
        return convertView;
    }


}
