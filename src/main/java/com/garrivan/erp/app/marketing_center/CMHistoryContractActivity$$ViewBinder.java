/*
 * Binds and releases the two views CMHistoryContractActivity uses through ButterKnife: bind finds
 * the segmented filter group and the pull-to-refresh list by resource id, casts each one to its
 * field type and stores it on the activity. unbind nulls both fields.
 */
package com.garrivan.erp.app.marketing_center;

import android.view.View;

import butterknife.ButterKnife;

import com.gartatia.libraries.weight.pulltorefresh.library.PullToRefreshListView;
import com.garrivan.erp.R;
import com.garrivan.erp.widget.SegmentedGroup;

public class CMHistoryContractActivity$$ViewBinder<T extends CMHistoryContractActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field name when an id is absent from the layout, so a
   * missing view is reported here and not as a null field later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.distribute_group, "field 'mDistributeGroup'");
    target.mDistributeGroup = (SegmentedGroup) finder.castView(view, R.id.distribute_group, "field 'mDistributeGroup'");
    view = finder.findRequiredView(source, R.id.distribute_pull_list, "field 'mDistributePullListView'");
    target.mDistributePullListView = (PullToRefreshListView) finder.castView(view, R.id.distribute_pull_list, "field 'mDistributePullListView'");
  }

  @Override public void unbind(T target) {
    target.mDistributeGroup = null;
    target.mDistributePullListView = null;
  }
}
