package com.gartatia.libraries.weight.slidingmenu.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gartatia.library.R;

/**
 * 侧滑菜单: a menu view lying behind a content view. Showing the menu slides the content aside
 * (to the right for a left menu, to the left for a right one) until only behindOffset of it is
 * left in view; a tap on that strip slides it back.
 */
public class SlidingMenu extends FrameLayout {

	/** The menu lies on the left */
	public static final int LEFT = 0;
	/** The menu lies on the right */
	public static final int RIGHT = 1;

	private final FrameLayout mViewBehind;
	private final FrameLayout mViewAbove;
	private int mMode = LEFT;
	/** Width of content left in view while the menu shows */
	private int mBehindOffset;
	/** Width of the menu; used when set, else the width minus mBehindOffset */
	private int mBehindWidth = -1;
	private boolean mMenuShowing;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		mViewBehind = new FrameLayout(context);
		mViewAbove = new FrameLayout(context) {
			@Override
			public boolean onInterceptTouchEvent(MotionEvent ev) {
				// While the menu shows, the content strip only closes it.
				return mMenuShowing || super.onInterceptTouchEvent(ev);
			}

			@Override
			public boolean onTouchEvent(MotionEvent event) {
				if (mMenuShowing) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						showContent();
					}
					return true;
				}
				return super.onTouchEvent(event);
			}
		};
		addView(mViewBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mViewAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mViewBehind.setVisibility(View.INVISIBLE);

		mBehindOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
				context.getResources().getDisplayMetrics());
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingMenu);
			mMode = a.getInt(R.styleable.SlidingMenu_mode, LEFT);
			mBehindOffset = a.getDimensionPixelSize(R.styleable.SlidingMenu_behindOffset, mBehindOffset);
			mBehindWidth = a.getDimensionPixelSize(R.styleable.SlidingMenu_behindWidth, -1);
			int viewAbove = a.getResourceId(R.styleable.SlidingMenu_viewAbove, -1);
			if (viewAbove != -1) {
				setContent(LayoutInflater.from(context).inflate(viewAbove, mViewAbove, false));
			}
			int viewBehind = a.getResourceId(R.styleable.SlidingMenu_viewBehind, -1);
			if (viewBehind != -1) {
				setMenu(LayoutInflater.from(context).inflate(viewBehind, mViewBehind, false),
						new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			}
			a.recycle();
		}
	}

	/**
	 * The content view, in front of the menu.
	 */
	public void setContent(View view) {
		mViewAbove.removeAllViews();
		mViewAbove.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * The menu view, behind the content.
	 */
	public void setMenu(View view, ViewGroup.LayoutParams params) {
		mViewBehind.removeAllViews();
		mViewBehind.addView(view, params);
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	/**
	 * Shows the menu of the current mode.
	 */
	public void showMenu() {
		slideContent(mMode == RIGHT ? -1 : 1);
	}

	/**
	 * Shows the menu from the right side.
	 */
	public void showSecondaryMenu() {
		slideContent(-1);
	}

	/**
	 * Slides the content back over the menu.
	 */
	public void showContent() {
		mMenuShowing = false;
		mViewAbove.setTranslationX(0);
		mViewBehind.setVisibility(View.INVISIBLE);
	}

	/**
	 * Shows the menu when the content shows, and the content when the menu shows.
	 */
	public void toggle() {
		if (mMenuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	/**
	 * @param direction 1 slides the content right (menu on the left), -1 left
	 */
	private void slideContent(int direction) {
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		int menuWidth = mBehindWidth > 0 ? Math.min(mBehindWidth, width) : Math.max(0, width - mBehindOffset);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mViewBehind.getLayoutParams();
		lp.width = menuWidth;
		lp.gravity = direction > 0 ? android.view.Gravity.LEFT : android.view.Gravity.RIGHT;
		mViewBehind.setLayoutParams(lp);
		mViewBehind.setVisibility(View.VISIBLE);
		mViewAbove.setTranslationX(direction * menuWidth);
		mMenuShowing = true;
	}
}
