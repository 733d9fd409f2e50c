/*
 * Runs a form screen that creates or edits a contract and forwards the entered values to the next
 * step. onCreate reads the map handed in by the previous screen, wires the fields, and starts an
 * async request for the contract-nature list. When the map's status is 2, it also prefills the
 * fields from that map. The client name comes back from a picker activity through
 * onActivityResult, and the nature is chosen from a wheel built from the list response. The right
 * navigation button validates the required fields, builds a map and opens the countersign screen
 * with it.
 */
package com.garrivan.erp.app.marketing_center;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.gartatia.libraries.http.webservice.AsyncWebService;
import com.gartatia.libraries.utilities.HashMapCustom;
import com.gartatia.libraries.weight.ProgressDialogWidget;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.OAAbstractNavigationActivity;
import com.garrivan.erp.helper.CustomDialogHelper;
import com.garrivan.erp.http.AsyncCommonWebService;
import com.garrivan.erp.http.OperationInfoHelper;
import com.garrivan.erp.utilities.JurisdictionEntityUtils;
import com.dortatix.library.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The activity is its own click, focus and web-service callback target, so each listener and
 * delegate registration below points at this.
 */
public class CMCreatenewContractActivity extends OAAbstractNavigationActivity implements View.OnFocusChangeListener, View.OnClickListener, AsyncWebService.AsyncWebServiceDelegate
{

	/**
	 * The khmc, htxz and qdrq inputs are turned into tap-only pickers in initView, and the rest
	 * take typed text.
	 */
	private EditText khmcEditText,htmcEditText,htxzEditText,sgdwEditText,jsdwEditText,qdflEditText,qdrqEditText,
			dsfdwEditText,gddzEditText,ysjlEditText,gdlxrEditText,gdlxdhEditText,ywryEditText,ywydhEditText,bzEditText;
	private CheckBox mContractSideCheck;

	/**
	 * Holds the Definition labels of the last list response, in the same order as arrayList, and
	 * stays null until that response arrives.
	 */
	private ArrayList<String> XXJBArray;

