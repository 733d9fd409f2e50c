/*
 * Fills the fields of one contract list row holder from its inflated row view: six labels, a
 * remark container and the row's outer item view, each looked up by id. bind runs from the
 * holder's constructor, and unbind sets every field back to null so the holder stops referring to
 * the views.
 */
package com.garrivan.erp.app.orderManage;

import android.view.View;

import com.garrivan.erp.R;

public class SelectContractNoActivity$ContractDistributionHolder$$ViewBinder<T extends com.garrivan.erp.app.orderManage.SelectContractNoActivity.ContractDistributionHolder> implements butterknife.ButterKnife.ViewBinder<T> {
    /**
     * Every view is required, so an item layout missing any of these ids fails here rather than
     * later in onBindViewHolder; the quoted text only names the field in that error.
     */
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.label_01, "field 'mLabel01TextView'");
        target.mLabel01TextView = finder.castView(view, R.id.label_01, "field 'mLabel01TextView'");
        view = finder.findRequiredView(source, R.id.label_02, "field 'mLabel02TextView'");
        target.mLabel02TextView = finder.castView(view, R.id.label_02, "field 'mLabel02TextView'");
        view = finder.findRequiredView(source, R.id.label_03, "field 'mLabel03TextView'");
        target.mLabel03TextView = finder.castView(view, R.id.label_03, "field 'mLabel03TextView'");
        view = finder.findRequiredView(source, R.id.label_04, "field 'mLabel04TextView'");
        target.mLabel04TextView = finder.castView(view, R.id.label_04, "field 'mLabel04TextView'");
        view = finder.findRequiredView(source, R.id.label_05, "field 'mLabel05TextView'");
        target.mLabel05TextView = finder.castView(view, R.id.label_05, "field 'mLabel05TextView'");
        // The remark layout and the list item are plain View fields, so they are stored without a
        // castView step.
        view = finder.findRequiredView(source, R.id.remark_layout, "field 'mRemarkView'");
        target.mRemarkView = view;
        view = finder.findRequiredView(source, R.id.label_06, "field 'mLabel06TextView'");
        target.mLabel06TextView = finder.castView(view, R.id.label_06, "field 'mLabel06TextView'");
        view = finder.findRequiredView(source, R.id.list_item, "field 'mListItem'");
        target.mListItem = view;
    }

    @Override public void unbind(T target) {
        target.mLabel01TextView = null;
        target.mLabel02TextView = null;
        target.mLabel03TextView = null;
        target.mLabel04TextView = null;
        target.mLabel05TextView = null;
        target.mRemarkView = null;
        target.mLabel06TextView = null;
        target.mListItem = null;
    }
}
