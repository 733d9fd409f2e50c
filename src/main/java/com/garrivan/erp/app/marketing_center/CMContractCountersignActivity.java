/*
 * Shows a contract handed over from the previous screen as rows of labels and values, and lets the
 * user either submit it as new or save it as a change, depending on its "status" value. onCreate
 * reads the transmitted map, labels the navigation button and builds the rows. A tap on that
 * button sets methodType and calls submit, which packs the map's fields and the logged-in user's
 * name into one request for function "HTGL_XSHT_AU". The async callbacks close the loading dialog
 * and route the reply by methodType. onCreate must run first, because map and userName are read by
 * every later step.
 */
package com.garrivan.erp.app.marketing_center;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartatia.libraries.helper.ActivityManageHelper;
import com.gartatia.libraries.http.webservice.AsyncWebService;
import com.gartatia.libraries.utilities.DensityUtil;
import com.gartatia.libraries.utilities.HashMapCustom;
import com.gartatia.libraries.weight.ProgressDialogWidget;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.OAAbstractNavigationActivity;
import com.garrivan.erp.app.model.ListCombinationModel;
import com.garrivan.erp.app.user_center.model.UserInfoModel;
import com.garrivan.erp.helper.SaveUserInfoHelper;
import com.garrivan.erp.http.AsyncCommonWebService;
import com.garrivan.erp.http.OperationInfoHelper;
import com.garrivan.erp.utilities.JurisdictionEntityUtils;
import com.dortatix.library.Utils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

