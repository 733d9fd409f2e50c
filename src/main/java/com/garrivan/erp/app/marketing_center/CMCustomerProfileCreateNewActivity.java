/*
 * Shows one form for creating or editing a customer record and sends it to the web service.
 * onCreate reads the optional customer map handed over by startIntent, picks the title, and
 * addFormItems adds sixteen rows, prefilled from that map when present. Tapping row 1 opens a
 * rating picker and row 6 a date dialog, and each writes its choice into the tapped row's label
 * view. The navigation-right button runs submitForm, which reads rows by position, so the order
 * rows are added in must match the indexes read there. The delegate callbacks close the progress
 * dialog and report success or failure.
 */
package com.garrivan.erp.app.marketing_center;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.garrivan.erp.http.AsyncCommonWebService;
import com.garrivan.erp.http.OperationInfoHelper;
import com.garrivan.erp.widget.FormLayout;
import com.dortatix.library.Utils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Description ： 客户档案-新增客户
 */
public class CMCustomerProfileCreateNewActivity extends OAAbstractNavigationActivity implements AsyncWebService.AsyncWebServiceDelegate, FormLayout.OnItemClickListener, OptionsPopupWindow.OnOptionsSelectListener {

    /**
     * Filled in by ButterKnife.bind in onCreate; it is null before that call and again after the
     * binder's unbind.
     */
    @Bind(R.id.form_layout)
    FormLayout mFormLayout;

    /**
     * Hands customerInfo over through setToTransmitStaticData; onCreate reads it back with
     * getToTransmitData, and a null map opens the screen in create mode.
     */
    public static void startIntent(Activity activity, HashMapCustom<String, Object> customerInfo) {
        Intent intent = new Intent(activity, CMCustomerProfileCreateNewActivity.class);
        setToTransmitStaticData(intent, customerInfo);
        activity.startActivity(intent);
    }

