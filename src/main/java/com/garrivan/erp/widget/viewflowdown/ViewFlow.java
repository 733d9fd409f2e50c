/*
 * Builds one child per adapter item up front, without recycling, and rebuilds them all whenever
 * the adapter reports a change. Pages are laid side by side at multiples of the view's width, and
 * the visible one is picked by horizontal scroll. Touch handling drags the scroll directly, and on
 * release snapToScreen starts a Scroller animation that computeScroll advances frame by frame.
 * Every scroll change, from dragging, animating or jumping, reaches onScrollChanged and is
 * forwarded to the indicator; page changes reach it through notifySwitched.
 */
package com.garrivan.erp.widget.viewflowdown;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Scroller;

/**
 * Horizontal pager over an Adapter: one full-width page per adapter item, swiped left and right
 * and snapping to whole pages. Its height is that of the tallest page. An attached FlowIndicator
 * follows every scroll and page switch.
 */
public class ViewFlow extends ViewGroup {

	/**
	 * Told when a page has become the current one.
	 */
	public interface ViewSwitchListener {
		/**
		 * @param view
		 *            the page now shown
		 * @param position
		 *            its position in the adapter
		 */
		void onSwitched(View view, int position);
	}

	/** Velocity in dips per second above which a fling turns the page. */
	private static final int SNAP_VELOCITY = 600;

	/**
	 * Source of the pages; its observer is registered while it is set.
	 */
	private Adapter mAdapter;
	private FlowIndicator mIndicator;
	/**
	 * Index of the page being shown or being snapped to; it is kept within 0 to child count minus
	 * 1 whenever there are children.
	 */
	private int mCurrentScreen;

	/**
	 * Drives the snap animation; forceFinished is called before any direct jump so a running snap
	 * cannot move the scroll afterwards.
	 */
	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mTouchSlop;
	private int mMaximumVelocity;
	private float mLastMotionX;
	/**
	 * Down position, used to decide whether a move has gone beyond touch slop and is more
	 * horizontal than vertical.
	 */
	private float mDownX;
	private float mDownY;
	/**
	 * Shared by interception and touch handling; true once the gesture is a horizontal drag or
	 * began while a snap was still running.
	 */
	private boolean mIsDragging;

