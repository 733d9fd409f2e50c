/*
 * Fills the two view fields of a CMContractAuthorizationActivity from its layout and clears them
 * again. bind finds authorization_group and distribute_pull_list by ID through the finder and
 * casts each into its field; unbind sets both to null so the target no longer holds the views.
 */
package com.garrivan.erp.app.marketing_center;

import android.view.View;

import butterknife.ButterKnife;

import com.gartatia.libraries.weight.pulltorefresh.library.PullToRefreshListView;
import com.garrivan.erp.R;
import com.garrivan.erp.widget.SegmentedGroup;

public class CMContractAuthorizationActivity$$ViewBinder<T extends com.garrivan.erp.app.marketing_center.CMContractAuthorizationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView means a layout missing either ID fails during binding, naming the field,
    // instead of leaving it null.
    view = finder.findRequiredView(source, R.id.authorization_group, "field 'mAuthorizationGroup'");
    target.mAuthorizationGroup = finder.castView(view, R.id.authorization_group, "field 'mAuthorizationGroup'");
    view = finder.findRequiredView(source, R.id.distribute_pull_list, "field 'mDistributePullListView'");
    target.mDistributePullListView = finder.castView(view, R.id.distribute_pull_list, "field 'mDistributePullListView'");
  }

  @Override public void unbind(T target) {
    target.mAuthorizationGroup = null;
    target.mDistributePullListView = null;
  }
}
