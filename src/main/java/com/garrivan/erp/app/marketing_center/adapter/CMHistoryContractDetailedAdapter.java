/*
 * Builds a contract detail screen as an expandable list with four fixed groups: distribution,
 * basic information, signing and an optional "more information" menu. Group 0 shows either text
 * rows or a pie chart depending on FFZT, and groups 0 and 1 gain a second row of action buttons
 * when the permission list grants the matching flags. setValueMap supplies the status values and
 * the chart figures, so it should run before the list is drawn with FFZT set to 1. Button and menu
 * taps are reported through OnCMContractDetailedLinister as a position or a string label, and
 * notifyDataSetChanged(ExpandableListView) re-expands every group after a refresh.
 */
package com.garrivan.erp.app.marketing_center.adapter;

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
import com.github.mikephil.charting.components.Legend;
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

/**
 * 市场营销中心->合同详情的Adapter
 */
@Deprecated
public class CMHistoryContractDetailedAdapter extends CustomExpandableListAdapter {

    /**
     * Used for every inflation and for the TextViews and LinearLayouts that are built in code.
     */
    private Context mContext;
    /**
     * Reassigned in setContractOperationValue, but every permission check in this class goes
     * through static JurisdictionEntityUtils calls.
     */
    private JurisdictionEntityUtils utils;
    /**
     * Entries 0 to 2 give the titles and row data for groups 0 to 2, so the list needs at least
     * three entries once groups 0 to 2 are drawn.
     */
    private ArrayList<ListSuperModel> arrayList;
    /**
     * Menu items for group 3. Its size is that group's child count, and each item becomes one
     * clickable row.
     */
    private ArrayList<MenuModel> beanModel;
    /**
     * Permission list queried by key string to decide which buttons are active and how many
     * children groups 0 and 1 have.
     */
    private ArrayList<JurisdictionEntity> jurisdictionEntity;

    /**
     * Only the value 1, combined with the HTSH or HTBJ flag, gives group 1 its second, editable
     * child.
     */
    private int confirm;//是否清账
    /**
     * Passed as the state argument to setContractOperationValue, where the values 1, 2 and 3 pick
     * the label of the first button.
     */
    private int status;//执行状态
    /**
     * With 0, group 0's first child lists text rows. With 1, it shows the pie chart built from
     * statusMap.
     */
    private int FFZT;//分发状态

    /**
     * Filled from statusMap by setValueMap.
     */
    private String shztStr, htztStr, ffztStr;

    /**
     * Kept so that drawDistributedChartView can read the contract name and volume figures when
     * group 0 is drawn.
     */
    private HashMapCustom<String, Object> statusMap;
    /**
     * Every click handler checks this for null, so taps do nothing until
     * setOnCMContractDetailedLinister is called.
     */
    private OnCMContractDetailedLinister listener;

    /**
     * @param beanModel          合同更多信息菜单
     * @param jurisdictionEntity 权限标记
     */
    public CMHistoryContractDetailedAdapter(Context mContext,
                                            ArrayList<ListSuperModel> arrayList,
                                            ArrayList<MenuModel> beanModel,
                                            ArrayList<JurisdictionEntity> jurisdictionEntity) {
        // The lists are stored by reference, so later changes the caller makes to them appear
        // after the next notifyDataSetChanged.
        this.mContext = mContext;
        this.arrayList = arrayList;
        this.beanModel = beanModel;
        this.jurisdictionEntity = jurisdictionEntity;
        utils = new JurisdictionEntityUtils();
    }

    /**
     * Returns the same list instance the adapter renders, not a copy.
     */
    public ArrayList<MenuModel> getContractMoreListInfo() {
        return beanModel;
    }

    /**
     * Overwrites confirm, status and FFZT from the map. Any value set earlier through setConfirm,
     * setStatus or seFFZT is replaced, so those setters must be called after this method to take
     * effect. The map must not be null.
     */
    public void setValueMap(HashMapCustom<String, Object> map) {
        this.statusMap = map;
        this.shztStr = statusMap.getString("审核状态");
        this.htztStr = statusMap.getString("合同状态");
        this.ffztStr = statusMap.getString("分发状态");
        this.confirm = statusMap.getInt("Confirm");
        this.status = statusMap.getInt("Status");
        this.FFZT = statusMap.getInt("FFZT");
    }

