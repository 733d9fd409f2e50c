/*
 * Shows one task order in a two-group ExpandableListView. Group 0 is a single child listing
 * title/content rows taken from a map of ListCombinationModel lists. Group 1 lists the
 * mixture-ratio records already assigned to the order, or one hint row when there are none. The
 * map is fixed at construction, while the ratio records arrive later through setOrderListInfo,
 * which replaces them and refreshes the view. Child counts, child views and click handling all
 * read the same orderLists, so a position reported to the listener indexes the list returned by
 * getOrderListInfo.
 */
package com.garrivan.erp.app.production_ratio.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartatia.libraries.utilities.DensityUtil;
import com.gartatia.libraries.utilities.HashMapCustom;
import com.garrivan.erp.R;
import com.garrivan.erp.app.adapter.CustomExpandableListAdapter;
import com.garrivan.erp.app.model.ListCombinationModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * @describe 任务单明细与配合比列表适配器
 */
public class ERPMixtureRatioDetailedAdapter extends CustomExpandableListAdapter {
    private Context mContext;
    /**
     * Only the first entry its iterator yields is rendered, in group 0.
     */
    private HashMap<String, ArrayList<ListCombinationModel>> hashMap;//任务单明细信息
    private ArrayList<HashMapCustom<String, Object>> orderLists;//已编料的列表信息
    /**
     * Passed to the inherited hintListItmeView when orderLists is empty; it holds whatever the
     * last setOrderListInfo call stored.
     */
    private int prossorType;//无已编料信息时的提示类型

    /**
     * The map is kept by reference, so later changes to it show on the next redraw of group 0.
     */
    public ERPMixtureRatioDetailedAdapter(Context context, HashMap<String, ArrayList<ListCombinationModel>> map) {
        this.mContext = context;
        this.hashMap = map;
        this.orderLists = new ArrayList<>();
    }

    //设置已编料的任务单数据
    public void setOrderListInfo(ArrayList<HashMapCustom<String, Object>> orders, int type) {
        // The elements are copied into the adapter's own list, so the caller's list can change
        // afterwards without altering what is shown. A null argument leaves the list empty, and
        // the hint row takes its place.
        this.orderLists.clear();
        this.prossorType = type;
        if (orders != null)
            this.orderLists.addAll(orders);
        // This is the no-argument refresh, so groups are not expanded again here; the overload
        // that takes the ExpandableListView does that.
        this.notifyDataSetChanged();
    }

    //获取已编料的任务单数据
    public ArrayList<HashMapCustom<String, Object>> getOrderListInfo() {
        // Returns the live list rather than a copy; positions passed to onMixtureRatioFormClick
        // index into it.
        return orderLists;
    }

