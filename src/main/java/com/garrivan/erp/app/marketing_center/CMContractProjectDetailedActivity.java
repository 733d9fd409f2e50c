/*
 * Shows one contract project's details and its five most recent task orders. The project map comes
 * through the base class's transmit data, and the contract ID comes through the KEY_ID extra.
 * onCreate draws the static info group, then startQuery fires an asynchronous "HTGL_RWD_LIST"
 * request whose callbacks rebuild the task-order group. mContractFormGroup holds that group so
 * removeGroup can drop it before each rebuild, which keeps a single task-order group on screen
 * across retries. Rows open a task-order detail screen, a trailing link opens the full task list
 * for the project, and the navigation button opens the edit screen with the same map and contract
 * ID.
 */
package com.garrivan.erp.app.marketing_center;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gartatia.libraries.http.webservice.AsyncWebService;
import com.gartatia.libraries.utilities.HashMapCustom;
import com.gartatia.libraries.weight.ProgressDialogWidget;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.OAAbstractNavigationActivity;
import com.garrivan.erp.abstracts.SimpleFormDetailedFragment;
import com.garrivan.erp.app.decision_analysis.DAContractTaskListActivity;
import com.garrivan.erp.app.decision_analysis.DAContractTaskListDetailedActicity;
import com.garrivan.erp.http.AsyncCommonWebService;
import com.garrivan.erp.http.OperationInfoHelper;
import com.garrivan.erp.widget.FormDetailedLayout;
import com.dortatix.library.Utils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

/**
 * 合同管理 合同工程明细
 */
