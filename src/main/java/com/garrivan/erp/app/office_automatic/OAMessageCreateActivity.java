/*
 * Composes a message and sends it to recipients picked from a tree. onCreate loads the recipient
 * tree with OA_GetTree_Public, and putNewJsonValue adds display flags to the reply before it is
 * kept in treeList. Tapping the recipient field hands treeList to ERPTreeListWidgetActivity, and
 * onActivityResult(Object, Object) puts the chosen names in the field and the chosen ids in
 * postidStr. The right navigation button checks both fields and sends through OA_Add_Message. Both
 * requests report to this activity, so methodType, set just before each request, tells the
 * callbacks which reply or failure arrived.
 */
package com.garrivan.erp.app.office_automatic;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.gartatia.libraries.http.webservice.AsyncWebService;
import com.gartatia.libraries.http.webservice.OperationInfo;
import com.gartatia.libraries.weight.CustomDialogWidget;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.OAAbstractNavigationActivity;
import com.garrivan.erp.app.otheractivity.ERPTreeListWidgetActivity;
import com.garrivan.erp.app.user_center.model.UserInfoModel;
import com.garrivan.erp.helper.SaveUserInfoHelper;
import com.garrivan.erp.http.AsyncOAWebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 消息发送
 * @ClassName: OAMessageCreateActivity
 */