    public ArrayList<ListSuperModel> getListData() {
        return arrayList;
    }

    /**
     * These setters only change fields. The caller must refresh the list for child counts and
     * buttons to follow the new value.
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
     * Replacing the menu changes group 3's child count at the next refresh.
     */
    public void setAdapterMenuList(ArrayList<MenuModel> menu) {
        this.beanModel = menu;
    }

    public ArrayList<JurisdictionEntity> getJurisdictionEntity() {
        return this.jurisdictionEntity;
    }

    /**
     * 刷新并展开所有分组
     */
    @Override
    public void notifyDataSetChanged(ExpandableListView listView) {
        // Every group is expanded after the refresh so all sections stay open. The loop bound
        // comes from the adapter's group count.
        super.notifyDataSetChanged();
        int groupCount = getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            // getGroupCount is always 4, so this expands groups 0 to 3.
            listView.expandGroup(i);
        }
    }

    /**
     * 添加编辑类控件
     *
     * @param view      控件容器
     * @param listValue 标题与内容列表
     */
    public void addEditExamineWidget(Context mContext, LinearLayout view, ArrayList<ListCombinationModel> listValue) {
        // Appends one horizontal row per model, with the title and the content side by side in
        // gray 14sp text. Rows are only added, never cleared, so it is always given a freshly
        // inflated container. An empty list leaves the container unchanged.
        for (int j = 0; j < listValue.size(); j++) {
            ListCombinationModel model = listValue.get(j);
            LinearLayout linearLayout = new LinearLayout(mContext);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);

            TextView titleName = new TextView(mContext);
            titleName.setTextColor(mContext.getResources().getColor(R.color.gray_text));
            titleName.setText(model.itemTitle);
            titleName.setTextSize(14);
            linearLayout.addView(titleName);

            TextView titleValue = new TextView(mContext);
            titleValue.setTextColor(mContext.getResources().getColor(R.color.gray_text));
            titleValue.setText(model.itemContent);
            titleValue.setTextSize(14);
            linearLayout.addView(titleValue);
            view.addView(linearLayout);
        }
    }

    @Override
    public int getGroupCount() {
        // Fixed at four groups regardless of arrayList or beanModel size. An empty menu only hides
        // group 3's title in getGroupView.
        return 4;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts are derived per group. In group 0, either HTSQ or HTXZ adds the button row: for
        // example, HTSQ false and HTXZ true gives 2. Group 1 needs HTSH or HTBJ and also confirm
        // == 1, so HTSH true with confirm 0 gives 1. Positions outside 0 to 3 give 0.
        int count = 0;
        if (groupPosition == 0) {
            boolean HTSQ = JurisdictionEntityUtils.getBooleanSign(jurisdictionEntity, "SJXMYYGL_HTGL_HTSQ");
            boolean HTXZ = JurisdictionEntityUtils.getBooleanSign(jurisdictionEntity, "SJXMYYGL_HTGL_HTXZ");
            if (HTSQ || HTXZ) {// 授权或新增权限
                count = 2;
            } else {
                count = 1;
            }
        } else if (groupPosition == 1) {
            boolean HTSH = JurisdictionEntityUtils.getBooleanSign(jurisdictionEntity, "SJXMYYGL_HTGL_HTSH");
            boolean HTBJ = JurisdictionEntityUtils.getBooleanSign(jurisdictionEntity, "SJXMYYGL_HTGL_HTBJ");
            if ((HTSH || HTBJ) && confirm == 1) {//审核或编辑
                count = 2;
            } else {
                count = 1;
            }
        } else if (groupPosition == 2) {
            count = 1;
        } else if (groupPosition == 3) {
            // beanModel must be non-null here, because this count is asked for before any child
            // view is drawn.
            count = beanModel.size();
        }
        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Views are built straight from positions and the fields, so no group or child object and
        // no IDs are provided.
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
        // A new header is inflated on every call and the recycled convertView is ignored, so no
        // state carries over between groups.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_listview_item_header, null);
        TextView positionText = (TextView) convertView.findViewById(R.id.adapter_listview_item_header_title);
        TextView splitePosition = (TextView) convertView.findViewById(R.id.adapter_listview_item_header_splite);

        if (groupPosition == 0) {//分发情况
            // Only the first header hides its separator.
            splitePosition.setVisibility(View.GONE);
            positionText.setText(arrayList.get(groupPosition).getTitle());
        } else if (groupPosition == 1) {//合同基本信息
            positionText.setText(arrayList.get(groupPosition).getTitle());
        } else if (groupPosition == 2) {//合同签订
            positionText.setText(arrayList.get(groupPosition).getTitle());
        } else if (groupPosition == 3) {
            // With an empty menu the title text is hidden, but the header view is still returned
            // and takes its slot.
            if (beanModel.size() > 0) {//合同更多信息
                positionText.setText("合同更多信息");
            } else {
                positionText.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Every branch inflates a fresh view. Child 1 of a group is only requested when
        // getChildrenCount returned 2 for that group.
        if (groupPosition == 0) {//分发情况及合同执行
            if (childPosition == 0) {
                // FFZT 0 renders arrayList entry 0 as text rows, while FFZT 1 replaces them with
                // the chart.
                if (FFZT == 0)  {//0代表未分发、1代表已分发
                    LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.adapter_listview_item_empty, null);
                    ListSuperModel model = arrayList.get(groupPosition);
                    ArrayList<ListCombinationModel> listValue = model.listInfo;
                    addEditExamineWidget(mContext, linearLayout, listValue);
                    return linearLayout;
                } else if (FFZT == 1) {//显示饼形图
                    return drawDistributedChartView(statusMap);
                }
            } else if (childPosition == 1) {//显示编辑类
                // Action row for group 0, reached only when HTSQ or HTXZ is granted.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_cm_contractdetailed_htgs_child_item, null);
                setContractOperationValue(convertView, status, FFZT);
            }
        } else if (groupPosition == 1) {//合同基本信息
            if (childPosition == 0) {
                LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.adapter_listview_item_empty, null);
                ListSuperModel model = arrayList.get(groupPosition);
                ArrayList<ListCombinationModel> listValue = model.listInfo;
                addEditExamineWidget(mContext, linearLayout, listValue);
                return linearLayout;
            } else if (childPosition == 1) {//基本信息是否是编辑类，权限
                // Edit row for group 1, reached only when confirm == 1 and HTSH or HTBJ is
                // granted.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_cm_contractdetailed_htjbxx_child_item, null);
                setContractBasicOperation(convertView);
            }
        } else if (groupPosition == 2) {
            // Group 2 has a single child, so childPosition is not checked.
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.adapter_listview_item_empty, null);
            ListSuperModel model = arrayList.get(groupPosition);
            ArrayList<ListCombinationModel> listValue = model.listInfo;
            addEditExamineWidget(mContext, linearLayout, listValue);
            return linearLayout;
        } else if (groupPosition == 3) {
            // Guards against a null or empty menu, although getChildrenCount would already return
            // 0 for an empty one.
            if (beanModel != null && beanModel.size() > 0) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_contract_management_detailed_listview_item, null);
                setHTItemValue(convertView, childPosition);
            }
        }
        // Returns the view inflated in the branch above, or the incoming convertView when no
        // branch matched.
        return convertView;
    }

    /**
     * @param state 1:清账 2:终止 3:已结算 (合同执行)
     * @param ffzts 0：未分发 1：已分发 (分发情况)
     */
    private void setContractOperationValue(View convertView, final int state, int ffzts) {

        // The first button depends on HTSQ and on state. The second, labelled "新增", is clickable
        // only with HTXZ.
        LinearLayout stop = (LinearLayout) convertView.findViewById(R.id.adapter_cm_contractdetailed_child_item_stop);
        LinearLayout distribution = (LinearLayout) convertView.findViewById(R.id.adapter_cm_contractdetailed_child_item_distribution);

        TextView distributionValue = (TextView) convertView.findViewById(R.id.adapter_cm_contractdetailed_child_item_distribution_text);
        TextView stopValue = (TextView) convertView.findViewById(R.id.adapter_cm_contractdetailed_child_item_stop_text);

        ImageView stopImage = (ImageView) convertView.findViewById(R.id.adapter_cm_contractdetailed_child_item_stop_image);
        ImageView distributionImage = (ImageView) convertView.findViewById(R.id.adapter_cm_contractdetailed_child_item_distribution_image);

        this.utils = new JurisdictionEntityUtils();
        boolean HTSQ = JurisdictionEntityUtils.getBooleanSign(jurisdictionEntity, "SJXMYYGL_HTGL_HTSQ");
        boolean HTXZ = JurisdictionEntityUtils.getBooleanSign(jurisdictionEntity, "SJXMYYGL_HTGL_HTXZ");
        // With HTSQ, states 1 and 3 both show "授权" and report "授权", while state 2 shows and
        // reports "终止". Any other state keeps the layout's default text and gets no click handler.
        if (HTSQ) {
            if (state == 1) {//清账
                stopImage.setBackgroundResource(R.drawable.toolbar_favorite_highlighted);
                stopValue.setText("授权");
                stop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.OnContractBasicOperation("授权");
                    }
                });
            } else if (state == 2) {//终止
                stopImage.setBackgroundResource(R.drawable.toolbar_favorite_highlighted);
                stopValue.setText("终止");
                stop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.OnContractBasicOperation("终止");
                    }
                });
            } else if (state == 3) {//已结算
                stopImage.setBackgroundResource(R.drawable.toolbar_favorite_highlighted);
                stopValue.setText("授权");
                stop.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.OnContractBasicOperation("授权");
                    }
                });
            }
        } else {
            // Without HTSQ, this branch reads the status field instead of the state parameter.
            // getChildView passes status as state, so both hold the same value. The gray icon is
            // shown and no click handler is attached.
            if (status == 1) {//清账
                stopImage.setBackgroundResource(R.drawable.toolbar_favorit_gray);
                stopValue.setText("授权");
            } else if (status == 2) {//终止
                stopImage.setBackgroundResource(R.drawable.toolbar_favorit_gray);
                stopValue.setText("终止");
            } else if (status == 3) {//已结算
                stopImage.setBackgroundResource(R.drawable.toolbar_favorit_gray);
                stopValue.setText("授权");
            }
        }

        // The label is set in both branches, and only the icon and the presence of a click handler
        // differ.
        if (HTXZ) {
            distributionImage.setBackgroundResource(R.drawable.message_add_background_highlighted);
            distributionValue.setText("新增");
            distribution.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) listener.OnContractBasicOperation("新增");
                }
            });
        } else {
            distributionImage.setBackgroundResource(R.drawable.message_add_background_gray);
            distributionValue.setText("新增");
        }
    }

    /**
     * 设置编辑类基本信息的view类的值
     *
     * @param convertView
     */
    private void setContractBasicOperation(View convertView) {
        // The review button follows HTSH. The edit and delete buttons both follow HTBJ, so they
        // are always enabled or disabled together.
        LinearLayout examine = (LinearLayout) convertView.findViewById(R.id.adapter_cm_contractdetailed_htjbxx_child_item_examine);
        LinearLayout update = (LinearLayout) convertView.findViewById(R.id.adapter_cm_contractdetailed_htjbxx_child_item_update);
        LinearLayout delete = (LinearLayout) convertView.findViewById(R.id.adapter_cm_contractdetailed_htjbxx_child_item_delete);
        ImageView examineImage = (ImageView) convertView.findViewById(R.id.adapter_cm_contractdetailed_htjbxx_child_item_examine_image);
        ImageView updateImage = (ImageView) convertView.findViewById(R.id.adapter_cm_contractdetailed_htjbxx_child_item_update_image);
        ImageView deleteImage = (ImageView) convertView.findViewById(R.id.adapter_cm_contractdetailed_htjbxx_child_item_delete_image);

        boolean HTSH = JurisdictionEntityUtils.getBooleanSign(jurisdictionEntity, "SJXMYYGL_HTGL_HTSH");
        boolean HTBJ = JurisdictionEntityUtils.getBooleanSign(jurisdictionEntity, "SJXMYYGL_HTGL_HTBJ");

        if (HTSH) {
            examineImage.setBackgroundResource(R.drawable.message_keyboard_background_highlighted);
            examine.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) listener.OnContractBasicOperation("审核");
                }
            });
        } else {
            examineImage.setBackgroundResource(R.drawable.message_keyboard_background_gray);
        }

        if (HTBJ) {
            updateImage.setBackgroundResource(R.drawable.navigationbar_compose_highlighted);
            deleteImage.setBackgroundResource(R.drawable.toolbar_stop_highlighted);
            update.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) listener.OnContractBasicOperation("修改");
                }
            });

            delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) listener.OnContractBasicOperation("删除");
                }
            });
        } else {
            updateImage.setBackgroundResource(R.drawable.navigationbar_compose_disable_gray);
            deleteImage.setBackgroundResource(R.drawable.toolbar_stop_gray);
        }
    }

    /**
     * 合同更多信息
     *
     * @param convertView
     * @param childPosition
     */
    private void setHTItemValue(View convertView, final int childPosition) {

        // Binds beanModel entry childPosition, so childPosition must be below beanModel.size(),
        // which getChildrenCount ensures for group 3.
        TextView lineTextView = (TextView) convertView.findViewById(R.id.adapter_contract_management_detailed_listview_item_line);
        RelativeLayout HTRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.adapter_contract_management_detailed_listview_item_RelativeLayout);

        TextView title = (TextView) convertView.findViewById(R.id.adapter_contract_management_detailed_listview_item_titles);
        TextView desc = (TextView) convertView.findViewById(R.id.adapter_contract_management_detailed_listview_item_desc);
        ImageView image = (ImageView) convertView.findViewById(R.id.adapter_contract_management_detailed_listview_item_img);

        // The separator line is forced visible on every menu row.
        lineTextView.setVisibility(View.VISIBLE);//显示分割线
        MenuModel value = beanModel.get(childPosition);
        final int positionValue = childPosition;

        title.setText(value.getTitleName());
        desc.setText(value.getTitleDescript());
        image.setImageResource(value.getImage());

        // The whole row is the tap target. It reports the index into beanModel, which
        // getContractMoreListInfo exposes so the listener can resolve the item.
        HTRelativeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) listener.onContractMoreInfoClick(positionValue);
            }
        });
    }

    /**
     * 绘制合同执行统计视图视图(合同分发情况饼形图)
     *
     * @param map
     * @return
     */
    private CustomDataView drawDistributedChartView(HashMapCustom<String, Object> map) {

        // Wraps the inflated chart layout in a CustomDataView so getChildView can return it as a
        // single view.
        CustomDataView distributedChartView = new CustomDataView(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_cm_detailed_distributed_chart_item, null);

        TextView contractNum = (TextView) view.findViewById(R.id.adapter_cm_detailed_distributed_chart_item_htbh);
        TextView qdflText = (TextView) view.findViewById(R.id.adapter_cm_detailed_distributed_chart_item_qdfl);
        TextView zjflText = (TextView) view.findViewById(R.id.adapter_cm_detailed_distributed_chart_item_zjfl);

        RadioButton mRadioButton1 = (RadioButton) view.findViewById(R.id.radioButton_wcfl);
        RadioButton mRadioButton2 = (RadioButton) view.findViewById(R.id.radioButton_syfl);
        mRadioButton1.setText(" 完成量");
        mRadioButton2.setText(" 剩余量");

        contractNum.setText(map.getString("合同名称"));

        // The signed and added volumes are read as integers and shown as labels only. They do not
        // feed the pie slices.
        int QDFF = map.getInt("签订方量");
        qdflText.setText("签订量:" + QDFF + "方");
        int ZJFF = map.getInt("追加方量");
        zjflText.setText("追加量:" + ZJFF + "方");

        PieChart mChart = (PieChart) view.findViewById(R.id.adapter_cm_detailed_distributed_chart_item_chart);
        // With percent values on, each slice is shown as its share of the total. PercentFormatter
        // in setJRKBChartData adds the percent sign.
        mChart.setUsePercentValues(true);
        mChart.setDescription("");
        mChart.setDragDecelerationFrictionCoef(0.95f);
        mChart.setCenterTextTypeface(Typeface.DEFAULT);
        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColorTransparent(true);
        mChart.setTransparentCircleColor(Color.WHITE);
        // The transparent ring sits between radius 38 and 41, around the hole that holds the
        // center text.
        mChart.setHoleRadius(38f);
        mChart.setTransparentCircleRadius(41f);
        mChart.setDrawCenterText(true);
        mChart.setRotationAngle(0);
        mChart.setRotationEnabled(true);
        mChart.setCenterTextColor(mContext.getResources().getColor(R.color.gray_text_one));
        mChart.setCenterTextSize(14f);
        // The data is set before the animation starts, so animateY animates the new slices.
        this.setJRKBChartData(mChart, map);
        mChart.animateY(1200, Easing.EasingOption.EaseInOutQuad);
        Legend l = mChart.getLegend();
        l.setEnabled(false);//去下面的标签
        distributedChartView.addView(view);
        return distributedChartView;
    }

    private void setJRKBChartData(PieChart mChart, HashMapCustom<String, Object> map) {

        // The total volume and the completed volume both come from statusMap and are shown in the
        // center text with the unit m³.
        float jhfl = map.getFloat("合同总量");
        float yfhfl = map.getFloat("已完成量");
        mChart.setCenterText("合同总量\n" + jhfl + "m³\n" + yfhfl + "m³\n已完成量");

        // The difference is split in two. Total 100 and completed 80 give remaining 20 and excess
        // 0. Total 100 and completed 120 give remaining 0 and excess 20.
        float wfhfl = (jhfl - yfhfl) < 0 ? 0 : (jhfl - yfhfl);
        float ccfl = (jhfl - yfhfl) < 0 ? (Math.abs((jhfl - yfhfl))) : 0;

        String[] mParties;
        float[] yValsArray;
        ArrayList<Integer> colors = new ArrayList<Integer>();

        // When there is an excess, the slices are the full total and the excess: 100 and 20 show
        // as about 83.3% and 16.7%. Otherwise they are completed and remaining: 80 and 20 show as
        // 80% and 20%. If both figures are 0, both slices are 0.
        if (ccfl > 0) {
            mParties = new String[]{"完成量", "超出量"};
            yValsArray = new float[]{jhfl, ccfl};
            colors.add(ColorChartUtile.BLUE);
            colors.add(ColorChartUtile.RED);
        } else {
            mParties = new String[]{"完成量", "剩余量"};
            yValsArray = new float[]{yfhfl, wfhfl};
            colors.add(ColorChartUtile.BLUE);
            colors.add(ColorChartUtile.GREEN);
        }

        ArrayList<Entry> yVals = new ArrayList<Entry>();
        // Exactly two entries, each using its array index as its x index, which matches the two
        // labels and two colors.
        for (int i = 0; i < 2; i++)
            yVals.add(new Entry(yValsArray[i], i));
        PieDataSet dataSet = new PieDataSet(yVals, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        dataSet.setColors(colors);

        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < 2; i++)
            xVals.add(mParties[i % mParties.length]);
        PieData data = new PieData(xVals, dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(13f);
        data.setValueTextColor(Color.WHITE);
        data.setValueTypeface(Typeface.DEFAULT);
        mChart.setData(data);
        // Clears any slice highlight left from earlier data before redrawing.
        mChart.highlightValues(null);
        mChart.invalidate();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child is selectable, but clicks are handled by listeners on the inner layouts
        // rather than through the list's child-click callback.
        return true;
    }

    public class ViewItemHolder {
        public TextView titleView;
        public LinearLayout linearLayout;
    }

    /**
     * The first callback gets an index into the "more information" menu. The second gets the label
     * of the tapped action: "授权", "终止", "新增", "审核", "修改" or "删除".
     */
    public interface OnCMContractDetailedLinister {
        void onContractMoreInfoClick(int position);

        void OnContractBasicOperation(String value);
    }

    /**
     * Can be set at any time. Handlers read the field when tapped, so views drawn earlier pick up
     * a listener set later.
     */
    public void setOnCMContractDetailedLinister(OnCMContractDetailedLinister listener) {
        this.listener = listener;
    }
}
