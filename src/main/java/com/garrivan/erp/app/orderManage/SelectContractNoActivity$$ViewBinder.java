/*
 * Connects SelectContractNoActivity to its layout by finding the list, the search field and the
 * search layout by id and storing them in the activity's fields, and clears those fields again on
 * unbind.
 */
package com.garrivan.erp.app.orderManage;

import android.view.View;

import com.garrivan.erp.R;

public class SelectContractNoActivity$$ViewBinder<T extends com.garrivan.erp.app.orderManage.SelectContractNoActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    /**
     * Each lookup uses findRequiredView, so a layout without one of these ids fails at bind time;
     * the quoted field name only labels that error.
     */
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.distribute_pull_list, "field 'mDistributePullListView'");
        target.mDistributePullListView = finder.castView(view, R.id.distribute_pull_list, "field 'mDistributePullListView'");
        view = finder.findRequiredView(source, R.id.search_edit, "field 'mSearchEdit'");
        target.mSearchEdit = finder.castView(view, R.id.search_edit, "field 'mSearchEdit'");
        view = finder.findRequiredView(source, R.id.search_edit_layout, "field 'mSearchEditLayout'");
        target.mSearchEditLayout = finder.castView(view, R.id.search_edit_layout, "field 'mSearchEditLayout'");
    }

    @Override public void unbind(T target) {
        target.mDistributePullListView = null;
        target.mSearchEdit = null;
        target.mSearchEditLayout = null;
    }
}
