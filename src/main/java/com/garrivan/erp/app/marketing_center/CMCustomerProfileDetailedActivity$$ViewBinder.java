/*
 * Binds the activity's form_detailed_layout view into its mFormDetailedLayout field on bind, and
 * clears that field on unbind.
 */
package com.garrivan.erp.app.marketing_center;

import android.view.View;

import butterknife.ButterKnife;

import com.garrivan.erp.R;
import com.garrivan.erp.widget.FormDetailedLayout;

// Generated code from Butter Knife. Do not modify!
public class CMCustomerProfileDetailedActivity$$ViewBinder<T extends com.garrivan.erp.app.marketing_center.CMCustomerProfileDetailedActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name goes into the error Butter Knife raises when the required view is
    // missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.form_detailed_layout, "field 'mFormDetailedLayout'");
    target.mFormDetailedLayout = (FormDetailedLayout) finder.castView(view, R.id.form_detailed_layout, "field 'mFormDetailedLayout'");
  }

  @Override public void unbind(T target) {
    target.mFormDetailedLayout = null;
  }
}
