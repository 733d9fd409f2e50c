/*
 * Feeds a wheel picker from either a string list or a string array, whichever the constructor
 * received; a null argument becomes an empty one, so the count is zero.
 */
package com.garrivan.erp.app.adapter;

import com.gartatia.libraries.weight.datetimedialog.WheelAdapter;

import java.util.ArrayList;

/***
 * 弹出框结合
 *
 */
public class DialogWheelAdapter implements WheelAdapter {

	private ArrayList<String> arrayList;
	private  String[] arrayValue;
	/** 
	 * 通过获取当期列表，创建
	 *  */
	public DialogWheelAdapter(ArrayList<String> arrayList) {
		if(arrayList!= null){
			this.arrayList = arrayList;
		}else{
			this.arrayList = new ArrayList<String>();
		}
	}
	/** 
	 * 通过获取当期列表，创建
	 *  */
	public DialogWheelAdapter( String[] arrayValue) {
		if(arrayValue != null){
			this.arrayValue = arrayValue;
		}else{
			this.arrayValue =new String[0];
		}
	}
	
	@Override
	public int getItemsCount() {
		return (arrayList!=null?arrayList.size():arrayValue!=null?arrayValue.length:0);
	}

	@Override
	public String getItem(int index) {
		// The list is tried first; when it is empty the array is tried, and when neither has items
		// the result is the empty string.
		return(arrayList!=null&&arrayList.size()>0?arrayList.get(index):arrayValue!=null&&arrayValue.length>0?arrayValue[index]:"");
	}

	@Override
	public int getMaximumLength() {
		return 1;
	}

}