public class OAMessageCreateActivity extends OAAbstractNavigationActivity
		implements View.OnFocusChangeListener, View.OnClickListener, AsyncWebService.AsyncWebServiceDelegate {
	private EditText fsdxEditText;// 发送对象
	private EditText contentEditText;// 消息内容
	/**
	 * Given to the tree screen as the setObject extra and compared with the returned key, so only
	 * that screen's result fills the recipient field.
	 */
	private final static String SETOBJECT = "2009"; // 设置发送对象
	/**
	 * Empty until the tree arrives; opening the picker earlier hands it an empty list.
	 */
	private ArrayList<HashMap<String, Object>> treeList;
	//传递发送对象ID
	private String postidStr;
	private String userid;
	/**
	 * 方法标示，1为获取发送对象树状图，2为发送消息
	 */
	private int methodType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oamessagecreate);
		setTitle("发送消息");
		setNavigationRightBtn("发送");

		initView();
		
		// Must follow initView, which reads the userid that the tree request sends.
		MessageTreePublic();
	}

	public void initView() {
		//保存数据
		treeList = new ArrayList<HashMap<String, Object>>();
		UserInfoModel userInfoModle=SaveUserInfoHelper.getUserInfo(this);
		userid=userInfoModle.getId();
		fsdxEditText = (EditText) findViewById(R.id.activity_oabriefcasereceive_fsdx);
		contentEditText = (EditText) findViewById(R.id.activity_oabriefcasereceive_content);
		//输入框禁用不能输入
		fsdxEditText.setInputType(InputType.TYPE_NULL);
		fsdxEditText.setOnClickListener(this);
		fsdxEditText.setOnFocusChangeListener(this);
	}

	@Override
	protected void onClickNavigationRight(View v) {
		// 发送动作
		if (TextUtils.isEmpty(fsdxEditText.getText())) {
			showMessageDialog("您没有选择任何对象，请选择对象");
		}else if (TextUtils.isEmpty(contentEditText.getText())) {
			showMessageDialog("你尚未输入内容！");
		}
		else {
			String msgContent=contentEditText.getText().toString();
			sendMessagePublic(msgContent, postidStr);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_oabriefcasereceive_fsdx:
			setSendObject();
			break;
		default:
			break;
		}
	}

	/**
	 * 设置发送对象
	 */
	private void setSendObject() {
		Intent intent = new Intent(OAMessageCreateActivity.this,ERPTreeListWidgetActivity.class);
		// The tree goes through the base class's transmit slot, not through the intent.
		setToTransmitData(treeList);
		intent.putExtra("setTreeTitle", "发送对象");
		intent.putExtra("setObject", SETOBJECT);
		intent.putExtra("isShowCheck", "1");
		startActivityForResult(intent, 1);
	}
	/**
	 * 发送人树状结构获取
	 * OA_GetTree_Public
	 */
	public void MessageTreePublic() {
		methodType = 1;
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("userid", userid);
		map.put("type", "2");
		OperationInfo info = new OperationInfo();
		info.methodName = "OA_GetTree_Public";
		info.map = map;
		AsyncOAWebService mAsyncService = new AsyncOAWebService(OAMessageCreateActivity.this);
		mAsyncService.showProgressDialog("正在加载");
		mAsyncService.setDelegate(this);
		mAsyncService.startConnect(info);
	}

	public void setMessageTreeListData(ArrayList<HashMap<String, Object>> list) {
		// A null or empty reply leaves the previous treeList in place.
		if (list!=null && list.size()>0) {
			treeList = putNewJsonValue(list);
		}
	}
	
	@Override
	public void onResultComplete(int tag, Object object, Object result) {
		// The same cast serves both replies; which one it is depends on methodType.
		ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) result;

		if (methodType == 1) {
			setMessageTreeListData(list);
		}else if(methodType == 2){ //发送消息后返回，
			if (list!=null && list.size()>0) {
				setsendMessageData(list);
			}
		}
	}

	@Override
	public void onFailureComplete(int tag, Object object, Exception error) {
		// Failures with any methodType other than 2 show the load message.
		if (methodType == 2) {
			Toast.makeText(this, "发送失败!", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "加载失败!", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 发送消息
	 * @param msgContent 消息内容
	 * @param userArray 接收人
	 * OA_Add_Message
	 */
	public void sendMessagePublic(String msgContent,String userArray){
		// Set before the request starts, so a reply or failure is read as belonging to the send.
		methodType=2;
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("userid", userid);
		map.put("msgContent", msgContent);
		map.put("userArray", userArray);
		OperationInfo info = new OperationInfo();
		info.methodName = "OA_Add_Message";
		info.map = map;
		AsyncOAWebService mAsyncService = new AsyncOAWebService(OAMessageCreateActivity.this);
		mAsyncService.showProgressDialog("正在发送");
		mAsyncService.setDelegate(this);
		mAsyncService.startConnect(info);
	}
	/**
	 * 处理发送消息后的数据
	 */
	public void setsendMessageData(ArrayList<HashMap<String, Object>> list){
		Integer res=(Integer) list.get(0).get("result");
		// Only a result of 1 closes the screen; any other value keeps it open with the text intact
		// for another try.
		if (res==1) {
			Toast.makeText(this, "发送成功!", Toast.LENGTH_SHORT).show();
			finish();
		}else {
			Toast.makeText(this, "发送失败!", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	protected void onActivityResult(Object object,Object key) { //从发送对象选择返回
		if (object!=null) {
			if (String.valueOf(key).equals(SETOBJECT)) {
				HashMap<String, Object> map=(HashMap<String, Object>) object;
				String selectData=(String) map.get("selectData");
				String selectDataName=(String) map.get("selectDataName");
				// Drops the last character of the returned names, e.g. "A,B," becomes "A,B".
				String pistName=selectDataName.substring(0,selectDataName.length()-1);
				fsdxEditText.setText(pistName);				
				// Sent as-is as userArray when the message goes out.
				postidStr=selectData;
			}
		}
	}
	/**
	 * Marks every node of the tree in place, recursing into each non-empty Thelower list. All
	 * nodes start collapsed and unchecked; leaves get isNodeCheck "true" and nodes with children
	 * get "false". For a group holding two people, the group gets "false" and both people get
	 * "true". The flags are strings, and the same list is returned.
	 */
	public static ArrayList<HashMap<String, Object>> putNewJsonValue(ArrayList<HashMap<String, Object>> list){
		for (int i = 0; i < list.size();i++)
		{
			HashMap<String, Object> map = list.get(i);
			map.put("expanded", "false");
			map.put("isCheck", "false");
			map.put("isNodeCheck", "true");
			
			if (map.get("Thelower") != null && !map.get("Thelower").equals(""))
			{
				map.put("isNodeCheck", "false");
				ArrayList<HashMap<String, Object>> children = (ArrayList<HashMap<String, Object>>) list.get(i).get("Thelower");
				children = putNewJsonValue(children);
				map.put("Thelower", children);
			}
			list.set(i, map);
		}
		return list;
	}
	/**
	 * 对话框
	 */
	public void showMessageDialog(String message){
		CustomDialogWidget.Builder builder = new CustomDialogWidget.Builder(this);
		builder.setMessage(message);
		builder.setTitle("温馨提示");
		builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Hides the keyboard whenever the recipient field gains or loses focus.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
}
