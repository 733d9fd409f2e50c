/*
 * Fills a fixed six-cell grid of menu entries from a list of MenuBeanModel, each cell showing a
 * title, an icon and a description. Cells past the end of the list stay in the grid but are made
 * invisible, and isMayOnclick tells callers which cells hold data. setArrayList swaps in the whole
 * list and refreshes.
 */
package com.garrivan.erp.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrivan.erp.R;
import com.garrivan.erp.app.user_center.model.MenuBeanModel;

import java.util.ArrayList;

public class GridViewAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private ArrayList<MenuBeanModel> beanModel;
	/**
	 * Holder of the cell last bound by getView, overwritten on each call.
	 */
	private buttonViewHolder holder;

	public GridViewAdapter(Context pcontext) {
		this.context = pcontext;
		beanModel=new ArrayList<MenuBeanModel>();
	}

	public void setArrayList(ArrayList<MenuBeanModel> dataArray) {
		beanModel = dataArray;
		notifyDataSetChanged();
	}
	
	public ArrayList<MenuBeanModel> getArrayListData(){
		return beanModel;
	}
	
	public boolean isMayOnclick(int index){
		// True only for an index below the list size; with four items, index 3 gives 3+1<=4, true,
		// and index 4 gives 5<=4, false.
		if(index+1<=beanModel.size()){
			return true;
		}else{
			return false;
		}
	}
    
	public int getCount() {
		// The count is six regardless of the data, so the grid keeps its size; cells without data
		// are hidden in getView.
		return 6;
	}

	public Object getItem(int position) {
		return beanModel.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	@SuppressLint("InflateParams")
	public View getView(int arg0, View pconvertView, ViewGroup parent) {
		if (pconvertView != null) {
			holder = (buttonViewHolder) pconvertView.getTag();
		} else {
			mInflater = LayoutInflater.from(context);
			pconvertView = mInflater.inflate(R.layout.adapter_mainpage_item,
					null);
			holder = new buttonViewHolder();
			holder.MainPageActivity_grid_name = (TextView) pconvertView.findViewById(R.id.title);
			holder.MainPageActivity_grid_icon = (ImageView) pconvertView.findViewById(R.id.icon);
			holder.MainPageActivity_grid_desc = (TextView) pconvertView.findViewById(R.id.desc);
			pconvertView.setTag(holder);
		}
		
		if(isMayOnclick(arg0)){
			holder.MainPageActivity_grid_name.setText(beanModel.get(arg0).getTitileName());
			holder.MainPageActivity_grid_icon.setBackgroundResource(beanModel.get(arg0).getImage());
			holder.MainPageActivity_grid_desc.setText(beanModel.get(arg0).getDesc());
			// Visibility is reset here because a recycled cell may have been hidden for an earlier
			// empty position.
			pconvertView.setVisibility(View.VISIBLE);
		}else{
			pconvertView.setVisibility(View.INVISIBLE);
		}
		return pconvertView;
	}

	private class buttonViewHolder {
		TextView MainPageActivity_grid_name;
		ImageView MainPageActivity_grid_icon;	
		TextView MainPageActivity_grid_desc;
	}
}
