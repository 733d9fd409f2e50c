/*
 * Lets a user build and submit the concrete price list for one contract. Rows are loaded from the
 * server for a take-effect time and for a change time picked from supplied date nodes, then edited
 * or added in a dialog and sent back in one request. Loaded take-effect rows, loaded change-time
 * rows and locally added rows live in three lists that doBindListDataForView joins for the
 * adapter, while deleted server rows wait in a fourth list. Every request uses this activity as
 * its delegate, so mActionType must be set before a request starts, because onResultComplete reads
 * it to decide where the answer goes.
 */
package com.garrivan.erp.app.marketing_center;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.garrivan.erp.app.marketing_center.adapter.CMConcretePriceAddAdapter;
import com.garrivan.erp.app.user_center.model.UserInfoModel;
import com.garrivan.erp.helper.SaveUserInfoHelper;
import com.garrivan.erp.http.AsyncCommonWebService;
import com.garrivan.erp.http.OperationInfoHelper;
import com.garrivan.erp.utilities.JurisdictionEntityUtils;
import com.garrivan.erp.widget.AlertDialog.AlertDialogForEditText;
import com.garrivan.erp.widget.MaterialDialogHelper;
import com.garrivan.erp.widget.NestedListView;
import com.garrivan.erp.widget.UISwitchButton;
import com.dortatix.library.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Screen for adding or changing a contract's concrete prices. It is its own listener for clicks,
 * focus changes, row taps, row deletes, web-service answers and the change-time picker, so one
 * instance receives all callbacks.
 */
