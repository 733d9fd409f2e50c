/*
 * Owns the upload list shared with the screen's adapter and a map from file path to the thread
 * uploading that file. startUpLoadFile builds a model, adds it to the list, tells observers, and,
 * when the file's size could be read, starts an UploadFileRunnable thread under that path. The
 * close methods interrupt threads and drop their map entries.
 */
package com.gartatia.libraries.service.uploadfile;

import android.content.Context;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UploadFileAuxiliaryHelper {

	private Context context;
	
	private HashMap<String, Thread> runnableHashMap;
	public ArrayList<UploadFileModel> uploadFileModelList;
	
	public UploadFileAuxiliaryHelper(Context context){ 
		this.context = context;
		this.runnableHashMap = new HashMap<String, Thread>();
		this.uploadFileModelList = new ArrayList<UploadFileModel>();
	}
	
	public void startUpLoadFile(String filePath,String userInfo){ 
		// A path that still has a map entry is rejected with a toast. Entries stay until
		// closeThread or closeAllThread removes them.
		Thread value = runnableHashMap.get(filePath);
		if(value != null){
			Toast.makeText(context, "文件已在上传列表中", Toast.LENGTH_LONG).show();
		}else{ 
			if(filePath == null){ 
				Toast.makeText(context, "未找到上传文件", Toast.LENGTH_LONG).show();
			}else{ 
				File file = new File(filePath);
				UploadFileModel model = new UploadFileModel();
				model.fileName = file.getName();
				model.filePath = filePath;
				try {
					model.fileSize = getFileSizes(file);
					model.sendState = 0;
					uploadFileModelList.add(model);
				} catch (Exception e) {
					e.printStackTrace();
					model.sendState = 4;
					uploadFileModelList.add(model);
				}
				
				UpLoadObservable.instance().startUpdata(model);
				if(model.sendState != 4){ 
					UploadFileRunnable runnable = new UploadFileRunnable(model,userInfo);
					Thread mThread = new Thread(runnable);
					runnableHashMap.put(filePath,mThread);
					mThread.start();
				}
			}
		}
	}
	
	public void closeAllThread(){
		 Iterator<Map.Entry<String, Thread>> iter = runnableHashMap.entrySet().iterator();
		 while (iter.hasNext()) {
		     Map.Entry<String, Thread> entry = iter.next();
		     Thread value = entry.getValue();
		     value.interrupt();
		 }
		 runnableHashMap.clear();
		 uploadFileModelList.clear();
	}
	
	public void closeThread(String key){
		
		if(key != null){
			Thread value = runnableHashMap.get(key);
			if(value != null){
				value.interrupt();
			}
			runnableHashMap.remove(key);
		}
			
	}
	
	
	/**
	 * The size is what available() reports on a freshly opened stream. A missing file throws
	 * FileNotFoundException, which startUpLoadFile turns into state 4.
	 */
	public long getFileSizes(File f) throws Exception {  
	    long s = 0;  
	    if (f.exists()) {  
	        FileInputStream fis = new FileInputStream(f);  
	        try {  
	            s = fis.available();  
	        } finally {  
	            fis.close();  
	        }  
	    } else {  
	        System.out.println("文件不存在");  
	        throw new FileNotFoundException(f.getPath());  
	    }  
	    return s;  
	}  
}
