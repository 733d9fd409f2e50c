package com.garrivan.erp.widget;

import android.support.v7.widget.GridLayoutManager;

/**
 * Grid layout manager for a RecyclerView inside a ScrollView. Its auto-measure (on for every
 * GridLayoutManager) makes a wrap_content RecyclerView measure and lay out every item, so the
 * whole grid shows at full height and the outer ScrollView does the scrolling.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    /**
     * orientation is RecyclerView.HORIZONTAL (0) or RecyclerView.VERTICAL (1).
     */
    public FullyGridLayoutManager(int spanCount, int orientation) {
        // GridLayoutManager does not keep the context, so none is needed.
        super(null, spanCount, orientation, false);
    }
}
