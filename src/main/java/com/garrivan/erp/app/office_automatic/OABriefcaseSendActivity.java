/*
 * Shows the sent documents of one document type as an expandable pull-to-refresh list, loading 10
 * rows per request. The type id and its display name come in as intent extras, and the user id
 * comes from the saved user info. The list's refresh and more callbacks call DocumentSentPublic,
 * whose async result is handed to listView.setEnterRefred. The refreshed callback then replaces or
 * appends adapter rows according to isLoadingMore, so readyRefreshe and more must set that flag
 * before each request. Group taps and adapter callbacks open either the main file or an attachment
 * dialog, and files are fetched through DownloadFileAuxiliaryHelper.
 */
package com.garrivan.erp.app.office_automatic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gartatia.libraries.http.webservice.AsyncWebService;
import com.gartatia.libraries.http.webservice.OperationInfo;
import com.gartatia.libraries.service.downfile.DownloadFileAuxiliaryHelper;
import com.gartatia.libraries.utilities.FileOperationUtil;
import com.gartatia.libraries.utilities.HashMapCustom;
import com.gartatia.libraries.weight.RefreshExpandableListView;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.OAAbstractNavigationActivity;
import com.garrivan.erp.app.office_automatic.adapter.DialogAdapter;
import com.garrivan.erp.app.office_automatic.adapter.OABriefcaseSendAdapter;
import com.garrivan.erp.app.user_center.model.UserInfoModel;
import com.garrivan.erp.helper.SaveUserInfoHelper;
import com.garrivan.erp.http.AsyncOAWebService;
import com.garrivan.erp.widget.SimpleListDialog;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class OABriefcaseSendActivity extends OAAbstractNavigationActivity implements RefreshExpandableListView.OnRefreshListener, ExpandableListView.OnGroupExpandListener, OABriefcaseSendAdapter.OnOpenExpandableLinister, ExpandableListView.OnGroupClickListener {

	private OABriefcaseSendAdapter adapter;
	private RefreshExpandableListView listView;
	private TextView typeName;
	/**
	 * Type id taken from the intent; the request sends it with an "officiaType|" prefix.
	 */
	private String searchVal ;
	private String userId;
	/**
	 * Set to true by more and to false by readyRefreshe. It decides whether refreshed and the
	 * empty-result path replace the rows or keep and append to them.
	 */
	private boolean isLoadingMore;
	private String officiaTypename;
	private SimpleListDialog mSimpleListDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oabriefcasesend);
		this.setTitle("已发送公文");

		Intent intent = this.getIntent();
		this.searchVal = intent.getStringExtra("searchVal");
		this.officiaTypename = intent.getStringExtra("officiaTypename");       

		UserInfoModel userInfoModle = SaveUserInfoHelper.getUserInfo(this);
		this.userId = userInfoModle.getId();

		initView();
	}

	public void initView() {


		this.typeName = (TextView) findViewById(R.id.oa_briefcase_send_typeName_TextView);
		this.typeName.setText(officiaTypename);


		this.listView = (RefreshExpandableListView) findViewById(R.id.oa_briefcase_send_listview);       
		this.listView.setAllTextColor(getResources().getColor(R.color.gray_text));
		this.listView.setAllLineBackground(R.drawable.list_divider_line);
		this.listView.setOnRefreshListener(this);
		this.listView.setOnGroupExpandListener(this);

		this.listView.setOnGroupClickListener(this);

		this.adapter = new OABriefcaseSendAdapter(this);        
		this.listView.setAdapter(this.adapter);
		this.adapter.setOnOpenExpandableLinister(this);
		this.listView.setEnterReadyRefreshe(null);

	}

	/**
	 * Builds an OA_DocumentSent request with the row bounds sent as strings. Each call creates a
	 * new AsyncOAWebService, so a request that is still running is not cancelled by a newer one.
	 */
	public void DocumentSentPublic(int between, int and) {
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("userid", this.userId);
		map.put("searchVal", "officiaType|" + this.searchVal);
		map.put("between", "" + between);
		map.put("and", "" + and);
		OperationInfo info = new OperationInfo();
		info.methodName = "OA_DocumentSent";
		info.map = map;     

		AsyncOAWebService mAsyncService = new AsyncOAWebService(this);
		mAsyncService.setDelegate(new AsyncWebService.AsyncWebServiceDelegate() {

			@Override
			public void onResultComplete(int tag, Object object, Object result) {

				// Unchecked cast: a result of any other type throws ClassCastException here.
				ArrayList<HashMapCustom<String,Object>> briefcaseList = (ArrayList<HashMapCustom<String,Object>>) result;

				if (briefcaseList != null && briefcaseList.size() > 0){                    
					// A non-empty result goes to the list view, not straight to the adapter. An
					// empty or null result shows a prompt and, on a refresh, clears the adapter's
					// rows.
					listView.setEnterRefred(briefcaseList);

				} else {
					// While loading more, an empty page keeps the rows already on screen and only
					// shows the prompt.
					if (!isLoadingMore) {
						adapter.setAdapterList(null);
						adapter.notifyDataSetChanged();
					}
					listView.showOtherPrompt("暂无公文数据");
				}

			}

			@Override
			public void onFailureComplete(int tag, Object object, Exception error) {

				Log.e(getClass().getName() + ":", error.toString());
				// Only timeouts and refused connections clear the rows. Any other exception
				// shows a prompt, and the current rows stay on screen.
				if (error instanceof SocketTimeoutException)
				{
					adapter.setAdapterList(null);
					adapter.notifyDataSetChanged();
					listView.showOtherPrompt("连接超时，请检查网络连接是否正常");
				}
				else if (error instanceof ConnectException)
				{
					adapter.setAdapterList(null);
					adapter.notifyDataSetChanged();
					listView.showOtherPrompt("网络故障，下拉刷新");
				}
				else
				{
					listView.showOtherPrompt("网络故障，下拉刷新");
				}

			}
		});
		mAsyncService.startConnect(info);

	} 

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// A header tap opens the main document as type 0. Returning true consumes the tap, so the
		// list does not expand the group; expansion goes through onOPenExpandable instead.
		this.onClick(groupPosition,0,0);
		return true;
	}

	@Override
	public void onOPenExpandable(int groupPosition) {
		// Toggles the group. An expand also reaches onGroupExpand, which collapses the other
		// groups.
		if (this.listView.isGroupExpanded(groupPosition)) {
			this.listView.collapseGroup(groupPosition);
		} else {
			this.listView.expandGroup(groupPosition);
		}

	}

	@Override
	public void onClick(int groupPosition, int childPosition, int type) {

		// groupPosition indexes the adapter's list directly. Types 0 and 2 both open the main
		// file, type 1 opens the attachment list, and any other type does nothing.
		HashMapCustom<String,Object> map = this.adapter.getArrayList().get(groupPosition);

		String officialName = map.getString("officialName");
		String officialPath = map.getString("officialPath");


		if(type == 0){
			judgmentFile(officialName,officialPath);
		}else if(type == 1){ //附件
			judgmentFJ(map);
		}else if(type == 2){
			judgmentFile(officialName,officialPath);            
		}



	}

	public void judgmentFile(String officialName,String officialPath){

		if(officialName == null || TextUtils.isEmpty(officialName) || officialPath == null || TextUtils.isEmpty(officialPath)){
			Toast.makeText(this,"文件不存在!", Toast.LENGTH_SHORT).show();
		}else{
			// The saved file name is officialName followed by the suffix that FileOperationUtil
			// derives from the path.
			String Suffix = FileOperationUtil.suffix(officialPath);                          
			DownloadFileAuxiliaryHelper.start(this, officialName + Suffix, officialPath,true);
		}

	}

	public void judgmentFJ(HashMap<String, Object> map){

		// A missing "fjJsiong" entry, an empty string and an empty list all show the same toast.
		// Any other non-list value fails the cast below.
		if(map.get("fjJsiong") == null || map.get("fjJsiong").equals("")){
			Toast.makeText(this,"暂没有附件!", Toast.LENGTH_SHORT).show();
		}else{
			ArrayList<HashMapCustom<String, Object>> fjJsonList = (ArrayList<HashMapCustom<String, Object>>) map.get("fjJsiong");
			if(fjJsonList.size() ==0){
				Toast.makeText(this,"暂没有附件!", Toast.LENGTH_SHORT).show();
			} else{              
				setDialog(fjJsonList);
			}              
		}

	}

	/**
	 * Each call builds a new dialog and stores it in mSimpleListDialog. listValue is final so that
	 * the item listener can look up the tapped row by its position.
	 */
	public void setDialog(final ArrayList<HashMapCustom<String, Object>> listValue){                   
		mSimpleListDialog = new SimpleListDialog(this);                                   
		mSimpleListDialog.setTitle("公文附件");
		mSimpleListDialog.setTitleLineVisibility(View.GONE);
		DialogAdapter adapter = new DialogAdapter(this, listValue);
		mSimpleListDialog.setAdapter(adapter);

		mSimpleListDialog.setOnSimpleListItemClickListener(new SimpleListDialog.onSimpleListItemClickListener() {

			@Override
			public void onItemClick(int position) {
				String FJName = (String) listValue.get(position).get("FJName");
				String FJPath = (String) listValue.get(position).get("FJPath");
				// Only the path is checked. A null FJName becomes "null" in the saved name through
				// string concatenation.
				if (FJPath == null || TextUtils.isEmpty(FJPath)) {
					Toast.makeText(OABriefcaseSendActivity.this,"文件不存在!", Toast.LENGTH_SHORT).show();
					return;
				}
				String Suffix = FileOperationUtil.suffix(FJPath);                          
				DownloadFileAuxiliaryHelper.start(OABriefcaseSendActivity.this ,FJName + Suffix, FJPath,true);

			}
		});
		mSimpleListDialog.show();
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		// Collapses every other expanded group, so only the group just expanded stays open.
		for(int i=0;i<listView.getAdapter().getCount();i++){
			if(i!=groupPosition){
				if(listView.isGroupExpanded(i)){
					listView.collapseGroup(i);
				}
			}
		}

	}

	@Override
	public void readyRefreshe(Object obj) {
		this.isLoadingMore = false;
		// A pull-down refresh always reloads the first page, rows 1 to 10.
		this.DocumentSentPublic(1, 10);
	}

	@Override
	public void refreshed(Object obj) {
		ArrayList<HashMapCustom<String, Object>> result = (ArrayList<HashMapCustom<String, Object>>) obj ;
		// A refresh replaces the rows; a load-more appends the new page to them.
		if (!this.isLoadingMore) {
			this.adapter.setAdapterList(result);
			this.adapter.notifyDataSetChanged();
			if(result == null || result.size() <= 0){
				this.listView.showOtherPrompt("未找到数据");
			}
		} else {
			this.adapter.addAdapterList(result);
			this.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void more() {
		this.isLoadingMore = true;
		// Paging runs from the row after the current count to that count plus 10. With 10 rows
		// loaded, between is 11 and and is 20. The first page uses 1 and 10.
		this.DocumentSentPublic(this.adapter.getArrayList().size() + 1, this.adapter.getArrayList().size() + 10);

	}
}
