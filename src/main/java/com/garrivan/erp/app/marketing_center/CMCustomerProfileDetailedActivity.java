/*
 * Shows one customer's details from a map passed through startIntent, then queries a web service
 * for that customer's contracts and lists them as a further form group. onCreate reads the map,
 * fills two fixed groups from it and starts the query. The delegate callbacks close the loading
 * dialog and rebuild the contract group, kept in mContractFormGroup so each callback first removes
 * the previous one. Success lists one clickable row per contract, or a not-found hint; failure
 * shows a tap-to-retry row and a toast chosen by error type. The navigation button hands the same
 * map to the create screen and closes this one.
 */
package com.garrivan.erp.app.marketing_center;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gartatia.libraries.http.webservice.AsyncWebService;
import com.gartatia.libraries.utilities.HashMapCustom;
import com.gartatia.libraries.weight.ProgressDialogWidget;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.OAAbstractNavigationActivity;
import com.garrivan.erp.http.AsyncCommonWebService;
import com.garrivan.erp.http.OperationInfoHelper;
import com.garrivan.erp.widget.FormDetailedLayout;
import com.dortatix.library.Utils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

public class CMCustomerProfileDetailedActivity extends OAAbstractNavigationActivity implements AsyncWebService.AsyncWebServiceDelegate {

    // ##################################################################################################################
    // # 声明变量
    // ##################################################################################################################
    @Bind(R.id.form_detailed_layout) FormDetailedLayout mFormDetailedLayout;

    /**
     * Customer fields passed in by startIntent; read once in onCreate and reused for the form and
     * for the edit screen.
     */
    private HashMapCustom<String, Object> mHashMapCustom;
    /**
     * Created on the first query only and reused by retries, so repeated retry taps do not build
     * new dialogs.
     */
    private Dialog mDialog;
    /**
     * Taken from the passed map's "客户编号" entry and sent as the contract query's customer filter.
     */
    private String mCustomerId;
    /**
     * Null until the first response; removeGroup uses it to drop the previous contract group
     * before a new one is built.
     */
    private FormDetailedLayout.FormGroup mContractFormGroup;    // 合同的Item

    // ##################################################################################################################
    // # 1, 设置页面内容
    // ##################################################################################################################

    public static void startIntent(Activity activity, HashMapCustom<String, Object> hashMapCustom){
        // The map travels via setToTransmitStaticData rather than intent extras, and onCreate
        // reads it back with getToTransmitData.
        Intent intent = new Intent(activity, CMCustomerProfileDetailedActivity.class);
        setToTransmitStaticData(intent, hashMapCustom);
        activity.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_detailed);
        // Must run before addFormGroupItems, which uses the mFormDetailedLayout injected here.
        ButterKnife.bind(this);
        setTitle("客户信息明细");
        setNavigationRightText("编辑");

        // The map must be read here, before addFormGroupItems and startQuery, which both read it
        // or the id taken from it.
        mHashMapCustom = (HashMapCustom<String, Object>) getToTransmitData();
        mCustomerId = mHashMapCustom.getString("客户编号");

