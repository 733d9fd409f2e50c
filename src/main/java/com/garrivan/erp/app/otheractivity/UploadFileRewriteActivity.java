/*
 * Shows and manages a list of files being uploaded through UploadFileAuxiliaryHelper, and returns
 * the outcome to the screen that opened it. The caller's data arrives in onActivityReceive as the
 * upload settings and a user string, and the whole transmitted object is kept in obj to hand back.
 * Files are picked in FilerBrowseActivity and each picked file is passed to the helper. Upload
 * events reach update() while the activity is registered with UpLoadObservable, from onCreate
 * until onDestroy. Leaving by the back button or the back key returns data right away when every
 * upload has state 1, and otherwise only after the user confirms in a dialog.
 */
package com.garrivan.erp.app.otheractivity;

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

import com.gartatia.libraries.filemanage.FilerBrowseActivity;
import com.gartatia.libraries.helper.FileOperationHelper;
import com.gartatia.libraries.service.uploadfile.UpLoadObservable;
import com.gartatia.libraries.service.uploadfile.UploadFileActivity;
import com.gartatia.libraries.service.uploadfile.UploadFileAdapter;
import com.gartatia.libraries.service.uploadfile.UploadFileAuxiliaryHelper;
import com.gartatia.libraries.service.uploadfile.UploadFileModel;
import com.gartatia.libraries.utilities.FileOpenTypeUtil;
import com.gartatia.libraries.webkit.UrlJsonResolveModel;
import com.gartatia.libraries.weight.CustomDialogWidget;
import com.garrivan.erp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Observable;

public class UploadFileRewriteActivity extends UploadFileActivity {

	private UploadFileAdapter adapter;
	private ListView mFrameListView;
	private Activity mActivity;
	private LinearLayout errorBodyView;
	private UploadFileAuxiliaryHelper auxiliaryHelper;
	private UrlJsonResolveModel.UrlJsonResolveUpModel upModel;

