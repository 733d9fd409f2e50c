/*
 * Connects a MainPageFragment to its layout: bind looks up the recycler view and the scroll view
 * by id, failing if either id is missing, and stores them in the fragment's fields; unbind nulls
 * both fields so the fragment stops holding the destroyed views.
 */
package com.garrivan.erp.app;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.garrivan.erp.R;

public class MainPageFragment$$ViewBinder<T extends MainPageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_recyclerView, "field 'mMainRecyclerView'");
    target.mMainRecyclerView = finder.castView(view, R.id.main_recyclerView, "field 'mMainRecyclerView'");
    view = finder.findRequiredView(source, R.id.ad_indicate_scroll, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.ad_indicate_scroll, "field 'mScrollView'");
  }

  @Override public void unbind(T target) {
    target.mMainRecyclerView = null;
    target.mScrollView = null;
  }
}
