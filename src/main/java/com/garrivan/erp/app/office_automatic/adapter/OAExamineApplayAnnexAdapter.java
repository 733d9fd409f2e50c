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

import java.util.List;

/** 公文上传附件
 */
public class OAExamineApplayAnnexAdapter extends BaseAdapter {

	/**
	 * This is the caller's list itself, so removeItem also removes the entry from that list.
	 * getCount needs it to be non-null.
	 */
	private List<OABriefcaseUploadModel> document;
	private LayoutInflater mInflater;
	/**
	 * One holder field is shared by all rows. It is reassigned at the start of every getView and
	 * is only meaningful during that call.
	 */
	private buttonViewHolder holder;
	private Context context;
	private OnAnnexDownFileLinister listener;

	public OAExamineApplayAnnexAdapter(Context context,
			List<OABriefcaseUploadModel> mylist) {
		this.context = context;
		document = mylist;
	}

	@Override
	public int getCount() {
		return document.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void removeItem(int position){
		document.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView != null) {
			holder = (buttonViewHolder) convertView.getTag();
		} else {
			mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(
					R.layout.adapter_oaexamineapplyannex_listview_item, null);
			holder = new buttonViewHolder();

			holder.fileName = (TextView) convertView
					.findViewById(R.id.adapter_oaexamineapplyannex_listview_item_fileName_TextView);
			holder.fileSize = (TextView) convertView
					.findViewById(R.id.adapter_oaexamineapplyannex_listview_item_file_Size_TextView);
			holder.fileType = (ImageView) convertView
					.findViewById(R.id.adapter_oaexamineapplyannex_listview_item_file_type_ImageView);
			holder.fileDelete = (ImageView)convertView.findViewById(R.id.adapter_oaexamineapplyannex_listview_item_file_down_ImageView);
			
			convertView.setTag(holder);
		}
		String fileNameStr = document.get(position).getFileName();
		// Example: meeting_minutes_final.docx (26 chars, dot at index 21) becomes
		// meetin..._final.docx. With no dot, the whole name follows the 6-char prefix.
		if (fileNameStr.length() > 14) {
			// Shortened name: first 6 chars, "...", then up to 6 chars before the extension
			holder.fileName.setText(fileNameStr.substring(0, 6)
					+ "..."
					+ fileNameStr.substring(
							Math.max(fileNameStr.lastIndexOf(".") - 6, 0), fileNameStr
									.length()));
		} else {

			holder.fileName.setText(fileNameStr);
		}

		// The size is shown as stored, with a KB suffix added. No unit conversion happens here.
		holder.fileSize.setText(document.get(position).getFileSize() + "KB");
		// The text after the last dot selects the icon. With no dot, the whole name is passed as
		// the type.
		String type = fileNameStr
				.substring(fileNameStr.lastIndexOf(".") + 1);
		int icon = FilerIconTypeHelper.getFileIcon(type);
		holder.fileType.setImageResource(icon);
		
		// The handler is set again on every call, so a recycled row reports its current position.
		// With no listener the tap is ignored.
		holder.fileDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onAnnexDownClick(position);
				}
			}
		});
		return convertView;
	}

	private class buttonViewHolder {
		TextView fileName;
		TextView fileSize;
		ImageView fileType;
		ImageView fileDelete;
	}
	
	public void setOnAnnexDownFileLinister(OnAnnexDownFileLinister listener) {
		this.listener = listener;
	}
	
	public interface OnAnnexDownFileLinister{
		public void onAnnexDownClick(int position);
	}

}
