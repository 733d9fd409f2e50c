/*
 * Binds the search screen's pull-to-refresh list into the activity's mDistributePullListView
 * field, and unbind clears that field again.
 */
package com.garrivan.erp.app.marketing_center;

import android.view.View;

import butterknife.ButterKnife;

import com.gartatia.libraries.weight.pulltorefresh.library.PullToRefreshListView;
import com.garrivan.erp.R;

public class CMContractSearchActivity$$ViewBinder<T extends CMContractSearchActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A missing distribute_pull_list id stops binding with an error that names the field,
        // instead of leaving it null.
        view = finder.findRequiredView(source, R.id.distribute_pull_list, "field 'mDistributePullListView'");
        target.mDistributePullListView = finder.castView(view, R.id.distribute_pull_list, "field 'mDistributePullListView'");
    }

    @Override
    public void unbind(T target) {
        target.mDistributePullListView = null;
    }
}
