/*
 * Shows a list of MenuModel entries, each row with a title and a background image, and reports row
 * taps by position through OnNestedListClickLinister. Rows are recycled through a holder kept in
 * the view tag. The list given to the constructor is kept by reference, and removeItem deletes
 * from it before refreshing.
 */
package com.garrivan.erp.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrivan.erp.R;
import com.garrivan.erp.app.user_center.model.MenuModel;

import java.util.ArrayList;

public class MainUserCenterAdaper extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private ArrayList<MenuModel> beanModel;
	/**
	 * Holder of the row last bound by getView, replaced on every call.
	 */
	private buttonViewHolder holder;

	/**
	 * May stay null; taps are then ignored.
	 */
	private OnNestedListClickLinister listener;

	public interface OnNestedListClickLinister {

		public void OnNestedListClick(int position);

	}

	public void setOnNestedListClickLinister(OnNestedListClickLinister listener) {

		this.listener = listener;

	}

	// 构造器
	public MainUserCenterAdaper(Context pcontext,
			ArrayList<MenuModel> beanModel) {
		this.context = pcontext;
		this.beanModel = beanModel;
	}

	// 有几行
	@Override
	public int getCount() {
		return beanModel.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * Removing an item shifts later positions down by one; the refresh rebinds the rows so their
	 * click positions match again.
	 */
	public void removeItem(int index) {
		beanModel.remove(index);
		notifyDataSetChanged();// 此句重新刷新数据
	}
	
	
	@Override
	public View getView(final int position, View pconvertView, ViewGroup parent) {
		if (pconvertView != null) {
			// Recycled rows reuse their holder, which skips the findViewById lookups.
			holder = (buttonViewHolder) pconvertView.getTag();
		} else {
			mInflater = LayoutInflater.from(context);
			pconvertView = mInflater.inflate(R.layout.adapter_mainuser_fragment_listview_item, null);
			holder = new buttonViewHolder();
			holder.relativeLayout = (RelativeLayout) pconvertView.findViewById(R.id.adapter_mainuser_fragment_listview_item_RelativeLayout);
			/*标题*/
			holder.titleTextView = (TextView) pconvertView.findViewById(R.id.adapter_mainuser_fragment_listview_item_titles);
			holder.imageview = (ImageView) pconvertView.findViewById(R.id.adapter_mainuser_fragment_listview_item_img);
			pconvertView.setTag(holder);
		}
		/*标题*/
		holder.titleTextView.setText(beanModel.get(position).getTitleName());
		holder.imageview.setBackgroundResource(beanModel.get(position).getImage());
		
		// A new listener is attached on every bind, so a recycled row reports its current position
		// and not the one it was first built for.
		holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener !=null) {
					listener.OnNestedListClick(position);
				}
			}
		});

		return pconvertView;
	}
	
	
     //整个结构
	private class buttonViewHolder {
		/*标题*/
		TextView titleTextView;
		RelativeLayout relativeLayout;
		ImageView imageview;
}
}