    @Override
    public void notifyDataSetChanged(ExpandableListView expandableListView) {
        super.notifyDataSetChanged();
        // Expands each group of this adapter, so both sections show open
        // after a refresh.
        int groupCount = getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            expandableListView.expandGroup(i);
        }
    }

    @SuppressLint("ResourceAsColor")
    public void addEditExamineWidget(Context mContext, LinearLayout linearLayout, ArrayList<ListCombinationModel> modelList) {
        // Builds one horizontal row per model, title then content, appended in list order to the
        // given layout; an empty list adds nothing.
        for (int i = 0; i < modelList.size(); i++) {
            ListCombinationModel model = modelList.get(i);
            // 创建一个LinearLayout来承载该ListCombinationModel的ItemTitle和ItemContent数据
            LinearLayout linearLayout_listitem = new LinearLayout(mContext);
            linearLayout_listitem.setOrientation(LinearLayout.HORIZONTAL);//orientation：方向，横向
            // Adds 2dp of padding above and below each row, converted with the adapter's own
            // context, while the views themselves are built with the parameter context.
            linearLayout_listitem.setPadding(0, DensityUtil.dp2px(ERPMixtureRatioDetailedAdapter.this.mContext, 2), 0, DensityUtil.dp2px(ERPMixtureRatioDetailedAdapter.this.mContext, 2));

            TextView textView_title = new TextView(mContext);
            textView_title.setTextColor(ERPMixtureRatioDetailedAdapter.this.mContext.getResources().getColor(R.color.gray_text));
            textView_title.setText(model.itemTitle);
            // setTextSize with a bare number uses scaled pixels, so both texts are 15sp.
            textView_title.setTextSize(15);
            linearLayout_listitem.addView(textView_title);

            TextView textView_content = new TextView(mContext);
            textView_content.setTextColor(ERPMixtureRatioDetailedAdapter.this.mContext.getResources().getColor(R.color.gray_text));
            textView_content.setText(model.itemContent);
            textView_content.setTextSize(15);
            linearLayout_listitem.addView(textView_content);

            linearLayout.addView(linearLayout_listitem);
        }
    }

    @Override
    public int getGroupCount() {
        // Fixed at two groups, order details and mixture ratios, matching the two branches in
        // getGroupView and getChildView.
        return 2;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int childrens = 0;
        // Group 0 always has one child holding every detail row. Group 1 has one child per ratio
        // record, or one for the hint row when there is none, so it never has zero children. Any
        // other position gives 0.
        if (groupPosition == 0) {
            childrens = 1;
        } else if (groupPosition == 1) {
            if (orderLists != null && orderLists.size() > 0) {
                childrens = orderLists.size();
            } else {
                childrens = 1;
            }
        }
        return childrens;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new header is inflated on every call and convertView is ignored, so no recycled state
        // carries over between the two groups.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_listview_item_header, null);
        TextView tittleView = (TextView) convertView.findViewById(R.id.adapter_listview_item_header_title);
        TextView spliteView = (TextView) convertView.findViewById(R.id.adapter_listview_item_header_splite);
        // The divider view is hidden only on the first header; the second header keeps it.
        if (groupPosition == 0) {
            spliteView.setVisibility(View.GONE);
        }
        tittleView.setText("任务单明细");
        if (groupPosition == 1) {
            tittleView.setText("任务单配合比");
        }
        return convertView;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (groupPosition == 0) {
            // A new container is inflated each time; detail rows are appended to it directly, so a
            // reused one would collect the rows again on every redraw.
            final LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.adapter_listview_item_empty, null);
            if (hashMap != null && hashMap.size() > 0) {
                // Only the first entry from the iterator is read, so with several entries the list
                // that appears depends on HashMap iteration order. A null or empty map leaves the
                // container empty.
                Iterator iter = hashMap.entrySet().iterator();
                Map.Entry<String, ArrayList<ListCombinationModel>> entry;
                entry = (Map.Entry) iter.next();

                ArrayList<ListCombinationModel> val = entry.getValue();
                addEditExamineWidget(mContext, linearLayout, val);
            }
            return linearLayout;
        } else if (groupPosition == 1) {
            // This uses the same condition as getChildrenCount, so with an empty list the single
            // child at position 0 becomes the hint view built from prossorType.
            if (orderLists != null && orderLists.size() > 0) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_order_fragment, null);
                setOrderItemValue(convertView, childPosition);
                return convertView;
            } else {
                return hintListItmeView(mContext, prossorType);
            }
        }
        // Reached only for group positions other than 0 and 1, which getGroupCount never produces.
        return convertView;
    }

    //填充已编任务单数据
    private void setOrderItemValue(View convertView, int childPosition) {
        LinearLayout mixtureRatioForm = (LinearLayout) convertView.findViewById(R.id.adapter_order_fragment_child_LinearLayout);
        TextView ddbhTextView = (TextView) convertView.findViewById(R.id.order_fragment_adapter_ddbh);
        TextView sgbwTextView = (TextView) convertView.findViewById(R.id.order_fragment_adapter_sgbw);
        TextView kpsjTextView = (TextView) convertView.findViewById(R.id.order_fragment_adapter_kpsj);
        TextView ddztTextView = (TextView) convertView.findViewById(R.id.order_fragment_adapter_ddzt);
        TextView lineTextView = (TextView) convertView.findViewById(R.id.order_fragment_adapter_line);
        lineTextView.setVisibility(View.VISIBLE);

        // childPosition indexes orderLists directly; for example, the third ratio row reads
        // orderLists.get(2).
        HashMapCustom<String, Object> map = orderLists.get(childPosition);
        // The upload time fills the view named for an order number. The production line and bulk
        // density (in kilograms) get label prefixes, and the upload status fills the state view.
        ddbhTextView.setText(map.getString("上传时间"));
        sgbwTextView.setText("生产线：" + map.getString("上传生产线"));
        kpsjTextView.setText("配比容重：" + map.getString("容重") + "公斤");
        ddztTextView.setText(map.getString("是否上传"));

        // The position is copied into a final local so the anonymous listener can capture it.
        final int positionValue = childPosition;
        mixtureRatioForm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicks do nothing until a listener is set with setOnmixtureRatioFormLinister.
                if (subListener != null) {
                    subListener.onMixtureRatioFormClick(positionValue);
                }
            }
        });
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list deliver child clicks in addition to the form click wired in
        // setOrderItemValue.
        return true;
    }

    /**
     * Receives the position of the ratio row whose form was tapped; it stays null until set.
     */
    private OnmixtureRatioFormLinister subListener;

    public void setOnmixtureRatioFormLinister(OnmixtureRatioFormLinister linister) {
        this.subListener = linister;
    }

    //列表项的某个子点击事件接口
    public interface OnmixtureRatioFormLinister {
        public void onMixtureRatioFormClick(int position);
    }

}
