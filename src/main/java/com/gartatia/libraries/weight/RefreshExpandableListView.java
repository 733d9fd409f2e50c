package com.gartatia.libraries.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 下拉刷新分组列表: an ExpandableListView with a pull-down refresh header and a "more"
 * footer. The listener asks for the data; the screen hands it back with setEnterRefred, or
 * ends the refresh with a prompt through showOtherPrompt.
 */
public class RefreshExpandableListView extends ExpandableListView {

	/**
	 * Refresh steps of the list.
	 */
	public interface OnRefreshListener {
		/** A refresh from the header started; load the first data. */
		void readyRefreshe(Object obj);

		/** The data handed to setEnterRefred. */
		void refreshed(Object obj);

		/** The footer asked for more data. */
		void more();
	}

	private OnRefreshListener refreshListener;

	private RefreshListHeaderFooter headerFooter;

	public RefreshExpandableListView(Context context) {
		super(context);
		init();
	}

	public RefreshExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		headerFooter = new RefreshListHeaderFooter(this) {
			@Override
			void readyRefreshe(Object obj) {
				if (refreshListener != null) {
					refreshListener.readyRefreshe(obj);
				}
			}

			@Override
			void refreshed(Object obj, boolean isHeaderRefreshable) {
				if (refreshListener != null) {
					refreshListener.refreshed(obj);
				}
			}

			@Override
			void more() {
				if (refreshListener != null) {
					refreshListener.more();
				}
			}
		};
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * Colour of every text of the header and the footer.
	 */
	public void setAllTextColor(int color) {
		headerFooter.setAllTextColor(color);
	}

	/**
	 * Background of the header's and the footer's dividing lines.
	 */
	public void setAllLineBackground(int resid) {
		headerFooter.setAllLineBackground(resid);
	}

	/**
	 * Starts a refresh from the header, as a pull does: shows it refreshing and calls readyRefreshe.
	 */
	public void setEnterReadyRefreshe(Object obj) {
		headerFooter.setEnterReadyRefreshe(obj);
	}

	/**
	 * Sets the adapter, then starts a refresh from the header.
	 */
	public void setEnterReadyRefreshe(Object obj, BaseExpandableListAdapter adapter) {
		setAdapter(adapter);
		setEnterReadyRefreshe(obj);
	}

	/**
	 * Ends the refresh or the "more" load and hands obj to refreshed.
	 */
	public void setEnterRefred(Object obj) {
		headerFooter.setEnterRefred(obj);
	}

	/**
	 * Ends the refresh or the "more" load and shows text in the footer instead of data.
	 */
	public void showOtherPrompt(String text) {
		headerFooter.showOtherPrompt(text);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (headerFooter.onTouchEvent(event)) {
			MotionEvent cancel = MotionEvent.obtain(event);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
			return true;
		}
		return super.onTouchEvent(event);
	}
}
