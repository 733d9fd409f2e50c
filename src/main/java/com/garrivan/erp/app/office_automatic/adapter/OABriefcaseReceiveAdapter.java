/*
 * Drives an expandable inbox list of documents. Each group row shows a document's name, type,
 * publisher and creation time from a HashMapCustom entry, together with an unread mark. Each group
 * has exactly one child row, which holds three buttons. None of these buttons acts by itself: the
 * expand icon and the child buttons forward positions to the OnOpenExpandableLinister, and the
 * child buttons add the action codes 0, 1 and 2. setDataArrayList and addAdapterList append, while
 * setAdapterList and clearAddDataArrayList replace. Only setDataArrayList and
 * clearAddDataArrayList notify the view; refreshing after the other two is left to the caller.
 */
package com.garrivan.erp.app.office_automatic.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartatia.libraries.utilities.HashMapCustom;
import com.garrivan.erp.R;

import java.util.ArrayList;

/**
 * Silences the lint warning for inflating group and child rows with a null parent.
 */
@SuppressLint("InflateParams")
public class OABriefcaseReceiveAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	/**
	 * One entry per group row, read through HashMapCustom's getString and getInt accessors.
	 */
	private ArrayList<HashMapCustom<String, Object>> briefcaseList;// 收件箱集合
	/**
	 * Receives both the expand taps and the child-row button taps; all of them are ignored while
	 * it is null.
	 */
	private OnOpenExpandableLinister listener;

	public OABriefcaseReceiveAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		briefcaseList = new ArrayList<HashMapCustom<String, Object>>();
	}

	/**
	 * 设置数据
	 * 
	 * @param arrayList
	 */
	public void setDataArrayList(
			ArrayList<HashMapCustom<String, Object>> arrayList) {
		ArrayList<HashMapCustom<String, Object>> arrayData = isArrayListNull(arrayList);
		briefcaseList.addAll(arrayData);
		this.notifyDataSetChanged();
	}

	/**
	 * 设置数据
	 * 
	 * @param listInfo
	 */
	public void setAdapterList(
			ArrayList<HashMapCustom<String, Object>> listInfo) {
		// Replaces the contents without calling notifyDataSetChanged. A null argument just empties
		// the list.
		briefcaseList.clear();
		if (listInfo != null) {
			briefcaseList.addAll(listInfo);
		}
	}

	/**
	 * 添加数据
	 * 
	 * @param listInfo
	 */
	public void addAdapterList(
			ArrayList<HashMapCustom<String, Object>> listInfo) {
		// Appends without notifying the view, and ignores a null argument.
		if (listInfo != null) {
			briefcaseList.addAll(listInfo);
		}
	}

	/**
	 * 清空后添加数据
	 * 
	 * @param arrayList
	 */
	public void clearAddDataArrayList(
			ArrayList<HashMapCustom<String, Object>> arrayList) {
		briefcaseList.clear();
		ArrayList<HashMapCustom<String, Object>> arrayData = isArrayListNull(arrayList);
		briefcaseList.addAll(arrayData);
		this.notifyDataSetChanged();
	}

	/**
	 * 数据如果为空的话，手动创建
	 * 
	 * @param arrayList
	 * @return
	 */
	private ArrayList<HashMapCustom<String, Object>> isArrayListNull(
			ArrayList<HashMapCustom<String, Object>> arrayList) {
		if (arrayList == null) {
			arrayList = new ArrayList<HashMapCustom<String, Object>>();
		}
		return arrayList;
	}

	public ArrayList<HashMapCustom<String, Object>> getArrayList() {
		return briefcaseList;
	}

	@Override
	public int getGroupCount() {
		// Each list entry becomes one group.
		return briefcaseList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has exactly one child, the action row, whatever the entry holds.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns the position rather than the entry.
		return groupPosition;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns null, because the child row carries no data of its own.
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, which change whenever the list is replaced or appended to.
		return false;
	}

	/**
	 * 复用的时候 声明内部类
	 */
	public class ViewItemHolder {
		TextView nameTextView; // 标题 -- 名称
		TextView typeTextView; // 文档类型
		TextView peopleTextView; // 发布人
		TextView iconButton; // 展开按钮
		ImageView markImageView; // 新消息标记
		TextView timeImageView; // 发布时间
	}

	/**
	 * 组内容初始化布局
	 */
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, final ViewGroup parent) {
		ViewItemHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewItemHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_oa_briefcase_receive_listview_item, null);
			mHolder.nameTextView = (TextView) convertView
					.findViewById(R.id.oa_briefcase_receive_listview_item_name);
			mHolder.typeTextView = (TextView) convertView
					.findViewById(R.id.oa_briefcase_receive_listview_item_type);
			mHolder.peopleTextView = (TextView) convertView
					.findViewById(R.id.oa_briefcase_receive_listview_item_people);
			mHolder.iconButton = (TextView) convertView
					.findViewById(R.id.oa_briefcase_receive_listview_item_icon);
			mHolder.markImageView = (ImageView) convertView
					.findViewById(R.id.oa_briefcase_receive_listview_item_mark);
			mHolder.timeImageView = (TextView) convertView
					.findViewById(R.id.oa_briefcase_receive_listview_item_time);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewItemHolder) convertView.getTag();
		}

		// 0 (not read yet) shows the new-message mark; any other value hides it.
		int isRead = briefcaseList.get(groupPosition).getInt("isRead");

		// officialName 公文的名称 ； officiaType 公文类型 ； publisher 发布人 ； creationTime 创建时间
		mHolder.nameTextView.setText(briefcaseList.get(groupPosition).getString("officialName"));
		// The keys officiaType, publisher and creationTime have to match the map keys exactly; a
		// different spelling leaves the text to whatever getString returns for a missing key.
		mHolder.typeTextView.setText(briefcaseList.get(groupPosition).getString("officiaType"));
		mHolder.peopleTextView.setText(briefcaseList.get(groupPosition).getString("publisher"));
		mHolder.timeImageView.setText(briefcaseList.get(groupPosition).getString("creationTime"));

		// Both branches set the visibility, because a recycled row may still show the previous
		// group's mark.
		if (isRead != 0) {
			mHolder.markImageView.setVisibility(View.GONE);
		} else {
			mHolder.markImageView.setVisibility(View.VISIBLE);
		}

		// Expansion is not changed here; only the group position is forwarded, so the listener has
		// to expand or collapse the group.
		final int groupPositionValue = groupPosition;
		// The click listener is set again on each bind so that a recycled row reports its current
		// group.
		mHolder.iconButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onOPenExpandable(groupPositionValue);
				}
			}
		});
		return convertView;
	}

	/**
	 * 子列表 --- 开始渲染
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// The child layout has no holder; setOnClickAndData finds its buttons again on every bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_oa_briefcase_receive_listview_item_other,
					null);
		}

		setOnClickAndData(groupPosition, childPosition, convertView);
		return convertView;
	}

	/**
	 * Wires up the three buttons of the child row. Because getChildrenCount returns 1,
	 * childPosition is always 0 here, and each button adds its own fixed action code.
	 */
	private void setOnClickAndData(final int groupPosition,
			final int childPosition, View convertView) {

		// The button with the id ending in _read sends action code 0.
		convertView.findViewById(R.id.adapter_oa_briefcase_receive_listview_item_other_read).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(groupPosition, childPosition,
							0);
				}
			}
		});

		// The button with the id ending in _lookfile sends action code 1.
		convertView.findViewById(R.id.adapter_oa_briefcase_receive_listview_item_other_lookfile).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(groupPosition, childPosition,
							1);
				}
			}
		});

		// The button with the id ending in _down sends action code 2.
		convertView.findViewById(R.id.adapter_oa_briefcase_receive_listview_item_other_down).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(groupPosition, childPosition,
							2);
				}
			}
		});
	}

	/**
	 * 去掉点击事件
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// The child row as a whole does not respond to selection; only its three buttons react.
		return false;
	}

	public void setOnOpenExpandableLinister(OnOpenExpandableLinister listener) {
		this.listener = listener;
	}

	/**
	 * The listener receives the group position for expand taps, and the group, child and action
	 * code (0 to 2) for the child-row buttons.
	 */
	public interface OnOpenExpandableLinister {
		/**
		 * 点击开关方法
		 */
		public void onOPenExpandable(int groupPosition);

		/**
		 * 子内容的按钮方式
		 */
		public void onClick(int groupPosition, int childPosition,
				int msgInfoType);
	}

}
