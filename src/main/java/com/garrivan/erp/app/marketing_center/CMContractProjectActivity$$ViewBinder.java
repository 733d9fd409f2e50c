/*
 * Binds and releases the pull-to-refresh list view of CMContractProjectActivity for ButterKnife.
 * bind looks up the view with id refresh_list_view in the source and stores it in the activity's
 * mRefreshListView field, and unbind sets that field back to null.
 */
package com.garrivan.erp.app.marketing_center;

import android.view.View;

import butterknife.ButterKnife;

import com.gartatia.libraries.weight.pulltorefresh.library.PullToRefreshListView;
import com.garrivan.erp.R;

public class CMContractProjectActivity$$ViewBinder<T extends CMContractProjectActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.refresh_list_view, "field 'mRefreshListView'");
        target.mRefreshListView = finder.castView(view, R.id.refresh_list_view, "field 'mRefreshListView'");
    }

    @Override
    public void unbind(T target) {
        target.mRefreshListView = null;
    }
}