	/**
	 * Holds the client ID, taken from ClientID in edit mode or from the client picker result, and
	 * sent as khID.
	 */
	private int ID;
	/**
	 * Holds the map passed in by the previous screen, whose status value selects new or edit mode
	 * and is forwarded on submit.
	 */
	private HashMapCustom<String , Object> mapValue;
	/**
	 * Holds the raw records of the list response, each read for its Definition and Status keys.
	 */
	private ArrayList<HashMapCustom<String , Object>> arrayList;
	/**
	 * The loading dialog is created on first use and reused by later requests.
	 */
	private Dialog mDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cm_new_contract);
		mapValue = (HashMapCustom<String, Object>)getToTransmitData();
		//初始化控件
		initView();
		//缓存合同信息数据
		ClientNaturePublic();
		// Status 1 only sets the title, 2 also prefills the fields, and any other value leaves
		// both untouched. The list request is async, so the prefill runs before the labels exist.
		if (mapValue.getInt("status")==1){
			setTitle("新建合同");
		} else if (mapValue.getInt("status")==2){
			setTitle("修改合同");
			updateForContract();
		}
		setNavigationRightBtn("确定");
	}
	//初始化控件
	public void initView()
	{
		khmcEditText = (EditText)findViewById(R.id.create_new_order_khmc);
		htmcEditText = (EditText)findViewById(R.id.create_new_order_htmc);
		htxzEditText = (EditText)findViewById(R.id.create_new_order_htxz);
		sgdwEditText = (EditText)findViewById(R.id.create_new_order_sgdw);
		jsdwEditText = (EditText)findViewById(R.id.create_new_order_jsdw);
		qdflEditText = (EditText)findViewById(R.id.create_new_order_qdfl);
		qdflEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		qdrqEditText = (EditText)findViewById(R.id.create_new_order_qdrq);
		// The sign date defaults to the current time as year-month-day hours:minutes, and edit
		// mode overwrites it with the stored value.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String date = sDateFormat.format(new Date());
		qdrqEditText.setText(date);
		dsfdwEditText = (EditText)findViewById(R.id.create_new_order_dsfdw);
		gddzEditText = (EditText)findViewById(R.id.create_new_order_gddz);
		ysjlEditText = (EditText)findViewById(R.id.create_new_order_ysjl);
		ysjlEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		gdlxrEditText = (EditText)findViewById(R.id.create_new_order_gdlxr);
		gdlxdhEditText = (EditText)findViewById(R.id.create_new_order_gdlxdh);
		gdlxdhEditText.setInputType(InputType.TYPE_CLASS_PHONE);
		ywryEditText = (EditText)findViewById(R.id.create_new_order_ywry);
		ywydhEditText = (EditText)findViewById(R.id.create_new_order_ywrydh);
		ywydhEditText.setInputType(InputType.TYPE_CLASS_PHONE);
		bzEditText = (EditText)findViewById(R.id.create_new_order_bz);
		mContractSideCheck = (CheckBox)findViewById(R.id.contract_side_check);
		khmcEditText.setOnClickListener(this);
		// TYPE_NULL blocks typing here, so the value can only be set by the click handlers below.
		khmcEditText.setInputType(EditorInfo.TYPE_NULL);
		khmcEditText.setOnFocusChangeListener(this);
		htxzEditText.setOnClickListener(this);
		htxzEditText.setOnFocusChangeListener(this);
		htxzEditText.setInputType(EditorInfo.TYPE_NULL);
		qdrqEditText.setOnClickListener(this);
		qdrqEditText.setOnFocusChangeListener(this);
		qdrqEditText.setInputType(EditorInfo.TYPE_NULL);

	}
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.create_new_order_khmc:
			Intent intent = new Intent(CMCreatenewContractActivity.this,CMClientNameActivity.class);
			// Request code 1; the picked client comes back through the base class's
			// onActivityResult(Object, Object) override below.
			startActivityForResult(intent, 1);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;

		case R.id.create_new_order_htxz:
			// Tapping before the list response arrives, or after an empty one, shows a toast
			// instead of an empty wheel.
			if (XXJBArray == null || XXJBArray.size() == 0){
				Utils.showShortToast(mActivity, "没有合同性质的数据");
			}else{
				CustomDialogHelper.dialogWheelOnlyItem(CMCreatenewContractActivity.this, htxzEditText, XXJBArray);
			}
			break;
		case R.id.create_new_order_qdrq:
			// Passes the current text so the picker opens at the date already shown.
			CustomDialogHelper.datePickerDialog(CMCreatenewContractActivity.this, qdrqEditText, qdrqEditText.getText().toString());
			break;		default:
			break;
		}
	}
	@Override
	protected void onClickNavigationRight(View v)
	{
		super.onClickNavigationRight(v);
		setForContractData();
	}
	/**
	 * Scans every record, and the last one whose Definition equals value wins. Records
	 * [{Definition "A", Status 3}] give 3 for "A" and 0 for "B". It also returns 0 while arrayList
	 * is null.
	 */
	public int getClientNatureByValue(String value){
		int status=0;
		for (int i = 0; arrayList != null && i < arrayList.size(); i++) {
			if (value.equals(arrayList.get(i).getString("Definition"))){
				status = arrayList.get(i).getInt("Status");
			}
		}
		return status;
	}
	//初始化合同信息
	public void ClientNaturePublic()
	{
		if (mDialog==null){
			// Created once and shown again on later calls, so repeated loads don't stack dialogs.
			mDialog = ProgressDialogWidget.createLoadingDialog(this, "正在加载信息");
		}
		mDialog.show();
		AsyncCommonWebService mAsyncService;
		//创建服务
		mAsyncService = new AsyncCommonWebService(CMCreatenewContractActivity.this);
		//设置回调
		mAsyncService.setDelegate(this);
		//进行对象的配置
		OperationInfoHelper operationInfo = new OperationInfoHelper(this);
		operationInfo.setInterfaceType(1);
		//设置接口名
		operationInfo.setFunctionType("HTGL_JCXX_LIST");
		operationInfo.setOrderType(0);
		//设置提交的参数
		operationInfo.setParameter("Type", "1");
		//进行服务的调用
		mAsyncService.startConnect(operationInfo);
	}
	//保存获取的合同性质信息
	public void setClientNatureData(ArrayList<Object> list)
	{
		// The label list is rebuilt on each response, so labels never accumulate. Element 0 of the
		// result is taken as the record list.
		XXJBArray = new ArrayList<String>();
		arrayList = (ArrayList<HashMapCustom<String , Object>>) list.get(0);
		//加入缓存合同信息
		if (arrayList != null && arrayList.size() > 0)
		{
			for (int i = 0; i < arrayList.size(); i++)
			{
				String Definition = (String)arrayList.get(i).get("Definition");
				XXJBArray.add(Definition);
			}
		}
	}
	@Override
	public void onResultComplete(int tag, Object object, Object result)
	{
		//关闭加载
		mDialog.dismiss();
		// This screen issues a single request type, so the tag is not checked and every result is
		// treated as the nature list.
		ArrayList<Object> list = (ArrayList<Object>) result;
		if (list != null && list.size() > 0)
		{
			setClientNatureData(list);
		}
	}
	@Override
	public void onFailureComplete(int tag, Object object, Exception error)
	{
		//加载失败
		mDialog.dismiss();
		showError(error);
	}

	public void updateForContract(){
		khmcEditText.setText(mapValue.getString("客户名称"));
		htmcEditText.setText(mapValue.getString("合同名称"));
		htxzEditText.setText(mapValue.getString("合同性质"));
		sgdwEditText.setText(mapValue.getString("施工单位"));
		jsdwEditText.setText(mapValue.getString("建设单位"));
		qdflEditText.setText(mapValue.getString("签订方量"));
		qdrqEditText.setText(mapValue.getString("签订日期"));
		dsfdwEditText.setText(mapValue.getString("第三方单位"));
		gddzEditText.setText(mapValue.getString("工地地址"));
		// Distance is read as a float, so a stored 12 displays as "12.0".
		float ysjl = mapValue.getFloat("运输距离");
		ysjlEditText.setText(ysjl + "");
		gdlxrEditText.setText(mapValue.getString("工地联系人"));
		gdlxdhEditText.setText(mapValue.getString("工地联系电话"));
		ywryEditText.setText(mapValue.getString("业务人员"));
		ywydhEditText.setText(mapValue.getString("业务员电话"));
		bzEditText.setText(mapValue.getString("备注"));
		// Prefilling ID lets an edit that never re-picks the client keep the original client.
		ID = mapValue.getInt("ClientID");
		int cSState = mapValue.getInt("FLKZ");
		// FLKZ 2 checks the box and any other value clears it, matching the 2/1 encoding used on
		// submit.
		mContractSideCheck.setChecked( cSState == 2);
	}

	public void setForContractData(){
		HashMapCustom<String , Object> map = new HashMapCustom<String, Object>();
		// Fields are checked in this order, and the first empty one shows its toast and stops the
		// submit. Only these six fields are required.
		if (TextUtils.isEmpty(khmcEditText.getText().toString())){
			showToast("请输入客户名称");
		} else if(TextUtils.isEmpty(htmcEditText.getText().toString())){
			showToast("请输入合同名称");
		} else if(TextUtils.isEmpty(htxzEditText.getText().toString())){
			showToast("请输入合同性质");
		} else if(TextUtils.isEmpty(sgdwEditText.getText().toString())){
			showToast("请输入施工单位");
		} else if(TextUtils.isEmpty(jsdwEditText.getText().toString())){
			showToast("请输入建设单位");
		} else if(TextUtils.isEmpty(qdflEditText.getText().toString())){
			showToast("请输入签订方量");
		} else {
			map.put("khID",ID);
			map.put("khmc", khmcEditText.getText().toString());
			map.put("htmc", htmcEditText.getText().toString());
			// An htxz label that is not in the loaded list maps to Status 0, for example a label
			// prefilled before the list arrived.
			int Status = getClientNatureByValue(htxzEditText.getText().toString());
			map.put("htxz", htxzEditText.getText().toString());
			map.put("Status", Status);
			map.put("sgdw", sgdwEditText.getText().toString());
			map.put("jsdw", jsdwEditText.getText().toString());
			int qdfl = 0;
			if(!TextUtils.isEmpty(qdflEditText.getText().toString())){
				// The earlier branch already rejected empty text, so this parses the numeric-only
				// input, turning "150" into 150.
				qdfl = Integer.parseInt(qdflEditText.getText().toString());
			}
			map.put("qdfl",qdfl );
			map.put("qdrq", qdrqEditText.getText().toString());
			map.put("dsfdw", dsfdwEditText.getText().toString());
			map.put("gddz", gddzEditText.getText().toString());
			map.put("ysjl", ysjlEditText.getText().toString());
			map.put("gdlxr", gdlxrEditText.getText().toString());
			map.put("gdlxdh", gdlxdhEditText.getText().toString());
			map.put("ywry", ywryEditText.getText().toString());
			map.put("ywydh", ywydhEditText.getText().toString());
			map.put("bz", bzEditText.getText().toString());
			// Mode and contract ID pass straight through from the incoming map.
			map.put("status",mapValue.getInt("status"));
			map.put("htID",mapValue.getInt("ID"));
			// Encodes the checkbox as 2 when checked and 1 otherwise, the same values
			// updateForContract reads from FLKZ.
			map.put("flkz",mContractSideCheck.isChecked()?2:1);

			if (mapValue == null) {
				map.put("htbh", "");
			}else {
				map.put("htbh", mapValue.getString("合同编号"));
			}
			Intent intent = new Intent(CMCreatenewContractActivity.this,CMContractCountersignActivity.class);
			// Data goes through the same transmit mechanism that onCreate reads from, and it must
			// be set before startActivity.
			setToTransmitData(map);
			startActivity(intent);

		}
	}

	@Override
	protected void onActivityResult(Object requestCode, Object resultCode)
	{
		// The base class delivers the result code as an Object, compared here as the string
		// "3013". The data map arrives in the requestCode parameter.
		if (TextUtils.equals(String.valueOf(resultCode), "3013"))
		{
			@SuppressWarnings("unchecked")
			HashMapCustom<String, Object> map = (HashMapCustom<String, Object>) requestCode;
			//唯一标识
			ID = map.getInt("客户ID");
			// Also replaces the ID from any earlier prefill, so khID always matches the displayed
			// name.
			khmcEditText.setText(map.getString("客户名称"));
		}
	}
	public void showToast(String string) {
		Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		// Runs for the three picker fields, hiding the soft keyboard whenever their focus changes
		// in either direction.
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
	public void showError(Exception error) {
		// Failure handling is delegated wholly to JurisdictionEntityUtils.stopSelf with this
		// activity and the error.
		JurisdictionEntityUtils.stopSelf(this, error);
	}
	//显示成功消息
		public void showSuccessMsg(String message)
		{
			// Shows the message in the shared success dialog of JurisdictionEntityUtils.
			JurisdictionEntityUtils.showSuccessDialog(this, message);
		}
		
		//显示失败消息
		public void showFailureMsg(String message)
		{
			// Shows the message in the shared failure dialog of JurisdictionEntityUtils.
			JurisdictionEntityUtils.showFailureDialog(this, message);
		}
	
}
