/*
 * ButterKnife binder for the order row holder. bind fetches the eight label TextViews and the
 * new-message marker from the row view and stores them on the holder, and unbind nulls the same
 * nine fields. The holder's constructor calls ButterKnife.bind, so this runs once for each
 * inflated row.
 */
package com.garrivan.erp.app.orderManage;

import android.view.View;

import butterknife.ButterKnife;

import com.garrivan.erp.R;

public class OrderMessageListFragment$ContractDistributionHolder$$ViewBinder<T extends OrderMessageListFragment.ContractDistributionHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails on any missing id, so the row layout must contain label_01 to label_08
   * and new_msg; castView converts each found View to the field's TextView type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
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
    view = finder.findRequiredView(source, R.id.label_06, "field 'mLabel06TextView'");
    target.mLabel06TextView = finder.castView(view, R.id.label_06, "field 'mLabel06TextView'");
    view = finder.findRequiredView(source, R.id.label_07, "field 'mLabel07TextView'");
    target.mLabel07TextView = finder.castView(view, R.id.label_07, "field 'mLabel07TextView'");
    view = finder.findRequiredView(source, R.id.label_08, "field 'mLabel08TextView'");
    target.mLabel08TextView = finder.castView(view, R.id.label_08, "field 'mLabel08TextView'");
    // The marker field is declared as a plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.new_msg, "field 'mNewMsgView'");
    target.mNewMsgView = view;
  }

  /**
   * Clears every field set in bind, so the holder no longer refers to the row's views.
   */
  @Override public void unbind(T target) {
    target.mLabel01TextView = null;
    target.mLabel02TextView = null;
    target.mLabel03TextView = null;
    target.mLabel04TextView = null;
    target.mLabel05TextView = null;
    target.mLabel06TextView = null;
    target.mLabel07TextView = null;
    target.mLabel08TextView = null;
    target.mNewMsgView = null;
  }
}
