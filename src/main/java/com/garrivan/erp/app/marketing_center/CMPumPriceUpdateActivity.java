/*
 * Screen for editing the pump prices of one concrete contract. It builds a list of pump-price rows
 * from a server query and the rows handed in by the caller, lets the user add, edit and delete
 * rows, and submits the result. onCreate reads the handed-in map and starts a price query for its
 * "Time". Each response returns through onResultComplete, which picks a handler by the shared
 * methodType field, so the code code of the last request started decides how the next result is
 * read. On submit, rows removed since the last delete are sent first, and that delete's completion
 * then sends the add payload kept in pendingAddMap.
 */
package com.garrivan.erp.app.marketing_center;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartatia.libraries.helper.ActivityManageHelper;
import com.gartatia.libraries.http.webservice.AsyncWebService;
import com.gartatia.libraries.utilities.HashMapCustom;
import com.gartatia.libraries.weight.CustomDialogWidget;
import com.gartatia.libraries.weight.datetimedialog.JudgeDate;
import com.gartatia.libraries.weight.datetimedialog.ScreenInfo;
import com.gartatia.libraries.weight.datetimedialog.WheelMain;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.OAAbstractNavigationActivity;
import com.garrivan.erp.app.marketing_center.adapter.CMPumPriceAddAdapter;
import com.garrivan.erp.app.user_center.model.UserInfoModel;
import com.garrivan.erp.helper.SaveUserInfoHelper;
import com.garrivan.erp.utilities.JurisdictionEntityUtils;
import com.garrivan.erp.widget.AlertDialog.AlertDialogForEditText;
import com.garrivan.erp.widget.NestedListView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The activity is its own listener for list taps, row deletes from the adapter, web-service
 * callbacks, focus changes and clicks, so every callback below shares the fields declared here.
 */
