/*
 * Lists approval records in a pull-to-refresh expandable list, filtered by a three-way segmented
 * control. Picking a segment stores 0, 1 or 2 in segmentActionState, empties the adapter and calls
 * the list's setEnterReadyRefreshe; readyRefreshe then loads rows 1 to 10 and more() loads the
 * next ten. Both go through AllApprovalPublic, which calls the OA_AllApproval web service and
 * drops any reply that arrives after the segment has changed. Tapping a row passes its map to the
 * detail activity through setToTransmitData, and a child action can open an attachment dialog
 * whose items start a file download.
 */
package com.garrivan.erp.app.office_automatic;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.gartatia.libraries.http.webservice.AsyncWebService;
import com.gartatia.libraries.http.webservice.OperationInfo;
import com.gartatia.libraries.service.downfile.DownloadFileAuxiliaryHelper;
import com.gartatia.libraries.utilities.FileOperationUtil;
import com.gartatia.libraries.utilities.HashMapCustom;
import com.gartatia.libraries.weight.RefreshExpandableListView;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.OAAbstractNavigationActivity;
import com.garrivan.erp.app.office_automatic.adapter.ExamDialogAdapter;
import com.garrivan.erp.app.office_automatic.adapter.OAExamineApprovalListAdapter;
import com.garrivan.erp.http.AsyncOAWebService;
import com.garrivan.erp.widget.SegmentedGroup;
import com.garrivan.erp.widget.SimpleListDialog;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class OAallExaminationApprovalActivity extends OAAbstractNavigationActivity implements
		RadioGroup.OnCheckedChangeListener, RefreshExpandableListView.OnRefreshListener, ExpandableListView.OnGroupExpandListener,
		OAExamineApprovalListAdapter.ExamOnOpenExpandableLinister, ExpandableListView.OnGroupClickListener {
	private SegmentedGroup segmentedGroup;
	private RefreshExpandableListView listView;
	private OAExamineApprovalListAdapter adapter;
	/**
	 * Sent as "apptype" and set only in onCheckedChanged, so it stays 0 until a segment is
	 * checked.
	 */
	private int segmentActionState;
	private SimpleListDialog mSimpleListDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oaallexaminationapproval);
		setTitle("所有审批");
		initView();
	}

	public void initView() {
		segmentedGroup = (SegmentedGroup) findViewById(R.id.OAallExaminationApproval_tab_contract_segmented);
		listView = (RefreshExpandableListView) findViewById(R.id.OAallExaminationApproval_listview);
		listView.setAllTextColor(getResources().getColor(R.color.gray_text));
		listView.setAllLineBackground(R.drawable.list_divider_line);
		segmentedGroup.setOnCheckedChangeListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnGroupExpandListener(this);
		listView.setOnGroupClickListener(OAallExaminationApprovalActivity.this);
		adapter = new OAExamineApprovalListAdapter(this);
		listView.setAdapter(adapter);
		adapter.setExamOnOpenExpandableLinister(this);
		listView.setEnterReadyRefreshe(null,adapter);
	}

	/**
	 * between and and are a 1-based row range, e.g. (1, 10) for the first page; isTopRefresh
	 * chooses clearAddDataArrayList rather than setDataArrayList for the rows that come back.
	 */
	public void AllApprovalPublic(final boolean isTopRefresh, int between, int and ) {
		final LinkedHashMap<String,Object> map = new LinkedHashMap<String, Object>();
		map.put("apptype", "" + segmentActionState);
		final int requestState = segmentActionState;
		map.put("between", ""+between);
		map.put("and", ""+and);
		map.put("searchVal", "");
		final OperationInfo info = new OperationInfo();
		info.methodName = "OA_AllApproval";
		info.map = map;
		final AsyncOAWebService mAsyncService = new AsyncOAWebService(this);
		mAsyncService.setDelegate(new AsyncWebService.AsyncWebServiceDelegate() {
			@SuppressWarnings("unchecked")
			@Override
			public void onResultComplete(int tag, Object object, Object result) {
				if (requestState != segmentActionState) {
					return;
				}
				ArrayList<HashMapCustom<String, Object>> approvalList = (ArrayList<HashMapCustom<String, Object>>) result;
				// A null or empty reply leaves the adapter unchanged and shows the no-data prompt;
				// this also happens when a load-more page comes back empty.
				if (approvalList != null && approvalList.size() > 0) {
					if(isTopRefresh) {
						adapter.clearAddDataArrayList(approvalList);
					} else {
						adapter.setDataArrayList(approvalList);
					}
					listView.setEnterRefred(approvalList);
				} else {
					listView.showOtherPrompt("暂无审批数据");
				}
			}

			@Override
			public void onFailureComplete(int tag, Object object,
					Exception error) {
				Log.e(getClass().getName() + ":", error.toString());
				// Timeout and connect failures show their own prompt, any other error a general one.
				if (error instanceof SocketTimeoutException) {
					listView.showOtherPrompt("连接超时，请检查网络连接是否正常");
				} else if(error instanceof ConnectException) {
					listView.showOtherPrompt("网络故障，下拉刷新");
				} else {
					listView.showOtherPrompt("加载失败，下拉刷新");
				}
			}
		});
		mAsyncService.startConnect(info);
	}
	/**
	 * Returning true stops the list from expanding the group itself; expansion is handled only by
	 * onOPenExpandable.
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View view,
			int groupPosition, long id) {
		Intent intent = new Intent(OAallExaminationApprovalActivity.this, OAExamineApplayListDetailedActivity.class);
		ArrayList<HashMapCustom<String, Object>> list = adapter.getArrayList();
		HashMap<String, Object> map = list.get(groupPosition);
		setToTransmitData(map);
		startActivity(intent);
		return true;
	}
	@Override
	public void onOPenExpandable(int groupPosition) {
		if(listView.isGroupExpanded(groupPosition)) {
			listView.collapseGroup(groupPosition);
		} else {
			listView.expandGroup(groupPosition);
		}
	}

	@Override
	public void onClick(int groupPosition, int childPosition, int type) {
		HashMap<String, Object> map = (HashMap<String, Object>) adapter.getArrayList().get(groupPosition);
		if(type == 2) {
			Intent intent = new Intent(OAallExaminationApprovalActivity.this, OAExamineApplayListDetailedActivity.class);
			setToTransmitData(map);
			startActivity(intent);
		} else if(type == 3) {
			judgmentFJ(map);
		}
	}

	@SuppressWarnings("unchecked")
	public void judgmentFJ(HashMap<String, Object> map) {
		// A missing "fjlist" or an empty-string value shows the no-attachment toast; any other
		// value is cast to a list of attachment maps.
		if(map.get("fjlist") != null&&!map.get("fjlist").equals("")){
			ArrayList<HashMapCustom<String, Object>> fjlist = (ArrayList<HashMapCustom<String, Object>>) map.get("fjlist");
			if (fjlist.size() == 0) {
				Toast.makeText(OAallExaminationApprovalActivity.this, "暂没有附件!", Toast.LENGTH_SHORT).show();
			}
			setDialog(fjlist);
		}else{
		  Toast.makeText(OAallExaminationApprovalActivity.this, "暂没有附件!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Each tap downloads the file at "attpath" and saves it under "attname" plus the extension
	 * taken from that path.
	 */
	public void setDialog(final ArrayList<HashMapCustom<String, Object>> listValue) {
		mSimpleListDialog = new SimpleListDialog(this);
		mSimpleListDialog.setTitle("审批附件");
		mSimpleListDialog.setTitleLineVisibility(View.GONE);
		mSimpleListDialog.setAdapter(new ExamDialogAdapter(this, listValue));
		mSimpleListDialog.setOnSimpleListItemClickListener(new SimpleListDialog.onSimpleListItemClickListener() {
			@Override
			public void onItemClick(int position) {
				String FJName = (String) listValue.get(position).get("attname");
				String FJPath = (String) listValue.get(position).get("attpath");
				// The suffix keeps its dot, e.g. "x/y/report.pdf" gives ".pdf", which is appended
				// to attname. attpath without a dot gives an empty suffix.
				String Suffix = FileOperationUtil.suffix(FJPath);
				DownloadFileAuxiliaryHelper.start(OAallExaminationApprovalActivity.this, FJName + Suffix, FJPath, true);
			}
		});
		mSimpleListDialog.show();
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		// Collapses every other expanded group, so at most one group is open at a time.
		for (int i = 0; i < listView.getAdapter().getCount(); i++) {
			if (i != groupPosition) {
				if(listView.isGroupExpanded(i)) {
					listView.collapseGroup(i);
				}
			}
		}
	}

	@Override
	public void readyRefreshe(Object obj) {
		AllApprovalPublic(true, 1, 10);
	}

	@Override
	public void refreshed(Object obj) {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void more() {
		// The next range starts after the current row count, e.g. 10 rows loaded requests 11 to 20.
		AllApprovalPublic(false, adapter.getArrayList().size() + 1, adapter.getArrayList().size() + 10);
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.OAallExaminationApproval_tab_contract_radio0) {
			segmentActionState = 0;
		} else if (checkedId == R.id.OAallExaminationApproval_tab_contract_radio1) {
			segmentActionState = 1;
		} else if (checkedId == R.id.OAallExaminationApproval_tab_contract_radio2) {
			segmentActionState = 2;
		}
		// The old segment's rows are cleared and the list scrolls to the top before the reload, so
		// they do not stay visible while the new request runs.
		adapter.setAdapterList(null);
		adapter.notifyDataSetChanged();
		listView.setSelection(0);
		listView.setEnterReadyRefreshe(null);
	}
}
