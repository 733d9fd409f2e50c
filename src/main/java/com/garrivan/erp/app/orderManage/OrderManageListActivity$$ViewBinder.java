/*
 * Copies three views from the inflated source into the list activity's fields: the search text
 * field, the layout that holds it, and the pull-to-refresh list. unbind clears the same three
 * fields.
 */
package com.garrivan.erp.app.orderManage;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.gartatia.libraries.weight.pulltorefresh.library.PullToRefreshListView;
import com.garrivan.erp.R;

public class OrderManageListActivity$$ViewBinder<T extends OrderManageListActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Each view is looked up by id and cast to the field's type. The description string names the
   * field in ButterKnife's error if the view is missing, so every id must exist in the bound
   * layout.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_edit, "field 'mSearchEdit'");
    target.mSearchEdit = finder.castView(view, R.id.search_edit, "field 'mSearchEdit'");
    view = finder.findRequiredView(source, R.id.search_edit_layout, "field 'mSearchEditLayout'");
    target.mSearchEditLayout = finder.castView(view, R.id.search_edit_layout, "field 'mSearchEditLayout'");
    view = finder.findRequiredView(source, R.id.distribute_pull_list, "field 'mDistributePullListView'");
    target.mDistributePullListView = finder.castView(view, R.id.distribute_pull_list, "field 'mDistributePullListView'");
  }

  /**
   * Nulls the same three fields that bind set, so the target stops pointing at views of a layout
   * it no longer uses.
   */
  @Override public void unbind(T target) {
    target.mSearchEdit = null;
    target.mSearchEditLayout = null;
    target.mDistributePullListView = null;
  }
}