public class CMConcretePriceAddActivity extends OAAbstractNavigationActivity implements View.OnClickListener, View.OnFocusChangeListener
        , CMConcretePriceAddAdapter.OnConcreatePriceDeleteLinister, AdapterView.OnItemClickListener
        , AsyncWebService.AsyncWebServiceDelegate
        , OptionsPopupWindow.OnOptionsSelectListener {
    /**
     * Data handed over by the opening screen. onCreate reads concreteID and dateNodes from it, and
     * initView reads dateLabel.
     */
    private HashMapCustom<String, Object> getToTransmitDataMap;
    private CMConcretePriceAddAdapter adapter;
    private EditText sxsjEditText;
    private EditText bgsjEditText;
    private NestedListView listView;
    private ImageView addImageView;
    private TextView bgsjTimeEditText;
    private TextView bgsjTimeDescEditText;
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:00";
    private String userId;
    /**
     * Contract ID, sent as 合同ID by both the list query and the submit.
     */
    private int concreteID;
    private OptionsPopupWindow mOptionsPopupWindow;
    /**
     * Time labels offered by the change-time picker. onOptionsSelect indexes it with the picked
     * position, and onClick will not open the picker when it is empty.
     */
    private ArrayList<String> mDateNodes;
    /**
     * 获取生效时间数据
     */
    private static final int TYPE_TAKEEFFECT = 1;
    /**
     * 获取变更时间数据
     */
    private static final int TYPE_HISTORY = 2;
    /**
     * 获取强度等级数据
     */
    private static final int TYPE_STRENGTH_LEVEL = 3;
    /**
     * 提交砼价格数据
     */
    private static final int TYPE_SUBMIT = 4;
    /**
     * Rows returned for the take-effect time. The list is cleared before each take-effect query
     * and then filled by onResultComplete.
     */
    private ArrayList<HashMapCustom<String, Object>> mTakeEffectList;
    /**
     * Rows returned for the change time. The list is cleared before each change-time query and
     * then filled by onResultComplete.
     */
    private ArrayList<HashMapCustom<String, Object>> mHistoryList;
    /**
     * Rows added in the dialog and not yet submitted. They carry no ID, and neither query path
     * clears this list, so they survive a new time query.
     */
    private ArrayList<HashMapCustom<String, Object>> mNewList;
    /**
     * Server rows the user deleted. They are submitted with 是否删除 "0", and both time-query methods
     * empty this list before querying.
     */
    private ArrayList<HashMapCustom<String, Object>> mRemoveList;
    /**
     * The last take-effect and change times queried. The two setContractPriceByTime methods
     * compare them to decide whether to query again.
     */
    private String mTakeEffectDateValue;
    private String mHistoryDateValue;
    /**
     * Kind of request in flight, one of the TYPE_ constants. A request started before the previous
     * answer arrives changes how that earlier answer is routed.
     */
    private int mActionType = 0;
    /**
     * Filled in the same loop as mStrengthLevelList, so a picker index into these labels selects
     * the matching row there.
     */
    private ArrayList<String> mStrengthLevelLabels;
    private OptionsPopupWindow mStrengthLevelWindow;
    private ArrayList<HashMapCustom<String, Object>> mStrengthLevelList;
    /**
     * Strength-level view in the open dialog. The popup anchors at it, and the chosen label is
     * written into it.
     */
    private TextView mStrengthLevelSelectView;
    private Dialog mDialog;
    /**
     * Index of the strength level picked in the open dialog, or -1 for none. It is reset when the
     * dialog opens and again after it is confirmed.
     */
    private int mStrengthLevelIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cmconcrete_price_add);
        ButterKnife.bind(this);
        setNavigationRightBtn("提交");
        mTakeEffectList = new ArrayList<>();
        mHistoryList = new ArrayList<>();
        mRemoveList = new ArrayList<>();
        mNewList = new ArrayList<>();
        mStrengthLevelLabels = new ArrayList<>();
        // The transmitted data must be read before initView, which may already start a query that
        // uses concreteID.
        getToTransmitDataMap = (HashMapCustom<String, Object>) getToTransmitData();
        concreteID = getToTransmitDataMap.getInt("concreteID");
        mDateNodes = (ArrayList<String>) getToTransmitDataMap.getArrayList("dateNodes");
        mOptionsPopupWindow = new OptionsPopupWindow(mActivity);
        mOptionsPopupWindow.setOnoptionsSelectListener(this);
        // The change-time picker is loaded once, with the date nodes supplied by the caller.
        mOptionsPopupWindow.setPicker(mDateNodes);
        mStrengthLevelWindow = new OptionsPopupWindow(mActivity);
        // The strength-level picker gets its own listener, and it receives labels only after the
        // first strength-level query returns.
        mStrengthLevelWindow.setOnoptionsSelectListener(mStrengthLevelPopu);
        UserInfoModel userInfoModel = SaveUserInfoHelper.getUserInfo(this);
        // Sent as 用户ID with every submit.
        userId = userInfoModel.getId();
        initView();
    }

    public void initView() {
        sxsjEditText = (EditText) findViewById(R.id.activity_cmconcrete_price_add_sxsj);
        bgsjEditText = (EditText) findViewById(R.id.activity_cmconcrete_price_add_bgsj);
        bgsjTimeEditText = (TextView) findViewById(R.id.activity_cmconcrete_price_add_bgsj_time);
        bgsjTimeDescEditText = (TextView) findViewById(R.id.activity_cmconcrete_price_add_bgsj_time_desc);
        listView = (NestedListView) findViewById(R.id.activity_cmconcrete_price_add_list);
        addImageView = (ImageView) findViewById(R.id.activity_cmconcrete_price_add_t_ImageView);
        adapter = new CMConcretePriceAddAdapter(this);
        adapter.setOnConcreatePriceDeleteLinister(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // TYPE_NULL keeps the keyboard from opening on the two time fields. They change only
        // through the pickers opened on click.
        sxsjEditText.setInputType(InputType.TYPE_NULL);
        bgsjEditText.setInputType(InputType.TYPE_NULL);
        sxsjEditText.setOnClickListener(this);
        bgsjEditText.setOnClickListener(this);
        addImageView.setOnClickListener(this);
        sxsjEditText.setOnFocusChangeListener(this);
        bgsjEditText.setOnFocusChangeListener(this);
        // The take-effect time defaults to now, and DATE_FORMAT writes the seconds as a literal
        // 00.
        mTakeEffectDateValue = Utils.getGregorianCalendarFormat(System.currentTimeMillis(), DATE_FORMAT);
        sxsjEditText.setText(mTakeEffectDateValue);
        String dateLabel = getToTransmitDataMap.getString("dateLabel");
        // A date label means an existing price set is being changed, so only the change-time rows
        // are queried. Otherwise the rows for now are queried. mTakeEffectDateValue was just set
        // and mHistoryDateValue is still null, so setContractPriceByTimeForSXSJ takes its second
        // branch and queries.
        if (!TextUtils.isEmpty(dateLabel)) {
            bgsjEditText.setText(dateLabel);
            setContractPriceByTimeForBGSJ(dateLabel);
            setTitle("砼价格修改");
        } else {
            setContractPriceByTimeForSXSJ(mTakeEffectDateValue);
            setTitle("砼价格新增");
        }
    }

    @Override
    protected void onClickNavigationRight(View v) {
        super.onClickNavigationRight(v);
        // The adapter's list is the join built by doBindListDataForView, covering take-effect,
        // change-time and new rows. Removed rows are added later by getConcretePriceList.
        ArrayList<HashMapCustom<String, Object>> list = adapter.getArrayList();
        if (list == null || list.size() == 0) {
            showDialog("提交说明", "至少添加一条砼价格信息，请添加砼价格信息");
            return;
        }
        // Two rows with the same strength-level ID block the submit.
        boolean notCheck = checkIsNot(list);
        if (notCheck) {
            showDialog("温馨提示", "存在重复砼价格信息，请删除或更改");
        } else {
            HashMapCustom<String, Object> add = getConcretePriceList(list);
            submitDialog(add);
        }
    }

    /**
     * Runs for every request this activity starts. The tag is not read; mActionType alone picks
     * the branch.
     */
    @Override
    public void onResultComplete(int tag, Object object, Object result) {
        // The submit path shows no loading dialog, and closeDialog tolerates that.
        closeDialog();
        ArrayList<Object> resultList = (ArrayList<Object>) result;
        // The first element of the result is taken as the row list, or an empty list when the
        // result has none; every branch below relies on that shape.
        ArrayList<HashMapCustom<String, Object>> hashMapCustoms = (resultList != null && resultList.size() > 0)
                ? (ArrayList<HashMapCustom<String, Object>>) resultList.get(0)
                : new ArrayList<HashMapCustom<String, Object>>();
        if (mActionType == TYPE_TAKEEFFECT) {
            // Appends rather than replaces, because the list was cleared before the query started.
            mTakeEffectList.addAll(hashMapCustoms);
            doBindListDataForView();
        } else if (mActionType == TYPE_HISTORY) {
            mHistoryList.addAll(hashMapCustoms);
            doBindListDataForView();
        } else if (mActionType == TYPE_STRENGTH_LEVEL) {
            if (hashMapCustoms != null && hashMapCustoms.size() != 0) {
                // The labels are rebuilt from StrengthLevel in row order, keeping the index
                // pairing with mStrengthLevelList.
                mStrengthLevelList = hashMapCustoms;
                mStrengthLevelLabels.clear();
                for (HashMapCustom<String, Object> map : mStrengthLevelList) {
                    mStrengthLevelLabels.add(map.getString("StrengthLevel"));
                }
                mStrengthLevelWindow.setPicker(mStrengthLevelLabels);
                // Opens at the dialog view whose click triggered this query.
                showStrengthLevelSelectPopu();
            } else {
                Utils.showShortToast(mActivity, "没有强度等级信息");
            }
        } else if (mActionType == TYPE_SUBMIT) {
            // The submit counts as successful when the result holds any element; the screen then
            // closes.
            if (resultList != null && resultList.size() > 0) {
                Utils.showShortToast(mActivity, "提交成功");
                finish();
            } else {
                Utils.showShortToast(mActivity, "提交失败");
            }
        }
    }

    @Override
    public void onFailureComplete(int tag, Object object, Exception error) {
        // Any failure also closes the loading dialog before the error is handed on.
        closeDialog();
        showError(error);
    }

    /**
     * 强度等级点击事件
     */
    private View.OnClickListener mStrengthLevelSelectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Remembers the clicked view so the popup can anchor at it and write into it. The
            // first click queries the levels and the result handler opens the popup; later clicks
            // reuse the loaded labels.
            mStrengthLevelSelectView = (TextView) v;
            if (mStrengthLevelLabels == null || mStrengthLevelLabels.size() == 0) {
                startQueryStrengthLevel();
            } else {
                showStrengthLevelSelectPopu();
            }
        }
    };

    /**
     * 显示强度等级选择控件
     */
    private void showStrengthLevelSelectPopu() {
        // Shown centred over the view stored by the click listener, so that view must be set
        // before this call.
        mStrengthLevelWindow.showAtLocation(mStrengthLevelSelectView, Gravity.CENTER, 0, 0);
    }

    /**
     * 强度等级选择
     */
    private OptionsPopupWindow.OnOptionsSelectListener mStrengthLevelPopu = new OptionsPopupWindow.OnOptionsSelectListener() {
        @Override
        public void onOptionsSelect(int options1, int option2, int options3) {
            // options1 indexes both mStrengthLevelLabels and mStrengthLevelList, because both were
            // filled in the same loop.
            mStrengthLevelIndex = options1;
            mStrengthLevelSelectView.setText(mStrengthLevelLabels.get(options1));
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_cmconcrete_price_add_sxsj:
                datePickerDialog(mActivity, sxsjEditText.getText().toString());
                break;
            case R.id.activity_cmconcrete_price_add_bgsj:
                // With no date nodes there is nothing to pick, so the popup is not opened.
                int size = mDateNodes.size();
                if (size == 0) {
                    Utils.showShortToast(mActivity, "没有任何历史时间");
                    return;
                }
                mOptionsPopupWindow.showAtLocation(bgsjEditText, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.activity_cmconcrete_price_add_t_ImageView:
                // Passing null opens the dialog in add mode.
                addConcretePrice(null);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the adapter's joined list. The map passed on is the row object
        // itself, so the dialog edits it in place.
        ArrayList<HashMapCustom<String, Object>> strengthLevelList = adapter.getArrayList();
        HashMapCustom<String, Object> hashMapCustom = strengthLevelList.get(position);
        addConcretePrice(hashMapCustom);
    }

    @Override
    public void onConcreatePriceDeleteClick(int position) {
        ArrayList<HashMapCustom<String, Object>> list = adapter.getArrayList();
        HashMapCustom<String, Object> hashMapCustom = list.get(position);

        /**
         * 这是删除一条新增的砼
         */
        if (TextUtils.isEmpty(hashMapCustom.getString("ID"))) {
            // A row without an ID was added locally, so it only has to leave mNewList before the
            // list is rebuilt. The loop looks for a row with the same ID, removes the clicked map,
            // and must break at once, because continuing a for-each after removing from the same
            // list throws ConcurrentModificationException.
            for (HashMapCustom<String, Object> map : mNewList) {
                String valueID = map.getString("ID");
                String ID = hashMapCustom.getString("ID");
                boolean equals = TextUtils.equals(valueID, ID);
                if (equals) {
                    mNewList.remove(hashMapCustom);
                    doBindListDataForView();
                    break;
                }
            }
            return;
        }
        // A row loaded from the server is kept in mRemoveList so the submit can send it with the
        // delete flag "0". It is dropped from the adapter's list and from its source list.
        mRemoveList.add(list.get(position));
        // The row leaves whichever source list holds it, so a later rebuild does not bring it
        // back.
        mTakeEffectList.remove(hashMapCustom);
        mHistoryList.remove(hashMapCustom);
        // Removing from the adapter's list and notifying updates the screen without rebuilding
        // from the source lists.
        list.remove(position);
        adapter.notifyDataSetChanged();
    }

    /**
     * 提交砼价格信息
     */
    public void ConcretePriceAddPublic(HashMapCustom<String, Object> addMap) {
        // Set before connecting so onResultComplete treats the answer as the submit result.
        mActionType = TYPE_SUBMIT;
        AsyncCommonWebService mAsyncService = new AsyncCommonWebService(CMConcretePriceAddActivity.this);

        mAsyncService.setDelegate(CMConcretePriceAddActivity.this);

        OperationInfoHelper operationInfo = new OperationInfoHelper(CMConcretePriceAddActivity.this);
        operationInfo.setInterfaceType(1);
        operationInfo.setFunctionType("HTGL_TDJ_AUD");
        operationInfo.setOrderType(0);
        // Every value comes from getConcretePriceList. The row fields are comma-joined strings
        // with one entry per row, in the same row order in every field.
        operationInfo.setParameter("合同ID", addMap.getString("合同ID"));
        operationInfo.setParameter("砼价格表ID", addMap.getString("砼价格表ID"));
        operationInfo.setParameter("强度等级ID", addMap.getString("强度等级ID"));
        operationInfo.setParameter("砼价格", addMap.getString("砼价格"));
        operationInfo.setParameter("是否含税", addMap.getString("是否含税"));
        operationInfo.setParameter("备注", addMap.getString("备注"));
        operationInfo.setParameter("是否删除", addMap.getString("是否删除"));
        operationInfo.setParameter("用户ID", addMap.getString("用户ID"));
        operationInfo.setParameter("生效时间", addMap.getString("生效时间"));
        mAsyncService.startConnect(operationInfo);
    }

    /**
     * 通过生效时间或变更时间查询数据
     *
     * @param time
     */
    public void startQueryList(String time) {
        // Does not set mActionType itself. Callers set TYPE_TAKEEFFECT or TYPE_HISTORY first,
        // which decides which list receives the rows.
        show("正在查询数据");
        AsyncCommonWebService mAsyncService = new AsyncCommonWebService(CMConcretePriceAddActivity.this);

        mAsyncService.setDelegate(CMConcretePriceAddActivity.this);

        OperationInfoHelper operationInfo = new OperationInfoHelper(CMConcretePriceAddActivity.this);
        operationInfo.setInterfaceType(1);
        operationInfo.setFunctionType("HTGL_TDJ_LIST");
        operationInfo.setOrderType(0);
        operationInfo.setParameter("生效时间", time);
        operationInfo.setParameter("合同ID", concreteID);
        mAsyncService.startConnect(operationInfo);
    }

    /**
     * 展示砼价格数据
     */
    public void doBindListDataForView() {
        // Rows are shown in the order take-effect, history, new.
        ArrayList<HashMapCustom<String, Object>> arrayList = new ArrayList<>();
        arrayList.addAll(mTakeEffectList);
        arrayList.addAll(mHistoryList);
        arrayList.addAll(mNewList);
        // Each call hands the adapter a new joined list, while the source lists stay the owners of
        // the row maps.
        adapter.setAdapterList(arrayList);
        adapter.notifyDataSetChanged();
    }

    /**
     * 新增或修改一条砼价格
     */
    public void addConcretePrice(final HashMapCustom<String, Object> hashMapCustom) {
        // Clears any pick left from an earlier dialog, so an edit without a new pick keeps the
        // row's strength level.
        mStrengthLevelIndex = -1;
        View view = View.inflate(mActivity, R.layout.dialog_new_concrete_price_layout, null);
        final TextView strengthLevelTextView = (TextView) ButterKnife.findById(view, R.id.strength_level);
        final TextView priceTextView = (TextView) ButterKnife.findById(view, R.id.price);
        final UISwitchButton switchButton = (UISwitchButton) ButterKnife.findById(view, R.id.switch_button);
        final TextView remarkTextView = (TextView) ButterKnife.findById(view, R.id.remark);
        // The tax switch defaults to on for a new row. For an existing row it is off only when
        // 是否含税 reads 0, so 1 gives on and 0 gives off.
        switchButton.setChecked(true);
        if (hashMapCustom != null) {
            strengthLevelTextView.setText(hashMapCustom.getString("强度等级"));
            priceTextView.setText(hashMapCustom.getString("价格"));
            int anInt = hashMapCustom.getInt("是否含税");
            boolean isCheck = true;
            if (anInt == 0) {
                isCheck = false;
            }
            switchButton.setChecked(isCheck);
            remarkTextView.setText(hashMapCustom.getString("备注"));
        }
        // Both add and edit let the user pick a strength level through the shared picker.
        strengthLevelTextView.setOnClickListener(mStrengthLevelSelectListener);
        MaterialDialogHelper helper = new MaterialDialogHelper(mActivity);
        helper.build(null, view);
        helper.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String priceValue = priceTextView.getText().toString();
                // Stored as the string "1" or "0", the form that 是否含税 takes when submitted.
                int isChecked = switchButton.isChecked() ? 1 : 0;
                // The rows go out as comma-joined fields, so a comma in a remark becomes a
                // full-width one and cannot shift the later rows' values.
                String remarkValue = remarkTextView.getText().toString().replace(",", "，");
                if (hashMapCustom != null) {
                    // The clicked map is the same object held in its source list, so it is
                    // updated in place whether it is a take-effect, history or new row.
                    if (mStrengthLevelIndex != -1) {
                        hashMapCustom.put("Sys_ConcreteStrength_ID", mStrengthLevelList.get(mStrengthLevelIndex).getString("ID"));
                        hashMapCustom.put("强度等级", mStrengthLevelList.get(mStrengthLevelIndex).getString("StrengthLevel"));
                    }
                    hashMapCustom.put("价格", priceValue);
                    hashMapCustom.put("是否含税", String.valueOf(isChecked));
                    hashMapCustom.put("备注", remarkValue);
                } else {
                    // A new row needs a strength level and a price. Returning here leaves every
                    // row list unchanged.
                    if (mStrengthLevelIndex == -1) {
                        Utils.showShortToast(mActivity, "请选择强度等级");
                        return;
                    }
                    if (TextUtils.isEmpty(priceValue)) {
                        Utils.showShortToast(mActivity, "请输入价格");
                        return;
                    }
                    // The new row has no ID key. onConcreatePriceDeleteClick uses that to tell it
                    // apart from server rows.
                    HashMapCustom<String, Object> map = new HashMapCustom<String, Object>();
                    map.put("Sys_ConcreteStrength_ID", mStrengthLevelList.get(mStrengthLevelIndex).getString("ID"));
                    map.put("强度等级", mStrengthLevelList.get(mStrengthLevelIndex).getString("StrengthLevel"));
                    map.put("价格", priceValue);
                    map.put("是否含税", String.valueOf(isChecked));
                    map.put("备注", remarkValue);
                    mNewList.add(map);
                }
                // Cleared so the next dialog starts with no pick.
                mStrengthLevelIndex = -1;
                doBindListDataForView();
            }
        });
        helper.setNegativeButton("取消", null);
        helper.show();
    }

    /**
     * 集合数组转换成字符串
     *
     * @param mJsonList
     * @return
     */
    public StringBuffer ListArrayToStringByName(ArrayList<String> mJsonList) {
        // Every element is followed by a comma, the last one included: ["12", "15"] gives "12,15,"
        // and an empty list gives an empty buffer.
        StringBuffer selectNode = new StringBuffer();
        for (int i = 0; i < mJsonList.size(); i++) {
            String model = mJsonList.get(i);
            selectNode.append(model);
            selectNode.append(",");
        }
        return selectNode;
    }

    /**
     * 生效时间
     *
     * @param time
     */
    private void setContractPriceByTimeForSXSJ(String time) {
        // The first branch runs when no take-effect time is held yet. Otherwise the stored times,
        // not the new one, are compared, and the query is skipped only when they are equal and
        // both lists already hold rows. In every other case the time is stored, the take-effect
        // rows and pending deletions are cleared, and the list is queried.
        if (TextUtils.isEmpty(mTakeEffectDateValue)) {
            mTakeEffectDateValue = time;
            mActionType = TYPE_TAKEEFFECT;
            mTakeEffectList.clear();
            mRemoveList.clear();
            startQueryList(time);
        } else if (!TextUtils.equals(mTakeEffectDateValue, mHistoryDateValue)
                || mTakeEffectList.size() <= 0 || mHistoryList.size() <= 0) {
            mTakeEffectDateValue = time;
            mActionType = TYPE_TAKEEFFECT;
            mTakeEffectList.clear();
            mRemoveList.clear();
            startQueryList(time);
        }
    }

    /**
     * 变更时间
     *
     * @param time
     */
    private void setContractPriceByTimeForBGSJ(String time) {
        // Mirror of the take-effect method for the change time. It also clears mRemoveList, so
        // deletions marked before a new change time is picked are not submitted.
        if (TextUtils.isEmpty(mHistoryDateValue)) {
            mHistoryDateValue = time;
            mActionType = TYPE_HISTORY;
            mHistoryList.clear();
            mRemoveList.clear();
            startQueryList(time);
        } else if (!TextUtils.equals(mTakeEffectDateValue, mHistoryDateValue)
                || mTakeEffectList.size() <= 0 || mHistoryList.size() <= 0) {
            mHistoryDateValue = time;
            mActionType = TYPE_HISTORY;
            mHistoryList.clear();
            mRemoveList.clear();
            startQueryList(time);
        }
    }

    private void show(String message) {
        // Kept in mDialog so closeDialog can dismiss it when the answer arrives.
        mDialog = ProgressDialogWidget.createLoadingDialog(mActivity, message);
        mDialog.show();
    }

    private void closeDialog() {
        // Does nothing when no dialog was created or it is no longer showing.
        if (null != mDialog && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * 查询强度等级
     */
    public void startQueryStrengthLevel() {
        // Set before connecting so the answer fills the strength-level picker.
        mActionType = TYPE_STRENGTH_LEVEL;
        show("正在查询强度等级");
        AsyncCommonWebService mAsyncService = new AsyncCommonWebService(CMConcretePriceAddActivity.this);

        mAsyncService.setDelegate(CMConcretePriceAddActivity.this);

        OperationInfoHelper operationInfo = new OperationInfoHelper(CMConcretePriceAddActivity.this);
        operationInfo.setInterfaceType(1);
        operationInfo.setFunctionType("HTGL_JCXX_LIST");
        operationInfo.setOrderType(0);
        operationInfo.setParameter("Type", "4");


        mAsyncService.startConnect(operationInfo);
    }

    public void submitDialog(final HashMapCustom<String, Object> map) {
        // Only the confirm button sends the map. Cancel has an empty handler, so the built map is
        // discarded.
        new AlertDialogForEditText(this).builder().setPositiveButton(
                "提交", "提交说明", getTitleDesc(), new AlertDialogForEditText.OnAlertDialogSelected() {
                    @Override
                    public void onClick(Object obj) {
                        ConcretePriceAddPublic(map);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    public HashMapCustom<String, Object> getConcretePriceList(ArrayList<HashMapCustom<String, Object>> list) {
        // Builds one string per field. Rows in the list come first with 是否删除 "1", then removed
        // rows with "0", so the n-th entry of every string belongs to the same row. Kept rows 12
        // and 15 plus removed row 9 give 砼价格表ID "12,15,9," and 是否删除 "1,1,0,".
        HashMapCustom<String, Object> value = new HashMapCustom<>();
        ArrayList<String> label1 = new ArrayList<String>();
        ArrayList<String> label2 = new ArrayList<String>();
        ArrayList<String> label3 = new ArrayList<String>();
        ArrayList<String> label4 = new ArrayList<String>();
        ArrayList<String> label5 = new ArrayList<String>();
        ArrayList<String> label6 = new ArrayList<String>();
        for (HashMapCustom<String, Object> map : list) {
            int id = map.getInt("ID");
            label1.add(String.valueOf(id));
            label2.add(map.getString("Sys_ConcreteStrength_ID"));
            label3.add(map.getString("价格"));
            label4.add(map.getString("是否含税"));
            label5.add(map.getString("备注"));
            label6.add("1");
        }
        for (HashMapCustom<String, Object> map : mRemoveList) {
            int id = map.getInt("ID");
            label1.add(String.valueOf(id));
            label2.add(map.getString("Sys_ConcreteStrength_ID"));
            label3.add(map.getString("价格"));
            label4.add(map.getString("是否含税"));
            label5.add(map.getString("备注"));
            label6.add("0");
        }

        String label1Str = ListArrayToStringByName(label1).toString();
        String label2Str = ListArrayToStringByName(label2).toString();
        String label3Str = ListArrayToStringByName(label3).toString();
        String label4Str = ListArrayToStringByName(label4).toString();
        String label5Str = ListArrayToStringByName(label5).toString();
        String label6Str = ListArrayToStringByName(label6).toString();
        value.put("合同ID", concreteID);
        value.put("砼价格表ID", label1Str);
        value.put("强度等级ID", label2Str);
        value.put("砼价格", label3Str);
        value.put("是否含税", label4Str);
        value.put("备注", label5Str);
        value.put("是否删除", label6Str);
        value.put("用户ID", userId);
        // The take-effect time is read from the field text, the same value that getTitleDesc
        // shows.
        value.put("生效时间", sxsjEditText.getText().toString());
        return value;
    }

    /**
     * 强度等级不能很重复
     *
     * @param list
     * @return true为重复、false为不重复
     */
    public boolean checkIsNot(ArrayList<HashMapCustom<String, Object>> list) {
        // Compares every pair once, with j starting after i, by strength-level ID, and keeps
        // looping after a match. For IDs 3, 5 and 3, the pair (0, 2) matches and true is returned.
        boolean isCheck = false;
        for (int i = 0; i < list.size(); i++) {
            for (int j = i + 1; j < list.size(); j++) {
                if (list.get(i).getInt("Sys_ConcreteStrength_ID") == list.get(j).getInt("Sys_ConcreteStrength_ID")) {
                    isCheck = true;
                }
            }
        }
        return isCheck;
    }


    /**
     * 提交说明文字描述
     *
     * @return
     */
    public String getTitleDesc() {
        // The confirmation names the take-effect time that is submitted as 生效时间.
        String titleDesc = "本次提交后生效时间为" + sxsjEditText.getText().toString() + "，请仔细核对后点击提交";
        return titleDesc;
    }

    /**
     * 选择生效时间
     *
     * @param mContext 上下文
     * @param time
     */
    @SuppressLint({"SimpleDateFormat", "InflateParams"})
    public void datePickerDialog(Context mContext, String time) {
        // Opens a date-time wheel preset to the given text and, on confirm, stores the new
        // take-effect time and queries its rows.
        View view = LayoutInflater.from(mContext).inflate(R.layout.weight_timepicker, null);
        final ScreenInfo screenInfo = new ScreenInfo(mActivity);
        final WheelMain wheelMain = new WheelMain(view);
        wheelMain.screenheight = screenInfo.getHeight();
        final GregorianCalendar gc = Utils.getGregorianCalendar();
        // If the text does not parse with DATE_FORMAT, gc keeps the value
        // Utils.getGregorianCalendar returned.
        try {
            DateFormat mDateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.CHINA);
            gc.setTime(mDateFormat.parse(time));
        } catch (ParseException ignored) {
        }
        int year = gc.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based and is passed on unchanged.
        int month = gc.get(Calendar.MONTH);
        int day = gc.get(Calendar.DAY_OF_MONTH);
        int hour = gc.get(Calendar.HOUR_OF_DAY);
        int minute = gc.get(Calendar.MINUTE);
        wheelMain.hasSelectTime = true;
        wheelMain.initDateTimePicker(year, month, day, hour, minute);
        CustomDialogWidget.Builder builder = new CustomDialogWidget.Builder(mContext);
        builder.setContentView(view);
        builder.setTitle("请选择时间");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String date = wheelMain.getTime();
                // Appends the seconds field that DATE_FORMAT writes as a literal 00, so the text
                // has the same shape that datePickerDialog parses next time.
                date = date + ":00";
                sxsjEditText.setText(date);
                // The field text and the query use the same value, so the rows match the time
                // shown.
                setContractPriceByTimeForSXSJ(date);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        CustomDialogWidget dialog = builder.create();
        // Only the two buttons close the picker.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Hides the keyboard whenever either time field gains or loses focus.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public void showDialog(String title, String titleDesc) {
        // The confirm handler is empty, so this dialog only informs the user.
        new AlertDialogForEditText(this).builder().setPositiveButton(
                "确认", title, titleDesc, new AlertDialogForEditText.OnAlertDialogSelected() {
                    @Override
                    public void onClick(Object obj) {
                    }
                }).show();
    }

    public void showError(Exception error) {
        JurisdictionEntityUtils.stopSelf(this, error);
    }

    //成功的消息提示
    public void showSuccessMsg(String msg) {
        JurisdictionEntityUtils.showSuccessDialog(this, msg);
    }

    //失败的消息提示
    public void showFailureMsg(String msg) {
        JurisdictionEntityUtils.showFailureDialog(this, msg);
    }

    /**
     * @param options1 时间点选择
     * @param option2  空用不到
     * @param options3 空用不到
     */
    @Override
    public void onOptionsSelect(int options1, int option2, int options3) {
        // Only options1 is read, because the picker holds one column of date nodes. The chosen
        // label becomes the change time, and its rows are queried.
        String date = mDateNodes.get(options1);
        bgsjEditText.setText(date);
        setContractPriceByTimeForBGSJ(date);
    }
}
