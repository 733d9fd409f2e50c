package com.garrivan.erp.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartatia.libraries.utilities.HashMapCustom;
import com.garrivan.erp.R;

import java.util.ArrayList;

/**
 * Rows of the pumping device pop-up list in the price editor; each row shows the device's
 * "U_Code". The list is kept by reference, so a row position indexes the caller's list.
 */
public class CMPumPopAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private ArrayList<HashMapCustom<String, Object>> pumList;
	private buttonViewHolder holder;

	public CMPumPopAdapter(Context context, ArrayList<HashMapCustom<String, Object>> pumList) {
		this.context = context;
		this.pumList = pumList;
	}

	public int getCount() {
		return pumList.size();
	}

	public Object getItem(int position) {
		return pumList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView != null) {
			holder = (buttonViewHolder) convertView.getTag();
		} else {
			mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(R.layout.adapter_pop_list_item, null);
			holder = new buttonViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.adapter_pop_list_item_text);
			convertView.setTag(holder);
		}
		holder.name.setText(pumList.get(position).getString("U_Code"));
		return convertView;
	}

	private class buttonViewHolder {
		TextView name;// 泵送设备
	}
}
