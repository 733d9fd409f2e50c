/*
 * Lists concrete price rows being added, one row per HashMapCustom in clicentList. Each row shows
 * the strength grade, the price with the 元/方 suffix, the remark, the tax flag and a delete icon.
 * Tapping the delete icon only reports the row position to the registered
 * OnConcreatePriceDeleteLinister; removing the row takes a separate removeItem call.
 * StrengthLevelList is only stored and returned, never read by the view code. setDataArrayList
 * appends and clearAddDataArrayList replaces, and both redraw, while setAdapterList and
 * addAdapterList change the rows without redrawing.
 */
package com.garrivan.erp.app.marketing_center.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartatia.libraries.utilities.HashMapCustom;
import com.garrivan.erp.R;

import java.util.ArrayList;

public class CMConcretePriceAddAdapter extends BaseAdapter {

    private ArrayList<HashMapCustom<String, Object>> clicentList;
    private Activity mContext;
    private ArrayList<HashMapCustom<String, Object>> StrengthLevelList;
    private OnConcreatePriceDeleteLinister listener;

    public class ViewItemHolder {
        TextView bssbTextView;
        TextView priceTextView;
        TextView bzTextView;
        TextView hsTextView;
        ImageView deleteImageView;
    }

    public CMConcretePriceAddAdapter(Activity mContext) {
        this.mContext = mContext;
        clicentList = new ArrayList<>();
    }

    /**
     * Appends to the existing rows and redraws; null adds nothing.
     */
    public void setDataArrayList(ArrayList<HashMapCustom<String, Object>> arrayList) {
        ArrayList<HashMapCustom<String, Object>> arrayData = isArrayListNull(arrayList);
        clicentList.addAll(arrayData);
        notifyDataSetChanged();
    }

    public void setAdapterList(ArrayList<HashMapCustom<String, Object>> listInfo) {
        clicentList.clear();
        if (listInfo != null) {
            clicentList.addAll(listInfo);
        }
    }

    /**
     * Keeps the caller's list reference as given.
     */
    public void setStrengthLevelData(ArrayList<HashMapCustom<String, Object>> StrengthLevelList) {
        this.StrengthLevelList = StrengthLevelList;
    }

    public ArrayList<HashMapCustom<String, Object>> getStrengthLevelData() {
        return this.StrengthLevelList;
    }

    public void addAdapterList(ArrayList<HashMapCustom<String, Object>> listInfo) {
        if (listInfo != null) {
            clicentList.addAll(listInfo);
        }
    }

    /**
     * Replaces all rows with the given list, or empties them for null, then redraws.
     */
    public void clearAddDataArrayList(ArrayList<HashMapCustom<String, Object>> arrayList) {
        clicentList.clear();
        ArrayList<HashMapCustom<String, Object>> arrayData = isArrayListNull(arrayList);
        clicentList.addAll(arrayData);
        notifyDataSetChanged();
    }

    private ArrayList<HashMapCustom<String, Object>> isArrayListNull(ArrayList<HashMapCustom<String,
            Object>> arrayList) {
        return (arrayList == null) ? new ArrayList<HashMapCustom<String, Object>>() : arrayList;
    }

    /**
     * Returns the live row list; edits made through it appear on the next redraw.
     */
    public ArrayList<HashMapCustom<String, Object>> getArrayList() {
        return clicentList;
    }

    @Override
    public int getCount() {
        return clicentList.size();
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

    /**
     * position must index an existing row. The position reported by the delete listener fits here
     * as long as the list has not changed since that bind.
     */
    public void removeItem(int position) {
        clicentList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewItemHolder mHolder;
        // Lookups run only on first inflation; recycled rows reuse the holder stored in the tag.
        if (convertView == null) {
            mHolder = new ViewItemHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_cm_concreteprice_add_listview_item, null);
            mHolder.bssbTextView = (TextView) convertView.findViewById(R.id.adapter_cm_concreteprice_add_listview_item_C);
            mHolder.priceTextView = (TextView) convertView.findViewById(R.id.adapter_cm_concreteprice_add_listview_item_price);
            mHolder.bzTextView = (TextView) convertView.findViewById(R.id.adapter_cm_concreteprice_add_listview_item_bz);
            mHolder.hsTextView = (TextView) convertView.findViewById(R.id.adapter_cm_concreteprice_add_listview_item_hs);
            mHolder.deleteImageView = (ImageView) convertView.findViewById(R.id.adapter_cm_concreteprice_add_listview_item_delete);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewItemHolder) convertView.getTag();
        }

        mHolder.bssbTextView.setText(clicentList.get(position).getString("强度等级"));
        mHolder.priceTextView.setText(clicentList.get(position).getString("价格") + "元/方");
        // A zero-length remark shows 无 instead of a blank.
        mHolder.bzTextView.setText(clicentList.get(position).getString("备注").length() <= 0 ? "无" : clicentList.get(position).getString("备注"));

        int hs = clicentList.get(position).getInt("是否含税");
        if (hs == 1) {
            mHolder.hsTextView.setText("(含税)");
        } else if (hs == 0) {
            mHolder.hsTextView.setText("(不含税)");
        }

        // A new listener is set on each bind, so a recycled delete icon reports this position and
        // not the row it showed before.
        final int positionValue = position;
        mHolder.deleteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConcreatePriceDeleteClick(positionValue);
                }
            }
        });
        return convertView;
    }

    /**
     * Only one listener is kept; a later call replaces it.
     */
    public void setOnConcreatePriceDeleteLinister(OnConcreatePriceDeleteLinister listener) {
        this.listener = listener;
    }

    public interface OnConcreatePriceDeleteLinister {
        void onConcreatePriceDeleteClick(int position);
    }

}