	/**
	 * Any change or invalidation rebuilds every page from the adapter.
	 */
	private final DataSetObserver mDataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			resetViews();
		}

		@Override
		public void onInvalidated() {
			resetViews();
		}
	};

	public ViewFlow(Context context) {
		super(context);
		init(context);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mScroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	/**
	 * The old adapter is unregistered first so its later changes no longer rebuild this flow; a
	 * new adapter always starts at page 0.
	 */
	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataSetObserver);
		}
		mCurrentScreen = 0;
		resetViews();
	}

	public Adapter getAdapter() {
		return mAdapter;
	}

	/**
	 * Attaches the indicator and tells it about this flow and the current page.
	 */
	public void setFlowIndicator(FlowIndicator flowIndicator) {
		mIndicator = flowIndicator;
		// The indicator reads the current page and scroll from this flow in setViewFlow, so the
		// flow must already hold its adapter state.
		mIndicator.setViewFlow(this);
		if (getChildCount() > 0) {
			// Only when pages exist, since there is no page to report otherwise.
			mIndicator.onSwitched(getChildAt(mCurrentScreen), mCurrentScreen);
		}
	}

	public int getSelectedItemPosition() {
		return mCurrentScreen;
	}

	public View getSelectedView() {
		return mCurrentScreen < getChildCount() ? getChildAt(mCurrentScreen) : null;
	}

	/**
	 * Jumps to the page at position without animation.
	 */
	public void setSelection(int position) {
		if (getChildCount() == 0) {
			return;
		}
		mScroller.forceFinished(true);
		// An out-of-range position is clamped: -3 gives page 0 and 10 with 4 pages gives page 3.
		mCurrentScreen = Math.max(0, Math.min(position, getChildCount() - 1));
		scrollTo(mCurrentScreen * getWidth(), 0);
		notifySwitched();
	}

	private void resetViews() {
		// Pages are rebuilt from scratch; getView always gets null for convertView, so nothing is
		// reused.
		removeAllViews();
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			View child = mAdapter.getView(i, null, this);
			addView(child);
		}
		// Keeps the current page in range after the item count changes; with no items, min gives
		// -1 and max lifts it back to 0.
		mCurrentScreen = Math.max(0, Math.min(mCurrentScreen, count - 1));
		mScroller.forceFinished(true);
		// Before the first layout the width is 0 and this scrolls to 0; onSizeChanged moves to the
		// right page once the width is known.
		scrollTo(mCurrentScreen * getWidth(), 0);
		requestLayout();
		if (count > 0) {
			notifySwitched();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is taken from the spec size whatever its mode, and each page is given exactly that
		// width.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);

		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams params = child.getLayoutParams();
			int childHeightSpec;
			// With no height limit, a page with a fixed height gets exactly that and any other
			// page is measured unconstrained.
			if (heightMode == MeasureSpec.UNSPECIFIED) {
				childHeightSpec = params.height > 0
						? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
						: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			} else {
				childHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0, params.height);
			}
			child.measure(childWidthSpec, childHeightSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}

		int height;
		// Exact height wins; AT_MOST caps the tallest page at the limit; unspecified uses the
		// tallest page as is.
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else if (heightMode == MeasureSpec.AT_MOST) {
			height = Math.min(maxHeight, heightSize);
		} else {
			height = maxHeight;
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Page i starts at i times the view width, so scrolling to i * width shows it; padding
			// is not applied.
			int left = i * width;
			child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mScroller.forceFinished(true);
		// Keeps the same page in view after a resize: page 2 at width 480 was at scroll 960 and
		// moves to 1600 at width 800.
		scrollTo(mCurrentScreen * w, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastMotionX = ev.getX();
			mDownY = ev.getY();
			// Touching down while a snap is still running intercepts at once, so the finger takes
			// over the moving page.
			mIsDragging = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - mDownX);
			float dy = Math.abs(ev.getY() - mDownY);
			// A move counts as a drag only beyond touch slop and when more horizontal than
			// vertical, leaving vertical moves to children and parents.
			if (dx > mTouchSlop && dx > dy) {
				mIsDragging = true;
				mLastMotionX = ev.getX();
				// Stops a scrolling parent from taking the rest of the gesture once a horizontal
				// drag has started.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsDragging = false;
			break;
		}
		// Returning true routes the remaining events of the gesture to onTouchEvent.
		return mIsDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no pages the touch is not consumed and passes on to the parent.
		if (getChildCount() == 0) {
			return false;
		}
		// Obtained on demand and released at the end of each gesture.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mDownX = mLastMotionX = ev.getX();
			mDownY = ev.getY();
			// Consuming the down event is what makes the following moves arrive here.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mIsDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mIsDragging = true;
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			if (mIsDragging) {
				// A finger moving left gives a positive delta, scrolling toward the next page.
				int deltaX = (int) (mLastMotionX - ev.getX());
				mLastMotionX = ev.getX();
				int maxScroll = (getChildCount() - 1) * getWidth();
				// Scroll is clamped between the first page and the left edge of the last; three
				// pages at width 400 allow 0 to 800.
				int target = Math.max(0, Math.min(getScrollX() + deltaX, maxScroll));
				scrollTo(target, 0);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (mIsDragging) {
				mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
				float velocityX = mVelocityTracker.getXVelocity();
				// The threshold is given in dips, so at density 2 a fling must exceed 1200 px per
				// second.
				float snapVelocity = SNAP_VELOCITY * getResources().getDisplayMetrics().density;
				// Positive velocity means the finger moved right, which turns back one page; at
				// either end a fling falls through to the nearest page.
				if (velocityX > snapVelocity && mCurrentScreen > 0) {
					snapToScreen(mCurrentScreen - 1);
				} else if (velocityX < -snapVelocity && mCurrentScreen < getChildCount() - 1) {
					snapToScreen(mCurrentScreen + 1);
				} else {
					snapToDestination();
				}
			} else {
				snapToDestination();
			}
			releaseVelocityTracker();
			mIsDragging = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			snapToDestination();
			releaseVelocityTracker();
			mIsDragging = false;
			return true;
		}
		return true;
	}

	private void releaseVelocityTracker() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	private void snapToDestination() {
		int width = getWidth();
		if (width == 0) {
			return;
		}
		// Picks the nearest page: width 400 and scroll 620 give (620 + 200) / 400 = 2, while
		// scroll 590 gives 1.
		snapToScreen((getScrollX() + width / 2) / width);
	}

	private void snapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = whichScreen * getWidth() - getScrollX();
		// Duration is twice the distance in pixels as milliseconds, so 200 px takes 400 ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		boolean changed = whichScreen != mCurrentScreen;
		// The new page is set and reported when the animation starts, not when it ends.
		mCurrentScreen = whichScreen;
		invalidate();
		if (changed) {
			notifySwitched();
		}
	}

	@Override
	public void computeScroll() {
		// Called while drawing; each step moves the scroll and asks for another frame until the
		// Scroller is done.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		// Every scroll change, whether from dragging, animation or a jump, reaches the indicator,
		// which is how its titles slide along.
		if (mIndicator != null) {
			mIndicator.onScrolled(h, v, oldh, oldv);
		}
	}

	private void notifySwitched() {
		if (mIndicator != null && mCurrentScreen < getChildCount()) {
			mIndicator.onSwitched(getChildAt(mCurrentScreen), mCurrentScreen);
		}
	}
}
