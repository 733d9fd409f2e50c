package com.garrivan.erp.app.adapter;

import android.content.Context;

import com.gartatia.libraries.utilities.HashMapCustom;

import java.util.ArrayList;

/**
 * Rows of the pumping device pop-up list in the price editor; each row shows the device's
 * "U_Code". The list is kept by reference, so a row position indexes the caller's list.
 */
public class CMPumPopAdapter extends CMContretePopAdapter {

	public CMPumPopAdapter(Context context, ArrayList<HashMapCustom<String, Object>> pumList) {
		super(context, pumList, "U_Code");
	}
}
