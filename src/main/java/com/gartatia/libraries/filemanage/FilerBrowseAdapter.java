/*
 * Feeds the file browser's ExpandableListView from a list of FilerBrowseModel rows. Each group
 * shows icon, name, size, time and a more button, and has exactly one child holding rename, info
 * and delete buttons. Button taps are forwarded with the group position to the registered
 * OnOpenExpandableLinister; with no listener set they do nothing. The list is replaced through
 * clearAddDataArrayList or extended through setDataArrayList, and both notify the view.
 */
package com.gartatia.libraries.filemanage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartatia.libraries.helper.FileOperationHelper;
import com.gartatia.library.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 文件浏览管理器
 */
public class FilerBrowseAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private OnOpenExpandableLinister listener;
	private ArrayList<FilerBrowseModel> arrayList;

	/**
	 * Keeps the passed list itself rather than a copy; null becomes a new empty list.
	 */
	public FilerBrowseAdapter(Context mContext, ArrayList<FilerBrowseModel> arrayList) {
		this.mContext = mContext;
		this.arrayList = isArrayListNull(arrayList);
	}

	/**
	 * Appends to the current rows; a null argument adds nothing but still notifies.
	 */
	public void setDataArrayList(ArrayList<FilerBrowseModel> arrayList) {
		ArrayList<FilerBrowseModel> arrayData = isArrayListNull(arrayList);
		this.arrayList.addAll(arrayData);
		notifyDataSetChanged();
	}

	/**
	 * Replaces the rows: clear runs before addAll, so the old contents are always dropped.
	 */
	public void clearAddDataArrayList(ArrayList<FilerBrowseModel> arrayList) {
		this.arrayList.clear();
		ArrayList<FilerBrowseModel> arrayData = isArrayListNull(arrayList);
		this.arrayList.addAll(arrayData);
		notifyDataSetChanged();
	}

	private ArrayList<FilerBrowseModel> isArrayListNull(ArrayList<FilerBrowseModel> mArrayList) {
		return mArrayList == null ? new ArrayList<FilerBrowseModel>() : mArrayList;
	}

	/**
	 * Returns the live list. Callers index it by group position to find the row behind a tap.
	 */
	public ArrayList<FilerBrowseModel> getArrayList() {
		return arrayList;
	}

	@Override
	public int getGroupCount() {
		return arrayList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has exactly one child, the action row built in getChildView.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns the position rather than the model; the row data is read from arrayList
		// directly.
		return groupPosition;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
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
		// Ids are plain positions, which shift whenever the list is replaced.
		return false;
	}

	@Override
	@SuppressLint("SimpleDateFormat")
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewItemHolder mHolder;
		// Inflates and caches child views once per recycled row; later binds reuse the holder from
		// the tag.
		if (convertView == null) {
			mHolder = new ViewItemHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_filer_browse_item, null);
			mHolder.iconImage = (ImageView) convertView.findViewById(R.id.filer_browse_listview_item_icon);
			mHolder.protmImage = (ImageView) convertView.findViewById(R.id.filer_browse_listview_item_protm);
			mHolder.titleTextView = (TextView) convertView.findViewById(R.id.filer_browse_listview_item_title);
			mHolder.manyTextView = (TextView) convertView.findViewById(R.id.filer_browse_listview_item_many);
			mHolder.timeTextView = (TextView) convertView.findViewById(R.id.filer_browse_listview_item_uptime);
			mHolder.moreButton = (TextView) convertView.findViewById(R.id.filer_browse_listview_item_btn);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewItemHolder) convertView.getTag();
		}
		FilerBrowseModel model = arrayList.get(groupPosition);
		mHolder.iconImage.setImageResource(model.picture);
		mHolder.titleTextView.setText(model.fileName);
		String fileSize = FileOperationHelper.sizeByteToMB(model.fileSize);
		mHolder.manyTextView.setText(fileSize);
		// Shows the modification time in the device's zone, for example "2020-01-05 14:03:09"
		// style text.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String fileTime = format.format(model.fileTime);
		mHolder.timeTextView.setText(fileTime);
		// The marker shows when a file changed after the last saved close time. With no saved time
		// the current time is used, so on first run only files dated in the future get it.
		SharedPreferences timeInfo = mContext.getSharedPreferences("FileUpdataTime", Context.MODE_PRIVATE);
		long saveTime = timeInfo.getLong("updataTime", System.currentTimeMillis());
		if (model.fileTime > saveTime) {
			mHolder.protmImage.setVisibility(View.VISIBLE);
		} else {
			mHolder.protmImage.setVisibility(View.INVISIBLE);
		}
		// The listener is reattached on every bind so a recycled view reports its current
		// position, not the one it was first built for.
		buttonEvent(mHolder, groupPosition);
		return convertView;
	}

	private void buttonEvent(ViewItemHolder mHolder, final int groupPosition) {
		final int groupPositionValue = groupPosition;
		mHolder.moreButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onOPenExpandable(groupPositionValue);
				}
			}
		});
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_filer_browse_item_other, null);
		}
		setOnClickAndData(groupPosition, childPosition, convertView);
		return convertView;
	}

	private void setOnClickAndData(final int groupPosition, final int childPosition, View convertView) {
		// The three buttons report codes 0 rename, 1 info and 2 delete for this group.
		convertView.findViewById(R.id.filer_browse_listview_item_other_read).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(groupPosition, childPosition, 0);
				}
			}
		});
		convertView.findViewById(R.id.filer_browse_listview_item_other_info).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(groupPosition, childPosition, 1);
				}
			}
		});
		convertView.findViewById(R.id.filer_browse_listview_item_other_delect).setOnClickListener(
				new View.OnClickListener() {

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
		// Children are not selectable; actions happen only through their buttons.
		return false;
	}

	public class ViewItemHolder {
		ImageView iconImage;
		ImageView protmImage;
		TextView titleTextView;
		TextView manyTextView;
		TextView timeTextView;
		TextView moreButton;
	}

	public interface OnOpenExpandableLinister {
		public void onOPenExpandable(int groupPosition);

		/** 0=修改文件名,1=查看文件详细信息,2=删除文件 **/
		public void onClick(int groupPosition, int childPosition, int type);
	}

	public void setOnOpenExpandableLinister(OnOpenExpandableLinister listener) {
		this.listener = listener;
	}
}
