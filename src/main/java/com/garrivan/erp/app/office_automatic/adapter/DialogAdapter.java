/*
 * Builds the rows of an attachment list. Each row is one map from the given list, read by its
 * "FJName" key, and shows a file-type icon plus the name, shortened when it is long. Rows are
 * inflated once and reused: their two views are kept in a holder attached to the row's tag.
 * getItem returns null, so callers read rows from the list they passed in.
 */
package com.garrivan.erp.app.office_automatic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.gartatia.libraries.helper.FilerIconTypeHelper;
import com.gartatia.libraries.utilities.HashMapCustom;
import com.garrivan.erp.R;
import com.garrivan.erp.widget.HandyTextView;

import java.util.ArrayList;

public class DialogAdapter extends BaseAdapter {

	private Context context;

	private ArrayList<HashMapCustom<String, Object>> mylist;

	/**
	 * Holds the holder of the row most recently bound; getView replaces it on every call.
	 */
	private buttonViewHolder holder;

	private LayoutInflater mInflater;


	public DialogAdapter(Context context,ArrayList<HashMapCustom<String, Object>> arrayList) {
		this.context = context;
		mylist = arrayList;
	}

	public int getCount() {
		return mylist.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Removes from the same list object the caller passed in, so the caller's list shrinks as
	 * well, and then redraws.
	 */
	public void removeItem(int position) {
		mylist.remove(position);
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView != null) {
			holder = (buttonViewHolder) convertView.getTag();
		} else {
			mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(R.layout.listitem_dialog, null);
			//取组件
			holder = new buttonViewHolder();
			holder.Name = (HandyTextView) convertView.findViewById(R.id.listitem_dialog_nametext);
			holder.typeImage = (ImageView) convertView.findViewById(R.id.listitem_dialog_file_type_ImageView);
			convertView.setTag(holder);
		}

		String FJName = mylist.get(position).getString("FJName");
		// The text after the last dot picks the icon; a name with no dot passes the whole name,
		// because lastIndexOf returns -1.
		String type = FJName.substring(FJName.lastIndexOf(".")+1);
		int image = FilerIconTypeHelper.getFileIcon(type);
		holder.typeImage.setImageResource(image);

		// Names over 15 characters keep the first 4 characters, "...", the 4 before the last dot
		// and the extension. For example, "abcdefghijklmnop.pdf" becomes "abcd...mnop.pdf". The
		// last dot must be at index 4 or later; other names are shown whole.
		if(FJName.length()>15 && FJName.lastIndexOf(".")>=4){
			holder.Name.setText(FJName.substring(0,4)+"..."+FJName.substring(FJName.lastIndexOf(".")-4,FJName.length()));
		}else{
			holder.Name.setText(FJName);
		}

		return convertView;
	}

	private class buttonViewHolder {
		HandyTextView Name;
		ImageView typeImage;
	}
}
