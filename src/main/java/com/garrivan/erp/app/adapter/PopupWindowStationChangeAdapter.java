package com.garrivan.erp.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrivan.erp.R;
import com.garrivan.erp.db.greendao.JurisdictionEntity;

import java.util.ArrayList;

/**
 * 切换站点弹出列表适配器
 * One row per station, showing its name; the current (default) station's row is shown selected.
 */
public class PopupWindowStationChangeAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private ArrayList<JurisdictionEntity> stationList;
	private buttonViewHolder holder;

	public PopupWindowStationChangeAdapter(Context pcontext) {
		this.context = pcontext;
		stationList = new ArrayList<JurisdictionEntity>();
	}

	/**
	 * Replaces the list by reference and redraws.
	 */
	public void setArrayList(ArrayList<JurisdictionEntity> dataArray) {
		stationList = dataArray;
		notifyDataSetChanged();
	}

	/**
	 * The list the rows are drawn from, so a clicked position indexes it directly.
	 */
	public ArrayList<JurisdictionEntity> getArrayListData() {
		return stationList;
	}

	public int getCount() {
		return stationList.size();
	}

	public Object getItem(int position) {
		return stationList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View pconvertView, ViewGroup parent) {
		if (pconvertView != null) {
			holder = (buttonViewHolder) pconvertView.getTag();
		} else {
			mInflater = LayoutInflater.from(context);
			pconvertView = mInflater.inflate(R.layout.adapter_popup_window_station_change_item, null);
			holder = new buttonViewHolder();
			holder.stationName = (TextView) pconvertView.findViewById(R.id.adapter_popup_window_station_change_item_name);
			pconvertView.setTag(holder);
		}
		JurisdictionEntity entity = stationList.get(position);
		holder.stationName.setText(entity.getName());
		// The default flag is read on every draw, so after a switch the rows follow the database
		// once the list is set again.
		holder.stationName.setSelected(Boolean.TRUE.equals(entity.getIsDefault()));
		return pconvertView;
	}

	private class buttonViewHolder {
		TextView stationName;// 站点名称
	}
}
