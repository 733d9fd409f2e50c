/*
 * Binds the required form_detailed_layout view into the target's mFormDetailedLayout, failing with
 * that field name if the view is absent, and sets it back to null on unbind.
 */
package com.garrivan.erp.app.orderManage;

import android.view.View;

import butterknife.ButterKnife;

import com.garrivan.erp.R;
import com.garrivan.erp.widget.FormDetailedLayout;

public class OrderDetailActivity$$ViewBinder<T extends com.garrivan.erp.app.orderManage.OrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.form_detailed_layout, "field 'mFormDetailedLayout'");
    target.mFormDetailedLayout = finder.castView(view, R.id.form_detailed_layout, "field 'mFormDetailedLayout'");
  }

  @Override public void unbind(T target) {
    target.mFormDetailedLayout = null;
  }
}
