/*
 * Binds a list of contact rows, each a string-keyed map, to list items that show name, post and
 * mobile number. A tap on a row's phone icon is passed to a registered callback along with the row
 * position. The adapter owns its backing list. Some loaders refresh the view, while setAdapterList
 * and addAdapterList leave notifyDataSetChanged to the caller. getView reads the three fields by
 * key and substitutes a placeholder when a field is null or empty.
 */
package com.garrivan.erp.app.address_book.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartatia.libraries.utilities.HashMapCustom;
import com.garrivan.erp.R;

import java.util.ArrayList;

/**
 * 
 * Class: AddressBookContactAdapter.java<br>
 * Description: 通讯录联系人的adapter<br>
 *
 */
@SuppressLint("InflateParams")
public class AddressBookContactAdapter extends BaseAdapter {

	private Activity mContext;
	/**
	 * This list backs every row and is changed in place, never reassigned, so the reference
	 * returned by getArrayList always reflects what the adapter shows.
	 */
	private ArrayList<HashMapCustom<String, Object>> AddressBookList;
	private OnCallPhoneLinister listener;

	public AddressBookContactAdapter(Activity mContext) {
		this.mContext = mContext;
		AddressBookList = new ArrayList<>();
	}

	/**
	 * Does not call notifyDataSetChanged, so the caller must notify before the list view redraws;
	 * a null argument simply leaves the list empty.
	 */
	public void setAdapterList(ArrayList<HashMapCustom<String, Object>> listInfo) {
		AddressBookList.clear();
		if (listInfo != null) {
			AddressBookList.addAll(listInfo);
		}
	}

	public void addAdapterList(ArrayList<HashMapCustom<String, Object>> listInfo) {
		if (listInfo != null) {
			AddressBookList.addAll(listInfo);
		}
	}

	public void setDataArrayList(
			ArrayList<HashMapCustom<String, Object>> arrayList) {
		// A null argument becomes an empty list, so the call still notifies the view but adds no
		// rows.
		ArrayList<HashMapCustom<String, Object>> arrayData = isArrayListNull(arrayList);
		AddressBookList.addAll(arrayData);
		notifyDataSetChanged();
	}

	public void clearAddDataArrayList(
			ArrayList<HashMapCustom<String, Object>> arrayList) {
		AddressBookList.clear();
		ArrayList<HashMapCustom<String, Object>> arrayData = isArrayListNull(arrayList);
		AddressBookList.addAll(arrayData);
		notifyDataSetChanged();
	}

	private ArrayList<HashMapCustom<String, Object>> isArrayListNull(
			ArrayList<HashMapCustom<String, Object>> arrayList) {
		if (arrayList == null) {
			arrayList = new ArrayList<>();
		}
		return arrayList;
	}

	public ArrayList<HashMapCustom<String, Object>> getArrayList() {
		return AddressBookList;
	}

	@Override
	public int getCount() {
		return AddressBookList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}



	@Override
	public View getView(final int position, View converView, ViewGroup parent) {
		ViewItemHolder mHolder;
		// Only a fresh row is inflated and has its views looked up into a holder; a recycled row
		// reuses the holder stored in its tag.
		if (null == converView) {
			mHolder = new ViewItemHolder();
			converView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_oa_address_book_contact_item, null);
			mHolder.nameTextView = (TextView) converView
					.findViewById(R.id.oa_address_book_contact_item_name);
			mHolder.phoneTextView = (TextView) converView
					.findViewById(R.id.oa_address_book_contact_item_phone);
			mHolder.postTextView=(TextView) converView.findViewById(R.id.oa_address_book_contact_item_post);
			mHolder.phoneImageView=(ImageView) converView.findViewById(R.id.oa_address_book_contact_item_phonebtn);
			converView.setTag(mHolder);
		} else {
			mHolder = (ViewItemHolder) converView.getTag();
		}
		// Any of the three fields that is missing or empty is shown as the placeholder returned by
		// checkNotNull.
		String userName=checkNotNull(AddressBookList.get(position).getString("userName"));
		String postName=checkNotNull(AddressBookList.get(position).getString("postName"));
		String mobileNumber=checkNotNull(AddressBookList.get(position).getString("mobileNumber"));
		mHolder.nameTextView.setText(userName);
		mHolder.postTextView.setText(postName);
		mHolder.phoneTextView.setText(mobileNumber);
		final int positionValue=position;
		// The listener field is read at click time, so a listener registered after binding still
		// receives taps; with no listener a tap does nothing.
		mHolder.phoneImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		       if(listener!=null){
		    	   listener.onOnCallPhone(positionValue);
		       }				
			}
		});
		return converView;
	}


	public String checkNotNull(String value){
		// TextUtils.isEmpty is true for both null and a zero-length string, so either one yields
		// the placeholder text.
		if(TextUtils.isEmpty(value)){
			value="未知";
		}
		return value;
	}
	public void setOnOnCallPhoneLinister(OnCallPhoneLinister listener){
		this.listener=listener;
	}
	public interface OnCallPhoneLinister{
		public void onOnCallPhone(int position);
	}
	public class ViewItemHolder {
		TextView nameTextView;
		TextView phoneTextView;
		TextView postTextView;
		ImageView phoneImageView;
	}
}
