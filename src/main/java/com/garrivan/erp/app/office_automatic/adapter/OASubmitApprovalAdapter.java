/*
 * Shows approval items as title and content rows, with each ListCombinationModel supplying
 * getItemTitle and getItemContent. The adapter keeps the list passed to its constructor as its
 * backing store, so every clear, add and remove here also changes the caller's list, and the
 * reverse holds too. setDataArrayList, clearAddDataArrayList and removeItem refresh the view;
 * setAdapterList and addAdapterList do not.
 */
package com.garrivan.erp.app.office_automatic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrivan.erp.R;
import com.garrivan.erp.app.model.ListCombinationModel;

import java.util.ArrayList;

public class OASubmitApprovalAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private buttonViewHolder holder;

    /**
     * Held by reference, not copied, so the adapter and whoever built the list see the same
     * contents.
     */
    private ArrayList<ListCombinationModel> approvalList;   //list集合

    public OASubmitApprovalAdapter(Context context, ArrayList<ListCombinationModel> arrayList) {

        this.context = context;
        approvalList = arrayList;
    }

    /**
     * Clearing happens on the shared list first. Passing the adapter's own list, for example one
     * taken from getArrayList, therefore empties it and then adds nothing back.
     */
    public void setAdapterList(ArrayList<ListCombinationModel> listInfo) {
        approvalList.clear();
        if (listInfo != null) {
            approvalList.addAll(listInfo);
        }
    }

    public void addAdapterList(ArrayList<ListCombinationModel> listInfo) {
        if (listInfo != null) {
            approvalList.addAll(listInfo);
        }
    }

    private Context context;

    /**
     * 设置数据
     *
     * @param arrayList 传递过来的数据
     */
    public void setDataArrayList(ArrayList<ListCombinationModel> arrayList) {
        ArrayList<ListCombinationModel> arrayData = isArrayListNull(arrayList);
        approvalList.addAll(arrayData);

        notifyDataSetChanged();
    }

    /**
     * 清楚原有数据  添加新数据
     *
     * @param arrayList 传递过来的数据
     */
    public void clearAddDataArrayList(ArrayList<ListCombinationModel> arrayList) {
        approvalList.clear();
        ArrayList<ListCombinationModel> arrayData = isArrayListNull(arrayList);
        approvalList.addAll(arrayData);

        notifyDataSetChanged();
    }

    /**
     * 判断是否是空的list  如果是让其返回一个空的
     *
     * @param arrayList 传递过来的数据
     * @return 返回的数据
     */
    private ArrayList<ListCombinationModel> isArrayListNull(
            ArrayList<ListCombinationModel> arrayList) {
        return (arrayList == null ? new ArrayList<ListCombinationModel>()
                : arrayList);
    }

    public ArrayList<ListCombinationModel> getArrayList() {
        return approvalList;
    }

    @Override
    public int getCount() {
        return approvalList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Removes by index and refreshes the view. A position outside 0 to getCount()-1 throws
     * IndexOutOfBoundsException from ArrayList.remove.
     */
    public void removeItem(int position) {
        approvalList.remove(position);

        notifyDataSetChanged();
    }


    /**
     * The holder field is reassigned on every call, so it only holds the row being bound at that
     * moment. Recycled rows recover their own holder from the view tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView != null) {
            holder = (buttonViewHolder) convertView.getTag();
        } else {
            // The inflater is fetched from the stored context only when a new row has to be built.
            mInflater = LayoutInflater.from(context);
            convertView = mInflater.inflate(R.layout.adapter_oa_submitapproval_item, null);
            holder = new buttonViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.adapter_oa_submitapproval_item_title);
            holder.content = (TextView) convertView.findViewById(R.id.adapter_oa_submitapproval_item_content);
            convertView.setTag(holder);
        }

        holder.title.setText(approvalList.get(position).getItemTitle());
        holder.content.setText(approvalList.get(position).getItemContent());

        return convertView;
    }

    private class buttonViewHolder {
        TextView title;
        TextView content;
    }
}
