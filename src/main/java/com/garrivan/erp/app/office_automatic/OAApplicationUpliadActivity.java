/*
 * Collects the inputs for starting an office approval request: an application template, an
 * approval process picked from a server list, an optional behalf organization and department, an
 * edit for each process node, and attachments. Picker screens are started for a result, and their
 * data comes back through onActivityResult(Object, Object), which picks a branch by comparing the
 * key's string form with the class constants. Server calls go through AsyncOAWebService with a
 * delegate: the process request sets url and opens a dialog, the dialog choice sets processId and
 * fetches nodes into processNodeList, and the node adapter shows them while node edits replace
 * them in place. The "继续" button checks this shared state, turns nodes and attachments into JSON
 * strings and passes everything to OANewApprovalActivity.
 */
package com.garrivan.erp.app.office_automatic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.gartatia.libraries.http.webservice.AsyncWebService;
import com.gartatia.libraries.http.webservice.OperationInfo;
import com.gartatia.libraries.service.uploadfile.UploadFileModel;
import com.gartatia.libraries.utilities.HashMapCustom;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.OAAbstractNavigationActivity;
import com.garrivan.erp.app.adapter.ApprovalPDialogAdapter;
import com.garrivan.erp.app.office_automatic.adapter.OAApprovalProcessAdapter;
import com.garrivan.erp.app.office_automatic.adapter.OABriefcaseAnnexAdaper;
import com.garrivan.erp.app.office_automatic.model.ApprovalTemplateModel;
import com.garrivan.erp.app.office_automatic.model.OABriefcaseUploadModel;
import com.garrivan.erp.app.otheractivity.ERPTreeListWidgetActivity;
import com.garrivan.erp.app.otheractivity.UploadFileRewriteActivity;
import com.garrivan.erp.app.user_center.model.UserInfoModel;
import com.garrivan.erp.helper.SaveUserInfoHelper;
import com.garrivan.erp.http.AsyncOAWebService;
import com.garrivan.erp.widget.NestedListView;
import com.garrivan.erp.widget.SimpleListDialog;
import com.garrivan.erp.widget.UISwitchButton;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 办公自动化-发起申请
 */
