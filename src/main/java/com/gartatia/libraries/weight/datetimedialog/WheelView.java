package com.gartatia.libraries.weight.datetimedialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.gartatia.library.R;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮选择控件: shows the adapter's items on a vertical wheel; the item in the middle band is
 * the current one. Dragged or flung with a finger, it settles on an item when it stops.
 */
public class WheelView extends View {

	/** Items shown at once */
	private static final int VISIBLE_ITEMS = 5;
	/** Colour of the items around the current one */
	private static final int ITEMS_TEXT_COLOR = 0xFF888888;
	/** Colour of the current item and the label */
	private static final int VALUE_TEXT_COLOR = 0xFF000000;
	/** Duration of the settle movement, ms */
	private static final int JUSTIFY_DURATION = 300;
	/** Pause between two steps of a movement, ms */
	private static final long FRAME_DELAY = 16;

	/** Text size in pixels; may be changed before the wheel is drawn */
	public int TEXT_SIZE;

	private WheelAdapter adapter;
	private int currentItem;
	private boolean isCyclic;
	private String label;

	private Paint itemsPaint;
	private Paint valuePaint;
	private Drawable backgroundDrawable;
	private Drawable centerDrawable;

	/** How far the items are drawn below their rest place, in pixels */
	private int scrollingOffset;
	private boolean isScrollingPerformed;
	private boolean isJustifying;

	private GestureDetector gestureDetector;
	private Scroller scroller;
	private int lastScrollY;

	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * @param isCyclic true when the last item is followed by the first again
	 */
	public WheelView(Context context, boolean isCyclic) {
		super(context);
		init(context);
		this.isCyclic = isCyclic;
	}

	private void init(Context context) {
		TEXT_SIZE = (int) (20 * context.getResources().getDisplayMetrics().density + 0.5f);
		itemsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		itemsPaint.setColor(ITEMS_TEXT_COLOR);
		itemsPaint.setTextAlign(Paint.Align.CENTER);
		valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		valuePaint.setColor(VALUE_TEXT_COLOR);
		valuePaint.setTextAlign(Paint.Align.CENTER);
		backgroundDrawable = context.getResources().getDrawable(R.drawable.wheel_bg);
		centerDrawable = context.getResources().getDrawable(R.drawable.wheel_val);
		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context, new DecelerateInterpolator());
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		int count = getItemsCount();
		if (currentItem >= count) {
			currentItem = count > 0 ? count - 1 : 0;
		}
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	/**
	 * Text drawn after the current item, e.g. "年".
	 */
	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * The text of the current item, "" when the wheel has no items.
	 */
	public String getCurrentItemString() {
		if (getItemsCount() == 0) {
			return "";
		}
		return adapter.getItem(currentItem);
	}

