/*
 * ButterKnife binder for WorkPopu: bind finds the required view with id recycler_view, failing if
 * it is absent, and stores it in mRecyclerView, and unbind sets that field to null.
 */
package com.garrivan.erp.app;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.garrivan.erp.R;

public class WorkPopu$$ViewBinder<T extends com.garrivan.erp.app.WorkPopu> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
