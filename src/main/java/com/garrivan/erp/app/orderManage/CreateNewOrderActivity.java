/*
 * A screen for entering a new internal order. Its twelve-row FormLayout collects the contract,
 * project, site, opening time, distribution station, quantity and concrete details, then sends
 * them in one web-service call. Rows are addressed only by position, so addFormItems, onClick,
 * submit and doSubmit must all use the same indexes. Picking a contract sets mContractId through
 * onActivityResult and changeData; the project, station and strength-level rows need it, and their
 * lookups send it. Every request shows the shared mDialog through show() and closes it in its
 * callback, and submit validates and asks for confirmation before doSubmit sends the order.
 */
package com.garrivan.erp.app.orderManage;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.OptionsPopupWindow;
import com.gartatia.libraries.http.webservice.AsyncWebService;
import com.gartatia.libraries.utilities.HashMapCustom;
import com.gartatia.libraries.weight.CustomDialogWidget;
import com.gartatia.libraries.weight.ProgressDialogWidget;
import com.gartatia.libraries.weight.datetimedialog.ScreenInfo;
import com.gartatia.libraries.weight.datetimedialog.WheelMain;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.OAAbstractNavigationActivity;
import com.garrivan.erp.app.user_center.model.UserInfoModel;
import com.garrivan.erp.helper.SaveUserInfoHelper;
import com.garrivan.erp.http.AsyncCommonWebService;
import com.garrivan.erp.http.OperationInfoHelper;
import com.garrivan.erp.widget.ActionSheet.ActionSheet;
import com.garrivan.erp.widget.FormLayout;
import com.garrivan.erp.widget.MaterialDialogHelper;
import com.dortatix.library.Utils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class CreateNewOrderActivity extends OAAbstractNavigationActivity
        implements AsyncWebService.AsyncWebServiceDelegate, FormLayout.OnItemClickListener,
        OptionsPopupWindow.OnOptionsSelectListener {

    /**
     * These values are stored in mType so that onOptionsSelect knows which list the shared popup
     * is showing. TYPE_POURINGTYPE is also sent, as a string, as the Type parameter of the
     * pouring-type lookup in query.
     */
    private static final int TYPE_STRENGTHLEVEL = 4;
    private static final int TYPE_POURINGTYPE   = 5;
    private static final int TYPE_SLUMPS        = 6;

    @Bind(R.id.form_layout)
    FormLayout mFormLayout;

    /**
     * One loading dialog is shared by every request in this screen. show() replaces it, and
     * closeDialog() dismisses it from each callback.
     */
    private Dialog mDialog;
    /**
     * Only changeData sets this. While it is empty, rows 1, 5 and 8 refuse to open and show a
     * toast instead.
     */
    private String mContractId;
    private String mProjectId;
    /**
     * Ids taken from the lookup lists and sent by doSubmit instead of the displayed labels. A
     * change of contract clears mStrengthLevelId, but mPouringTypeId is kept.
     */
    private String mStrengthLevelId;
    private String mPouringTypeId;
    /**
     * Says which picker the shared popup is serving. onClick sets it before it shows the popup or
     * starts a query.
     */
    private int mType;

    /**
     * Both are set from a contract result. When the flag is true, submit rejects a planned
     * quantity above the remaining count.
     */
    private boolean isContractSquareControl;
    private float mContractSquareCount;

    /**
     * Label views taken from form rows. Some are captured only when their row is first clicked and
     * stay null until then, which is why changeData checks each one before clearing it.
     */
    private TextView mContractNoTextView;
    private TextView mProjectNameTextView;
    private TextView mConstructionSiteAddressTextView;
    private TextView mDateTextView;
    private TextView mPlanSideTextView;
    private TextView mStrengthLevelTextView;
    private TextView mPouringTypeTextView;
    private TextView mSlumpsTextView;

    /**
     * Display labels kept in the same order as the matching map lists below, so one picker
     * position indexes both. An empty label list makes the next tap on its row run query again.
     */
    private ArrayList<String> mStrengthLevelLabelList = new ArrayList<>();
    private ArrayList<String> mPouringTypeLabelList   = new ArrayList<>();

    private ArrayList<HashMapCustom<String, Object>> mStrengthLevelList;
    private ArrayList<HashMapCustom<String, Object>> mPouringTypeList;


    /**
     * One popup is shared by the strength-level and pouring-type pickers. It is created once in
     * onCreate and refilled with setPicker before each use.
     */
    private OptionsPopupWindow mOptionsPopupWindow;

    /**
     * Set from the distribution sheet. The view shows the station name, and mDistributeId holds
     * the code that doSubmit sends.
     */
    private TextView mDistributeTextView;
    private String mDistributeId;

    /**
     * Starts this screen with no extras; all of its state comes from the user's choices on the
     * screen.
     */
    public static void startIntent(Activity activity) {
        activity.startActivity(new Intent(activity, CreateNewOrderActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_new_order);
        // mFormLayout is null until this bind runs, so the listener setup and addFormItems below
        // must come after it.
        ButterKnife.bind(this);
        setTitle("新增内部订单");
        setNavigationRightBtn("提交");

        mFormLayout.setOnItemClickListener(this);

        // The popup's select callback is this activity, so onOptionsSelect receives picks from
        // both option lists.
        mOptionsPopupWindow = new OptionsPopupWindow(mActivity);
        mOptionsPopupWindow.setOnoptionsSelectListener(this);

        addFormItems();
    }

    /**
     * The right navigation button only runs validation and the confirmation dialog; the request
     * itself is sent later, from the dialog's confirm button.
     */
    @Override
    protected void onClickNavigationRight(View v) {
        super.onClickNavigationRight(v);

        submit();
    }


    /**
     * Adds rows in a fixed order. The position markers are the indexes that submit, doSubmit and
     * onClick read, so inserting or moving a row shifts every later index in all three. The
     * holders for rows 1, 2 and 7 are kept so that contract results can fill, clear or hint them.
     */
    private void addFormItems() {
        Resources res = getResources();

        //0
        mFormLayout.addTextViewItem("合同编号", "请选择合同编号", null,
                true, 0, true);
        //1
        FormLayout.ItemHolder holder1 = mFormLayout.addTextViewItem("工程名称", "请选择工程名称", null,
                true, res.getDimensionPixelSize(R.dimen.margin_1_dp), true);
        mProjectNameTextView = holder1.getItemLabelTextView();
        //2
        FormLayout.ItemHolder addressHolder = mFormLayout.addEditViewItem("工地地址", "请输入工地地址", null,
                false, res.getDimensionPixelSize(R.dimen.margin_1_dp));
        // Row 2 is an edit row, but its edit view is kept as a TextView so that onActivityResult
        // and changeData can set or clear the address text.
        mConstructionSiteAddressTextView = addressHolder.getItemEditView();
        //3
        mFormLayout.addEditViewItem("原材要求", "请输入原材要求", null,
                false, res.getDimensionPixelSize(R.dimen.margin_1_dp));
        //4
        mFormLayout.addTextViewItem("开盘时间", "请选择开盘时间", null,
                true, res.getDimensionPixelSize(R.dimen.margin_1_dp), true);
        //5
        mFormLayout.addTextViewItem("初始分发站点", "请选择初始分发站点", null,
                true, res.getDimensionPixelSize(R.dimen.margin_1_dp), true);
        //6
        mFormLayout.addEditViewItem("施工部位", "请输入施工部位", null,
                true, res.getDimensionPixelSize(R.dimen.margin_20_dp));
        //7
        FormLayout.ItemHolder planSideHolder = mFormLayout.addEditViewItem("计划方量", "请输入计划方量", null,
                true, res.getDimensionPixelSize(R.dimen.margin_1_dp), InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // The planned-quantity field is kept so that a contract result can show the remaining
        // quantity as its hint.
        mPlanSideTextView = planSideHolder.getItemEditView();
        //8
        mFormLayout.addTextViewItem("强度等级", "请选择强度等级", null,
                true, res.getDimensionPixelSize(R.dimen.margin_1_dp), true);
        //9
        mFormLayout.addTextViewItem("坍\t落\t度", "请选择坍落度", null,
                true, res.getDimensionPixelSize(R.dimen.margin_1_dp), true);
        //10
        mFormLayout.addTextViewItem("浇筑方式", "请选择浇筑方式", null,
                true, res.getDimensionPixelSize(R.dimen.margin_1_dp), true);
        //11
        mFormLayout.addEditViewItem("备\t\t\t\t注", "可不填", null,
                false, res.getDimensionPixelSize(R.dimen.margin_1_dp));
    }

    /**
     * Checks the required rows in a fixed order and stops at the first empty one with a toast.
     * Rows 2, 3 and 11 are optional and are never checked.
     */
    private void submit() {
        ArrayList<FormLayout.ItemHolder> itemHolders = mFormLayout.getItemHolders();
        String label0, label1, label4, label5, label6, label7, label8, label9, label10;
        label0 = itemHolders.get(0).getLabelValue();
        label1 = itemHolders.get(1).getLabelValue();
        label4 = itemHolders.get(4).getLabelValue();
        label5 = itemHolders.get(5).getLabelValue();
        label6 = itemHolders.get(6).getEditValue();
        label7 = itemHolders.get(7).getEditValue();
        label8 = itemHolders.get(8).getLabelValue();
        label9 = itemHolders.get(9).getLabelValue();
        label10 = itemHolders.get(10).getLabelValue();

        if (TextUtils.isEmpty(label0)) {
            Utils.showShortToast(mActivity, "请选择合同编号");
            return;
        } else if (TextUtils.isEmpty(label1)) {
            Utils.showShortToast(mActivity, "请选择工程名称");
            return;
        } else if (TextUtils.isEmpty(label4)) {
            Utils.showShortToast(mActivity, "请选择开盘时间");
            return;
        } else if (TextUtils.isEmpty(label5)) {
            Utils.showShortToast(mActivity, "请选择初始分发站点");
            return;
        } else if (TextUtils.isEmpty(label6)) {
            Utils.showShortToast(mActivity, "请输入施工部位");
            return;
        } else if (TextUtils.isEmpty(label7)) {
            Utils.showShortToast(mActivity, "请输入计划方量");
            return;
        }

        // The quantity limit is checked before rows 8 to 10, so an over-limit quantity is reported
        // even while those rows are still empty. For example, with 100 remaining, an entry of
        // 120.5 gives 120.5 > 100, so the dialog shows and nothing is sent, while exactly 100
        // passes. Both buttons of this dialog only close it. label7 is known to be non-empty at
        // this point.
        if (isContractSquareControl) {
            float editCount = Float.parseFloat(label7);
            if (editCount > mContractSquareCount) {
                MaterialDialogHelper helper = new MaterialDialogHelper(mActivity);
                helper.build("提示", "计划方量不能超过合同剩余方量\n合同剩余方量："+mContractSquareCount+"方");
                helper.setPositiveButton("确定", null);
                helper.setNegativeButton("取消", null);
                helper.show();
                return;
            }
        }

        if (TextUtils.isEmpty(label8)) {
            Utils.showShortToast(mActivity, "请选择强度等级");
            return;
        } else if (TextUtils.isEmpty(label9)) {
            Utils.showShortToast(mActivity, "请选择坍落度");
            return;
        } else if (TextUtils.isEmpty(label10)) {
            Utils.showShortToast(mActivity, "请选择浇筑方式");
            return;
        }

        // Builds a read-only summary of all twelve rows from the same positions that doSubmit
        // reads, so the user confirms exactly what will be sent.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_order_create_new_submit, null);
        TextView label00 = (TextView) ButterKnife.findById(view, R.id.label_01);
        TextView label01 = (TextView) ButterKnife.findById(view, R.id.label_02);
        TextView label02 = (TextView) ButterKnife.findById(view, R.id.label_03);
        TextView label03 = (TextView) ButterKnife.findById(view, R.id.label_04);
        TextView label04 = (TextView) ButterKnife.findById(view, R.id.label_05);
        TextView label05 = (TextView) ButterKnife.findById(view, R.id.label_06);
        TextView label06 = (TextView) ButterKnife.findById(view, R.id.label_07);
        TextView label07 = (TextView) ButterKnife.findById(view, R.id.label_08);
        TextView label08 = (TextView) ButterKnife.findById(view, R.id.label_09);
        TextView label09 = (TextView) ButterKnife.findById(view, R.id.label_10);
        TextView label10T = (TextView) ButterKnife.findById(view, R.id.label_11);
        TextView label11T = (TextView) ButterKnife.findById(view, R.id.label_12);
        label00.setText("合同编号：");
        label00.append(itemHolders.get(0).getLabelValue());
        label01.setText("工程名称：");
        label01.append(itemHolders.get(1).getLabelValue());
        label02.setText("工地地址：");
        label02.append(itemHolders.get(2).getEditValue());
        label03.setText("原材要求：");
        label03.append(itemHolders.get(3).getEditValue());
        label04.setText("开盘时间：");
        label04.append(itemHolders.get(4).getLabelValue());
        label05.setText("初始分发站点：");
        label05.append(itemHolders.get(5).getLabelValue());
        label06.setText("施工部位："+itemHolders.get(6).getEditValue());
        // The quantity line adds the cubic-metre unit after the raw entered text.
        label07.setText("计划方量："+itemHolders.get(7).getEditValue()+"立方");
        label08.setText("强度等级："+itemHolders.get(8).getLabelValue());
        label09.setText("坍\t落\t度："+itemHolders.get(9).getLabelValue());
        label10T.setText("浇筑方式："+itemHolders.get(10).getLabelValue());
        label11T.setText("备\t\t\t\t注："+itemHolders.get(11).getEditValue());

        // Only the confirm button continues to doSubmit; cancel closes the dialog and leaves the
        // form as it is.
        MaterialDialogHelper helper = new MaterialDialogHelper(mActivity);
        helper.build(null, view);
        helper.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doSubmit();
            }
        });
        helper.setNegativeButton("取消", null);
        helper.show();

    }


    /**
     * Uses the shared loading dialog field, made anew with this message.
     */
    private void doSubmit() {
        show("正在提交数据");

        // Text rows are read again when the order is sent. Contract, project, station, strength
        // and pouring values come from the ids stored by the pickers, not from the labels shown.
        ArrayList<FormLayout.ItemHolder> itemHolders = mFormLayout.getItemHolders();
        // The activity itself is the delegate here, so its onResultComplete and onFailureComplete
        // handle only this submission; the lookups in this class each set their own delegate.
        AsyncCommonWebService mAsyncService = new AsyncCommonWebService(this);
        mAsyncService.setDelegate(this);
        OperationInfoHelper operationInfo = new OperationInfoHelper(this);
        operationInfo.setInterfaceType(1);
        operationInfo.setFunctionType("DDGL_DD_AU");
        operationInfo.setOrderType(0);
        UserInfoModel userInfo = SaveUserInfoHelper.getUserInfo(this);
        // The order id is always "0" for this screen, and the creator is the id of the stored
        // user.
        operationInfo.setParameter("订单ID", "0");
        operationInfo.setParameter("制表人", userInfo.getId());
        operationInfo.setParameter("合同ID", mContractId);
        operationInfo.setParameter("工程ID", mProjectId);
        operationInfo.setParameter("工地地址", itemHolders.get(2).getEditValue());
        operationInfo.setParameter("原材料要求", itemHolders.get(3).getEditValue());
        operationInfo.setParameter("计划开盘时间", itemHolders.get(4).getLabelValue());
        operationInfo.setParameter("初始分发站点", mDistributeId);
        operationInfo.setParameter("施工部位", itemHolders.get(6).getEditValue());
        operationInfo.setParameter("计划方量", itemHolders.get(7).getEditValue());
        operationInfo.setParameter("砼强度ID", mStrengthLevelId);
        // Slump has no id, so it is sent as the displayed text built by showSlumpsEditDialog, such
        // as 180±20.
        operationInfo.setParameter("坍落度", itemHolders.get(9).getLabelValue());
        operationInfo.setParameter("浇筑方式ID", mPouringTypeId);
        operationInfo.setParameter("备注", itemHolders.get(11).getEditValue());
        mAsyncService.startConnect(operationInfo);
    }

    /**
     * Does nothing when mDialog is null or already hidden, so every callback can call it without
     * checking first.
     */
    private void closeDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Any non-empty result list counts as success and closes the screen. A null or empty list only
     * shows a toast, so the form and its values stay for another try.
     */
    @Override
    public void onResultComplete(int tag, Object object, Object result) {
        closeDialog();
        ArrayList<Object> concreteList = (ArrayList<Object>) result;
        if (concreteList != null && concreteList.size() > 0) {
            Utils.showLongToast(mActivity, "订单提交成功, 相关信息我们会通过电话与您确认, 请保持电话通畅");
            finish();
        } else {
            Utils.showLongToast(mActivity, "提交失败, 请联系相关客服人员");
        }
    }

    /**
     * A timeout and a refused connection each get their own message; every other exception gets
     * the generic busy message. The lookup delegates below repeat the same mapping.
     */
    @Override
    public void onFailureComplete(int tag, Object object, Exception e) {
        closeDialog();
        if (e instanceof SocketTimeoutException) {
            Utils.showShortToast(mActivity, "连接超时,请检查网络");
        } else if (e instanceof ConnectException) {
            Utils.showShortToast(mActivity, "网络故障,稍后再试");
        } else {
            Utils.showShortToast(mActivity, "系统繁忙,稍后再试");
        }
    }

    /**
     * Handles a picked row returned as a map together with its key. 3013 and 3014 are the keys
     * this screen passes when rows 0 and 1 are clicked. The 3015 map carries contract, project and
     * site address together.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(Object object, Object key) {
        String keyValue = String.valueOf(key);
        HashMapCustom<String, Object> map = (HashMapCustom<String, Object>) object;
        if (keyValue.equals("3013")) {
            String contractId = map.getString("合同ID");
            // changeData runs before the labels are set, because a different contract clears the
            // project and address views. In the 3015 branch the project and address are written
            // after that reset, so they are kept.
            changeData(contractId);
            mContractNoTextView.setText(map.getString("合同编号"));
            mContractSquareCount = map.getFloat("剩余签订量");
            // The remaining quantity becomes the hint of row 7 by float-to-string concatenation,
            // so a remaining 100 appears as 100.0.
            mPlanSideTextView.setHint("剩余"+mContractSquareCount+"方");
            // Only the value 2 turns on the quantity check in submit. Any other value turns it
            // off, even if the previously picked contract had it on.
            isContractSquareControl = map.getInt("FLKZ") == 2;
        } else if (keyValue.equals("3014")) {
            // Picking a project alone leaves mContractId and the contract-dependent choices
            // unchanged.
            mProjectId = map.getString("ID");
            mProjectNameTextView.setText(map.getString("工程名称"));
        } else if (keyValue.equals("3015")) {
            String contractId = map.getString("合同ID");
            changeData(contractId);
            mContractNoTextView.setText(map.getString("合同编号"));
            mProjectId = map.getString("ID");
            mProjectNameTextView.setText(map.getString("工程名称"));
            mConstructionSiteAddressTextView.setText(map.getString("工地地址"));
            mContractSquareCount = map.getFloat("剩余签订量");
            mPlanSideTextView.setHint("剩余"+mContractSquareCount+"方");
            isContractSquareControl = map.getInt("FLKZ") == 2;
        }
    }

    /**
     * Resets the dependent choices only when the id actually differs. TextUtils.equals treats two
     * nulls as equal, so picking the same contract again keeps the project, station and strength
     * level.
     */
    private void changeData(String contractId) {
        if (!TextUtils.equals(mContractId, contractId)) {
            mContractId = contractId;
            // 选择强度等级
            mStrengthLevelLabelList.clear();
            mStrengthLevelId = null;
            if (mStrengthLevelTextView != null) {
                mStrengthLevelTextView.setText("");
            }
            // Station, project and address are cleared as well. The opening time, slump, pouring
            // type and quantity are left as entered.
            mDistributeId = null;
            if (mDistributeTextView != null) {
                mDistributeTextView.setText("");
            }
            mProjectId = null;
            if (mProjectNameTextView != null) {
                mProjectNameTextView.setText("");
            }
            if (mConstructionSiteAddressTextView != null) {
                mConstructionSiteAddressTextView.setText("");
            }
        }
    }

    /**
     * Dispatches by row position. Rows without a case (2, 3, 6, 7 and 11) are edit rows and do
     * nothing here. Each case first stores the row's label view, so the later callback writes into
     * the right view.
     */
    @Override
    public void onClick(FormLayout.ItemHolder holder) {
        switch (holder.getIndex()) {
            case 0: {
                mContractNoTextView = holder.getItemLabelTextView();
                SelectContractNoActivity.startIntent(mActivity, "3013");
                break;
            }
            case 1: {
                // Rows 1, 5 and 8 need a contract first, because their lookups send mContractId.
                if (TextUtils.isEmpty(mContractId)) {
                    Utils.showShortToast(mActivity, "请先选择合同编号");
                    return;
                }
                mProjectNameTextView = holder.getItemLabelTextView();
                SelectContractNoActivity.startIntent(mActivity, "3014", mContractId);
                break;
            }
            case 4: {
                mDateTextView = holder.getItemLabelTextView();
                datePickerDialog(mActivity);
                break;
            }
            case 5: {
                if (TextUtils.isEmpty(mContractId)) {
                    Utils.showShortToast(mActivity, "请先选择合同编号");
                    return;
                }
                mDistributeTextView = holder.getItemLabelTextView();
                contractDistribution();
                break;
            }
            case 8: {
                if (TextUtils.isEmpty(mContractId)) {
                    Utils.showShortToast(mActivity, "请先选择合同编号");
                    return;
                }
                mStrengthLevelTextView = holder.getItemLabelTextView();

                // mType must be set before the popup opens or query starts, since onOptionsSelect
                // reads it to pick the list.
                mType = TYPE_STRENGTHLEVEL;
                // Cached labels are reused. An empty list, on first use or after a contract
                // change, is fetched by query, which then shows the popup itself.
                if (mStrengthLevelLabelList.size() > 0) {
                    mOptionsPopupWindow.setPicker(mStrengthLevelLabelList);
                    mOptionsPopupWindow.showAtLocation(mStrengthLevelTextView, Gravity.BOTTOM, 0, 0);
                } else {
                    query(mType);
                }
                break;
            }
            case 9: {
                mSlumpsTextView = holder.getItemLabelTextView();
                showSlumpsEditDialog();
                break;
            }
            case 10: {
                mPouringTypeTextView = holder.getItemLabelTextView();
                // Pouring types use the same popup, so mType switches it away from the strength
                // list before anything is shown.
                mType = TYPE_POURINGTYPE;
                if (mPouringTypeLabelList != null && mPouringTypeLabelList.size() > 0) {
                    mOptionsPopupWindow.setPicker(mPouringTypeLabelList);
                    mOptionsPopupWindow.showAtLocation(mPouringTypeTextView, Gravity.BOTTOM, 0, 0);
                } else {
                    query(mType);
                }
                break;
            }
        }
    }

    /**
     * Opens a date-and-time wheel that starts at the current moment. A chosen value is written to
     * row 4 only if it is later than now, and the dialog is dismissed only for such an accepted
     * value.
     */
    public void datePickerDialog(Activity activity) {
        View timepickerview = LayoutInflater.from(activity).inflate(R.layout.weight_timepicker, null);
        ScreenInfo screenInfo = new ScreenInfo(activity);
        final WheelMain wheelMain = new WheelMain(timepickerview);
        wheelMain.screenheight = screenInfo.getHeight();
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);//从0开始
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);
        wheelMain.hasSelectTime = true;
        wheelMain.initDateTimePicker(currentYear, currentMonth, currentDay, currentHour, currentMinute);
        CustomDialogWidget.Builder builder = new CustomDialogWidget.Builder(activity);
        builder.setContentView(timepickerview);
        builder.setTitle("请选择时间");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The wheel text is parsed as yyyy-MM-dd HH:mm for the check. That same text, not
                // the parsed Date, is written to row 4 and later sent by doSubmit.
                DateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date date = null;
                try {
                    date = dataFormat.parse(wheelMain.getTime());
                } catch (ParseException e) {
                }
                // A rejected time also clears any value that was accepted earlier in row 4.
                if (!isCanSelectDate(date)) {
                    Utils.showShortToast(activity, "开盘时间必须大于当前时间");
                    mDateTextView.setText("");
                } else {
                    mDateTextView.setText(wheelMain.getTime());
                    dialog.dismiss();
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        CustomDialogWidget dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Compares the chosen instant with the current time in milliseconds and accepts only a
     * strictly positive difference. For example, at 10:15:30 a pick of 10:15 parses as 10:15:00,
     * giving -30000, so it is rejected; 10:16 gives 30000 and passes.
     */
    private static boolean isCanSelectDate(Date date) {
        GregorianCalendar calendar = Utils.getGregorianCalendar();
        calendar.setTimeInMillis(System.currentTimeMillis());
        GregorianCalendar calendarSe = Utils.getGregorianCalendar();
        calendarSe.setTime(date);
        long temp = calendarSe.getTimeInMillis() - calendar.getTimeInMillis();
        return temp > 0;
    }

    /**
     * Only options1 is used, since each picker shows one flat list. Its position indexes both the
     * map list and the label list, because query builds them in the same order.
     */
    @Override
    public void onOptionsSelect(int options1, int option2, int options3) {
        if (mType == TYPE_STRENGTHLEVEL) {
            mStrengthLevelId = mStrengthLevelList.get(options1).getString("ID");
            mStrengthLevelTextView.setText(mStrengthLevelLabelList.get(options1));
        } else if (mType == TYPE_POURINGTYPE) {
            mPouringTypeId = mPouringTypeList.get(options1).getString("Status");// 提交需要的是Status的值
            mPouringTypeTextView.setText(mPouringTypeLabelList.get(options1));
        } else if (mType == TYPE_SLUMPS) {

        }
    }

    /**
     * Builds the slump text from two inputs as first±second, taking an empty input as 0. For
     * example, 180 and 20 give 180±20, and 180 with nothing gives 180±0.
     */
    private void showSlumpsEditDialog() {
        View view = View.inflate(mActivity, R.layout.item_slumps_edit, null);
        final TextInputLayout firstEdit = (TextInputLayout) view.findViewById(R.id.edit_first);
        final TextInputLayout secondEdit = (TextInputLayout) view.findViewById(R.id.edit_second);

        MaterialDialogHelper helper = new MaterialDialogHelper(mActivity);
        helper.build("坍落度录入", view);
        helper.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String firstEditVal = firstEdit.getEditText().getText().toString();
                String secondEditVal = secondEdit.getEditText().getText().toString();
                if (TextUtils.isEmpty(firstEditVal)) {
                    firstEditVal = "0";
                }
                if (TextUtils.isEmpty(secondEditVal)) {
                    secondEditVal = "0";
                }
                mSlumpsTextView.setText(firstEditVal);
                mSlumpsTextView.append("±");
                mSlumpsTextView.append(secondEditVal);

                // Hides the keyboard through the dialog view's window token, so it does not stay
                // open after confirming.
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService("input_method");
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                }
            }
        });
        helper.setNegativeButton("取消", null);
        helper.show();
    }

    /**
     * 合同分发
     */
    private void contractDistribution() {
        // Fetches the stations for the current contract with its own delegate, so the activity's
        // submission callbacks are not involved.
        show("正在获取分发站点");
        AsyncCommonWebService mAsyncService = new AsyncCommonWebService(this);
        mAsyncService.setDelegate(new AsyncWebService.AsyncWebServiceDelegate() {
            @Override
            public void onResultComplete(int tag, Object object, Object result) {
                closeDialog();
                ArrayList<Object> concreteList = (ArrayList<Object>) result;
                // The station rows are the first element of the result list. A missing result and
                // an empty first list both end in the same no-station toast.
                if (concreteList != null && concreteList.size() > 0) {
                    final ArrayList<HashMapCustom<String, Object>> arrayList
                            = (ArrayList<HashMapCustom<String, Object>>) concreteList.get(0);
                    if (arrayList != null && arrayList.size() > 0) {
                        distributionDialog(arrayList);
                    } else {
                        Utils.showShortToast(mActivity, "没有可以分发的站点");
                    }
                } else {
                    Utils.showShortToast(mActivity, "没有可以分发的站点");
                }
            }

            @Override
            public void onFailureComplete(int tag, Object object, Exception e) {
                closeDialog();
                if (e instanceof SocketTimeoutException) {
                    Utils.showShortToast(mActivity, "连接超时,请检查网络");
                } else if (e instanceof ConnectException) {
                    Utils.showShortToast(mActivity, "网络故障,稍后再试");
                } else {
                    Utils.showShortToast(mActivity, "系统繁忙,稍后再试");
                }
            }
        });
        OperationInfoHelper operationInfo = new OperationInfoHelper(this);
        operationInfo.setInterfaceType(1);
        operationInfo.setFunctionType("DDGL_HTFFZD_LIST");
        operationInfo.setOrderType(0);
        operationInfo.setParameter("合同ID", mContractId);
        mAsyncService.startConnect(operationInfo);
    }

    // Dialog
    private void distributionDialog(final ArrayList<HashMapCustom<String, Object>> arrayList) {
        // The sheet is built from the same list, so whichButton indexes it directly. The station
        // name is shown, and its Code is kept as mDistributeId for doSubmit.
        String title = "合同分发";
        String titleDesc = "提示：合同分发将默认合同未审核、待授权状态变更为已审核、已授权状态，请谨慎操作。请选择分发的站点";
        String pass = "分发";

        ActionSheet.showSheetForList(mActivity, title, titleDesc, pass, arrayList, new ActionSheet.OnActionSheetSelected() {
            @Override
            public void onClick(int whichButton) {
                HashMapCustom<String, Object> hashMapCustom = arrayList.get(whichButton);
                mDistributeTextView.setText(hashMapCustom.getString("U_Name"));
                mDistributeId = hashMapCustom.getString("Code");
            }
        });
    }

    /**
     * Shows the shared loading dialog, made anew with this message after closing one that shows.
     */
    private void show(String message) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = ProgressDialogWidget.createLoadingDialog(this, message);
        mDialog.show();
    }

    /**
     * Loads the option list for the given picker type and fills the matching map and label lists
     * in the same order. It then shows the shared popup anchored at that row's label view.
     */
    private void query(final int type) {
        show("正在加载信息");
        AsyncCommonWebService mAsyncService = new AsyncCommonWebService(this);
        mAsyncService.setDelegate(new AsyncWebService.AsyncWebServiceDelegate() {
            @Override
            public void onResultComplete(int tag, Object object, Object result) {
                closeDialog();
                ArrayList<Object> concreteList = (ArrayList<Object>) result;
                // A null or empty result only closes the loading dialog: no message, no popup, and
                // the cached lists stay as they were.
                if (concreteList != null && concreteList.size() > 0) {
                    if (type == TYPE_STRENGTHLEVEL) {
                        // The first element of the result is taken as the row list. Labels come
                        // from StrengthLevel here and from Definition for pouring types.
                        mStrengthLevelList = (ArrayList<HashMapCustom<String, Object>>) concreteList.get(0);
                        mStrengthLevelLabelList.clear();
                        for (HashMapCustom<String, Object> map : mStrengthLevelList) {
                            mStrengthLevelLabelList.add(map.getString("StrengthLevel"));
                        }
                        mOptionsPopupWindow.setPicker(mStrengthLevelLabelList);
                        mOptionsPopupWindow.showAtLocation(mStrengthLevelTextView, Gravity.BOTTOM, 0, 0);
                    } else if (type == TYPE_POURINGTYPE) {
                        mPouringTypeList = (ArrayList<HashMapCustom<String, Object>>) concreteList.get(0);
                        mPouringTypeLabelList.clear();
                        for (HashMapCustom<String, Object> map : mPouringTypeList) {
                            mPouringTypeLabelList.add(map.getString("Definition"));
                        }
                        mOptionsPopupWindow.setPicker(mPouringTypeLabelList);
                        mOptionsPopupWindow.showAtLocation(mPouringTypeTextView, Gravity.BOTTOM, 0, 0);
                    }

                }
            }


            @Override
            public void onFailureComplete(int tag, Object object, Exception e) {
                closeDialog();
                if (e instanceof SocketTimeoutException) {
                    Utils.showShortToast(mActivity, "连接超时,请检查网络");
                } else if (e instanceof ConnectException) {
                    Utils.showShortToast(mActivity, "网络故障,稍后再试");
                } else {
                    Utils.showShortToast(mActivity, "系统繁忙,稍后再试");
                }
            }
        });
        OperationInfoHelper operationInfo = new OperationInfoHelper(this);
        operationInfo.setInterfaceType(1);
        operationInfo.setOrderType(0);
        // Strength levels are fetched per contract. Any other type uses the general list with Type
        // set to its number, and onClick passes only TYPE_POURINGTYPE here.
        if (type == TYPE_STRENGTHLEVEL) {
            operationInfo.setFunctionType("DDGL_QDDJ_LIST");
            operationInfo.setParameter("合同ID", mContractId);
        } else {
            operationInfo.setFunctionType("HTGL_JCXX_LIST");
            operationInfo.setParameter("Type", String.valueOf(type));
        }
        mAsyncService.startConnect(operationInfo);
    }
}