        // The fixed groups are created before the query starts, so they exist before any contract
        // group is created in a callback.
        addFormGroupItems();
        startQuery();
    }

    @Override protected void onClickNavigationRight(View v) {
        super.onClickNavigationRight(v);
        // Passes the same map to the create screen for editing and finishes this one, so the back
        // stack does not keep this details screen.
        CMCustomerProfileCreateNewActivity.startIntent(mActivity, mHashMapCustom);
        finish();
    }

    // ##################################################################################################################
    // # 添加表单组信息
    // ##################################################################################################################

    private void addFormGroupItems() {
        Resources res = getResources();
        // The first item of each group gets no top margin and later items get 3dp; the second
        // group is offset 20dp from the first.
        final int topMargin_3 = res.getDimensionPixelSize(R.dimen.margin_3_dp);
        final int topMargin_20 = res.getDimensionPixelSize(R.dimen.margin_20_dp);

        {
            FormDetailedLayout.FormGroup formGroup01 = mFormDetailedLayout.createFormGroup("客户基本信息", 0);
            formGroup01.addGroupItem("客户编号", mHashMapCustom.getString("客户编号", "未知"), 0);
            formGroup01.addGroupItem("客户名称", mHashMapCustom.getString("客户名称", "未知"), topMargin_3);
            formGroup01.addGroupItem("客户法人", mHashMapCustom.getString("客户法人", "未知"), topMargin_3);
            // Some labels differ from their map keys: this row reads "电话", and the tax row reads
            // "税号".
            formGroup01.addGroupItem("联系电话", mHashMapCustom.getString("电话", "未知"), topMargin_3);
            formGroup01.addGroupItem("传\t\t\t\t真", mHashMapCustom.getString("传真", "未知"), topMargin_3);
            // Missing capital falls back to "0", giving "0元"; a value of 5000 would show "5000元".
            String value = mHashMapCustom.getString("注册资金", "0") + "元";
            formGroup01.addGroupItem("注册资金", value, topMargin_3);
            formGroup01.addGroupItem("注册日期", mHashMapCustom.getString("注册日期", "未知"), topMargin_3);
            formGroup01.addGroupItem("注\t册\t地", mHashMapCustom.getString("注册地", "未知"), topMargin_3);
            formGroup01.addGroupItem("开户银行", mHashMapCustom.getString("开户银行", "未知"), topMargin_3);
            formGroup01.addGroupItem("公司账户", mHashMapCustom.getString("公司账户", "未知"), topMargin_3);
            formGroup01.addGroupItem("公司税号", mHashMapCustom.getString("税号", "未知"), topMargin_3);
            formGroup01.addGroupItem("财务联系人", mHashMapCustom.getString("财务联系人", "未知"), topMargin_3);

            {
                // A star rating of 0 shows "无评级"; any other value, e.g. 3, shows "3星级". getInt has
                // no default here, so an absent key depends on HashMapCustom's own fallback.
                int star = mHashMapCustom.getInt("客户星级");
                formGroup01.addGroupItem("客户星级", star == 0 ? "无评级" : star + "星级", topMargin_3);
            }

            formGroup01.addGroupItem("办公地址", mHashMapCustom.getString("办公地址", "未知"), topMargin_3);
            formGroup01.addGroupItem("经营范围", mHashMapCustom.getString("经营范围", "未知"), topMargin_3);
        }

        {
            FormDetailedLayout.FormGroup formGroup02 = mFormDetailedLayout.createFormGroup("其他信息", topMargin_20);
            formGroup02.addGroupItem("快递地址", mHashMapCustom.getString("快递地址", "未知"), 0);
            formGroup02.addGroupItem("备\t\t\t\t注", mHashMapCustom.getString("备注", "未知"), topMargin_3);
        }
    }

    // ##################################################################################################################
    // # 2, 从接口获取数据
    // ##################################################################################################################

    private void startQuery() {
        if (mDialog == null) {
            mDialog = ProgressDialogWidget.createLoadingDialog(this, "正在查询合同信息");
        }
        mDialog.show();

        // A new service object is made per query with this activity as its delegate, so results
        // arrive in onResultComplete or onFailureComplete.
        AsyncCommonWebService mAsyncService = new AsyncCommonWebService(this);
        mAsyncService.setDelegate(this);

        OperationInfoHelper operationInfo = new OperationInfoHelper(this);
        operationInfo.setInterfaceType(1);
        operationInfo.setFunctionType("HTGL_HTLB_LIST");
        operationInfo.setOrderType(0);
        // Requests rows 0 to 20 of the contract list for this customer only; the other filters are
        // sent as empty strings.
        operationInfo.setParameter("起始条数", 0);
        operationInfo.setParameter("结束条数", 20);
        operationInfo.setParameter("分发状态", "");
        operationInfo.setParameter("合同性质", "");
        operationInfo.setParameter("审核状态", "");
        operationInfo.setParameter("合同状态", "");
        operationInfo.setParameter("客户编号", mCustomerId);
        operationInfo.setParameter("检索条件", "");
        mAsyncService.startConnect(operationInfo);
    }

    private void closeDialog(){
        // The isShowing check means calling this when no dialog was shown, or after it was already
        // dismissed, does nothing.
        if (mDialog != null && mDialog.isShowing()){
            mDialog.dismiss();
        }
    }

    // 加载成功
    @Override public void onResultComplete(int tag, Object object, Object result) {
        closeDialog();
        // Drops any earlier contract group, such as the retry row left by a failure, before
        // building the new one.
        removeGroup();
        ArrayList<Object> concreteList = (ArrayList<Object>) result;
        if (concreteList != null && concreteList.size() > 0){
            // The result is a list whose first element is itself the list of contract maps; a null
            // or empty outer or inner list falls through to the not-found hint.
            ArrayList<HashMapCustom<String, Object>> arrayList = (ArrayList<HashMapCustom<String, Object>>) concreteList.get(0);
            if (arrayList != null && arrayList.size() > 0){
                addItem(arrayList);
            }else{
                addItem();
            }
        }else {
            addItem();
        }
    }

    // 无合同时显示提示
    private void addItem() {
        Resources res = getResources();
        final int topMargin_20 = res.getDimensionPixelSize(R.dimen.margin_20_dp);
        // The new group is recorded in mContractFormGroup so the next response or failure can
        // remove it.
        mContractFormGroup = mFormDetailedLayout.createFormGroup("客户合同", topMargin_20);
        TextView view = new TextView(mActivity);
        view.setText("未找到合同");
        view.setTextColor(res.getColor(R.color.form_text_color));
        // The hint spans the row width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        mContractFormGroup.addGroupItem(view);
    }

    // 添加Item
    private void addItem(ArrayList<HashMapCustom<String, Object>> arrayList) {
        Resources res = getResources();
        final int topMargin_20 = res.getDimensionPixelSize(R.dimen.margin_20_dp);
        mContractFormGroup = mFormDetailedLayout.createFormGroup("客户合同", topMargin_20);
        for (final HashMapCustom<String, Object> hashMapCustom : arrayList){
            // Each contract gets its own inflated row, added to the group before its text views
            // are filled.
            View view = View.inflate(mActivity, R.layout.item_contract_distribution, null);
            view.setBackgroundResource(R.drawable.selectable_item_background_general);
            view.setClickable(true);

            // Item添加到Form中
            mContractFormGroup.addGroupItem(view);

            TextView mContractNumTextView         = ButterKnife.findById(view, R.id.contract_num);
            TextView mAddressTextView             = ButterKnife.findById(view, R.id.address);
            TextView mSalesmanTextView            = ButterKnife.findById(view, R.id.salesman);
            TextView mBindDateTextView            = ButterKnife.findById(view, R.id.bind_date);

            // 分发进度
            TextView mDistributeStateTextView     = ButterKnife.findById(view, R.id.distribute_state);

            // 累计多少方
            TextView mAccumulateSideTextView      = ButterKnife.findById(view, R.id.accumulate_side);

            // 合同性质
            TextView mContractStateTextView       = ButterKnife.findById(view, R.id.contract_state);

            // 授权状态
            TextView mAuthorizationStateTextView  = ButterKnife.findById(view, R.id.authorization_state);

            mContractNumTextView.setText(hashMapCustom.getString("合同编号", "未知"));
            mAddressTextView.setText(hashMapCustom.getString("合同名称", "未知"));
            mSalesmanTextView.setText(hashMapCustom.getString("业务人员", "未知"));
            mBindDateTextView.setText(hashMapCustom.getString("签订日期", "未知"));
            // Progress defaults to "0.00", shown as "0.00%"; a total of "120" is shown as
            // "累积120方".
            String str = hashMapCustom.getString("完成进度", "0.00") + "%";
            mDistributeStateTextView.setText(str);
            String value = hashMapCustom.getString("合同总量", "0");
            mAccumulateSideTextView.setText("累积" + value + "方");
            mContractStateTextView.setText(hashMapCustom.getString("合同性质", "未知"));
            mAuthorizationStateTextView.setText(hashMapCustom.getString("合同状态", "未知"));

            view.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // On tap, gnid is read from this activity's own transmitted map at that moment
                    // and copied into the tapped contract's map. That map is then transmitted
                    // before the review screen starts with request code 1.
                    final int gnid = ((HashMapCustom<String, Object>) getToTransmitData()).getInt("gnid");
                    Intent intent = new Intent(mActivity, CMContractReviewDetailedActivity.class);
                    hashMapCustom.put("gnid", gnid);
                    setToTransmitData(hashMapCustom);
                    startActivityForResult(intent, 1);
                }
            });
        }
    }

    @Override protected void onActivityResult(Object object, Object key) {
        // Only a key whose string form is "3333" leads to casting the returned object to a map.
        if (String.valueOf(key).equals("3333")){
            HashMapCustom<String, Object> hashMapCustom = (HashMapCustom<String, Object>) object;
        }
    }

    // 移除组
    private void removeGroup() {
        // The null check covers the first response, when no contract group exists yet.
        if (mContractFormGroup != null){
            mFormDetailedLayout.removeItem(mContractFormGroup);
        }
    }

    @Override public void onFailureComplete(int tag, Object object, Exception error) {
        // Failure also replaces the previous contract group, so repeated failures leave only one
        // retry row.
        removeGroup();
        Resources res = getResources();
        final int topMargin_20 = res.getDimensionPixelSize(R.dimen.margin_20_dp);

        mContractFormGroup = mFormDetailedLayout.createFormGroup("客户合同", topMargin_20);
        final TextView view = new TextView(mActivity);
        view.setText("点击重新加载");
        view.setTextColor(res.getColor(R.color.form_text_color));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        mContractFormGroup.addGroupItem(view);
        // Tapping the row reruns startQuery, which reshows the reused dialog; the next callback
        // removes this retry group.
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                startQuery();
            }
        });

        closeDialog();
        // The toast text depends on the exception: timeout, connection failure, or any other error
        // including null.
        if (error instanceof SocketTimeoutException){
            Utils.showShortToast(mActivity, "连接超时,请检查网络");
        } else if (error instanceof ConnectException){
            Utils.showShortToast(mActivity, "网络故障,稍后再试");
        } else {
            Utils.showShortToast(mActivity, "系统繁忙,稍后再试");
        }
    }
}
