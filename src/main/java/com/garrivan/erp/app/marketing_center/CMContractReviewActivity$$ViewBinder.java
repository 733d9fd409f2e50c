/*
 * Wires the contract review screen's two views into its fields. bind finds the segmented group and
 * the pull-to-refresh list by id in the source and casts each one. unbind nulls both fields so
 * they no longer hold those views.
 */
package com.garrivan.erp.app.marketing_center;

import android.view.View;

import butterknife.ButterKnife;

import com.gartatia.libraries.weight.pulltorefresh.library.PullToRefreshListView;
import com.garrivan.erp.R;
import com.garrivan.erp.widget.SegmentedGroup;

public class CMContractReviewActivity$$ViewBinder<T extends com.garrivan.erp.app.marketing_center.CMContractReviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This is a required lookup: if the layout lacks this id, ButterKnife reports an error naming
    // the field in the quoted text instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.distribute_group, "field 'mDistributeGroup'");
    target.mDistributeGroup = (SegmentedGroup) finder.castView(view, R.id.distribute_group, "field 'mDistributeGroup'");
    view = finder.findRequiredView(source, R.id.distribute_pull_list, "field 'mDistributePullListView'");
    target.mDistributePullListView = (PullToRefreshListView) finder.castView(view, R.id.distribute_pull_list, "field 'mDistributePullListView'");
  }

  @Override
  public void unbind(T target) {
    target.mDistributeGroup = null;
    target.mDistributePullListView = null;
  }
}
