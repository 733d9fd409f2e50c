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
 * Rows of the strength grade pop-up list in the price editor; each row shows the grade's
 * "StrengthLevel" (CMPumPopAdapter shows another key). The list is kept by reference, so a row
 * position indexes the caller's list.
 */
public class CMContretePopAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private ArrayList<HashMapCustom<String, Object>> concreteList;
	private buttonViewHolder holder;
	/** The key of a row's shown value */
	private String textKey;

	public CMContretePopAdapter(Context context, ArrayList<HashMapCustom<String, Object>> concreteList) {
		this(context, concreteList, "StrengthLevel");
	}

	CMContretePopAdapter(Context context, ArrayList<HashMapCustom<String, Object>> concreteList, String textKey) {
		this.context = context;
		this.concreteList = concreteList;
		this.textKey = textKey;
	}

	public int getCount() {
		return concreteList.size();
	}

	public Object getItem(int position) {
		return concreteList.get(position);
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
		holder.name.setText(concreteList.get(position).getString(textKey));
		return convertView;
	}

	private class buttonViewHolder {
		TextView name;// 强度等级 / 泵送设备
	}
}
