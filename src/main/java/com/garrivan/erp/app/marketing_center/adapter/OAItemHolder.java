/*
 * Holder caching four text views of an item row, including price.
 */
package com.garrivan.erp.app.marketing_center.adapter;

import android.widget.TextView;

class OAItemHolder {
	
	public TextView hs;
	
	public TextView equipment;
	
	public TextView price;
	
	public TextView bz;
	
}
