/*
 * Fills one contract list row's holder with its eight text views. bind finds each id in the row
 * view passed as source, casts it to TextView and stores it in the matching holder field. unbind
 * sets all eight back to null. The holder's constructor calls this through ButterKnife.bind, so
 * every field is set before the adapter writes text into it.
 */
package com.garrivan.erp.app.marketing_center;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garrivan.erp.R;

public class CMContractReviewActivity$ContractDistributionHolder$$ViewBinder<T extends com.garrivan.erp.app.marketing_center.CMContractReviewActivity.ContractDistributionHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a row layout missing any of these ids fails at bind time with
    // the quoted field name, rather than later as a null field when the row is filled.
    view = finder.findRequiredView(source, R.id.contract_num, "field 'mContractNumTextView'");
    target.mContractNumTextView = (TextView) finder.castView(view, R.id.contract_num, "field 'mContractNumTextView'");
    view = finder.findRequiredView(source, R.id.address, "field 'mAddressTextView'");
    target.mAddressTextView = (TextView) finder.castView(view, R.id.address, "field 'mAddressTextView'");
    view = finder.findRequiredView(source, R.id.salesman, "field 'mSalesmanTextView'");
    target.mSalesmanTextView = (TextView) finder.castView(view, R.id.salesman, "field 'mSalesmanTextView'");
    view = finder.findRequiredView(source, R.id.bind_date, "field 'mBindDateTextView'");
    target.mBindDateTextView = (TextView) finder.castView(view, R.id.bind_date, "field 'mBindDateTextView'");
    view = finder.findRequiredView(source, R.id.distribute_state, "field 'mDistributeStateTextView'");
    target.mDistributeStateTextView = (TextView) finder.castView(view, R.id.distribute_state, "field 'mDistributeStateTextView'");
    view = finder.findRequiredView(source, R.id.accumulate_side, "field 'mAccumulateSideTextView'");
    target.mAccumulateSideTextView = (TextView) finder.castView(view, R.id.accumulate_side, "field 'mAccumulateSideTextView'");
    view = finder.findRequiredView(source, R.id.contract_state, "field 'mContractStateTextView'");
    target.mContractStateTextView = (TextView) finder.castView(view, R.id.contract_state, "field 'mContractStateTextView'");
    view = finder.findRequiredView(source, R.id.authorization_state, "field 'mAuthorizationStateTextView'");
    target.mAuthorizationStateTextView = (TextView) finder.castView(view, R.id.authorization_state, "field 'mAuthorizationStateTextView'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the holder's references to the row's views, so the holder must be
    // bound again before its text views are used.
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
