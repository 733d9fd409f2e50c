/*
 * Fills the five text fields of one delivery row holder from that row's view. bind resolves each
 * id inside the given source and casts it to the field's type; unbind sets the same five fields to
 * null.
 */
package com.garrivan.erp.app.orderManage;

import android.view.View;

import butterknife.ButterKnife;

import com.garrivan.erp.R;

public class OrderLogisticsActivity$OrderLogisticsHolder$$ViewBinder<T extends com.garrivan.erp.app.orderManage.OrderLogisticsActivity.OrderLogisticsHolder> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a row layout missing any of these five ids throws naming the
    // field, instead of leaving a field null for onBindViewHolder to use.
    view = finder.findRequiredView(source, R.id.num, "field 'mNumTextView'");
    target.mNumTextView = finder.castView(view, R.id.num, "field 'mNumTextView'");
    view = finder.findRequiredView(source, R.id.mark, "field 'mMarkTextView'");
    target.mMarkTextView = finder.castView(view, R.id.mark, "field 'mMarkTextView'");
    view = finder.findRequiredView(source, R.id.driver, "field 'mDriverTextView'");
    target.mDriverTextView = finder.castView(view, R.id.driver, "field 'mDriverTextView'");
    view = finder.findRequiredView(source, R.id.date, "field 'mDateTextView'");
    target.mDateTextView = finder.castView(view, R.id.date, "field 'mDateTextView'");
    view = finder.findRequiredView(source, R.id.capacity, "field 'mCapacityTextView'");
    target.mCapacityTextView = finder.castView(view, R.id.capacity, "field 'mCapacityTextView'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields releases the row views held by the holder.
    target.mNumTextView = null;
    target.mMarkTextView = null;
    target.mDriverTextView = null;
    target.mDateTextView = null;
    target.mCapacityTextView = null;
  }
}
