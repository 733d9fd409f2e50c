/*
 * Builds the contract detail screen as an expandable list of four fixed sections. Section 0 shows
 * either a field list or, once distributed, a pie chart, and can add an execution toolbar; section
 * 1 shows basic fields plus review, modify and delete buttons; section 2 shows plain fields;
 * section 3 lists extra menu entries. Row counts and button states come from the user's permission
 * entries, checked through JurisdictionEntityUtils, together with the Confirm, Status and FFZT
 * values that setValueMap copies out of the status map. setValueMap must run before sections 0 and
 * 1 are drawn, because the chart reads statusMap directly and the toolbars read the cached values.
 * Button taps and menu taps go to the registered OnContractReviewLinister as a label string or a
 * position.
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
 * 合同列表单击后详细页面的Adapter
 */
public class CMContractReviewDetailedAdapter extends CustomExpandableListAdapter {

    private Context mContext;
    /**
     * One ListSuperModel per section, indexed 0 to 3; each one's listInfo supplies the label and
     * value rows drawn by addEditExamineWidget, and sections 0 to 2 also take their header title
     * from it.
     */
    private ArrayList<ListSuperModel> arrayList;
    /**
     * Entries for section 3. It starts empty, so section 3 has no children and a hidden header
     * until setAdapterMenuList supplies items.
     */
    private ArrayList<MenuModel> beanModel;
    /**
     * Permission entries of the current user, passed to every getBooleanSign check below.
     */
    private ArrayList<JurisdictionEntity> jurisdictionEntity;
    private JurisdictionEntityUtils utils;//功能权限管理类
    /**
     * Receiver for every button and menu tap; it may be null, and each click handler checks for
     * that before forwarding.
     */
    private OnContractReviewLinister listener;

    private String shztStr;//审核状态
    private String htztStr;//合同状态
    private String ffztStr;//分发状态
    /**
     * Only the value 1 lets section 1 show its second, button row.
     */
    private int confirm;//Confirm状态
    /**
     * Picks the first toolbar button's label: 1 and 3 give 授权 and 2 gives 终止.
     */
    private int status;//Status状态
    /**
     * Also switches section 0's first row between the field list (0) and the pie chart (1), and
     * the toolbar's second button between 分发 and 新增.
     */
    private int FFZT;//FFZT正常返回0为未分发，1为已分发
    /**
     * Kept whole because the pie chart later reads contract name, quantities and totals from it by
     * key.
     */
    private HashMapCustom<String, Object> statusMap;

    public CMContractReviewDetailedAdapter(Context mContext, ArrayList<ListSuperModel> arrayList, ArrayList<JurisdictionEntity> jurisdictionEntity) {
        this.mContext = mContext;
        this.arrayList = arrayList;
        this.beanModel = new ArrayList<MenuModel>();
        this.jurisdictionEntity = jurisdictionEntity;
        utils = new JurisdictionEntityUtils();
    }