@Deprecated
public class CMPumPriceUpdateActivity extends OAAbstractNavigationActivity
		implements AdapterView.OnItemClickListener, CMPumPriceAddAdapter.OnPumPriceDeleteLinister,
		AsyncWebService.AsyncWebServiceDelegate, View.OnFocusChangeListener, View.OnClickListener {
	private EditText sxsjEditText;
	private EditText bgsjEditText;
	/**
	 * Label next to the change-time value; it starts hidden in the layout and is shown only when a
	 * change time different from the original one is chosen.
	 */
	private TextView bgsjTimeDescEditText;
	/**
	 * Holds the effective time that every submission sends as sxsj, read in getConcretePriceList.
	 */
	private TextView bgsjTimeEditText;
	private NestedListView listView;
	private ImageView addImageView;
	private CMPumPriceAddAdapter adapter;
	private HashMapCustom<String, Object> getToTransmitDataMap;
	/**
	 * Rows passed in by the caller under "childList"; setChangeTimeData merges them into the rows
	 * the server returns for a change time.
	 */
	private ArrayList<HashMapCustom<String, Object>> concreateList;
	/**
	 * Request code read by onResultComplete: 1 price query by time, 2 strength-level list, 3
	 * delete submission, 4 add submission.
	 */
	private int methodType = 0;
	/**
	 * Rows removed through the adapter's delete callback, kept until a delete submission
	 * completes.
	 */
	private ArrayList<HashMapCustom<String, Object>> removeList;
	/**
	 * Set to 1 once any row is deleted; submitDialog then sends the delete request before the add,
	 * and the delete's completion resets it to 0.
	 */
	private int Deletestate = 0;
	/**
	 * Add payload waiting for the delete request to finish, since both use the same request number
	 * and the add must follow the delete.
	 */
	private HashMapCustom<String, Object> pendingAddMap;
	private String userName;
	private int concreteID;
	/**
	 * 0 until a time field is tapped, then 1 for the effective-time field and 2 for the
	 * change-time field; it decides how query results are merged and what the submit text says.
	 */
	private int timeType = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cmpum_price_update);
		setTitle("泵送价格修改");
		setNavigationRightBtn("提交");
		// The caller's map must hold "childList", "concreteID" and "Time"; the later code reads
		// all three without null checks.
		getToTransmitDataMap = (HashMapCustom<String, Object>) getToTransmitData();
		concreateList = (ArrayList<HashMapCustom<String, Object>>) getToTransmitDataMap.get("childList");
		concreteID = getToTransmitDataMap.getInt("concreteID");
		removeList=new ArrayList<>();
		UserInfoModel userInfoModle = SaveUserInfoHelper.getUserInfo(CMPumPriceUpdateActivity.this);
		userName = userInfoModle.getUsername();
		initView();
	}
	
	/**
	 * Wires the views and starts the first query with the handed-in time, so the list is filled
	 * from the server before the user can edit it.
	 */
	public void initView() {
		sxsjEditText = (EditText) findViewById(R.id.activity_cmpum_price_update_sxsj);
		bgsjEditText = (EditText) findViewById(R.id.activity_cmpum_price_update_bgsj);
		bgsjTimeDescEditText = (TextView) findViewById(R.id.activity_cmpum_price_update_time_desc);
		bgsjTimeEditText = (TextView) findViewById(R.id.activity_cmpum_price_update_time);
		listView = (NestedListView) findViewById(R.id.activity_cmpum_price_update_list);
		addImageView = (ImageView) findViewById(R.id.activity_cmpum_price_update_t_ImageView);
		// TYPE_NULL keeps the keyboard from editing these fields, so their text changes only
		// through the date picker.
		sxsjEditText.setInputType(InputType.TYPE_NULL);
		bgsjEditText.setInputType(InputType.TYPE_NULL);
		sxsjEditText.setOnClickListener(this);
		bgsjEditText.setOnClickListener(this);
		addImageView.setOnClickListener(this);
		sxsjEditText.setOnFocusChangeListener(this);
		bgsjEditText.setOnFocusChangeListener(this);
		adapter = new CMPumPriceAddAdapter(CMPumPriceUpdateActivity.this);
		adapter.setOnPumPriceDeleteLinister(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		bgsjTimeEditText.setText(getToTransmitDataMap.getString("Time"));
		sxsjEditText.setText(getToTransmitDataMap.getString("Time"));
		// timeType is still 0 here, so the result goes to the plain branch of
		// setPumPriceAdapterData and replaces the adapter data only when it is non-empty.
		PumPriceByTimePublic(getToTransmitDataMap.getString("Time"));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.activity_cmpum_price_update_sxsj:
				// timeType is set when the field is tapped, before the picker is confirmed, so
				// cancelling the picker still leaves the new value in place.
				timeType=1;
				datePickerDialog(CMPumPriceUpdateActivity.this, sxsjEditText, sxsjEditText.getText().toString());
				break;
			case R.id.activity_cmpum_price_update_bgsj:
				timeType=2;
				datePickerDialog(CMPumPriceUpdateActivity.this, bgsjEditText, bgsjEditText.getText().toString());
				break;
			case R.id.activity_cmpum_price_update_t_ImageView:
				addPumPrice();
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onClickNavigationRight(View v) {
		super.onClickNavigationRight(v);
		ArrayList<HashMapCustom<String, Object>> list = adapter.getArrayList();
		if (list != null && list.size() != 0) {
			boolean trua=checkIsNot(list);
			if(trua){
				showDialog("温馨提示","存在重复砼价格信息，请删除或更改");
			}else{
				HashMapCustom<String, Object> add=getConcretePriceList(list,0);
				submitDialog(add);
			}
		} else {
			showDialog("提交说明", "至少添加一条砼价格信息，请添加砼价格信息");
		}
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		final ArrayList<HashMapCustom<String, Object>> StrengthLevelList = adapter.getStrengthLevelData();
		new AlertDialogForEditText(CMPumPriceUpdateActivity.this).builder()
				.setPositiveButton("修改", 1, StrengthLevelList, adapter.getArrayList().get(position),
						new AlertDialogForEditText.OnAlertDialogSelected() {
							@Override
							public void onClick(Object obj) {
								HashMapCustom<String, Object> map = (HashMapCustom<String, Object>) obj;
								HashMapCustom<String, Object> U_CodeObj = (HashMapCustom<String, Object>) map.get("U_CodeObj");
								HashMapCustom<String, Object> value=adapter.getArrayList().get(position);
								int  Device_Pump_ID;
								// When the dialog returns a selected device object, its ID
								// replaces the row's Device_Pump_ID; with no object, the row keeps
								// its old ID.
								if (U_CodeObj != null && U_CodeObj.size() >= 0) {
									Device_Pump_ID = U_CodeObj.getInt("ID");
								} else {
									Device_Pump_ID =value.getInt("Device_Pump_ID");
								}
								value.put("泵送设备", map.getString("泵送设备"));
								value.put("价格", map.getString("价格"));
								value.put("备注", map.getString("备注"));
								value.put("Device_Pump_ID", Device_Pump_ID);
								adapter.notifyDataSetChanged();
							}
						}).setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
	}
	
	@Override
	public void onPumPriceDeleteClick(int position) {
		ArrayList<HashMapCustom<String, Object>> list = adapter.getArrayList();
		Deletestate=1;
		removeList.add(list.get(position));
		list.remove(position);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Adds a new row from the dialog; unlike the edit path, U_CodeObj is read without a null
	 * check, so the dialog must return a selected device.
	 */
	public void addPumPrice() {
		final ArrayList<HashMapCustom<String, Object>> StrengthLevelList = adapter.getStrengthLevelData();
		new AlertDialogForEditText(CMPumPriceUpdateActivity.this).builder()
				.setPositiveButton("新增", 1, StrengthLevelList, null,
						new AlertDialogForEditText.OnAlertDialogSelected() {
							@Override
							public void onClick(Object obj) {
								ArrayList<HashMapCustom<String, Object>> list = adapter.getArrayList();
								HashMapCustom<String, Object> getObj = (HashMapCustom<String, Object>) obj;
								HashMapCustom<String, Object>  U_CodeObj = (HashMapCustom<String, Object>) getObj.get("U_CodeObj");
								HashMapCustom<String, Object> map = new HashMapCustom<String, Object>();
								map.put("泵送设备", getObj.getString("泵送设备"));
								map.put("价格", getObj.getString("价格"));
								map.put("备注", getObj.getString("备注"));
								map.put("Device_Pump_ID", U_CodeObj.getInt("ID"));
								list.add(map);
								adapter.notifyDataSetChanged();
							}
						}).setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					
					}
				}).show();
	}
	
	@Override
	public void onResultComplete(int tag, Object object, Object result) {
		// A finished delete always goes on to the pending add, whatever the result holds, and
		// clears the deletion state first so a later submit does not send the same rows again.
		if (methodType == 3) {
			removeList.clear();
			Deletestate=0;
			PumPriceAddPublic(pendingAddMap);
			return;
		}
		ArrayList<Object> resultList = (ArrayList<Object>) result;
		// Query results carry a list whose first element is the row list; an empty or null result
		// leaves the screen as it is.
		if (resultList != null && resultList.size() > 0) {
			if (methodType == 1) {
				setPumPriceAdapterData(resultList);
			} else if (methodType == 2) {
				setStrengthLevelListData(resultList);
			} else if (methodType == 4) {
				setPumPriceData(resultList);
			}
		}
	}
	
	@Override
	public void onFailureComplete(int tag, Object object, Exception error) {
		showError(error);
	}
	
	/**
	 * Query 48 takes the contract ID and a time as two values, each wrapped in doubled quotes; the
	 * time passes through escapeQuoted first.
	 */
	public void PumPriceByTimePublic(String time) {
		methodType = 1;
		AsyncWebService mAsyncService = new AsyncWebService(
				CMPumPriceUpdateActivity.this);
		mAsyncService.showProgressDialog("正在加载");
		mAsyncService.setDelegate(this);
		String where = " ''" + concreteID
				+ "'', ''" + escapeQuoted(time)
				+ "'' ";
		mAsyncService.startGetERPData(0, 48, where);
	}
	
	public void setPumPriceAdapterData(ArrayList<Object> result) {
		// Starts the strength-level request before the rows are applied; that call switches
		// methodType to 2, so the next response is read as strength levels.
		StrengthLevelPublic();
		ArrayList<HashMapCustom<String, Object>> list = (ArrayList<HashMapCustom<String, Object>>) result.get(0);
		// Merge rule by the field last tapped: the effective time replaces the list or clears it,
		// the change time merges in the caller's rows, and the initial load replaces the list only
		// when rows came back.
		if(timeType==1){
			setEffectTimeData(list);
		}else if(timeType==2){
			setChangeTimeData(list);
		
		}else if(list != null && list.size() > 0){
			adapter.setDataArrayList(list);
		}
	}

	/**
	 * An empty result clears the list in place, so after an effective-time change with no server
	 * rows the user starts from an empty list.
	 */
	public void setEffectTimeData(ArrayList<HashMapCustom<String, Object>> list){
		if(list!=null&&list.size()>0){
			adapter.setDataArrayList(list);
		}else {
			adapter.getArrayList().clear();
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Server rows come first and the caller's rows follow; for example 2 server rows and 3 passed
	 * rows give 5 rows. Duplicates that this creates are caught by checkIsNot at submit.
	 */
	public void setChangeTimeData(ArrayList<HashMapCustom<String, Object>> list){
		if(list!=null&&list.size()>0){
			list.addAll(concreateList);
			adapter.setDataArrayList(list);
		}else{
			adapter.setDataArrayList(concreateList);
		}
	}
	
	/**
	 * Fills the adapter's strength-level choices that the add and edit dialogs pick from; the
	 * filter is sent as a fixed parameter.
	 */
	public void StrengthLevelPublic() {
		methodType = 2;
		AsyncWebService mAsyncService = new AsyncWebService(
				CMPumPriceUpdateActivity.this);
		mAsyncService.showProgressDialog("正在加载");
		mAsyncService.setDelegate(this);
		String where = " @Type=5 ";
		mAsyncService.startGetERPData(0, 53, where);
	}
	
	public void setStrengthLevelListData(ArrayList<Object> result) {
		ArrayList<HashMapCustom<String, Object>> list = (ArrayList<HashMapCustom<String, Object>>) result.get(0);
		if (list != null && list.size() > 0) {
			adapter.setStrengthLevelData(list);
		}
	}
	
	/**
	 * Sends the packed removed rows to request 62, the same request the add uses, with the row
	 * lists passed as comma-joined strings.
	 */
	public void PumPriceDeletePublic(HashMapCustom<String, Object>  remove) {
		methodType = 3;
		AsyncWebService mAsyncService = new AsyncWebService(
				CMPumPriceUpdateActivity.this);
		mAsyncService.setDelegate(this);
		String where = "@合同ID=" + concreteID
				+ ",@设备价格表ID=''" + escapeQuoted(remove.getString("EquipmentPrice"))
				+ "'',@泵送设备ID=''" + escapeQuoted(remove.getString("PumpID"))
				+ "'',@泵送价格=''" + escapeQuoted(remove.getString("Price"))
				+ "'',@备注=''" + escapeQuoted(remove.getString("Remarks"))+" "
				+ "'',@是否删除=''" + escapeQuoted(remove.getString("DeleteState"))
				+ "'', @创建人=''" + escapeQuoted(userName)
				+ "'',@生效时间=''" + escapeQuoted(remove.getString("sxsj"))
				+ "''";
		mAsyncService.startGetERPData(0, 62, where);
	}
	
	/**
	 * Same parameter layout as the delete; only the DeleteState values packed by
	 * getConcretePriceList tell the two requests apart.
	 */
	public void PumPriceAddPublic(HashMapCustom<String, Object>  add) {
		methodType = 4;
		AsyncWebService mAsyncService = new AsyncWebService(
				CMPumPriceUpdateActivity.this);
		mAsyncService.setDelegate(this);
		String where = "@合同ID=" + concreteID
				+ ",@设备价格表ID=''" + escapeQuoted(add.getString("EquipmentPrice"))
				+ "'',@泵送设备ID=''" + escapeQuoted(add.getString("PumpID"))
				+ "'',@泵送价格=''" + escapeQuoted(add.getString("Price"))
				+ "'',@备注=''" + escapeQuoted(add.getString("Remarks"))+" "
				+ "'',@是否删除=''" + escapeQuoted(add.getString("DeleteState"))
				+ "'', @创建人=''" + escapeQuoted(userName)
				+ "'',@生效时间=''" + escapeQuoted(add.getString("sxsj"))
				+ "''";
		mAsyncService.startGetERPData(0, 62, where);
	}
	
	/**
	 * String.valueOf turns a null value into the text "null", and each single quote becomes four
	 * quotes because the value sits inside text that is itself quoted twice; for example O'Neil
	 * becomes O''''Neil.
	 */
	private static String escapeQuoted(String value) {
		return String.valueOf(value).replace("'", "''''");
	}
	
	/**
	 * The screen closes only when the add request returns a non-empty row list; any other result
	 * leaves it open.
	 */
	public void setPumPriceData(ArrayList<Object> result) {
		ArrayList<HashMapCustom<String, Object>> list = (ArrayList<HashMapCustom<String, Object>>) result.get(0);
		if (list != null && list.size() > 0) {
			finish();
		}
	}
	
	/**
	 * A new effective time always clears the rows and re-queries; the change-time label is updated
	 * as well, so submissions use this time.
	 */
	public void setContractPriceByTimeForSXSJ(String time) {
		adapter.getArrayList().clear();
		bgsjTimeEditText.setText(time);
		PumPriceByTimePublic(time);
	}
	
	/**
	 * Choosing the original time again does nothing, so the caller's rows are merged only for a
	 * different date.
	 */
	public void setContractPriceByTimeForBGSJ(String time) {
		if (!getToTransmitDataMap.getString("Time").equals(time)) {
			adapter.getArrayList().clear();
			bgsjTimeDescEditText.setVisibility(View.VISIBLE);
			bgsjTimeEditText.setText(time);
			PumPriceByTimePublic(time);
		}
	}
	
	
	public void submitDialog(final HashMapCustom<String, Object>  add) {
		new AlertDialogForEditText(CMPumPriceUpdateActivity.this).builder()
				.setPositiveButton("提交", "提交说明", getTitleDesc(), new AlertDialogForEditText.OnAlertDialogSelected() {
					@Override
					public void onClick(Object obj) {
						if(Deletestate==1){
							pendingAddMap=add;
							HashMapCustom<String, Object> remove=getConcretePriceList(removeList,1);
							PumPriceDeletePublic(remove);
						}else{
							PumPriceAddPublic(add);
						}
					}
				}).setNegativeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		}).show();
	}
	
	
	/**
	 * The text differs only for timeType 2, which warns that the effective-time and change-time
	 * rows are merged; in each case it names the time that will be submitted.
	 */
	public String getTitleDesc(){
		String titleDesc;
		if(timeType==1){
			titleDesc="本次提交后生效时间为"+bgsjTimeEditText.getText().toString()+"，请仔细核对后点击提交";
		}else if(timeType==2){
			titleDesc="本次将合并有效时间和变更时间砼价格信息，提交后生效时间为"+bgsjTimeEditText.getText().toString()+"，请仔细核对后点击提交";
		}else{
			titleDesc="本次提交后生效时间为"+bgsjTimeEditText.getText().toString()+"，请仔细核对后点击提交";
		}
		return titleDesc;
	}
	
	public void showDialog(String title, String titleDesc) {
		new AlertDialogForEditText(CMPumPriceUpdateActivity.this).builder()
				.setPositiveButton("确认", title, titleDesc, new AlertDialogForEditText.OnAlertDialogSelected() {
					@Override
					public void onClick(Object obj) {
					
					}
				}).show();
	}

	/**
	 * Compares every pair once with j starting after i, so n rows take n(n-1)/2 checks; for
	 * example IDs 3, 5, 3 return true on the pair (0, 2).
	 */
	public boolean checkIsNot(ArrayList<HashMapCustom<String, Object>> list){
		boolean trua=false;
		for (int i = 0; i < list.size(); i++) {
			for(int j=i+1;j<list.size();j++){
				if(list.get(i).getInt("Device_Pump_ID")==list.get(j).getInt("Device_Pump_ID")){
					trua=true;
				}
			}
		}
		return trua;
	}

	/**
	 * Flattens rows into parallel comma-terminated strings; for example rows with ID 7 and 9 give
	 * EquipmentPrice "7,9,". delete 1 gives "0" per row and delete 0 gives "1"; any other value
	 * leaves DeleteState empty.
	 */
	public HashMapCustom<String, Object>  getConcretePriceList(ArrayList<HashMapCustom<String, Object>> list, int delete) {
		HashMapCustom<String, Object> value=new HashMapCustom<>();
		ArrayList<String> ListPumpID=new ArrayList<>();
		ArrayList<String> ListPrice=new ArrayList<>();
		ArrayList<String> ListRemarks=new ArrayList<>();
		ArrayList<String> ListEquipmentPrice=new ArrayList<>();
		ArrayList<String> ListDeleteState=new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			ListEquipmentPrice.add(list.get(i).getInt("ID")+"");
			ListPumpID.add(list.get(i).getInt("Device_Pump_ID")+"");
			ListPrice.add(list.get(i).getString("价格"));
			ListRemarks.add(list.get(i).getString("备注"));
			if(delete==1){
				ListDeleteState.add("0");
			}else if(delete==0){
				ListDeleteState.add("1");
			}
		}
		String PumpID = ListArrayToStringByName(ListPumpID).toString();
		String Price = ListArrayToStringByName(ListPrice).toString();
		String Remarks = ListArrayToStringByName(ListRemarks).toString();
		String EquipmentPrice = ListArrayToStringByName(ListEquipmentPrice).toString();
		String DeleteState = ListArrayToStringByName(ListDeleteState).toString();
		// The effective time comes from the change-time label, not from either edit field.
		String sxsj =bgsjTimeEditText.getText().toString();
		value.put("PumpID",PumpID);
		value.put("Price",Price);
		value.put("Remarks",Remarks);
		value.put("EquipmentPrice",EquipmentPrice);
		value.put("DeleteState",DeleteState);
		value.put("sxsj",sxsj);
		return value;
	}
	/**
	 * Every item is followed by a comma, including the last, and an empty list yields an empty
	 * buffer.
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
	@SuppressLint({ "SimpleDateFormat", "InflateParams" })
	public void datePickerDialog(Context mContext, final EditText editText,String time) {
		final WheelMain wheelMain;
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// 引入拔出窗体布局
		View timepickerview = inflater.inflate(R.layout.weight_timepicker, null);
		Activity mActivity;
		
		try {
			
			// Without a top activity the dialog cannot be sized, so the method returns without
			// showing anything.
			mActivity = ActivityManageHelper.instance().geTopActivity();
		} catch (Exception e) {
			e.printStackTrace();
			
			return;
		}
		
		ScreenInfo screenInfo = new ScreenInfo(mActivity);
		wheelMain = new WheelMain(timepickerview);
		wheelMain.screenheight = screenInfo.getHeight();
		Calendar calendar = Calendar.getInstance();
		// The length check separates the two formats; for example "2020-01-02" has 10 characters
		// and takes the date-only branch.
		if (JudgeDate.isDate(time,"yyyy-MM-dd")&&time.length()<=10) {
			try {
				DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				calendar.setTime(formatter.parse(time));
			} catch (ParseException e) {
				// A parse failure falls back to the current date instead of stopping the picker.
				e.printStackTrace();
				calendar = Calendar.getInstance();
			}
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			wheelMain.hasSelectTime = false;
			wheelMain.initDateTimePicker(year, month, day);
		}else if(JudgeDate.isDate(time,"yyyy-MM-dd HH:mm")&&time.length()>10){
			try {
				DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				calendar.setTime(formatter.parse(time));
			} catch (ParseException e) {
				e.printStackTrace();
				calendar = Calendar.getInstance();
			}
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);
			wheelMain.hasSelectTime = true;
			wheelMain.initDateTimePicker(year, month, day, hour, minute);
		}else {
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);
			wheelMain.hasSelectTime = true;
			wheelMain.initDateTimePicker(year, month, day, hour, minute);
		}

		CustomDialogWidget.Builder builder = new CustomDialogWidget.Builder(mContext);
		builder.setContentView(timepickerview);
		builder.setTitle("请选择时间");
		// 设置确定按钮
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, int which) {
				// The chosen text is reformatted to yyyy-MM-dd HH:mm before it is shown and passed
				// to the reload method picked by timeType.
				String date = wheelMain.getTime();
				final String time=stringToDate(date);
				editText.setText(time);
				if(timeType==2){
					setContractPriceByTimeForBGSJ(time);
				}else if(timeType==1){
					setContractPriceByTimeForSXSJ(time);
				}
				dialog.dismiss();
			}
		});
		// 设置取消按钮
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// 参数都设置完成了，创建并显示出来
		CustomDialogWidget dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	/**
	 * Parses and reformats with the same pattern, which normalises the text; a parse failure
	 * returns an empty string.
	 */
	public static String stringToDate(String str) {
		// 实例化SimpleDateFormat对象
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		SimpleDateFormat sdformat=null;
		String LgTime="";
		try {
			Date date = format.parse(str);
			sdformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			LgTime=sdformat.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return LgTime;
	}
	
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);// 强制隐藏键盘
	}

	/**
	 * Error display is handed to JurisdictionEntityUtils, with this activity passed in.
	 */
	public void showError(Exception error) {
		JurisdictionEntityUtils.stopSelf(this,error);
	}

	/**
	 * Shows a success dialog through the same utility class.
	 */
	public void showSuccessMsg(String msg) {
		JurisdictionEntityUtils.showSuccessDialog(this,msg);
	}
	/**
	 * Shows a failure dialog through the same utility class.
	 */
	public void showFailureMsg(String msg) {
		JurisdictionEntityUtils.showFailureDialog(this,msg);
	}
}
