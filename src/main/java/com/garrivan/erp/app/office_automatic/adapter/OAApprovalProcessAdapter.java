/*
 * Shows the nodes of an approval process as a flat numbered list. Each row reads one map with the
 * keys rankIdstatus, org, dept and tnodename. A rankIdstatus of 1 marks an edit node, with an
 * orange bar and a visible edit icon whose tap reports the row position to the registered
 * listener. Any other value shows a teal approval node with the icon hidden. The constructor keeps
 * the caller's list by reference, so both data methods change that same list and then refresh the
 * view.
 */
package com.garrivan.erp.app.office_automatic.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrivan.erp.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 审批流程ListView 适配器
 */
@SuppressLint("InflateParams")
public class OAApprovalProcessAdapter extends BaseAdapter {
	
	private Activity mContext;
	private ArrayList<HashMap<String, Object>> processList;
	private OnApprovalEditLinister listener;
	
	public OAApprovalProcessAdapter(Activity mContext,ArrayList<HashMap<String, Object>> arrayList) {
		this.mContext = mContext;
		// Kept by reference rather than copied, so rows added or cleared here also change the
		// caller's list.
		processList = arrayList;
	}
	
	/**
	 * 添加数据
	 * @param arrayList
	 */
	public void setDataArrayList(ArrayList<HashMap<String, Object>> arrayList){
		// Appends to the current rows; a null argument adds nothing but still refreshes the view.
		ArrayList<HashMap<String, Object>> arrayData = isArrayListNull(arrayList);
		processList.addAll(arrayData);
		this.notifyDataSetChanged();
	}
	
	/**
	 * 清空后重新设置数据
	 * @param arrayList
	 */
	public void clearAddDataArrayList(ArrayList<HashMap<String, Object>> arrayList){
		// Replaces every row; a null argument leaves the list empty.
		processList.clear();
		ArrayList<HashMap<String, Object>> arrayData = isArrayListNull(arrayList);
		processList.addAll(arrayData);
		this.notifyDataSetChanged();
	}
	
	/**
	 * Turns null into a new empty list, so the addAll calls always get a list.
	 */
	private ArrayList<HashMap<String, Object>> isArrayListNull(ArrayList<HashMap<String, Object>> arrayList){
		return (arrayList == null) ? new ArrayList<HashMap<String, Object>>():arrayList;
	}
	
	/**
	 * 获取ListView条目数据
	 * @return
	 */
	public ArrayList<HashMap<String, Object>>  getArrayList(){
		return processList;
	}
	
	@Override
	public int getCount() {
		return processList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the row's map; callers read data from getArrayList.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public class ViewItemHolder{
		LinearLayout nodeTypeLinearLayout;
		TextView nodeTypeNumnerTextView;
		TextView nodeTypeNameTextView;
		TextView companyNameTextView;
		TextView deptNameTextView;
		TextView positionNameTextView;
		TextView editorIconTextView;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewItemHolder mHolder;
		// A new row inflates its layout and caches all seven views in the tag; a recycled row
		// takes them back from the tag.
		if (convertView == null) {			
			mHolder = new ViewItemHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_oa_approvalprocess_item, null);
			mHolder.nodeTypeLinearLayout = (LinearLayout)convertView.findViewById(R.id.adapter_oa_approvalprocess_item_nodeType_LinearLayout);
			mHolder.nodeTypeNumnerTextView = (TextView)convertView.findViewById(R.id.adapter_oa_approvalprocess_item_nodeType_number);
			mHolder.nodeTypeNameTextView = (TextView)convertView.findViewById(R.id.adapter_oa_approvalprocess_item_nodeType_name);
			mHolder.companyNameTextView = (TextView)convertView.findViewById(R.id.adapter_oa_approvalprocess_item_company_name);
			mHolder.deptNameTextView = (TextView)convertView.findViewById(R.id.adapter_oa_approvalprocess_item_dept_name);
			mHolder.positionNameTextView = (TextView)convertView.findViewById(R.id.adapter_oa_approvalprocess_item_position_name);
			mHolder.editorIconTextView = (TextView)convertView.findViewById(R.id.adapter_oa_approvalprocess_item_icon);
			convertView.setTag(mHolder);
		}else {
			mHolder = (ViewItemHolder)convertView.getTag();
		}
		
		String nodeTypeName = null;
		Integer nodeType = (Integer)processList.get(position).get("rankIdstatus");
		String originalString = (String)processList.get(position).get("org");//组织
		String deptString = (String)processList.get(position).get("dept");//部门名称
		String tnodename = (String)processList.get(position).get("tnodename");//职务名称
		
		// Both branches set the icon's visibility and the bar colour, so a recycled row never
		// keeps the previous node's look.
		if (nodeType == 1) {
			nodeTypeName = "编辑节点";
			mHolder.editorIconTextView.setVisibility(View.VISIBLE);
			mHolder.nodeTypeLinearLayout.setBackgroundColor(Color.parseColor("#fd9f3f"));
		}else{
			nodeTypeName = "审批节点";
			mHolder.nodeTypeLinearLayout.setBackgroundColor(Color.parseColor("#09b8b3"));
			mHolder.editorIconTextView.setVisibility(View.GONE);
		}
		
		// An empty org or dept string shows "未知" instead of a blank field.
		if (originalString.length() != 0) {
			mHolder.companyNameTextView.setText(originalString);
		}else{
			mHolder.companyNameTextView.setText("未知");
		}
		
		if (deptString.length() != 0) {
			mHolder.deptNameTextView.setText(deptString);
		}else{
			mHolder.deptNameTextView.setText("未知");
		}
		final int positionfinal = position;
		// Shown numbers start at 1, so position 0 appears as "1".
		int positionValue = (position+1);
		mHolder.nodeTypeNumnerTextView.setText(""+positionValue);
		mHolder.nodeTypeNameTextView.setText(nodeTypeName);
		mHolder.positionNameTextView.setText(tnodename);
		// The handler is set again on every bind, so a recycled icon reports the position it is
		// showing now rather than the one it was first made for.
		mHolder.editorIconTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onApprovalEditClick(positionfinal);
				}
			}
		});
		return convertView;
	}
	
	/**
	 * Only one listener is kept; a new call replaces it, and null turns edit taps off.
	 */
	public void setOnApprovalEditLinister(OnApprovalEditLinister listener){
		this.listener = listener;
	}
	
	public interface OnApprovalEditLinister {
		void onApprovalEditClick(int position);
	}
}
