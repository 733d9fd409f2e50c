/*
 * Shows one order's details from a HashMapCustom handed over by a static start method. The two
 * public entry points differ only in a boolean extra that allows a logistics item. onCreate binds
 * the views, reads the map, and sends a read report when isRead is not 1; that reply is only
 * logged. It then builds five form groups. Reject and logistics items are added only when the
 * order's state fields match, and each opens its own activity with the same map.
 */
package com.garrivan.erp.app.orderManage;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gartatia.libraries.http.webservice.AsyncWebService;
import com.gartatia.libraries.utilities.HashMapCustom;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.OAAbstractNavigationActivity;
import com.garrivan.erp.http.AsyncCommonWebService;
import com.garrivan.erp.http.OperationInfoHelper;
import com.garrivan.erp.widget.FormDetailedLayout;
import com.dortatix.library.LogUtils;

/**
 * 订单详情页面
 *
 */
public class OrderDetailActivity extends OAAbstractNavigationActivity {

    /**
     * Intent extra key carrying the flag that allows the logistics item in addLogisticsItem.
     */
    private static final String KEY_TYPE = "key_type";
    /**
     * Value compared against isRead, FFZT and BHZT to treat a state as set.
     */
    private static final int STATE_TRUE = 1;

    @Bind(R.id.form_detailed_layout)
    FormDetailedLayout mFormDetailedLayout;

    /**
     * Set once in onCreate and shared by the row builders and both click listeners, which read it
     * at click time.
     */
    private HashMapCustom<String, Object> mHashMapCustom;

