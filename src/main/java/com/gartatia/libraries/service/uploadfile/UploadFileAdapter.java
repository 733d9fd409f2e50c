/*
 * Binds upload entries to list rows with recycled view holders. Each row shows the file name, an
 * icon picked by the file extension, the sent and total size, and a percentage bar. The row
 * button's label, icon, status text and colour depend on sendState. The list object comes from the
 * caller, so the adapter reflects changes made elsewhere once notifyDataSetChanged runs. The
 * activity also reads the holder fields directly to update progress.
 */
package com.gartatia.libraries.service.uploadfile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gartatia.libraries.helper.FileOperationHelper;
import com.gartatia.libraries.helper.FilerIconTypeHelper;
import com.gartatia.library.R;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class UploadFileAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<UploadFileModel> arrayList;
	private View.OnClickListener listener;
	
	public UploadFileAdapter(Context mContext,ArrayList<UploadFileModel> arrayList){
		this.mContext = mContext;
		// A null list is replaced by an empty one, so getCount and getView never hit a null.
		this.arrayList = isArrayListNull(arrayList);
	}
	
	private ArrayList<UploadFileModel> isArrayListNull(ArrayList<UploadFileModel> mArrayList){
		if(mArrayList == null){ 
			return new ArrayList<UploadFileModel>();
		}
		return mArrayList;
	}
	
	/**
	 * Hands out the live list, not a copy; callers that change it must then call
	 * notifyDataSetChanged.
	 */
	public ArrayList<UploadFileModel> getArrayList(){
		return arrayList;
	}
	
	public void setOnClickListener(View.OnClickListener listener){
		this.listener = listener;
	}
	
	@SuppressLint("DefaultLocale")
	private void setShowData(ViewItemHolder mHolder,int groupPosition){
		
		UploadFileModel model = arrayList.get(groupPosition);
		
		mHolder.titleTextView.setText(model.fileName);

		// Clamping the model itself keeps later in-place progress updates at 100 percent or below.
		if(model.sendSize > model.fileSize){ 
			model.sendSize = model.fileSize;
		}
		
		String fileSize =FileOperationHelper.sizeByteToMB(model.sendSize, model.fileSize);
		mHolder.sizeTextView.setText(fileSize);

		// Integer percentage of bytes sent. With 300 of 1200 bytes the bar is set to 25.
		int progress = (int)(((float)model.sendSize / (float)model.fileSize ) * 100f);
		mHolder.progressProgressBar.setProgress(progress);
		mHolder.startTextView.setText(progress+"%");
		// The colour is reset on every bind because recycled rows may still carry the red from an
		// error state.
		mHolder.startTextView.setTextColor(mContext.getResources().getColor(R.color.gray_text_one));
		
		// The extension is the text after the last dot, in lower case. "Report.PDF" gives "pdf". A
		// name with no dot, such as "README", gives "" and still goes to the icon lookup.
		String[] getStrValue = model.fileName.toLowerCase().split("\\.");
        String nowType;
        if(getStrValue.length <= 1){ 
             nowType = "";
        }else{ 
             nowType = getStrValue[getStrValue.length - 1];
        }
        Integer iconResId = FilerIconTypeHelper.getFileIcon(nowType);
        
        if(iconResId != null){ 
			mHolder.iconImage.setImageResource(iconResId);
		}else{
			mHolder.iconImage.setImageResource(FilerIconTypeHelper.DEFAULT_FILE_ICON);
		}
        
		// Only the first row shows the header, and its count includes every entry in the list.
		if(groupPosition == 0){ 
			mHolder.titleBarTextView.setVisibility(View.VISIBLE);
			mHolder.titleBarTextView.setText("上传文件("+getCount()+")");
		}else{ 
			mHolder.titleBarTextView.setVisibility(View.GONE);
		}
		
		setDownLoadProcess(mHolder,model);
		mHolder.moreButton.setOnClickListener(listener);
	}
	
	private void setDownLoadProcess(ViewItemHolder mHolder,UploadFileModel model){
		
		if(model.sendState == 0){
			mHolder.moreButton.setText("删除");
			mHolder.startTextView.setText("连接中");
			mHolder.moreButton.setTag(model);
			
			Drawable mDrawable = mContext.getResources().getDrawable(R.drawable.btn_icon_delect);
			mHolder.moreButton.setCompoundDrawablesWithIntrinsicBounds(null,mDrawable,null, null);
			mHolder.layoutSizeButton.setVisibility(View.VISIBLE);
			mHolder.progressProgressBar.setVisibility(View.VISIBLE);
			
		}else if(model.sendState == 1){
			mHolder.moreButton.setText("删除");
			mHolder.startTextView.setText("上传成功");
			mHolder.moreButton.setTag(model);

			Drawable mDrawable = mContext.getResources().getDrawable(R.drawable.btn_icon_delect);
			mHolder.moreButton.setCompoundDrawablesWithIntrinsicBounds(null,mDrawable,null, null);
			mHolder.layoutSizeButton.setVisibility(View.VISIBLE);
			mHolder.progressProgressBar.setVisibility(View.VISIBLE);
		}else if(model.sendState == 2){
			mHolder.moreButton.setText("重试");
			mHolder.startTextView.setText("上传异常");
			mHolder.startTextView.setTextColor(android.graphics.Color.RED);
			mHolder.moreButton.setTag(model);
			
			Drawable mDrawable = mContext.getResources().getDrawable(R.drawable.btn_icon_upload);
			mHolder.moreButton.setCompoundDrawablesWithIntrinsicBounds(null,mDrawable,null, null);
			mHolder.layoutSizeButton.setVisibility(View.VISIBLE);
			mHolder.progressProgressBar.setVisibility(View.VISIBLE);
		}else if(model.sendState == 3){
			mHolder.moreButton.setText("重试");
			mHolder.startTextView.setText("上传失败");
			mHolder.startTextView.setTextColor(android.graphics.Color.RED);
			mHolder.moreButton.setTag(model);
			
			Drawable mDrawable = mContext.getResources().getDrawable(R.drawable.btn_icon_upload);
			mHolder.moreButton.setCompoundDrawablesWithIntrinsicBounds(null,mDrawable,null, null);
			mHolder.layoutSizeButton.setVisibility(View.VISIBLE);
			mHolder.progressProgressBar.setVisibility(View.VISIBLE);
		}else if(model.sendState == 4){
			mHolder.moreButton.setText("删除");
			mHolder.startTextView.setText("文件不存在");
			mHolder.startTextView.setTextColor(android.graphics.Color.RED);
			mHolder.moreButton.setTag(model);
			
			Drawable mDrawable = mContext.getResources().getDrawable(R.drawable.btn_icon_delect);
			mHolder.moreButton.setCompoundDrawablesWithIntrinsicBounds(null,mDrawable,null, null);
			mHolder.layoutSizeButton.setVisibility(View.VISIBLE);
			mHolder.progressProgressBar.setVisibility(View.VISIBLE);
		}else if(model.sendState == 5){
			mHolder.moreButton.setText("删除");
			mHolder.moreButton.setTag(model);
			
			Drawable mDrawable = mContext.getResources().getDrawable(R.drawable.btn_icon_delect);
			mHolder.moreButton.setCompoundDrawablesWithIntrinsicBounds(null,mDrawable,null, null);
			mHolder.layoutSizeButton.setVisibility(View.VISIBLE);
			mHolder.progressProgressBar.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position,View convertView, ViewGroup parent) {
		ViewItemHolder mHolder;
		// New rows look up their views once and store the holder in the row's tag. Recycled rows
		// reuse the holder, and setShowData then rewrites every field it sets.
		if (convertView == null) {
			mHolder = new ViewItemHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_uploadfile_item, null);  
			mHolder.titleBarTextView = (TextView)convertView.findViewById(R.id.up_load_manage_item_alpha);
			mHolder.iconImage = (ImageView)convertView.findViewById(R.id.up_load_manage_item_icon);
			mHolder.titleTextView = (TextView)convertView.findViewById(R.id.up_load_manage_item_title);
			mHolder.sizeTextView = (TextView)convertView.findViewById(R.id.up_load_manage_item_size);
			mHolder.startTextView = (TextView)convertView.findViewById(R.id.up_load_manage_item_start);
			mHolder.progressProgressBar = (ProgressBar)convertView.findViewById(R.id.up_load_manage_item_progress);
			mHolder.moreButton = (Button)convertView.findViewById(R.id.up_load_manage_item_btn);
			mHolder.layoutSizeButton = (LinearLayout)convertView.findViewById(R.id.up_load_manage_item_size_layout);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewItemHolder) convertView.getTag();
		}
		
		setShowData(mHolder,position);
		
		return convertView;
	}
	
	/**
	 * Public fields, so the activity can change a visible row's size, bar and percentage without
	 * rebinding the whole list.
	 */
	public class ViewItemHolder { 
		public ImageView iconImage;
        public TextView titleBarTextView;
        public TextView titleTextView;
        public TextView sizeTextView;
        public TextView startTextView;
        public ProgressBar progressProgressBar;
        public Button moreButton;
        public LinearLayout layoutSizeButton;
	}
	
	
}
