/*
 * Edits a contract's list of concrete prices: it loads the prices for a time, lets the user add,
 * edit or remove rows, and submits the result to a web service. onCreate reads the contract id, a
 * child price list and a time from the passed-in map, and initView then starts the first fetch.
 * Every request goes through AsyncWebService with this activity as the delegate, and the shared
 * methodType field decides which handler onResultComplete calls. A price fetch in turn requests
 * the strength levels. Submitting sends pending deletions first, sends the add/edit request from
 * the delete response, and finishes the activity once the add/edit returns rows.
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
import com.garrivan.erp.app.marketing_center.adapter.CMConcretePriceAddAdapter;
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
 * 砼价格修改类
 *
 */
@Deprecated
public class CMConcretePriceUpdateActivity extends OAAbstractNavigationActivity implements View.OnClickListener, View.OnFocusChangeListener, CMConcretePriceAddAdapter.OnConcreatePriceDeleteLinister, AdapterView.OnItemClickListener, AsyncWebService.AsyncWebServiceDelegate{
	
	/**
	 * Only one request is tracked at a time. onResultComplete routes a response by whatever this
	 * holds when the response arrives, so each *Public method must set it before starting its
	 * call. A response for 3 starts the add/edit request held in pendingUpdateMap.
	 */
	private int methodType = 0;// ＝1表示按时间获取合同砼价格 ; =2-表示新增或编辑砼价格;=3表示删除砼价格;=4表示获取所有的混凝土强度等级
	/**
	 * Add/edit payload parked while the delete request runs; onResultComplete sends it when the
	 * delete response arrives.
	 */
	private HashMapCustom<String, Object> pendingUpdateMap;
	private TextView bgsjTimeEditText;
	private TextView bgsjTimeDescEditText;
	private EditText sxsjEditText;
	private EditText bgsjEditText;
	private NestedListView listView;
	private ImageView addImageView;
    private CMConcretePriceAddAdapter adapter;
    /**
     * Map handed over by the caller, read for the keys concreteID, childList and Time.
     */
    private HashMapCustom<String, Object> getToTransmitDataMap;
    /**
     * Set to 1 on a row deletion and reset once the deletion has been answered.
     */
    private int Deletestate = 0;
    /**
     * Contract id, sent as the first parameter of the fetch, delete and add/edit requests.
     */
    private int concreteID;
    /**
     * Rows removed from the shown list before submit; submitDialog turns them into one delete
     * request, and they are cleared after its response.
     */
    private ArrayList<HashMapCustom<String,Object>> removeList;
    /**
     * Price rows from the caller's childList; they are appended to the fetched rows after a change
     * time is picked, or used alone when that fetch returns none.
     */
    private ArrayList<HashMapCustom<String,Object>> concreateList;
    /**
     * Sent as the creator parameter of the delete and add/edit requests.
     */
    private String userName;
    private int timeType = 0;// ＝1表示选择生效时间 ; =2-表示变更时间
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cmconcrete_price_update);
		setTitle("砼价格修改");
		setNavigationRightBtn("提交");
		// Unchecked cast, so the caller must pass a HashMapCustom carrying the keys read here and
		// in initView.
		getToTransmitDataMap = (HashMapCustom<String, Object>)getToTransmitData();
		removeList = new ArrayList<HashMapCustom<String,Object>>();
		concreteID = getToTransmitDataMap.getInt("concreteID");
		concreateList = (ArrayList<HashMapCustom<String,Object>>)getToTransmitDataMap.get("childList");
		UserInfoModel userInfoModle = SaveUserInfoHelper.getUserInfo(this);
		userName = userInfoModle.getUsername();
		initView();
	}
	
	/*
	 * 初始化UI
	 */
	public void initView(){
		sxsjEditText = (EditText) findViewById(R.id.activity_cmconcrete_price_update_sxsj);
		bgsjEditText = (EditText) findViewById(R.id.activity_cmconcrete_price_update_bgsj);
		bgsjTimeEditText = (TextView) findViewById(R.id.activity_cmconcrete_price_update_bgsj_time);
		bgsjTimeDescEditText = (TextView) findViewById(R.id.activity_cmconcrete_price_update_bgsj_time_desc);
		listView = (NestedListView) findViewById(R.id.activity_cmconcrete_price_update_list);
		addImageView = (ImageView) findViewById(R.id.activity_cmconcrete_price_update_t_ImageView);
		
		adapter = new CMConcretePriceAddAdapter(this);
		adapter.setOnConcreatePriceDeleteLinister(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		// TYPE_NULL stops typing into both time fields, so they act only as triggers for the date
		// picker opened in onClick.
		sxsjEditText.setInputType(InputType.TYPE_NULL);
		bgsjEditText.setInputType(InputType.TYPE_NULL);
		sxsjEditText.setOnClickListener(this);
		bgsjEditText.setOnClickListener(this);
		addImageView.setOnClickListener(this);
		sxsjEditText.setOnFocusChangeListener(this);
		bgsjEditText.setOnFocusChangeListener(this);
		
		// The change-time label and the effective-time field both start at the passed-in Time. The
		// label's text later becomes the effective time sent on submit.
		bgsjTimeEditText.setText(getToTransmitDataMap.getString("Time"));
		sxsjEditText.setText(getToTransmitDataMap.getString("Time"));
		// First fetch. timeType is still 0 here, so its response fills the list only when rows
		// come back.
		ContractPriceByTimePublic(getToTransmitDataMap.getString("Time"),getToTransmitDataMap.getInt("concreteID"));
	}
	
	@Override
	protected void onClickNavigationRight(View v) {// 确认保存该指令修改信息
		ArrayList<HashMapCustom<String,Object>> list = adapter.getArrayList();
		if (list!=null&&(list.size()!=0)) {
			boolean trua = checkIsNotSame(list);// -------需要检查下砼价格信息中是否存在重复的砼价格
			if (trua) {// -------存在时，提示“温馨提示、存在重复砼价格信息，请删除或更改”
				showDialog("温馨提示", "存在重复砼价格信息，请删除或更改");
			} else {// -------不存在---1、提交时，首先把那些删除的砼价格信息发送到后台标识删除；2、然后再把添加的砼价格信息进行添加处理
				// The delete request is sent from submitDialog after confirmation, before the add/edit request.
				HashMapCustom<String, Object> add = getConcretePriceList(list, 0);
				// The add map is built at this click, so it carries the change-time label as it
				// reads now, not as it reads when the dialog is confirmed.
				submitDialog(add);
			}
		} else {
			showDialog("提交说明", "至少添加一条砼价格信息，请添加砼价格信息");
		}
	}

	/**
	 * Confirmation dialog shown before anything is sent; its description comes from getTitleDesc,
	 * which depends on timeType.
	 */
	public void submitDialog(final HashMapCustom<String, Object> map) {
		new AlertDialogForEditText(this)
		.builder()
		.setPositiveButton("提交", "提交说明", getTitleDesc(),new AlertDialogForEditText.OnAlertDialogSelected() {
			@Override
			public void onClick(Object obj) {
				if (Deletestate == 1) {// ----成立-删除标识“删除”
					// 删除砼价格
					pendingUpdateMap = map;
					// Built at confirmation from every row deleted since the last delete response,
					// with each DeleteState entry set to 0.
					HashMapCustom<String, Object> remove = getConcretePriceList(removeList, 1);
					ConcretePriceDeletePublic(remove);
				} else {
					ConcretePriceUpdatePublic(map);
				}
			}
		})
		.setNegativeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		}).show();
	}
	
	@Override
	public void onClick(View v) {
		// Each time field records in timeType which one opened the picker; that value later drives
		// the fetch, the merge and the confirmation text.
		switch (v.getId()) {
		case R.id.activity_cmconcrete_price_update_sxsj:// 生效时间
			timeType = 1;
			datePickerDialog(this, sxsjEditText, sxsjEditText.getText().toString());
			break;
		case R.id.activity_cmconcrete_price_update_bgsj:// 变更时间
			timeType = 2;
			datePickerDialog(this, bgsjEditText, bgsjEditText.getText().toString());
			break;
		case R.id.activity_cmconcrete_price_update_t_ImageView:// 添加砼价格按钮
			addConcretePrice();
			break;
		default:
			break;
		}
	}
	
	/*
	 * 删除标识
	 */
	public void onConcreatePriceDeleteClick(int position) {
		// Moves the row at position from the shown list into removeList. Later rows shift down one
		// index: deleting position 1 of three rows makes old row 2 the new row 1.
		ArrayList<HashMapCustom<String, Object>> list = adapter.getArrayList();
		Deletestate = 1;
		removeList.add(list.get(position));
		list.remove(position);
		adapter.notifyDataSetChanged();
	}
	
	/*
	 * 添加砼价格
	 */
	public void addConcretePrice() {
		// Levels loaded by StrengthLevelPublic; if that fetch has not answered yet, the dialog
		// gets whatever the adapter currently holds.
		ArrayList<HashMapCustom<String, Object>> StrengthLevelList = adapter.getStrengthLevelData();
		new AlertDialogForEditText(this)
		.builder()
		.setPositiveButton("新增", 2, StrengthLevelList, null,new AlertDialogForEditText.OnAlertDialogSelected() {
			@Override
			public void onClick(Object obj) {
				ArrayList<HashMapCustom<String, Object>> list = adapter.getArrayList();
				HashMapCustom<String, Object> getObj = (HashMapCustom<String, Object>) obj;
				HashMapCustom<String, Object> StrengthLevelObj = (HashMapCustom<String, Object>) getObj.get("StrengthLevelObj");
				// A new row gets no ID entry, only the dialog's level, price, remark and tax flag
				// plus the chosen level's ID.
				HashMapCustom<String, Object> map = new HashMapCustom<String, Object>();
				map.put("强度等级", getObj.getString("强度等级"));
				map.put("价格", getObj.getString("价格"));
				map.put("备注", getObj.getString("备注"));
				map.put("是否含税", getObj.getInt("是否含税"));
				map.put("Sys_ConcreteStrength_ID", StrengthLevelObj.getInt("ID"));
				// Added straight to the adapter's list, so the row shows at once and is sent only
				// on submit.
				list.add(map);
				adapter.notifyDataSetChanged();
			}
		}).setNegativeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		}).show();
	}
	
	/*
	 * 设置变更时间模块的数据
	 */
	public void setContractPriceByTimeForBGSJ(String time){
		// A new fetch, which replaces the list, happens only when the picked time differs from
		// the passed-in Time.
		if (!getToTransmitDataMap.getString("Time").equals(time)) {
			adapter.getArrayList().clear();
			// The description label becomes visible only on this path, marking that a change time
			// was picked.
			bgsjTimeDescEditText.setVisibility(View.VISIBLE);
			bgsjTimeEditText.setText(time);
			ContractPriceByTimePublic(time,getToTransmitDataMap.getInt("concreteID"));
		}
	}
	
	/*
	 * 设置生效时间模块的数据
	 */
	public void setContractPriceByTimeForSXSJ(String time){
		// Unlike the change-time path, this always clears and refetches, even when the time equals
		// the passed-in one. The picked time also goes into the change-time label, which submit
		// sends as the effective time.
		adapter.getArrayList().clear();
		bgsjTimeEditText.setText(time);
		ContractPriceByTimePublic(time,getToTransmitDataMap.getInt("concreteID"));
	}

	/*
	 * 修改价格
	 */
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		ArrayList<HashMapCustom<String, Object>> StrengthLevelList = adapter.getStrengthLevelData();
		new AlertDialogForEditText(this)
		.builder()
		.setPositiveButton("修改", 2, StrengthLevelList, adapter.getArrayList().get(position), new AlertDialogForEditText.OnAlertDialogSelected() {
			@Override
			public void onClick(Object obj) {
				HashMapCustom<String, Object> map = (HashMapCustom<String, Object>) obj;
				HashMapCustom<String, Object> value = adapter.getArrayList().get(position);
				int Sys_ConcreteStrength_ID;
				// When the dialog returns no level object, the row keeps its existing level ID, so
				// editing only the price or remark does not lose it.
				HashMapCustom<String, Object> StrengthLevelObj = (HashMapCustom<String, Object>) map.get("StrengthLevelObj");
				if ((StrengthLevelObj!=null)&&(StrengthLevelObj.size()>=0)) {
					Sys_ConcreteStrength_ID = StrengthLevelObj.getInt("ID");
				} else {
					Sys_ConcreteStrength_ID = value.getInt("Sys_ConcreteStrength_ID");
				}
				value.put("强度等级", map.getString("强度等级"));
				value.put("价格", map.getString("价格"));
				value.put("备注", map.getString("备注"));
				value.put("是否含税", map.getString("是否含税"));
				value.put("Sys_ConcreteStrength_ID", Sys_ConcreteStrength_ID);
				// The dialog wrote into the adapter's own row map, so a refresh is all that is
				// needed.
				adapter.notifyDataSetChanged();
			}
		}).setNegativeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		}).show();
	}
	
	/*
	 * 获取数据回调接口
	 */
	public void onResultComplete(int tag, Object url, Object result) {
		// The delete response is not inspected: any answer clears the removed rows, resets the
		// flag and sends the parked add/edit request.
		if (methodType == 3) {
			removeList.clear();
			Deletestate = 0;
			ConcretePriceUpdatePublic(pendingUpdateMap);
			return;
		}
		// Null or empty results are ignored for every other request type.
		@SuppressWarnings("unchecked")
		ArrayList<Object> resultList = (ArrayList<Object>) result;
		if ((resultList!=null)&&(resultList.size()>0)) {
			if (methodType == 1) {
				setConcretePriceAdapterData(resultList);
			} else if (methodType == 2) {
				setAddConcretePriceData(resultList);
			} else if (methodType == 4) {
				setStrengthLevelListData(resultList);
			}
		}
	}

	/*
	 * 获取数据失败回调接口
	 */
	public void onFailureComplete(int tag, Object url, Exception exception) {
		// A failure of any request ends here. After a failed delete, the add/edit request is never
		// sent and Deletestate stays 1.
		showError(exception);
	}
	
	/*
	 * =1表示按时间获取合同砼价格
	 */
	public void ContractPriceByTimePublic(String time,int concreteID){
		methodType = 1;// =1表示按时间获取合同砼价格
		AsyncWebService mAsyncService = new AsyncWebService(this);
		mAsyncService.showProgressDialog("正在加载");
		mAsyncService.setDelegate(this);
		// Values are wrapped in doubled single quotes; for contract 12 and time T the text reads "
		// @Market_Contract_ID=12, @Time=''T'' ".
		String where = " @Market_Contract_ID="+concreteID+", @"+"Time"+"=''"+escapeQuotes(time)+"'' ";
		mAsyncService.startGetERPData(0, 46, where);
	}
	
	/*
	 * 获取数据成功执行的方法
	 */
	public void setConcretePriceAdapterData(ArrayList<Object> result){
		// Starts the strength-level request first, which moves methodType to 4 before this
		// response's rows are applied, so the next answer is routed to the strength-level handler.
		StrengthLevelPublic();// 先获取砼价格强度等级
		@SuppressWarnings("unchecked")
		ArrayList<HashMapCustom<String,Object>> list = (ArrayList<HashMapCustom<String,Object>>) result.get(0);
		// timeType 0 (the first load) keeps the current list when no rows come back, while 1
		// clears it.
		if (timeType == 1) {
			setEffectTimeData(list);
		}else if (timeType == 2){
			setChangeTimeData(list);
		}else {
			if ((list!=null)&&(list.size()>0)) {
				adapter.setDataArrayList(list);// 设置所有的数据
			}
		}
	}
	
	/*
	 * 选择生效时间后显示获取到的砼价格信息，没有数据时清空列表
	 */
	public void setEffectTimeData(ArrayList<HashMapCustom<String,Object>> list){
		if ((list!=null)&&(list.size()>0)) {
			adapter.setDataArrayList(list);
		} else {
			adapter.getArrayList().clear();
			adapter.notifyDataSetChanged();
		}
	}
	
	/*
	 * 选择变更时间之后，把变更时间的砼价格与原来的砼价格列表合并
	 */
	public void setChangeTimeData(ArrayList<HashMapCustom<String,Object>> list){
		if ((list!=null)&&(list.size()>0)) {
			// Caller rows are appended after the fetched rows, changing the fetched list in place.
			// Rows that repeat a level across the two are caught by checkIsNotSame on submit.
			list.addAll(concreateList);
			adapter.setDataArrayList(list);
		} else {// 没有获取到砼价格信息，使用原来的砼价格列表
			adapter.setDataArrayList(concreateList);
		}
	}
	
	/*
	 * =3表示删除砼价格
	 */
	public void ConcretePriceDeletePublic(HashMapCustom<String, Object> removeMap){
		// Same parameter layout as ConcretePriceUpdatePublic, with each value a comma-joined
		// column from getConcretePriceList; no progress dialog is shown.
		methodType = 3;// =2-表示新增或编辑砼价格;=3表示删除砼价格
		AsyncWebService mAsyncService = new AsyncWebService(this);
		mAsyncService.setDelegate(this);
		// escapeQuotes passes null through, and string concatenation then writes it as the text
		// null.
		String where = " @"+"合同ID"+"="+concreteID+", @"+"砼价格表ID"+"=''" + escapeQuotes(removeMap.getString("ConcretePrice")) + "'', @"+"强度等级ID"+"=''" + escapeQuotes(removeMap.getString("StrengthLevel")) +"'', @"+"砼价格"
				+"=''" + escapeQuotes(removeMap.getString("Price")) + "'', @"+"是否含税"+"=''" + escapeQuotes(removeMap.getString("Tax")) + "'', @"+"备注"
				+"=''" + escapeQuotes(removeMap.getString("Remarks")) + "'', @"+"是否删除"+"=''" + escapeQuotes(removeMap.getString("DeleteState"))
				+ "'', @"+"创建人"+"=''" + escapeQuotes(userName) + "'', @"+"生效时间"+"=''" + escapeQuotes(removeMap.getString("sxsj"))+ "'' ";
		mAsyncService.startGetERPData(0, 60, where);
	}
	
	/*
	 * ＝2-表示新增或编辑砼价格
	 */
	public void  ConcretePriceUpdatePublic(HashMapCustom<String, Object> addMap){
		// Called directly from submitDialog when nothing was deleted, otherwise from the delete
		// response.
		methodType = 2;// =2-表示新增或编辑砼价格
		AsyncWebService mAsyncService = new AsyncWebService(this);
		mAsyncService.setDelegate(this);
		String where = " @"+"合同ID"+"="+concreteID+", @"+"砼价格表ID"+"=''" + escapeQuotes(addMap.getString("ConcretePrice")) + "'', @"+"强度等级ID"+"=''" + escapeQuotes(addMap.getString("StrengthLevel")) +"'', @"+"砼价格"
				+"=''" + escapeQuotes(addMap.getString("Price")) + "'', @"+"是否含税"+"=''" + escapeQuotes(addMap.getString("Tax")) + "'', @"+"备注"
				+"=''" + escapeQuotes(addMap.getString("Remarks")) + "'', @"+"是否删除"+"=''" + escapeQuotes(addMap.getString("DeleteState"))
				+ "'', @"+"创建人"+"=''" + escapeQuotes(userName) + "'', @"+"生效时间"+"=''" + escapeQuotes(addMap.getString("sxsj"))+ "'' ";
		mAsyncService.startGetERPData(0, 60, where);
	}

	/*
	 * 参数值中的单引号按参数串的两层引号嵌套进行转义
	 */
	private static String escapeQuotes(String value) {
		// Each single quote becomes four because the value sits inside two layers of doubled
		// quotes: a'b becomes a''''b.
		return value == null ? null : value.replace("'", "''''");
	}
	
	/*
	 * 获取进行的新增或编辑砼价格回调
	 */
	public void setAddConcretePriceData(ArrayList<Object> result){
		@SuppressWarnings("unchecked")
		ArrayList<HashMapCustom<String,Object>> list = (ArrayList<HashMapCustom<String,Object>>) result.get(0);
		// The screen closes only when the first result table has rows; otherwise it stays open
		// with no message.
		if ((list!=null)&&(list.size()>0)) {
			finish();
		}
	}
	
	/*
	 * =4表示获取所有的混凝土强度等级；
	 */
	public void StrengthLevelPublic(){
		methodType = 4;// =4表示获取所有的混凝土强度等级；
		AsyncWebService mAsyncService = new AsyncWebService(this);
		mAsyncService.showProgressDialog("正在加载");
		mAsyncService.setDelegate(this);
		String where = " @"+"Type"+"="+"4"+" ";
		mAsyncService.startGetERPData(0, 53, where);
	}
	
	/*
	 * 获取强度等级
	 */
	public void setStrengthLevelListData(ArrayList<Object> result){
		@SuppressWarnings("unchecked")
		ArrayList<HashMapCustom<String,Object>> list = (ArrayList<HashMapCustom<String,Object>>) result.get(0);
		if ((list!=null)&&(list.size()>0)) {
			// An empty level table leaves the adapter's previous levels in place.
			adapter.setStrengthLevelData(list);
		}
	}
	
	/*
	 * 获取修改好的砼价格信息
	 */
	public HashMapCustom<String, Object> getConcretePriceList(ArrayList<HashMapCustom<String, Object>> list,int delete){
		// Turns rows into one map of comma-joined columns, one value per row in row order, each
		// followed by a comma; rows with IDs 5 and 7 give ConcretePrice "5,7,". delete 1 writes
		// "0" per row, delete 0 writes "1", and any other value leaves DeleteState empty.
		HashMapCustom<String, Object> value = new HashMapCustom<String, Object>();
		int k = 0;
		String ConcretePrice = null;
		String StrengthLevel = null;
		String Price = null;
		String Tax = null;
		String Remarks = null;
		String DeleteState = null;
		String sxsj = null;
		ArrayList<String> ListConcretePrice = new ArrayList<String>();
		ArrayList<String> ListStrengthLevel = new ArrayList<String>();
		ArrayList<String> ListPrice = new ArrayList<String>();
		ArrayList<String> ListTax = new ArrayList<String>();
		ArrayList<String> ListRemarks = new ArrayList<String>();
		ArrayList<String> ListDeleteState = new ArrayList<String>();
		for (k = 0; k < list.size(); k++) {
			ListConcretePrice.add(list.get(k).getInt("ID") + "");
			ListStrengthLevel.add(list.get(k).getString("Sys_ConcreteStrength_ID"));
			ListPrice.add(list.get(k).getString("价格"));
			ListTax.add(list.get(k).getInt("是否含税") + "");
			ListRemarks.add(list.get(k).getString("备注"));
			if (delete == 1) {
				ListDeleteState.add("0");
			} else if (delete == 0) {
				ListDeleteState.add("1");
			}
		}
		ConcretePrice = ListArrayToStringByName(ListConcretePrice).toString();
		StrengthLevel = ListArrayToStringByName(ListStrengthLevel).toString();
		Price = ListArrayToStringByName(ListPrice).toString();
		Tax = ListArrayToStringByName(ListTax).toString();
		Remarks = ListArrayToStringByName(ListRemarks).toString();
		DeleteState = ListArrayToStringByName(ListDeleteState).toString();
		// The effective time is read from the change-time label when this runs, not from the
		// effective-time field.
		sxsj = bgsjTimeEditText.getText().toString();
		value.put("ConcretePrice", ConcretePrice);
		value.put("StrengthLevel", StrengthLevel);
		value.put("Price", Price);
		value.put("Tax", Tax);
		value.put("Remarks", Remarks);
		value.put("DeleteState", DeleteState);
		value.put("sxsj", sxsj);
		return value;
	}
	
	/*
	 * 检查下砼价格信息存在重复KEY
	 */
	public boolean checkIsNotSame(ArrayList<HashMapCustom<String, Object>> list){
		// Returns true when any two rows share a strength level ID: level IDs 3, 5, 3 give true.
		// Every pair is compared, even after a match is found.
		boolean trua = false;
		for (int i = 0; i < list.size(); i++) {
			for (int j = i+1; j < list.size(); j++) {
				if (list.get(i).getInt("Sys_ConcreteStrength_ID") == list.get(j).getInt("Sys_ConcreteStrength_ID")) {
					trua = true;
				}
			}
		}
		return trua;
	}
	
	/*
	 * 组装节点
	 */
	public StringBuffer ListArrayToStringByName(ArrayList<String> mJsonList) {
		// An empty list gives an empty buffer, and a null element is written as the text null.
		StringBuffer selectNode = new StringBuffer();
		for (int i = 0; i < mJsonList.size(); i++) {
			String model = mJsonList.get(i);
			selectNode.append(model);
			selectNode.append(",");
		}
		return selectNode;
	}
	
	/*
	 * 修改提示
	 */
	public String getTitleDesc(){
		String titleDesc = null;
		// timeType 1 and 0 give the same text, while 2 adds a merge notice; each quotes the
		// change-time label.
		if (timeType == 1) {
			titleDesc = "本次提交后生效时间为"+bgsjTimeEditText.getText().toString()+"，请仔细核对后点击提交";
		} else if (timeType == 2){
			titleDesc = "本次将合并有效时间和变更时间砼价格信息，提交后生效时间为"+bgsjTimeEditText.getText().toString()+"，请仔细核对后点击提交";
		}else {
			titleDesc = "本次提交后生效时间为"+bgsjTimeEditText.getText().toString()+"，请仔细核对后点击提交";
		}
		return titleDesc;
	}

	/*
	 * 键盘输入控制
	 */
	public void onFocusChange(View v, boolean hasFocus) {
		// Hides the soft keyboard on every focus change, gained or lost, of either time field.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
	
	/**
	 * 加载等联网操作时的出错处理
	 */
	public void showError(Exception exception) {
		JurisdictionEntityUtils.stopSelf(this, exception);
	}

	/**
	 * 提交后的正确提示框
	 */
	public void showSuccessMsg(String msg) {
		JurisdictionEntityUtils.showSuccessDialog(this, msg);
	}

	/**
	 * 提交后的错误提示框
	 */
	public void showFailureMsg(String msg) {
		JurisdictionEntityUtils.showFailureDialog(this, msg);
	}
	
	/*
	 * 根据一些情况提醒用户
	 */
	public void showDialog(String title,String titleDesc){
		new AlertDialogForEditText(this).builder().setPositiveButton("确认", title,titleDesc, new AlertDialogForEditText.OnAlertDialogSelected() {
			@Override
			public void onClick(Object obj) {
				
			}
		}).show();
	}
	
	/**
	 * 选择时间辅助类
	 * @param mContext
	 * @param editText
	 * @param time
	 */
	@SuppressLint({ "SimpleDateFormat", "InflateParams" })
	public void datePickerDialog(Context mContext,final EditText editText,String time){
		final WheelMain wheelMain;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        final View timepickerview = inflater.inflate(R.layout.weight_timepicker, null);
        // Screen size comes from the top activity held by ActivityManageHelper; if that lookup
        // throws, no picker is shown.
        Activity mActivity = null;
        try {
			mActivity = ActivityManageHelper.instance().geTopActivity();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
        ScreenInfo screenInfo = new ScreenInfo(mActivity);
        wheelMain = new WheelMain(timepickerview);
        wheelMain.screenheight = screenInfo.getHeight();
        Calendar calendar = Calendar.getInstance();
        // Text of at most 10 characters matching the date pattern opens a date-only picker, and
        // longer text matching date plus hours and minutes opens a date-time picker. Anything
        // else, such as an empty field, starts at the current date and time.
        if (JudgeDate.isDate(time, "yyyy-MM-dd")&&(time.length() <= 10)) {
            try {
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                calendar.setTime(format.parse(time));

            } catch (ParseException e) {
                e.printStackTrace();
                // A parse failure falls back to the current date and time, so the picker still
                // opens.
                calendar = Calendar.getInstance();
            }
            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based (January is 0) and is passed on unchanged.
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DATE);
            wheelMain.hasSelectTime = false;
            wheelMain.initDateTimePicker(year, month, day);
        } else if (JudgeDate.isDate(time, "yyyy-MM-dd HH:mm")&&(time.length() > 10)) {
            try {
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                calendar.setTime(format.parse(time));

            } catch (ParseException e) {
                e.printStackTrace();
                calendar = Calendar.getInstance();
            }

            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DATE);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            wheelMain.hasSelectTime = true;
            wheelMain.initDateTimePicker(year, month, day, hour, minute);
        } else {
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DATE);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            wheelMain.hasSelectTime = true;
            wheelMain.initDateTimePicker(year, month, day, hour, minute);
        }

        CustomDialogWidget.Builder builder = new CustomDialogWidget.Builder(mContext);
        builder.setContentView(timepickerview);
        builder.setTitle("请选择时间");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The picked time is normalised by stringToDate before it fills the field, and
                // timeType then decides which refetch runs.
                String date = wheelMain.getTime();
                String time=stringToDate(date);
                editText.setText(time);
                if (timeType == 2) {
					setContractPriceByTimeForBGSJ(time);
				} else if (timeType == 1){
					setContractPriceByTimeForSXSJ(time);
				}
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        CustomDialogWidget dialog=builder.create();
        // Touching outside does not dismiss the picker; only its two buttons close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
	}
	
	@SuppressLint("SimpleDateFormat")
	public static String stringToDate(String str) {
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date = null;
		String LgTime = "";
		try {
			date = format.parse(str);
			java.text.SimpleDateFormat sdformat = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
			LgTime = sdformat.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return LgTime;
    }
}
