/*
 * Feeds a fixed four-group expandable list whose rows are built straight from positions rather
 * than from item objects. Group 0 shows either label/value rows or a two-slice pie chart, plus
 * start/stop and distribute/add buttons. Group 1 shows more label/value rows and, only when
 * confirm is 1, review/modify/delete buttons. Group 2 is hidden, and group 3 shows one row per
 * MenuModel. The three int flags, from setValueMap or the setters, decide the child counts and
 * which views are built, and they are read only when the list next asks for views. Button taps are
 * passed to the registered OnContractReviewLinister as a label string or a menu index.
 */
package com.garrivan.erp.app.marketing_center.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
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
import com.garrivan.erp.widget.CustomDataView;

import java.util.ArrayList;

/**
 * 合同详情列表适配器
 */
public class CMDetailedAdapter extends CustomExpandableListAdapter {
    /**
     * Only stored here and handed back through getJurisdictionEntity; no view in this adapter
     * reads it.
     */
    private ArrayList<JurisdictionEntity> jurisdictionEntity;

    private String shztStr;//审核"状态"
    private String htztStr;//合同"状态"
    private String ffztStr;//分发"状态"

    private Context mContext;
    private ArrayList<MenuModel> beanModel;
    /**
     * Groups 0 to 2 read their titles and listInfo rows by group index, so this list needs at
     * least three entries. Group 2's title is read even though it is hidden.
     */
    private ArrayList<ListSuperModel> arrayList;
    private OnContractReviewLinister listener;
    /**
     * confirm sets group 1's child count, status picks the start/stop button, and FFZT picks chart
     * versus rows in group 0 and distribute versus add.
     */
    private int confirm, status, FFZT;
    /**
     * Supplies the chart's texts and numbers. It must be set before group 0's first child is drawn
     * with FFZT 1, or the chart code calls methods on null and throws a NullPointerException.
     */
    private HashMapCustom<String, Object> statusMap;

    public CMDetailedAdapter(Context context,
                             ArrayList<ListSuperModel> arrayList,
                             ArrayList<JurisdictionEntity> jurisdictionEntity,
                             ArrayList<MenuModel> beanModel
    ) {
        this.mContext = context;
        this.arrayList = arrayList;
        this.beanModel = beanModel;
        this.jurisdictionEntity = jurisdictionEntity;
    }


    /**
     * Overwrites confirm, status and FFZT with the map's values, so a later setter call wins over
     * the map and vice versa. The map argument must be non-null, because it is dereferenced at
     * once.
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
     * 设置审核状态
     */
    public void setConfirm(int Confirm) {
        // Nothing is redrawn here; the new value takes effect at the next child count or child
        // view request, so follow it with a notify call.
        this.confirm = Confirm;
    }

    /**
     * 设置合同状态
     */
    public void setStatus(int Status) {
        this.status = Status;
    }

    /**
     * 设置分发状态
     */
    public void seFFZT(int FFZT) {
        this.FFZT = FFZT;
    }

    /**
     * Group 3's child count and its header both follow this list's size, so replace it before
     * notifying the list.
     */
    public void setAdapterMenuList(ArrayList<MenuModel> menu) {
        this.beanModel = menu;
    }

    public ArrayList<JurisdictionEntity> getJurisdictionEntity() {
        return jurisdictionEntity;
    }


    public ArrayList<MenuModel> getContractMoreListInfo() {
        return beanModel;
    }


