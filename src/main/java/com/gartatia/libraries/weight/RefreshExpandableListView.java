package com.gartatia.libraries.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gartatia.library.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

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

	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	/** Finger travel per pixel the header opens */
	private static final int RATIO = 2;

	private OnRefreshListener refreshListener;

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

	public RefreshExpandableListView(Context context) {
		super(context);
		init(context);
	}

	public RefreshExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		refreshThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);

		View header = inflater.inflate(R.layout.weight_refresh_list_header, this, false);
		headContentLayout = header.findViewById(R.id.head_contentLayout);
		headArrowImageView = (ImageView) header.findViewById(R.id.head_arrowImageView);
		headProgressBar = (ProgressBar) header.findViewById(R.id.head_progressBar);
		headTipsTextView = (TextView) header.findViewById(R.id.head_tipsTextView);
		headLastUpdatedTextView = (TextView) header.findViewById(R.id.head_lastUpdatedTextView);
		headLine = header.findViewById(R.id.head_line);
		addHeaderView(header, null, false);

		View footer = inflater.inflate(R.layout.weight_refresh_list_footer, this, false);
		footerLayout = footer.findViewById(R.id.refresh_list_footer_layout);
		footerLine = footer.findViewById(R.id.refresh_list_footer_line);
		footerText = (TextView) footer.findViewById(R.id.refresh_list_footer_text);
		footerProgressBar = (ProgressBar) footer.findViewById(R.id.refresh_list_footer_progressbar);
		footerLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadingMore();
			}
		});
		addFooterView(footer, null, false);

		changeHeaderState(DONE, 0);
		footerLayout.setVisibility(View.GONE);
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * Colour of every text of the header and the footer.
	 */
	public void setAllTextColor(int color) {
		headTipsTextView.setTextColor(color);
		headLastUpdatedTextView.setTextColor(color);
		footerText.setTextColor(color);
	}

	/**
	 * Background of the header's and the footer's dividing lines.
	 */
	public void setAllLineBackground(int resid) {
		headLine.setBackgroundResource(resid);
		footerLine.setBackgroundResource(resid);
	}

	/**
	 * Starts a refresh from the header, as a pull does: shows it refreshing and calls readyRefreshe.
	 */
	public void setEnterReadyRefreshe(Object obj) {
		isLoadingMore = false;
		changeHeaderState(REFRESHING, 0);
		if (refreshListener != null) {
			refreshListener.readyRefreshe(obj);
		}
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
		finishRefreshing();
		if (refreshListener != null) {
			refreshListener.refreshed(obj);
		}
		footerText.setText(R.string.app_list_footer_more);
		footerProgressBar.setVisibility(View.GONE);
		footerLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Ends the refresh or the "more" load and shows text in the footer instead of data.
	 */
	public void showOtherPrompt(String text) {
		finishRefreshing();
		footerText.setText(text);
		footerProgressBar.setVisibility(View.GONE);
		footerLayout.setVisibility(View.VISIBLE);
	}

	private void finishRefreshing() {
		if (headState == REFRESHING) {
			headLastUpdatedTextView.setText(getContext().getString(R.string.app_list_header_refresh_last_update)
					+ new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
			headLastUpdatedTextView.setVisibility(View.VISIBLE);
		}
		changeHeaderState(DONE, 0);
		isLoadingMore = false;
	}

	private void startLoadingMore() {
		if (isLoadingMore || headState == REFRESHING) {
			return;
		}
		isLoadingMore = true;
		footerText.setText(R.string.app_list_footer_loading);
		footerProgressBar.setVisibility(View.VISIBLE);
		if (refreshListener != null) {
			refreshListener.more();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isRecording = getFirstVisiblePosition() == 0;
			startY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (headState == REFRESHING || isLoadingMore) {
				break;
			}
			if (!isRecording && getFirstVisiblePosition() == 0) {
				isRecording = true;
				startY = event.getY();
			}
			if (isRecording) {
				int pulled = (int) (event.getY() - startY) / RATIO;
				if (pulled > 0) {
					changeHeaderState(pulled >= refreshThreshold ? RELEASE_TO_REFRESH : PULL_TO_REFRESH, pulled);
					setSelection(0);
					return true;
				} else if (headState != DONE) {
					changeHeaderState(DONE, 0);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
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
		return super.onTouchEvent(event);
	}

	/**
	 * Shows the header for a state: hidden when done, opened to height while pulled, whole while
	 * refreshing.
	 */
	private void changeHeaderState(int state, int height) {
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
			params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			headContentLayout.setLayoutParams(params);
			headArrowImageView.setVisibility(View.GONE);
			headProgressBar.setVisibility(View.VISIBLE);
			headTipsTextView.setText(R.string.app_list_header_refreshing);
			break;
		}
	}
}
