/*
 * Binds and unbinds the mSimpleFormLayout field of SimpleFormEditFragment for ButterKnife: bind
 * finds the simple_form_layout view in the source and casts it to FormLayout, and unbind sets the
 * field back to null.
 */
package com.garrivan.erp.abstracts;

import android.view.View;

import butterknife.ButterKnife;

import com.garrivan.erp.R;
import com.garrivan.erp.widget.FormLayout;

public class SimpleFormEditFragment$$ViewBinder<T extends SimpleFormEditFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, when the id is absent.
    view = finder.findRequiredView(source, R.id.simple_form_layout, "field 'mSimpleFormLayout'");
    target.mSimpleFormLayout = finder.castView(view, R.id.simple_form_layout, "field 'mSimpleFormLayout'");
  }

  @Override
  public void unbind(T target) {
    target.mSimpleFormLayout = null;
  }
}
