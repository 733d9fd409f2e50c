/*
 * Finds the pull-to-refresh list and the search box in the activity's view by id and assigns them
 * to the activity's fields. findRequiredView fails if either id is missing from the layout, and
 * unbind sets both fields back to null so the activity no longer holds the views.
 */
package com.garrivan.erp.app.marketing_center;

import android.view.View;

import butterknife.ButterKnife;

import com.gartatia.libraries.weight.pulltorefresh.library.PullToRefreshListView;
import com.garrivan.erp.R;
import com.garrivan.erp.widget.IconCenterEditText;

public class CMCustomerProfileActivity$$ViewBinder<T extends CMCustomerProfileActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.refresh_list_view, "field 'mRefreshListView'");
    target.mRefreshListView = finder.castView(view, R.id.refresh_list_view, "field 'mRefreshListView'");
    view = finder.findRequiredView(source, R.id.icet_search, "field 'mSearchEdit'");
    target.mSearchEdit = finder.castView(view, R.id.icet_search, "field 'mSearchEdit'");
  }

  @Override
  public void unbind(T target) {
    target.mRefreshListView = null;
    target.mSearchEdit = null;
  }
}
