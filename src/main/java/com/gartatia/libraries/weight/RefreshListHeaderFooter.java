/*
 * Builds the pull-down header and the "more" footer of a list and keeps their state in headState
 * and isLoadingMore. Touches move the header through the pull states by way of changeHeaderState.
 * Releasing past the threshold calls readyRefreshe, and a footer click calls more. A footer click
 * is ignored while the header refreshes, and pulls are ignored while more is loading. The owner
 * ends either load with setEnterRefred, which hands the data on to refreshed, or with
 * showOtherPrompt. Both close the header and show the footer again.
 */
package com.gartatia.libraries.weight;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gartatia.library.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The pull-down refresh header (list position 0) and the "more" footer of RefreshListView and
 * RefreshExpandableListView: their views, refresh states and pulls. The list hands its calls and
 * touches on and answers the three steps with its own listener.
 */
abstract class RefreshListHeaderFooter {

	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	/** Finger travel per pixel the header opens */
	private static final int RATIO = 2;

	private final ListView list;

	private View headContentLayout;
	private ImageView headArrowImageView;
	private ProgressBar headProgressBar;
	private TextView headTipsTextView;
	private TextView headLastUpdatedTextView;
	private View headLine;

	private View footerLayout;
	private View footerLine;
	private TextView footerText;
	private ProgressBar footerProgressBar;

	private int headState = DONE;
	private boolean isLoadingMore;
	private boolean isRecording;
	private float startY;
	/** Header height at which releasing refreshes */
	private int refreshThreshold;

