package com.gartatia.libraries.weight.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gartatia.libraries.weight.pulltorefresh.library.internal.EmptyViewMethodAccessor;
import com.gartatia.library.R;

/**
 * 上拉/下拉刷新: wraps a list (the refreshable view). Pulled down at its start or up at
 * its end, as far as the mode allows, it shows a loading layout and, once released far enough,
 * calls the refresh listener. The screen ends the refresh with onRefreshComplete.
 * The refreshable view must implement EmptyViewMethodAccessor: its empty view (an error text or a
 * progress view) is shown in its place while it has no data.
 */
public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {

	/** Finger travel per pixel the loading layout opens */
	private static final float FRICTION = 2.0f;

	/**
	 * The directions in which the view may be pulled.
	 */
	public static enum Mode {
		/** No pulling */
		DISABLED(0x0),
		/** Pull down at the start */
		PULL_FROM_START(0x1),
		/** Pull up at the end */
		PULL_FROM_END(0x2),
		/** Both ways */
		BOTH(0x3),
		/** Refreshing only through setRefreshing */
		MANUAL_REFRESH_ONLY(0x4);

		private int mIntValue;

		Mode(int modeInt) {
			mIntValue = modeInt;
		}

		/**
		 * The mode of a ptrMode attribute value; unknown values give PULL_FROM_START.
		 */
		static Mode mapIntToValue(int modeInt) {
			for (Mode value : Mode.values()) {
				if (modeInt == value.mIntValue) {
					return value;
				}
			}
			return PULL_FROM_START;
		}

		boolean permitsPullToRefresh() {
			return !(this == DISABLED || this == MANUAL_REFRESH_ONLY);
		}

		boolean showHeaderLoadingLayout() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean showFooterLoadingLayout() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	/**
	 * The steps of a pull.
	 */
	private static enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING
	}

	/**
	 * One callback for a refresh in either direction.
	 */
	public static interface OnRefreshListener<V extends AbsListView> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * Separate callbacks for a pull down at the start and a pull up at the end.
	 */
	public static interface OnRefreshListener2<V extends AbsListView> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private Mode mMode;
	/** The direction of the pull or refresh under way */
	private Mode mCurrentMode;
	private State mState = State.RESET;

	private T mRefreshableView;
	private FrameLayout mRefreshableViewWrapper;
	private LoadingLayout mHeaderLayout;
	private LoadingLayout mFooterLayout;

	private View mEmptyView;
	private View mErrorView;
	private TextView mErrorText;
	private View mProgressView;

	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;

	private int mTouchSlop;
	private int mRefreshThreshold;
	private float mInitialMotionY;
	private float mLastMotionY;
	private boolean mIsBeingDragged;

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mRefreshThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
		mMode = Mode.mapIntToValue(a.getInteger(R.styleable.PullToRefresh_ptrMode, Mode.PULL_FROM_START.mIntValue));
		mCurrentMode = mMode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
		a.recycle();

		mRefreshableView = createRefreshableView(context, attrs);
		mRefreshableViewWrapper = new FrameLayout(context);
		mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		mHeaderLayout = new LoadingLayout(context, Mode.PULL_FROM_START);
		mFooterLayout = new LoadingLayout(context, Mode.PULL_FROM_END);

		addView(mHeaderLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(mRefreshableViewWrapper, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
		addView(mFooterLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		onReset();
	}

	/**
	 * Makes the view that is pulled, e.g. a ListView.
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		if (mode != mMode) {
			mMode = mode;
			if (!isRefreshing()) {
				mCurrentMode = mMode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
				onReset();
			}
		}
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	public final boolean isRefreshing() {
		return mState == State.REFRESHING || mState == State.MANUAL_REFRESHING;
	}

	/**
	 * Shows the loading layout refreshing (the start one unless only pulling up is allowed) and
	 * then calls the refresh listener. The listener runs after the caller's current work, so
	 * values the caller sets right after this call are already in place.
	 *
	 * @param doScroll true to bring the refreshable view back to its start first
	 */
	public final void setRefreshing(boolean doScroll) {
		if (isRefreshing()) {
			return;
		}
		if (doScroll) {
			scrollRefreshableViewToStart();
		}
		mCurrentMode = mMode.showHeaderLoadingLayout() || !mMode.showFooterLoadingLayout()
				? Mode.PULL_FROM_START : Mode.PULL_FROM_END;
		setState(State.MANUAL_REFRESHING);
	}

	/**
	 * Ends the refresh: the loading layout closes again.
	 */
	public final void onRefreshComplete() {
		if (mState != State.RESET) {
			setState(State.RESET);
		}
	}

	/**
	 * Shows text in place of the refreshable view while it has no data, e.g. "暂无数据". A pull
	 * down over it still refreshes.
	 */
	public void showErrorView(String text) {
		if (mErrorView == null) {
			mErrorView = LayoutInflater.from(getContext()).inflate(R.layout.weight_refresh_error_body,
					mRefreshableViewWrapper, false);
			mErrorText = (TextView) mErrorView.findViewById(R.id.refresh_error_body_text);
		}
		mErrorText.setText(text);
		setEmptyView(mErrorView);
	}

	/**
	 * Shows a loading view in place of the refreshable view while it has no data.
	 */
	public void showProgressView() {
		if (mProgressView == null) {
			mProgressView = LayoutInflater.from(getContext()).inflate(R.layout.weight_loading_progress_bar,
					mRefreshableViewWrapper, false);
		}
		setEmptyView(mProgressView);
		Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_loading_dialog);
		mProgressView.findViewById(R.id.weight_loading_progress_bar_image).startAnimation(animation);
	}

	/**
	 * Puts newEmptyView into the refreshable view's place (it shows while there is no data) and
	 * takes the former one out.
	 */
	protected void setEmptyView(View newEmptyView) {
		if (mEmptyView == newEmptyView) {
			return;
		}
		if (mEmptyView != null) {
			mEmptyView.clearAnimation();
			mRefreshableViewWrapper.removeView(mEmptyView);
		}
		mEmptyView = newEmptyView;
		if (newEmptyView != null) {
			ViewGroup parent = (ViewGroup) newEmptyView.getParent();
			if (parent != null && parent != mRefreshableViewWrapper) {
				parent.removeView(newEmptyView);
			}
			if (newEmptyView.getParent() == null) {
				mRefreshableViewWrapper.addView(newEmptyView, new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
			}
		}
		((EmptyViewMethodAccessor) mRefreshableView).setEmptyViewInternal(newEmptyView);
	}

	/**
	 * Brings the refreshable view back to its start.
	 */
	protected void scrollRefreshableViewToStart() {
		mRefreshableView.setSelection(0);
	}

	/**
	 * True when the list shows its first row at its top edge, or has no rows, so a pull down may begin.
	 */
	protected boolean isReadyForPullStart() {
		AbsListView list = mRefreshableView;
		Adapter adapter = list.getAdapter();
		if (adapter == null || adapter.isEmpty() || list.getVisibility() != View.VISIBLE) {
			return true;
		}
		if (list.getFirstVisiblePosition() == 0) {
			View first = list.getChildAt(0);
			return first == null || first.getTop() >= list.getPaddingTop();
		}
		return false;
	}

	/**
	 * True when the list shows its last row at its bottom edge, or has no rows, so a pull up may begin.
	 */
	protected boolean isReadyForPullEnd() {
		AbsListView list = mRefreshableView;
		Adapter adapter = list.getAdapter();
		if (adapter == null || adapter.isEmpty() || list.getVisibility() != View.VISIBLE) {
			return true;
		}
		int lastIndex = adapter.getCount() - 1;
		if (list.getLastVisiblePosition() >= lastIndex) {
			View last = list.getChildAt(list.getChildCount() - 1);
			return last == null || last.getBottom() <= list.getHeight() - list.getPaddingBottom();
		}
		return false;
	}

	private boolean isReadyForPull() {
		switch (mMode) {
		case PULL_FROM_START:
			return isReadyForPullStart();
		case PULL_FROM_END:
			return isReadyForPullEnd();
		case BOTH:
			return isReadyForPullStart() || isReadyForPullEnd();
		default:
			return false;
		}
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		if (!mMode.permitsPullToRefresh() || isRefreshing()) {
			return false;
		}
		int action = event.getAction();
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			mIsBeingDragged = false;
			return false;
		}
		if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
			return true;
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = mInitialMotionY = event.getY();
			mIsBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			checkDragStart(event.getY());
			break;
		}
		return mIsBeingDragged;
	}

	/**
	 * Starts a pull once the finger has moved far enough from where the view can be pulled.
	 */
	private void checkDragStart(float y) {
		if (!isReadyForPull()) {
			return;
		}
		float diff = y - mLastMotionY;
		if (Math.abs(diff) > mTouchSlop) {
			if (diff >= 1f && mMode.showHeaderLoadingLayout() && isReadyForPullStart()) {
				mLastMotionY = y;
				mIsBeingDragged = true;
				mCurrentMode = Mode.PULL_FROM_START;
			} else if (diff <= -1f && mMode.showFooterLoadingLayout() && isReadyForPullEnd()) {
				mLastMotionY = y;
				mIsBeingDragged = true;
				mCurrentMode = Mode.PULL_FROM_END;
			}
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (!mMode.permitsPullToRefresh() || isRefreshing()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (isReadyForPull()) {
				mLastMotionY = mInitialMotionY = event.getY();
				return true;
			}
			return false;
		case MotionEvent.ACTION_MOVE:
			if (!mIsBeingDragged) {
				checkDragStart(event.getY());
			}
			if (mIsBeingDragged) {
				mLastMotionY = event.getY();
				pullEvent();
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (mIsBeingDragged) {
				mIsBeingDragged = false;
				if (mState == State.RELEASE_TO_REFRESH
						&& (mOnRefreshListener != null || mOnRefreshListener2 != null)) {
					setState(State.REFRESHING);
				} else {
					setState(State.RESET);
				}
				return true;
			}
			break;
		}
		return false;
	}

	/**
	 * Opens the loading layout of the pull as far as the finger has gone.
	 */
	private void pullEvent() {
		float distance = mCurrentMode == Mode.PULL_FROM_START ? mLastMotionY - mInitialMotionY
				: mInitialMotionY - mLastMotionY;
		int pulled = Math.max(0, Math.round(distance / FRICTION));
		LoadingLayout layout = getCurrentLoadingLayout();
		layout.setVisibility(View.VISIBLE);
		layout.setShownHeight(pulled);
		if (pulled == 0) {
			return;
		}
		if (mState != State.PULL_TO_REFRESH && pulled < mRefreshThreshold) {
			setState(State.PULL_TO_REFRESH);
		} else if (mState == State.PULL_TO_REFRESH && pulled >= mRefreshThreshold) {
			setState(State.RELEASE_TO_REFRESH);
		}
	}

	private LoadingLayout getCurrentLoadingLayout() {
		return mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
	}

	private void setState(State state) {
		mState = state;
		switch (state) {
		case RESET:
			onReset();
			break;
		case PULL_TO_REFRESH:
			getCurrentLoadingLayout().pullToRefresh();
			break;
		case RELEASE_TO_REFRESH:
			getCurrentLoadingLayout().releaseToRefresh();
			break;
		case REFRESHING:
			onRefreshing();
			callRefreshListener();
			break;
		case MANUAL_REFRESHING:
			onRefreshing();
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (isRefreshing()) {
						callRefreshListener();
					}
				}
			});
			break;
		}
	}

	private void onRefreshing() {
		LoadingLayout layout = getCurrentLoadingLayout();
		layout.setVisibility(View.VISIBLE);
		layout.setShownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.refreshing();
	}

	private void onReset() {
		mIsBeingDragged = false;
		mHeaderLayout.reset();
		mHeaderLayout.setVisibility(View.GONE);
		mFooterLayout.reset();
		mFooterLayout.setVisibility(View.GONE);
	}

	private void callRefreshListener() {
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (mCurrentMode == Mode.PULL_FROM_END) {
				mOnRefreshListener2.onPullUpToRefresh(this);
			} else {
				mOnRefreshListener2.onPullDownToRefresh(this);
			}
		}
	}

	/**
	 * The header (pull down) or footer (pull up) shown while pulling and refreshing.
	 */
	static class LoadingLayout extends FrameLayout implements ILoadingLayout {
		private final View mInnerLayout;
		private final ImageView mHeaderImage;
		private final ProgressBar mHeaderProgress;
		private final TextView mHeaderText;
		private final TextView mSubHeaderText;
		private final boolean mIsFooter;

		private CharSequence mPullLabel;
		private CharSequence mRefreshingLabel;
		private CharSequence mReleaseLabel;

		LoadingLayout(Context context, Mode mode) {
			super(context);
			mIsFooter = mode == Mode.PULL_FROM_END;
			LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_vertical, this);
			mInnerLayout = findViewById(R.id.fl_inner);
			mHeaderImage = (ImageView) findViewById(R.id.pull_to_refresh_image);
			mHeaderProgress = (ProgressBar) findViewById(R.id.pull_to_refresh_progress);
			mHeaderText = (TextView) findViewById(R.id.pull_to_refresh_text);
			mSubHeaderText = (TextView) findViewById(R.id.pull_to_refresh_sub_text);

			// The inner layout sits at the edge next to the refreshable view, so a partly opened
			// layout shows that part first.
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mInnerLayout.getLayoutParams();
			lp.gravity = mIsFooter ? Gravity.TOP : Gravity.BOTTOM;
			mInnerLayout.setLayoutParams(lp);

			if (mIsFooter) {
				mPullLabel = context.getString(R.string.pull_to_refresh_from_bottom_pull_label);
				mRefreshingLabel = context.getString(R.string.pull_to_refresh_from_bottom_refreshing_label);
				mReleaseLabel = context.getString(R.string.pull_to_refresh_from_bottom_release_label);
			} else {
				mPullLabel = context.getString(R.string.pull_to_refresh_pull_label);
				mRefreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
				mReleaseLabel = context.getString(R.string.pull_to_refresh_release_label);
			}
			setLoadingDrawable(context.getResources().getDrawable(R.drawable.default_ptr_flip));
			reset();
		}

		/**
		 * Height of the layout: a pixel count while pulled, WRAP_CONTENT when whole.
		 */
		void setShownHeight(int height) {
			ViewGroup.LayoutParams lp = getLayoutParams();
			if (lp != null && lp.height != height) {
				lp.height = height;
				setLayoutParams(lp);
			}
		}

		void pullToRefresh() {
			mHeaderText.setText(mPullLabel);
			mHeaderImage.setRotation(mIsFooter ? 180 : 0);
		}

		void releaseToRefresh() {
			mHeaderText.setText(mReleaseLabel);
			mHeaderImage.setRotation(mIsFooter ? 0 : 180);
		}

		void refreshing() {
			mHeaderText.setText(mRefreshingLabel);
			mHeaderImage.setVisibility(View.INVISIBLE);
			mHeaderProgress.setVisibility(View.VISIBLE);
		}

		void reset() {
			mHeaderText.setText(mPullLabel);
			mHeaderImage.setVisibility(View.VISIBLE);
			mHeaderImage.setRotation(mIsFooter ? 180 : 0);
			mHeaderProgress.setVisibility(View.GONE);
			setShownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		@Override
		public void setPullLabel(CharSequence pullLabel) {
			mPullLabel = pullLabel;
		}

		@Override
		public void setRefreshingLabel(CharSequence refreshingLabel) {
			mRefreshingLabel = refreshingLabel;
		}

		@Override
		public void setReleaseLabel(CharSequence releaseLabel) {
			mReleaseLabel = releaseLabel;
		}

		@Override
		public void setLoadingDrawable(Drawable drawable) {
			mHeaderImage.setImageDrawable(drawable);
		}

		@Override
		public void setLastUpdatedLabel(CharSequence label) {
			if (label == null || label.length() == 0) {
				mSubHeaderText.setVisibility(View.GONE);
			} else {
				mSubHeaderText.setText(label);
				mSubHeaderText.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void setTextTypeface(Typeface tf) {
			mHeaderText.setTypeface(tf);
			mSubHeaderText.setTypeface(tf);
		}
	}
}
