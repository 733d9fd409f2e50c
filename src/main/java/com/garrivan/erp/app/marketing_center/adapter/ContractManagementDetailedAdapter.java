/*
 * Drives a four-group expandable list for one contract's detail screen. Groups 0–2 show
 * title/content rows taken from the ListSuperModel list, and groups 0 and 1 can add an
 * action-button row depending on permission flags. Group 3 lists MenuModel entries supplied
 * through setAdapterMenuList. setValueMap supplies statusMap and the FFZT flag; when FFZT is 1,
 * group 0's first child becomes a pie chart built from that map. Button taps and menu-row taps are
 * not handled here; they are passed to the OnCMContractDetailedLinister listener as operation
 * strings or row positions.
 */
package com.garrivan.erp.app.marketing_center.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.PercentFormatter;
import com.gartatia.libraries.utilities.HashMapCustom;
import com.garrivan.erp.R;
import com.garrivan.erp.app.adapter.CustomExpandableListAdapter;
import com.garrivan.erp.app.model.ListCombinationModel;
import com.garrivan.erp.app.model.ListSuperModel;
import com.garrivan.erp.app.user_center.model.MenuModel;
import com.garrivan.erp.db.greendao.JurisdictionEntity;
import com.garrivan.erp.utilities.ColorChartUtile;
import com.garrivan.erp.utilities.JurisdictionEntityUtils;
import com.garrivan.erp.widget.CustomDataView;

import java.util.ArrayList;

public class ContractManagementDetailedAdapter extends CustomExpandableListAdapter {

    /**
     * Used to inflate every row and to look up text colors.
     */
    private Context mContext;

    /**
     * confirm must equal 1 for group 1 to get its action row; status selects the label of the stop
     * button in group 0's action row.
     */
    private int confirm, status;

    /**
     * Text values copied from the map by setValueMap.
     */
    private String shztStr, htztStr, ffztStr;

    /**
     * Picks what group 0's first child shows: 0 gives plain text rows, 1 gives the distribution
     * pie chart.
     */
    private int FFZT;

    private JurisdictionEntityUtils utils;

    /**
     * Supplies the chart's contract name, volumes and totals; it must be set before a chart row is
     * built.
     */
    private HashMapCustom<String, Object> statusMap;

    // 末尾再添加一个更多信息的栏目
    private ArrayList<ListSuperModel> arrayList;
    /**
     * Entries shown in group 3. getChild also returns entries from this list for every group.
     */
    private ArrayList<MenuModel> beanModel;
    /**
     * Permission entries; each flag is looked up by its code string through
     * JurisdictionEntityUtils.getBooleanSign.
     */
    private ArrayList<JurisdictionEntity> jurisdictionEntity;

    /**
     * Holder type with a container and a title view.
     */
    public class ViewItemHolder {
        public LinearLayout linearLayout;
        public TextView titleView;
    }


    /**
     * Returns the adapter's own list, so changes made by the caller appear after the next refresh.
     */
    public ArrayList<MenuModel> getContractMoreListInfo() {
        return beanModel;
    }

    /**
     * Copies Confirm, Status and FFZT out of the map, overwriting any values set earlier through
     * the individual setters. No refresh is triggered, so the caller must notify the list
     * afterwards.
     */
    public void setValueMap(HashMapCustom<String, Object> map) {
        this.statusMap = map;
        this.shztStr = statusMap.getString("审核状态");
        this.htztStr = statusMap.getString("合同状态");
        this.ffztStr = statusMap.getString("分发状态");
        confirm = statusMap.getInt("Confirm");
        status = statusMap.getInt("Status");
        FFZT = statusMap.getInt("FFZT");
    }

    public ArrayList<ListSuperModel> getListData() {
        return arrayList;
    }

    /**
     * Only stores the value; the list changes after notifyDataSetChanged.
     */
    public void setConfirm(int Confirm) {
        this.confirm = Confirm;
    }

    public void setStatus(int Status) {
        this.status = Status;
    }

    public void seFFZT(int FFZT) {
        this.FFZT = FFZT;
    }