	RefreshListHeaderFooter(ListView list) {
		this.list = list;
		LayoutInflater inflater = LayoutInflater.from(list.getContext());
		// The threshold is 60 dp. At density 2 that is 120 px, so with RATIO 2 the finger must
		// travel 240 px.
		refreshThreshold = (int) (60 * list.getResources().getDisplayMetrics().density);

		View header = inflater.inflate(R.layout.weight_refresh_list_header, list, false);
		headContentLayout = header.findViewById(R.id.head_contentLayout);
		headArrowImageView = (ImageView) header.findViewById(R.id.head_arrowImageView);
		headProgressBar = (ProgressBar) header.findViewById(R.id.head_progressBar);
		headTipsTextView = (TextView) header.findViewById(R.id.head_tipsTextView);
		headLastUpdatedTextView = (TextView) header.findViewById(R.id.head_lastUpdatedTextView);
		headLine = header.findViewById(R.id.head_line);
		// The header becomes list position 0, so getFirstVisiblePosition() == 0 in onTouchEvent
		// means the header row is on screen.
		list.addHeaderView(header, null, false);

		View footer = inflater.inflate(R.layout.weight_refresh_list_footer, list, false);
		footerLayout = footer.findViewById(R.id.refresh_list_footer_layout);
		footerLine = footer.findViewById(R.id.refresh_list_footer_line);
		footerText = (TextView) footer.findViewById(R.id.refresh_list_footer_text);
		footerProgressBar = (ProgressBar) footer.findViewById(R.id.refresh_list_footer_progressbar);
		footerLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadingMore();
			}
		});
		list.addFooterView(footer, null, false);

		// The footer stays hidden until the first setEnterRefred or showOtherPrompt.
		changeHeaderState(DONE, 0);
		footerLayout.setVisibility(View.GONE);
	}

	/** A refresh from the header started. */
	abstract void readyRefreshe(Object obj);

	/** The data handed to setEnterRefred; isHeaderRefreshable false for "more". */
	abstract void refreshed(Object obj, boolean isHeaderRefreshable);

	/** The footer asked for more data. */
	abstract void more();

	void setAllTextColor(int color) {
		headTipsTextView.setTextColor(color);
		headLastUpdatedTextView.setTextColor(color);
		footerText.setTextColor(color);
	}

	void setAllLineBackground(int resid) {
		headLine.setBackgroundResource(resid);
		footerLine.setBackgroundResource(resid);
	}

	void setEnterReadyRefreshe(Object obj) {
		isLoadingMore = false;
		// Clearing isLoadingMore here makes the next setEnterRefred report isHeaderRefreshable as
		// true.
		changeHeaderState(REFRESHING, 0);
		readyRefreshe(obj);
	}

	void setEnterRefred(Object obj) {
		// The flag is read before finishRefreshing clears isLoadingMore; read afterwards it would
		// always be true.
		boolean isHeaderRefreshable = !isLoadingMore;
		finishRefreshing();
		refreshed(obj, isHeaderRefreshable);
		footerText.setText(R.string.app_list_footer_more);
		footerProgressBar.setVisibility(View.GONE);
		footerLayout.setVisibility(View.VISIBLE);
	}

	void showOtherPrompt(String text) {
		finishRefreshing();
		footerText.setText(text);
		footerProgressBar.setVisibility(View.GONE);
		footerLayout.setVisibility(View.VISIBLE);
	}

	private void finishRefreshing() {
		// Only a header refresh stamps the last-update text; a footer load leaves it unchanged.
		if (headState == REFRESHING) {
			headLastUpdatedTextView.setText(list.getContext().getString(R.string.app_list_header_refresh_last_update)
					+ new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
			headLastUpdatedTextView.setVisibility(View.VISIBLE);
		}
		changeHeaderState(DONE, 0);
		isLoadingMore = false;
	}

	private void startLoadingMore() {
		// Repeated clicks and clicks during a header refresh do nothing. The flag is cleared again
		// by finishRefreshing or setEnterReadyRefreshe.
		if (isLoadingMore || headState == REFRESHING) {
			return;
		}
		isLoadingMore = true;
		footerText.setText(R.string.app_list_footer_loading);
		footerProgressBar.setVisibility(View.VISIBLE);
		more();
	}

	/**
	 * Follows a touch of the list; true when the header took it (the list then skips its own
	 * handling).
	 */
	boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A pull is only tracked if the header row is visible at touch down. Otherwise the
			// move branch starts tracking once the list reaches its top, measuring from that
			// point.
			isRecording = list.getFirstVisiblePosition() == 0;
			startY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (headState == REFRESHING || isLoadingMore) {
				break;
			}
			if (!isRecording && list.getFirstVisiblePosition() == 0) {
				isRecording = true;
				startY = event.getY();
			}
			if (isRecording) {
				// The cast truncates before the division. For a 150 px drag, pulled is 75, which
				// is below 120, so the state is PULL_TO_REFRESH. At a 240 px drag, pulled reaches
				// 120 and the state is RELEASE_TO_REFRESH.
				int pulled = (int) (event.getY() - startY) / RATIO;
				if (pulled > 0) {
					changeHeaderState(pulled >= refreshThreshold ? RELEASE_TO_REFRESH : PULL_TO_REFRESH, pulled);
					// Keeps the growing header pinned at the top. Returning true makes the list
					// skip its own scrolling for this move.
					list.setSelection(0);
					return true;
				} else if (headState != DONE) {
					// Dragging back above the start point closes an opened header.
					changeHeaderState(DONE, 0);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Returning true on a release that the header handled makes the list cancel its own
			// gesture. A long pull starts a refresh with null data; a short one just closes the
			// header.
			isRecording = false;
			if (headState == RELEASE_TO_REFRESH) {
				setEnterReadyRefreshe(null);
				return true;
			} else if (headState == PULL_TO_REFRESH) {
				changeHeaderState(DONE, 0);
				return true;
			}
			break;
		}
		return false;
	}

	/**
	 * Shows the header for a state: hidden when done, opened to height while pulled, whole while
	 * refreshing.
	 */
	private void changeHeaderState(int state, int height) {
		// DONE only hides the content and leaves its last pulled height in place. Every later
		// state sets the height again before showing it.
		headState = state;
		ViewGroup.LayoutParams params = headContentLayout.getLayoutParams();
		switch (state) {
		case DONE:
			headContentLayout.setVisibility(View.GONE);
			break;
		case PULL_TO_REFRESH:
		case RELEASE_TO_REFRESH:
			headContentLayout.setVisibility(View.VISIBLE);
			params.height = height;
			headContentLayout.setLayoutParams(params);
			headProgressBar.setVisibility(View.GONE);
			headArrowImageView.setVisibility(View.VISIBLE);
			headArrowImageView.setRotation(state == RELEASE_TO_REFRESH ? 180 : 0);
			headTipsTextView.setText(state == RELEASE_TO_REFRESH ? R.string.app_list_header_refresh_up
					: R.string.app_list_header_refresh_down);
			break;
		case REFRESHING:
			headContentLayout.setVisibility(View.VISIBLE);
			// WRAP_CONTENT shows the whole header, however far it was pulled.
			params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			headContentLayout.setLayoutParams(params);
			headArrowImageView.setVisibility(View.GONE);
			headProgressBar.setVisibility(View.VISIBLE);
			headTipsTextView.setText(R.string.app_list_header_refreshing);
			break;
		}
	}
}