	/**
	 * Makes the item at index the current one; out-of-range indexes wrap on a cyclic wheel and are
	 * ignored otherwise.
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			index %= count;
			if (index < 0) {
				index += count;
			}
		}
		scrollingOffset = 0;
		changeCurrentItem(index);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private void changeCurrentItem(int index) {
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	private int getItemsCount() {
		return adapter != null ? adapter.getItemsCount() : 0;
	}

	private int getItemHeight() {
		return TEXT_SIZE * 2;
	}

	/**
	 * The text of the item at index, or null where there is none (beyond the ends of a wheel that
	 * is not cyclic).
	 */
	private String getItemText(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return null;
		}
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return null;
			}
			index %= count;
			if (index < 0) {
				index += count;
			}
		}
		return adapter.getItem(index);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		itemsPaint.setTextSize(TEXT_SIZE);
		valuePaint.setTextSize(TEXT_SIZE);

		int widest = 0;
		for (int i = 0; i < getItemsCount(); i++) {
			String text = adapter.getItem(i);
			if (text != null) {
				widest = Math.max(widest, (int) Math.ceil(valuePaint.measureText(text)));
			}
		}
		if (label != null) {
			widest += 2 * (int) Math.ceil(valuePaint.measureText(label));
		}
		int width = widest + TEXT_SIZE + getPaddingLeft() + getPaddingRight();
		int height = VISIBLE_ITEMS * getItemHeight() + getPaddingTop() + getPaddingBottom();

		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		int itemHeight = getItemHeight();
		int centerY = height / 2;
		itemsPaint.setTextSize(TEXT_SIZE);
		valuePaint.setTextSize(TEXT_SIZE);

		backgroundDrawable.setBounds(0, 0, width, height);
		backgroundDrawable.draw(canvas);
		centerDrawable.setBounds(0, centerY - itemHeight / 2, width, centerY + itemHeight / 2);
		centerDrawable.draw(canvas);

		float textShift = -(valuePaint.descent() + valuePaint.ascent()) / 2;
		int centerX = width / 2;
		int range = height / itemHeight / 2 + 1;
		for (int i = -range; i <= range; i++) {
			String text = getItemText(currentItem + i);
			if (text == null) {
				continue;
			}
			float y = centerY + i * itemHeight + scrollingOffset + textShift;
			canvas.drawText(text, centerX, y, i == 0 ? valuePaint : itemsPaint);
			if (i == 0 && label != null) {
				float textWidth = valuePaint.measureText(text);
				float labelWidth = valuePaint.measureText(label);
				canvas.drawText(label, centerX + textWidth / 2 + labelWidth / 2 + 4, y, valuePaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getItemsCount() == 0) {
			return true;
		}
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP
				&& scroller.isFinished()) {
			justify();
		}
		return true;
	}

	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			if (!scroller.isFinished()) {
				scroller.forceFinished(true);
				removeCallbacks(scrollRunnable);
				isJustifying = false;
			}
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			startScrolling();
			doScroll((int) -distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			startScrolling();
			lastScrollY = 0;
			isJustifying = false;
			scroller.fling(0, 0, 0, (int) velocityY / 2, 0, 0, -0x7FFFFFF, 0x7FFFFFF);
			post(scrollRunnable);
			return true;
		}
	};

	/**
	 * Moves the fling or the settle on by one step.
	 */
	private Runnable scrollRunnable = new Runnable() {
		@Override
		public void run() {
			boolean more = scroller.computeScrollOffset();
			int currY = scroller.getCurrY();
			int delta = currY - lastScrollY;
			lastScrollY = currY;
			if (delta != 0) {
				doScroll(delta);
			}
			if (more && !scroller.isFinished()) {
				postDelayed(this, FRAME_DELAY);
			} else if (!isJustifying) {
				justify();
			} else {
				isJustifying = false;
				scrollingOffset = 0;
				invalidate();
				finishScrolling();
			}
		}
	};

	private void startScrolling() {
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
	}

	/**
	 * Shifts the items by delta pixels (down when positive), changing the current item for each
	 * whole item passed. A wheel that is not cyclic stops at its ends.
	 */
	private void doScroll(int delta) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		int itemHeight = getItemHeight();
		scrollingOffset += delta;
		int shift = scrollingOffset / itemHeight;
		if (shift != 0) {
			int pos = currentItem - shift;
			if (isCyclic) {
				pos %= count;
				if (pos < 0) {
					pos += count;
				}
			} else if (pos < 0) {
				shift = currentItem;
				pos = 0;
			} else if (pos >= count) {
				shift = currentItem - (count - 1);
				pos = count - 1;
			}
			scrollingOffset -= shift * itemHeight;
			changeCurrentItem(pos);
		}
		if (!isCyclic) {
			if (currentItem == 0 && scrollingOffset > itemHeight / 2) {
				scrollingOffset = itemHeight / 2;
			} else if (currentItem == count - 1 && scrollingOffset < -itemHeight / 2) {
				scrollingOffset = -itemHeight / 2;
			}
		}
		invalidate();
	}

	/**
	 * Settles the wheel on the item nearest to the middle band.
	 */
	private void justify() {
		int itemHeight = getItemHeight();
		int count = getItemsCount();
		int target = 0;
		if (scrollingOffset > itemHeight / 2 && (isCyclic || currentItem > 0)) {
			target = itemHeight;
		} else if (scrollingOffset < -itemHeight / 2 && (isCyclic || currentItem < count - 1)) {
			target = -itemHeight;
		}
		isJustifying = true;
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, target - scrollingOffset, JUSTIFY_DURATION);
		post(scrollRunnable);
	}
}
