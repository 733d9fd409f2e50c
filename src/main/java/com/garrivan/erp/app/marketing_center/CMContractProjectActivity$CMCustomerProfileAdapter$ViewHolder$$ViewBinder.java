/*
 * Wires the seven TextViews of one contract project row into a ViewHolder for ButterKnife. bind
 * runs a findRequiredView then castView pair for each field, and each pair uses the same id and a
 * description that names the target field. unbind sets the same seven fields to null. The
 * ViewHolder constructor triggers bind with the row view as the source.
 */
package com.garrivan.erp.app.marketing_center;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garrivan.erp.R;

public class CMContractProjectActivity$CMCustomerProfileAdapter$ViewHolder$$ViewBinder<T extends CMContractProjectActivity.CMCustomerProfileAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the row layout, so every id here must
        // exist in that layout. The description string names the field in ButterKnife's failure
        // message.
        view = finder.findRequiredView(source, R.id.address, "field 'mAddressTextView'");
        target.mAddressTextView = finder.castView(view, R.id.address, "field 'mAddressTextView'");
        view = finder.findRequiredView(source, R.id.area, "field 'mAreaTextView'");
        target.mAreaTextView = finder.castView(view, R.id.area, "field 'mAreaTextView'");
        view = finder.findRequiredView(source, R.id.salesman, "field 'mSalesmanTextView'");
        target.mSalesmanTextView = finder.castView(view, R.id.salesman, "field 'mSalesmanTextView'");
        view = finder.findRequiredView(source, R.id.create_date, "field 'mCreateDateTextView'");
        target.mCreateDateTextView = finder.castView(view, R.id.create_date, "field 'mCreateDateTextView'");
        view = finder.findRequiredView(source, R.id.total_prices, "field 'mTotalPricesTextView'");
        target.mTotalPricesTextView = finder.castView(view, R.id.total_prices, "field 'mTotalPricesTextView'");
        view = finder.findRequiredView(source, R.id.label_04, "field 'mLabel04TextView'");
        target.mLabel04TextView = finder.castView(view, R.id.label_04, "field 'mLabel04TextView'");
        view = finder.findRequiredView(source, R.id.label_05, "field 'mLabel05TextView'");
        target.mLabel05TextView = finder.castView(view, R.id.label_05, "field 'mLabel05TextView'");
    }

    /**
     * Nulls each field that bind set, so the holder keeps no references to the row's views.
     */
    @Override
    public void unbind(T target) {
        target.mAddressTextView = null;
        target.mAreaTextView = null;
        target.mSalesmanTextView = null;
        target.mCreateDateTextView = null;
        target.mTotalPricesTextView = null;
        target.mLabel04TextView = null;
        target.mLabel05TextView = null;
    }
}
