/*
 * Runs one file download through DownloadFileHelper and reports results through a Handler built in
 * the constructor. run checks for an existing record and sends code 0. It then connects and
 * downloads, sending code 3 on success. If a record already exists, it drops its key from the two
 * shared maps and sends code 1. On an exception it stops the helper's threads, waits for them,
 * cleans the maps and sends code 4, 5 or 2. The complete callback also cleans the maps and can
 * post code 6 to open the file.
 */
package com.gartatia.libraries.service.downfile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.gartatia.libraries.filemanage.FilePathHelper;
import com.gartatia.libraries.utilities.FileOpenTypeUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

/**
 * 文件下载
 */
@SuppressLint("HandlerLeak")
public class DownloadFileRunnable implements Runnable, DownloadFileHelper.DownloadProgressListener {

    /**
     * Passed to DownloadFileHelper as its second constructor argument.
     */
    public static final int DOWN_FILE_THREAD_NUMBER = 3;
    private Context mService;
    private String downPath;
    private String fileName;
    private boolean isOpenFile;

    private Handler mHandler;
    /**
     * Both maps come from the caller and are keyed by downPath; this runnable only removes its own
     * key. They must be set before run, because every exit path dereferences them.
     */
    private HashMap<String, Thread> runnableHashMap; //当前正在执行的文件下载集合
    private HashMap<String, Integer> threadStartMap; //当前已启动线程的文件集合


    public DownloadFileRunnable(Context mService, String downPath, String fileName) {
        this.mService = mService;
        this.downPath = downPath;
        this.fileName = fileName;
        // A Handler created with no Looper argument binds to the constructing thread's Looper. The
        // runnable must therefore be built on a thread that has one, and toasts and file opening
        // then run there rather than on the download thread.
        this.handlerEvent(mService);
    }

    /**
     * 当前正在执行的文件下载集合
     */
    public void setRunnableHashMap(HashMap<String, Thread> runnableHashMap) {
        this.runnableHashMap = runnableHashMap;
    }

    /**
     * 当前已启动线程的文件集合
     */
    public void setStartHashMap(HashMap<String, Integer> threadStartMap) {
        this.threadStartMap = threadStartMap;
    }

    /**
     * 是否自动打开文件
     */
    public void setIsOpenFile(boolean isOpenFile) {
        this.isOpenFile = isOpenFile;
    }


    private void handlerEvent(final Context mService){
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                DownLoadObservable observable = DownLoadObservable.instance();
                super.handleMessage(msg);
                // Codes are 0 start, 1 already exists, 2 failed, 3 success, 4 interrupted (refresh
                // only), 5 file missing and 6 open file. Codes 0 to 5 carry the file name in obj,
                // and code 6 carries a File.
                switch (msg.what) {
                    case 0:
                        observable.startUpdata("com.garrivan.downfile.updata");
                        String fileNameOne = (String)msg.obj;
                        Toast.makeText(mService, "开始下载文件\"" + fileNameOne + "\"", Toast.LENGTH_SHORT).show();
                        break;

                    case 1:
                        String fileNameTwo = (String)msg.obj;
                        Toast.makeText(mService,"文件\"" + fileNameTwo + "\"已存在",Toast.LENGTH_SHORT).show();
                        break;

                    case 2:
                        String fileNameThree = (String)msg.obj;
                        observable.startUpdata("com.garrivan.downfile.fail");
                        Toast.makeText(mService,"文件\"" + fileNameThree + "\"下载失败",Toast.LENGTH_SHORT).show();
                        break;

                    case 3:
                        String fileNameFour = (String)msg.obj;
                        observable.startUpdata("com.garrivan.downfile.updata");
                        Toast.makeText(mService,"文件" + "\"" + fileNameFour + "\"" + "下载成功,请到下载管理查看下载文件!", Toast.LENGTH_SHORT).show();
                        break;

                    case 4:
                        observable.startUpdata("com.garrivan.downfile.updata");
                        break;

                    case 5:
                        String fileNameFive = (String)msg.obj;
                        observable.startUpdata("com.garrivan.downfile.fail");
                        Toast.makeText(mService,"文件\"" + fileNameFive + "\"不存在", Toast.LENGTH_SHORT).show();
                        break;

                    case 6:
                        File saveFile = (File)msg.obj;
                        FileOpenTypeUtil.openFile(mService, saveFile);
                        break;
                }
            }
        };
    }

    @Override
    public synchronized void run() {
        DownloadFileHelper loader = null;
        try {
            String savedir = FilePathHelper.getDownFolder(mService, null);
            loader = new DownloadFileHelper(mService, DOWN_FILE_THREAD_NUMBER);
            //设置下载进度监听
            loader.setDownloadProgressListener(this);

            boolean isExist = loader.getDownLoadFileIsExist(downPath);
            // Acts as an interruption point: if the thread is already interrupted, sleep throws
            // and control goes to the code 4 path.
            Thread.sleep(1);



            if (!isExist) {
                //开始下载
                this.sendMessage(0);
                loader.connect(downPath, savedir, fileName, isOpenFile);
                //执行下载
                boolean isSuccess =  loader.download();
                // Code 3 is sent only when download returns true; a false result sends no message
                // here.
                if (isSuccess) {
                    //下载成功
                    this.sendMessage(3);
                }
            } else {
                loader = null;
                //当前要下载的任务已经存在
                this.runnableHashMap.remove(this.downPath);
                this.threadStartMap.remove(downPath);
                //发送消息
                this.sendMessage(1);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            if (loader != null) {
                loader.closeDownThread();
            }
            this.exceptionHandle(loader, 4);
        }  catch (FileNotFoundException e) {
            // FileNotFoundException must be caught before IOException because it is a subclass, or
            // the compiler rejects the later catch.
            e.printStackTrace();
            if (loader != null) {
                loader.closeDownThread();
            }
            //文件不存在
            this.exceptionHandle(loader, 5);
        } catch (IOException e) {
            e.printStackTrace();
            if (loader != null) {
                loader.closeDownThread();
            }
            //下载失败
            this.exceptionHandle(loader, 2);
        }
    }

    private void exceptionHandle(DownloadFileHelper loader, int what) {
        // 等待下载线程结束
        while (loader != null) {
            if (loader.isFinish()) break;
        }
        this.runnableHashMap.remove(this.downPath);
        this.threadStartMap.remove(this.downPath);
        this.sendMessage(what);
    }


    /**
     * 发送消息
     */
    private void sendMessage(int what){
        Message msg = new Message();
        msg.what = what;
        // obj is this runnable's file name, which the handler shows in its toasts.
        msg.obj = this.fileName;
        mHandler.sendMessage(msg);
    }

    /**
     * 发送消息
     */
    private void sendMessage(int what, Object object){
        // Used for code 6, whose obj is the File to open.
        Message msg = new Message();
        msg.what = what;
        msg.obj = object;
        mHandler.sendMessage(msg);
    }



    @Override
    public void onDownloadSize(int size) {

    }

    @Override
    public void updata() {
        //下载列表数据发生更新
        DownLoadObservable.instance().startUpdata("com.garrivan.downfile.updata");
    }


    /**
     * 下载完成
     */
    @Override
    public void complete(File saveFile) {
        // Opening is posted to the handler so it runs on the handler's thread, not the download
        // thread.
        this.runnableHashMap.remove(this.downPath);
        this.threadStartMap.remove(downPath);

        //判断是否需要打开该文件
        if (isOpenFile) {
            this.sendMessage(6, saveFile);
        }
    }

}
