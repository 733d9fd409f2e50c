/*
 * Base ListView adapter whose rows are HashMapCustom maps held in one list. Subclasses supply
 * onCreateViewHolder and onBindViewHolder; getView creates a holder only when no recycled view is
 * given, keeps it as the view's tag and binds each position through it. setCMCustomerProfiles
 * replaces the rows and addCMCustomerProfiles appends them; neither notifies the list view, so
 * callers must call notifyDataSetChanged afterwards.
 */
package com.garrivan.erp.abstracts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.gartatia.libraries.utilities.HashMapCustom;

import java.util.ArrayList;

/**
 * 刷新Adapter数据的基类
 */
public abstract class BasePullListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<HashMapCustom<String, Object>> mHashMapCustoms;
    protected Context mContext;

    public BasePullListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mHashMapCustoms = new ArrayList<>();
    }

    /**
     * Clears before adding, so passing the list from getAllList() empties the adapter: that list
     * is cleared before its items are copied.
     */
    public void setCMCustomerProfiles(ArrayList<HashMapCustom<String, Object>> CMCustomerProfiles) {
        clear();
        addCMCustomerProfiles(CMCustomerProfiles);
    }

    /**
     * A null list is ignored; items are appended in order, duplicates included.
     */
    public void addCMCustomerProfiles(ArrayList<HashMapCustom<String, Object>> CMCustomerProfiles) {
        if (CMCustomerProfiles != null) {
            mHashMapCustoms.addAll(CMCustomerProfiles);
        }
    }

    /**
     * Returns the live backing list, not a copy, so changes made through it alter the adapter's
     * rows.
     */
    public ArrayList<HashMapCustom<String, Object>> getAllList() {
        return mHashMapCustoms;
    }

    public void clear() {
        mHashMapCustoms.clear();
    }

    @Override
    public int getCount() {
        return mHashMapCustoms.size();
    }

    @Override
    public HashMapCustom<String, Object> getItem(int position) {
        return mHashMapCustoms.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so a row's id changes when rows before it are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BasePullListHolder holder;
        if (convertView == null) {
            holder = onCreateViewHolder(parent);
            convertView = holder.getView();
            convertView.setTag(holder);
        } else {
            // A recycled view carries the holder stored when it was created, so the cast holds as
            // long as subclasses set no other tag.
            holder = (BasePullListHolder) convertView.getTag();
        }
        onBindViewHolder(position, holder);
        return convertView;
    }

    protected abstract BasePullListHolder onCreateViewHolder(ViewGroup parent);

    protected abstract void onBindViewHolder(int position, BasePullListHolder holder);

    /**
     * Inflates with the parent's context and attachToRoot false, so layout params come from parent
     * but the view is not added to it here.
     */
    public View inflate(int resId, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
    }

    public static class BasePullListHolder {

        private View view;

        public View getView() {
            return view;
        }

        public BasePullListHolder(View view) {
            this.view = view;
        }
    }

}