    /**
     * A single picker built once in onCreate over mStarLabels; its selections arrive in
     * onOptionsSelect.
     */
    private OptionsPopupWindow mOptionsPopupWindow;
    private ArrayList<String> mStarLabels;
    /**
     * Label views of the rating and date rows, captured on tap in onClick so the picker callbacks
     * know where to write; each is null until its row is first tapped.
     */
    private TextView mStarTextView;
    private TextView mDateTextView;
    /**
     * Empty for a new customer, and sent back unchanged as 客户编号 on submit.
     */
    private String mSerialNumber; //客户编号
    /**
     * Starts as the loaded 客户星级 value and is replaced by the picker's option index in
     * onOptionsSelect; this number, not the row text, is what gets submitted.
     */
    private int mStarCount; //评级
    /**
     * Created on the first submit and reused for later ones.
     */
    private Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cp_create_new_item);
        // Must follow setContentView, since form_layout is looked up in the inflated layout;
        // mFormLayout is null until this runs.
        ButterKnife.bind(this);

        setNavigationRightText("提交");

        // Picker option indexes are positions in this array, and onOptionsSelect uses the same
        // index both as the rating and to look up the shown label.
        mStarLabels = Utils.loadStringArray(getResources(), R.array.star_labels);

        mOptionsPopupWindow = new OptionsPopupWindow(mActivity);
        mOptionsPopupWindow.setPicker(mStarLabels);
        mOptionsPopupWindow.setOnoptionsSelectListener(this);

        mFormLayout.setOnItemClickListener(this);

        //默认是新增客户，否将是编辑客户
        HashMapCustom<String, Object> customerInfo = (HashMapCustom<String, Object>) getToTransmitData();
        // Only null means create; any map, even an empty one, switches the title to edit.
        if (customerInfo == null) {
            setTitle("新增客户");
        } else {
            setTitle("编辑客户");
        }

        // Receives the possibly null map; addFormItems substitutes an empty one.
        addFormItems(customerInfo);
    }

    @Override
    protected void onClickNavigationRight(View view) {
        super.onClickNavigationRight(view);

        submitForm();
    }

    /**
     * Adds rows in a fixed order that fixes each row's index: 0 name, 1 rating, 2 legal person, 3
     * phone, 4 fax, 5 capital, 6 date, 7 registered place, 8 bank, 9 account, 10 tax number, 11
     * finance contact, 12 office, 13 scope, 14 delivery address, 15 remark.
     */
    private void addFormItems(HashMapCustom<String, Object> customerInfo) {
        Resources resources = getResources();
        int itemMarginTop = resources.getDimensionPixelSize(R.dimen.margin_1_dp);
        // The larger margin is used before 注册资金, 开户银行 and 办公地址 to set those rows apart from the
        // ones above them.
        int itemMarginTop_20 = resources.getDimensionPixelSize(R.dimen.margin_20_dp);

        if (customerInfo == null) {
            // With an empty map every lookup below falls back to its default, so create mode gets
            // blank rows except 注册资金, which starts at "0".
            customerInfo = new HashMapCustom<>();
        }

        mSerialNumber = customerInfo.getString("客户编号", "");

        String customerName = customerInfo.getString("客户名称", null);

        int star = customerInfo.getInt("客户星级");
        // keep the existing rating unless the user picks a new one
        mStarCount = star;
        // Example: a stored rating of 3 shows as "3星级", while 0 shows "无评级".
        String customerStar = star == 0 ? "无评级" : star + "星级";

        String customerLegal = customerInfo.getString("客户法人", null);

        String customerTel = customerInfo.getString("电话", null);

        String customerFax = customerInfo.getString("传真", null);

        String customerAmount = customerInfo.getString("注册资金", "0");

        String customerDate = customerInfo.getString("注册日期", null);

        String customerAddress = customerInfo.getString("注册地", null);

        String companyBank = customerInfo.getString("开户银行", null);

        String companyAccount = customerInfo.getString("公司账户", null);

        String companyTaxNumber = customerInfo.getString("税号", null);

        String financialContact = customerInfo.getString("财务联系人", null);

        String companyAddress = customerInfo.getString("办公地址", null);

        String businessScope = customerInfo.getString("经营范围", null);

        String quickAddress = customerInfo.getString("快递地址", null);

        String remark = customerInfo.getString("备注", null);

        //客户名称
        mFormLayout.addEditViewItem("客户名称", "请输入客户名称",
                customerName, true, 0);

        //客户星级
        mFormLayout.addTextViewItem("客户星级", "请选择客户星级",
                customerStar, false, itemMarginTop, true);

        //客户法人
        mFormLayout.addEditViewItem("客户法人", "请输入法人",
                customerLegal, false, itemMarginTop);

        //联系电话
        mFormLayout.addEditViewItem("联系电话", "请输入联系电话",
                customerTel, false, itemMarginTop);

        //传真
        mFormLayout.addEditViewItem("传\t\t\t\t真", "请输入传真",
                customerFax, false, itemMarginTop);

        //注册资金
        mFormLayout.addEditViewItem("注册资金", "请输入注册资金",
                customerAmount, false, itemMarginTop_20);

        //注册日期
        mFormLayout.addTextViewItem("注册日期", "请选择注册日期",
                customerDate, false, itemMarginTop, true);

        //注册地
        mFormLayout.addEditViewItem("注\t册\t地", "请输入注册地",
                customerAddress, false, itemMarginTop);

        //开户银行
        mFormLayout.addEditViewItem("开户银行", "请输入开户银行",
                companyBank, false, itemMarginTop_20);

        //公司账户
        mFormLayout.addEditViewItem("公司账户", "请输入公司账户",
                companyAccount, false, itemMarginTop);

        //公司税号
        mFormLayout.addEditViewItem("公司税号", "请输入公司税号",
                companyTaxNumber, false, itemMarginTop);

        //财务联系人
        mFormLayout.addEditViewItem("财务联系人", "请输入财务联系人",
                financialContact, false, itemMarginTop);

        //办公地址
        mFormLayout.addEditViewItem("办公地址", "请输入办公地址",
                companyAddress, false, itemMarginTop_20);

        //经营范围
        mFormLayout.addEditViewItem("经营范围", "请输入经营范围",
                businessScope, false, itemMarginTop);

        //快递地址
        mFormLayout.addEditViewItem("快递地址", "请输入快递地址",
                quickAddress, false, itemMarginTop);

        //备注
        mFormLayout.addEditViewItem("备\t\t\t\t注", "可不填",
                remark, false, itemMarginTop);
    }

    /**
     * Only the name row is checked before sending; every other row is submitted as it stands, even
     * if empty.
     */
    private void submitForm() {
        ArrayList<FormLayout.ItemHolder> itemHolders = mFormLayout.getItemHolders();

        // Index 0 is the 客户名称 row; an empty name stops here with a toast, before any dialog or
        // request.
        String customerName = itemHolders.get(0).getEditValue();
        if (TextUtils.isEmpty(customerName)) {
            Utils.showShortToast(mActivity, "请输入客户名称");
            return;
        }

        if (mDialog == null) {
            mDialog = ProgressDialogWidget.createLoadingDialog(this, "正在提交数据");
        }
        mDialog.show();

        // A new service object per submit, with this activity as delegate, so the reply comes back
        // to onResultComplete or onFailureComplete.
        AsyncCommonWebService mAsyncService = new AsyncCommonWebService(this);
        mAsyncService.setDelegate(this);

        OperationInfoHelper operationInfo = new OperationInfoHelper(this);
        operationInfo.setInterfaceType(1);
        operationInfo.setFunctionType("KHDA_KHLB_AU");
        operationInfo.setOrderType(0);

        // Keys match those read in addFormItems, and each row index follows the add order; the
        // rating is taken from mStarCount rather than from row 1's text.
        operationInfo.setParameter("客户编号", mSerialNumber);
        operationInfo.setParameter("客户名称", itemHolders.get(0).getEditValue());
        operationInfo.setParameter("客户星级", String.valueOf(mStarCount));
        operationInfo.setParameter("客户法人", itemHolders.get(2).getEditValue());
        operationInfo.setParameter("电话", itemHolders.get(3).getEditValue());
        operationInfo.setParameter("传真", itemHolders.get(4).getEditValue());
        operationInfo.setParameter("注册资金", itemHolders.get(5).getEditValue());
        operationInfo.setParameter("注册日期", itemHolders.get(6).getEditValue());
        operationInfo.setParameter("注册地", itemHolders.get(7).getEditValue());
        operationInfo.setParameter("开户银行", itemHolders.get(8).getEditValue());
        operationInfo.setParameter("公司账户", itemHolders.get(9).getEditValue());
        operationInfo.setParameter("税号", itemHolders.get(10).getEditValue());
        operationInfo.setParameter("财务联系人", itemHolders.get(11).getEditValue());
        operationInfo.setParameter("办公地址", itemHolders.get(12).getEditValue());
        operationInfo.setParameter("经营范围", itemHolders.get(13).getEditValue());
        operationInfo.setParameter("快递地址", itemHolders.get(14).getEditValue());
        operationInfo.setParameter("备注", itemHolders.get(15).getEditValue());

        mAsyncService.startConnect(operationInfo);
    }

    /**
     * Copes with a dialog that was never created or is already closed.
     */
    private void closeDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onResultComplete(int tag, Object object, Object result) {
        closeDialog();

        // A non-empty result list counts as success and closes the screen; a null or empty one is
        // reported as failure and keeps the form open for another try.
        ArrayList<Object> results = (ArrayList<Object>) result;
        if (results != null && results.size() > 0) {
            Utils.showShortToast(mActivity, "提交成功");
            finish();
        } else {
            Utils.showShortToast(mActivity, "提交失败");
        }
    }

    @Override
    public void onFailureComplete(int tag, Object object, Exception error) {
        closeDialog();

        // Maps the exception type to a message; anything other than a timeout or a connect failure
        // gets the generic busy message.
        if (error instanceof SocketTimeoutException) {
            Utils.showShortToast(mActivity, "连接超时,请检查网络");
        } else if (error instanceof ConnectException) {
            Utils.showShortToast(mActivity, "网络故障,稍后再试");
        } else {
            Utils.showShortToast(mActivity, "系统繁忙,稍后再试");
        }
    }

    @Override
    public void onClick(FormLayout.ItemHolder itemHolder) {
        // Indexes follow the add order in addFormItems, where 1 is 客户星级 and 6 is 注册日期; other rows
        // are edited in place and ignored here.
        if (itemHolder.getIndex() == 1) {
            mStarTextView = itemHolder.getItemLabelTextView();
            // Gravity.BOTTOM places the picker at the bottom of the window, and the label view
            // supplies the window to attach to.
            mOptionsPopupWindow.showAtLocation(mStarTextView, Gravity.BOTTOM, 0, 0);
        } else if (itemHolder.getIndex() == 6) {
            mDateTextView = itemHolder.getItemLabelTextView();

            datePickerDialog(mActivity);
        }
    }

    /**
     * Builds a fresh wheel picker on each call, starting at today's date; only the positive button
     * writes the chosen text to mDateTextView, so cancelling leaves the row unchanged.
     */
    public void datePickerDialog(Activity activity) {
        View timepickerview = LayoutInflater.from(activity).inflate(R.layout.weight_timepicker, null);
        ScreenInfo screenInfo = new ScreenInfo(activity);
        final WheelMain wheelMain = new WheelMain(timepickerview);
        wheelMain.screenheight = screenInfo.getHeight();

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, with January as 0, and is passed on as is.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        wheelMain.initDateTimePicker(year, month, day);

        CustomDialogWidget.Builder builder = new CustomDialogWidget.Builder(activity);
        builder.setContentView(timepickerview);
        builder.setTitle("请选择时间");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // mDateTextView was set by the tap in onClick that opened this dialog.
                mDateTextView.setText(wheelMain.getTime());
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        CustomDialogWidget dialog = builder.create();
        // Taps outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onOptionsSelect(int options1, int option2, int option3) {
        // options1 is a position in mStarLabels and is stored as the rating; picking position 2
        // sets mStarCount to 2 and shows mStarLabels.get(2). mStarTextView was set by the tap in
        // onClick that opened the picker.
        mStarCount = options1;
        mStarTextView.setText(mStarLabels.get(options1));
    }
}
