/*
 * Lets the user create or edit a contract project and submit it to the server. startIntent passes
 * the contract ID as an extra and the existing project map through the base class. A null map
 * means a new project, which changes the title and leaves the fields empty. addFormItems adds
 * eight edit fields in a fixed order and submitForm reads them back by index, so the two must
 * change together. The "HTGL_GCMC_AU" reply arrives in onResultComplete, which closes the screen
 * on a non-empty reply, or in onFailureComplete, which keeps it open.
 */
package com.garrivan.erp.app.marketing_center;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;

import com.gartatia.libraries.http.webservice.AsyncWebService;
import com.gartatia.libraries.utilities.HashMapCustom;
import com.gartatia.libraries.weight.ProgressDialogWidget;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.OAAbstractNavigationActivity;
import com.garrivan.erp.abstracts.SimpleFormEditFragment;
import com.garrivan.erp.http.AsyncCommonWebService;
import com.garrivan.erp.http.OperationInfoHelper;
import com.garrivan.erp.widget.FormLayout;
import com.dortatix.library.Utils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

/**
 * 合同管理 新建/编辑 合同工程明细
 */
public class CMContractProjectItemEditNewActivity extends OAAbstractNavigationActivity implements AsyncWebService.AsyncWebServiceDelegate {
    /**
     * Same key name the detail screen uses; it carries the contract ID.
     */
    private static final String KEY_ID = "key_id";
    Fragment mSimpleFormFragment;
    private Dialog mDialog;
    /**
     * Project ID read from the map's "ID" entry and sent back with the submission.
     */
    private int mId;
    /**
     * Contract ID read from the KEY_ID extra, 0 when the extra is missing.
     */
    private int mContractId;

    public static void startIntent(Activity activity, HashMapCustom<String, Object> hashMapCustom, int mContractId) {
        Intent intent = new Intent(activity, CMContractProjectItemEditNewActivity.class);
        intent.putExtra(KEY_ID, mContractId);
        setToTransmitStaticData(intent, hashMapCustom);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c_project_edit_new);

        ButterKnife.bind(this);
        mSimpleFormFragment = getSupportFragmentManager().findFragmentById(R.id.simple_form_fragment);

        HashMapCustom<String, Object> hashMapCustom = (HashMapCustom<String, Object>) getToTransmitData();

        // A null map selects the "new" title; the edit path is reached from the detail screen's
        // "编辑" button, which passes its map.
        if (hashMapCustom == null) {
            setTitle("新增合同工程");
        } else {
            setTitle("编辑合同工程");
        }
        setNavigationRightText("提交");

