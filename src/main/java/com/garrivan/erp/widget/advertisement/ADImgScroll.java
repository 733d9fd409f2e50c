/*
 * Runs an endlessly looping image banner with a row of indicator dots and optional timed
 * auto-advance. start must be called first: it builds one ImageView per image, adds one dot per
 * view to the given layout, installs the adapter and timer, and jumps to a middle page. The
 * adapter reports Integer.MAX_VALUE pages and maps each position onto the real views by modulo,
 * and the page listener maps the selected position the same way to move the focused dot. A
 * java.util.Timer thread posts each advance back to the UI thread through the Activity.
 */
package com.garrivan.erp.widget.advertisement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gartatia.libraries.utilities.DensityUtil;
import com.gartatia.libraries.utilities.ImageManager2;
import com.garrivan.erp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ADImgScroll extends ViewPager {
	private List<View> mListViews;
	private Activity mActivity;

	private Timer timer;
	/**
	 * Initial delay and period of the auto-advance timer in milliseconds; start only schedules the
	 * timer when it is non-zero.
	 */
	private int mScrollTime = 0;

	/**
	 * Dot index currently focused; starts at 0 to match the first dot that setOvalLayout
	 * highlights.
	 */
	private int oldIndex = 0;
	private int curIndex = 0;
	private OnADClickListener mListener;

	public ADImgScroll(Context context) {
		super(context);
	}

	public ADImgScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnADClickListener(OnADClickListener listener) {
		this.mListener = listener;
	}

	@SuppressLint("ClickableViewAccessibility")
	public void start(Activity mainActivity, LinearLayout markLayout, List<Object> imgList,
			int scrollTime, final int focusedId, final int normalId) {
		mActivity = mainActivity;
		mScrollTime = scrollTime;
		// The views must exist before setOvalLayout, which adds one dot per view and needs at
		// least one because it focuses child 0.
		mListViews = addViewPager(imgList);
		setOvalLayout(markLayout, focusedId, normalId);

		setAdapter(new MyPagerAdapter());

		// Auto-scroll needs a non-zero interval and at least two images. Touching stops the timer
		// and lifting the finger, or a cancelled touch, restarts it. Returning false leaves the swipe to the pager.
		if (scrollTime != 0 && imgList.size() > 1) {
			new FixedSpeedScroller(mActivity).setDuration(this, 700);// 设置切换速度
			startTimer();
			setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP
							|| event.getAction() == MotionEvent.ACTION_CANCEL) {
						startTimer();
					} else
						stopTimer();
					return false;
				}
			});
		}
		if (mListViews.size() > 1) {// 这样做的目的为了达到向左向右滑动的效果
			// Starts near the middle of the huge page count at a multiple of the view count,
			// leaving room to swipe both ways with the page mapping to image 0. With 4 images,
			// 1073741823 % 4 is 3, giving page 1073741820.
			setCurrentItem(1073741823 - 1073741823 % mListViews.size());
		}
	}

	private ArrayList<View> addViewPager(List<Object> listValue) {
		ArrayList<View> listViews = new ArrayList<View>();
		for (int i = 0; i < listValue.size(); i++) {
			ImageView imageView = new ImageView(mActivity);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			listViews.add(imageView);
			Object object = listValue.get(i);
			// Integers are used as drawable resource ids and strings are handed to ImageManager2;
			// any other type leaves a blank view, which still keeps later indices aligned with
			// imgList.
			if (object instanceof Integer) {
				imageView.setImageResource((Integer) object);
			} else if (object instanceof String) {
				ImageManager2 imageManager = ImageManager2.from(mActivity);
				imageManager.displayImage(imageView, (String) object,
						R.drawable.ad_default_img);
			}
			// Copy of the loop index reported to the listener; mListener is read at click time, so
			// a listener set after start is still used.
			final int index = i;
			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onClick(v, index);
					}
				}
			});
		}
		return listViews;
	}

	private void setOvalLayout(LinearLayout markLayout, int focusedId,
			final int normalId) {
		LinearLayout mLinearLayout = new LinearLayout(mActivity);
		mLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		markLayout.addView(mLinearLayout);
		for (int i = 0; i < mListViews.size(); i++) {
			View view = new View(mActivity);
			// Every dot starts with R.drawable.ad_dot_normal; the normalId argument is applied
			// only when a page is deselected.
			view.setBackgroundResource(R.drawable.ad_dot_normal);
			LinearLayout.LayoutParams ll_lpara = new LinearLayout.LayoutParams(
					DensityUtil.dip2px(mActivity, 8),
					DensityUtil.dip2px(mActivity, 8));
			ll_lpara.setMargins(DensityUtil.dip2px(mActivity, 2), 0,
					DensityUtil.dip2px(mActivity, 2), DensityUtil.dip2px(mActivity, 5));
			ll_lpara.gravity = Gravity.CENTER_HORIZONTAL;
			mLinearLayout.addView(view, ll_lpara);
		}
		mLinearLayout.getChildAt(0).setBackgroundResource(focusedId);
		setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int i) {
				// Page positions reduce to a view index, so page 1073741821 with 4 images focuses
				// dot 1; the previously focused dot is reset before the new one is marked.
				curIndex = i % mListViews.size();
				mLinearLayout.getChildAt(oldIndex).setBackgroundResource(
						normalId);
				mLinearLayout.getChildAt(curIndex).setBackgroundResource(
						focusedId);
				oldIndex = curIndex;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private class MyPagerAdapter extends PagerAdapter {
		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// 当只有一个图片时，不让其左右滑动。
			return mListViews.size() == 1 ? mListViews.size() : Integer.MAX_VALUE;
		}

		@Override
		public Object instantiateItem(View v, int i) {
			// The same few views serve every position and a View can have only one parent, so once
			// all of them are attached, the one about to be shown is detached first. destroyItem
			// does nothing, which leaves views attached until they are reused here.
			if (((ViewPager) v).getChildCount() == mListViews.size()) {
				((ViewPager) v).removeView(mListViews.get(i % mListViews.size()));
			}
			((ViewPager) v).addView(mListViews.get(i % mListViews.size()), 0);
			return mListViews.get(i % mListViews.size()); // 以于实现循环使用
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the view itself, so identity comparison is enough.
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
		}
	}

	/** 返回当前页的索引 **/
	public int getCurIndex() {
		// Index set by the last onPageSelected; 0 until the page first changes.
		return this.curIndex;
	}

	public void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	public void startTimer() {
		// Cancelling any running timer first keeps at most one timer advancing the pager.
		stopTimer();
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// The task runs on the Timer's thread, so the page change is posted to the UI
				// thread; this needs mActivity from start.
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setCurrentItem(getCurrentItem() + 1);
					}
				});
			}
		}, mScrollTime, mScrollTime);
	}

	public interface OnADClickListener {
		public void onClick(View view, int index);
	}

}
