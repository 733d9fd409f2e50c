/*
 * Lists the user's received official documents of one type, with pull-down refresh and pull-up
 * paging, and opens a document or its attachments for download. onCreate reads the search value
 * and the type name from the launching intent. initView sets up a pull-to-refresh expandable list
 * and loads the first page. Every page request goes through DocumentReceivedPublic, whose isHead
 * flag returns in onResultComplete and decides whether rows replace or extend the adapter's list.
 * A group tap starts the document download and then sends a read mark to the server; expanding and
 * collapsing a group is requested through the adapter's listener.
 */
package com.garrivan.erp.app.office_automatic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gartatia.libraries.http.webservice.AsyncWebService;
import com.gartatia.libraries.http.webservice.OperationInfo;
import com.gartatia.libraries.service.downfile.DownloadFileAuxiliaryHelper;
import com.gartatia.libraries.utilities.FileOperationUtil;
import com.gartatia.libraries.utilities.HashMapCustom;
import com.gartatia.libraries.weight.pulltorefresh.library.PullToRefreshBase;
import com.gartatia.libraries.weight.pulltorefresh.library.PullToRefreshExpandableListView;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.OAAbstractNavigationActivity;
import com.garrivan.erp.app.office_automatic.adapter.DialogAdapter;
import com.garrivan.erp.app.office_automatic.adapter.OABriefcaseReceiveAdapter;
import com.garrivan.erp.app.user_center.model.UserInfoModel;
import com.garrivan.erp.helper.SaveUserInfoHelper;
import com.garrivan.erp.http.AsyncOAWebService;
import com.garrivan.erp.widget.SimpleListDialog;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class OABriefcaseReceiveActivity extends OAAbstractNavigationActivity
		implements ExpandableListView.OnGroupExpandListener, PullToRefreshBase.OnRefreshListener2<ExpandableListView>,
		OABriefcaseReceiveAdapter.OnOpenExpandableLinister,
		ExpandableListView.OnGroupClickListener, AsyncWebService.AsyncWebServiceDelegate{
	
	private PullToRefreshExpandableListView mPullRefreshListView;
	private OABriefcaseReceiveAdapter adapter;
	private String searchVal,officiaTypename;
	private TextView typeName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oabriefcasereceive);
		setTitle("我的公文");
		Intent intent = getIntent();
		searchVal = intent.getStringExtra("searchVal");
		officiaTypename = intent.getStringExtra("officiaTypename");
		initView();
	}
	
	public void initView() {
		
		typeName = (TextView)findViewById(R.id.oa_briefcase_recevie_typeName_TextView);
		typeName.setText(officiaTypename);
		
		mPullRefreshListView = (PullToRefreshExpandableListView) findViewById(R.id.oa_briefcase_recevie_listview);
		// BOTH enables pull-down for a fresh first page and pull-up for the next page.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.setOnRefreshListener(this);
		
		adapter = new OABriefcaseReceiveAdapter(this);
		adapter.setOnOpenExpandableLinister(this);
		mPullRefreshListView.getRefreshableView().setAdapter(adapter);
		mPullRefreshListView.getRefreshableView().setOnGroupClickListener(this);
		mPullRefreshListView.getRefreshableView().setOnGroupExpandListener(this);
		
		// The first load replaces the list with the range 0 to 10.
		DocumentReceivedPublic(true,searchVal,0,10);
	}
	
	
	/**
	 * @param isHead 是否是刷新/加载更多 
	 */
	public void DocumentReceivedPublic(boolean isHead,String searchVal,int between,int and){		
		
		// Reads the stored user on each call to supply the user and post ids that the query is
		// scoped to.
		UserInfoModel userInfoModle = SaveUserInfoHelper.getUserInfo(this);
		String postid = userInfoModle.getPostId();
		String userid = userInfoModle.getId();
		
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		
		map.put("userid", userid);
		map.put("postid", postid);
		// The filter is sent as "officiaType|" plus the intent value. A value of 5 becomes
		// "officiaType|5", and a missing extra becomes "officiaType|null".
		map.put("searchVal", "officiaType|"+searchVal);
		// between and and bound the requested rows. Pull-down asks for 0 to 10, and pull-up
		// continues from the current row count.
		map.put("between", between);
		map.put("and", and);
		
		OperationInfo info = new OperationInfo();
		info.methodName = "OA_DocumentReceived";
		info.map = map;
		// The flag comes back as object in onResultComplete: true replaces the rows and false
		// appends them.
		info.object = isHead;
		AsyncOAWebService mAsyncService = new AsyncOAWebService(this);
		mAsyncService.setDelegate(this);
		mAsyncService.startConnect(info);
		
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResultComplete(int tag, Object object, Object result) {
		
		// Stops the pull indicator first, so it also ends for a read-mark reply that returns early
		// below.
		mPullRefreshListView.onRefreshComplete();
		ArrayList<HashMapCustom<String, Object>> list = (ArrayList<HashMapCustom<String, Object>>) result;
		// The read mark's reply (updateReadState) carries no Boolean and no rows to show.
		if (object == null) {
			return;
		}
		// Unboxes the flag that DocumentReceivedPublic stored in info.object.
		boolean isHeaderRefreshable = (Boolean) object;
		if (isHeaderRefreshable) {// 刷新操作
			adapter.setAdapterList(list);
			adapter.notifyDataSetChanged();

			if (list == null || list.size() <= 0) {
				// 无数据提示
				mPullRefreshListView.showErrorView("暂无数据");
			}
		} else {// 加载更多操作
			// An empty or null page from pull-up goes to the adapter without any prompt.
			adapter.addAdapterList(list);
			adapter.notifyDataSetChanged();
		}
	}


	@Override
	public void onFailureComplete(int tag, Object object, Exception error) {
		// Ends the pull indicator before the error view appears, for refresh and paging alike.
		mPullRefreshListView.onRefreshComplete();
		if (error instanceof SocketTimeoutException) {
			// 无网络连接或者连接超时处理
			mPullRefreshListView.showErrorView("连接超时");
		} else if (error instanceof ConnectException) {
			// ConnectException 异常处理
			mPullRefreshListView.showErrorView("网络故障，下拉刷新");
		} else {
			// 其他异常处理
			mPullRefreshListView.showErrorView("系统繁忙，稍后再试");
		}
	}

	public void updateReadState(String msgid){
		
		UserInfoModel userInfoModle = SaveUserInfoHelper.getUserInfo(this);
		String userid = userInfoModle.getId();
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		
		map.put("msgid", msgid);
		map.put("userid", userid);
		// Sends the message id with a fixed type "2". Unlike page requests, info.object is not
		// assigned here.
		map.put("type", "2");
		OperationInfo info = new OperationInfo();
		info.methodName = "OA_MsgRead";
		info.map = map;
		AsyncOAWebService mAsyncService = new AsyncOAWebService(this);
		mAsyncService.setDelegate(this);
		mAsyncService.startConnect(info);
		
	}

	@Override
	public void onOPenExpandable(int groupPosition) {
		
		// Reached through the listener registered on the adapter. It is needed because
		// onGroupClick consumes taps on group rows.
		if (mPullRefreshListView.getRefreshableView().isGroupExpanded(groupPosition)) {
			mPullRefreshListView.getRefreshableView().collapseGroup(groupPosition);
		}else {
			mPullRefreshListView.getRefreshableView().expandGroup(groupPosition);
		}
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		
		// Opens the document (type 0), then sends the read mark for the group's id. Returning true
		// stops the list from expanding or collapsing the group on this tap.
		onClick(groupPosition,0,0);
		ArrayList<HashMapCustom<String, Object>> briefcaseList = adapter.getArrayList();
		updateReadState(briefcaseList.get(groupPosition).getString("id"));
		
		return true;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void onClick(int groupPosition, int childPosition,int type) {

		// Types 0 and 2 both open the document from officialName and officialPath. Type 1 shows
		// the attachments instead, and any other type does nothing.
		HashMap<String,Object> map = (HashMap) adapter.getArrayList().get(groupPosition);
		String officialName = (String) map.get("officialName");
		String officialPath = (String) map.get("officialPath");
		if(type == 0){//点击文件
			judgmentFile(officialName,officialPath);	
		}else if(type == 1){//点击附件			
			judgmentFJ(map);			
		}else if(type == 2){//点击文件 或者 附件
			judgmentFile(officialName,officialPath);	
		}
		
	}

	public void setDialog(final ArrayList<HashMapCustom<String, Object>> listValue) {

		// Lists the attachments. Tapping one downloads its FJPath under FJName plus the path's
		// suffix, using the application context.
		final SimpleListDialog mSimpleListDialog = new SimpleListDialog(this);
		mSimpleListDialog.setTitle("公文附件");
		mSimpleListDialog.setTitleLineVisibility(View.GONE);
		mSimpleListDialog.setAdapter(new DialogAdapter(this, listValue));
		mSimpleListDialog.setOnSimpleListItemClickListener(new SimpleListDialog.onSimpleListItemClickListener() {
			@Override
			public void onItemClick(int position) {
				String FJName = (String) listValue.get(position).get("FJName");
				String FJPath = (String) listValue.get(position).get("FJPath");
				String Suffix = FileOperationUtil.suffix(FJPath);

				DownloadFileAuxiliaryHelper.start(OABriefcaseReceiveActivity.this.getApplicationContext(),
						FJName + Suffix, FJPath, true);
			}
		});
		mSimpleListDialog.show();
	}
	
	@Override
	public void onGroupExpand(int groupPosition) {
		
		// Collapses every other expanded group, so only the newly opened one stays open.
		for (int i = 0; i < mPullRefreshListView.getRefreshableView().getAdapter().getCount(); i++) {
            if (i == groupPosition) {
                continue;
            }
            if (mPullRefreshListView.getRefreshableView().isGroupExpanded(i)){
                mPullRefreshListView.getRefreshableView().collapseGroup(i);
            }
        }
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
			   
	    DocumentReceivedPublic(true, searchVal, 0, 10);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
		
		// Asks for the ten rows after those already shown. With 10 rows loaded, between is 11 and
		// and is 20.
		DocumentReceivedPublic(false, searchVal, adapter.getArrayList().size()+1, adapter.getArrayList().size()+10);
	}
	
	/**
	 * 判断公文后缀名文件是否存在
	 * */
	public void judgmentFile(String officialName,String officialPath){
		
		// TextUtils.isEmpty already treats null as empty. A missing name or path gives a toast and
		// no download.
		if(officialName == null || TextUtils.isEmpty(officialName) || officialPath == null || TextUtils.isEmpty(officialPath)){
			Toast.makeText(this, "文件不存在!", Toast.LENGTH_SHORT).show();
			return;
		}
		String Suffix = FileOperationUtil.suffix(officialPath);
		// The document is saved under its name with the path's suffix appended.
		DownloadFileAuxiliaryHelper.start(this, officialName + Suffix, officialPath, true);
		
	}
	
	/**
	 * 判断附件是否存在
	 * */
	@SuppressWarnings("unchecked")
	public void judgmentFJ(HashMap<String,Object> map){
		// A missing or empty-string fjJsiong means there are no attachments. Otherwise it is cast
		// to a list, and an empty list gets the same toast.
		if (map.get("fjJsiong") == null || map.get("fjJsiong").equals("")) {
			Toast.makeText(this, "暂没有附件!", Toast.LENGTH_SHORT).show();
			return;
		}
		ArrayList<HashMapCustom<String, Object>> fjJsonList = (ArrayList<HashMapCustom<String, Object>>) map.get("fjJsiong");
		if (fjJsonList.size() == 0) {
			Toast.makeText(this, "暂没有附件!", Toast.LENGTH_SHORT).show();
		} else {
			setDialog(fjJsonList);
		}
	}

}