public class CMContractCountersignActivity extends OAAbstractNavigationActivity
        implements AsyncWebService.AsyncWebServiceDelegate {

    private LinearLayout linearLayout;
    /**
     * Contract fields received through getToTransmitData; read by both the display code and
     * submit.
     */
    private HashMapCustom<String, Object> map;
    private String deptId;
    private String userName;
    /**
     * Created on the first call to show and then reused, so a message passed to any later call to
     * show is not displayed.
     */
    private Dialog mDialog;
    /**
     * 1 means an update and 2 means a submit; it is 0 until a button tap, and onResultComplete
     * ignores any other value.
     */
    private int methodType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_countersign);
        setTitle("合同信息确认");

        linearLayout = (LinearLayout) findViewById(R.id.order_countersign_content);
        map = (HashMapCustom<String, Object>) getToTransmitData();
        // Status 1 labels the button as submit and status 2 as modify; for any other status this
        // method sets no button label, and onClickNavigationRight does nothing.
        if (map.getInt("status") == 1) {
            setNavigationRightBtn("提交");
        } else if (map.getInt("status") == 2) {
            setNavigationRightBtn("修改");
        }
        setViewDetailInfo(map);
        // The user's name is kept for submit, which sends it as the preparer ("制表人员") of the
        // contract.
        UserInfoModel userInfoModle = SaveUserInfoHelper.getUserInfo(this);
        deptId = userInfoModle.getDeptId();
        userName= userInfoModle.getUsername();
    }

    /**
     * Builds an ordered list of title/content pairs and renders it. Empty optional fields show
     * "未填写". Units are appended, so qdfl "120" shows as "120方".
     */
    private void setViewDetailInfo(HashMapCustom<String, Object> map) {
        ArrayList<ListCombinationModel> list = new ArrayList<>();
        ListCombinationModel model = new ListCombinationModel();
        model.itemTitle = "客户名称：";
        model.itemContent = map.getString("khmc");
        list.add(model);

        ListCombinationModel HTMCModel = new ListCombinationModel();
        HTMCModel.itemTitle = "合同名称：";
        HTMCModel.itemContent = map.getString("htmc");
        list.add(HTMCModel);

        ListCombinationModel HTXZModel = new ListCombinationModel();
        HTXZModel.itemTitle = "合同性质：";
        HTXZModel.itemContent = map.getString("htxz");
        list.add(HTXZModel);

        ListCombinationModel SGDWModel = new ListCombinationModel();
        SGDWModel.itemTitle = "施工单位：";
        SGDWModel.itemContent = map.getString("sgdw");
        list.add(SGDWModel);


        ListCombinationModel JSDWModel = new ListCombinationModel();
        JSDWModel.itemTitle = "建设单位：";
        JSDWModel.itemContent = map.getString("jsdw");
        list.add(JSDWModel);

        ListCombinationModel JDFLModel = new ListCombinationModel();
        JDFLModel.itemTitle = "签订方量：";
        JDFLModel.itemContent = map.getString("qdfl") + "方";
        list.add(JDFLModel);

        ListCombinationModel QDRQModel = new ListCombinationModel();
        QDRQModel.itemTitle = "签订日期：";
        QDRQModel.itemContent = map.getString("qdrq");
        list.add(QDRQModel);

        ListCombinationModel DSFDWModel = new ListCombinationModel();
        DSFDWModel.itemTitle = "第三方单位：";
        // The length test treats an empty string as not filled in and shows the placeholder
        // instead.
        DSFDWModel.itemContent = map.getString("dsfdw").length() <= 0 ? "未填写" : map.getString("dsfdw");
        list.add(DSFDWModel);

        ListCombinationModel FLKZModel = new ListCombinationModel();
        FLKZModel.itemTitle = "是否方量控制：";
        // Only the value 2 shows "是"; any other number, such as 0 or 1, shows "否".
        FLKZModel.itemContent = (map.getInt("flkz") == 2) ? "是" : "否";
        list.add(FLKZModel);

        //占位
        ListCombinationModel DSFDWModels = new ListCombinationModel();
        // A blank row that acts as a spacer between groups of fields.
        DSFDWModels.itemTitle = " ";
        DSFDWModels.itemContent = " ";
        list.add(DSFDWModels);

        ListCombinationModel GDDZModel = new ListCombinationModel();
        GDDZModel.itemTitle = "工地地址：";
        GDDZModel.itemContent = map.getString("gddz").length() <= 0 ? "未填写" : map.getString("gddz");
        list.add(GDDZModel);
        ListCombinationModel YSJLRModel = new ListCombinationModel();
        YSJLRModel.itemTitle = "运输距离：";
        // The "公里" unit is only in the else branch, so "15" shows "15公里" and an empty value shows
        // "未填写" with no unit.
        YSJLRModel.itemContent = map.getString("ysjl").length() <= 0 ? "未填写" : map.getString("ysjl") + "公里";
        list.add(YSJLRModel);

        ListCombinationModel GDLXRModel = new ListCombinationModel();
        GDLXRModel.itemTitle = "工地联系人：";
        GDLXRModel.itemContent = map.getString("gdlxr").length() <= 0 ? "未填写" : map.getString("gdlxr");
        list.add(GDLXRModel);

        ListCombinationModel GDLXDHModel = new ListCombinationModel();
        GDLXDHModel.itemTitle = "工地联系电话：";
        GDLXDHModel.itemContent = map.getString("gdlxdh").length() <= 0 ? "未填写" : map.getString("gdlxdh");
        list.add(GDLXDHModel);

        //占位
        ListCombinationModel nullmodels = new ListCombinationModel();
        // A second blank spacer, before the salesperson fields.
        nullmodels.itemTitle = " ";
        nullmodels.itemContent = " ";
        list.add(nullmodels);


        ListCombinationModel YWRYModel = new ListCombinationModel();
        YWRYModel.itemTitle = "业务人员：";
        YWRYModel.itemContent = map.getString("ywry").length() <= 0 ? "未填写" : map.getString("ywry");
        list.add(YWRYModel);

        ListCombinationModel YWYDHModel = new ListCombinationModel();
        YWYDHModel.itemTitle = "业务员电话：";
        YWYDHModel.itemContent = map.getString("ywydh").length() <= 0 ? "未填写" : map.getString("ywydh");
        list.add(YWYDHModel);

        ListCombinationModel BZModel = new ListCombinationModel();
        BZModel.itemTitle = "备 注：";
        BZModel.itemContent = map.getString("bz").length() <= 0 ? "未填写" : map.getString("bz");
        list.add(BZModel);

        addEditExamineWidget(this, linearLayout, list);
    }

    @Override
    protected void onClickNavigationRight(View v) {
        super.onClickNavigationRight(v);
        // The same status test as in onCreate chooses the action, so the button label and the
        // action always agree.
        if (map.getInt("status") == 1) {
            onSubmitConcretePublic();
        } else if (map.getInt("status") == 2) {
            onUpdateConcretePublic();
        }
    }

    public void onUpdateConcretePublic() {
        // Set before the request so that onResultComplete treats the reply as an update.
        methodType = 1;
        String yj = map.getString("ysjl");
        if (TextUtils.isEmpty(yj)) {
            // An empty or null distance is sent as "0.00" instead of blank.
            yj = "0.00";
        }
        submit(yj, false);

    }


    /**
     * Shows the shared loading dialog and creates it only if it does not exist yet.
     */
    private void show(String message) {
        if (mDialog == null) {
            mDialog = ProgressDialogWidget.createLoadingDialog(this, message);
        }
        mDialog.show();
    }

    private void closeDialog() {
        // Checks for null because a callback could run before show ever created the dialog.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * 提交或修改
     *
     * @param isNew true为提交，false为修改
     */
    private void submit(String yj, boolean isNew) {
        // The dialog opened here is closed by onResultComplete or onFailureComplete, whichever the
        // service calls.
        show("正在提交数据");
        AsyncCommonWebService mAsyncService = new AsyncCommonWebService(this);
        mAsyncService.setDelegate(this);
        OperationInfoHelper operationInfo = new OperationInfoHelper(this);
        operationInfo.setInterfaceType(1);
        operationInfo.setFunctionType("HTGL_XSHT_AU");
        operationInfo.setOrderType(0);
        operationInfo.setParameter("DeptID", "");
        // A new contract sends no ID; an update identifies the record by the map's htID.
        if (!isNew) {
            operationInfo.setParameter("ID", map.getInt("htID"));
        }
        operationInfo.setParameter("合同名称", map.getString("htmc"));
        operationInfo.setParameter("客户ID", map.getInt("khID"));
        operationInfo.setParameter("合同状态", "1");
        // Keys are case-sensitive: this reads "Status", not the "status" that chose the button,
        // nor the "htxz" shown on screen.
        operationInfo.setParameter("合同性质", map.getString("Status"));
        // Sent as an int, while the display reads the same key as a string.
        operationInfo.setParameter("签订方量", map.getInt("qdfl"));
        operationInfo.setParameter("施工单位", map.getString("sgdw"));
        operationInfo.setParameter("建设单位", map.getString("jsdw"));
        operationInfo.setParameter("签订日期", map.getString("qdrq"));
        // Credit limit and credit volume are fixed at "0"; the screen has no input for them.
        operationInfo.setParameter("信用额度", "0");
        operationInfo.setParameter("信用方量", "0");

        String ywry = map.getString("ywry");
        // TextUtils.isEmpty is true for both null and "", so a missing value is sent as an empty
        // string; the blocks below follow the same pattern.
        if (TextUtils.isEmpty(ywry)) {
            ywry = "";
        }
        operationInfo.setParameter("业务人员", ywry);

        String ywydh = map.getString("ywydh");
        if (TextUtils.isEmpty(ywydh)) {
            ywydh = "";
        }
        operationInfo.setParameter("业务员电话", ywydh);

        String gdlxr = map.getString("gdlxr");
        if (TextUtils.isEmpty(gdlxr)) {
            gdlxr = "";
        }
        operationInfo.setParameter("工地联系人", gdlxr);

        String gdlxdh = map.getString("gdlxdh");
        if (TextUtils.isEmpty(gdlxdh)) {
            gdlxdh = "";
        }
        operationInfo.setParameter("工地联系电话", gdlxdh);
        operationInfo.setParameter("制表人员", userName);

        String gddz = map.getString("gddz");
        if (TextUtils.isEmpty(gddz)) {
            gddz = "";
        }
        operationInfo.setParameter("工地地址", gddz);

        operationInfo.setParameter("运输距离", yj);

        String dsfdw = map.getString("dsfdw");
        if (TextUtils.isEmpty(dsfdw)) {
            dsfdw = "";
        }
        operationInfo.setParameter("第三方单位", dsfdw);

        String bz = map.getString("bz");
        if (TextUtils.isEmpty(bz)) {
            bz = "";
        }
        operationInfo.setParameter("备注", bz);

        // Fixed default values for fields this screen does not collect.
        operationInfo.setParameter("信用期限", "");
        operationInfo.setParameter("垫资", "0");
        operationInfo.setParameter("月付款比例", "0");
        operationInfo.setParameter("特殊情况结算数量", "0");
        operationInfo.setParameter("尾款分月", "0");
        operationInfo.setParameter("合同情况", "");

        String htbh = map.getString("htbh");
        if (TextUtils.isEmpty(htbh)) {
            htbh = "";
        }
        operationInfo.setParameter("合同编号", htbh);

        // The raw flkz number is sent, not the "是"/"否" text shown on screen.
        operationInfo.setParameter("是否控制方量", map.getInt("flkz"));

        // The reply comes back through the delegate methods set above and is not returned here.
        mAsyncService.startConnect(operationInfo);
    }

    /**
     * 修改专用
     */
    public void setUpdateConcreteData(ArrayList<Object> result) {
        // The reply's first element is taken as a list of record maps. An empty or null list
        // returns and does nothing; otherwise the activity at index 2 of the managed stack is
        // removed.
        ArrayList<HashMapCustom<String, Object>> list = (ArrayList<HashMapCustom<String, Object>>) result.get(0);
        if (list == null || list.size() <= 0) {
            return;
        }
        ActivityManageHelper.instance().removeActivityIndex(2);
    }

    public void setSubmitConcreteData(ArrayList<Object> result) {
        // The result screen gets the first returned record on success, and a plain String message
        // when no record came back.
        ArrayList<HashMapCustom<String, Object>> list = (ArrayList<HashMapCustom<String, Object>>) result.get(0);
        if (list != null && list.size() > 0) {
            HashMapCustom<String, Object> hm = list.get(0);
            startActivityForThis(hm);
        } else {
            startActivityForThis("合同提交失败!");
        }
    }

    @Override
    public void onResultComplete(int tag, Object object, Object result) {
        // Closed before any check, so the dialog disappears even when the reply is empty.
        closeDialog();
        ArrayList<Object> resultList = (ArrayList<Object>) result;
        // A null or empty result list is ignored, and nothing is shown to the user.
        if (methodType == 1) {//修改
            if (resultList != null && resultList.size() > 0) {
                setUpdateConcreteData(resultList);
            }
        } else if (methodType == 2) {//提交
            if (resultList != null && resultList.size() > 0) {
                setSubmitConcreteData(resultList);
            }
        }
    }

    @Override
    public void onFailureComplete(int tag, Object object, Exception error) {
        closeDialog();
        // Each failure type maps to one toast: timeout, connection failure, or a generic "busy"
        // message for any other exception.
        if (error instanceof SocketTimeoutException) {
            Utils.showShortToast(mActivity, "连接超时,请检查网络");
        } else if (error instanceof ConnectException) {
            Utils.showShortToast(mActivity, "网络故障,稍后再试");
        } else {
            Utils.showShortToast(mActivity, "系统繁忙,稍后再试");
        }
    }

    public void onSubmitConcretePublic() {
        // Set before the request so that onResultComplete treats the reply as a new submission.
        methodType = 2;
        //上传数据
        String yj = map.getString("ysjl");
        if (TextUtils.isEmpty(yj)) {
            yj = "0.00";
        }
        submit(yj, true);
    }

    /**
     * Stores obj as the data handed to the next screen before starting it, so
     * ConcreteSubmitResultActivity can get either a record map or a String; request code 1 is
     * used.
     */
    public void startActivityForThis(Object obj) {
        Intent intent = new Intent(this, ConcreteSubmitResultActivity.class);
        setToTransmitData(obj);
        startActivityForResult(intent, 1);
    }

    //动态布局过程
    @SuppressLint("ResourceAsColor")
    public void addEditExamineWidget(Context context, LinearLayout view,
                                     ArrayList<ListCombinationModel> listValue) {
        // Each model becomes one horizontal row with a title TextView followed by a content
        // TextView, added to view in list order.
        for (int i = 0; i < listValue.size(); i++) {
            // 单元操作
            ListCombinationModel model = listValue.get(i);
            // 单元布局
            LinearLayout layout = new LinearLayout(context);
            // 单元参数
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            // 3 dp is converted to pixels so the gap between rows is the same on screens of any
            // density.
            mLayoutParams.bottomMargin = DensityUtil.dip2px(context, 3);
            layout.setLayoutParams(mLayoutParams);
            // 单元参数
            layout.setOrientation(LinearLayout.HORIZONTAL);
            // 标题
            TextView titleView = new TextView(context);
            titleView.setTextColor(mActivity.getResources().getColor(
                    R.color.gray_text));
            // Title and content use the same gray color and a text size of 15.
            titleView.setText(model.itemTitle);
            titleView.setTextSize(15);
            layout.addView(titleView);

            TextView contentView = new TextView(context);
            contentView.setTextColor(mActivity.getResources().getColor(
                    R.color.gray_text));
            contentView.setText(model.itemContent);
            contentView.setTextSize(15);
            layout.addView(contentView);

            // 将单元添加到view
            view.addView(layout);
        }
    }

    /**
     * Passes the exception to JurisdictionEntityUtils.stopSelf along with this activity.
     */
    public void showError(Exception error) {
        JurisdictionEntityUtils.stopSelf(this, error);
    }

    public void showSuccessMsg(String msg) {
        // Passes the message to JurisdictionEntityUtils.showSuccessDialog with this activity as
        // the context.
        JurisdictionEntityUtils.showSuccessDialog(this, msg);

    }

    public void showFailureMsg(String msg) {
        // Passes the message to JurisdictionEntityUtils.showFailureDialog with this activity as
        // the context.
        JurisdictionEntityUtils.showFailureDialog(this, msg);
    }
}