        addFormItems(hashMapCustom);
    }

    @Override
    protected void onClickNavigationRight(View v) {
        super.onClickNavigationRight(v);
        submitForm();
    }

    /**
     * 添加表单项目
     */
    private void addFormItems(HashMapCustom<String, Object> hashMapCustom) {
        Resources res = getResources();
        int topMargin = res.getDimensionPixelSize(R.dimen.margin_1_dp);
        int topMargin_20 = res.getDimensionPixelSize(R.dimen.margin_20_dp);

        // An empty map stands in for a new project, so the reads below need no null checks and
        // every text field starts empty.
        if (hashMapCustom == null) {
            hashMapCustom = new HashMapCustom<>();
        }

        mId = hashMapCustom.getInt("ID");
        mContractId = getIntent().getIntExtra(KEY_ID, 0);
        String projectName = hashMapCustom.getString("工程名称", null);

        String constructUnit = hashMapCustom.getString("建设单位", null);
        String constructionUnit = hashMapCustom.getString("施工单位", null);

        String transportationDistance = hashMapCustom.getString("运输距离", null);
        String transportationAddress = hashMapCustom.getString("工地地址", null);
        String linkman = hashMapCustom.getString("工地联系人", null);
        String phone = hashMapCustom.getString("工地联系电话", null);
        String remark = hashMapCustom.getString("备注", null);

        SimpleFormEditFragment fragment = (SimpleFormEditFragment) mSimpleFormFragment;
        FormLayout fy = fragment.getSimpleFormLayout();
        // This order fixes the indices submitForm uses: 0 name, 1 builder, 2 contractor, 3
        // distance, 4 address, 5 contact, 6 phone, 7 remark.
        fy.addEditViewItem("工程名称", "请输入工程名称", projectName, true, 0);
        fy.addEditViewItem("建设单位", "请输入建设单位", constructUnit, false, topMargin);
        fy.addEditViewItem("施工单位", "请输入施工单位", constructionUnit, false, topMargin);
        // Distance gets the larger margin, which starts a second block, and a decimal number input
        // flag.
        fy.addEditViewItem("运输距离", "请输入运输距离", transportationDistance, false, topMargin_20, InputType.TYPE_NUMBER_FLAG_DECIMAL);
        fy.addEditViewItem("工地地址", "请输入工地地址", transportationAddress, false, topMargin);
        fy.addEditViewItem("工地联系人", "请输入工地联系人", linkman, false, topMargin);
        fy.addEditViewItem("工地联系电话", "请输入工地联系电话", phone, false, topMargin, InputType.TYPE_CLASS_NUMBER);
        fy.addEditViewItem("备\t\t\t\t注", "可不填", remark, false, topMargin);
    }

    /**
     * 提交工程表单
     */
    private void submitForm() {

        SimpleFormEditFragment fragment = (SimpleFormEditFragment) mSimpleFormFragment;
        FormLayout fy = fragment.getSimpleFormLayout();
        ArrayList<FormLayout.ItemHolder> itemHolders = fy.getItemHolders();

        // 获取输入的内容
        String name = itemHolders.get(0).getEditValue();

        // Only the project name is checked; an empty name shows a toast and sends nothing.
        if (TextUtils.isEmpty(name)) {
            Utils.showShortToast(mActivity, "请输入工程名称");

        } else {
            // The dialog is built once and reused, so submitting again after a failure does not
            // create a new dialog.
            if (mDialog == null) {
                mDialog = ProgressDialogWidget.createLoadingDialog(this, "正在提交数据");
            }
            mDialog.show();

            AsyncCommonWebService mAsyncService = new AsyncCommonWebService(this);
            mAsyncService.setDelegate(this);
            OperationInfoHelper operationInfo = new OperationInfoHelper(this);
            operationInfo.setInterfaceType(1);
            operationInfo.setFunctionType("HTGL_GCMC_AU");
            operationInfo.setOrderType(0);
            // 参数：
            operationInfo.setParameter("ID", String.valueOf(mId));
            operationInfo.setParameter("合同ID", mContractId);
            operationInfo.setParameter("工程名称", itemHolders.get(0).getEditValue());
            operationInfo.setParameter("建设单位", itemHolders.get(1).getEditValue());
            operationInfo.setParameter("施工单位", itemHolders.get(2).getEditValue());

            // An empty distance is sent as "0"; the other fields go as entered, empty or not.
            String dis = itemHolders.get(3).getEditValue();
            if (TextUtils.isEmpty(dis)) {
                dis = "0";
            }
            operationInfo.setParameter("运输距离", dis);
            operationInfo.setParameter("工地地址", itemHolders.get(4).getEditValue());
            operationInfo.setParameter("工地联系人", itemHolders.get(5).getEditValue());
            operationInfo.setParameter("工地联系电话", itemHolders.get(6).getEditValue());
            operationInfo.setParameter("备注", itemHolders.get(7).getEditValue());

            mAsyncService.startConnect(operationInfo);
        }

    }

    private void closeDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onResultComplete(int tag, Object object, Object result) {
        closeDialog();
        // 获取列表
        ArrayList<Object> concreteList = (ArrayList<Object>) result;
        // Any non-empty reply counts as success and closes the screen. A null or empty reply
        // leaves the form open with the input kept for another try.
        if (concreteList != null && concreteList.size() > 0) {
            Utils.showShortToast(mActivity, "提交成功");
            finish();
        } else {
            // 提交失败
            Utils.showShortToast(mActivity, "提交失败");
        }
    }

    @Override
    public void onFailureComplete(int tag, Object object, Exception error) {
        // 关闭对话框
        closeDialog();
        // The three-way toast matches the detail screen, and the form stays open so the user can
        // submit again.
        if (error instanceof SocketTimeoutException) {
            Utils.showShortToast(mActivity, "连接超时,请检查网络");
        } else if (error instanceof ConnectException) {
            Utils.showShortToast(mActivity, "网络故障,稍后再试");
        } else {
            Utils.showShortToast(mActivity, "系统繁忙,稍后再试");
        }

    }
}
