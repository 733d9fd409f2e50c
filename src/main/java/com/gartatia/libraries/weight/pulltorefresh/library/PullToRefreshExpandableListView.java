package com.gartatia.libraries.weight.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

import com.gartatia.libraries.weight.pulltorefresh.library.internal.EmptyViewMethodAccessor;

/**
 * 上拉/下拉刷新分组列表: a PullToRefreshBase around an ExpandableListView.
 */
public class PullToRefreshExpandableListView extends PullToRefreshBase<ExpandableListView> {

	public PullToRefreshExpandableListView(Context context) {
		super(context);
	}

	public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
		ExpandableListView listView = new InternalExpandableListView(context, attrs);
		// The inner list must not answer to this view's id.
		listView.setId(android.R.id.list);
		return listView;
	}

	/**
	 * The list, whose empty view is placed by the enclosing view.
	 */
	class InternalExpandableListView extends ExpandableListView implements EmptyViewMethodAccessor {

		InternalExpandableListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setEmptyView(View emptyView) {
			PullToRefreshExpandableListView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}
	}
}