    /**
     * Replaces the group 3 entries. If the new list is empty, group 3 has no children and its
     * header title is hidden.
     */
    public void setAdapterMenuList(ArrayList<MenuModel> menu) {
        this.beanModel = menu;
    }

    public ArrayList<JurisdictionEntity> getJurisdictionEntity() {
        return jurisdictionEntity;
    }

    /**
     * beanModel starts empty, so group 3 shows nothing until setAdapterMenuList is called.
     */
    public ContractManagementDetailedAdapter(Context mContext, ArrayList<ListSuperModel> arrayList, ArrayList<JurisdictionEntity> jurisdictionEntity) {
        this.mContext = mContext;
        this.arrayList = arrayList;
        this.beanModel = new ArrayList<MenuModel>();
        this.jurisdictionEntity = jurisdictionEntity;
        this.utils = new JurisdictionEntityUtils();
    }

    /**
     * Refreshes, then expands every group of this adapter so child rows show without a tap.
     */
    public void notifyDataSetChanged(ExpandableListView listView) {
        // The refresh runs first, so the loop expands the groups of the current list rather than
        // the old one.
        super.notifyDataSetChanged();
        int groupCount = getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            listView.expandGroup(i);
        }
    }

    /**
     * Appends one horizontal row per ListCombinationModel, with the title text followed by the
     * content text, both gray at 14sp. Rows are added after any existing children, so callers pass
     * a freshly inflated layout each time to avoid duplicates. An empty list adds nothing.
     */
    @SuppressLint("ResourceAsColor")
    public void addEditExamineWidget(Context context, LinearLayout view, ArrayList<ListCombinationModel> listValue) {

        for (int i = 0; i < listValue.size(); i++) {
            ListCombinationModel value = listValue.get(i);
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            TextView textView = new TextView(context);
            textView.setTextColor(context.getResources().getColor(R.color.gray_text));
            textView.setText(value.itemTitle);
            textView.setTextSize(14);
            linearLayout.addView(textView);
            // The variable is reused for the content view; the title view was already attached
            // above.
            textView = new TextView(context);
            textView.setTextColor(context.getResources().getColor(R.color.gray_text));
            textView.setText(value.itemContent);
            textView.setTextSize(14);
            linearLayout.addView(textView);
            view.addView(linearLayout);
        }
    }

    @Override
    public int getGroupCount() {
        return arrayList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // Child counts depend on permissions and state. For example, group 0 with HTSQ granted has
        // 2 children (the info row plus the action row). Group 1 with HTBJ granted but confirm 0
        // has only 1. Group 3 has as many as beanModel holds, and any group past 3 has 0.
        int counts = 0;
        if (groupPosition == 0) {
            boolean HTSQ = JurisdictionEntityUtils.getBooleanSign(jurisdictionEntity, "SJXMYYGL_HTGL_HTSQ");
            boolean HTXZ = JurisdictionEntityUtils.getBooleanSign(jurisdictionEntity, "SJXMYYGL_HTGL_HTXZ");
            if (HTSQ || HTXZ) {
                counts = 2;
            } else {
                counts = 1;
            }

        } else if (groupPosition == 1) {
            boolean HTSH = JurisdictionEntityUtils.getBooleanSign(jurisdictionEntity, "SJXMYYGL_HTGL_HTSH");
            boolean HTBJ = JurisdictionEntityUtils.getBooleanSign(jurisdictionEntity, "SJXMYYGL_HTGL_HTBJ");
            // Both conditions are required: at least one of the review or edit rights, and confirm
            // equal to 1.
            if ((HTSH || HTBJ) && this.confirm == 1) {
                counts = 2;
            } else {
                counts = 1;
            }

        } else if (groupPosition == 2) {
            counts = 1;
        } else if (groupPosition == 3) {
            counts = beanModel.size();
        }
        return counts;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return arrayList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the menu entry at childPosition, whatever the group.
        return beanModel.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        // A new header is inflated on every call and convertView is never reused, so group headers
        // are never recycled.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_listview_item_header, null);
        TextView titleTV = (TextView) convertView.findViewById(R.id.adapter_listview_item_header_title);
        TextView spliteTV = (TextView) convertView.findViewById(R.id.adapter_listview_item_header_splite);


        if (groupPosition == 0) {
            // The first group hides its separator line because nothing sits above it.
            spliteTV.setVisibility(View.GONE);
            titleTV.setText((arrayList.get(groupPosition)).getTitle());
        } else if (groupPosition == 1) {
            titleTV.setText((arrayList.get(groupPosition)).getTitle());
        } else if (groupPosition == 2) {
            titleTV.setText((arrayList.get(groupPosition)).getTitle());
        } else if (groupPosition == 3) {
            // Group 3 uses a fixed title instead of its model title, and hides the title when
            // there are no entries.
            if (beanModel.size() > 0) {
                titleTV.setText("合同更多信息");
            } else {
                titleTV.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {


        if (groupPosition == 0) {
            if (childPosition == 0) {
                // FFZT chooses the first child of group 0: 0 builds text rows from the group
                // model, and 1 returns the chart view directly.
                if (FFZT == 0) {
                    // The root of this layout is cast to LinearLayout so that addEditExamineWidget
                    // can append rows to it.
                    convertView = (LinearLayout) LayoutInflater.from(mContext).inflate(
                            R.layout.adapter_listview_item_empty, null);
                    ListSuperModel listSuperModel = arrayList.get(groupPosition);
                    ArrayList<ListCombinationModel> listValue = listSuperModel.listInfo;
                    addEditExamineWidget(mContext, (LinearLayout) convertView, listValue);
                    return convertView;
                } else if (FFZT == 1) {
                    return drawDistributedChartView(statusMap);
                }
            } else if (childPosition == 1) {
                convertView = LayoutInflater
                        .from(mContext)
                        .inflate(R.layout.adapter_cm_contractdetailed_htgs_child_item,
                                null);
                // Builds the authorise/terminate and add buttons for the contract's current
                // status.
                setContractOperationValue(convertView, status, FFZT);
            }
        } else if (groupPosition == 1) {
            if (childPosition == 0) {
                convertView = (LinearLayout) LayoutInflater.from(mContext).inflate(
                        R.layout.adapter_listview_item_empty, null);
                ListSuperModel listSuperModel = arrayList.get(groupPosition);
                ArrayList<ListCombinationModel> listValue = listSuperModel.listInfo;
                addEditExamineWidget(mContext,
                        (LinearLayout) convertView, listValue);
            } else if (childPosition == 1) {
                convertView = LayoutInflater
                        .from(mContext)
                        .inflate(
                                R.layout.adapter_cm_contractdetailed_htjbxx_child_item,
                                null);
                // Builds the review, edit and delete buttons.
                setContractBasicOperation(convertView);
            }
        } else if (groupPosition == 2) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.adapter_listview_item_empty, null);
            ListSuperModel listSuperModel = arrayList.get(groupPosition);
            ArrayList<ListCombinationModel> listValue = listSuperModel.listInfo;
            addEditExamineWidget(mContext,
                    (LinearLayout) convertView, listValue);
        } else if (groupPosition == 3) {
            // A row is built only when entries exist; otherwise the incoming convertView is
            // returned unchanged.
            if (beanModel != null && beanModel.size() > 0) {
                convertView = LayoutInflater.from(mContext)
                        .inflate(R.layout.adapter_contract_management_detailed_listview_item, null);
                setHTItemValue(convertView, childPosition);
            }
        }
        // Branches that build no view return whatever view the list passed in.
        return convertView;
    }

    // 设置合同的操作按钮的值
    private void setContractOperationValue(View view, int state, int ffzts) {
        LinearLayout stop, distribution;
        TextView distributionValue, stopValue;
        ImageView stopImage, distributionImage;

        stop = (LinearLayout) view.findViewById(R.id.adapter_cm_contractdetailed_child_item_stop);
        distribution = (LinearLayout) view.findViewById(R.id.adapter_cm_contractdetailed_child_item_distribution);
        distributionValue = (TextView) view.findViewById(R.id.adapter_cm_contractdetailed_child_item_distribution_text);
        stopValue = (TextView) view.findViewById(R.id.adapter_cm_contractdetailed_child_item_stop_text);
        stopImage = (ImageView) view.findViewById(R.id.adapter_cm_contractdetailed_child_item_stop_image);
        distributionImage = (ImageView) view.findViewById(R.id.adapter_cm_contractdetailed_child_item_distribution_image);

        utils = new JurisdictionEntityUtils();
        boolean HTSQ = JurisdictionEntityUtils.getBooleanSign(jurisdictionEntity, "SJXMYYGL_HTGL_HTSQ");
        boolean HTXZ = JurisdictionEntityUtils.getBooleanSign(jurisdictionEntity, "SJXMYYGL_HTGL_HTXZ");

        if (HTSQ) {
            // Example: with state 2 and HTSQ granted, a tap sends 终止 to the listener.
            if (state == 1) {
                stopImage.setBackgroundResource(R.drawable.toolbar_favorite_highlighted);
                stopValue.setText("授权");
                stop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.OnContractBasicOperation("授权");
                        }
                    }
                });
            } else if (state == 2) {
                stopImage.setBackgroundResource(R.drawable.toolbar_favorite_highlighted);
                stopValue.setText("终止");
                stop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.OnContractBasicOperation("终止");
                        }
                    }
                });
            } else if (state == 3) {
                stopImage.setBackgroundResource(R.drawable.toolbar_favorite_highlighted);
                stopValue.setText("授权");
                stop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.OnContractBasicOperation("授权");
                        }
                    }
                });
            }
        } else {
            // This branch reads the status field rather than the state parameter; getChildView
            // passes status, so both hold the same value.
            if (status == 1) {
                stopImage.setBackgroundResource(R.drawable.toolbar_favorit_gray);
                stopValue.setText("授权");
            } else if (status == 2) {
                stopImage.setBackgroundResource(R.drawable.toolbar_favorit_gray);
                stopValue.setText("终止");
            } else if (status == 3) {
                stopImage.setBackgroundResource(R.drawable.toolbar_favorit_gray);
                stopValue.setText("授权");
            }
        }

        // The add button is independent of the status and depends only on HTXZ.
        if (HTXZ) {
            distributionImage.setBackgroundResource(R.drawable.message_add_background_highlighted);
            distributionValue.setText("新增");
            distribution.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.OnContractBasicOperation("新增");
                    }
                }
            });
        } else {
            distributionImage.setBackgroundResource(R.drawable.message_add_background_gray);
            distributionValue.setText("新增");
        }
    }

    // 设置合同的操作按钮的值
    private void setContractBasicOperation(View view) {
        LinearLayout examine, update, delete;

        ImageView examineImage, updateImage, deleteImage;
        examine = (LinearLayout) view.findViewById(R.id.adapter_cm_contractdetailed_htjbxx_child_item_examine);
        update = (LinearLayout) view.findViewById(R.id.adapter_cm_contractdetailed_htjbxx_child_item_update);
        delete = (LinearLayout) view.findViewById(R.id.adapter_cm_contractdetailed_htjbxx_child_item_delete);
        examineImage = (ImageView) view.findViewById(R.id.adapter_cm_contractdetailed_htjbxx_child_item_examine_image);
        updateImage = (ImageView) view.findViewById(R.id.adapter_cm_contractdetailed_htjbxx_child_item_update_image);
        deleteImage = (ImageView) view.findViewById(R.id.adapter_cm_contractdetailed_htjbxx_child_item_delete_image);

        boolean HTSH = JurisdictionEntityUtils.getBooleanSign(jurisdictionEntity, "SJXMYYGL_HTGL_HTSH");
        boolean HTBJ = JurisdictionEntityUtils.getBooleanSign(jurisdictionEntity, "SJXMYYGL_HTGL_HTBJ");

        if (HTSH) {
            examineImage.setBackgroundResource(R.drawable.message_keyboard_background_highlighted);
            examine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.OnContractBasicOperation("审核");
                    }
                }
            });
        } else {
            examineImage.setBackgroundResource(R.drawable.message_keyboard_background_gray);
        }

        // Edit and delete share the HTBJ permission, so they are enabled or disabled together.
        if (HTBJ) {
            updateImage.setBackgroundResource(R.drawable.navigationbar_compose_highlighted);
            deleteImage.setBackgroundResource(R.drawable.toolbar_stop_highlighted);
            update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.OnContractBasicOperation("修改");
                    }
                }
            });
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.OnContractBasicOperation("删除");
                    }
                }
            });
        } else {
            updateImage.setBackgroundResource(R.drawable.navigationbar_compose_disable_gray);
            deleteImage.setBackgroundResource(R.drawable.toolbar_stop_gray);
        }
    }

    // 设置每一项 Title, Desc, Image 的值
    private void setHTItemValue(View convertView, int position) {
        TextView lineTextView, titlesTextView, descTextView;
        ImageView imgImageView;
        RelativeLayout HTRelativeLayout;
        lineTextView = (TextView) convertView
                .findViewById(R.id.adapter_contract_management_detailed_listview_item_line);
        HTRelativeLayout = (RelativeLayout) convertView
                .findViewById(R.id.adapter_contract_management_detailed_listview_item_RelativeLayout);
        titlesTextView = (TextView) convertView
                .findViewById(R.id.adapter_contract_management_detailed_listview_item_titles);
        descTextView = (TextView) convertView
                .findViewById(R.id.adapter_contract_management_detailed_listview_item_desc);
        imgImageView = (ImageView) convertView
                .findViewById(R.id.adapter_contract_management_detailed_listview_item_img);

        // The divider line is forced visible on every row, whatever the layout's default.
        lineTextView.setVisibility(View.VISIBLE);

        MenuModel value = beanModel.get(position);
        // Copied into a final local so the anonymous click listener can capture it.
        final int positionValue = position;
        titlesTextView.setText(value.getTitleName());
        descTextView.setText(value.getTitleDescript());
        imgImageView.setImageResource(value.getImage());

        HTRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onContractMoreInfoClick(positionValue);
                }
            }
        });
    }


    /**
     * Builds the distribution card: the contract name, the signed and added volumes in 方, and a
     * donut chart. The chart has a 38% hole, a transparent ring out to 41%, touch rotation, no
     * legend and a 1.2 s Y animation. The card is wrapped in a CustomDataView so it can be
     * returned as a child row.
     */
    private CustomDataView drawDistributedChartView(HashMapCustom<String, Object> map) {
        CustomDataView mCustomDataView = new CustomDataView(mContext);
        View mView;
        mView = LayoutInflater.from(mContext).inflate(R.layout.adapter_cm_detailed_distributed_chart_item, null);

        TextView contractNum = (TextView) mView.findViewById(R.id.adapter_cm_detailed_distributed_chart_item_htbh);
        TextView qdflText = (TextView) mView.findViewById(R.id.adapter_cm_detailed_distributed_chart_item_qdfl);
        TextView zjflText = (TextView) mView.findViewById(R.id.adapter_cm_detailed_distributed_chart_item_zjfl);

        RadioButton mRadioButton1 = (RadioButton) mView.findViewById(R.id.radioButton_wcfl);
        RadioButton mRadioButton2 = (RadioButton) mView.findViewById(R.id.radioButton_syfl);

        mRadioButton1.setText(" 完成量");
        mRadioButton2.setText(" 剩余量");

        contractNum.setText(map.getString("合同名称"));

        qdflText.setText("签订量:" + map.getInt("签订方量") + "方");
        zjflText.setText("追加量:" + map.getInt("追加方量") + "方");
        // 图表

        // 显示比例

        final PieChart mChart = (PieChart) mView.findViewById(R.id.adapter_cm_detailed_distributed_chart_item_chart);

        // Slices are shown as percentages of the whole, not as raw volumes.
        mChart.setUsePercentValues(true);
        mChart.setDescription("");

        mChart.setDragDecelerationFrictionCoef(0.95f);
        mChart.setCenterTextTypeface(Typeface.DEFAULT);
        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColorTransparent(true);
        mChart.setTransparentCircleColor(Color.WHITE);

        mChart.setHoleRadius(38.0f);
        mChart.setTransparentCircleRadius(41.0f);

        mChart.setDrawCenterText(true);

        mChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        mChart.setRotationEnabled(true);

        mChart.setCenterTextColor(mContext.getResources().getColor(R.color.gray_text_one));
        mChart.setCenterTextSize(14.0f);

        // Data is set before the animation starts, so the animation plays over the real slices.
        setJRKBChartData(mChart, map);

        mChart.animateY(1200, Easing.EasingOption.EaseInOutQuad);

        mChart.getLegend().setEnabled(false);

        mCustomDataView.addView(mView);

        return mCustomDataView;
    }

    /**
     * Splits the contract total into two slices. Example: total 100 and completed 60 gives
     * remaining 40 and excess 0, so the slices are 60 and 40 (60%/40%). Total 100 and completed
     * 130 gives remaining 0 and excess 30, so the slices are 100 and 30 (about 76.9%/23.1%).
     */
    private void setJRKBChartData(PieChart mChart, HashMapCustom<String, Object> map) {

        float jhfl = map.getFloat("合同总量");
        float yfhfl = map.getFloat("已完成量");
        // The center text shows the total and the completed volume in float form, for example
        // 100.0m³.
        mChart.setCenterText("合同总量\n" + jhfl + "m³\n" + yfhfl + "m³" + "\n已完成量");

        // Remaining volume is clamped at 0 once completion exceeds the total.
        float syfl = jhfl - yfhfl < 0f ? 0 : (jhfl - yfhfl);
        // Excess volume is non-zero only when completion exceeds the total.
        float ccfl = jhfl - yfhfl < 0f ? Math.abs(jhfl - yfhfl) : 0f;


        ArrayList<Integer> colors = new ArrayList<Integer>();
        String[] mParties;
        float[] yValsArray;

        // In the over-completion case, the first slice is the contract total, even though its
        // label stays 完成量.
        if (ccfl > 0) {
            mParties = new String[]{
                    "完成量", "超出量"
            };

            yValsArray = new float[]{
                    jhfl, ccfl
            };
            colors.add(ColorChartUtile.BLUE);
            colors.add(ColorChartUtile.RED);

        } else {
            mParties = new String[]{
                    "完成量", "剩余量"
            };

            yValsArray = new float[]{
                    yfhfl, syfl
            };
            colors.add(ColorChartUtile.BLUE);
            colors.add(ColorChartUtile.GREEN);
        }

        ArrayList<Entry> yVals1 = new ArrayList<>();

        // Exactly two entries, with x indices 0 and 1 matching the two labels built below.
        for (int i = 0; i < 2; i++) {
            yVals1.add(new Entry(yValsArray[i], i));
        }

        PieDataSet dataSet = new PieDataSet(yVals1, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        dataSet.setColors(colors);

        ArrayList<String> xVals1 = new ArrayList<>();

        // mParties always has two items, so i % 2 is simply i.
        for (int i = 0; i < 2; i++)
            xVals1.add(mParties[i % mParties.length]);

        PieData data = new PieData(xVals1, dataSet);
        // in percent
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(13f);
        data.setValueTextColor(Color.WHITE);
        data.setValueTypeface(Typeface.DEFAULT);

        mChart.setData(data);

        // undo all highlights
        mChart.highlightValues(null);

        // Forces a redraw with the new data.
        mChart.invalidate();

    }

    /**
     * Receives operation labels (授权, 终止, 新增, 审核, 修改, 删除) from the button rows, and group 3 row
     * positions.
     */
    public interface OnCMContractDetailedLinister {

        void OnContractBasicOperation(String Operation);

        void onContractMoreInfoClick(int position);

    }

    /**
     * Checked for null on every tap, so taps made before a listener is set are ignored.
     */
    private OnCMContractDetailedLinister listener;

    public void setOnCMContractDetailedLinister(
            OnCMContractDetailedLinister listener) {
        this.listener = listener;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports as selectable, including the info and chart rows.
        return true;
    }

}
