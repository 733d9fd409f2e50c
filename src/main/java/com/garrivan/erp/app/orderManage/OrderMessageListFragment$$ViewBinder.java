/*
 * Generated ButterKnife binder for the fragment. bind looks up the pull-to-refresh list view in
 * the source view and stores it in the fragment's field, and unbind sets that field back to null.
 */
package com.garrivan.erp.app.orderManage;

import android.view.View;

import butterknife.ButterKnife;

import com.garrivan.erp.R;

public class OrderMessageListFragment$$ViewBinder<T extends OrderMessageListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.distribute_pull_list, "field 'mDistributePullListView'");
    target.mDistributePullListView = finder.castView(view, R.id.distribute_pull_list, "field 'mDistributePullListView'");
  }

  @Override public void unbind(T target) {
    target.mDistributePullListView = null;
  }
}