    /**
     * Caches the map and copies its three status texts and the Confirm, Status and FFZT integers
     * into fields, so getChildrenCount and getChildView read one consistent set of values; rows
     * already on screen keep the old values until the list redraws them.
     */
    public void setValueMap(HashMapCustom<String, Object> hashmap) {
        this.statusMap = hashmap;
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
     * 设置Confirm
     *
     * @param Confirm
     */
    public void setConfirm(int Confirm) {
        // Overrides the value copied by setValueMap; the section 1 child count changes on the next
        // refresh.
        this.confirm = Confirm;
    }

    /**
     * 设置Status
     *
     * @param Status
     */
    public void setStatus(int Status) {
        this.status = Status;
    }

    /**
     * Updates only the distribution flag. statusMap is left as it was, so after switching to 1 the
     * chart still shows the figures from the last setValueMap call.
     */
    public void seFFZT(int FFZT) {
        this.FFZT = FFZT;
    }

    /**
     * 设置合同更多信息数据
     *
     * @param menu
     */
    public void setAdapterMenuList(ArrayList<MenuModel> menu) {
        // Replaces the section 3 list by reference; the header text and child count follow its
        // size on the next refresh.
        beanModel = menu;
    }

    /**
     * 获取当前用户的权限
     *
     * @return
     */
    public ArrayList<JurisdictionEntity> getJurisdictionEntity() {
        return jurisdictionEntity;
    }

    /**
     * 获取合同更多信息数据
     *
     * @return
     */
    public ArrayList<MenuModel> getContractMoreListInfo() {
        return beanModel;
    }

    /**
     * Refreshes the data and then expands every group, so all sections stay open; with four models
     * in arrayList this expands groups 0 to 3.
     */
    @Override
    public void notifyDataSetChanged(ExpandableListView elv) {
        super.notifyDataSetChanged();
        int count = getGroupCount();
        for (int i = 0; i < count; i++) {

            elv.expandGroup(i);
        }
    }

    /**
     * Appends one horizontal row per ListCombinationModel to the given layout, with the title text
     * and then the content text side by side, both gray at 14sp. An empty list adds nothing. It
     * only adds views, which is why each caller passes a freshly inflated layout.
     */
    @SuppressLint("ResourceAsColor")
    public void addEditExamineWidget(Context mContext, LinearLayout linearLayout, ArrayList<ListCombinationModel> listValue) {

        for (int i = 0; i < listValue.size(); i++) {

            ListCombinationModel map = listValue.get(i);
            LinearLayout ll = new LinearLayout(mContext);

            ll.setOrientation(LinearLayout.HORIZONTAL);
            TextView titles = new TextView(mContext);

            titles.setTextColor(mContext.getResources().getColor(R.color.gray_text));
            titles.setText(map.itemTitle);
            titles.setTextSize(14);
            ll.addView(titles);

            TextView itemContent = new TextView(mContext);
            itemContent.setTextColor(mContext.getResources().getColor(R.color.gray_text));
            itemContent.setText(map.itemContent);
            itemContent.setTextSize(14);
            ll.addView(itemContent);
            linearLayout.addView(ll);
        }
    }

    /**
     * Follows arrayList, while the other methods handle only positions 0 to 3; a position above 3
     * gets zero children from getChildrenCount.
     */
    @Override
    public int getGroupCount() {
        return arrayList.size();
    }

    /**
     * Each of sections 0 to 2 has one content row. Sections 0 and 1 add a second, button row when
     * the user holds a matching permission. Example: a user with only HTXZ sees two rows in
     * section 0 when FFZT is 1 but one when FFZT is 0, matching the toolbar, where HTXZ enables
     * only 新增 after distribution. Section 3 has one row per menu entry, so an empty list yields 0.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        int count2 = 0;

        if (groupPosition == 0) {
            count2 = 1;
            boolean HTSQ = utils.getBooleanSign(jurisdictionEntity, "SJXMYYGL_HTGL_HTSQ");
            boolean HTFF = utils.getBooleanSign(jurisdictionEntity, "SJXMYYGL_HTGL_HTFF");
            boolean HTXZ = utils.getBooleanSign(jurisdictionEntity, "SJXMYYGL_HTGL_HTXZ");
            if (HTSQ || HTFF || (HTXZ && FFZT == 1)) {
                count2 = 2;
            }
        } else if (groupPosition == 1) {
            count2 = 1;
            boolean HTSH = utils.getBooleanSign(jurisdictionEntity, "SJXMYYGL_HTGL_HTSH");
            boolean HTBJ = utils.getBooleanSign(jurisdictionEntity, "SJXMYYGL_HTGL_HTBJ");
            // Unlike section 0, the button row here also requires Confirm to be 1, so with HTSH
            // held and Confirm at 0 the section shows only its field list.
            if ((HTSH || HTBJ) && confirm == 1) {
                count2 = 2;
            }
        } else if (groupPosition == 2) {
            count2 = 1;
        } else if (groupPosition == 3) {
            count2 = beanModel.size();
        }
        return count2;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return arrayList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return beanModel.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Ids are plain positions, so they are reported as not stable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new header is inflated on every call instead of reusing convertView, so visibility
        // changes made for one section cannot carry over to another.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_listview_item_header, null);
        TextView titleView = (TextView) convertView.findViewById(R.id.adapter_listview_item_header_title);
        TextView spliteView = (TextView) convertView.findViewById(R.id.adapter_listview_item_header_splite);
        if (groupPosition == 0) {
            // Only the first section hides its splitter, so no divider is drawn above the top of
            // the list.
            spliteView.setVisibility(View.GONE);
            titleView.setText(arrayList.get(groupPosition).getTitle());
        } else if (groupPosition == 1) {
            titleView.setText(arrayList.get(groupPosition).getTitle());
        } else if (groupPosition == 2) {
            titleView.setText(arrayList.get(groupPosition).getTitle());
        } else if (groupPosition == 3) {
            // With no extra entries the title is hidden, so an empty section 3 leaves no visible
            // heading.
            if (beanModel.size() > 0) {
                titleView.setText("合同更多信息");
            } else {
                titleView.setVisibility(View.GONE);
            }

        }
        return convertView;
    }

    /**
     * 按分组和位置生成子项界面
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {

        // Row 0 here depends on FFZT: 0 lists the fields from this section's listInfo, and 1
        // replaces them with the distribution pie chart built from statusMap.
        if (groupPosition == 0) {

            if (childPosition == 0) {
                if (FFZT == 0) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_listview_item_empty, null);
                    ListSuperModel map = arrayList.get(groupPosition);
                    ArrayList<ListCombinationModel> value = map.listInfo;
                    // The empty layout's root is itself the LinearLayout, and the field rows are
                    // appended directly to it.
                    LinearLayout linearLayout = (LinearLayout) convertView;
                    addEditExamineWidget(mContext, linearLayout, value);
                } else if (FFZT == 1) {
                    convertView = drawDistributedChartView(statusMap);
                }
            } else if (childPosition == 1) {
                // This row only exists when getChildrenCount allows it, which needs HTSQ or HTFF, or HTXZ when FFZT is 1.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_cm_contractdetailed_htgs_child_item, null);
                // status and FFZT are the current field values, so the toolbar reflects the latest
                // setStatus, seFFZT or setValueMap call.
                setContractOperationValue(convertView, status, FFZT);
            }
        } else if (groupPosition == 1) {

            if (childPosition == 0) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_listview_item_empty, null);
                ListSuperModel map = arrayList.get(groupPosition);
                ArrayList<ListCombinationModel> value = map.listInfo;
                LinearLayout linearLayout = (LinearLayout) convertView;
                addEditExamineWidget(mContext, linearLayout, value);
            } else if (childPosition == 1) {
                // Reached only when getChildrenCount returns 2 for section 1, meaning HTSH or HTBJ
                // with Confirm 1. The buttons still check each permission separately, so a user
                // with only HTSH sees modify and delete grayed out.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_cm_contractdetailed_htjbxx_child_item, null);
                setContractBasicOperation(convertView);
            }
        } else if (groupPosition == 2) {
            // Section 2 always has exactly one row, built the same way as the other field lists.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_listview_item_empty, null);

            ListSuperModel map = arrayList.get(groupPosition);
            ArrayList<ListCombinationModel> value = map.listInfo;
            LinearLayout linearLayout = (LinearLayout) convertView;
            addEditExamineWidget(mContext, linearLayout, value);
        } else if (groupPosition == 3) {
            // Each child position maps one to one onto beanModel, because getChildrenCount
            // returned its size.
            if (beanModel != null && beanModel.size() > 0) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_contract_management_detailed_listview_item, null);
                setHTItemValue(convertView, childPosition);

            }

        }

        return convertView;

    }

    /**
     * 合同执行 设置终止/授权和分发/新增两个菜单的值
     *
     * @param convertView
     * @param status
     * @param FFZt
     */
    private void setContractOperationValue(View convertView, int status, int FFZt) {
        LinearLayout stop = (LinearLayout) convertView.findViewById(R.id.adapter_cm_contractdetailed_child_item_stop);
        LinearLayout distribution = (LinearLayout) convertView.findViewById(R.id.adapter_cm_contractdetailed_child_item_distribution);

        TextView distributionValue = (TextView) convertView.findViewById(R.id.adapter_cm_contractdetailed_child_item_distribution_text);
        TextView stopValue = (TextView) convertView.findViewById(R.id.adapter_cm_contractdetailed_child_item_stop_text);

        ImageView stopImage = (ImageView) convertView.findViewById(R.id.adapter_cm_contractdetailed_child_item_stop_image);
        ImageView distributionImage = (ImageView) convertView.findViewById(R.id.adapter_cm_contractdetailed_child_item_distribution_image);

        utils = new JurisdictionEntityUtils();
        boolean HTSQ = utils.getBooleanSign(jurisdictionEntity, "SJXMYYGL_HTGL_HTSQ");
        boolean HTFF = utils.getBooleanSign(jurisdictionEntity, "SJXMYYGL_HTGL_HTFF");
        boolean HTXZ = utils.getBooleanSign(jurisdictionEntity, "SJXMYYGL_HTGL_HTXZ");


        //有权限（高亮）分为三种情况
        if (HTSQ) {
            // With HTSQ the stop button is highlighted and clickable. Status 1 and 3 both offer 授权
            // and status 2 offers 终止, and the same word is sent to the listener. Other status
            // values leave the image, text and click handler as the layout defines them.
            if (status == 1) {
                stopImage.setBackgroundResource(R.drawable.toolbar_favorite_highlighted);
                stopValue.setText("授权");
                stop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.OnContractBasicOperation("授权");
                        }
                    }
                });
            } else if (status == 2) {
                stopImage.setBackgroundResource(R.drawable.toolbar_favorite_highlighted);
                stopValue.setText("终止");
                stop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.OnContractBasicOperation("终止");
                        }
                    }
                });
            } else if (status == 3) {
                stopImage.setBackgroundResource(R.drawable.toolbar_favorite_highlighted);
                stopValue.setText("授权");
                stop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.OnContractBasicOperation("授权");
                        }
                    }
                });
            }
            //无权限（灰色）
        } else {
            // Without HTSQ the same labels appear with a gray image and no click handler, so the
            // button shows the state but cannot act.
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
        //设置分发或者新增的图片和权限关系，分为两种情况
        //FFZT正常返回0为未分发，1为已分发
        //分发(高亮显示)
        if (FFZt == 0) {
            // Before distribution the second button is 分发, and it is active only with HTFF.
            if (HTFF) {
                distributionImage.setBackgroundResource(R.drawable.message_emotion_background_highlighted);
                distributionValue.setText("分发");
                distribution.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.OnContractBasicOperation("分发");
                        }
                    }
                });
                //分发(灰色显示)
            } else {
                distributionImage.setBackgroundResource(R.drawable.message_emotion_background_gray);
                distributionValue.setText("分发");
            }
            //新增(高亮显示)
        } else if (FFZt == 1) {
            // After distribution it becomes 新增, active only with HTXZ. Example: HTFF without HTXZ
            // gives an active 分发 while FFZT is 0 but a gray, inert 新增 once FFZT is 1.
            if (HTXZ) {
                distributionImage.setBackgroundResource(R.drawable.message_emotion_background_highlighted);
                distributionValue.setText("新增");
                distribution.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.OnContractBasicOperation("新增");
                        }
                    }
                });
                //新增(灰色显示)
            } else {
                distributionImage.setBackgroundResource(R.drawable.message_emotion_background_gray);
                distributionValue.setText("新增");
            }
        }
    }

    /**
     * 合同基本信息 操作按钮和权限关系
     *
     * @param convertView
     */
    private void setContractBasicOperation(View convertView) {

        LinearLayout examine = (LinearLayout) convertView.findViewById(R.id.adapter_cm_contractdetailed_htjbxx_child_item_examine);
        LinearLayout update = (LinearLayout) convertView.findViewById(R.id.adapter_cm_contractdetailed_htjbxx_child_item_update);
        LinearLayout delete = (LinearLayout) convertView.findViewById(R.id.adapter_cm_contractdetailed_htjbxx_child_item_delete);

        ImageView examineImage = (ImageView) convertView.findViewById(R.id.adapter_cm_contractdetailed_htjbxx_child_item_examine_image);
        ImageView updateImage = (ImageView) convertView.findViewById(R.id.adapter_cm_contractdetailed_htjbxx_child_item_update_image);
        ImageView deleteImage = (ImageView) convertView.findViewById(R.id.adapter_cm_contractdetailed_htjbxx_child_item_delete_image);

        boolean HTSH = utils.getBooleanSign(jurisdictionEntity, "SJXMYYGL_HTGL_HTSH");
        boolean HTBJ = utils.getBooleanSign(jurisdictionEntity, "SJXMYYGL_HTGL_HTBJ");

        //审核(高亮显示)
        if (HTSH) {
            // Review depends on HTSH alone, independent of HTBJ.
            examineImage.setBackgroundResource(R.drawable.message_keyboard_background_highlighted);
            examine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnContractBasicOperation("审核");
                    }
                }
            });
            //审核（灰色显示）
        } else {
            examineImage.setBackgroundResource(R.drawable.message_keyboard_background_gray);
        }
        //权限 修改或者删除
        if (HTBJ) {
            // HTBJ enables modify and delete together; no separate permission splits them here.
            updateImage.setBackgroundResource(R.drawable.navigationbar_compose_highlighted);
            deleteImage.setBackgroundResource(R.drawable.toolbar_stop_highlighted);
            update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnContractBasicOperation("修改");
                    }
                }
            });
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnContractBasicOperation("删除");
                    }
                }
            });
            //删除或者修改（灰色显示）
        } else {
            // Without HTBJ both buttons get gray images and no click handlers, so taps on them do
            // nothing.
            updateImage.setBackgroundResource(R.drawable.navigationbar_compose_disable_gray);
            deleteImage.setBackgroundResource(R.drawable.toolbar_stop_gray);
        }

    }

    /**
     * Fills one section 3 row from beanModel at childPosition. A tap anywhere on the row forwards
     * that position, so the listener can look up the entry in getContractMoreListInfo().
     */
    private void setHTItemValue(View convertView, int childPosition) {
        TextView lineTextView = (TextView) convertView.findViewById(R.id.adapter_contract_management_detailed_listview_item_line);
        RelativeLayout HTRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.adapter_contract_management_detailed_listview_item_RelativeLayout);
        TextView title = (TextView) convertView.findViewById(R.id.adapter_contract_management_detailed_listview_item_titles);
        TextView desc = (TextView) convertView.findViewById(R.id.adapter_contract_management_detailed_listview_item_desc);
        ImageView image = (ImageView) convertView.findViewById(R.id.adapter_contract_management_detailed_listview_item_img);
        // The divider is made visible on every row, including the first and the last.
        lineTextView.setVisibility(View.VISIBLE);

        final MenuModel value = beanModel.get(childPosition);
        // Copied into a final local so the anonymous click handler can capture it.
        final int positionValue = childPosition;
        title.setText(value.getTitleName());
        desc.setText(value.getTitleDescript());
        image.setImageResource(value.getImage());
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
     * 画饼状图界面
     *
     * @param data
     */
    private CustomDataView drawDistributedChartView(HashMapCustom<String, Object> data) {
        // The inflated chart layout is wrapped in a CustomDataView so getChildView can return it
        // directly as the row view.
        final CustomDataView customDataView = new CustomDataView(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_cm_detailed_distributed_chart_item, null);
        TextView contractNum = (TextView) view.findViewById(R.id.adapter_cm_detailed_distributed_chart_item_htbh);
        TextView qdflText = (TextView) view.findViewById(R.id.adapter_cm_detailed_distributed_chart_item_qdfl);
        TextView zjflText = (TextView) view.findViewById(R.id.adapter_cm_detailed_distributed_chart_item_zjfl);

        RadioButton mRadioButton1 = (RadioButton) view.findViewById(R.id.radioButton_wcfl);
        RadioButton mRadioButton2 = (RadioButton) view.findViewById(R.id.radioButton_syfl);

        mRadioButton1.setText(" 完成量");
        mRadioButton2.setText(" 剩余量");

        // The contract name and the signed and added quantities come straight from statusMap by
        // key, so they show whatever setValueMap last supplied.
        contractNum.setText(data.getString("合同名称"));
        qdflText.setText("签订量:" + data.getInt("签订方量") + "方");
        zjflText.setText("追加量:" + data.getInt("追加方量") + "方");
        PieChart mChart = (PieChart) view.findViewById(R.id.adapter_cm_detailed_distributed_chart_item_chart);

        // In percent mode each slice label shows its share of the two-value sum, formatted by
        // PercentFormatter.
        mChart.setUsePercentValues(true);
        mChart.setDescription("");
        mChart.setDragDecelerationFrictionCoef(0.95f);
        mChart.setCenterTextTypeface(Typeface.DEFAULT);
        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColorTransparent(true);

        mChart.setTransparentCircleColor(Color.WHITE);
        // Hole radius 38 and translucent ring 41 are percentages of the chart radius, leaving a
        // thin white band between the hole and the slices.
        mChart.setHoleRadius(38f);
        mChart.setTransparentCircleRadius(41f);

        mChart.setDrawCenterText(true);

        mChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        mChart.setRotationEnabled(true);
        mChart.setCenterTextColor(mContext.getResources().getColor(R.color.gray_text_one));
        mChart.setCenterTextSize(14);
        // Data is set before animateY, so the animation runs over the real slices.
        setJRKBChartData(mChart, data);
        mChart.animateY(1200, Easing.EasingOption.EaseInOutQuad);

        //隐藏图例
        Legend l = mChart.getLegend();
        l.setEnabled(false);
        customDataView.addView(view);

        return customDataView;
    }

    /**
     * Splits the contract total into two slices and writes the total and the completed amount into
     * the chart center.
     */
    private void setJRKBChartData(PieChart mChart, HashMapCustom<String, Object> data) {
        float jhfl = data.getFloat("合同总量");
        float yfhfl = data.getFloat("已完成量");
        // The center text stacks label, total, completed amount and label on four lines; float
        // concatenation prints a decimal, so 100 shows as 100.0m³.
        mChart.setCenterText("合同总量\n" + jhfl + "m³\n" + yfhfl + "m³\n已完成量");

        // wfhfl is the remaining quantity, clamped at zero, and ccfl is the excess, non-zero only
        // when the completed amount passes the total. Example: total 100 and completed 60 give
        // wfhfl 40 and ccfl 0; total 100 and completed 130 give wfhfl 0 and ccfl 30.
        float wfhfl = 0, ccfl = 0;
        if (jhfl - yfhfl < 0) {
            wfhfl = 0;
        } else {
            wfhfl = jhfl - yfhfl;
        }

        if (jhfl - yfhfl < 0) {
            ccfl = Math.abs(jhfl - yfhfl);
        } else {
            ccfl = 0;
        }

        String[] mParties = null;
        float[] yValsArray = null;

        ArrayList<Integer> colors = new ArrayList<>();
        // With an excess the slices are the total and the excess in blue and red, so 100 and 30
        // show about 76.9% and 23.1%; otherwise they are completed and remaining in blue and
        // green, so 60 and 40 show 60% and 40%.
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
        // Exactly two entries, at x-index 0 and 1, line up with the two labels and two colors
        // built above.
        for (int i = 0; i < 2; i++)
            yVals1.add(new Entry(yValsArray[i], i));
        PieDataSet dataSet = new PieDataSet(yVals1, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        dataSet.setColors(colors);


        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < 2; i++)
            xVals.add(mParties[i % mParties.length]);
        PieData data_Pie = new PieData(xVals, dataSet);
        data_Pie.setValueFormatter(new PercentFormatter());
        data_Pie.setValueTextSize(13f);
        data_Pie.setValueTextColor(Color.WHITE);
        data_Pie.setValueTypeface(Typeface.DEFAULT);
        mChart.setData(data_Pie);
        // Clears any earlier highlight before invalidate redraws the chart with the new data.
        mChart.highlightValues(null);


        mChart.invalidate();
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports itself selectable; the toolbar buttons and menu rows handle taps
        // through their own click listeners.
        return true;
    }

    /**
     * Only one listener is kept. A later call replaces the earlier one, and passing null makes
     * every tap do nothing.
     */
    public void setContractReviewLinister(OnContractReviewLinister listener) {
        this.listener = listener;
    }

    /**
     * OnContractBasicOperation receives the label of the tapped button (授权, 终止, 分发, 新增, 审核, 修改 or
     * 删除); onContractMoreInfoClick receives the section 3 child position.
     */
    public interface OnContractReviewLinister {
        void OnContractBasicOperation(String operation);

        void onContractMoreInfoClick(int postion);

    }

    public class ViewItemHolder {

        public TextView titleView;
        public LinearLayout linearLayout;
    }

}
