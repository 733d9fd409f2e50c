/*
 * Lets the user pick an approval template from a list grouped by template type, and hands the
 * choice back. initView connects a refreshable expandable list to the adapter and registers this
 * activity for refresh, expand and child-click events. On a refresh request, readyRefreshe sends
 * the template-type query. A successful reply is reshaped by setApprovalTemplateTypeData and
 * passed back to the list widget, and refreshed puts rows into the adapter. Picking a child row
 * passes its id and name on with code 1010 and closes the screen.
 */
package com.garrivan.erp.app.office_automatic;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.gartatia.libraries.http.webservice.AsyncWebService;
import com.gartatia.libraries.http.webservice.OperationInfo;
import com.gartatia.libraries.utilities.HashMapCustom;
import com.gartatia.libraries.weight.RefreshExpandableListView;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.OAAbstractNavigationActivity;
import com.garrivan.erp.app.office_automatic.adapter.OAApplicationTypeAdapter;
import com.garrivan.erp.app.office_automatic.model.ApprovalTemplateModel;
import com.garrivan.erp.http.AsyncOAWebService;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class OAApplicationTypeActivity extends OAAbstractNavigationActivity implements ExpandableListView.OnGroupExpandListener,ExpandableListView.OnChildClickListener, RefreshExpandableListView.OnRefreshListener, AsyncWebService.AsyncWebServiceDelegate{
	
	
	private OAApplicationTypeAdapter adapter;
	private RefreshExpandableListView ListView;
	/**
	 * Tells refreshed whether rows replace or extend the adapter's list. readyRefreshe clears it
	 * before each load and nothing here sets it to true, so refreshed always replaces.
	 */
	private boolean isLoadingMore;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oaapplicationtype);
		setTitle("申请类型");
		initView();
	}
	
	public void initView() {
		
		ListView = (RefreshExpandableListView)findViewById(R.id.activity_oaapplicationtype_listview);
		ListView.setAllTextColor(getResources().getColor(R.color.gray_text));
		ListView.setAllLineBackground(R.drawable.list_divider_line);
		ListView.setOnRefreshListener(this);
		ListView.setOnGroupExpandListener(this);
		ListView.setOnChildClickListener(this);
		adapter = new OAApplicationTypeAdapter(this);
		ListView.setAdapter(adapter);
		ListView.setEnterReadyRefreshe(null, adapter);
		
	}

	public void ApprovalTemplateTypePublic() {
		
		// The query takes no parameters, so the map goes out empty.
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();	
		OperationInfo info = new OperationInfo();
		info.methodName = "OA_getApprovalTemplateType";
		info.map = map;
		AsyncOAWebService mAsyncService = new AsyncOAWebService(this);
		mAsyncService.setDelegate(this);
		mAsyncService.startConnect(info);
	}
	
	@SuppressWarnings("unchecked")
	public void setApprovalTemplateTypeData(ArrayList<HashMapCustom<String, Object>> result) {
		
		ArrayList<HashMapCustom<String, Object>> list = new ArrayList<HashMapCustom<String, Object>>();
		for (int i = 0; i < result.size(); i++) {
			// A type whose "template" is missing or an empty string is dropped and gets no group.
			if (result.get(i).get("template") != null && !result.get(i).get("template").equals("") ) {
				ArrayList<HashMapCustom<String, Object>> childList = 
						(ArrayList<HashMapCustom<String, Object>>) result.get(i).get("template");
				ArrayList<HashMapCustom<String, Object>> Dmlist = 
						getListArrayByCode(result.get(i).getInt("dm"), childList);
				HashMapCustom<String, Object> valueMap = new HashMapCustom<String, Object>();
				// A group gets its "mc" title only when at least one template's templatetype
				// equals the type's dm. The stored childList is still the type's whole template
				// list. For dm 3 with templates of type 3 and 5, the title is set and both
				// templates remain as children.
				if (Dmlist != null && Dmlist.size() > 0 ) {
					valueMap.put("mc", result.get(i).getString("mc"));

				}
				valueMap.put("childList", childList);
				list.add(valueMap);
			}
		}
		// If every type was dropped, an empty list goes to the widget here.
		ListView.setEnterRefred(list);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onResultComplete(int tag, Object object, Object result) {
		
		ArrayList<HashMapCustom<String, Object>> list = (ArrayList<HashMapCustom<String, Object>>) result;
		// A null or empty reply shows the not-found prompt and leaves the adapter's current rows
		// untouched.
		if (list != null && list.size() > 0) {
			setApprovalTemplateTypeData(list);
		}else {
			ListView.showOtherPrompt("未找到数据");
		}
	}

	@Override
	public void onFailureComplete(int tag, Object object, Exception error) {
		// Timeouts and refused connections show their own prompt; any other failure a general one.
		if (error instanceof SocketTimeoutException) {
			ListView.showOtherPrompt("连接超时，请检查网络连接是否正常");
		}else if (error instanceof ConnectException) {
			ListView.showOtherPrompt("网络故障，下拉刷新");
		}else {
			ListView.showOtherPrompt("加载失败，下拉刷新");
		}
	}
	
	
	/**
	 * Builds a new list of the entries whose templatetype equals dm, in their original order. The
	 * list is empty when none match and is never null.
	 */
	public ArrayList<HashMapCustom<String, Object>> getListArrayByCode(int dm,ArrayList<HashMapCustom<String, Object>> arrayList){
		
		ArrayList<HashMapCustom<String, Object>> result = new ArrayList<HashMapCustom<String, Object>>();
		for (int i = 0; i < arrayList.size(); i++) {
			
			if (dm == arrayList.get(i).getInt("templatetype")) {
				result.add(arrayList.get(i));
			}
		}
		return result;	
	}


	@Override
	public void onGroupExpand(int groupPosition) {
		
		// Collapses every expanded group except the one just opened, so at most one group stays
		// open.
		for (int i = 0; i < ListView.getAdapter().getCount(); i++) {
            if (i == groupPosition) {
                continue;
            }
            if (ListView.isGroupExpanded(i)) {
                ListView.collapseGroup(i);
            }
        }
	}


	@SuppressWarnings("unchecked")
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		
		ArrayList<HashMapCustom<String, Object>> arrayList = adapter.getArrayList();
		
		// Reads the chosen group's childList from the adapter rows, then the child's templatename
		// and id. Concatenation turns the id into a string, so 42 becomes "42".
		Object obj = arrayList.get(groupPosition).get("childList");
		ArrayList<HashMapCustom<String, Object>> childList = (ArrayList<HashMapCustom<String, Object>>) obj;
		String templateName = childList.get(childPosition).getString("templatename");
		int templateId = childList.get(childPosition).getInt("id");
		ApprovalTemplateModel model = new ApprovalTemplateModel(templateId+"", templateName);
		// The model goes to setBackTransmitData with code 1010 before finish closes the screen.
		// Returning true marks the click as handled.
		setBackTransmitData(model, 1010);

		finish();
		return true;
	}


	@Override
	public void readyRefreshe(Object obj) {
		
		isLoadingMore = false;
		ApprovalTemplateTypePublic();
	}


	@SuppressWarnings("unchecked")
	@Override
	public void refreshed(Object obj) {
		
		ArrayList<HashMapCustom<String, Object>> result = (ArrayList<HashMapCustom<String, Object>>) obj;
		if (!isLoadingMore) {
			adapter.setAdapterList(result);
			adapter.notifyDataSetChanged();
			// A null or empty result still replaces the adapter list and then shows the not-found
			// prompt.
			if (result == null || result.size() <= 0) {
				ListView.showOtherPrompt("未找数据");
			}
		}else {
			adapter.addAdapterList(result);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Left empty, so a request for more rows loads nothing.
	 */
	@Override
	public void more() {
	}

}
