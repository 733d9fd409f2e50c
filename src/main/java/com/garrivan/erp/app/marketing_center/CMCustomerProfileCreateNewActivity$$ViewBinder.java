/*
 * Connects the customer form screen to its layout: bind finds the form_layout view in the source
 * and stores it on the target's mFormLayout field, and unbind sets that field back to null.
 */
package com.garrivan.erp.app.marketing_center;

import android.view.View;

import butterknife.ButterKnife;

import com.garrivan.erp.R;
import com.garrivan.erp.widget.FormLayout;

public class CMCustomerProfileCreateNewActivity$$ViewBinder<T extends com.garrivan.erp.app.marketing_center.CMCustomerProfileCreateNewActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when form_layout is absent, so the field is
    // never bound to nothing.
    view = finder.findRequiredView(source, R.id.form_layout, "field 'mFormLayout'");
    target.mFormLayout = finder.castView(view, R.id.form_layout, "field 'mFormLayout'");
  }

  @Override public void unbind(T target) {
    target.mFormLayout = null;
  }
}
