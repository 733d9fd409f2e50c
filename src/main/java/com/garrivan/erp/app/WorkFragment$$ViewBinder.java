/*
 * ButterKnife binder for WorkFragment: bind finds the view with id work_recyclerView in source,
 * failing when it is absent, casts it and stores it in mWorkRecyclerView; unbind sets the field
 * back to null so the fragment stops referencing the view.
 */
package com.garrivan.erp.app;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.garrivan.erp.R;

public class WorkFragment$$ViewBinder<T extends com.garrivan.erp.app.WorkFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.work_recyclerView, "field 'mWorkRecyclerView'");
    target.mWorkRecyclerView = finder.castView(view, R.id.work_recyclerView, "field 'mWorkRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mWorkRecyclerView = null;
  }
}