    /**
     * Refreshes the data, then expands all four groups by index so every section stays open after
     * a reload instead of collapsing.
     */
    @Override
    public void notifyDataSetChanged(ExpandableListView view) {
        super.notifyDataSetChanged();
        int groupCount = getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            view.expandGroup(i);
        }
    }

    /**
     * 将每项的标题和内容作为一行添加到布局中
     */
    public void addEditExamineWidget(Context context, LinearLayout view, ArrayList<ListCombinationModel> listValue) {
        // Builds one horizontal row per model, title view then content view, both gray and 14sp,
        // appended in list order. An empty list adds no rows. Colors come from mContext while the
        // views use the passed context.
        for (int i = 0; i < listValue.size(); i++) {
            ListCombinationModel model = listValue.get(i);
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            TextView textView1 = new TextView(context);
            textView1.setTextColor(mContext.getResources().getColor(R.color.gray_text_two));
            textView1.setText(model.itemTitle);
            textView1.setTextSize(14);
            linearLayout.addView(textView1);
            TextView textView2 = new TextView(context);
            textView2.setTextColor(mContext.getResources().getColor(R.color.gray_text_two));
            textView2.setText(model.itemContent);
            textView2.setTextSize(14);
            linearLayout.addView(textView2);
            view.addView(linearLayout);
        }
    }


    @Override
    public int getGroupCount() {
        return 4;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Example: confirm 0 gives group 1 one child (info rows only); confirm 1 gives two, adding
        // the review/modify/delete row. Group 3 has exactly beanModel.size() children, which keeps
        // setHTItemValue's index in range. Any position outside 0 to 3 gets 0.
        int number = 0;
        if (groupPosition == 0) {
            number = 2;
        } else if (groupPosition == 1) {
            number = 2;
            if (confirm != 1) {
                number = 1;
            }
        } else if (groupPosition == 2) {
            number = 1;
        } else if (groupPosition == 3) {
            number = beanModel.size();
        }
        return number;
    }

    /**
     * Views are built from positions alone, so no item objects or ids are exposed, and with
     * hasStableIds false the list does not depend on ids.
     */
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
        // A fresh header is inflated on every call and convertView is ignored, so no recycled
        // header can carry visibility left over from another group.
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_listview_item_header, null);
        TextView titleView = (TextView) view.findViewById(R.id.adapter_listview_item_header_title);
        TextView spliteView = (TextView) view.findViewById(R.id.adapter_listview_item_header_splite);
        if (groupPosition == 0) {
            spliteView.setVisibility(View.GONE);
            titleView.setText(arrayList.get(groupPosition).getTitle());
        } else if (groupPosition == 1) {
            titleView.setText(arrayList.get(groupPosition).getTitle());
        } else if (groupPosition == 2) {
            titleView.setText(arrayList.get(groupPosition).getTitle());
            titleView.setVisibility(View.GONE);
            spliteView.setVisibility(View.GONE);
        } else if (groupPosition == 3) {
            // With an empty menu list, both the title and the divider are hidden, so group 3 takes
            // no visible room at all.
            if (beanModel.size() > 0) {
                titleView.setText("合同更多信息");
                spliteView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.GONE);
                spliteView.setVisibility(View.GONE);
            }
        }
        return view;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // Starting from convertView means any case below that builds nothing returns the recycled
        // view unchanged. One such case is FFZT being neither 0 nor 1.
        View view = convertView;
        if (groupPosition == 0) {
            if (childPosition == 0) {//分发状态
                // FFZT 0 lists group 0's label/value pairs, while FFZT 1 replaces them with the
                // pie chart built from statusMap.
                if (FFZT == 0) {
                    LinearLayout view_Ah = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.adapter_listview_item_empty, null);
                    view = view_Ah;
                    ListSuperModel model = arrayList.get(groupPosition);
                    ArrayList<ListCombinationModel> value = model.listInfo;
                    addEditExamineWidget(mContext, view_Ah, value);
                } else if (FFZT == 1) {
                    //已分发状态合同分发子项view
                    view = drawDistributedChartView(statusMap);
                }

            } else if (childPosition == 1) {
                // Operation buttons for group 0 are set from the current status and FFZT each time
                // this row is built.
                view = LayoutInflater.from(mContext).inflate(R.layout.adapter_cm_contractdetailed_htgs_child_item, null);
                //设置合同操作
                setContractOperationValue(view, status, FFZT);
            }

        } else if (groupPosition == 1) {
            if (childPosition == 0) {
                LinearLayout view_Ah = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.adapter_listview_item_empty, null);
                view = view_Ah;
                ListSuperModel model = arrayList.get(groupPosition);
                ArrayList<ListCombinationModel> value = model.listInfo;
                addEditExamineWidget(mContext, view_Ah, value);

            } else if (childPosition == 1) {
                view = LayoutInflater.from(mContext).inflate(R.layout.adapter_cm_contractdetailed_htjbxx_child_item, null);
                //设置合同基本信息的操作
                setContractBasicOperation(view);
            }

        } else if (groupPosition == 2) {
            // Group 2's only child is inflated but set to GONE, so together with its hidden header
            // the whole group shows nothing.
            LinearLayout view_Ah = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.adapter_listview_item_empty, null);
            view = view_Ah;
            ListSuperModel model = arrayList.get(groupPosition);
            ArrayList<ListCombinationModel> listInfo = model.listInfo;
            //隐藏该项
            view_Ah.setVisibility(View.GONE);

        } else if (groupPosition == 3) {
            //合同更多信息布局
            if (beanModel != null && beanModel.size() > 0) {
                // Inflated only for a non-empty list; since the child count equals the list size,
                // every requested position has a matching MenuModel.
                view = LayoutInflater.from(mContext).inflate(R.layout.adapter_contract_management_detailed_listview_item, null);
                setHTItemValue(view, childPosition);
            }
        }

        return view;
    }

    /**
     * The start/stop label and callback depend on status. Status 1 and 3 show and send 启用, and
     * status 2 shows and sends 停用. For other values the layout's defaults stay and no click
     * listener is set. The FFZt parameter picks the second button the same way.
     */
    private void setContractOperationValue(View view, int status, int FFZt) {
        LinearLayout mLayout1 = (LinearLayout) view.findViewById(R.id.adapter_cm_contractdetailed_child_item_stop);
        LinearLayout mLayout2 = (LinearLayout) view.findViewById(R.id.adapter_cm_contractdetailed_child_item_distribution);
        final TextView distribution = (TextView) view.findViewById(R.id.adapter_cm_contractdetailed_child_item_distribution_text);
        final TextView stopTv = (TextView) view.findViewById(R.id.adapter_cm_contractdetailed_child_item_stop_text);
        final ImageView stopImageView = (ImageView) view.findViewById(R.id.adapter_cm_contractdetailed_child_item_stop_image);
        final ImageView distributionImage = (ImageView) view.findViewById(R.id.adapter_cm_contractdetailed_child_item_distribution_image);
        //停用启用（三种状态）
        if (status == 1) {
            stopImageView.setBackgroundResource(R.drawable.toolbar_favorite_highlighted);
            stopTv.setText("启用");
            mLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read when the tap happens, not when the row is built, so a
                    // listener registered later still receives taps; taps while it is null are
                    // dropped.
                    if (listener != null) {
                        listener.OnContractBasicOperation("启用");
                    }
                }
            });
        } else if (status == 2) {
            stopImageView.setBackgroundResource(R.drawable.toolbar_favorite_highlighted);
            stopTv.setText("停用");
            mLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnContractBasicOperation("停用");
                    }
                }
            });
        } else if (status == 3) {
            stopImageView.setBackgroundResource(R.drawable.toolbar_favorite_highlighted);
            stopTv.setText("启用");
            mLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnContractBasicOperation("启用");
                    }
                }
            });
        } else if (status == 1) {
            stopImageView.setBackgroundResource(R.drawable.toolbar_favorit_gray);
            stopTv.setText("启用");
        } else if (status == 2) {
            stopImageView.setBackgroundResource(R.drawable.toolbar_favorit_gray);
            stopTv.setText("停用");
        } else if (status == 3) {
            stopImageView.setBackgroundResource(R.drawable.toolbar_favorit_gray);
            stopTv.setText("启用");
        }

        // FFZt 0 offers 分发 and 1 offers 新增. For any other value, the second button keeps its
        // layout defaults and gets no click listener.
        if (FFZt == 0) {
            //分发状态
            distributionImage.setBackgroundResource(R.drawable.message_emotion_background_highlighted);
            distribution.setText("分发");
            mLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnContractBasicOperation("分发");
                    }
                }
            });

        } else if (FFZt == 1) {
            //新增状态
            distributionImage.setBackgroundResource(R.drawable.message_emotion_background_highlighted);
            distribution.setText("新增");
            mLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnContractBasicOperation("新增");
                    }
                }
            });
        }
    }


    //设置合同基本信息的操作的监听
    private void setContractBasicOperation(View view) {
        // Reached only when confirm is 1, since only then does group 1 have a second child. All
        // three buttons are wired unconditionally and send 审核, 修改 or 删除.
        LinearLayout mLayout1 = (LinearLayout) view.findViewById(R.id.adapter_cm_contractdetailed_htjbxx_child_item_examine);
        LinearLayout mLayout2 = (LinearLayout) view.findViewById(R.id.adapter_cm_contractdetailed_htjbxx_child_item_update);
        LinearLayout mLayout3 = (LinearLayout) view.findViewById(R.id.adapter_cm_contractdetailed_htjbxx_child_item_delete);
        //审核、修改、删除图标
        ImageView liucheng = (ImageView) view.findViewById(R.id.adapter_cm_contractdetailed_htjbxx_child_item_examine_image);
        ImageView lishi = (ImageView) view.findViewById(R.id.adapter_cm_contractdetailed_htjbxx_child_item_update_image);
        ImageView biangeng = (ImageView) view.findViewById(R.id.adapter_cm_contractdetailed_htjbxx_child_item_delete_image);

        liucheng.setBackgroundResource(R.drawable.message_keyboard_background_highlighted);
        mLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnContractBasicOperation("审核");
                }
            }
        });
        lishi.setBackgroundResource(R.drawable.navigationbar_compose_highlighted);
        biangeng.setBackgroundResource(R.drawable.toolbar_stop_highlighted);
        mLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnContractBasicOperation("修改");
                }
            }
        });
        mLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnContractBasicOperation("删除");
                }
            }
        });
    }

    //合同更多信息的监听
    private void setHTItemValue(View item_View, int childPosition) {
        TextView line_tv = (TextView) item_View.findViewById(R.id.adapter_contract_management_detailed_listview_item_line);
        RelativeLayout RL = (RelativeLayout) item_View.findViewById(R.id.adapter_contract_management_detailed_listview_item_RelativeLayout);
        TextView title = (TextView) item_View.findViewById(R.id.adapter_contract_management_detailed_listview_item_titles);
        TextView desc = (TextView) item_View.findViewById(R.id.adapter_contract_management_detailed_listview_item_desc);
        ImageView image = (ImageView) item_View.findViewById(R.id.adapter_contract_management_detailed_listview_item_img);
        line_tv.setVisibility(View.VISIBLE);

        // childPosition is copied into a final local so the click handler reports the index this
        // row was bound to.
        MenuModel value = beanModel.get(childPosition);
        final int positionValue = childPosition;
        title.setText(value.getTitleName());
        desc.setText(value.getTitleDescript());
        image.setImageResource(value.getImage());
        RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Sends the index into the menu list, so the receiver can look up the same
                    // MenuModel through getContractMoreListInfo.
                    listener.onContractMoreInfoClick(positionValue);
                }
            }
        });
    }


    /**
     * Inflates the chart layout, fills its texts from the map, configures the pie chart, and wraps
     * everything in a new CustomDataView. The view is rebuilt and re-animated each time the row is
     * requested.
     */
    private CustomDataView drawDistributedChartView(HashMapCustom<String, Object> map) {
        CustomDataView customDataView = new CustomDataView(mContext);
        View mViews = LayoutInflater.from(mContext).inflate(R.layout.adapter_cm_detailed_distributed_chart_item, null);
        TextView htbhTv = (TextView) mViews.findViewById(R.id.adapter_cm_detailed_distributed_chart_item_htbh);
        TextView qdflTv = (TextView) mViews.findViewById(R.id.adapter_cm_detailed_distributed_chart_item_qdfl);
        TextView zjflTv = (TextView) mViews.findViewById(R.id.adapter_cm_detailed_distributed_chart_item_zjfl);
        TextView describe = (TextView) mViews.findViewById(R.id.describe);
        RadioButton mRadioButton1 = (RadioButton) mViews.findViewById(R.id.radioButton_wcfl);
        RadioButton mRadioButton2 = (RadioButton) mViews.findViewById(R.id.radioButton_syfl);

        String str = map.getString("合同状态");
        // A status text other than these three leaves the describe view with its layout default.
        if (TextUtils.equals(str, "待授权")) {
            describe.setText("温馨提示：该合同待授权，需授权后合同才有效");
        } else if (TextUtils.equals(str, "已授权")) {
            describe.setText("温馨提示：该合同已授权，合同当前有效");
        } else if (TextUtils.equals(str, "已终止")) {
            describe.setText("温馨提示：该合同已终止，重新启用后合同有效");
        }
        //完成量 & 剩余量
        mRadioButton1.setText(" 完成量");
        mRadioButton2.setText(" 剩余量");

        //合同名称
        htbhTv.setText(map.getString("合同名称"));
        //签订量&&追加量
        qdflTv.setText("签订量:" + map.getInt("签订方量") + "方");
        zjflTv.setText("追加量:" + map.getInt("追加方量") + "方");


        //chart
        PieChart mChart = (PieChart) mViews.findViewById(R.id.adapter_cm_detailed_distributed_chart_item_chart);
        // With percent values on, the slices are labelled by their share of the sum, which pairs
        // with the PercentFormatter set on the data.
        mChart.setUsePercentValues(true);
        mChart.setDescription("");
        mChart.setDragDecelerationFrictionCoef(0.95f);
        mChart.setCenterTextTypeface(Typeface.DEFAULT);

        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColorTransparent(true);

        mChart.setTransparentCircleColor(Color.WHITE);
        // Hole and translucent ring radii are percentages of the pie radius, so the slices fill
        // the band from 41 to 100 percent, with a 38 to 41 percent translucent ring inside.
        mChart.setHoleRadius(38f);
        mChart.setTransparentCircleRadius(41f);

        mChart.setDrawCenterText(true);

        mChart.setRotationAngle(0f);
        // enable rotation of the chart by touch
        mChart.setRotationEnabled(true);

        mChart.setCenterTextColor(mContext.getResources().getColor(R.color.gray_text_one));
        mChart.setCenterTextSize(14f);

        // Data is set before animating, so animateY has entries to grow over its 1200 ms.
        setJRKBChartData(mChart, map);

        mChart.animateY(1200, Easing.EasingOption.EaseInOutQuad);

        // hide legend
        mChart.getLegend().setEnabled(false);

        customDataView.addView(mViews);

        return customDataView;
    }

    /**
     * Fills the center text and the two slices from the map's 合同总量 and 已完成量 values.
     */
    private void setJRKBChartData(PieChart mChart, HashMapCustom<String, Object> map) {
        float jhfl = map.getFloat("合同总量");
        float yfhfl = map.getFloat("已完成量");
        // Example: a total of 100 and 30 completed gives four lines: 合同总量, 100.0m³, 30.0m³ and
        // 已完成量. Float concatenation always adds the trailing .0 for whole values.
        mChart.setCenterText("合同总量" + "\n" + jhfl + "m³" + "\n" + yfhfl + "m³" + "\n" + "已完成量");
        // remaining below zero means completed exceeds total. For total 100 and completed 120, ccfl is 20
        // and wfhfl is 0. For total 100 and completed 30, ccfl is 0 and wfhfl is 70.
        float remaining = jhfl - yfhfl;
        float ccfl = (remaining < 0) ? Math.abs(jhfl - yfhfl) : 0;
        float wfhfl = (jhfl - yfhfl < 0) ? 0 : jhfl - yfhfl;

        String[] mParties;
        float[] yValsArray;
        ArrayList<Integer> colors = new ArrayList<Integer>();

        // When completed exceeds the total, the slices are the total (labelled 完成量) and the
        // excess, in blue and red. For 100 and 120, that is 100 and 20, shown as about 83.3% and
        // 16.7%. Otherwise they are completed and remaining, in blue and green: 30 and 70 show as
        // 30% and 70%.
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

        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        // Exactly two entries are made, with x indices 0 and 1, matching the two labels and two
        // colors chosen above.
        for (int i = 0; i < 2; i++) {
            yVals1.add(new Entry(yValsArray[i], i));
        }

        PieDataSet dataSet = new PieDataSet(yVals1, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        dataSet.setColors(colors);

        ArrayList<String> xVals = new ArrayList<String>();
        // mParties always has two items, so i % mParties.length is simply i.
        for (int i = 0; i < 2; i++)
            xVals.add(mParties[i % mParties.length]);
        PieData data = new PieData(xVals, dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(13f);
        data.setValueTextColor(Color.WHITE);
        data.setValueTypeface(Typeface.DEFAULT);
        mChart.setData(data);
        // undo all highlights
        mChart.highlightValues(null);
        mChart.invalidate();
    }


    /**
     * Replaces any earlier listener. Existing rows pick it up on their next tap, because their
     * click handlers read the field at tap time.
     */
    public void setContractReviewLinister(OnContractReviewLinister listener) {
        this.listener = listener;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are never selectable; the list does not handle taps on them, and all taps go
        // through the click listeners set inside each row.
        return false;
    }


    /**
     * Callbacks for row buttons: one gets an index into the menu list, the other a button label.
     * That label is one of 启用, 停用, 分发, 新增, 审核, 修改 or 删除.
     */
    public interface OnContractReviewLinister {
        /**
         * 合同更多信息点击回调
         */
        void onContractMoreInfoClick(int pos);

        /**
         * 合同基本信息的操作回调
         */
        void OnContractBasicOperation(String str);
    }


    /**
     * Pairs a title view with a row container as public fields.
     */
    public class ViewItemHolder {
        public TextView titleView;
        public LinearLayout linearLayout;
    }

}
