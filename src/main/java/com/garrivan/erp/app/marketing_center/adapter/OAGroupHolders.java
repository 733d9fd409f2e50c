/*
 * Second holder type with the same edit, time and separator views.
 */
package com.garrivan.erp.app.marketing_center.adapter;

import android.widget.TextView;

class OAGroupHolders {
	
	public TextView editTextView;
	
	public TextView timeTextView;
	
	public TextView spiltTextView;
	
}
