/*
 * Shows the details of one approval step and lets the user submit a decision together with a
 * chosen seal. onCreate starts an OA_getUserSeal request, then initView reads the transmitted
 * approval map, picks the status options from the current node type and fills a five-row summary
 * list. The two picker fields open wheel dialogs instead of the keyboard. The submit button checks
 * that both are filled, turns the chosen status into a number and the chosen seal name into its
 * path, and sends OA_Submit_Approval. Both requests report to the same delegate callbacks, and the
 * methodType field, set before each request, decides how a reply is handled.
 */
package com.garrivan.erp.app.office_automatic;

import android.content.DialogInterface;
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
import com.garrivan.erp.app.model.ListCombinationModel;
import com.garrivan.erp.app.office_automatic.adapter.OASubmitApprovalAdapter;
import com.garrivan.erp.app.user_center.model.UserInfoModel;
import com.garrivan.erp.helper.CustomDialogHelper;
import com.garrivan.erp.helper.SaveUserInfoHelper;
import com.garrivan.erp.http.AsyncOAWebService;
import com.garrivan.erp.widget.NestedListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class OASubmitApprovalAcitvity extends OAAbstractNavigationActivity implements View.OnFocusChangeListener,View.OnClickListener,AsyncWebService.AsyncWebServiceDelegate{
	private OASubmitApprovalAdapter adapter;
	private EditText spztEditText;
	private EditText yzlxEditText;
	private EditText spyjEditText;
	/**
	 * Options offered by the status picker, filled in initView from tnodetype.
	 */
	private ArrayList<String> spztArray;
	private NestedListView listview;
	/**
	 * Seal names offered by the seal picker; null until the seal request answers or fails, and an
	 * empty list when no seals come back.
	 */
	private ArrayList<String> yzlxArray;
	private String serialnumber;
	private Integer processtype;
	private Integer nodeid;
	private Integer tnodetype;
	private Integer nextNodeId;
	private Integer nextNodeType;
	private String userid;
	/**
	 * Rows from the seal request, each read for sealName and sealPath; findSealPathByName searches
	 * it.
	 */
	private ArrayList<HashMap<String,Object>> UserSealList;
	/**
	 * 1 while the seal request is the latest one, 2 after a submit; the delegate callbacks branch
	 * on it.
	 */
	private int methodType;
	/**
	 * 1, 2 or 3 for the chosen status; when the text matches none of the three, the value from the
	 * previous submit is kept, starting at 0.
	 */
	private int ApprovalStatus;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oasubmitapproval);
		setTitle("申请审批");
		setNavigationRightBtn("提交");
		UserInfoModel userInfoModle=SaveUserInfoHelper.getUserInfo(this);
		userid=userInfoModle.getId();
		// The seal request starts before the view is built, so the seal picker has no options from
		// it until the reply arrives.
		UserSealPublic(userid);
		
		initView();
	}
	
	
	public void initView(){
		// Reads the map handed over through getToTransmitData; the casts require these keys to
		// hold Integer values, and tnodetype is unboxed in the comparison below, so it must be
		// present.
		HashMap<String, Object> approvalMap=(HashMap<String, Object>) getToTransmitData();
		serialnumber=(String) approvalMap.get("serialnumber");
		processtype=(Integer) approvalMap.get("processtype");
		nodeid=(Integer) approvalMap.get("nodeid");
		tnodetype=(Integer) approvalMap.get("tnodetype");
		nextNodeId=(Integer) approvalMap.get("nextNodeId");
		nextNodeType=(Integer) approvalMap.get("nextNodeType");
		
		// Any tnodetype other than 0 or 1 leaves this list empty.
		spztArray=new ArrayList<String>();
		if(tnodetype==0){		//当前节点类型（为0时审核节点、为1时执行节点）
			spztArray.clear();
			spztArray.add("同意");
			spztArray.add("不同意");
		}else if(tnodetype==1){
			spztArray.clear();
			spztArray.add("执行");
		}
		
		setListData(approvalMap);
		initXMLData();
	}
	
	
	@SuppressWarnings("unchecked")
	public void setListData(HashMap<String,Object> approvalMap){
		String templatename=(String) approvalMap.get("templatename");
		String sponsorid=(String) approvalMap.get("sponsorid");
		String creationTime=(String) approvalMap.get("creationTime");
		String approvalObj=(String) approvalMap.get("approvalObj");
		
		listview=(NestedListView)findViewById(R.id.activity_oasubmitapproval_listview);
		
		// Five label/value rows in display order; each value gets a leading space, and a missing
		// map entry shows as ' null' through string concatenation.
		ArrayList<ListCombinationModel> arrayList=new ArrayList<ListCombinationModel>();
		ListCombinationModel m1= new ListCombinationModel("流 水  号:"," "+serialnumber);
		ListCombinationModel m2=new ListCombinationModel("申请名称:"," "+templatename);
		ListCombinationModel m3=new ListCombinationModel("发  起 人:", " "+sponsorid);
		ListCombinationModel m4=new ListCombinationModel("发起时间 :"," "+creationTime);
		ListCombinationModel m5=new ListCombinationModel("审批对象 :", " "+approvalObj);
		
		arrayList.add(m1);
		arrayList.add(m2);
		arrayList.add(m3);
		arrayList.add(m4);
		arrayList.add(m5);
		
		adapter=new OASubmitApprovalAdapter(this, arrayList);
		listview.setAdapter(adapter);
	}
	
	public void initXMLData(){
		spztEditText=(EditText)findViewById(R.id.activity_oasubmitapproval_spzt);
		yzlxEditText=(EditText)findViewById(R.id.activity_oasubmitapproval_yzlx);
		spyjEditText=(EditText)findViewById(R.id.activity_oasubmitapproval_add_content);
		// TYPE_NULL keeps the keyboard from editing these fields, so their text comes only from
		// the wheel pickers opened in onClick.
		spztEditText.setInputType(InputType.TYPE_NULL);
		yzlxEditText.setInputType(InputType.TYPE_NULL);
		
		spztEditText.setOnClickListener(this);
		yzlxEditText.setOnClickListener(this);
		
		// Focus changes on the two picker fields also hide any open soft keyboard.
		spztEditText.setOnFocusChangeListener(this);
		yzlxEditText.setOnFocusChangeListener(this);
	}
	
	@Override// 先执行基类中的点击事件
	protected void onClickNavigationRight(View v) {
		super.onClickNavigationRight(v);
		// Both pickers must have a value; only the first empty one is reported.
		if (TextUtils.isEmpty(spztEditText.getText().toString())){
			Toast.makeText(this, "请选择审批状态", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(yzlxEditText.getText().toString())){
			Toast.makeText(this, "请选择印章类型", Toast.LENGTH_SHORT).show();
		} else {
			String state=spztEditText.getText().toString();								//1.同意、2.不同意、3.执行
			if(state.equals("同意")){
				ApprovalStatus=1;
			}else if(state.equals("不同意")){
				ApprovalStatus=2;
			}else if(state.equals("执行")){
				ApprovalStatus=3;
			}
			String affixTo = spyjEditText.getText().toString();
			String sealName=yzlxEditText.getText().toString();							//印章名称
			// Null when no seal row has this name.
			String sealPath=findSealPathByName(sealName);
			// The Integer fields are unboxed here into the int parameters.
			SubmitApprovalPublic(userid, serialnumber, processtype, nodeid, tnodetype, ApprovalStatus, nextNodeId, nextNodeType, affixTo, sealPath);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_oasubmitapproval_spzt:
			CustomDialogHelper.dialogWheelOnlyItem(this,spztEditText,spztArray);
			break;
		case R.id.activity_oasubmitapproval_yzlx:
			CustomDialogHelper.dialogWheelOnlyItem(this,yzlxEditText,yzlxArray);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sets methodType before starting the call so that the reply is routed to setSealPathData.
	 */
	public void UserSealPublic(String userid){
		methodType=1;
		LinkedHashMap<String, Object> map=new LinkedHashMap<String, Object>();
		map.put("userid", userid);
		OperationInfo info=new OperationInfo();
		info.methodName="OA_getUserSeal";
		info.map=map;
		AsyncOAWebService mAsyncService = new AsyncOAWebService(this);
		mAsyncService.setDelegate(this);
		mAsyncService.startConnect(info);
	}
	
	@Override
	public void onResultComplete(int tag, Object object, Object result) {
		// Routing follows the latest request, since both requests share this one field.
		if(methodType==1){
			setSealPathData(result);
		}else if(methodType==2){
			setApprovalData(result);
		}
	}
	
	@Override
	public void onFailureComplete(int tag, Object object, Exception error) {
		if(methodType==1){
			// On failure the seal rows become null and the seal picker gets an empty option list.
			setSealPathData(null);
			Toast.makeText(this, "获取印章失败", Toast.LENGTH_SHORT).show();
		}else if(methodType==2){
			showDialogWidget("审批失败");
		}
	}
	
	/**
	 * Rebuilds yzlxArray from scratch on each call, keeping row order. Example: rows with sealName
	 * A and then B give [A, B]. A row without sealName adds a null entry.
	 */
	public void setSealPathData(Object result){
		UserSealList=(ArrayList<HashMap<String, Object>>) result;
		yzlxArray=new ArrayList<String>();
		if(null!=UserSealList && UserSealList.size()>0){
			for(int i=0;i<UserSealList.size();i++){
				String sealName=(String) UserSealList.get(i).get("sealName");
				yzlxArray.add(sealName);
			}
		}
	}
	
	
	/**
	 * Every number is sent as a string through +"", so currNodeId 5 becomes "5". affixTo is the
	 * free text from the third field and may be empty, and sealPath may be null.
	 */
	public void SubmitApprovalPublic(String userid,String serialNumber,int processType,int currNodeId,int currNodeType,int ApprovalStatus,int nextNodeId,int nextNodeType,String affixTo,String sealPath){
		methodType=2;
		LinkedHashMap<String, Object> map=new LinkedHashMap<String, Object>();
		map.put("userid", userid);
		map.put("serialNumber", serialNumber);
		map.put("processType", processType+"");
		map.put("currNodeId",  currNodeId+"");
		map.put("currNodeType", currNodeType+"");
		map.put("ApprovalStatus",  ApprovalStatus+"");
		map.put("nextNodeId", nextNodeId+"");
		map.put("nextNodeType",  nextNodeType+"");
		map.put("affixTo", affixTo);
		map.put("sealPath", sealPath);
		OperationInfo info=new OperationInfo();
		info.methodName="OA_Submit_Approval";
		info.map=map;
		AsyncOAWebService mAsyncService = new AsyncOAWebService(this);
		mAsyncService.setDelegate(this);
		mAsyncService.startConnect(info);
	}
	
	public void setApprovalData(Object result){
		@SuppressWarnings("unchecked")
		ArrayList<HashMap<String, Object>> list=(ArrayList<HashMap<String, Object>>) result;
		if(null!=list && list.size()>0){
			// Only the first row is read: result 1 closes the activity, and separately a non-empty
			// msg shows the failure dialog, so both can happen for the same reply.
			Integer resultStr=(Integer) list.get(0).get("result");
			if(resultStr==1){
				finish();
			}
			if(list.get(0).get("msg")!=null && !list.get(0).get("msg").equals("")){
				showDialogWidget("审批失败");
			}
		}
	}
	
	/**
	 * Scans every row without stopping, so when several rows share a name the last one's sealPath
	 * wins; rows with a null or empty sealName never match. Example: rows (A, p1) and (A, p2)
	 * looked up with 'A' give 'p2'.
	 */
	public String findSealPathByName(String sealName){
		String sealPath=null;
		for(int i=0;i<UserSealList.size();i++){
			if(UserSealList.get(i).get("sealName")!=null && !UserSealList.get(i).get("sealName").equals("") && UserSealList.get(i).get("sealName").equals(sealName)){
				sealPath=(String) UserSealList.get(i).get("sealPath");
			}
		}
		return sealPath;
	}
	
	
	/**
	 * Failure dialog; touching outside it does not close it.
	 */
	private void showDialogWidget(String message) {
		CustomDialogWidget.Builder builder = new CustomDialogWidget.Builder(this);
		builder.setMessage(message);
		builder.setTitle("温馨提示");
		builder.setPositiveButton("知道了", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		CustomDialogWidget dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Runs both when the view gains and when it loses focus, hiding the keyboard for that
		// view's window either way.
		InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);//软键盘消失
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
