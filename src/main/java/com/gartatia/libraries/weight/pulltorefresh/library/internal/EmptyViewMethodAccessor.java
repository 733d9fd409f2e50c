package com.gartatia.libraries.weight.pulltorefresh.library.internal;

import android.view.View;

/**
 * Interface that allows the hiding of the empty view.
 *
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Internal counterpart of setEmptyView; both take the view to use as empty view.
	 */
	void setEmptyViewInternal(View emptyView);

	void setEmptyView(View emptyView);

}
