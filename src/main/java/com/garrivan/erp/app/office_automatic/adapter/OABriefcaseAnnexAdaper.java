/*
 * Lists attachment files held as OABriefcaseUploadModel entries. Each row shows a shortened file
 * name, the size in KB, an icon chosen by extension and a delete button. The adapter owns its
 * list, which the constructor creates empty. setDataArrayList appends to it, clearAddDataArrayList
 * replaces it and removeItem drops one entry, and each of these refreshes the view. Tapping delete
 * removes nothing by itself: it only reports the row position to the listener set through
 * setOnAnnexDeleteFileLinister, which can then call removeItem.
 */
package com.garrivan.erp.app.office_automatic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartatia.libraries.helper.FilerIconTypeHelper;
import com.garrivan.erp.R;
import com.garrivan.erp.app.office_automatic.model.OABriefcaseUploadModel;

import java.util.ArrayList;

public class OABriefcaseAnnexAdaper extends BaseAdapter {
	/**
	 * Stays null until setOnAnnexDeleteFileLinister is called; delete taps are ignored while it is
	 * null.
	 */
	private OnAnnexDeleteFileLinister listener ;
	private Context context;
	private ArrayList<OABriefcaseUploadModel> annexList;
	private LayoutInflater mInflater;
	/**
	 * Holds the holder of whichever row was bound last; every getView call reassigns it.
	 */
	private buttonViewHolder holder;
	
	public OABriefcaseAnnexAdaper(Context mContext) {
		this.context = mContext;
		annexList = new ArrayList<OABriefcaseUploadModel>();
	}

	// 设置数据
	public void setDataArrayList(
			ArrayList<OABriefcaseUploadModel> arrayList) {
		ArrayList<OABriefcaseUploadModel> arrayData = isArrayListNull(arrayList);
		annexList.addAll(arrayData);
		this.notifyDataSetChanged();
	}

	// 添加数据
	public void clearAddDataArrayList(
			ArrayList<OABriefcaseUploadModel> arrayList) {
		annexList.clear();
		ArrayList<OABriefcaseUploadModel> arrayData = isArrayListNull(arrayList);
		annexList.addAll(arrayData);
		this.notifyDataSetChanged();
	}

	// 数据如果为空的话，手动创建
	private ArrayList<OABriefcaseUploadModel> isArrayListNull(
			ArrayList<OABriefcaseUploadModel> arrayList) {
		if (arrayList == null) {
			arrayList = new ArrayList<OABriefcaseUploadModel>();
		}
		return arrayList;
	}

	public ArrayList<OABriefcaseUploadModel> getArrayList() {
		return annexList;
	}

	@Override
	public int getCount() {
		return annexList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so row data must be read through getArrayList.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * 移除集合中position位置的数据
	 * 
	 * @param position
	 */
	public void removeItem(int position) {
		// Later entries shift down by one after a removal, so any further call must use an index
		// into the list as it is now.
		annexList.remove(position);
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView != null) {
			// On reuse, the views found when the row was first inflated come back from the tag.
			holder = (buttonViewHolder) convertView.getTag();
		} else {
			mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(R.layout.adapter_oabriefcaseannex_listview_item, null);
			holder = new buttonViewHolder();
			holder.fileName = (TextView) convertView.findViewById(R.id.adapter_oabriefcaseannex_fileName_TextView);
			holder.fileSize = (TextView) convertView.findViewById(R.id.adapter_oabriefcaseannex_file_Size_TextView);
			holder.fileType = (ImageView) convertView.findViewById(R.id.adapter_oabriefcaseannex_file_type_ImageView);
			holder.fileDelete = (ImageView) convertView.findViewById(R.id.adapter_oabriefcaseannex_file_delete_ImageView);
			convertView.setTag(holder);
		}
		String fileNameStr = annexList.get(position).getFileName();
		// A name over 14 characters shows its first six characters, an ellipsis, and then the six
		// characters before the last dot plus the extension. For example,
		// "quarterly_report_final.pdf" (26 characters, last dot at 22) becomes
		// "quarte..._final.pdf".
		if (fileNameStr.length()>14) {
			// 无扩展名时以整个名称的末尾为准
			int nameEnd = fileNameStr.lastIndexOf(".") < 0 ? fileNameStr.length() : fileNameStr.lastIndexOf(".");
			// Math.max stops the start index from going negative when the last dot falls within
			// the first six characters.
			holder.fileName.setText(fileNameStr.substring(0, 6)+"..."+fileNameStr.substring(Math.max(nameEnd-6, 0), fileNameStr.length()));
		}else {
			holder.fileName.setText(fileNameStr) ;
		}
		// The stored size is shown as it is, with "KB" added after it.
		holder.fileSize.setText(annexList.get(position).getFileSize()+ "KB");
		// With no dot, lastIndexOf returns -1, so the whole name is passed to the helper as the
		// type.
		String type = fileNameStr.substring(fileNameStr.lastIndexOf(".") + 1);
		int icon = FilerIconTypeHelper.getFileIcon(type);
		holder.fileType.setImageResource(icon);
		final int positionValue = position; 
		// The listener is set again on each bind, so a recycled row reports the position it shows
		// now and not the one it was inflated for.
		holder.fileDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onAnnexDeleteClick(positionValue);
				}
			}
		});
		return convertView;
	}

	private class buttonViewHolder {
		TextView fileName; // 文件名称
		TextView fileSize; // 文件大小
		ImageView fileType; // 文件类型
		ImageView fileDelete; // 删除文件
	}
	
	/**
	 * 回调监听
	 */
	public void setOnAnnexDeleteFileLinister(OnAnnexDeleteFileLinister listener){
		this.listener = listener ;
	}
	
	/**
	 * Implemented by the screen that owns the list; it gets the tapped row's position and decides
	 * whether to remove the entry.
	 */
	public interface OnAnnexDeleteFileLinister{
		public void onAnnexDeleteClick(int position);
	}
}
