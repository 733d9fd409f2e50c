/*
 * Feeds a list view with message rows, each showing a name and a count. setArrayList copies the
 * caller's items into the adapter's own list, which getCount, getItem and getView then read by
 * position. getView recycles rows through a view holder stored in each row's tag.
 */
package com.garrivan.erp.app.user_center.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrivan.erp.R;
import com.garrivan.erp.app.user_center.model.UserMessageModel;

import java.util.ArrayList;

public class UserCenterMessageAdapter extends BaseAdapter{

	private buttonViewHolder holder;
	private LayoutInflater mInflater;
	private Context context;
	private ArrayList<UserMessageModel> mylist;
	
	public UserCenterMessageAdapter(Context context) {
		this.context = context;
		mylist = new ArrayList<UserMessageModel>();
	}

	/**
	 * The list is cleared first, so the adapter holds only the new items. The list view redraws
	 * only after notifyDataSetChanged is called on the adapter.
	 */
	public void setArrayList(ArrayList<UserMessageModel> arrayList) {
		mylist.clear();
		mylist.addAll(arrayList);
	}

	/**
	 * Returns the internal list itself, so changes made through it change what the adapter shows.
	 */
	public ArrayList<UserMessageModel> getArrayList() {
		return mylist;
	}

	@Override
	public int getCount() {
		return mylist.size();
	}

	@Override
	public Object getItem(int position) {
		return mylist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled row already carries its holder in its tag, so its child views are not looked
		// up again.
		if (convertView != null) {
			holder = (buttonViewHolder) convertView.getTag();
		} else {
			mInflater = LayoutInflater.from(context);

			convertView = mInflater.inflate(R.layout.adapter_usercenter_message_item,
					null);

			holder = new buttonViewHolder();

			LinearLayout linearLayout = (LinearLayout) convertView
					.findViewById(R.id.adapter_usercenter_message_item_LinearLayout);
			// Alpha runs from 0 to 255, so 170 draws the row background about two-thirds opaque.
			linearLayout.getBackground().setAlpha(170);

			holder.MainPageActivity_grid_name = (TextView) convertView
					.findViewById(R.id.adapter_usercenter_message_item_name);
			holder.MainPageActivity_grid_number = (TextView) convertView
					.findViewById(R.id.adapter_usercenter_message_item_number);
			holder.dividor = (ImageView)convertView
					.findViewById(R.id.adapter_usercenter_message_item_dividor_line);

			convertView.setTag(holder);
		}

		// Both branches are needed because a recycled row keeps the divider visibility from its
		// previous position; only the last row hides its divider.
		if(position == mylist.size()-1){
			holder.dividor.setVisibility(View.GONE);
		} else {
			holder.dividor.setVisibility(View.VISIBLE);
		}
		
		int numner = mylist.get(position).getNumber();
		String name = mylist.get(position).getMessageName();
		holder.MainPageActivity_grid_name.setText(name);
		// Appending to an empty string passes a String, because setText with an int would be taken
		// as a resource id.
		holder.MainPageActivity_grid_number.setText(numner + "");
		return convertView;
	}

	 private class buttonViewHolder {
		 TextView MainPageActivity_grid_name;
		 TextView MainPageActivity_grid_number;
		 ImageView dividor;
	 }
}
