/*
 * Tracks per-file download worker threads in two static maps keyed by download path: one holds the
 * thread and the other its state. start can bring the download screen forward, and threadManager
 * then registers and launches a DownloadFileRunnable that receives both maps. closeThread
 * interrupts one worker and marks it stopping, while closeAllThread interrupts every worker and
 * drops both maps. againOrDeleteThread stops a worker, waits in a background thread until its
 * entry is gone, removes its database records and optionally its files, and then posts to a
 * handler that restarts the download or tells observers to refresh.
 */
package com.gartatia.libraries.service.downfile;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.gartatia.libraries.utilities.FileOperationUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 描述:下载文件的辅助工作（主要管理下载线程的操作）
 * 主要方法：againConnectionDown，closeThread，start，
 */
public class DownloadFileAuxiliaryHelper {
	/**
	 * Created lazily by getRunThread and set to null by closeAllThread. The same map object is
	 * handed to each runnable.
	 */
	private static HashMap<String, Thread> runnableHashMap;
	/**
	 * State per download path: 1 once started and 2 after closeThread. The adapter treats a
	 * missing entry as 3.
	 */
	private static HashMap<String, Integer> threadStartMap;
	/**
	 * There is a single handler, replaced on every againOrDeleteThread call. Each worker posts to
	 * the handler created for its own call, with its own model. The handler binds to the looper of the calling
	 * thread.
	 */
	private static Handler mHandler;
	/**
	 * Event name sent through DownLoadObservable to make views refresh.
	 */
	public static final String DOWN_LOAD_FILE_UPDATA="com.garrivan.downfile.updata";  /*刷新界面*/
	public static final String DOWN_LOAD_FILE_FAIL="com.garrivan.downfile.fail";  /*下载失败*/
	/**
	 * Used both as the downTyoe argument and as the handler's message codes.
	 */
	public static final int ADAIN_DOWN	=1; /*继续下载*/
	public static final int DELETE_DOWN	=2; /*删除下载*/
	
