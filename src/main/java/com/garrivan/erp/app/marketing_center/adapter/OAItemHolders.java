/*
 * Holder for an item row's equipment, price and bz text views.
 */
package com.garrivan.erp.app.marketing_center.adapter;

import android.widget.TextView;

class  OAItemHolders {
	
	public TextView equipment;
	
	public TextView price;
	
	public TextView bz;
	
}
