/*
 * Lists the signed-in user's own applications in a pull-to-refresh expandable list, filtered by a
 * three-way segmented control whose choice is sent as apptype "0", "1" or "2". Switching the
 * segment clears the adapter and puts the list back into its ready-to-refresh state. The list's
 * refresh and load-more callbacks call MyApplicationPublic with a row window, and its reply goes
 * to the adapter either as a fresh page or as extra rows. segmentActionState is shared between the
 * tab listener and the reply callback, which drops replies for a segment no longer shown. Tapping
 * a row, or its detail button, hands the row map to the detail screen through setToTransmitData;
 * the attachment button opens a dialog that downloads the chosen file.
 */
package com.garrivan.erp.app.office_automatic;

import android.app.Activity;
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
import com.garrivan.erp.app.user_center.model.UserInfoModel;
import com.garrivan.erp.helper.SaveUserInfoHelper;
import com.garrivan.erp.http.AsyncOAWebService;
import com.garrivan.erp.widget.SegmentedGroup;
import com.garrivan.erp.widget.SimpleListDialog;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

// 我的申请分为申请中 已通过来不通过三种 分别用radioGroup来区分
public class OAExamineApplayListActivity extends OAAbstractNavigationActivity implements
		RadioGroup.OnCheckedChangeListener, RefreshExpandableListView.OnRefreshListener,
		ExpandableListView.OnGroupExpandListener,
		OAExamineApprovalListAdapter.ExamOnOpenExpandableLinister,
		ExpandableListView.OnGroupClickListener {
	private SegmentedGroup segmentedGroup;
	/**
	 * segmentedGroup中radioButton的行为状态 0为进行中 1为已通过 2为不通过
	 */
	private String segmentActionState = "0";
	/**
	 * Id of the signed-in user, read once in onCreate and sent as the userid parameter of every
	 * list request.
	 */
	private String userid;
	private RefreshExpandableListView listView;
	/**
	 * Holds the rows shown; its getArrayList is what group clicks, button clicks and the load-more
	 * window all index into.
	 */
	private OAExamineApprovalListAdapter adapter;
	private SimpleListDialog mSimpleListDialog;

	/**
	 * Starts this screen with no extras; the user comes from stored user info, not from the
	 * intent.
	 */
	public static void startIntent(Activity activity) {
		Intent intent = new Intent(activity, OAExamineApplayListActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_oaexaminationandapproval);
		setTitle("我的申请");
		// 获取用户信息
		UserInfoModel userInfoModle = SaveUserInfoHelper.getUserInfo(this);
		// userid is set before initView wires up the list and its refresh callback, which sends it
		// with each request.
		userid = userInfoModle.getId();
		initView();
	}

	public void initView() {
		segmentedGroup = (SegmentedGroup) findViewById(R.id.OAExamineApplay_tab_contract_segmented);
		listView = (RefreshExpandableListView) findViewById(R.id.oa_examine_approval_list_listview);
		listView.setAllTextColor(getResources().getColor(R.color.gray_text));
		listView.setAllLineBackground(R.drawable.list_divider_line);
		segmentedGroup.setOnCheckedChangeListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnGroupExpandListener(this);
		listView.setOnGroupClickListener(this);
		adapter = new OAExamineApprovalListAdapter(this);
		listView.setAdapter(adapter);
		adapter.setExamOnOpenExpandableLinister(this);
		// Puts the list into its ready-to-refresh state; readyRefreshe is the callback that then
		// asks for rows 1 to 10.
		listView.setEnterReadyRefreshe(null, adapter);
	}

	// 我的申请
	public void MyApplicationPublic(final boolean isTopRefresh, int between,
			int and) {

		// LinkedHashMap keeps the parameters in insertion order: userid, apptype, between, and,
		// searchVal, with searchVal always empty here.
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("userid", userid);
		map.put("apptype", segmentActionState);
		// The segment is captured when the request is sent, so the reply can be checked against
		// the segment showing when it arrives.
		final String requestState = segmentActionState;
		// The paging window is sent as strings. A top refresh asks for 1 to 10; with 20 rows
		// loaded, a load-more asks for 21 to 30.
		map.put("between", between + "");
		map.put("and", and + "");
		map.put("searchVal", "");

		OperationInfo info = new OperationInfo();
		info.methodName = "OA_MyApplication";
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
						// If the user switched segments while this request was in flight, its rows
						// belong to another filter and are dropped. Example: sent with "0", the
						// user taps the second button, state becomes "1", and the reply is
						// ignored.
						if (!requestState.equals(segmentActionState)) {
							return;
						}
						ArrayList<HashMapCustom<String, Object>> ApplayList = (ArrayList<HashMapCustom<String, Object>>) result;
						if (ApplayList != null && ApplayList.size() > 0) {
							// A top refresh hands the rows to clearAddDataArrayList; a load-more
							// hands them to setDataArrayList.
							if (isTopRefresh) {
								adapter.clearAddDataArrayList(ApplayList);
							} else {
								adapter.setDataArrayList(ApplayList);
							}
							listView.setEnterRefred(ApplayList);
						} else {
							// A null or empty reply shows the no-data prompt for both a top
							// refresh and a load-more, and leaves the rows already in the adapter
							// as they are.
							listView.showOtherPrompt("暂无数据");
						}
					}

					@Override
					public void onFailureComplete(
							int tag, // tag
							Object object, // 当前请求方法的LinkedHashMap参数
							Exception error // 连接web service失败的异常
					) {
						// Timeouts and connect failures clear the list and show a prompt; any other
						// exception shows a general prompt.
						Log.e(getClass().getName() + ":", error.toString());
						if (error instanceof SocketTimeoutException) {
							// The adapter is emptied before the prompt so old rows are not shown
							// under it.
							adapter.setAdapterList(null);
							adapter.notifyDataSetChanged();
							listView.showOtherPrompt("连接超时，请检查网络连接是否正常");
						} else if (error instanceof ConnectException) {
							adapter.setAdapterList(null);
							adapter.notifyDataSetChanged();
							listView.showOtherPrompt("网络故障，下拉刷新");
						} else {
							listView.showOtherPrompt("加载失败，下拉刷新");
						}
					}
				});
		mAsyncService.startConnect(info);
	}

	// 根据三种状态来显示列表
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// An id matching none of the three buttons leaves segmentActionState unchanged, but the
		// list is still cleared and refreshed.
		if (checkedId == R.id.OAExamineApplay_tab_contract_radio0) {
			segmentActionState = "0";
		} else if (checkedId == R.id.OAExamineApplay_tab_contract_radio1) {
			segmentActionState = "1";
		} else if (checkedId == R.id.OAExamineApplay_tab_contract_radio2) {
			segmentActionState = "2";
		}
		// 在切换的时候把原来的数据清空
		adapter.setAdapterList(null);
		adapter.notifyDataSetChanged();
		listView.setSelection(0);
		// Clearing first and then re-entering the ready state makes the next request a top refresh
		// for the new segment.
		listView.setEnterReadyRefreshe(null);
	}

	// groupList的点击事件
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		Intent intent = new Intent(this,
				OAExamineApplayListDetailedActivity.class);
		ArrayList<HashMapCustom<String, Object>> list = adapter.getArrayList();
		// groupPosition indexes the adapter's row list directly. The row map is read by the detail
		// screen with getToTransmitData, so it must be set before startActivity.
		HashMap<String, Object> map = (HashMap<String, Object>) list
				.get(groupPosition);
		setToTransmitData(map);
		startActivity(intent);
		// Returning true consumes the tap, so tapping a row opens details instead of expanding it;
		// expanding goes through onOPenExpandable.
		return true;
	}

	/**
	 * 展开或收起当前group
	 */
	@Override
	public void onOPenExpandable(int groupPosition) {
		if (listView.isGroupExpanded(groupPosition)) {
			listView.collapseGroup(groupPosition);
		} else {
			listView.expandGroup(groupPosition);
		}
	}

	// listView扩展button的点击监听 2为详情 3为附件
	@Override
	public void onClick(int groupPosition, int childPosition, int type) {
		HashMap<String, Object> map = (HashMap<String, Object>) adapter
				.getArrayList().get(groupPosition);
		// Only types 2 and 3 act; any other button type is ignored.
		if (type == 2) {
			Intent intent = new Intent(this,
					OAExamineApplayListDetailedActivity.class);
			setToTransmitData(map);
			startActivity(intent);
		} else if (type == 3) {
			judgmentFJ(map);
		}
	}

	// 判断是否存在附件
	public void judgmentFJ(HashMap<String, Object> map) {
		// fjlist may be absent, an empty string, or a list; only a non-empty list opens the
		// dialog.
		if (map.get("fjlist") == null || map.get("fjlist").equals("")) {
			Toast.makeText(this, "暂没有附件!", Toast.LENGTH_SHORT).show();
		} else {
			ArrayList<HashMapCustom<String, Object>> fjlist = (ArrayList<HashMapCustom<String, Object>>) map
					.get("fjlist");
			if (fjlist.size() == 0) {
				Toast.makeText(this, "暂没有附件!", Toast.LENGTH_SHORT).show();
			} else {
				setDialog(fjlist);
			}
		}
	}

	public void setDialog(ArrayList<HashMapCustom<String, Object>> listValue) {
		mSimpleListDialog = new SimpleListDialog(this);
		mSimpleListDialog.setTitle("审批附件");
		mSimpleListDialog.setTitleLineVisibility(View.GONE);

		ArrayList<HashMapCustom<String, Object>> listValues = listValue;
		mSimpleListDialog.setAdapter(new ExamDialogAdapter(this, listValue));
		mSimpleListDialog
				.setOnSimpleListItemClickListener(new SimpleListDialog.onSimpleListItemClickListener() {
					@Override
					public void onItemClick(int position) {
						// position is the row tapped in the dialog and indexes the same list the
						// dialog adapter was built from.
						String FJName = (String) listValues.get(position).get("attname");
						String FJPath = (String) listValues.get(position).get("attpath");
						// attpath without a "." gives an empty suffix. The suffix keeps the dot, so "x/a.pdf"
						// gives ".pdf", which is added to attname.
						String Suffix = FileOperationUtil.suffix(FJPath);
						DownloadFileAuxiliaryHelper.start(
								OAExamineApplayListActivity.this, FJName
										+ Suffix, FJPath, true);

					}
				});

		mSimpleListDialog.show();
	}

	// 限制：打开当前GrouP之后其余的全部关闭
	@Override
	public void onGroupExpand(int groupPosition) {
		// 关闭其余已展开的group
		for (int i = 0; i < listView.getAdapter().getCount(); i++) {
			// Every expanded index other than the one just opened is collapsed, so at most one
			// group stays open.
			if (i != groupPosition) {
				if (listView.isGroupExpanded(i))
					listView.collapseGroup(i);
			}
		}
	}

	@Override
	public void readyRefreshe(Object obj) {
		// A top refresh always asks for the first ten rows, 1 to 10.
		MyApplicationPublic(true, 1, 10);
	}

	/**
	 * refresh listview 已获得
	 */
	@Override
	public void refreshed(Object obj) {
		// Only redraws; the rows were already put into the adapter by the request callback.
		adapter.notifyDataSetChanged();
	}

	/**
	 * 加载更多
	 */
	@Override
	public void more() {
		// Load-more starts after the current row count and asks for ten more.
		MyApplicationPublic(false, adapter.getArrayList().size() + 1, adapter
				.getArrayList().size() + 10);
	}

}
