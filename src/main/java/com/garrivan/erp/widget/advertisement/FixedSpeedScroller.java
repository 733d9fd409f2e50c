package com.garrivan.erp.widget.advertisement;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * Scroller whose page changes always take the same time, however far the pager moves. setDuration
 * installs it as the pager's scroller.
 */
public class FixedSpeedScroller extends Scroller {

	private int mDuration = 250;

	public FixedSpeedScroller(Context context) {
		super(context);
	}

	/**
	 * Makes every page change of pager take duration milliseconds. ViewPager keeps its scroller
	 * in a private field, so it is replaced through reflection; if that fails the pager keeps its
	 * own speed.
	 */
	public void setDuration(ViewPager pager, int duration) {
		mDuration = duration;
		try {
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(pager, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}
}
