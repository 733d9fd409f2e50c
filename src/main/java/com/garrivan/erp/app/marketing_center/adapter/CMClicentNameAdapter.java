/*
 * Feeds a pull list with client rows, each a HashMapCustom read by the keys 客户编号 and 客户名称, and
 * lets the rows be narrowed by a typed prefix. Rows live in the list that the base class returns
 * from getAllList. The set, add and clear methods all change that list, and some of them also call
 * notifyDataSetChanged. getFilter hands out one PersonFilter that matches against its own
 * snapshot. Its publishResults writes the matches back into that same list, so every later filter
 * still starts from the snapshot. onCreateViewHolder and onBindViewHolder inflate and fill one
 * ViewItemHolder per row.
 */
package com.garrivan.erp.app.marketing_center.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gartatia.libraries.utilities.HashMapCustom;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.BasePullListAdapter;

import java.util.ArrayList;

/**
 * 客户名称适配器
 */

public class CMClicentNameAdapter extends BasePullListAdapter implements Filterable {

    private Activity mContext;
    private PersonFilter filter;

    public CMClicentNameAdapter(Activity context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Appends rather than replaces. A null list adds nothing, because isArrayListNull turns it
     * into an empty one.
     */
    public void setDataArrayList(ArrayList<HashMapCustom<String, Object>> arrayList) {
        ArrayList<HashMapCustom<String, Object>> arrayData = isArrayListNull(arrayList);
        getAllList().addAll(arrayData);
        notifyDataSetChanged();
    }

    /**
     * Replaces the rows without calling notifyDataSetChanged, so the caller has to redraw;
     * publishResults does this right after calling it.
     */
    public void setAdapterList(ArrayList<HashMapCustom<String, Object>> listInfo) {
        getAllList().clear();
        if (listInfo != null) {
            getAllList().addAll(listInfo);
        }
    }

    public void addAdapterList(ArrayList<HashMapCustom<String, Object>> listInfo) {
        if (listInfo != null) {
            getAllList().addAll(listInfo);
        }
    }

    public void clearAddDataArrayList(ArrayList<HashMapCustom<String, Object>> arrayList) {
        getAllList().clear();
        ArrayList<HashMapCustom<String, Object>> arrayData = isArrayListNull(arrayList);
        getAllList().addAll(arrayData);
        notifyDataSetChanged();
    }

    /**
     * Returns the given list, or a new empty list for null, so callers can call addAll without
     * their own null check.
     */
    private ArrayList<HashMapCustom<String, Object>> isArrayListNull(ArrayList<HashMapCustom<String,
            Object>> arrayList) {
        return (arrayList == null) ? new ArrayList<HashMapCustom<String, Object>>() : arrayList;
    }

    @Override
    public Filter getFilter() {
        // The filter is built once and reused, so it keeps a copy of the list taken on the
        // first call.
        if (filter == null)
            filter = new PersonFilter(getAllList());
        return filter;
    }

    private class PersonFilter extends Filter {

        private ArrayList<HashMapCustom<String, Object>> original;

        /**
         * Copying means later changes to getAllList, including the ones publishResults makes,
         * leave the base the filter matches against unchanged.
         */
        public PersonFilter(ArrayList<HashMapCustom<String, Object>> list) {
            original = new ArrayList<>(list);
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty constraint restores every row from the snapshot.
            if (constraint == null || constraint.length() == 0) {
                results.values = original;
                results.count = original.size();
            } else {
                ArrayList<HashMapCustom<String, Object>> mList = new ArrayList<>();
                for (HashMapCustom<String, Object> p : original) {
                    // Case-insensitive prefix test on either the number or the name. For example,
                    // constraint "ab" keeps a row whose name is "Abc" but drops one named "xAb".
                    if (p.getString("客户编号").toUpperCase().startsWith(constraint.toString().toUpperCase()) ||
                            p.getString("客户名称").toUpperCase().startsWith(constraint.toString().toUpperCase())) {
                        mList.add(p);
                    }
                }
                results.values = mList;
                results.count = mList.size();
            }
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // results.values is always an ArrayList built in performFiltering, so the cast holds.
            // setAdapterList replaces the rows, and the next line redraws.
            setAdapterList((ArrayList<HashMapCustom<String, Object>>) results.values);
            notifyDataSetChanged();
        }

    }

    /**
     * position must index the current rows, which after filtering are only the matching ones.
     */
    public void removeItem(int position) {
        getAllList().remove(position);
        notifyDataSetChanged();
    }

    public class ViewItemHolder extends BasePullListHolder {

        @Bind(R.id.adapter_cm_clientname_item_number)
        TextView numberTextView;
        @Bind(R.id.adapter_cm_clientname_item_name)
        TextView nameTextView;

        public ViewItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    @Override
    protected BasePullListHolder onCreateViewHolder(ViewGroup parent) {
        View view = View.inflate(mContext, R.layout.adapter_cm_clientname_item, null);
        return new ViewItemHolder(view);
    }

    @Override
    protected void onBindViewHolder(int position, BasePullListHolder baseHolder) {
        ViewItemHolder holder = (ViewItemHolder) baseHolder;
        // The two-argument getString is given 未知 as the default for both fields.
        HashMapCustom<String, Object> hashMapCustom = getItem(position);
        holder.numberTextView.setText(hashMapCustom.getString("客户编号", "未知"));
        holder.nameTextView.setText(hashMapCustom.getString("客户名称", "未知"));
    }

}
