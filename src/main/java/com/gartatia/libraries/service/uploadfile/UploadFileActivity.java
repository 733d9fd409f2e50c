/*
 * Screen that lists the files being uploaded and reacts to their progress. Files picked in a
 * browser screen go to the auxiliary helper, which adds a model to a list it shares with the
 * adapter and starts an upload thread. Every model passed to UpLoadObservable.startUpdata arrives
 * in update(), which repaints one row or the whole list. Leaving the screen sends back one script
 * call string per successful upload, after a confirmation dialog if any entry has not succeeded.
 */
package com.gartatia.libraries.service.uploadfile;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.gartatia.libraries.abstracts.AbstractNavigationActivity;
import com.gartatia.libraries.filemanage.FilerBrowseActivity;
import com.gartatia.libraries.helper.FileOperationHelper;
import com.gartatia.libraries.utilities.FileOpenTypeUtil;
import com.gartatia.libraries.webkit.UrlJsonResolveModel;
import com.gartatia.libraries.weight.CustomDialogWidget;
import com.gartatia.library.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class UploadFileActivity extends AbstractNavigationActivity implements
		Observer,View.OnClickListener,AdapterView.OnItemClickListener{

	private ListView mFrameListView;
	private Activity mActivity;
	private UploadFileAdapter adapter;
	private LinearLayout errorBodyView;
	private UploadFileAuxiliaryHelper auxiliaryHelper;

	/**
	 * Set only by onActivityReceive; null until the caller has supplied it, and then the upload
	 * limits and the result callback are skipped.
	 */
	private UrlJsonResolveModel.UrlJsonResolveUpModel upModel;
	private String userInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uploadfile);
		this.setTitle("上传文件");
		this.setNavigationRightBtn("添加");
		this.setBackBtnTitle("完成");
		mActivity = this;
		auxiliaryHelper = new UploadFileAuxiliaryHelper(this);
		mFrameListView = (ListView)this.findViewById(R.id.up_load_manage_listview);
		
		errorBodyView = (LinearLayout)this.findViewById(R.id.up_load_manage_body);
		
		// The adapter gets the helper's own list object, so models the helper adds show up as soon
		// as notifyDataSetChanged runs.
		ArrayList<UploadFileModel> arrayData = auxiliaryHelper.uploadFileModelList;
		adapter = new UploadFileAdapter(mActivity, arrayData);
		adapter.setOnClickListener(this);
		mFrameListView.setAdapter(adapter);
		mFrameListView.setOnItemClickListener(this);
		// Subscribing here is what routes startUpdata notifications into update(); onDestroy
		// undoes it.
		UpLoadObservable.registerUpLoadObservable(this);
	}
	

	@Override
	protected void onActivityReceive(Object obj) {
		if(obj instanceof Object[]){
			Object[] receive = (Object[])obj;
			if(receive != null && receive.length >= 2){ 
				upModel = (UrlJsonResolveModel.UrlJsonResolveUpModel)receive[0];
				userInfo = (String)receive[1];
			}
		}
	}

	@Override
	protected void onActivityResult(Object obj) {
		// Only a non-null file with a length above zero is queued; an empty file is silently
		// ignored.
		File file = (File)obj;
		if(file != null && file.length() > 0){ 
			String fileName = file.getName();
			String filePath = file.getAbsolutePath();
			
			System.out.println("onActivityResult == 文件名："+fileName+"\n文件路径："+filePath);
			auxiliaryHelper.startUpLoadFile(filePath,userInfo);
		}
	}

	@Override
	protected void onClickBackButton(View v) {
		ArrayList<String> dataArray = new ArrayList<String>(0);
		ArrayList<UploadFileModel> arrayList = auxiliaryHelper.uploadFileModelList;
		for(UploadFileModel model : arrayList){
			if(model.sendState == 1){
				if(upModel != null){
					String jsFunction = upModel.functionA+"('"+model.result+"')";
					dataArray.add(jsFunction);
				}
			}else{
				// An unfinished or failed upload: ask before leaving
				CustomDialogWidget.Builder builder = new CustomDialogWidget.Builder(this);
				builder.setMessage("你有文件正在上传或上传文件失败，你确认放弃上传吗?");
				builder.setTitle("温馨提示");
				builder.setPositiveButton("放弃上传",mDialog);
				builder.setNegativeButton("继续上传",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				
				CustomDialogWidget dialog = builder.create();
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				
				return;
			}
		}
		
		setBackTransmitData(dataArray);
		finish();
	}
	
	/**
	 * Positive button of the leave dialog: keeps only the entries in state 1, drops the rest, and
	 * finishes with their script calls.
	 */
	private DialogInterface.OnClickListener mDialog = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			
			ArrayList<String> dataArray = new ArrayList<String>(0);
			ArrayList<UploadFileModel> arrayList = auxiliaryHelper.uploadFileModelList;
			for(UploadFileModel model : arrayList){
				if(model.sendState == 1 && upModel != null){
					String jsFunction = upModel.functionA+"('"+model.result+"')";
					dataArray.add(jsFunction);
				}
			}
			setBackTransmitData(dataArray);
			finish();
		}
	};
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Unregistering stops notifications to a destroyed screen; closeAllThread interrupts every
		// upload thread and empties the shared list.
		UpLoadObservable.unRegisterUpLoadObservable(this);
		auxiliaryHelper.closeAllThread();
		
	}
	
	
	
	@Override
	protected void onClickNavigationRight(View v) {
		
		// numberType "1" allows a single file, so adding is refused while the list holds one
		// entry.
		if(upModel != null && upModel.numberType != null){ 
			int numberType = Integer.parseInt(upModel.numberType);	
			if(numberType == 1){
				if(auxiliaryHelper.uploadFileModelList.size() >= 1){
					Toast.makeText(mActivity, "只能添加一个文件，若要添加文件，请删除列表文件再试！", Toast.LENGTH_SHORT).show();
					return;
				}
			}
		}
		
		String[] value = null;
		
		// Turns a comma list into suffixes with dots: "pdf,doc" becomes {".pdf", ".doc"}. With no
		// extension the extra is null.
		if(upModel != null && upModel.extension != null && upModel.extension.length() > 0){
			String[] data = upModel.extension.split(",");
			value = new String[data.length];
			for(int i = 0;i < data.length; i++){
				value[i] = "."+data[i];
			}
		}
		
		Intent intent  = new Intent(this,FilerBrowseActivity.class);
		intent.putExtra("fileInPutValue", value);
		intent.putExtra("fileSelectType", 0);
		// The browser is started with request code 1 and fileSelectType 0; the chosen File comes
		// back through onActivityResult.
		startActivityForResult(intent, 1);
		
	}

	@Override
	public void update(Observable observable, Object obj) {
		UploadFileModel model = (UploadFileModel)obj;	
		ArrayList<UploadFileModel> arrayData = adapter.getArrayList();
		if(model.sendState == 5){
			// Progress update: refresh only the visible row of this file
			int firstPosition = mFrameListView.getFirstVisiblePosition();
			int lastPosition = mFrameListView.getLastVisiblePosition();
			// List positions become child indexes by subtracting the first visible position: with
			// first visible 3, item 5 is child 2. A row that is off screen is not touched.
			for(int i = firstPosition; i <= lastPosition; i ++){
				if(i < arrayData.size()){ 
					UploadFileModel newModel = arrayData.get(i);
					if(model.filePath.equals(newModel.filePath)){
						View convertView = mFrameListView.getChildAt(i - firstPosition);  
			            UploadFileAdapter.ViewItemHolder mHolder = (UploadFileAdapter.ViewItemHolder)convertView.getTag();
			            
			            // Clamping keeps the percentage at 100 or below. For sendSize 512 and
			            // fileSize 2048 the progress is 25 and the label reads "25%".
			            if(model.sendSize > model.fileSize){ 
			            	model.sendSize = model.fileSize;
			            }
						String fileSize =FileOperationHelper.sizeByteToMB(model.sendSize, model.fileSize);
						
						mHolder.sizeTextView.setText(fileSize);
						int progress = (int)(( (float)model.sendSize / (float)model.fileSize) * 100f);
						mHolder.progressProgressBar.setProgress(progress);
						mHolder.startTextView.setText(progress+"%");
					}
				}
			}
		}else{
			adapter.notifyDataSetChanged();
			
			if(arrayData.size() > 0){
				errorBodyView.setVisibility(View.GONE);
			}else{
				errorBodyView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		
		 // The hardware back key goes through the same confirmation path as the back button.
		 if (keyCode == KeyEvent.KEYCODE_BACK) {
			onClickBackButton(null);
			return true;
        }
        
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.up_load_manage_item_btn){
			UploadFileModel model = (UploadFileModel)v.getTag();
			final int sendState = model.sendState ;
			
			if(sendState == 0 || sendState == 1 || sendState == 4 || sendState == 5){ 
				auxiliaryHelper.closeThread(model.filePath);	
				auxiliaryHelper.uploadFileModelList.remove(model);
				adapter.notifyDataSetChanged();	
				
			} else if(sendState == 2 || sendState == 3){ 
				// Retry: drop the failed entry and upload the file again
				String filePath = new String(model.filePath);
				auxiliaryHelper.closeThread(model.filePath);
				auxiliaryHelper.uploadFileModelList.remove(model);
				auxiliaryHelper.startUpLoadFile(filePath,userInfo);	
				adapter.notifyDataSetChanged();	
			}
			
			ArrayList<UploadFileModel> arrayData = adapter.getArrayList();
			// The empty-state view shows only when no entries remain.
			if(arrayData.size() > 0){
				errorBodyView.setVisibility(View.GONE);
			}else{
				errorBodyView.setVisibility(View.VISIBLE);
			}
			
			
			
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// Reads from the adapter's list because the adapter's getItem always returns null.
		ArrayList<UploadFileModel> arrayList = adapter.getArrayList();
		UploadFileModel model = arrayList.get(position);
		
		if(model.filePath == null){ 
			Toast.makeText(mActivity, "未找到文件，无法打开文件！", Toast.LENGTH_SHORT).show();
		}else{ 
			File file = new File(model.filePath);
			FileOpenTypeUtil.openFile(this, file);
		}
		
	}
}
