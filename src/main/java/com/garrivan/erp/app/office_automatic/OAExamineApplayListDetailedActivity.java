/*
 * Shows one application picked on the list screen. The row map arrives through getToTransmitData
 * and fills a fixed detail group, while two web service calls fetch the template's fields and the
 * approval flow nodes for the same serial number. Each reply goes to the adapter with a status of
 * 0 for data, 1 for an empty reply and 2 for a failure. Flow nodes are requested in onCreate and
 * again in every onStart, so they are reloaded when the user comes back from another screen. The
 * adapter reports attachment taps and submit taps back; a submit gathers the row fields plus the
 * tapped node and the node after it and passes them to OASubmitApprovalAcitvity.
 */
package com.garrivan.erp.app.office_automatic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gartatia.libraries.abstracts.AbstractNavigationActivity;
import com.gartatia.libraries.http.webservice.AsyncWebService;
import com.gartatia.libraries.http.webservice.OperationInfo;
import com.gartatia.libraries.service.downfile.DownloadFileAuxiliaryHelper;
import com.gartatia.libraries.utilities.FileOperationUtil;
import com.garrivan.erp.R;
import com.garrivan.erp.app.model.ListCombinationModel;
import com.garrivan.erp.app.office_automatic.adapter.OAApplayListDetailedAdapter;
import com.garrivan.erp.app.user_center.model.UserInfoModel;
import com.garrivan.erp.helper.SaveUserInfoHelper;
import com.garrivan.erp.http.AsyncOAWebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class OAExamineApplayListDetailedActivity extends
		AbstractNavigationActivity implements ExpandableListView.OnGroupClickListener,
		OAApplayListDetailedAdapter.OnDownAnnexLinister,
		OAApplayListDetailedAdapter.OnSubmitApprovalLinister {
	/**
	 * Created in initView; both request callbacks write into it when their replies arrive.
	 */
	private OAApplayListDetailedAdapter adapter;
	private ExpandableListView listView;
	/**
	 * 查询的userid
	 */
	private String userid;
	/**
	 * Row map from the list screen; every field shown, opened or submitted here is read from it.
	 */
	private HashMap<String, Object> getDataMapValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_oaexamineapplaylistdetailed);
		setTitle("审批详情");
		setNavigationRightBtn("申请表");
		// 获取用户信息
		UserInfoModel userInfoModle = SaveUserInfoHelper.getUserInfo(this);
		// Sent with the flow-node request, from both onCreate and onStart.
		userid = userInfoModle.getId();
		// 获取上个界面传递过来的数据
		getDataMapValue = (HashMap<String, Object>) super.getToTransmitData();
		String serialnumber = (String) getDataMapValue.get("serialnumber");
		// Both requests start before initView creates the adapter; their callbacks use adapter
		// only when the replies come in.
		OA_Get_TemplateField(serialnumber);
		OA_getApproval_flowNodes(serialnumber, userid);
		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Concatenating with "" turns a missing serialnumber into the string "null" rather than a
		// null argument.
		OA_getApproval_flowNodes("" + getDataMapValue.get("serialnumber"),
				userid);
	}

	private void initView() {
		HashMap<String, ArrayList<ListCombinationModel>> map = getApplayListDetailed();
		ArrayList<HashMap<String, Object>> AnnexList = new ArrayList<HashMap<String, Object>>();
		// fjlist may be absent, an empty string or a list; in the first two cases the adapter gets
		// an empty list rather than null.
		if (getDataMapValue.get("fjlist") == null
				|| getDataMapValue.get("fjlist").equals("")) {

		} else {
			AnnexList = (ArrayList<HashMap<String, Object>>) getDataMapValue
					.get("fjlist");
		}

		listView = (ExpandableListView) findViewById(R.id.activity_oaexamineapplaylistdetailed_list);
		listView.setOnGroupClickListener(this);
		// groupList添加footer使所有的内容都能完整显示
		TextView mFooterView = new TextView(this);
		mFooterView.setText(" ");
		mFooterView.setTextSize(15);
		listView.addFooterView(mFooterView);
		adapter = new OAApplayListDetailedAdapter(this, map, AnnexList);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged(listView);
		adapter.setOnOnDownAnnexLinister(this);
		adapter.setOnSubmitApprovalLinister(this);
	}

	// 审批明细数据
	public HashMap<String, ArrayList<ListCombinationModel>> getApplayListDetailed() {
		HashMap<String, ArrayList<ListCombinationModel>> map = new HashMap<String, ArrayList<ListCombinationModel>>();
		ArrayList<ListCombinationModel> list = new ArrayList<ListCombinationModel>();
		String state = "";
		// approvalstate must be present, since unboxing a null Integer throws
		// NullPointerException. Codes 0, 1 and 2 become labels; any other code leaves state empty,
		// which setListOneItemValue shows as 未知.
		Integer approvalstate = (Integer) getDataMapValue.get("approvalstate");
		if (approvalstate == 0) {
			state = "进行中";
		} else if (approvalstate == 1) {
			state = "已通过";
		} else if (approvalstate == 2) {
			state = "不通过";
		}
		String serialnumber = (String) getDataMapValue.get("serialnumber");// 流水号
		String templatename = (String) getDataMapValue.get("templatename");// 模板名称
		String sponsorid = (String) getDataMapValue.get("sponsorid");// 发起人
		String creationTime = (String) getDataMapValue.get("creationTime");// 发起时间
		setListOneItemValue(list, "流水号：", serialnumber, null, "未知");
		setListOneItemValue(list, "审批名称：", templatename, null, "未知");
		setListOneItemValue(list, "发起人：", sponsorid, null, "未知");
		setListOneItemValue(list, "审批状态：", state, null, "未知");
		setListOneItemValue(list, "发起时间：", creationTime, null, "未知");
		// All five rows go under one group key, so this map holds a single detail group.
		map.put("审批明细", list);
		return map;
	}

	// 请求具体的模板数据并组装
	public void OA_Get_TemplateField(String type) {
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("serialNumber", type);
		OperationInfo info = new OperationInfo();
		info.methodName = "OA_Get_TemplateField";
		info.map = map;
		AsyncOAWebService mAsyncService = new AsyncOAWebService(this);
		mAsyncService
				.setDelegate(new AsyncWebService.AsyncWebServiceDelegate() {
					@Override
					public void onResultComplete(
							int tag, // tag
							Object object, // 当前请求方法的LinkedHashMap参数
							Object result // 调用webService方法返回的结果
					) {
						// The reply is cast straight to a list of row maps; null and empty are
						// handled in setTemplateFieldData.
						ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) result;
						setTemplateFieldData(list);
					}

					@Override
					public void onFailureComplete(
							int tag, // tag
							Object object, // 当前请求方法的LinkedHashMap参数
							Exception error // 连接web service失败的异常
					) {
						// Status 2 marks the template section as failed.
						adapter.setApprovalList(null, 2);
					}
				});
		mAsyncService.startConnect(info);
	}

	public void setTemplateFieldData(ArrayList<HashMap<String, Object>> list) {
		// Status 1 means the call returned but with no fields.
		if (list == null || list.size() <= 0) {
			adapter.setApprovalList(null, 1);
		} else {
			HashMap<String, ArrayList<ListCombinationModel>> resulthashMap = new HashMap<String, ArrayList<ListCombinationModel>>();
			ArrayList<ListCombinationModel> newlist = new ArrayList<ListCombinationModel>();
			for (int i = 0; i < list.size(); i++) {
				ListCombinationModel model = new ListCombinationModel();
				// Each field row needs both fieldchname and fieldvalue, since toString on a
				// missing value throws. Example: fieldchname 金额 and fieldvalue 100 give the title
				// 金额： and the content 100.
				model.setItemTitle(list.get(i).get("fieldchname").toString() + "：");
				model.setItemContent(list.get(i).get("fieldvalue").toString());
				newlist.add(model);
			}
			resulthashMap.put("审批模板内容", newlist);
			// Status 0 hands over the single 审批模板内容 group.
			adapter.setApprovalList(resulthashMap, 0);
		}
	}

	// 审批流程节点
	public void OA_getApproval_flowNodes(String type, String userid) {
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("serialNumber", type);
		map.put("userid", userid);
		OperationInfo info = new OperationInfo();
		info.methodName = "OA_getApproval_flowNodes";
		info.map = map;
		AsyncOAWebService mAsyncService = new AsyncOAWebService(this);
		mAsyncService
				.setDelegate(new AsyncWebService.AsyncWebServiceDelegate() {
					@Override
					public void onResultComplete(
							int tag, // tag
							Object object, // 当前请求方法的LinkedHashMap参数
							Object result // 调用webService方法返回的结果
					) {
						ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) result;
						setApprovalFlowNodesData(list);
					}

					@Override
					public void onFailureComplete(
							int tag, // tag
							Object object, // 当前请求方法的LinkedHashMap参数
							Exception error // 连接web service失败的异常
					) {
						// Status 2 marks the flow-node section as failed.
						adapter.setapprovalNodeList(null, 2);
					}
				});
		mAsyncService.startConnect(info);
	}

	public void setApprovalFlowNodesData(ArrayList<HashMap<String, Object>> list) {
		if (list == null || list.size() <= 0) {
			adapter.setapprovalNodeList(null, 1);
		} else {
			// onSubmitApprova later reads these nodes back from the adapter by position.
			adapter.setapprovalNodeList(list, 0);
		}
	}

	/**
	 * 加一条数据
	 * 
	 * @param list
	 * @param title
	 */
	private void setListOneItemValue(ArrayList<ListCombinationModel> list,
			String title, String content, String unit, String defaul) {
		ListCombinationModel model = new ListCombinationModel();
		model.itemTitle = title;
		// Null or empty content becomes defaul; otherwise unit, when given, is appended. Example:
		// content 5 with unit 天 gives 5天. Every call in this class passes a null unit, so an empty
		// field there shows 未知.
		model.itemContent = content == null ? defaul : content.equals("") ? defaul
				: unit != null ? content + unit : content;
		list.add(model);
	}

	@Override
	protected void onClickNavigationRight(View v) {
		super.onClickNavigationRight(v);
		Intent intent = new Intent(this, OAapplicationFormActivity.class);
		// Only appurl is transmitted, so the form screen receives a string rather than the row
		// map.
		String appurl = (String) getDataMapValue.get("appurl");
		super.setToTransmitData(appurl);
		startActivity(intent);
	}

	// 限制：groupList的点击事件不执行
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Consuming the tap stops the groups from expanding or collapsing when their headers are
		// pressed.
		return true;
	}

	// 下载附件
	@Override
	public void onAnnexDownClick(int position) {
		ArrayList<HashMap<String, Object>> AnnexList = adapter
				.getOrderListInfo();
		String FJName = (String) AnnexList.get(position).get("attname");
		String FJPath = (String) AnnexList.get(position).get("attpath");
		// A missing or empty name or path shows a toast instead of starting a download.
		if (FJName == null || TextUtils.isEmpty(FJName) || FJPath == null
				|| TextUtils.isEmpty(FJPath)) {
			Toast.makeText(this, "文件不存在!", Toast.LENGTH_SHORT).show();
		} else {
			// The suffix keeps the dot and is appended to attname; attpath without a "." gives none.
			String Suffix = FileOperationUtil.suffix(FJPath);
			DownloadFileAuxiliaryHelper.start(this, FJName + Suffix, FJPath,
					true);
		}
	}

	// 提交审批
	@Override
	public void onSubmitApprova(int position) {
		String serialnumber = (String) getDataMapValue.get("serialnumber");// 流水号
		String templatename = (String) getDataMapValue.get("templatename");// 模板名称
		String sponsorid = (String) getDataMapValue.get("sponsorid");// 发起人
		String creationTime = (String) getDataMapValue.get("creationTime");// 发起时间
		ArrayList<HashMap<String, Object>> approvalNodelist = adapter
				.getapprovalNodelistInfo();
		String tnodename = (String) approvalNodelist.get(position).get(
				"tnodename");// 审批节点名称
		String reviseid = (String) approvalNodelist.get(position)
				.get("reviseid");// 审批对象
		String approvalObj = tnodename;
		// approvalObj is the node name unless reviseid is non-empty, and it is also reviseid when
		// the name is empty. Example: tnodename 部门审批 with an empty reviseid gives 部门审批; any
		// non-empty reviseid replaces it.
		if (TextUtils.isEmpty(tnodename) || !TextUtils.isEmpty(reviseid)) {
			approvalObj = reviseid;
		}
		// nodeid, processtype and tnodetype are cast to Integer, so the node rows must hold them
		// as integers or null.
		Integer nodeid = (Integer) approvalNodelist.get(position).get("nodeid");// 节点ID号
		Integer processtype = (Integer) approvalNodelist.get(position).get(
				"processtype");// 当前节点是否在流程入口节点标记
		Integer tnodetype = (Integer) approvalNodelist.get(position).get(
				"tnodetype");// 节点类型
		Integer nextNodeId = 0;
		Integer nextNodeType = 0;
		// The last node has no successor, so nextNodeId and nextNodeType stay 0. Example: with
		// three nodes, position 2 sends 0 and 0, while position 0 sends the values of node 1.
		if (position + 1 < approvalNodelist.size()) {
			nextNodeId = (Integer) approvalNodelist.get(position + 1).get(
					"nodeid");// 后一个审批节点ID号
			nextNodeType = (Integer) approvalNodelist.get(position + 1).get(
					"tnodetype");// 后一个节点类型
		}
		HashMap<String, Object> approvalMap = new HashMap<String, Object>();
		approvalMap.put("serialnumber", serialnumber);
		approvalMap.put("templatename", templatename);
		approvalMap.put("sponsorid", sponsorid);
		approvalMap.put("creationTime", creationTime);
		approvalMap.put("approvalObj", approvalObj);
		approvalMap.put("processtype", processtype);
		approvalMap.put("nodeid", nodeid);
		approvalMap.put("tnodetype", tnodetype);
		approvalMap.put("nextNodeId", nextNodeId);
		approvalMap.put("nextNodeType", nextNodeType);

		Intent intent = new Intent(this, OASubmitApprovalAcitvity.class);
		// The map is set before startActivity so the submit screen can read it when it is created.
		super.setToTransmitData(approvalMap);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
