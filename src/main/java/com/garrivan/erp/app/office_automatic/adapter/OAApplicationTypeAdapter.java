/*
 * Backs a two-level list of application types. Each group is a map whose "mc" value is the type
 * name, and its "childList" value is a list of template maps shown by their "templatename".
 * setAdapterList replaces the groups and addAdapterList appends to them. Neither one calls
 * notifyDataSetChanged, so the caller must refresh after either call. Group and child rows reuse
 * convertView through holders stored in the view tag.
 */
package com.garrivan.erp.app.office_automatic.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.gartatia.libraries.utilities.HashMapCustom;
import com.garrivan.erp.R;

import java.util.ArrayList;

/**
 * 
 * 申请类型ListView 适配器
 *
 */
@SuppressLint("InflateParams")
public class OAApplicationTypeAdapter extends BaseExpandableListAdapter	{
	private Activity mContext;
	/**
	 * The adapter owns this list. Callers' entries are copied in with addAll, so the caller's list
	 * object is not held, but the maps in it are shared.
	 */
	private ArrayList<HashMapCustom<String, Object>> arrayList;
	
	public OAApplicationTypeAdapter(Activity mContext) {
		this.mContext = mContext;
		arrayList = new ArrayList<HashMapCustom<String,Object>>();
	}
	
	/**
	 * 设置ListView适配器条目数据
	 * @param newArrayList
	 */
	public void setAdapterList(ArrayList<HashMapCustom<String, Object>> newArrayList){
		// Clears first, so a null argument leaves the list with no groups.
		arrayList.clear();
		if (newArrayList != null) {
			arrayList.addAll(newArrayList);
		}
	}
	
	public void addAdapterList(ArrayList<HashMapCustom<String, Object>> newArrayList){
		if (newArrayList != null) {
			arrayList.addAll(newArrayList);
		}
	}
	
	/**
	 * 获取ListView条目数据
	 * @return
	 */
	public ArrayList<HashMapCustom<String, Object>> getArrayList(){
		return arrayList;
	}
	
	@Override
	public int getGroupCount() {
		return arrayList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group map must hold a "childList" list; its size is the group's child count.
		@SuppressWarnings("unchecked")
		ArrayList<HashMapCustom<String, Object>> childList = (ArrayList<HashMapCustom<String, Object>>)arrayList.get(groupPosition).get("childList");
		return childList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns the index rather than the group's map.
		return groupPosition;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return ((ArrayList<?>)arrayList.get(groupPosition).get("childList")).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	public class ViewItemHolder{
		TextView typeName;
	}
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,	View convertView, ViewGroup parent) {
		ViewItemHolder mHolder;
		// Inflates and caches the name view only when there is no recycled view. Otherwise the
		// holder is taken from the tag, so a recycled view must come from this method.
		if (convertView == null) {			
			mHolder = new ViewItemHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_oaapplicationtype_item, null);
			mHolder.typeName = (TextView)convertView.findViewById(R.id.adapter_oaapplicationtype_item_typeName);
			convertView.setTag(mHolder);
		}else {
			mHolder = (ViewItemHolder)convertView.getTag();
		}
		String mc = arrayList.get(groupPosition).getString("mc");
		mHolder.typeName.setText(mc);
		return convertView;
	}

	private class buttonViewHolder{
		TextView Template;
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
		buttonViewHolder holder;
		// A recycled child view is assumed to carry a buttonViewHolder tag set below, as group
		// views carry a different holder type.
		if (convertView != null) {			
			holder = (buttonViewHolder)convertView.getTag();
		}else {
			holder = new buttonViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_oaapplicationtype_item_childview_other, null);
			holder.Template = (TextView)convertView.findViewById(R.id.adapter_oaapplicationtype_item_childview_other_name);
			convertView.setTag(holder);
		}
		
		@SuppressWarnings("unchecked")
		ArrayList<HashMapCustom<String, Object>> childList = (ArrayList<HashMapCustom<String, Object>>)arrayList.get(groupPosition).get("childList");
		holder.Template.setText(childList.get(childPosition).getString("templatename"));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
