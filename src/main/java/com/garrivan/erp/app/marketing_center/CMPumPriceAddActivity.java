/*
 * Lets a user edit the pump-price rows of one contract and submit all changes in one request. Rows
 * come from three lists: effective prices queried at the take-effect time, prices queried at a
 * picked history date, and rows added in this session. doBindListDataForView joins these three
 * lists into the adapter, and deleted saved rows are kept aside in mRemoveList. Every web reply
 * arrives in onResultComplete, which branches on mActionType, so each request method sets that
 * field before it sends. Pump type and model options are fetched from the server on first use and
 * cached for the add/edit dialog's picker.
 */
package com.garrivan.erp.app.marketing_center;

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
import com.garrivan.erp.app.marketing_center.adapter.CMPumPriceAddAdapter;
import com.garrivan.erp.app.user_center.model.UserInfoModel;
import com.garrivan.erp.helper.SaveUserInfoHelper;
import com.garrivan.erp.http.AsyncCommonWebService;
import com.garrivan.erp.http.OperationInfoHelper;
import com.garrivan.erp.utilities.JurisdictionEntityUtils;
import com.garrivan.erp.widget.AlertDialog.AlertDialogForEditText;
import com.garrivan.erp.widget.MaterialDialogHelper;
import com.garrivan.erp.widget.NestedListView;
import com.dortatix.library.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Acts as its own listener for clicks, focus changes, row deletion, row taps, web replies and the
 * history-date picker, so these callbacks all work on the fields below.
 */
