/*
 * Backs an expandable list of approval records, each a key-value map, where every record is a
 * group row with one child row of four action buttons. Records enter through setDataArrayList
 * (append), clearAddDataArrayList (replace) or setAdapterList (replace without a change notice).
 * All three fill the one approvalList that getGroupView and getChildView read by position. Taps
 * are not handled here: the group row's icon and each child button pass the position, and for
 * buttons a type code, to the listener set by setExamOnOpenExpandableLinister. Row views are
 * recycled through holder objects stored as view tags.
 */
package com.garrivan.erp.app.office_automatic.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.gartatia.libraries.utilities.HashMapCustom;
import com.garrivan.erp.R;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class OAExamineApprovalListAdapter extends BaseExpandableListAdapter {

	/**
	 * Backing list for the group rows. It is created empty in the constructor and never replaced,
	 * so getArrayList hands out this same live list.
	 */
	private ArrayList<HashMapCustom<String, Object>> approvalList;

	private Activity mContext;

	public OAExamineApprovalListAdapter(Activity context) {
		this.mContext = context;
		approvalList = new ArrayList<HashMapCustom<String, Object>>();
	}

	/**
	 * 设置新数据
	 * 
	 * @param arrayList
	 */
	public void setDataArrayList(
			ArrayList<HashMapCustom<String, Object>> arrayList) {
		// A null argument becomes an empty list, so the call adds nothing but still sends a change
		// notice.
		ArrayList<HashMapCustom<String, Object>> arrayData = isArrayListNull(arrayList);

		// 添加一系列指定的数据项到此列表的尾部，按照指定集合的 Iterator 返回这些数据项的顺序
		approvalList.addAll(arrayData);
		// 在每次插入数据后都要手动调用一下此方法告诉ListView组件此数据已发生改变,才会刷新ListView
		notifyDataSetChanged();
	}

	/**
	 * 刷新数据
	 * 
	 * @param listInfo
	 */
	public void setAdapterList(
			ArrayList<HashMapCustom<String, Object>> listInfo) {
		// Replaces the content but does not call notifyDataSetChanged itself, unlike
		// setDataArrayList and clearAddDataArrayList.
		approvalList.clear();
		if (listInfo != null) {
			approvalList.addAll(listInfo);
		}
	}

	/**
	 * 清空当前数据 添加新数据
	 * 
	 * @param arrayList
	 */
	public void clearAddDataArrayList(
			ArrayList<HashMapCustom<String, Object>> arrayList) {
		// Clearing first and notifying once at the end redraws the view a single time with only
		// the new records; a null argument leaves the list empty.
		approvalList.clear();
		ArrayList<HashMapCustom<String, Object>> arrayData = isArrayListNull(arrayList);
		approvalList.addAll(arrayData);
		notifyDataSetChanged();
	}

	/*
	 * 判断传参进来的数据是否为null
	 */
	private ArrayList<HashMapCustom<String, Object>> isArrayListNull(
			ArrayList<HashMapCustom<String, Object>> mArrayList) {
		// addAll copies the elements into approvalList and does not keep the caller's list, so
		// later changes to that list do not reach the adapter.
		return mArrayList == null ? new ArrayList<HashMapCustom<String, Object>>()
				: mArrayList;
	}

	/**
	 * 获取数据的List<Map>集合
	 * 
	 * @return
	 */
	public ArrayList<HashMapCustom<String, Object>> getArrayList() {
		return approvalList;
	}

	@Override
	public int getGroupCount() {
		return approvalList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every record has exactly one child, the row of action buttons, so getChildView finds its
		// data by groupPosition alone.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupPosition;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// groupPosition 组的索引
		// childPosition 组.array.子的索引
		return childPosition;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * With one child per group, the group position alone tells the child rows apart.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// 获取child的id
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	public class ViewItemHolder {
		TextView nameTextView;
		TextView launchTiemTextView;
		TextView launchPeopleTextView;
		TextView startTextView;
		TextView iconTextView;
		View newMsgView;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		final ViewItemHolder mHolder;

		// A null convertView means there is no recycled row, so the layout is inflated and its
		// views are looked up once and cached in a holder tag; otherwise the recycled row's holder
		// is reused.
		if (convertView == null) {
			mHolder = new ViewItemHolder();
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(
					R.layout.adapter_oa_examine_approval_list_listview_item,
					null);
			mHolder.nameTextView = (TextView) convertView
					.findViewById(R.id.oa_examine_approval_list_listview_item_name);
			mHolder.launchTiemTextView = (TextView) convertView
					.findViewById(R.id.oa_examine_approval_list_listview_item_launchtime);
			mHolder.launchPeopleTextView = (TextView) convertView
					.findViewById(R.id.oa_examine_approval_list_listview_item_launchpeople);
			mHolder.startTextView = (TextView) convertView
					.findViewById(R.id.oa_examine_approval_list_listview_item_start);
			mHolder.iconTextView = (TextView) convertView
					.findViewById(R.id.oa_examine_approval_list_listview_item_icon);
			mHolder.newMsgView = convertView
					.findViewById(R.id.new_msg);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewItemHolder) convertView.getTag();
		}

		// approvalstate drives both the new-message marker and the status text. For 0 the marker
		// shows with "进行中"; 1, 2 and 3 hide it and show passed, not passed and executed. Any other
		// value sets no status text.
		int approvalstate = approvalList.get(groupPosition).getInt(
				"approvalstate");
		mHolder.newMsgView.setVisibility(approvalstate == 0 ? View.VISIBLE
				: View.GONE);
		mHolder.nameTextView.setText(approvalList.get(groupPosition)
				.getString("templatename"));
		mHolder.launchTiemTextView.setText(approvalList.get(groupPosition)
				.getString("creationTime"));
		mHolder.launchPeopleTextView.setText(approvalList.get(groupPosition)
				.getString("sponsorid"));

		if (approvalstate == 0) {
			mHolder.startTextView.setText("进行中");
		} else if (approvalstate == 1) {
			mHolder.startTextView.setText("已通过");
		} else if (approvalstate == 2) {
			mHolder.startTextView.setText("不通过");
		} else if (approvalstate == 3) {
			mHolder.startTextView.setText("已执行");
		}

		// A new handler is set on every bind, so a recycled row reports the position it shows now
		// and not the one it was built for. With no listener registered, the tap does nothing.
		mHolder.iconTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onOPenExpandable(groupPosition);
				}
			}
		});
		return convertView;
	}

	public class ViewChildHolder {
		Button infoButton;
		Button approvalButton;
		Button readButton;
		Button lookFileButton;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final ViewChildHolder childHolder;
		if (convertView == null) {
			childHolder = new ViewChildHolder();
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater
					.inflate(
							R.layout.adapter_oa_examine_approval_list_listview_item_other,
							null);
			childHolder.infoButton = (Button) convertView
					.findViewById(R.id.oa_examine_approval_list_listview_item_info);
			childHolder.approvalButton = (Button) convertView
					.findViewById(R.id.oa_examine_approval_list_listview_item_approval);
			childHolder.readButton = (Button) convertView
					.findViewById(R.id.oa_examine_approval_list_listview_item_read);
			childHolder.lookFileButton = (Button) convertView
					.findViewById(R.id.oa_examine_approval_list_listview_item_lookfile);
			convertView.setTag(childHolder);
		} else {
			childHolder = (ViewChildHolder) convertView.getTag();
		}
		isShowButton(groupPosition, childHolder);
		// Handlers are rebound on every call, for the same recycling reason as in getGroupView.
		setOnClickAndData(groupPosition, childPosition, childHolder);
		return convertView;
	}

	private void isShowButton(int groupPosition, ViewChildHolder childHolder) {

	}

	/**
	 * Attaches one handler per button; the third listener argument tells them apart: 0 info, 1
	 * approval, 2 read, 3 look file. groupPosition picks the record in approvalList, and
	 * childPosition is 0 because each group has a single child.
	 */
	private void setOnClickAndData(final int groupPosition,
			final int childPosition, ViewChildHolder childHolder) {

		childHolder.infoButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(groupPosition, childPosition, 0);
				}
			}
		});

		childHolder.approvalButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(groupPosition, childPosition, 1);
				}
			}
		});

		childHolder.readButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(groupPosition, childPosition, 2);
				}
			}
		});

		childHolder.lookFileButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(groupPosition, childPosition, 3);
				}
			}
		});
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows are not selectable, so in a child row only the button handlers respond to
		// taps.
		return false;
	}

	/**
	 * Callback for taps: onOPenExpandable receives the group position from the icon, and onClick
	 * receives the group, the child and the button type from the child row.
	 */
	public interface ExamOnOpenExpandableLinister {
		public void onOPenExpandable(int position);

		public void onClick(int groupPosition , int childPosition , int type);
	}

	/**
	 * Null until setExamOnOpenExpandableLinister is called; every handler checks it before
	 * calling.
	 */
	private ExamOnOpenExpandableLinister listener;

	public void setExamOnOpenExpandableLinister(
			ExamOnOpenExpandableLinister examListener) {
		this.listener = examListener;
	}
}
