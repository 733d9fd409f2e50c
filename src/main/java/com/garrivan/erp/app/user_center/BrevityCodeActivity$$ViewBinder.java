/*
 * Finds the two text views of BrevityCodeActivity by id in the given source, casts them to
 * TextView and stores them in the target's fields, with the finder reporting a missing or wrongly
 * typed view. unbind sets both fields back to null so the target stops referencing the views.
 */
package com.garrivan.erp.app.user_center;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garrivan.erp.R;

public class BrevityCodeActivity$$ViewBinder<T extends BrevityCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.brevity_code, "field 'mBrevityCodeTextView'");
    target.mBrevityCodeTextView = (TextView) finder.castView(view, R.id.brevity_code, "field 'mBrevityCodeTextView'");
    view = finder.findRequiredView(source, R.id.name, "field 'mNameTextView'");
    target.mNameTextView = (TextView) finder.castView(view, R.id.name, "field 'mNameTextView'");
  }

  @Override public void unbind(T target) {
    target.mBrevityCodeTextView = null;
    target.mNameTextView = null;
  }
}
