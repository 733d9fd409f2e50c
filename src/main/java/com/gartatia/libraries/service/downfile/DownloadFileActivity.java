/*
 * Shows the download records in a pull-to-refresh expandable list, where the user can open a file,
 * close or start a download thread, re-download or delete. Rows come from
 * DownloadFinishFileDBHelper.getAllData. Taps from the adapter reach onClick or onOPenExpandable,
 * which confirm through a dialog where needed and pass the work to DownloadFileAuxiliaryHelper.
 * The screen listens on the shared DownLoadObservable from onCreate to onDestroy, and reloads or
 * redraws when one of its string payloads arrives.
 */
package com.gartatia.libraries.service.downfile;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ExpandableListView;

import com.gartatia.libraries.abstracts.AbstractNavigationActivity;
import com.gartatia.libraries.utilities.FileOpenTypeUtil;
import com.gartatia.libraries.weight.CustomDialogWidget;
import com.gartatia.libraries.weight.pulltorefresh.library.PullToRefreshBase;
import com.gartatia.libraries.weight.pulltorefresh.library.PullToRefreshExpandableListView;
import com.gartatia.library.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class DownloadFileActivity extends AbstractNavigationActivity implements Observer, DownloadFileAdapter.OnOpenExpandableLinister, ExpandableListView.OnGroupExpandListener, PullToRefreshBase.OnRefreshListener {
	private PullToRefreshExpandableListView mFrameListView;

	private DownloadFileAdapter adapter;
	private DownloadFinishFileDBHelper mSaveFileService;
	private Activity mActivity;
	/**
	 * Built during activity construction on the main thread, so runnables posted from the worker
	 * in updataListView run their UI work there.
	 */
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_downloadfile);
		setTitle("下载管理");
		mActivity = this;
		mSaveFileService = new DownloadFinishFileDBHelper(mActivity);
		mFrameListView = (PullToRefreshExpandableListView) findViewById(R.id.down_load_manage_listview);
		mFrameListView.getRefreshableView().setOnGroupExpandListener(this);
		mFrameListView.setOnRefreshListener(this);
		// Starts with no data; updateData fills it once the adapter is attached.
		adapter = new DownloadFileAdapter(mActivity, null, mFrameListView.getRefreshableView());
		adapter.setOnOpenExpandableLinister(this);
		mFrameListView.getRefreshableView().setAdapter(adapter);
		updateData();

		// 注册监听
		DownLoadObservable.registerDownLoadObservable(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Mirrors the registration in onCreate; without it the shared observable keeps this
		// destroyed activity and keeps calling update on it.
		DownLoadObservable.unRegisterDownLoadObservable(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Redraws rows when focus returns, without reloading from the database.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// The indicator is closed at once because the reload below runs synchronously on the main
		// thread.
		mFrameListView.onRefreshComplete();
		updateData();
	}

	private void updateData() {
		ArrayList<DownloadFileDBModel> arrayData = mSaveFileService.getAllData();
		// A null result and an empty result both clear the list and show the placeholder text.
		if (null != arrayData && arrayData.size() > 0) {
			adapter.clearAddDataArrayList(arrayData);
		} else {
			adapter.clearAddDataArrayList(null);
			mFrameListView.showErrorView("暂无下载");
		}
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		// 收起其他已展开的分组
		for (int i = 0; i < mFrameListView.getRefreshableView().getAdapter().getCount(); i++) {
			// delectData and againData call this with -1: no index matches, so every expanded
			// group up to the adapter count is collapsed.
			if (i != groupPosition) {
				if (mFrameListView.getRefreshableView().isGroupExpanded(i)) {
					mFrameListView.getRefreshableView().collapseGroup(i);
				}
			}
		}
	}

	@Override
	public void onOPenExpandable(int markKey, DownloadFileDBModel model) {
		// 1 opens the file at filepath, 2 closes the thread for downpath, and 3 starts downpath
		// again under filename with false as the last argument.
		if (markKey == 1) {
			File file = new File(model.filepath);
			FileOpenTypeUtil.openFile(mActivity, file);
		} else if (markKey == 2) {
			DownloadFileAuxiliaryHelper.closeThread(this, model.downpath);
		} else if (markKey == 3) {
			DownloadFileAuxiliaryHelper.start(this, model.filename, model.downpath, false);
		}
	}

	@Override
	public void onClick(int groupPosition, int childPosition, int type) {
		// groupPosition indexes the adapter's backing list; type 0 asks to re-download, 1 to
		// delete, and anything else is ignored.
		DownloadFileDBModel model = adapter.getArrayList().get(groupPosition);
		switch (type) {
		case 0:
			againDialog(mActivity, groupPosition, model);
			break;
		case 1:
			delectDialog(mActivity, groupPosition, model);
			break;
		default:
			break;
		}
	}

	// 更新列表
	private synchronized void updataListView() {
		// The database is read off the main thread and the result is posted back through mHandler,
		// because the adapter and views must be touched on the UI thread; synchronized covers only
		// starting the thread, not the query.
		new Thread() {
			public void run() {
				super.run();
				final ArrayList<DownloadFileDBModel> arrayData = mSaveFileService.getAllData();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (adapter != null) {
							if (null != arrayData && arrayData.size() > 0) {
								adapter.clearAddDataArrayList(arrayData);
							} else {
								adapter.clearAddDataArrayList(null);
								mFrameListView.showErrorView("暂无下载");
							}
						}
						mHandler.removeCallbacks(this);
					}
				});
			};
		}.start();
	}

	private void delectDialog(Activity mActivity, final int position, final DownloadFileDBModel model) {
		CustomDialogWidget.Builder builder = new CustomDialogWidget.Builder(this);
		builder.setMessage("您确认删除文件吗?");
		builder.setTitle("温馨提示");
		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Deletion runs only from the positive button, and the dialog cannot be dismissed
				// by tapping outside it.
				delectData(position, model, true);
			}
		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		CustomDialogWidget dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	private void delectData(int position, DownloadFileDBModel model, boolean isCheck) {
		onGroupExpand(-1);
		// Action code 2 means delete here; againData sends code 1 through the same helper.
		DownloadFileAuxiliaryHelper.againOrDeleteThread(this, model, isCheck, 2);
	}

	private void againDialog(Activity mActivity, final int position, final DownloadFileDBModel model) {
		CustomDialogWidget.Builder builder = new CustomDialogWidget.Builder(this);
		builder.setMessage("您确认重新下载文件吗?");
		builder.setTitle("温馨提示");
		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				againData(position, model);
			}
		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		CustomDialogWidget dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	private void againData(int position, DownloadFileDBModel model) {
		// 删除记录重新下载
		onGroupExpand(-1);
		DownloadFileAuxiliaryHelper.againOrDeleteThread(this, model, true, 1);
	}

	@Override
	public void update(Observable observable, Object object) {
		// The update key reloads from the database in the background, and the fail key only
		// redraws the current rows; any other payload is ignored.
		if (object.equals("com.garrivan.downfile.updata")) {
			updataListView();
		} else if (object.equals("com.garrivan.downfile.fail")) {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}
}
