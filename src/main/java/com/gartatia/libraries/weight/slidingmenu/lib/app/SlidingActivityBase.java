/*
 * Declares what an activity hosting a SlidingMenu offers: three overloads setting the behind view,
 * access to the menu, calls switching between menus and content, and an action-bar sliding flag.
 */
package com.gartatia.libraries.weight.slidingmenu.lib.app;

import android.view.View;
import android.view.ViewGroup;

import com.gartatia.libraries.weight.slidingmenu.lib.SlidingMenu;

public interface SlidingActivityBase {

	public void setBehindContentView(View view, ViewGroup.LayoutParams params);

	public void setBehindContentView(View view);

	public void setBehindContentView(int layoutResID);

	public SlidingMenu getSlidingMenu();

	public void toggle();

	public void showMenu();

	public void showSecondaryMenu();

	public void showContent();
	
	public void setSlidingActionBarEnabled(boolean b);

}
