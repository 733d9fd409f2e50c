/*
 * Connects each row holder of the contract search list to its eight text views. bind looks up
 * every required id in the row view passed as source and casts it into the matching holder field,
 * and unbind sets all eight fields back to null. The holder's constructor starts the binding, so
 * an id missing from the row layout fails when a row is created rather than when it is filled.
 */
package com.garrivan.erp.app.marketing_center;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garrivan.erp.R;

public class CMContractSearchActivity$ContractDistributionHolder$$ViewBinder<T extends CMContractSearchActivity.ContractDistributionHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each pair of steps finds the view by id and then casts it to the field's type; the
        // quoted field name appears in the error if either step fails.
        view = finder.findRequiredView(source, R.id.contract_num, "field 'mContractNumTextView'");
        target.mContractNumTextView = finder.castView(view, R.id.contract_num, "field 'mContractNumTextView'");
        view = finder.findRequiredView(source, R.id.address, "field 'mAddressTextView'");
        target.mAddressTextView = finder.castView(view, R.id.address, "field 'mAddressTextView'");
        view = finder.findRequiredView(source, R.id.salesman, "field 'mSalesmanTextView'");
        target.mSalesmanTextView = finder.castView(view, R.id.salesman, "field 'mSalesmanTextView'");
        view = finder.findRequiredView(source, R.id.bind_date, "field 'mBindDateTextView'");
        target.mBindDateTextView = finder.castView(view, R.id.bind_date, "field 'mBindDateTextView'");
        view = finder.findRequiredView(source, R.id.distribute_state, "field 'mDistributeStateTextView'");
        target.mDistributeStateTextView = finder.castView(view, R.id.distribute_state, "field 'mDistributeStateTextView'");
        view = finder.findRequiredView(source, R.id.accumulate_side, "field 'mAccumulateSideTextView'");
        target.mAccumulateSideTextView = finder.castView(view, R.id.accumulate_side, "field 'mAccumulateSideTextView'");
        view = finder.findRequiredView(source, R.id.contract_state, "field 'mContractStateTextView'");
        target.mContractStateTextView = finder.castView(view, R.id.contract_state, "field 'mContractStateTextView'");
        view = finder.findRequiredView(source, R.id.authorization_state, "field 'mAuthorizationStateTextView'");
        target.mAuthorizationStateTextView = finder.castView(view, R.id.authorization_state, "field 'mAuthorizationStateTextView'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the references drops the holder's hold on the row views; reading any field
        // afterwards yields null until bind runs again.
        target.mContractNumTextView = null;
        target.mAddressTextView = null;
        target.mSalesmanTextView = null;
        target.mBindDateTextView = null;
        target.mDistributeStateTextView = null;
        target.mAccumulateSideTextView = null;
        target.mContractStateTextView = null;
        target.mAuthorizationStateTextView = null;
    }
}
