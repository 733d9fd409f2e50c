package com.garrivan.erp.app.office_automatic.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.gartatia.libraries.utilities.HashMapCustom;
import com.garrivan.erp.R;

import java.util.ArrayList;

/**公文箱-已发布-适配器
 */
@SuppressLint("InflateParams")
public class OABriefcaseSendAdapter extends BaseExpandableListAdapter{
	
	/**
	 * Each entry of briefcaseList is one group. Every group has exactly one child, the row of
	 * action buttons built in getChildView.
	 */
	private Context mContext;
	private ArrayList<HashMapCustom<String, Object>> briefcaseList;
	private OnOpenExpandableLinister listener;

	public OABriefcaseSendAdapter(Context context) {
		this.mContext = context;
		this.briefcaseList = new ArrayList<HashMapCustom<String, Object>>();
	}
	
	/**setDataArrayList:数据放入公共集合
	 * @param arrayList
	 * @see
	 */
	public void setDataArrayList(ArrayList<HashMapCustom<String, Object>> arrayList){
		// Appends to the current entries instead of replacing them. A null list adds nothing but
		// still refreshes the view.
		ArrayList<HashMapCustom<String, Object>> arrayData = isArrayListNull(arrayList);
		this.briefcaseList.addAll(arrayData);
		notifyDataSetChanged();
	}
	
	public void setAdapterList(
			ArrayList<HashMapCustom<String, Object>> listInfo) {
		// Replaces the contents without calling notifyDataSetChanged, so the caller must notify
		// before the list reads the new size.
		this.briefcaseList.clear();
		if (listInfo != null) {
			this.briefcaseList.addAll(listInfo);
		}
	}
	
	public void addAdapterList(
			ArrayList<HashMapCustom<String, Object>> listInfo) {
		// Appends without notifying, with the same caller duty as setAdapterList.
		if (listInfo != null) {
			this.briefcaseList.addAll(listInfo);
		}
	}

	/**clearAddDataArrayList:清空数据换数据
	 * @param
	 * @see
	 */
	public void clearAddDataArrayList(ArrayList<HashMapCustom<String, Object>> arrayList){
		this.briefcaseList.clear();
		ArrayList<HashMapCustom<String, Object>> arrayData = isArrayListNull(arrayList);
		this.briefcaseList.addAll(arrayData);
		notifyDataSetChanged();
	}
	private ArrayList<HashMapCustom<String, Object>> isArrayListNull(
			ArrayList<HashMapCustom<String, Object>> mArrayList) {
		if (mArrayList == null)
			mArrayList = new ArrayList<HashMapCustom<String, Object>>();
		return mArrayList;
	}
	
	/**getArrayList:获取公共集合
	 * @return
	 * @see
	 */
	public ArrayList<HashMapCustom<String, Object>> getArrayList() {
		// Returns the adapter's own list, not a copy. Changes made through it show only after
		// notifyDataSetChanged.
		return briefcaseList;
	}
	
	
	@Override
	public int getGroupCount() {
		return briefcaseList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// One child per group: the button row.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Group and child objects are only their positions. Row data is read from briefcaseList
		// directly.
		return groupPosition;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// With one child per group, the group position is enough to tell child rows apart.
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewItemHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewItemHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_oa_briefcase_send_listview_item, null);
			mHolder.iconButton = (TextView)convertView.findViewById(R.id.oa_briefcase_send_listview_item_icon);
			mHolder.nameTextView = (TextView)convertView.findViewById(R.id.oa_briefcase_send_listview_item_name);
			mHolder.typeTextView = (TextView)convertView.findViewById(R.id.oa_briefcase_send_listview_item_type);
			mHolder.publisherTextView = (TextView)convertView.findViewById(R.id.oa_briefcase_send_listview_item_publisher);
			mHolder.timeTextView = (TextView)convertView.findViewById(R.id.oa_briefcase_send_listview_item_time);
			convertView.setTag(mHolder);
		}else {
			mHolder = (ViewItemHolder)convertView.getTag();
		}
		
		// Reads the keys officialName, officiaType, publisher and creationTime, spelled exactly as
		// they are stored in each map.
		mHolder.nameTextView.setText(briefcaseList.get(groupPosition).getString("officialName"));
		mHolder.typeTextView.setText(briefcaseList.get(groupPosition).getString("officiaType"));
		mHolder.publisherTextView.setText(briefcaseList.get(groupPosition).getString("publisher"));
		mHolder.timeTextView.setText(briefcaseList.get(groupPosition).getString("creationTime"));
		
		// The handler is replaced on every bind, so a recycled view reports its current
		// groupPosition and not the one it was first built for.
		mHolder.iconButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onOPenExpandable(groupPosition);
				}
			}
		});
		return convertView;
	}

	@Override
	public View getChildView( final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_oa_briefcase_send_listview_item_other, null);
		}
		// Click handlers are set again on every bind, for the same recycling reason as in
		// getGroupView.
		setOnClickAndData(groupPosition, childPosition, convertView);
		return convertView;
	}
	

	/**
	 * The third listener argument says which button was tapped: 0 for look, 1 for lookfile, 2 for
	 * down. childPosition is 0 here because each group has one child.
	 */
	private void setOnClickAndData(final int groupPosition, final int childPosition, View convertView) {
		convertView.findViewById(R.id.adapter_oa_briefcase_send_listview_item_other_look).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(groupPosition, childPosition, 0);
				}
			}
		});
		convertView.findViewById(R.id.adapter_oa_briefcase_send_listview_item_other_lookfile).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(groupPosition, childPosition, 1);
				}
			}
		});
		convertView.findViewById(R.id.adapter_oa_briefcase_send_listview_item_other_down).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(groupPosition, childPosition, 2);
				}
			}
		});
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows are not selectable. Only their buttons react to taps.
		return false;
	}
	
	/**
	 * While no listener is set, taps on the icon and on the child buttons are ignored.
	 */
	public void setOnOpenExpandableLinister(OnOpenExpandableLinister listener) {
		this.listener = listener;
	}

	public interface OnOpenExpandableLinister{
		public void onOPenExpandable(int groupPosition);
		public void onClick(int groupPosition, int childPosition, int position);
	}
	
	
	public class ViewItemHolder {
		TextView iconButton;
		TextView nameTextView;
		TextView typeTextView;
		TextView publisherTextView;
		TextView timeTextView;
	}
	
}