public class CMPumPriceAddActivity extends
		OAAbstractNavigationActivity implements View.OnClickListener,
		View.OnFocusChangeListener,
		CMPumPriceAddAdapter.OnPumPriceDeleteLinister,
		AdapterView.OnItemClickListener,
		AsyncWebService.AsyncWebServiceDelegate,
		OptionsPopupWindow.OnOptionsSelectListener {

	/**
	 * Take-effect time shown to the user and sent as 生效时间; it is filled by the date picker, not by
	 * typing.
	 */
	private EditText sxsjEditText;
	/**
	 * History date chosen from mDateNodes; picking one loads that date's price rows.
	 */
	private EditText bgsjEditText;
	private TextView bgsjTimeEditText;

	private ImageView addImageView;
	private NestedListView listView;

	/**
	 * Saved rows the user deleted; they are submitted with 是否删除 "0" and cleared whenever a price
	 * list is reloaded.
	 */
	private ArrayList<HashMapCustom<String, Object>> mRemoveList;
	/**
	 * Rows added in this session; they carry no ID key and are not cleared by reloads.
	 */
	private ArrayList<HashMapCustom<String, Object>> mNewList;

	/**
	 * Contract id sent with every list query and with the submit.
	 */
	private int concreteID;
	private String userId;
	private ArrayList<String> mDateNodes; //日期值
	/**
	 * Popup listing mDateNodes for the history date.
	 */
	private OptionsPopupWindow mOptionsPopupWindow;

	private CMPumPriceAddAdapter adapter;
	private HashMapCustom<String, Object> getToTransmitDataMap; //跳转参数
	private ArrayList<HashMapCustom<String, Object>> mTakeEffectList; //生效价格
	private ArrayList<HashMapCustom<String, Object>> mHistoryList; //历史价格

	/**
	 * Values of mActionType; each tells onResultComplete which kind of reply is arriving.
	 */
	private static final int TYPE_TAKEEFFECT = 1;
	private static final int TYPE_HISTORY = 2;
	private static final int TYPE_SUBMIT = 4;
	/**
	 * One popup shared by the pump type picker and the pump model picker.
	 */
	private OptionsPopupWindow mStrengthLevelWindow;
	/**
	 * Time of the last effective-price query; it is compared with mHistoryDateValue to decide
	 * whether to query again.
	 */
	private String mTakeEffectDateValue; //生效时间
	private String mHistoryDateValue; //变更时间

	/**
	 * Stays -1 until a pump type is picked in the open dialog; otherwise it is an index into
	 * mPumpingTypeList.
	 */
	private int mPumpingTypeIndex = -1;
	/**
	 * Field of the open add/edit dialog that anchors the picker and shows the chosen label.
	 */
	private TextView mPumpingTypeTextView;
	private int mPumpingModelIndex = -1;
	private TextView mPumpingModelTextView;
	/**
	 * These values are also sent as the Type parameter when the options are fetched.
	 */
	private static final int PUMPING_TYPE = 6;
	private static final int PUMPING_MODEL = 7;
	/**
	 * Label caches that stay empty until the first fetch; an empty cache is what triggers the
	 * query.
	 */
	private ArrayList<String> mPumpingTypeLabels;
	private ArrayList<String> mPumpingModelLabels;

	/**
	 * Set by each request method before it sends; it stays 0 until the first request.
	 */
	private int mActionType = 0;
	private ArrayList<HashMapCustom<String, Object>> mPumpingTypeList;
	private ArrayList<HashMapCustom<String, Object>> mPumpingModelList;
	/**
	 * In SimpleDateFormat the trailing "00" is literal text, so formatted times always show zero
	 * seconds and parsing expects ":00" at the end.
	 */
	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:00";
	/**
	 * Latest loading dialog; closeDialog dismisses it when a reply arrives.
	 */
	private Dialog mDialog;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cmpum_price_add);
		ButterKnife.bind(this);

		setNavigationRightBtn("提交");

		mTakeEffectList = new ArrayList<>();
		mHistoryList = new ArrayList<>();
		mRemoveList = new ArrayList<>();
		mNewList = new ArrayList<>();

		mPumpingTypeLabels = new ArrayList<>();
		mPumpingModelLabels = new ArrayList<>();

		//跳转参数
		getToTransmitDataMap = (HashMapCustom<String, Object>) getToTransmitData();
		// Contract id taken from the transmitted map; it is used by every query and by the submit.
		concreteID = getToTransmitDataMap.getInt("concreteID");

		//历史变更时间
		mDateNodes = (ArrayList) getToTransmitDataMap
				.getArrayList("dateNodes");
		// onOptionsSelect indexes this same list, so the picker positions match mDateNodes.
		mOptionsPopupWindow = new OptionsPopupWindow(mActivity);
		mOptionsPopupWindow.setOnoptionsSelectListener(this);
		mOptionsPopupWindow.setPicker(mDateNodes);

		//选择泵送种类型号
		mStrengthLevelWindow = new OptionsPopupWindow(mActivity);

		// This user id is sent as 用户ID on submit.
		UserInfoModel userInfoModel = SaveUserInfoHelper.getUserInfo(this);
		userId = userInfoModel.getId();

		// Runs last because it starts a query whose reply fills the lists created above.
		initView();
	}

	public void initView() {

		sxsjEditText = (EditText) findViewById(R.id.activity_cmpum_price_add_sxsj);
		bgsjEditText = (EditText) findViewById(R.id.activity_cmpum_price_add_bgsj);
		bgsjTimeEditText = (TextView) findViewById(R.id.activity_cmpum_price_add_bgsj);
		listView = (NestedListView) findViewById(R.id.activity_cmpum_price_add_list);
		addImageView = (ImageView) findViewById(R.id.activity_cmpum_price_add_t_ImageView);

		//适配器
		adapter = new CMPumPriceAddAdapter(this);
		adapter.setOnPumPriceDeleteLinister(this);
		listView.setAdapter(adapter);
		// Tapping a row opens the edit dialog for that row; delete clicks come back through
		// onPumPriceDeleteClick.
		listView.setOnItemClickListener(this);
		//设置日期不可编辑
		sxsjEditText.setInputType(InputType.TYPE_NULL);
		// TYPE_NULL together with onFocusChange keeps the keyboard away, so the date values come
		// from the pickers.
		bgsjEditText.setInputType(InputType.TYPE_NULL);

		//事件监听
		sxsjEditText.setOnClickListener(this);
		bgsjEditText.setOnClickListener(this);
		addImageView.setOnClickListener(this);

		sxsjEditText.setOnFocusChangeListener(this);
		bgsjEditText.setOnFocusChangeListener(this);

		// Defaults the take-effect time to now; the literal ":00" in DATE_FORMAT zeroes the
		// seconds.
		mTakeEffectDateValue = Utils.getGregorianCalendarFormat(System.currentTimeMillis(), DATE_FORMAT);
		sxsjEditText.setText(mTakeEffectDateValue);

		String dateLabel = getToTransmitDataMap.getString("dateLabel");
		// A passed dateLabel means an existing price set is being changed, so its rows are loaded
		// for that history date; otherwise the effective rows at the current time are loaded.
		if (!TextUtils.isEmpty(dateLabel)) {
			bgsjEditText.setText(dateLabel);
			setContractPriceByTimeForBGSJ(dateLabel);
			setTitle("泵送价格修改");
		} else {
			setContractPriceByTimeForSXSJ(mTakeEffectDateValue);
			setTitle("泵送价格新增");
		}
	}

	@Override
	protected void onClickNavigationRight(View v) {
		super.onClickNavigationRight(v);

		ArrayList<HashMapCustom<String, Object>> list = adapter.getArrayList();

		// Submitting needs at least one row in the adapter.
		if (list == null || list.size() == 0) {
			showDialog("提交说明", "至少添加一条泵送价格信息，请添加泵送价格信息");
			return;
		}

		// Two rows with the same pump type and model block the submit.
		boolean trua = checkIsNot(list);
		if (trua) {
			showDialog("温馨提示", "存在重复泵送价格信息，请删除或更改");
		} else {
			// Builds the request columns, then asks for confirmation before anything is sent.
			HashMapCustom<String, Object> add = getConcretePriceList(list);
			submitDialog(add);
		}
	}

	/**
	 * 获取提交所有参数
	 */
	public HashMapCustom<String, Object> getConcretePriceList(ArrayList<HashMapCustom<String, Object>> list) {
		// Builds six parallel comma-joined columns with one entry per row. Kept rows from the
		// adapter come first with 是否删除 "1", then rows in mRemoveList with "0". For example, kept
		// rows with IDs 12 and 30 plus removed row 7 give 设备价格表ID "12,30,7," and 是否删除 "1,1,0,".
		HashMapCustom<String, Object> value = new HashMapCustom<String, Object>();

		ArrayList<String> label1 = new ArrayList<>();
		ArrayList<String> label2 = new ArrayList<>();
		ArrayList<String> label3 = new ArrayList<>();
		ArrayList<String> label4 = new ArrayList<>();
		ArrayList<String> label5 = new ArrayList<>();
		ArrayList<String> label6 = new ArrayList<>();

		for (HashMapCustom<String, Object> map : list) {
			label1.add(map.getString("ID"));
			label2.add(map.getString("PumpType"));
			label3.add(map.getString("PumpNorms"));
			label4.add(map.getString("价格"));
			label5.add(map.getString("备注"));
			label6.add("1");
		}

		for (HashMapCustom<String, Object> map : mRemoveList) {
			label1.add(map.getString("ID"));
			label2.add(map.getString("PumpType"));
			label3.add(map.getString("PumpNorms"));
			label4.add(map.getString("价格"));
			label5.add(map.getString("备注"));
			label6.add("0");
		}

		// Every column gets one entry per row in the same order, so position k in each string
		// describes the same row.
		String label1Str = ListArrayToStringByName(label1).toString();
		String label2Str = ListArrayToStringByName(label2).toString();
		String label3Str = ListArrayToStringByName(label3).toString();
		String label4Str = ListArrayToStringByName(label4).toString();
		String label5Str = ListArrayToStringByName(label5).toString();
		String label6Str = ListArrayToStringByName(label6).toString();

		value.put("合同ID", concreteID);

		value.put("设备价格表ID", label1Str);
		value.put("泵送种类ID", label2Str);
		value.put("泵送型号ID", label3Str);
		value.put("泵送价格", label4Str);
		value.put("备注", label5Str);
		value.put("是否删除", label6Str);
		value.put("用户ID", userId);
		// 生效时间 is read from the field text at the moment the columns are built.
		value.put("生效时间", sxsjEditText.getText().toString());
		return value;
	}

	/**
	 * 检查是否存在
	 */
	public boolean checkIsNot(ArrayList<HashMapCustom<String, Object>> list) {
		// Compares every pair i<j by the PumpType and PumpNorms ints, and any equal pair makes the
		// result true. The scan continues after a match, so n rows cost n(n-1)/2 comparisons; for
		// example, 4 rows take 6.
		boolean trua = false;
		for (int i = 0; i < list.size(); i++) {
			for (int j = i + 1; j < list.size(); j++) {
				if (list.get(i).getInt("PumpType") == list.get(j).getInt("PumpType")
						&& list.get(i).getInt("PumpNorms") == list.get(j).getInt("PumpNorms")) {
					trua = true;
				}
			}
		}
		return trua;
	}

	@Override
	public void onResultComplete(int tag, Object object, Object result) {
		// closeDialog skips a dialog that is absent or hidden, as with the submit, which shows
		// none.
		closeDialog();
		// The first element of the reply is taken as the row list for every action type (an
		// empty list when the reply has none).
		ArrayList<Object> resultList = (ArrayList<Object>) result;
		ArrayList<HashMapCustom<String, Object>> hashMapCustoms = resultList != null && resultList.size() > 0
				? (ArrayList<HashMapCustom<String, Object>>) resultList.get(0)
				: new ArrayList<HashMapCustom<String, Object>>();
		// Branches on mActionType rather than tag, so the reply is handled by whichever request
		// method set the field last.
		if (mActionType == TYPE_TAKEEFFECT) {
			//生效价格
			mTakeEffectList.addAll(hashMapCustoms);
			//绑定数据到View
			doBindListDataForView();
			return;
		} else if (mActionType == TYPE_HISTORY) {
			//历史价格
			mHistoryList.addAll(hashMapCustoms);
			doBindListDataForView();
			return;
		} else if (mActionType == PUMPING_TYPE) {
			// Caches the rows and their Definition labels in the same order, so a picker index
			// later picks the matching row's Status; an empty reply leaves any earlier cache in
			// place.
			if (hashMapCustoms != null && hashMapCustoms.size() != 0) {
				mPumpingTypeList = hashMapCustoms;
				mPumpingTypeLabels.clear();
				for (HashMapCustom<String, Object> map : mPumpingTypeList) {
					mPumpingTypeLabels.add(map.getString("Definition"));
				}
				showStrengthLevelSelectPopu(PUMPING_TYPE);
			} else {
				Utils.showShortToast(mActivity, "没有泵送种类信息");
			}
		} else if (mActionType == PUMPING_MODEL) {
			if (hashMapCustoms != null && hashMapCustoms.size() != 0) {
				mPumpingModelList = hashMapCustoms;
				mPumpingModelLabels.clear();
				for (HashMapCustom<String, Object> map : mPumpingModelList) {
					mPumpingModelLabels.add(map.getString("Definition"));
				}
				showStrengthLevelSelectPopu(PUMPING_MODEL);
			} else {
				Utils.showShortToast(mActivity, "没有泵送型号信息");
			}
		} else if (mActionType == TYPE_SUBMIT) {
			// Submit success is judged only by a non-empty reply; on success the activity closes.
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
		// Closes the loading dialog before the error is handed to showError.
		closeDialog();
		showError(error);
	}

	/**
	 * Reuses one popup for both pickers. It swaps in the label list and a listener bound to type,
	 * then anchors the popup on the dialog field recorded by OnSelectClickListener, so that field
	 * must be set before this runs.
	 */
	private void showStrengthLevelSelectPopu(int type) {
		View v;
		if (type == PUMPING_TYPE) {
			v = mPumpingTypeTextView;
			mStrengthLevelWindow.setPicker(mPumpingTypeLabels);
		} else {
			v = mPumpingModelTextView;
			mStrengthLevelWindow.setPicker(mPumpingModelLabels);
		}
		mStrengthLevelWindow.setOnoptionsSelectListener(new OnPopuOptionsSelectListener(type));
		mStrengthLevelWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
	}

	/**
	 * Keeps which picker was opened, since mStrengthLevelWindow is shared by both.
	 */
	private class OnPopuOptionsSelectListener implements OptionsPopupWindow.OnOptionsSelectListener {

		private int mType;

		public OnPopuOptionsSelectListener(int type) {
			mType = type;
		}

		@Override
		public void onOptionsSelect(int options1, int option2, int options3) {
			if (mType == PUMPING_TYPE) {
				// options1 is a row index into the cached list; addConcretePrice reads it when the
				// dialog is confirmed.
				mPumpingTypeIndex = options1;
				mPumpingTypeTextView.setText(mPumpingTypeLabels.get(options1));
			} else if (mType == PUMPING_MODEL) {
				mPumpingModelIndex = options1;
				mPumpingModelTextView.setText(mPumpingModelLabels.get(options1));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.activity_cmpum_price_add_sxsj:
				datePickerDialog(mActivity, sxsjEditText.getText().toString());
				break;
			case R.id.activity_cmpum_price_add_bgsj:
				// With no history dates a toast is shown and the picker stays closed.
				if (mDateNodes.size() == 0) {
					Utils.showShortToast(mActivity, "没有任何历史时间");
					return;
				}
				mOptionsPopupWindow.showAtLocation(bgsjEditText, Gravity.BOTTOM, 0, 0);
				break;
			case R.id.activity_cmpum_price_add_t_ImageView:
				// A null map opens the dialog in add mode.
				addConcretePrice(null);
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ArrayList<HashMapCustom<String, Object>> strengthLevelList = adapter.getArrayList();
		// Passes the adapter's own map, so the edit dialog changes that row in place.
		addConcretePrice(strengthLevelList.get(position));
	}

	@Override
	public void onPumPriceDeleteClick(int position) {
		ArrayList<HashMapCustom<String, Object>> list = adapter.getArrayList();
		HashMapCustom<String, Object> hashMapCustom = list.get(position);

		// An empty ID marks a row added in this session, which exists only in mNewList, so it is
		// dropped there and nothing is sent to the server for it.
		if (TextUtils.isEmpty(hashMapCustom.getString("ID"))) {
			for (HashMapCustom<String, Object> map : mNewList) {
				if (TextUtils.equals(map.getString("ID"), hashMapCustom.getString("ID"))) {
					// Removes the clicked object itself, whichever entry matched, and returns at
					// once so the for-each loop does not continue over the changed list.
					mNewList.remove(hashMapCustom);
					doBindListDataForView();
					return;
				}
			}
		} else {
			// A saved row is queued for submit with 是否删除 "0" and removed from both source lists,
			// so a later rebind cannot bring it back. The adapter list is edited directly here.
			mRemoveList.add(list.get(position));
			mTakeEffectList.remove(hashMapCustom);
			mHistoryList.remove(hashMapCustom);
			list.remove(position);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 添加泵送价格
	 */
	public void ConcretePriceAddPublic(final HashMapCustom<String, Object> addMap) {
		// Sets the action type first so the reply takes the submit branch; no loading dialog is
		// shown for this request.
		mActionType = TYPE_SUBMIT;
		AsyncCommonWebService mAsyncService = new AsyncCommonWebService(this);
		mAsyncService.setDelegate(this); // 将此实现接口设置为回调类
		OperationInfoHelper operationInfo = new OperationInfoHelper(this);
		operationInfo.setInterfaceType(1); // 设置服务内部使用的接口类型
		operationInfo.setFunctionType("HTGL_BSDJ_AUD");
		operationInfo.setOrderType(0);

		operationInfo.setParameter("合同ID", addMap.getString("合同ID"));
		operationInfo.setParameter("设备价格表ID", addMap.getString("设备价格表ID"));
		operationInfo.setParameter("泵送种类ID", addMap.getString("泵送种类ID"));
		operationInfo.setParameter("泵送型号ID", addMap.getString("泵送型号ID"));
		operationInfo.setParameter("泵送价格", addMap.getString("泵送价格"));
		operationInfo.setParameter("备注", addMap.getString("备注"));
		operationInfo.setParameter("是否删除", addMap.getString("是否删除"));
		operationInfo.setParameter("用户ID", addMap.getString("用户ID"));
		operationInfo.setParameter("生效时间", addMap.getString("生效时间"));
		mAsyncService.startConnect(operationInfo);
	}

	/**
	 * 查询
	 */
	public void startQueryList(String time) {
		// Callers set mActionType before calling, which decides which list the reply fills.
		show("正在查询数据");
		AsyncCommonWebService mAsyncService = new AsyncCommonWebService(this);
		mAsyncService.setDelegate(this); // 将此实现接口设置为回调类
		OperationInfoHelper operationInfo = new OperationInfoHelper(this);
		operationInfo.setInterfaceType(1);
		operationInfo.setFunctionType("HTGL_BSDJ_LIST");
		operationInfo.setOrderType(0);
		operationInfo.setParameter("生效时间", time);
		operationInfo.setParameter("合同ID", concreteID);
		mAsyncService.startConnect(operationInfo);
	}

	/**
	 * 绑定数据到View
	 */
	public void doBindListDataForView() {
		// Effective rows, then history rows, then new rows.
		ArrayList<HashMapCustom<String, Object>> arrayList = new ArrayList<>();
		arrayList.addAll(mTakeEffectList);
		arrayList.addAll(mHistoryList);
		arrayList.addAll(mNewList);
		// A new list is built on each call, so positions from the adapter index this combined
		// list, not the source lists.
		adapter.setAdapterList(arrayList);
		adapter.notifyDataSetChanged();
	}

	public void addConcretePrice(final HashMapCustom<String, Object> hashMapCustom) {
		// Resets the picker choices so a selection from an earlier dialog cannot carry into this
		// one.
		mPumpingTypeIndex = -1;
		mPumpingModelIndex = -1;
		View view = View.inflate(mActivity, R.layout.dialog_new_create_pum_price, null);
		final TextView pumpingTypeTextView = ButterKnife.findById(view, R.id.pumping_type);
		final TextView pumpingModelTextView = ButterKnife.findById(view, R.id.pumping_model);
		final TextView priceTextView = ButterKnife.findById(view, R.id.price);
		final TextView remarkTextView = ButterKnife.findById(view, R.id.remark);
		String positiveButtonName = "新增";
		// Edit mode prefills the fields from the row and relabels the dialog.
		if (hashMapCustom != null) {
			positiveButtonName = "修改";
			pumpingTypeTextView.setText(hashMapCustom.getString("泵送种类"));
			pumpingModelTextView.setText(hashMapCustom.getString("泵送型号"));
			priceTextView.setText(hashMapCustom.getString("价格"));
			remarkTextView.setText(hashMapCustom.getString("备注"));
		}

		// Each field opens its picker, fetching the options on first use.
		pumpingTypeTextView.setOnClickListener(new OnSelectClickListener(PUMPING_TYPE));
		pumpingModelTextView.setOnClickListener(new OnSelectClickListener(PUMPING_MODEL));
		MaterialDialogHelper helper = new MaterialDialogHelper(mActivity);
		helper.build(positiveButtonName, view);
		helper.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String priceValue = priceTextView.getText().toString();
				// The rows go out as comma-joined fields, so a comma in a remark becomes a
				// full-width one and cannot shift the later rows' values.
				String remarkValue = remarkTextView.getText().toString().replace(",", "，");
				if (hashMapCustom != null) {
					// The clicked map is the same object held in its source list, so it is
					// updated in place whether it is an effective, history or new row.
					if (mPumpingTypeIndex != -1) {
						// In edit mode the type and model change only when a new choice was
						// picked, and the price is stored even when empty, unlike in add mode.
						hashMapCustom.put("PumpType", mPumpingTypeList.get(mPumpingTypeIndex).getString("Status"));
						hashMapCustom.put("泵送种类", mPumpingTypeList.get(mPumpingTypeIndex).getString("Definition"));
					}
					if (mPumpingModelIndex != -1) {
						hashMapCustom.put("PumpNorms", mPumpingModelList.get(mPumpingModelIndex).getString("Status"));
						hashMapCustom.put("泵送型号", mPumpingModelList.get(mPumpingModelIndex).getString("Definition"));
					}
					hashMapCustom.put("价格", priceValue);
					hashMapCustom.put("备注", remarkValue);
				} else {
					// Add mode needs a type, a model and a price; if one is missing it shows a
					// toast and returns before any row is built.
					if (mPumpingTypeIndex == -1) {
						Utils.showShortToast(mActivity, "请选择泵送种类");
						return;
					}
					if (mPumpingModelIndex == -1) {
						Utils.showShortToast(mActivity, "请选择泵送型号");
						return;
					}
					if (TextUtils.isEmpty(priceValue)) {
						Utils.showShortToast(mActivity, "请输入价格");
						return;
					}
					// New rows get no ID key, which is how onPumPriceDeleteClick tells them apart.
					// Status becomes the value sent as PumpType or PumpNorms, and Definition the
					// label shown.
					HashMapCustom<String, Object> map = new HashMapCustom<String, Object>();
					map.put("PumpType", mPumpingTypeList.get(mPumpingTypeIndex).getString("Status"));
					map.put("泵送种类", mPumpingTypeList.get(mPumpingTypeIndex).getString("Definition"));
					map.put("PumpNorms", mPumpingModelList.get(mPumpingModelIndex).getString("Status"));
					map.put("泵送型号", mPumpingModelList.get(mPumpingModelIndex).getString("Definition"));
					map.put("价格", priceValue);
					map.put("备注", remarkValue);

					mNewList.add(map);
				}
				// Clears the choices again so the next dialog starts without a selection.
				mPumpingTypeIndex = -1;
				mPumpingModelIndex = -1;

				doBindListDataForView();
			}
		});
		helper.setNegativeButton("取消", null);
		helper.show();
	}

	/**
	 * Records the clicked dialog field as the picker anchor and label target. It then shows the
	 * cached options or, on first use, queries them, and the reply opens the picker.
	 */
	private class OnSelectClickListener implements View.OnClickListener {

		private int mType;

		public OnSelectClickListener(int type) {
			mType = type;
		}

		@Override
		public void onClick(View v) {
			if (mType == PUMPING_TYPE) {
				mPumpingTypeTextView = (TextView) v;
				if (mPumpingTypeLabels.size() == 0) {
					startQueryStrengthLevel(mType);
					return;
				}
			} else if (mType == PUMPING_MODEL) {
				mPumpingModelTextView = (TextView) v;
				if (mPumpingModelLabels.size() == 0) {
					startQueryStrengthLevel(mType);
					return;
				}
			}
			showStrengthLevelSelectPopu(mType);
		}
	}

	/**
	 * Appends each element followed by a comma, so ["a","b"] gives "a,b," and an empty list gives
	 * an empty buffer; StringBuffer appends a null element as the text "null".
	 */
	public StringBuffer ListArrayToStringByName(ArrayList<String> mJsonList) {
		StringBuffer selectNode = new StringBuffer();
		for (int i = 0; i < mJsonList.size(); i++) {
			String model = mJsonList.get(i);
			selectNode.append(model);
			selectNode.append(",");
		}
		return selectNode;
	}

	/**
	 * Reloads unless the two dates are equal and both lists already hold rows. The test reads the
	 * old take-effect value before time replaces it; at start that value is the current time while
	 * mHistoryDateValue is null, so they differ and the query runs.
	 */
	private void setContractPriceByTimeForSXSJ(String time) {
		if (TextUtils.isEmpty(mTakeEffectDateValue)
				|| !TextUtils.equals(mTakeEffectDateValue, mHistoryDateValue)
				|| mTakeEffectList.size() <= 0
				|| mHistoryList.size() <= 0
				) {
			mTakeEffectDateValue = time;
			mActionType = TYPE_TAKEEFFECT;
			// Drops the old effective rows and any pending deletions before the query; mNewList is
			// kept, so rows added in this session survive the reload.
			mTakeEffectList.clear();
			mRemoveList.clear();
			startQueryList(time);
		}
	}

	private void setContractPriceByTimeForBGSJ(String time) {
		if (TextUtils.isEmpty(mHistoryDateValue)
				|| !TextUtils.equals(mTakeEffectDateValue, mHistoryDateValue)
				|| mTakeEffectList.size() <= 0
				|| mHistoryList.size() <= 0
				) {
			// mHistoryDateValue is empty until the first history pick, so that first pick always
			// queries.
			mHistoryDateValue = time;
			mActionType = TYPE_HISTORY;
			mHistoryList.clear();
			mRemoveList.clear();
			startQueryList(time);
		}
	}

	/**
	 * Each call creates a new dialog and overwrites mDialog, so closeDialog can dismiss only the
	 * latest one.
	 */
	private void show(String message) {
		mDialog = ProgressDialogWidget.createLoadingDialog(mActivity,
				message);
		mDialog.show();
	}

	private void closeDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	/**
	 * 查询强度等级
	 */
	public void startQueryStrengthLevel(int type) {
		// The type serves both as the action type and as the Type parameter, so PUMPING_TYPE and
		// PUMPING_MODEL must stay distinct from the other action values.
		mActionType = type;
		show("正在查询强度等级");
		AsyncCommonWebService mAsyncService = new AsyncCommonWebService(this);
		mAsyncService.setDelegate(this); // 将此实现接口设置为回调类
		OperationInfoHelper operationInfo = new OperationInfoHelper(this);

		operationInfo.setInterfaceType(1); // 设置服务内部使用的接口类型
		operationInfo.setFunctionType("HTGL_JCXX_LIST");
		operationInfo.setOrderType(0);
		operationInfo.setParameter("Type", String.valueOf(type));
		mAsyncService.startConnect(operationInfo);
	}

	/**
	 * 提交前确认
	 */
	public void submitDialog(final HashMapCustom<String, Object> map) {
		new AlertDialogForEditText(this).builder()
				.setPositiveButton("提交", "提交说明", getTitleDesc(), new AlertDialogForEditText.OnAlertDialogSelected() {
					@Override
					public void onClick(Object obj) {
						// Sends the columns only after the user confirms.
						ConcretePriceAddPublic(map);
					}
				})
				.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
	}

	public String getTitleDesc() {
		// The confirmation names the take-effect time that is submitted as 生效时间.
		String titleDesc = "本次提交后生效时间为" + sxsjEditText.getText().toString() + "，请仔细核对后点击提交";
		return titleDesc;
	}

	/**
	 * 时间选择器
	 */
	public void datePickerDialog(Context mContext, final String time) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.weight_timepicker, null);

		ScreenInfo screenInfo = new ScreenInfo(mActivity);
		final WheelMain wheelMain = new WheelMain(view);
		wheelMain.screenheight = screenInfo.getHeight();
		Calendar calendar = Utils.getGregorianCalendar();
		// Parses the field text with DATE_FORMAT; on a ParseException the calendar keeps the value
		// Utils.getGregorianCalendar returned.
		try {
			DateFormat df = new SimpleDateFormat(DATE_FORMAT, Locale.CHINA);
			calendar.setTime(df.parse(time));
		} catch (ParseException e) {
		}
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based and is handed to the wheel unchanged.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		wheelMain.hasSelectTime = true;
		wheelMain.initDateTimePicker(year, month, day, hour, minute);

		CustomDialogWidget.Builder builder = new CustomDialogWidget.Builder(
				mContext);
		builder.setContentView(view);
		builder.setTitle("请选择时间");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
										int which) {
						String date = wheelMain.getTime();
						// Appends the seconds so the text matches the literal ":00" ending of
						// DATE_FORMAT and parses again when the picker is reopened.
						date += ":00";

						//选择日期
						sxsjEditText.setText(date);

						// A new take-effect time may trigger a reload of the effective rows.
						setContractPriceByTimeForSXSJ(date);

						dialog.dismiss();
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
										int which) {
						dialog.dismiss();
					}
				});
		CustomDialogWidget dialog = builder.create();
		// Only the buttons close the picker, so a stray touch cannot discard a choice.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Hides the keyboard on any focus change of the two date fields.
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	public void showDialog(String title, String titleDesc) {
		// Information dialog whose confirm button does nothing more.
		new AlertDialogForEditText(this).builder().setPositiveButton("确认", title, titleDesc,
				new AlertDialogForEditText.OnAlertDialogSelected() {

					@Override
					public void onClick(Object obj) {
					}
				}).show();
	}

	/**
	 * 显示错误信息
	 *
	 * @param error
	 */
	public void showError(Exception error) {
		// Errors are passed to JurisdictionEntityUtils.stopSelf together with this activity.
		JurisdictionEntityUtils.stopSelf(this, error);
	}

	/**
	 * 显示成功信息
	 *
	 * @param msg
	 */
	public void showSuccessMsg(String msg) {
		JurisdictionEntityUtils.showSuccessDialog(this, msg);
	}

	/**
	 * 显示错误信息
	 *
	 * @param msg
	 */
	public void showFailureMsg(String msg) {
		JurisdictionEntityUtils.showFailureDialog(this, msg);
	}

	/**
	 * @param options1 日期
	 * @param option2
	 * @param options3
	 */
	@Override
	public void onOptionsSelect(int options1, int option2, int options3) {
		// options1 indexes mDateNodes, the list the popup was given in onCreate.
		String date = mDateNodes.get(options1); //日期
		//选择日期
		bgsjEditText.setText(date);
		setContractPriceByTimeForBGSJ(date);
	}
}
