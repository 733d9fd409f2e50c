package com.gartatia.libraries.weight.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.gartatia.libraries.weight.pulltorefresh.library.internal.EmptyViewMethodAccessor;

/**
 * 上拉/下拉刷新列表: a PullToRefreshBase around a ListView. The list's first position belongs to
 * the refresh header, so the rows start at position 1.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new InternalListView(context, attrs);
		// The inner list must not answer to this view's id.
		listView.setId(android.R.id.list);
		// Position 0 is the header's slot; the pull header itself is drawn above the list.
		listView.addHeaderView(new FrameLayout(context), null, false);
		return listView;
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	/**
	 * The list, whose empty view is placed by the enclosing view.
	 */
	class InternalListView extends ListView implements EmptyViewMethodAccessor {

		InternalListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setEmptyView(View emptyView) {
			PullToRefreshListView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}
	}
}
