/*
 * Sets the activity's pull-to-refresh list field from the view with id refresh_list_view on bind,
 * and nulls it on unbind.
 */
package com.garrivan.erp.app.marketing_center;

import android.view.View;

import butterknife.ButterKnife;

import com.gartatia.libraries.weight.pulltorefresh.library.PullToRefreshListView;
import com.garrivan.erp.R;

public class CMAmountAdditionalActivity$$ViewBinder<T extends CMAmountAdditionalActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing view makes findRequiredView throw, with the quoted field name in its message.
    view = finder.findRequiredView(source, R.id.refresh_list_view, "field 'mRefreshListView'");
    target.mRefreshListView = finder.castView(view, R.id.refresh_list_view, "field 'mRefreshListView'");
  }

  @Override public void unbind(T target) {
    target.mRefreshListView = null;
  }
}