	private String userInfo;
	private Object obj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uploadfile);
		setTitle("上传文件");
		setNavigationRightBtn("添加");
		setBackBtnTitle("完成");

		mActivity = this;
		auxiliaryHelper = new UploadFileAuxiliaryHelper(this);

		mFrameListView = (ListView) findViewById(R.id.up_load_manage_listview);
		errorBodyView = (LinearLayout) findViewById(R.id.up_load_manage_body);

		// The adapter is built on the helper's upload list, so rows follow that list after each
		// notifyDataSetChanged.
		ArrayList<UploadFileModel> arrayData = auxiliaryHelper.uploadFileModelList;
		adapter = new UploadFileAdapter(mActivity, arrayData);
		adapter.setOnClickListener(this);
		mFrameListView.setAdapter(adapter);
		mFrameListView.setOnItemClickListener(this);

		UpLoadObservable.registerUpLoadObservable(this);

		// Kept unchanged so that onClickBackButton can return it together with the chosen model.
		obj = getToTransmitData();
	}

	@Override
	protected void onActivityReceive(Object object) {
		// Expects an array holding the upload settings at index 0 and the user string at index 1;
		// an array shorter than two leaves both fields null, and elements of other types throw
		// ClassCastException.
		if(object instanceof Object[]){
			Object[] receive = (Object[])object;
			if(receive!=null&&receive.length>=2){
				upModel = (UrlJsonResolveModel.UrlJsonResolveUpModel)receive[0];
				userInfo = (String)receive[1];
			}
		}
	}

	@Override
	protected void onActivityResult(Object object) {
		// A null or zero-length file is ignored; any other file starts an upload tagged with the
		// current userInfo, which may still be null.
		File file = (File)object;
		if (file != null && file.length()>0) {
			String fileName = file.getName();
			String filePath = file.getAbsolutePath();
			System.out.println("onActivityResult == 文件名："+fileName+"\n文件路径："+filePath);
			auxiliaryHelper.startUpLoadFile(filePath,userInfo);
		}
	}

	/**
	 * 返回上一页面，传递数据
	 *
	 * */
	@Override
	protected void onClickBackButton(View v){
		// Returns only when every model has sendState 1, and then hands back the last one, or a
		// new empty model if the list is empty. The first model in any other state opens the
		// confirm dialog and stops. For example, with states [1, 5] the first model is taken and
		// the second shows the dialog.
		UploadFileModel uploadFileModel = new UploadFileModel();
		ArrayList<UploadFileModel> arrayList = auxiliaryHelper.uploadFileModelList;
		for(UploadFileModel model : arrayList) {
			if (model.sendState == 1) {
				uploadFileModel = model;
			} else {
				CustomDialogWidget.Builder builder = new CustomDialogWidget.Builder(this);
				builder.setMessage("你有文件正在上传或上传文件失败，你确认放弃上传吗?");
				builder.setTitle("温馨提示");
				// "Give up" runs mDialog, which returns a list of call strings in place of a
				// model; "continue" only closes the dialog.
				builder.setPositiveButton("放弃上传", mDialog);
				builder.setNegativeButton("继续上传", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				CustomDialogWidget dialog = builder.create();
				// Touches outside the dialog do not close it, so the user has to pick one of the
				// two buttons.
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				return;
			}
		}
		setBackTransmitData(uploadFileModel,obj);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops update() callbacks and ends every upload thread the helper still runs.
		UpLoadObservable.unRegisterUpLoadObservable(this);
		auxiliaryHelper.closeAllThread();
	}

	/**
	 * 跳转页面，添加文件路径
	 *
	 * */
	@Override
	protected void onClickNavigationRight(View v) {
		// A numberType of 1 limits the list to a single file. A numberType that is not an integer
		// makes parseInt throw NumberFormatException, and a null upModel or numberType skips the
		// limit.
		if(upModel!=null&&upModel.numberType!=null){
			int numberType = Integer.parseInt(upModel.numberType);
			if(numberType==1){
				if(auxiliaryHelper.uploadFileModelList.size()>=1){
					Toast.makeText(mActivity, "只能添加一个文件，若要添加文件，请删除列表文件再试！", Toast.LENGTH_SHORT).show();
					return;
				}
			}
		}
		// Retargets this activity's own intent, so the extras it carries go to the file browser;
		// the request code is 1.
		Intent intent = getIntent();
		intent.setClass(this,FilerBrowseActivity.class);
		startActivityForResult(intent, 1);
	}

	/**
	 * 数据更改
	 *
	 */
	@Override
	public void update(Observable observable, Object data) {
		// State 5 is a progress event: only the visible row whose filePath matches is redrawn,
		// with no full refresh. Any other state refreshes the whole list and shows the empty view
		// when the list has no entries.
		UploadFileModel model = (UploadFileModel)data;
		ArrayList<UploadFileModel> arrayData = adapter.getArrayList();
		if (model.sendState == 5) {
			int firstPosition = mFrameListView.getFirstVisiblePosition();
			int lastPosition = mFrameListView.getLastVisiblePosition();
			for (int i = firstPosition; i <= lastPosition; i++) {
				// The visible range can reach past the data, so positions beyond the list are
				// skipped.
				if (i < arrayData.size()) {
					UploadFileModel newModel = arrayData.get(i);
					if (model.filePath.equals(newModel.filePath)) {
						// child views are indexed relative to the first visible row
						View convertView = mFrameListView.getChildAt(i - firstPosition);
						UploadFileAdapter.ViewItemHolder mHolder = (UploadFileAdapter.ViewItemHolder) convertView.getTag();
						// Clamping keeps the percentage at or below 100.
						if (model.sendSize > model.fileSize) {
							model.sendSize = model.fileSize;
						}
						String fileSize = FileOperationHelper.sizeByteToMB(model.sendSize, model.fileSize);
						mHolder.sizeTextView.setText(fileSize);
						// For example, 2,500,000 bytes sent of 10,000,000 gives 0.25 × 100, so the
						// bar is set to 25 and the text to "25%".
						int progress = (int)( ((float)model.sendSize/(float)model.fileSize)*100 );
						mHolder.progressProgressBar.setProgress( progress );
						mHolder.startTextView.setText(progress + "%");
					}
				}
			}
		} else {
			adapter.notifyDataSetChanged();
			if (arrayData.size()>0) {
				errorBodyView.setVisibility(View.GONE);
			} else {
				errorBodyView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key takes the same path as the back button and is reported as handled.
			onClickBackButton(null);
			flag = true;
		} else {
			flag = super.onKeyUp(keyCode, event);
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.up_load_manage_item_btn) {
			UploadFileModel model = (UploadFileModel)v.getTag();
			// States 0, 1, 4 and 5 remove the entry after closing its thread. States 2 and 3
			// remove it and start a new upload of the same path.
			if( model.sendState == 0 || model.sendState == 1 || model.sendState == 4 || model.sendState == 5){
				auxiliaryHelper.closeThread(model.filePath);
				auxiliaryHelper.uploadFileModelList.remove(model);
				adapter.notifyDataSetChanged();
			}else if( model.sendState == 2 || model.sendState == 3){
				// The path is copied before the model leaves the list so that the restarted upload
				// still has it.
				String filePath = new String(model.filePath);
				auxiliaryHelper.closeThread(model.filePath);
				auxiliaryHelper.uploadFileModelList.remove(model);
				auxiliaryHelper.startUpLoadFile(filePath,userInfo);
				adapter.notifyDataSetChanged();
			}

			// Runs after either branch so that the empty view matches the remaining list.
			ArrayList<UploadFileModel> arrayData = adapter.getArrayList();
			if (arrayData.size()>0) {
				errorBodyView.setVisibility(View.GONE);
			} else {
				errorBodyView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		ArrayList<UploadFileModel> arrayList = adapter.getArrayList();
		UploadFileModel model = arrayList.get(position);
		if (model.filePath == null) {
			Toast.makeText(mActivity, "未找到文件，无法打开文件！", Toast.LENGTH_SHORT).show();
		} else {
			File file = new File(model.filePath);
			FileOpenTypeUtil.openFile(this, file);
		}
	}

	/**
	 * Confirms giving up. Only sendState 1 models are returned, each as a call string such as
	 * fn('abc') built from functionA and result; without upModel none is returned.
	 */
	private DialogInterface.OnClickListener mDialog = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			ArrayList<String> dataArray = new ArrayList<String>(0);
			ArrayList<UploadFileModel> arrayList = auxiliaryHelper.uploadFileModelList;
			for(UploadFileModel model : arrayList) {
				if (model.sendState == 1 && upModel != null) {
					String jsFunction = upModel.functionA+"('"+model.result+"')";
					dataArray.add(jsFunction);
				}
			}
			// Unlike the back path, this returns the list of strings, even when it is empty, and
			// not obj.
			setBackTransmitData(dataArray);
			finish();
		}
	};

}