	/**
	 * 获取正在下载的线程集合
	 * @return
	 */
	public static HashMap<String, Thread> getRunThread(){
		if(runnableHashMap==null){
			runnableHashMap=new HashMap<String, Thread>();
		}
		return runnableHashMap;
	}
	/**
	 * 下载的线程状态
	 * @return
	 */
	public static HashMap<String, Integer> getRunThreadStart(){
		if(threadStartMap==null){
			threadStartMap=new HashMap<String, Integer>();	
		}
		return threadStartMap;
	}
	/**
	 * 继续下载或者删除下载
	 * @param mService
	 * @param model
	 * @param isDelete
	 * @param downTyoe 1 继续下载，2 删除下载
	 */
	public static synchronized void againOrDeleteThread(final Context mService,final DownloadFileDBModel model,final boolean isDelete,final int downTyoe){
		// Must run before mHandler is read on the next line, so the worker captures the handler
		// built for this call with this model. A later call that replaces mHandler does not
		// redirect this worker's message.
		againConnectionDown(mService, model);
		final Handler handler=mHandler;
		// Interrupts the registered worker and marks it state 2. If no worker is registered
		// nothing happens, and the poll below ends after one sleep.
		closeThread(mService, model.downpath);
		final Thread mThred3=new Thread(){
			public void run() {
				super.run();
				try {
					Thread mThread;
					do{
						// Polls every millisecond until no thread is registered for this downpath
						// any more. Only then are the database rows and files removed. A null
						// runnableHashMap means no thread is registered.
						sleep(1);
						mThread=(runnableHashMap==null)?null:runnableHashMap.get(model.downpath);
					}while(mThread!=null);
					// Removes the in-progress record and calls againDownLoad for the finished-file
					// record; with isDelete, the file at filepath and the finished record are
					// removed as well.
					DownloadFinishFileDBHelper mSaveFileService = new DownloadFinishFileDBHelper(mService);
					DownloadFileDBHelper mFileService = new DownloadFileDBHelper(mService);
					mFileService.delete(model.downpath);
					mSaveFileService.againDownLoad(model.downpath);
					if(isDelete){
						File file=new File(model.filepath);
						FileOperationUtil.deleteFilerAndAllFile(file);
						mSaveFileService.delete(model.downpath);
					}
					// A downTyoe other than 1 or 2 sends no message.
					if(downTyoe==ADAIN_DOWN){
						handler.sendEmptyMessage(ADAIN_DOWN);
					}else if(downTyoe==DELETE_DOWN){
						handler.sendEmptyMessage(DELETE_DOWN);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		};
		mThred3.start();
	}
	@SuppressLint("HandlerLeak")
	private static void againConnectionDown(final Context mService,final DownloadFileDBModel model){
		mHandler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what==ADAIN_DOWN){
					boolean isOpenFile=(model.isopenfile==1)?true:false;
					start(mService,model.filename, model.downpath,isOpenFile);/*开启下载*/
				}else if(msg.what==DELETE_DOWN){
					DownLoadObservable.instance().startUpdata(DOWN_LOAD_FILE_UPDATA); 
				}
			}
		};
	}
	/**
	 * 关闭线程，删除集合
	 * @param mService
	 * @param downPath
	 */
	public static synchronized void  closeThread(Context mService,String downPath){	
		try {
			if( runnableHashMap!=null && downPath!=null){		
				Thread mThread=runnableHashMap.get(downPath);
				if(mThread!=null){
					mThread.interrupt();
					threadStartMap.put(downPath, 2);
					DownLoadObservable.instance().startUpdata(DOWN_LOAD_FILE_UPDATA); 
				}
			}
		} catch (Exception e) {	
			e.printStackTrace();
		}
		
	}
	/**
	 * 关闭所有线程
	 */
	public static void closeAllThread(){
		// Interrupts every worker, then clears and drops both maps; the next getRunThread or
		// getRunThreadStart call creates fresh empty ones.
		if(runnableHashMap!=null){
			for(  Map.Entry<String, Thread> entry  : runnableHashMap.entrySet() ){
				Thread mThread = entry.getValue();
				mThread.interrupt();
			}
			runnableHashMap.clear();
			runnableHashMap = null;
		}
		if(threadStartMap!=null){
			threadStartMap.clear();
			threadStartMap=null;
		}	
	}
	protected static void createThreadPool(){
		ThreadPoolExecutor poolExecutor=new ThreadPoolExecutor(1, 3, 0, TimeUnit.SECONDS,new ArrayBlockingQueue<Runnable>(3),new ThreadPoolExecutor.DiscardOldestPolicy());
	}
	/**
	 * 开启下载
	 * @param mService
	 * @param fileName
	 * @param downpath
	 * @param isOpenFile
	 */
	public static synchronized void start(Context mService, String fileName,String downpath,boolean isOpenFile){
		ActivityManager am = (ActivityManager) mService.getSystemService(Context.ACTIVITY_SERVICE);
		// With isOpenFile, the download screen is launched only when it is not already the top
		// activity of the most recent task.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		ComponentName cn = tasks.isEmpty() ? null : tasks.get(0).topActivity;
		if(isOpenFile && (cn == null || !cn.getClassName().equals(DownloadFileActivity.class.getName()))){
			Intent intentOpen = new Intent(mService, DownloadFileActivity.class);
			// NEW_TASK is required because the context passed in may not be an activity.
			intentOpen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mService.startActivity(intentOpen);
		}
		try {
			// A null or empty name or path shows a message and starts nothing, although the screen
			// may already have been launched above.
			if (downpath == null || fileName == null || downpath.equals("") || fileName.equals("")) {
				Toast.makeText(mService,"文件不存", Toast.LENGTH_SHORT).show();
			} else {
				threadManager(mService, downpath, fileName, isOpenFile);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(mService,"文件下载失败", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 线程管理处理
	 * @param mService
	 * @param downPath
	 * @param fileName
	 * @param isOpenFile
	 */
	private static synchronized void threadManager(Context mService,String downPath,String fileName,boolean isOpenFile){
		// Reassigned through the getters so both maps exist before they are read or handed to the
		// runnable.
		runnableHashMap=getRunThread();
		threadStartMap=getRunThreadStart();
		Thread getThread = runnableHashMap.get(downPath);
		// Only one worker runs per download path; a duplicate request only shows a message.
		if (getThread != null) {
			Toast.makeText(mService, "文件\"" + fileName + "\"已在下载列表",Toast.LENGTH_SHORT).show();
		} else {
			DownloadFileRunnable runnable = new DownloadFileRunnable(mService,downPath, fileName);
			runnable.setRunnableHashMap(runnableHashMap);
			runnable.setStartHashMap(threadStartMap);
			runnable.setIsOpenFile(isOpenFile);
			Thread mThread = new Thread(runnable);
			// The thread and state 1 are registered before start, so any lookup, including one
			// made as soon as the worker runs, finds the entry.
			runnableHashMap.put(downPath, mThread);
			threadStartMap.put(downPath, 1);
			mThread.start();
		}
	}
}
