/*
 * Binds and unbinds the mFormDetailedLayout field of SimpleFormDetailedFragment for ButterKnife:
 * bind finds the form_detailed_layout view in the source and casts it to FormDetailedLayout, and
 * unbind sets the field back to null.
 */
package com.garrivan.erp.abstracts;

import android.view.View;

import butterknife.ButterKnife;

import com.garrivan.erp.R;
import com.garrivan.erp.widget.FormDetailedLayout;

public class SimpleFormDetailedFragment$$ViewBinder<T extends SimpleFormDetailedFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, when the id is absent.
    view = finder.findRequiredView(source, R.id.form_detailed_layout, "field 'mFormDetailedLayout'");
    target.mFormDetailedLayout = finder.castView(view, R.id.form_detailed_layout, "field 'mFormDetailedLayout'");
  }

  @Override
  public void unbind(T target) {
    target.mFormDetailedLayout = null;
  }
}
