package com.gartatia.libraries.weight.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gartatia.libraries.weight.slidingmenu.lib.SlidingMenu;
import com.gartatia.library.R;

/**
 * FragmentActivity with a SlidingMenu: the screen set with setContentView slides aside to show
 * the view set with setBehindContentView.
 */
public class SlidingFragmentActivity extends FragmentActivity implements SlidingActivityBase {

	private SlidingMenu mSlidingMenu;
	/** true: the whole window slides, false: only the content area */
	private boolean mSlidingActionBarEnabled = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlidingMenu = (SlidingMenu) LayoutInflater.from(this).inflate(R.layout.slidingmenumain, null);
	}

	/**
	 * Puts the screen, as set by setContentView, in front of the menu.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		ViewGroup host = mSlidingActionBarEnabled ? (ViewGroup) getWindow().getDecorView()
				: (ViewGroup) findViewById(android.R.id.content);
		View screen = host.getChildAt(0);
		if (screen != null) {
			host.removeView(screen);
			mSlidingMenu.setContent(screen);
		}
		host.addView(mSlidingMenu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setBehindContentView(View view, ViewGroup.LayoutParams params) {
		mSlidingMenu.setMenu(view, params);
	}

	@Override
	public void setBehindContentView(View view) {
		setBehindContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setBehindContentView(int layoutResID) {
		setBehindContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	@Override
	public void toggle() {
		mSlidingMenu.toggle();
	}

	@Override
	public void showMenu() {
		mSlidingMenu.showMenu();
	}

	@Override
	public void showSecondaryMenu() {
		mSlidingMenu.showSecondaryMenu();
	}

	@Override
	public void showContent() {
		mSlidingMenu.showContent();
	}

	/**
	 * Must be called in onCreate, before the menu is put in place.
	 *
	 * @param b true slides the whole window, false only the content area
	 */
	@Override
	public void setSlidingActionBarEnabled(boolean b) {
		mSlidingActionBarEnabled = b;
	}
}
