/*
 * Fills and clears the eight text views of one contract row holder through ButterKnife. bind looks
 * up each view by id inside source, which is the inflated row view the holder passes in. It casts
 * each view to TextView and stores it in the matching field, and unbind sets all eight fields back
 * to null.
 */
package com.garrivan.erp.app.marketing_center;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garrivan.erp.R;

public class CMHistoryContractActivity$ContractDistributionHolder$$ViewBinder<T extends CMHistoryContractActivity.ContractDistributionHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails with the quoted field name if the id is not in the row layout, so
   * a renamed id in item_contract_distribution shows up here rather than as a null field during
   * binding of row data.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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

  /**
   * After unbind the holder keeps no view references, so any later setText on these fields would
   * hit null.
   */
  @Override public void unbind(T target) {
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
