/*
 * Feeds a ListView with announcement rows, each a HashMapCustom whose "msgcontent", "senduserid"
 * and "creationtime" strings fill the title, sender and time text views. Callers load data through
 * setAdapterList or addAdapterList, which only change the backing list, or through
 * setDataArrayList or clearAddDataArrayList, which also call notifyDataSetChanged. getView then
 * reads that list by position. The list is owned by the adapter and handed out live by
 * getListValue and getArrayList.
 */
package com.garrivan.erp.app.office_automatic.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartatia.libraries.utilities.HashMapCustom;
import com.garrivan.erp.R;

import java.util.ArrayList;

/**
 * <p/>
 * 描 述：公告适配器
 * <p/>
 */
@SuppressLint("InflateParams")
public class OAMessageReleasedAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Backing list for every row. It is created empty, so getCount returns 0 before any data
     * arrives, and incoming lists are copied into it rather than kept.
     */
    private ArrayList<HashMapCustom<String, Object>> messageList;

    public OAMessageReleasedAdapter(Context context) {
        mContext = context;
        messageList = new ArrayList<>();
    }

    /**
     * Replaces the rows, and a null argument leaves the list empty. It does not notify the view,
     * so the caller must call notifyDataSetChanged for the change to show.
     */
    public void setAdapterList(ArrayList<HashMapCustom<String, Object>> listInfo) {
        messageList.clear();
        if (listInfo != null) {
            messageList.addAll(listInfo);
        }
    }

    public void addAdapterList(ArrayList<HashMapCustom<String, Object>> listInfo) {
        if (listInfo != null) {
            messageList.addAll(listInfo);
        }
    }

    /**
     * Returns the live list itself, so changes made through it show up in getCount and getView.
     */
    public ArrayList<HashMapCustom<String, Object>> getListValue() {
        return messageList;
    }

    /**
     * 设置数据
     *
     * @param arrayList 传递过来的数据
     */
    public void setDataArrayList(ArrayList<HashMapCustom<String, Object>> arrayList) {
        ArrayList<HashMapCustom<String, Object>> arrayData = isArrayListNull(arrayList);
        messageList.addAll(arrayData);

        notifyDataSetChanged();
    }

    /**
     * 清楚原有数据  添加新数据
     *
     * @param arrayList 传递过来的数据
     */
    public void clearAddDataArrayList(ArrayList<HashMapCustom<String, Object>> arrayList) {
        messageList.clear();
        ArrayList<HashMapCustom<String, Object>> arrayData = isArrayListNull(arrayList);
        messageList.addAll(arrayData);

        notifyDataSetChanged();
    }

    /**
     * 判断是否是空的list  如果是让其返回一个空的
     *
     * @param arrayList 传递过来的数据
     * @return 返回的数据
     */
    private ArrayList<HashMapCustom<String, Object>> isArrayListNull(
            ArrayList<HashMapCustom<String, Object>> arrayList) {
        // Maps null to a fresh empty list so addAll never receives null; a non-null list is
        // returned as it is.
        return (arrayList == null ? new ArrayList<HashMapCustom<String, Object>>()
                : arrayList);
    }

    /**
     * 返回list集合
     * @return 集合
     */
    public ArrayList<HashMapCustom<String, Object>> getArrayList() {
        return messageList;
    }

    @Override
    public int getCount() {
        return messageList.size();
    }

    @Override
    public Object getItem(int position) {
        return messageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
       ViewItemHolder mHolder;

        // A null convertView means there is no recycled row. The layout is inflated, the three
        // text views are looked up once, and they are kept in the holder stored as the view's tag.
        // A recycled row reuses that holder.
        if (convertView == null) {
            mHolder = new ViewItemHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_oa_message_released_listview_item, null);
            mHolder.titleTextView = (TextView) convertView.findViewById(R.id.adapter_oa_message_released_listview_item_title);
            mHolder.peopleTextView = (TextView) convertView.findViewById(R.id.adapter_oa_message_released_listview_item_people);
            mHolder.createTimeTextView = (TextView) convertView.findViewById(R.id.adapter_oa_message_released_listview_item_create_time);

            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewItemHolder) convertView.getTag();
        }
        // The text is set on every call, recycled or not, so a reused row never keeps the previous
        // item's text.
        mHolder.titleTextView.setText(messageList.get(position).getString("msgcontent"));
        mHolder.peopleTextView.setText(messageList.get(position).getString("senduserid"));
        mHolder.createTimeTextView.setText(messageList.get(position).getString("creationtime"));

        return convertView;
    }

    private class ViewItemHolder {
        TextView titleTextView;
        TextView peopleTextView;
        TextView createTimeTextView;
    }
}
