/*
 * Supplies the list sheet's ListView with rows that show each entry's U_Name and highlight the
 * selected rows. Selection is kept in a SparseBooleanArray keyed by row position, separate from
 * the data list. setSelectedItem updates that array, and the caller must call notifyDataSetChanged
 * to redraw. In single mode, the only mode the shown code sets, selecting a row clears the row
 * selected before it.
 */
package com.garrivan.erp.widget.ActionSheet;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartatia.libraries.utilities.HashMapCustom;
import com.garrivan.erp.R;

import java.util.ArrayList;

public class ActionSheetAdapter extends BaseAdapter {

    private Context context;
    boolean isSingle = true;//是否单选模式
    /**
     * Last selected position, which is cleared when a new row is selected in single mode; it
     * starts at 0.
     */
    int old = 0;
    SparseBooleanArray selected;

    private ArrayList<HashMapCustom<String, Object>> pumPriceList;

    private actionSheetHolder holder;

    /**
     * Keeps the given list by reference, so the add, clear and remove methods also change the
     * caller's list.
     */
    public ActionSheetAdapter(Context context, ArrayList<HashMapCustom<String, Object>> list) {
        this.context = context;
        this.pumPriceList = list;
        selected = new SparseBooleanArray();
    }

    /**
     * Appends rows to the list; a null argument is treated as empty.
     */
    public void setDataArrayList(ArrayList<HashMapCustom<String, Object>> arrayList) {
        ArrayList<HashMapCustom<String, Object>> arrayData = isArrayListNull(arrayList);
        pumPriceList.addAll(arrayData);
        // 更新视图
        notifyDataSetChanged();
    }

    public void clearAddDataArrayList(ArrayList<HashMapCustom<String, Object>> arrayList) {
        // Copies before clearing, so passing the adapter's own list does not empty it before
        // addAll reads it.
        ArrayList<HashMapCustom<String, Object>> arrayData = new ArrayList<>(isArrayListNull(arrayList));
        pumPriceList.clear();
        pumPriceList.addAll(arrayData);
        // 更新视图
        notifyDataSetChanged();
    }


    private ArrayList<HashMapCustom<String, Object>> isArrayListNull(ArrayList<HashMapCustom<String, Object>> arrayList) {
        if (arrayList == null) {
            arrayList = new ArrayList<>();
        }
        return arrayList;
    }

    public ArrayList<HashMapCustom<String, Object>> getArrayList() {
        return pumPriceList;
    }

    @Override
    public int getCount() {
        return pumPriceList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void removeItem(int position) {
        pumPriceList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reused rows carry their holder in the view tag, so the child views are looked up only
        // when a row is first inflated.
        if (convertView != null) {
            holder = (actionSheetHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_actionsheet_item, null);
            holder = new actionSheetHolder();
            holder.value = (TextView) convertView.findViewById(R.id.adapter_actionsheet_item_value);
            holder.image = (ImageView) convertView.findViewById(R.id.adapter_actionsheet_item_image);
            convertView.setTag(holder);
        }
        holder.value.setText(pumPriceList.get(position).getString("U_Name"));
        // Both branches set the text colour and the icon visibility, so a recycled row never keeps
        // the previous row's highlight.
        if (selected.get(position)) {
            holder.value.setTextColor(context.getResources().getColor(R.color.actionsheet_select));
            holder.image.setVisibility(View.VISIBLE);
        } else {
            holder.value.setTextColor(context.getResources().getColor(R.color.gray_text_one));
            holder.image.setVisibility(View.GONE);
        }


        return convertView;
    }

    /**
     * For example, with old at 0, selecting 2 sets position 0 to false and position 2 to true, and
     * old becomes 2.
     */
    public void setSelectedItem(int selected) {
        if (isSingle && old != -1) {
            this.selected.put(old, false);
        }
        this.selected.put(selected, true);
        old = selected;
    }

    private class actionSheetHolder {
        TextView value;
        ImageView image;
    }

    private class ViewHloder {
        TextView tv_opreation;
        ImageView iv_opreation;
    }

}