public class CMContractProjectDetailedActivity extends OAAbstractNavigationActivity
        implements AsyncWebService.AsyncWebServiceDelegate {
    /**
     * Intent extra key carrying the contract ID; it is read again in onClickNavigationRight,
     * startQuery and the "view all" link, and each read defaults to 0 when the extra is absent.
     */
    private static final String KEY_ID = "key_id";
    SimpleFormDetailedFragment mDetailedFragment;
    /**
     * Project row handed over by startIntent; its "ID" entry is sent as the project filter and its
     * text fields fill the info group.
     */
    private HashMapCustom<String, Object> mHashMapCustom;
    private Dialog mDialog;
    /**
     * The task-order group currently on screen, whether it holds rows, the empty placeholder or
     * the retry prompt; it stays null until the first callback builds one.
     */
    private FormDetailedLayout.FormGroup mContractFormGroup;

    /**
     * Puts the contract ID in an extra and the project map in the static transmit data, so
     * onCreate can read both before the query runs.
     */
    public static void startIntent(Activity activity, HashMapCustom<String, Object> hashMapCustom, int contractId) {
        Intent intent = new Intent(activity, CMContractProjectDetailedActivity.class);
        intent.putExtra(KEY_ID, contractId);
        setToTransmitStaticData(intent, hashMapCustom);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c_project_detailed);

        mDetailedFragment = (SimpleFormDetailedFragment) getSupportFragmentManager().findFragmentById(
                R.id.simple_detailed_fragment);

        setTitle("合同工程明细");
        setNavigationRightText("编辑");

        // Must be read before addFormGroupItems and startQuery, because both dereference this map.
        mHashMapCustom = (HashMapCustom<String, Object>) getToTransmitData();

        addFormGroupItems();

        // The info group is added first, so the task-order group created later in a callback
        // appears below it.
        startQuery();
    }

    @Override
    protected void onClickNavigationRight(View v) {
        super.onClickNavigationRight(v);
        // Passes the same map and contract ID on, so the edit screen opens with the current values
        // filled in and with its edit title, which depends on the map being non-null.
        int id = getIntent().getIntExtra(KEY_ID, 0);
        CMContractProjectItemEditNewActivity.startIntent(mActivity, mHashMapCustom, id);
    }

    /**
     * 添加表格组条目
     */
    private void addFormGroupItems() {
        int topMargin_3 = getResources().getDimensionPixelSize(R.dimen.margin_3_dp);

        FormDetailedLayout.FormGroup formGroup01 = mDetailedFragment.getFormDetailedLayout().createFormGroup("工程基本信息", 0);

        // A missing text field shows "未知". The first item gets no top margin and the later ones
        // get margin_3_dp.
        formGroup01.addGroupItem("工程名称", mHashMapCustom.getString("工程名称", "未知"), 0);
        formGroup01.addGroupItem("建设单位", mHashMapCustom.getString("建设单位", "未知"), topMargin_3);
        formGroup01.addGroupItem("施工单位", mHashMapCustom.getString("施工单位", "未知"), topMargin_3);
        // A missing distance shows as "0.00公里"; otherwise the stored value gets the kilometre
        // unit, e.g. "12.5" becomes "12.5公里".
        String transportationDistance = mHashMapCustom.getString("运输距离", "0.00") + "公里";
        formGroup01.addGroupItem("运输距离", transportationDistance, topMargin_3);
        formGroup01.addGroupItem("工地地址", mHashMapCustom.getString("工地地址", "未知"), topMargin_3);
        formGroup01.addGroupItem("工地联系人", mHashMapCustom.getString("工地联系人", "未知"), topMargin_3);
        formGroup01.addGroupItem("工地联系电话", mHashMapCustom.getString("工地联系电话", "未知"), topMargin_3);
        formGroup01.addGroupItem("备注", mHashMapCustom.getString("备注", "未知"), topMargin_3);

    }

    // ====================== 数据查询 ==============================

    /**
     * 向服务器请求获取任务单列表
     */
    private void startQuery() {
        // The loading dialog is created once and reused, so a retry from the reload prompt shows
        // the same dialog.
        if (mDialog == null) {
            mDialog = ProgressDialogWidget.createLoadingDialog(this, "正在查询任务单信息");
        }
        mDialog.show();

        // A fresh service object is made for each query; this activity is its delegate, so
        // onResultComplete or onFailureComplete handles the reply.
        AsyncCommonWebService mAsyncService = new AsyncCommonWebService(this);
        mAsyncService.setDelegate(this);
        OperationInfoHelper operationInfo = new OperationInfoHelper(this);
        operationInfo.setInterfaceType(1);
        operationInfo.setFunctionType("HTGL_RWD_LIST");
        operationInfo.setOrderType(0);

        int contractId = getIntent().getIntExtra(KEY_ID, 0);
        // 参数：
        operationInfo.setParameter("起始条数", 0);
        operationInfo.setParameter("结束条数", 5);
        operationInfo.setParameter("合同ID", contractId);
        operationInfo.setParameter("订单ID", "0");
        // The project ID is taken from the map as a string and falls back to "0".
        operationInfo.setParameter("工程ID", mHashMapCustom.getString("ID", "0"));
        operationInfo.setParameter("状态", "");

        mAsyncService.startConnect(operationInfo);

    }

    private void closeDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onResultComplete(int tag, Object object, Object result) {
        // The dialog is closed and any earlier task-order group removed before the new one is
        // built, so a successful retry does not leave the reload prompt behind.
        closeDialog();

        removeGroup();

        // The reply is expected as a list whose first element is the list of task-order maps; a
        // null or empty outer or inner list leads to the "未找到任务单" placeholder.
        ArrayList<Object> concreteList = (ArrayList<Object>) result;
        if (concreteList != null && concreteList.size() > 0) {
            ArrayList<HashMapCustom<String, Object>> arrayList = (ArrayList<HashMapCustom<String, Object>>) concreteList
                    .get(0);
            if (arrayList != null && arrayList.size() > 0) {
                addItem(arrayList);
            } else {
                addItem();
            }
        } else {
            addItem();
        }

    }

    /**
     * 添加列表条目
     */
    private void addItem() {
        // Builds the task-order group with a single non-clickable text row saying nothing was
        // found; no "view all" link is added in this case.
        Resources res = getResources();
        int topMargin_20 = res.getDimensionPixelSize(R.dimen.margin_20_dp);

        mContractFormGroup = mDetailedFragment.getFormDetailedLayout().createFormGroup("工程近5单任务单", topMargin_20);
        TextView view = new TextView(mActivity);

        view.setText("未找到任务单");
        view.setTextColor(res.getColor(R.color.form_text_color));
        android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);

        mContractFormGroup.addGroupItem(view);
    }

    /**
     * Inflates one clickable row per task order into a new group, then appends the "view all" link
     * as the last item.
     */
    private void addItem(ArrayList<HashMapCustom<String, Object>> arrayList) {

        Resources res = getResources();
        int topMargin_20 = res.getDimensionPixelSize(R.dimen.margin_20_dp);

        FormDetailedLayout formDetailedLayout = mDetailedFragment.getFormDetailedLayout();
        mContractFormGroup = formDetailedLayout.createFormGroup("工程近5单任务单", topMargin_20);

        for (final HashMapCustom<String, Object> hashMapCustom : arrayList) {
            View view = View.inflate(mActivity, R.layout.adapter_da_contracttask_listview_item, null);

            view.setBackgroundResource(R.drawable.selectable_item_background_general);
            view.setClickable(true);

            // The row is added to the group before its fields are filled; the TextViews are looked
            // up inside the inflated row itself.
            mContractFormGroup.addGroupItem(view);

            TextView rollingPlanNum = (TextView) ButterKnife.findById(view, R.id.adapter_da_contracttask_listview_item_rollingPlanNum);
            TextView rollingPlanName = (TextView) ButterKnife.findById(view, R.id.adapter_da_contracttask_listview_item_rollingPlanName);
            TextView castingParts = (TextView) ButterKnife.findById(view, R.id.adapter_da_contracttask_listview_item_castingParts);
            TextView planOpening = (TextView) ButterKnife.findById(view, R.id.adapter_da_contracttask_listview_item_planOpening);
            TextView planState = (TextView) ButterKnife.findById(view, R.id.adapter_da_contracttask_listview_item_planState);
            TextView planNumber = (TextView) ButterKnife.findById(view, R.id.adapter_da_contracttask_listview_item_planNumber);
            TextView mortarIdentificat = (TextView) ButterKnife.findById(view, R.id.adapter_da_contracttask_listview_item_mortarIdentificat);
            TextView pump = (TextView) ButterKnife.findById(view, R.id.adapter_da_contracttask_listview_item_pump);

            String rollingPlanNumValue = hashMapCustom.getString("任务单编号", "未知");
            String rollingPlanNameValue = hashMapCustom.getString("工程名称", "未知");
            String castingPartsValue = hashMapCustom.getString("施工部位", "未知");
            String planOpeningValue = hashMapCustom.getString("工地计划开盘时间", "未知");
            String planStateValue = hashMapCustom.getString("状态", "未知");
            // Unlike the other fields this read has no default, so a missing quantity is caught by
            // the empty check below.
            String planNumberValue = hashMapCustom.getString("计划方量");
            String mortarIdentificatValue = hashMapCustom.getString("砼强度", "未知");
            String pumpValue = hashMapCustom.getString("浇筑方式", "未知");

            // 工程名称过长时截断显示
            if (rollingPlanNameValue.length() > 13) {
                rollingPlanName.setText(rollingPlanNameValue.substring(0, 13) + "...");
            } else {
                rollingPlanName.setText(rollingPlanNameValue);
            }
            // An empty or null quantity shows as "计划0方".
            if (TextUtils.isEmpty(planNumberValue)) {
                planNumberValue = "0";
            }
            planNumber.setText("计划" + planNumberValue + "方");
            rollingPlanNum.setText(rollingPlanNumValue);
            castingParts.setText("施工部位：" + castingPartsValue);
            planOpening.setText("计划开盘：" + planOpeningValue);
            planState.setText(planStateValue);

            mortarIdentificat.setText(mortarIdentificatValue);

            pump.setText(pumpValue);

            // Each listener captures its own row map, so tapping a row hands that row's data to
            // the detail screen through setToTransmitData before the screen starts.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, DAContractTaskListDetailedActicity.class);
                    setToTransmitData(hashMapCustom);
                    startActivity(intent);
                }
            });
        }

        addMore();

    }

    /**
     * 查看工程所有订单，跳转到任务单列表界面
     */
    private void addMore() {
        // A clickable text row that opens the full task list for this project.
        TextView view = new TextView(mActivity);

        view.setText("查看工程所有订单");
        view.setTextColor(mActivity.getResources().getColor(R.color.them_orange_light_text));
        android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setPadding(20, 30, 0, 30);
        view.setBackgroundResource(R.drawable.selectable_item_background_general);
        view.setClickable(true);
        view.setLayoutParams(params);

        mContractFormGroup.addGroupItem(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full task list is filtered by "合同ID", using the same KEY_ID value as the
                // query, and by this project's "工程ID".
                int contractId = getIntent().getIntExtra(KEY_ID, 0);
                // A fresh map rather than the project map, holding only the two filter keys the
                // list screen receives.
                HashMapCustom<String, Object> map = new HashMapCustom<String, Object>();
                map.put("合同ID", contractId);
                map.put("工程ID", mHashMapCustom.getString("ID", "0"));
                Intent intent = new Intent(mActivity, DAContractTaskListActivity.class);
                setToTransmitData(map);
                startActivity(intent);
            }
        });
    }

    /**
     * 删除表格组
     */
    private void removeGroup() {
        // Removes only the group this activity created last; the info group from addFormGroupItems
        // stays.
        if (mContractFormGroup != null) {
            FormDetailedLayout formDetailedLayout = mDetailedFragment.getFormDetailedLayout();
            formDetailedLayout.removeItem(mContractFormGroup);
        }

    }

    @Override
    public void onFailureComplete(int tag, Object object, Exception error) {
        // Replaces any earlier group with a "点击重新加载" row. Tapping it calls startQuery again, and
        // the next callback removes this retry row.
        removeGroup();
        Resources res = getResources();
        int topMargin_20 = res.getDimensionPixelSize(R.dimen.margin_20_dp);

        mContractFormGroup = mDetailedFragment.getFormDetailedLayout().createFormGroup("工程近5单任务单", topMargin_20);
        TextView view = new TextView(mActivity);
        view.setText("点击重新加载");
        view.setTextColor(res.getColor(R.color.form_text_color));
        android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);

        mContractFormGroup.addGroupItem(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startQuery();
            }
        });
        closeDialog();
        // Timeouts and refused connections get their own toasts; every other exception falls
        // through to a generic busy message.
        if (error instanceof SocketTimeoutException) {
            Utils.showShortToast(mActivity, "连接超时,请检查网络");
        } else if (error instanceof ConnectException) {
            Utils.showShortToast(mActivity, "网络故障,稍后再试");
        } else {
            Utils.showShortToast(mActivity, "系统繁忙,稍后再试");
        }

    }
}
