/*
 * Shows a list of approval entries, one text row per map, each reading the map's "processName"
 * value. The caller's list is kept by reference, so removeItem changes that same list and then
 * refreshes the rows.
 */
package com.garrivan.erp.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.gartatia.libraries.utilities.HashMapCustom;
import com.garrivan.erp.R;
import com.garrivan.erp.widget.HandyTextView;

import java.util.ArrayList;

public class ApprovalPDialogAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private ArrayList<HashMapCustom<String, Object>> ApprovalPDialogList;
	/**
	 * Holder of the row most recently bound by getView; it is reassigned on each call, not kept
	 * per row.
	 */
	private buttonViewHolder holder;
	public ApprovalPDialogAdapter(Context context,ArrayList<HashMapCustom<String, Object>> ApprovalList) {
		this.context=context;
		this.ApprovalPDialogList=ApprovalList;
	}
	
	public int getCount() {
		return ApprovalPDialogList.size();
	}
	public Object getItem(int arg0) {
		
		return null;
	}
	public long getItemId(int arg0) {
		return arg0;
	}
	
	public void removeItem(int index){
		ApprovalPDialogList.remove(index);
		notifyDataSetChanged();//此句重新刷新数据
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView!=null){
			// Recycled rows already carry their holder in the tag, so the text view lookup is
			// skipped for them.
			holder=(buttonViewHolder) convertView.getTag();
		}else{
			mInflater=LayoutInflater.from(context);
			convertView=mInflater.inflate(R.layout.adapter_approval_dialog, null);
			holder=new buttonViewHolder();
			holder.Name=(HandyTextView) convertView.findViewById(R.id.adapter_approval_dialog_nametext);
			convertView.setTag(holder);
		}
		// The row index maps straight onto the list; getCount keeps positions within its size.
		String name=ApprovalPDialogList.get(position).getString("processName");
		holder.Name.setText(name);
		return convertView;
	}
	
	private class buttonViewHolder{
		HandyTextView Name;//审批人
	}
}
