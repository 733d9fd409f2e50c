package com.gartatia.libraries.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * 下拉刷新列表: a ListView with a pull-down refresh header (list position 0) and a "more"
 * footer. The listener asks for the data; the screen hands it back with setEnterRefred, or
 * ends the refresh with a prompt through showOtherPrompt.
 */
public class RefreshListView extends ListView {

	/**
	 * Refresh steps of the list.
	 */
	public interface OnRefreshListener {
		/** A refresh from the header started; load the first data. */
		void readyRefreshe(Object obj);

		/**
		 * The data handed to setEnterRefred.
		 *
		 * @param isHeaderRefreshable true when the refresh came from the header, false for "more"
		 */
		void refreshed(Object obj, boolean isHeaderRefreshable);

		/** The footer asked for more data. */
		void more();
	}

	private OnRefreshListener refreshListener;

	private RefreshListHeaderFooter headerFooter;

	public RefreshListView(Context context) {
		super(context);
		init();
	}

	public RefreshListView(Context context, AttributeSet attrs) {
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
					refreshListener.refreshed(obj, isHeaderRefreshable);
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
	public void setEnterReadyRefreshe(Object obj, BaseAdapter adapter) {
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