    private View.OnClickListener mRejectItemClick =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderRejectActivity.startIntent(mActivity, mHashMapCustom);
                }
            };

    private View.OnClickListener mLogisticsItemClick =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderLogisticsActivity.startIntent(mActivity, mHashMapCustom);
                }
            };

    public static void startIntent(Activity activity, HashMapCustom<String, Object> hashMapCustom) {
        startIntent(activity, hashMapCustom, false);
    }

    public static void startLogisticsIntent(Activity activity, HashMapCustom<String, Object> hashMapCustom) {
        startIntent(activity, hashMapCustom, true);
    }


    /**
     * The flag travels as an intent extra, while the map is passed through setToTransmitStaticData
     * rather than the intent.
     */
    private static void startIntent(Activity activity, HashMapCustom<String, Object> hashMapCustom
            , boolean isShowLogistics) {
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        intent.putExtra(KEY_TYPE, isShowLogistics);
        setToTransmitStaticData(intent, hashMapCustom);
        activity.startActivity(intent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_detailed);
        // Must follow setContentView so that the binder can find form_detailed_layout.
        ButterKnife.bind(this);

        setTitle("订单详情");
        mHashMapCustom = (HashMapCustom<String, Object>) getToTransmitData();

        // The read report is asynchronous, so the form below is built without waiting for it.
        startRead(mHashMapCustom);
        addFormGroupItems();
    }

    private void startRead(HashMapCustom<String, Object> hashMapCustom) {
        int isRead = hashMapCustom.getInt("isRead");
        // Any isRead value other than 1 sends the report, so an order is reported on each opening
        // until the value passed in is 1.
        if (isRead != STATE_TRUE) {
            AsyncCommonWebService mAsyncService = new AsyncCommonWebService(this);
            mAsyncService.setDelegate(new AsyncWebService.AsyncWebServiceDelegate() {
                @Override
                public void onResultComplete(int tag, Object object, Object result) {
                    LogUtils.d("result == " + result.toString());
                }

                @Override
                public void onFailureComplete(int tag, Object object, Exception excepiton) {
                    LogUtils.e("result == " + excepiton.toString());
                }
            });
            OperationInfoHelper operationInfo = new OperationInfoHelper(this);
            operationInfo.setInterfaceType(1);
            operationInfo.setFunctionType("DDGL_DD_READ");
            operationInfo.setOrderType(0);
            // The order is identified to the server only by the map's ID value.
            operationInfo.setParameter("订单ID", hashMapCustom.getString("ID"));
            mAsyncService.startConnect(operationInfo);
        }
    }

    private void addFormGroupItems() {
        Resources res = getResources();
        int topMargin_3 = res.getDimensionPixelSize(R.dimen.margin_3_dp);
        int topMargin_20 = res.getDimensionPixelSize(R.dimen.margin_20_dp);
        // These three states are read once and decide which optional rows are added below.
        int distributeState = mHashMapCustom.getInt("FFZT");
        int rejectState = mHashMapCustom.getInt("BHZT");
        int orderState = mHashMapCustom.getInt("DDZT");

        FormDetailedLayout.FormGroup formGroup01 = mFormDetailedLayout.createFormGroup("订单基本信息", 0);
        // Each value falls back to "未知" when the key is absent.
        formGroup01.addGroupItem("订单编号", mHashMapCustom.getString("订单编号", "未知"), 0);
        formGroup01.addGroupItem("合同名称", mHashMapCustom.getString("合同名称", "未知"), topMargin_3);
        formGroup01.addGroupItem("工程名称", mHashMapCustom.getString("工程名称", "未知"), topMargin_3);
        formGroup01.addGroupItem("施工部位", mHashMapCustom.getString("施工部位", "未知"), topMargin_3);
        // The "下单时间" row displays the map's 制表时间 value.
        formGroup01.addGroupItem("下单时间", mHashMapCustom.getString("制表时间", "未知"), topMargin_3);
        formGroup01.addGroupItem("备\t\t\t\t注", mHashMapCustom.getString("备注", "未知"), topMargin_3);


        FormDetailedLayout.FormGroup formGroup02 = mFormDetailedLayout.createFormGroup("混凝土信息", topMargin_20);
        formGroup02.addGroupItem("强度等级", mHashMapCustom.getString("砼强度", "未知"), 0);
        formGroup02.addGroupItem("坍落度", mHashMapCustom.getString("坍落度", "未知"), 0);
        // The suffix is added after the fallback, so a missing value appears as "未知方".
        formGroup02.addGroupItem("计划方量", mHashMapCustom.getString("计划方量", "未知") + "方", 0);
        formGroup02.addGroupItem("浇筑方式", mHashMapCustom.getString("浇筑方式", "未知"), 0);
        formGroup02.addGroupItem("原材料要求", mHashMapCustom.getString("原材料要求", "未知"), 0);


        FormDetailedLayout.FormGroup formGroupXX = mFormDetailedLayout.createFormGroup("订单状态", topMargin_20);
        formGroupXX.addGroupItem("计划开盘时间",  mHashMapCustom.getString("计划开盘时间", "未知"), 0);
        formGroupXX.addGroupItem("运输距离",  mHashMapCustom.getString("运输距离", "未知"), 0);
        formGroupXX.addGroupItem("订单状态",  mHashMapCustom.getString("订单状态", "未知"), 0);


        // Only state 2 adds the reason row, which falls back to "无".
        if (orderState == 2) {
            formGroupXX.addGroupItem("拒绝原因", mHashMapCustom.getString("拒绝原因", "无"), 0);
        }
        // The logistics item also needs the intent flag, so it appears only when FFZT is 1, DDZT
        // is 1 and the screen was opened through startLogisticsIntent.
        if (distributeState == STATE_TRUE && orderState == 1) {
            addLogisticsItem(formGroupXX);
        }

        FormDetailedLayout.FormGroup formGroup05 = mFormDetailedLayout.createFormGroup("分发信息", topMargin_20);
        formGroup05.addGroupItem("分发状态", mHashMapCustom.getString("分发状态", "未知"), 0);
        formGroup05.addGroupItem("原始分发站", mHashMapCustom.getString("原始分发站", "未知"), 0);
        formGroup05.addGroupItem("实际分发站", mHashMapCustom.getString("实际分发站", "未知"), 0);
        formGroup05.addGroupItem("是否存在驳回", mHashMapCustom.getString("是否驳回", "未知"), 0);

        // The reject item appears only when BHZT is 1 and DDZT is 1.
        if (rejectState == STATE_TRUE && orderState == 1) {
            addRejectItem(formGroup05);
        }

        FormDetailedLayout.FormGroup formGroup04 = mFormDetailedLayout.createFormGroup("工地信息", topMargin_20);
        formGroup04.addGroupItem("工地地址", mHashMapCustom.getString("工地地址", "未知"), 0);
        formGroup04.addGroupItem("工地联系人", mHashMapCustom.getString("工地联系人", "未知"), 0);
        formGroup04.addGroupItem("工地联系电话", mHashMapCustom.getString("工地联系电话", "未知"), 0);

    }

    /**
     * Reuses the logistics item layout and overwrites its title and description; a count of 3
     * reads "该订单被驳回了3次".
     */
    private void addRejectItem(FormDetailedLayout.FormGroup formGroup) {
        int rejectCount = mHashMapCustom.getInt("驳回次数");
        View view = View.inflate(mActivity, R.layout.item_order_detailed_logistics, null);
        TextView titleTextView = ButterKnife.findById(view, R.id.title);
        TextView descTextView = ButterKnife.findById(view, R.id.desc);

        titleTextView.setText("订单驳回明细");
        descTextView.setText("该订单被驳回了" + rejectCount + "次");
        formGroup.addGroupItem(view);

        //设置事件
        view.setOnClickListener(mRejectItemClick);
    }

    private void addLogisticsItem(FormDetailedLayout.FormGroup formGroup) {
        // The extra defaults to false, so an intent built without it never shows the logistics
        // item. The inflated view keeps the layout's own text.
        boolean isShowLogistics = getIntent().getBooleanExtra(KEY_TYPE, false);
        if (isShowLogistics) {
            View view = View.inflate(mActivity, R.layout.item_order_detailed_logistics, null);
            formGroup.addGroupItem(view);
            view.setOnClickListener(mLogisticsItemClick);
        }

    }
}
