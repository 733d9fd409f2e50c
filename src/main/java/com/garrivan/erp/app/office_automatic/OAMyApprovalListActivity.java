/*
 * Shows the current user's approval items in an expandable pull-to-refresh list, filtered by a
 * four-way segmented control whose index is sent as apptype. MyApprovalPublic calls the
 * OA_MyApproval web service for a row range: readyRefreshe asks for rows 1 to 10, and more asks
 * for the ten after the groups already loaded. Changing the segment clears the list and puts it
 * back into its ready-to-refresh state, and responses that arrive for an older segment are
 * dropped. Group clicks and the adapter's callbacks either open
 * OAExamineApplayListDetailedActivity with the row's map or list the row's attachments for
 * download.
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

/**
 * Description:我的审批列表界面
 * */
public class OAMyApprovalListActivity extends OAAbstractNavigationActivity implements
                                                                  RadioGroup.OnCheckedChangeListener,
                                                                  RefreshExpandableListView.OnRefreshListener,
                                                                  ExpandableListView.OnGroupExpandListener,
                                                                  ExpandableListView.OnGroupClickListener,
                                                                  OAExamineApprovalListAdapter.ExamOnOpenExpandableLinister{
	private OAExamineApprovalListAdapter adapter;
	private RefreshExpandableListView listView ;										    
	private SegmentedGroup segmentedGroup;
	
	/**
	 * Values 0 to 3 follow the four radio buttons in onCheckedChanged; it is read when each
	 * request is built and again when that request's response arrives.
	 */
	private int segmentActionState = 0;//当前选中的分段，作为apptype提交
	/**
	 * Replaced with a new dialog on every setDialog call.
	 */
	private SimpleListDialog mSimpleListDialog;//单列dialog

	/**开启Activity*/
	public static void startIntent(Activity activity){
		// Starts this screen with no extras; the user id comes from saved user info in onCreate.
		Intent intent = new Intent(activity, OAMyApprovalListActivity.class);
		activity.startActivity(intent); 
	}
	private String userid ;  //用户id
	@Override
	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_oamyapprovallist);
		setTitle("我的审批"); 
		// The id is read once, before initView, and is sent with every request.
		UserInfoModel userInfoModle = SaveUserInfoHelper.getUserInfo(OAMyApprovalListActivity.this);
		userid = userInfoModle.getId(); 
		initView();
		
	}
	
	public void initView() {
		
		segmentedGroup = (SegmentedGroup)findViewById(R.id.OAMyApprovalList_tab_contract_segmented);
		segmentedGroup.setOnCheckedChangeListener(this);
		
		listView = (RefreshExpandableListView)findViewById(R.id.OAMyApprovalList_listview);
		listView.setAllTextColor(getResources().getColor(R.color.gray_text));
		listView.setAllLineBackground(R.drawable.list_divider_line);
		listView.setOnRefreshListener(this);
		listView.setOnGroupExpandListener(this);
		listView.setOnGroupClickListener(this);
		adapter = new OAExamineApprovalListAdapter(OAMyApprovalListActivity.this);   
		listView.setAdapter(adapter);
		// Registering this activity lets the adapter's rows call back into onOPenExpandable and
		// onClick.
		adapter.setExamOnOpenExpandableLinister(this);   //实现接口回調
		
		listView.setEnterReadyRefreshe(null,adapter); 
		
	}
	
	/**
	 * <p>获取我的审批列表</p>
	 */
	public void MyApprovalPublic(final boolean isTopRefresh,int between,int and){
    	LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
    	map.put("userid", userid);
    	map.put("apptype", ""+segmentActionState);
    	// The segment is captured at request time so the callback can tell whether the user
    	// switched tabs while the request was running.
    	final int requestState = segmentActionState;
    	map.put("searchVal", "");
    	map.put("between", ""+between);
    	map.put("and", ""+and);
        OperationInfo info = new OperationInfo();
        info.methodName = "OA_MyApproval"; //调用方法名称
        info.map = map;
        AsyncOAWebService mAsyncService = new AsyncOAWebService(this);
        mAsyncService.setDelegate(new AsyncWebService.AsyncWebServiceDelegate() {
			@SuppressWarnings("unchecked")
			@Override
			public void onResultComplete(int tag, Object object, Object result) {
				// For example, a request sent for segment 1 whose reply arrives after the user
				// picked segment 2 is ignored, so its rows never reach the segment 2 list.
				if (requestState != segmentActionState) {
					return;
				}
				ArrayList<HashMapCustom<String, Object>> approvalList = (ArrayList<HashMapCustom<String, Object>>)result;
				if(approvalList != null && approvalList.size() > 0){
					// A top refresh passes the rows to clearAddDataArrayList, while a load-more
					// page goes through setDataArrayList; either way the list view then receives
					// the same page through setEnterRefred.
					if(isTopRefresh){
						adapter.clearAddDataArrayList(approvalList);
					}else{
						adapter.setDataArrayList(approvalList);
					}	
					listView.setEnterRefred(approvalList);
				}else{
					// An empty or null page only shows 暂无数据 and leaves the adapter unchanged.
					listView.showOtherPrompt("暂无数据");
				}
			}
			
            @Override
            public void onFailureComplete(int tag, Object object, Exception error) {
            	Log.e(getClass().getName()+":",error.toString());
            	// Timeouts and connection errors empty the adapter before showing their prompt;
            	// any other failure keeps the current rows and only shows a prompt.
            	if(error instanceof SocketTimeoutException){
            		adapter.setAdapterList(null);
            		adapter.notifyDataSetChanged();
            		listView.showOtherPrompt("连接超时，请检查网络连接是否正常");
            	}else if(error instanceof ConnectException){
            		adapter.setAdapterList(null);
            		adapter.notifyDataSetChanged();
            		listView.showOtherPrompt("网络故障，下拉刷新");
            	}else{
            		listView.showOtherPrompt("加载失败，下拉刷新");
            	}
            }
					
		}); 
        mAsyncService.startConnect(info);
    
    }
	
	/** 列表每条Item点击事件*/
	@Override
	public boolean onGroupClick(ExpandableListView expandableListView, View view,int groupPosition, long id) { 
		
		// groupPosition indexes the adapter list directly, with no offset. Returning true marks
		// the click as handled, so ExpandableListView does not expand or collapse the group on its
		// own; that is left to onOPenExpandable.
		Intent intent = new Intent(this,OAExamineApplayListDetailedActivity.class); 
		ArrayList<HashMapCustom<String,Object>> list = adapter.getArrayList();
		HashMap<String,Object> map  = list.get(groupPosition);
		setToTransmitData(map); 
		startActivity(intent);
		return true;

	}
	/**展开一组时收起其他已展开的分组*/
	@Override
	public void onGroupExpand(int groupPosition) {
		 // Collapsing every other expanded group keeps at most one group open; the loop bound
		 // comes from the list view's adapter count.
		 for (int i = 0; i < listView.getAdapter().getCount(); i++) {
             if (i != groupPosition) {
                 if (listView.isGroupExpanded(i)) {
                	 listView.collapseGroup(i);
                 }
             }
         }
		
	}



	@Override
	public void readyRefreshe(Object obj) {
		// The first page covers rows 1 to 10 and is flagged as a top refresh, so its rows go
		// through clearAddDataArrayList.
		MyApprovalPublic(true,1,10);
	}

	
	@Override
	public void refreshed(Object obj) {
		// Only redraws; the rows were already handed to the adapter in MyApprovalPublic's result
		// callback.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void more() {
		// Same paging rule as the first page. For example, with 10 groups loaded this requests 11
		// to 20.
		MyApprovalPublic(false, adapter.getArrayList().size()+1,adapter.getArrayList().size()+10);
		
	}


	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// An id outside the four radio buttons keeps the previous segmentActionState, yet the list
		// is still cleared below.
		if (checkedId == R.id.OAMyApprovalList_tab_contract_radio0) {
			segmentActionState = 0; 
		} else if (checkedId == R.id.OAMyApprovalList_tab_contract_radio1) {
			segmentActionState = 1;  
		}else if(checkedId == R.id.OAMyApprovalList_tab_contract_radio2){
			segmentActionState = 2;   
		}else if(checkedId == R.id.OAMyApprovalList_tab_contract_radio3){
			segmentActionState = 3;   
		}

        // Clearing first keeps rows from the old segment off screen while the new request runs;
        // setEnterReadyRefreshe then puts the list view back into its ready-to-refresh state for
        // the new segment.
        adapter.setAdapterList(null);
		adapter.notifyDataSetChanged();
		listView.setSelection(0); 
		listView.setEnterReadyRefreshe(null);
	}
   
	@Override
	public void onOPenExpandable(int groupPosition) {
		 // Toggles the group; expandGroup also fires onGroupExpand, which collapses any other open
		 // group.
		 if (listView.isGroupExpanded(groupPosition)) {
			 listView.collapseGroup(groupPosition);
        } else {
        	listView.expandGroup(groupPosition);
        }
		
	}
	@SuppressWarnings({ "unchecked", "unused" })
	@Override
	public void onClick(int groupPosition,int childPosition, int type) {
		// groupPosition indexes the adapter list; childPosition is not used.
		HashMap<String,Object> map = (HashMap<String,Object>)adapter.getArrayList().get(groupPosition);   // 获取点击事件的位置在UI里的对应关系数据源
		
		// Only types 2 and 3 are handled; any other value does nothing.
		if (type == 2) { // 显示
			Intent intent = new Intent(this,OAExamineApplayListDetailedActivity.class);
			setToTransmitData(map);
			startActivity(intent);
		} else if (type == 3) { // 请求附件
			judgmentFJ(map); 			
		}
		
	}
	
	@SuppressWarnings("unchecked")
	public void judgmentFJ(HashMap<String,Object> map){
		
		// A missing fjlist, one equal to the empty string and an empty list all lead to the 暂没有附件
		// toast; only a non-empty list opens the dialog.
		if(map.get("fjlist") != null && !map.get("fjlist").equals("")){
			ArrayList<HashMapCustom<String, Object>> fjlist = (ArrayList<HashMapCustom<String, Object>>)map.get("fjlist");
			if(fjlist.size() == 0){
				Toast.makeText(OAMyApprovalListActivity.this, "暂没有附件!", Toast.LENGTH_SHORT).show();  
				return;
			}
			setDialog(fjlist);
		}else{
			Toast.makeText(OAMyApprovalListActivity.this, "暂没有附件!", Toast.LENGTH_SHORT).show(); 
		}		
	}
	
	/**
	 * <p>初始化对话框</p>
	 * 
	 * @param listValue
	 */
	public void setDialog(ArrayList<HashMapCustom<String,Object>> listValue){
		mSimpleListDialog = new SimpleListDialog(this);
		mSimpleListDialog.setTitle("审批附件");
		mSimpleListDialog.setTitleLineVisibility(View.GONE);
		mSimpleListDialog.setAdapter(new ExamDialogAdapter(this, listValue));
		// This final reference lets the anonymous listener below read the same list that backs the
		// dialog's adapter.
		final ArrayList<HashMapCustom<String,Object>> listValues = listValue;//确保点击时数据正确
		mSimpleListDialog.setOnSimpleListItemClickListener(new SimpleListDialog.onSimpleListItemClickListener() {

			@Override
			public void onItemClick(int position) {
				// position indexes listValues, the list given to ExamDialogAdapter, so the clicked
				// row maps to its own attname and attpath.
				String FJName = (String) listValues.get(position).get("attname"); 
				String FJPath = (String) listValues.get(position).get("attpath");
				// attpath without a "." gives an empty suffix. For example, a path ending "a.pdf"
				// with attname "plan" is saved as "plan.pdf".
				String Suffix = FileOperationUtil.suffix(FJPath); // 附件后缀
				// The saved name is attname plus the suffix taken from attpath, and attpath itself
				// is passed alongside it.
				DownloadFileAuxiliaryHelper.start(OAMyApprovalListActivity.this,FJName+Suffix,FJPath,true); 
			}

		});
        mSimpleListDialog.show();
	} 

}
