/*
 * ViewFlow pushes its state into this view through the FlowIndicator calls: setViewFlow takes the
 * current page and scroll, onScrolled updates the scroll in pixels and onSwitched the selected
 * page, and each of them only stores the value and invalidates. onDraw then turns the scroll into
 * a fractional page number and places each nearby title from its distance to it, taking the text
 * from the TitleProvider. Nothing is drawn until the flow, its adapter and the provider are all
 * set.
 */
package com.garrivan.erp.widget.viewflowdown;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.garrivan.erp.R;

/**
 * Title strip over a ViewFlow: the current page's title in the middle, underlined, and the
 * neighbouring titles at the edges. The titles slide along while the flow scrolls.
 */
public class TitleFlowIndicator extends View implements FlowIndicator {

	private ViewFlow mViewFlow;
	private TitleProvider mTitleProvider;
	/**
	 * Horizontal scroll of the flow in pixels, as last reported by it.
	 */
	private int mCurrentScroll;
	/**
	 * Page shown bold, in the selected colour and underlined; it changes only on a page switch,
	 * not while dragging.
	 */
	private int mCurrentPosition;

	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mFooterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int mPadding;
	private final int mFooterHeight;

	public TitleFlowIndicator(Context context) {
		this(context, null);
	}

	public TitleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mPadding = (int) (10 * density);
		mFooterHeight = (int) (2 * density);
		mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
				getResources().getDisplayMetrics()));
		mFooterPaint.setColor(getResources().getColor(R.color.widget_flow_title_selected));
	}

	public void setTitleProvider(TitleProvider provider) {
		mTitleProvider = provider;
		invalidate();
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		mViewFlow = view;
		mCurrentPosition = view.getSelectedItemPosition();
		mCurrentScroll = view.getScrollX();
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		mCurrentScroll = h;
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		mCurrentPosition = position;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// One line of text plus padding above and below plus the underline; for example 19 px
		// text, 10 px padding each side and a 2 px footer want 41 px.
		int wanted = (int) (mTextPaint.descent() - mTextPaint.ascent()) + mPadding * 2 + mFooterHeight;
		setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mViewFlow == null || mTitleProvider == null || mViewFlow.getAdapter() == null) {
			return;
		}
		int count = mViewFlow.getAdapter().getCount();
		int width = getWidth();
		// Before the flow has been laid out its width is 0, so the strip's own width stands in to
		// keep the division below meaningful.
		int flowWidth = mViewFlow.getWidth() > 0 ? mViewFlow.getWidth() : width;
		if (count == 0 || width == 0 || flowWidth == 0) {
			return;
		}
		// Scroll position in pages, e.g. 1.5 halfway between pages 1 and 2.
		float scrollPages = mCurrentScroll / (float) flowWidth;
		// Centres the text vertically in the space above the underline; ascent is negative, so
		// subtracting half of descent plus ascent moves the baseline down to centre.
		float baseline = (getHeight() - mFooterHeight) / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;

		for (int i = 0; i < count; i++) {
			float offset = i - scrollPages;
			// Only titles within 1.5 pages of the scroll are drawn. At 1.5, pages 1 and 2 (offsets
			// -0.5 and 0.5) show, while pages 0 and 3 (offsets ±1.5) are skipped.
			if (Math.abs(offset) >= 1.5f) {
				continue;
			}
			String title = mTitleProvider.getTitle(i);
			if (title == null) {
				title = "";
			}
			boolean selected = i == mCurrentPosition;
			mTextPaint.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
			mTextPaint.setColor(getResources().getColor(
					selected ? R.color.widget_flow_title_selected : R.color.widget_flow_title_normal));
			float titleWidth = mTextPaint.measureText(title);
			// A neighbour one page away sits against the edge of the strip.
			float reach = width / 2f - titleWidth / 2f - mPadding;
			// Strip 400 px wide, title 60 px, padding 10: reach is 160, so at offset 1 the centre
			// is 360 and the title spans 330 to 390, ending 10 px from the right edge; at offset 0
			// it is centred.
			float centerX = width / 2f + offset * reach;
			canvas.drawText(title, centerX - titleWidth / 2f, baseline, mTextPaint);

			// The underline is as wide as the selected title and moves along with it.
			if (selected) {
				float footerTop = getHeight() - mFooterHeight;
				canvas.drawRect(centerX - titleWidth / 2f, footerTop, centerX + titleWidth / 2f, getHeight(), mFooterPaint);
			}
		}
	}
}