public class OAApplicationUpliadActivity extends OAAbstractNavigationActivity
		implements View.OnFocusChangeListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener,OABriefcaseAnnexAdaper.OnAnnexDeleteFileLinister,OAApprovalProcessAdapter.OnApprovalEditLinister {
	/**
	 * applyType and setAnnex are ints, while setObject and APPROVALEDIT are strings;
	 * onActivityResult appends "" to each before comparing, so keys whose string form is "1010",
	 * "1011", "3010" or "1012" match either way.
	 */
	private static final int applyType = 1010;
	private static final String setObject = "1011";
	private static final String APPROVALEDIT = "1012";
	private static final int setAnnex = 3010;
	
	/**
	 * These three fields get InputType.TYPE_NULL in initView, so they act as tap targets that open
	 * pickers rather than as text entry.
	 */
	private EditText applyTypeEditText, examProcEditText,behalfMechanismEditText;
	private LinearLayout behalfMechanismLinearLayout;
	private NestedListView splcListView;//审批流程的listview
	private NestedListView fjListView;//附件的列表
	private ImageView tjfjListView;//添加附件按钮
	private UISwitchButton behalfSwitch;
	private OABriefcaseAnnexAdaper annexAdaper;
	private OAApprovalProcessAdapter adapter;
	private ArrayList<OABriefcaseUploadModel> annexlist;
	/**
	 * userId, deptId and corpId come from the saved user info in onCreate, processId from the
	 * process dialog, and url from the "appurl" value of the process response.
	 */
	private String userId,deptId,corpId,processId,url;
	/**
	 * Taken from the "pid" and "id" of the last entry the behalf picker returns; both stay null
	 * until that picker has returned.
	 */
	private String behalfMePId,behalfMeId;
    /**
     * The organization and department in effect: corpId and deptId when behalfState is 0, the
     * behalf pair when it is 1. Note that deptid differs from deptId only by case.
     */
    private String deptid,companyId,templateId;
    private SimpleListDialog mSimpleListDialog;
    /**
     * Node maps from OA_getNewApproval; every entry needs a non-empty "org" before submission, and
     * the first entry's "id" becomes approvalNodeId.
     */
    private ArrayList<HashMap<String,Object>> processNodeList;
    /**
     * behalfState is 0 for the user's own organization and 1 for behalf mode; postionValue keeps
     * the tapped node row between onApprovalEditClick and the APPROVALEDIT result.
     */
    private int behalfState = 0,postionValue;
	
	public static void startIntent(Activity activity){
		activity.startActivity(new Intent(activity,OAApplicationUpliadActivity.class));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oaapplicationupload);
		setTitle("发起申请");
		setNavigationRightBtn("继续");
		initView();
		// Runs after initView, so these ids are in place before any tap can start a request that
		// reads them.
		UserInfoModel userInfoModle= SaveUserInfoHelper.getUserInfo(this);
		userId = userInfoModle.getId();
		corpId = userInfoModle.getCorpId();
		deptId = userInfoModle.getDeptId();
	}

	@Override
	protected void onClickNavigationRight(View v) {
		
		// These stay empty strings if serialization throws or no attachment was added, and they
		// are still passed on.
		String nodeList = "",approvalNodeId = "",fjString = "";
		
		if (TextUtils.isEmpty(applyTypeEditText.getText())) {
			Toast.makeText(this, "请选择申请类型!", Toast.LENGTH_SHORT).show();
		} else {
			// Checks run in this order: template text, process text, at least one node, an "org"
			// on each node, templateId, then processId; the first failure shows a toast and stops.
			if (!TextUtils.isEmpty(examProcEditText.getText())) {
				if (processNodeList == null || processNodeList.isEmpty()) {
					Toast.makeText(this, "请选择审批流程!", Toast.LENGTH_SHORT).show();
					return;
				}
				for (int i = 0; i < processNodeList.size(); i++) {
					// "org" is written only by the APPROVALEDIT result, so every node must be
					// edited through the node picker before continuing.
					if (processNodeList.get(i).get("org") == null || processNodeList.get(i).get("org").equals("")) {
						Toast.makeText(this, "请编辑审批流程!", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				
				  if (TextUtils.isEmpty(templateId)) {
					Toast.makeText(this, "请选择申请模板!", Toast.LENGTH_SHORT).show();
					return;
				}
				if (TextUtils.isEmpty(processId)) {
					Toast.makeText(this, "请选择审批流程!", Toast.LENGTH_SHORT).show();
					return;
				}
				// Recomputed here so the values sent match the switch's current state, whatever
				// order the user chose things in.
				if (behalfState == 1) {
							  deptid = behalfMeId;
							  companyId = behalfMePId;
						  }else{
							   deptid = deptId;
							  companyId = corpId;
						  }
				// The cast expects the server to return "id" as an Integer; for example, a first
				// node id of 57 gives approvalNodeId "57".
				Integer aId = (Integer) processNodeList.get(0).get("id");
				   approvalNodeId = aId+"";
					
				try {
					// On JSONException, nodeList keeps "" and the next screen is still started.
					JSONArray jsonArray = ListArrayToJSONArrayA(processNodeList);
					nodeList = jsonArray.toString();
				} catch (JSONException e1) {
				     e1.printStackTrace();
				}
				//添加文件的业务逻辑
					try {
						if (annexlist != null && annexlist.size()>0) {
							JSONArray jsonArray = ListArrayToJSONArray(annexlist);
							fjString = jsonArray.toString();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				// companyId is passed as the orgId parameter.
				getTemplate(companyId,deptid,templateId,processId,behalfState,approvalNodeId,fjString,nodeList,url);

				
				
			} else {
				Toast.makeText(this, "请选择审批流程!", Toast.LENGTH_SHORT).show();
			}
		}
	}
	             /**
	              * 获得对象 并传递参数
	              * @param orgId
	              * @param deptId
	              * @param templateId
	              * @param processId
	              * @param replaceSendApproval
	              * @param approvalNodeId
	              * @param fjString
	              * @param nodeList
	              * @param url
	              */
				public void getTemplate(String orgId,String deptId,String templateId,String processId,int replaceSendApproval,String approvalNodeId,String fjString,String nodeList,String url){
					// Every value travels as a String extra; replaceSendApproval becomes "0" or
					// "1" from behalfState, and userId is read from the field rather than from a
					// parameter.
					Intent intent = new Intent(this, OANewApprovalActivity.class);
					intent.putExtra("orgId",orgId);
					intent.putExtra("deptId",deptId);
					intent.putExtra("templateId",templateId);
					intent.putExtra("processId", processId);
					intent.putExtra("replaceSendApproval", replaceSendApproval+"");
					intent.putExtra("userId", userId);
					intent.putExtra("approvalNodeId", approvalNodeId);
					intent.putExtra("fjString", fjString);
					intent.putExtra("nodeList", nodeList);
					intent.putExtra("url", url);
					startActivity(intent);
					
				}
				
	/**
	 * 初始化控件
	 */
	public void initView(){
		applyTypeEditText = (EditText) findViewById(R.id.activity_oaapplicationupload_apply_type);
		examProcEditText = (EditText) findViewById(R.id.activity_oaapplicationupload_Examination_process);
		behalfSwitch = (UISwitchButton) findViewById(R.id.activity_oaapplicationupload_behalf_switch);
		behalfSwitch.setOnCheckedChangeListener(this);
		behalfMechanismEditText = (EditText) findViewById(R.id.activity_oaapplicationupload_behalf_Mechanism);
		behalfMechanismLinearLayout = (LinearLayout) findViewById(R.id.activity_oaapplicationupload_behalf_Mechanism_LinearLayout);
		splcListView = (NestedListView) findViewById(R.id.activity_oaapplicationupload_Examination_process_listview);
		fjListView = (NestedListView) findViewById(R.id.activity_oaapplicationupload_listView_fj);
		tjfjListView = (ImageView) findViewById(R.id.activity_oaapplicationupload_Examination_addfj_ImageView);
		tjfjListView.setOnClickListener(this);
	    
		// The attachment adapter is created once here; setAnnexData later feeds it and
		// onAnnexDeleteClick changes it.
		annexAdaper = new OABriefcaseAnnexAdaper(this);
		fjListView.setAdapter(annexAdaper);
		annexAdaper.setOnAnnexDeleteFileLinister(this);
		
		// With TYPE_NULL, these fields take input only through the pickers opened by onClick;
		// onFocusChange also hides the keyboard.
		applyTypeEditText.setInputType(InputType.TYPE_NULL);
		examProcEditText.setInputType(InputType.TYPE_NULL);
		behalfMechanismEditText.setInputType(InputType.TYPE_NULL);
		
		applyTypeEditText.setOnClickListener(this);
		examProcEditText.setOnClickListener(this);
		behalfMechanismEditText.setOnClickListener(this);
		
		applyTypeEditText.setOnFocusChangeListener(this);
		examProcEditText.setOnFocusChangeListener(this);
		behalfMechanismEditText.setOnFocusChangeListener(this);
	 
		
	}
	             /**
	              * 将审批流程的数据转化为josnArray
	              * @param mJsonList
	              * @return
	              * @throws JSONException
	              */
				private JSONArray ListArrayToJSONArrayA(ArrayList< HashMap<String,Object>> mJsonList) throws JSONException {
				    // Copies five keys and renames three lower-case server keys (tnodename to
				    // tNodeName, tnodetype to tNodeType, postid to postId), while "id" and
				    // "rankId" keep their names; keys such as "org" and "dept" are not sent.
				    JSONArray jsonArray = new JSONArray();
				    for (int i=0; i< mJsonList.size(); i++) {
				        JSONObject jsObject= new JSONObject();
				        HashMap<String,Object> model = mJsonList.get(i);
				        
				        // A key whose value is null is left out of the object, because
				        // JSONObject.put with a null value removes that name.
				        jsObject.put("id",model.get("id"));
				        jsObject.put("tNodeName",model.get("tnodename"));
				        jsObject.put("tNodeType", model.get("tnodetype"));
				        jsObject.put("postId", model.get("postid"));
				        jsObject.put("rankId", model.get("rankId"));
				        
				        jsonArray.put(jsObject);
				    }
				    return jsonArray;
				}
				
				/**
				 * 将ArrayList转换成jsonArray
				 * @param mJsonList
				 * @return
				 * @throws JSONException
				 */
				private JSONArray ListArrayToJSONArray(ArrayList<OABriefcaseUploadModel> mJsonList) throws JSONException {
				    // Each attachment becomes an object with "FJName" and "FJPath" only; size and
				    // send state are not included.
				    JSONArray jsonArray = new JSONArray();
				    for (int i=0; i< mJsonList.size(); i++) {
				        JSONObject jsObject= new JSONObject();
				        OABriefcaseUploadModel model = mJsonList.get(i);
				        
				        jsObject.put("FJName",model.getFileName());
				        jsObject.put("FJPath",model.getFilePath());
				     
				        jsonArray.put(jsObject);
				    }
				    return jsonArray;
				}
								
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_oaapplicationupload_apply_type://申请类型
			// Every picker here uses request code 1; the result is told apart by the key in
			// onActivityResult, not by the request code.
			Intent intent = new Intent(this, OAApplicationTypeActivity.class);
			setToTransmitData(applyType);
			startActivityForResult(intent, 1);
			break;
		case R.id.activity_oaapplicationupload_Examination_process://审批流程		
			// The process request sends templateId, so it is allowed only once a template has been
			// picked.
			if (TextUtils.isEmpty(applyTypeEditText.getText().toString())) {
				Toast.makeText(OAApplicationUpliadActivity.this, "请选择申请类型!",Toast.LENGTH_SHORT).show();
			}else{
				ProcessByTemplateIdPublic();
			}
			break;
		case R.id.activity_oaapplicationupload_behalf_Mechanism://代发机构
			setSendObject();
			break;
		case R.id.activity_oaapplicationupload_Examination_addfj_ImageView://添加附件
			getBrowseAnnex();
			break;
		default:
			break;
		}

	}
	               /**
	                * 接口的监听
	                */
			    	@Override
			    	public void onApprovalEditClick(int position) {
			    	  	// The tapped node's rankId is sent as the "userid" parameter of the type
			    	  	// "5" tree request.
			    	  	ArrayList<HashMap<String,Object>> nodeList = adapter.getArrayList();
    			    	Integer rankId = (Integer) nodeList.get(position).get("rankId");
 		    		    // Stored so that the APPROVALEDIT result knows which row of
 		    		    // processNodeList to replace.
 		    		    postionValue = position;
			    	  	SQTreePublic(rankId+"");
			    	}
	    /**
	     * 当前节点的动态获取
	     * @param EditnodeList
	     */
		public void editNodePublic(ArrayList<HashMap<String,Object>> EditnodeList){
			// The "setObject" extra carries APPROVALEDIT, the same value onActivityResult compares
			// with for node edits.
			Intent intent = new Intent(OAApplicationUpliadActivity.this,ERPTreeListWidgetActivity.class);
			intent.putExtra("isShowCheck", "2");
			intent.putExtra("setTreeTitle", "审批节点");
			intent.putExtra("setObject", APPROVALEDIT);
			setToTransmitData(EditnodeList);
			startActivityForResult(intent, 1);
		}	
		
	/**
	 * 处理申请类型、代发机构、附件及审批节点选择页面返回的数据
	 */
	@Override
	protected void onActivityResult(Object object, Object key) {
		String keyValue = String.valueOf(key);
	    //模板的选择
		if (keyValue.equals(applyType+"")) {
			// The template branch sets only the displayed name and templateId; a process already
			// chosen stays as it is.
			ApprovalTemplateModel model = (ApprovalTemplateModel) object;
			applyTypeEditText.setText(model.getTemplateName());
			templateId = model.getTemplateId();
		}else if(keyValue.equals(setObject+"")){
			ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) object;
			HashMap<String,Object> map = new HashMap<String,Object>();
			// Only the last map of the list is kept; for an empty list, map stays an empty
			// HashMap, so the name and both ids become null.
			for (int i = 0; i < list.size(); i++) {
				 map = list.get(i);
			}
			String pname = (String) map.get("pName");
			behalfMechanismEditText.setText(pname);
			behalfMePId = (String) map.get("pid");
			behalfMeId = (String) map.get("id");
			
			if ((processId != null) && (processId.length()>0)) {
				
				// Refetches nodes right away, passing behalfMePId as orgId and behalfMeId as
				// deptId, so the node list follows the new organization.
				NewApprovalPublic(processId,templateId,behalfMePId,behalfMeId);
			}
	
		}else if(keyValue.equals(setAnnex+"")){
			setAnnexData(object);
		}else if (keyValue.equals(APPROVALEDIT+"")){
			// The result list must hold at least two entries: the organization name comes from
			// entry 0 and the department name from entry 1.
			ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) object;
			// rankId is read before the row is replaced, so the replacement map keeps the original
			// node's rank.
			Integer rankId = (Integer) processNodeList.get(postionValue).get("rankId");
			for (int i = 0; i < list.size(); i++) {
			 	
				HashMap<String, Object> map = list.get(i);
     			map.put("org", list.get(0).get("pName"));
     			map.put("dept", list.get(1).get("pName"));
     			map.put("tnodename", map.get("pName"));
     			map.put("rankIdstatus", 1);
     			map.put("rankId", rankId);
     			// Every pass writes the same slot, so the row ends up as the last entry. For
     			// entries A, B and C, the row becomes C with org = A's pName, dept = B's pName and
     			// tnodename = C's pName; A and B are also changed in place.
     			processNodeList.set(postionValue,map);
     			
	    		adapter.notifyDataSetChanged();
			}
		}
	}
	/**
	 * 开关的选择监听
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		// Without a template, the switch is forced back off and behalfState is left unchanged.
		if (TextUtils.isEmpty(applyTypeEditText.getText().toString())) { 
			Toast.makeText(this, "请选择申请类型!", Toast.LENGTH_SHORT).show();		
			behalfSwitch.setChecked(false);
	     }else{
	    	    if(isChecked) {  
			      behalfMechanismLinearLayout.setVisibility(View.VISIBLE);
			      behalfState = 1;
			      // If the behalf picker has not returned yet, these become null, and a node fetch
			      // started here sends null ids.
			      deptid = behalfMeId;
			      companyId = behalfMePId;
			      if ((processId != null) && (processId.length()>0)) {
					NewApprovalPublic(processId,templateId,companyId,deptid);
			      }
			      
			    }else {  
			    	// Switching off hides the behalf row and returns to the user's own
			    	// organization, refetching nodes if a process is already chosen.
			    	behalfMechanismLinearLayout.setVisibility(View.GONE);
			    	behalfState = 0;
			    	companyId = corpId;
			    	deptid = deptId;
			    	
			    	if ((processId != null) && (processId.length()>0)) {
						NewApprovalPublic(processId,templateId,companyId,deptid);
			    	  }
			    }
	     }

	}
	 /**
	  * 获取审批流程(接口)
	  */
	public void ProcessByTemplateIdPublic() {
		LinkedHashMap<String,Object> map = new LinkedHashMap<String, Object>();
		map.put("templateId", templateId);
		
		OperationInfo info = new OperationInfo();
		info.methodName = "OA_getProcessByTemplateId";
		info.map = map;
		AsyncOAWebService mAsyncService = new AsyncOAWebService(this);
		mAsyncService.showProgressDialog("正在加载");
		mAsyncService.setDelegate(new AsyncWebService.AsyncWebServiceDelegate() {
			
			@Override
			public void onResultComplete(int tag, Object object, Object result) {
				// The response must be a list of at least two entries: entry 0 is the process list
				// for the dialog, and entry 1 is a list whose first map holds "appurl".
				ArrayList<Object> mylist = (ArrayList<Object>) result;
				if (mylist != null && mylist.size()>0) {
					HashMapCustom<String, Object> urlMap = (HashMapCustom<String, Object>) (((ArrayList<Object>) mylist.get(1))
							.get(0));
					url = urlMap.getString("appurl");
					setDialog(mylist);
				}else{
					// An empty or null response only logs; no dialog is shown.
					Log.e(getClass().getName() + ":", "没有流程数据");
				}
			}
			
			@Override
			public void onFailureComplete(int tag, Object object, Exception error) {
				Log.e(getClass().getName() + ":", error.toString());
				  // Shows a toast only for timeout and connection failures.
				  stopService(error);
				
			}
		});
		mAsyncService.startConnect(info);
	 }
	 /**
	  * 获取审批流程数据 (接口) 
	  * @param processId
	  * @param templateId
	  * @param orgId
	  * @param deptId
	  */
	public void NewApprovalPublic(String processId,String templateId,String orgId,String deptId) {
		LinkedHashMap<String,Object> map = new LinkedHashMap<String, Object>();
		map.put("processId", processId);
		map.put("templateId", templateId);
		map.put("orgId", orgId);
		map.put("deptId", deptId);
		OperationInfo info = new OperationInfo();
		info.methodName = "OA_getNewApproval";
		info.map = map;
		AsyncOAWebService mAsyncService = new AsyncOAWebService(this);
		// Unlike the other requests, this one shows no progress dialog.
		mAsyncService.setDelegate(new AsyncWebService.AsyncWebServiceDelegate() {
			
			@Override
			public void onResultComplete(int tag, Object object, Object result) {
				
				 // processNodeList is replaced even when the result is null or empty;
				 // onClickNavigationRight then rejects the submission.
				 processNodeList = (ArrayList<HashMap<String,Object>>) result;			
				if (processNodeList != null && processNodeList.size()>0) {
					setAdapter(processNodeList);		
				}else{
					Log.e(getClass().getName() + ":", "没有流程节点数据");
				}
			}
			
			@Override
			public void onFailureComplete(int tag, Object object, Exception error) {
				Log.e(getClass().getName() + ":", error.toString());
				  stopService(error);
			}
		});
		mAsyncService.startConnect(info);
	 }	
	 /**
	  *  获得树形数据 第五种
	  *  处理审批流程节点的数据修改
	  */
	public void SQTreePublic(String rankId){
		LinkedHashMap<String,Object> map = new LinkedHashMap<String, Object>();
		// Type "5" with the node's rank id under the "userid" key; the tree is marked up by
		// putNewJsonValue before the picker opens.
		map.put("userid",rankId);
		map.put("type", "5");
		OperationInfo info = new OperationInfo();
		info.methodName = "OA_GetTree_Public";
		info.map = map;
		AsyncOAWebService mAsyncService = new AsyncOAWebService(this);
		mAsyncService.showProgressDialog("正在加载");
		mAsyncService.setDelegate(new AsyncWebService.AsyncWebServiceDelegate() {
			
			@Override
			public void onResultComplete(int tag, Object object, Object result) {
				ArrayList<HashMap<String,Object>> list = (ArrayList<HashMap<String,Object>>) result;
				if (list != null && list.size()>0) {
					ArrayList<HashMap<String, Object>> nodeUpdateList = putNewJsonValue(list);
					editNodePublic(nodeUpdateList);
				}else{
					Toast.makeText(getApplicationContext(), "暂无数据!", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFailureComplete(int tag, Object object, Exception error) {
				stopService(error);
			}
		});
		mAsyncService.startConnect(info);
	}
	/**
	 * 树形请求接口(第四种),代发机构的数据展示
	 */
	
	public void MessageTreePublic() {
		LinkedHashMap<String,Object> map = new LinkedHashMap<String, Object>();
		// Type "4" with the logged-in user's id gives the tree of organizations that can be chosen
		// for behalf sending.
		map.put("userid", userId);
		map.put("type", "4");
		
		OperationInfo info = new OperationInfo();
		info.methodName = "OA_GetTree_Public";
		info.map = map;
		AsyncOAWebService mAsyncService = new AsyncOAWebService(this);
		mAsyncService.showProgressDialog("正在加载");
		mAsyncService.setDelegate(new AsyncWebService.AsyncWebServiceDelegate() {
			
			@Override
			public void onResultComplete(int tag, Object object, Object result) {
				
				ArrayList<HashMap<String,Object>> list = (ArrayList<HashMap<String,Object>>) result;
				ArrayList<HashMap<String, Object>> behalfList = new ArrayList<HashMap<String,Object>>();
				if (list != null && list.size()>0) {
					behalfList = putNewJsonValue(list);
					SetOnBehalfInstitutions(behalfList);
				}else{
					Log.e(getClass().getName() + ":", "没有代发数据");
				}
				
			}
			
			@Override
			public void onFailureComplete(int tag, Object object, Exception error) {
				Log.e(getClass().getName() + ":", error.toString());
				  stopService(error);
				
			}
		});
		mAsyncService.startConnect(info);
	 }
	 /**
      * 网络请求超时的处理
      * @param error
      */
     
	public void stopService(Exception error){
		  // Only SocketTimeoutException and ConnectException give a toast; other errors are
		  // handled only by what the callers log.
		  if (error instanceof SocketTimeoutException) {
			  Toast.makeText(OAApplicationUpliadActivity.this, "连接超时，请检查网络", Toast.LENGTH_SHORT).show();
		  }else if (error instanceof ConnectException) {
			  Toast.makeText(OAApplicationUpliadActivity.this, "网络故障",Toast.LENGTH_SHORT).show();
		  }
		
	}
	
	/**
	 * 返回前端所需的数据格式
	 * @param list
	 * @return
	 */
	public static ArrayList<HashMap<String, Object>> putNewJsonValue(ArrayList<HashMap<String, Object>> list){
		
		// Changes the list in place and returns that same list. Every node gets expanded "false"
		// and isCheck "false". isNodeCheck is "true" for leaves and "false" for nodes whose
		// "Thelower" child list is non-empty, and those children are processed the same way. For a
		// root with two children, the root gets "false" and both children get "true".
		for(int i=0;i<list.size();i++){
			
			HashMap<String, Object> map = list.get(i);
			map.put("expanded", "false");
  			map.put("isCheck", "false");
  			map.put("isNodeCheck", "true");
  			// A null or empty "Thelower" counts as a leaf, so the leaf value of isNodeCheck stays.
  			if(map.get("Thelower") == null || map.get("Thelower").equals("")){
  			}else{
  				map.put("isNodeCheck", "false");
  				ArrayList<HashMap<String,Object>> children = (ArrayList<HashMap<String, Object>>) list.get(i).get("Thelower");
  				ArrayList<HashMap<String,Object>> result = putNewJsonValue(children);
  				map.put("Thelower", result);
  			}
  			list.set(i, map);
		 }
		return list;
	}
	/**
	 * 选择代发机构的列表展示
	 */
	private void setSendObject(){
		// The picker opens only after the type "4" tree request succeeds with data, from
		// SetOnBehalfInstitutions.
		MessageTreePublic();
	}
	 /**
	   * 代发机构的数据展示
	   */
	public void SetOnBehalfInstitutions(ArrayList<HashMap<String,Object>> behalfList){
		Intent intent = new Intent(OAApplicationUpliadActivity.this,ERPTreeListWidgetActivity.class);
		// The "setObject" extra carries setObject, the same value onActivityResult compares with
		// for the behalf organization result.
		intent.putExtra("isShowCheck", "2");
		intent.putExtra("setTreeTitle", "选择代发机构");
		intent.putExtra("setObject", setObject);
		setToTransmitData(behalfList);
		startActivityForResult(intent, 1);
	}	
	
	   /**
	    * 添加文件
	    */
	public void getBrowseAnnex() {
		Intent intent = new Intent(this, UploadFileRewriteActivity.class);
		// fileSelectType 0 is passed as is to the file screen, whose result arrives under the
		// setAnnex key.
		intent.putExtra("fileSelectType", 0); 
		setToTransmitData(setAnnex);//因为是跳转至别的Activity 需要用到中转
		startActivityForResult(intent, 1);
	}
	/**
	 * 往适配器中传递文件路径信息
	 * @param object
	 */
	public void setAnnexData(Object object){
			// Expects an UploadFileModel; any other result object for this key would fail the
			// cast.
			UploadFileModel uploadFileModel = (UploadFileModel) object;	
	 		String fileName= uploadFileModel.getFileName();
	 		double fileSize= uploadFileModel.getFileSize();
	 		String filePath= uploadFileModel.getFilePath();
	 		long sendSize= uploadFileModel.getSendSize();
	 		int sendState =	uploadFileModel.getSendState();
	 		// A result without a file name is ignored, and the attachment list is left as it is.
	 		if (fileName != null) {//如果不为空就填充数据
	 			OABriefcaseUploadModel BriefcaseModel = new OABriefcaseUploadModel(fileName, fileSize, filePath, sendSize, sendState);
		    			// The adapter appends each returned file; annexlist is then the adapter's own list.
		    			annexlist = new ArrayList<OABriefcaseUploadModel>();
		    			annexlist.add(BriefcaseModel);
		    			annexAdaper.setDataArrayList(annexlist);
		    			annexlist = annexAdaper.getArrayList();
			}
	}

	@Override
	public void onAnnexDeleteClick(int position) {
		  // position indexes annexlist, which is the adapter's own list.
		  annexlist.remove(position);
		  // Refreshes the list rows after the removal; onClickNavigationRight serializes whatever
		  // annexlist holds at that time.
		  annexAdaper.notifyDataSetChanged();
	}
	/**
	 * 调用adpater 填充数据
	 * @param arrayList
	 */
	public void setAdapter(ArrayList<HashMap<String,Object>> arrayList){
		 // A new adapter is built on each node fetch, so the shown rows are replaced and the edit
		 // listener is registered again on the new adapter.
		 adapter = new OAApprovalProcessAdapter(this, arrayList);
		 splcListView.setAdapter(adapter);
		 adapter.setOnApprovalEditLinister(this);
	}
	
	/**
	 * 加载流程Dialog
	 * @param listValue
	 */
	public void setDialog(ArrayList<Object> listValue) {
		
	    // Entry 0 of the process response is cast to the list of process maps shown in the dialog.
	    ArrayList<HashMapCustom<String, Object>> listValues = (ArrayList<HashMapCustom<String, Object>>) listValue.get(0);
    	if (!listValues.isEmpty()) listValues.get(0).getString("processName");
		mSimpleListDialog = new SimpleListDialog(this);
        mSimpleListDialog.setTitle("审批流程");
        mSimpleListDialog.setTitleLineVisibility(View.GONE);
        mSimpleListDialog.setAdapter(new ApprovalPDialogAdapter(this, listValues));
		
		mSimpleListDialog.setOnSimpleListItemClickListener(new SimpleListDialog.onSimpleListItemClickListener() {
			
			@Override
			public void onItemClick(int position) {
				 
				// The row's "id" is read with getInt and stored as a string in processId, for
				// example 12 becomes "12".
				String processName = listValues.get(position).getString("processName");
				Integer processid = listValues.get(position).getInt("id");
				
				processId = processid+"";
				
				
				examProcEditText.setText(processName);
								
					  
					  // Chooses the organization pair the same way onClickNavigationRight does,
					  // then fetches nodes right away so the node list matches the chosen process.
					  if (behalfState == 0) {
						  companyId = corpId;
						  deptid = deptId;
					  }else{
						  deptid = behalfMeId;
						  companyId = behalfMePId;
					  }
					 NewApprovalPublic(processId,templateId,companyId,deptid);

			}
		});
		mSimpleListDialog.show();
		
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Hides the keyboard both when a field gains focus and when it loses it, together with the
		// TYPE_NULL input type set in initView.
		InputMethodManager imm = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		
	}

}
