/*
 * Fills a list row holder's four text fields (title, date, count, state) from the row view by id,
 * and clears them on unbind; CMAmountAdditionalActivity's adapter reaches it through
 * ButterKnife.bind in the holder's constructor.
 */
package com.garrivan.erp.app.marketing_center;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garrivan.erp.R;

public class CMAmountAdditionalActivity$CMAmountAdditionalAdapter$ViewHolder$$ViewBinder<T extends CMAmountAdditionalActivity.CMAmountAdditionalAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each id must exist in the row layout, since findRequiredView throws otherwise; castView then
    // casts the view to TextView.
    view = finder.findRequiredView(source, R.id.title, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.title, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.date, "field 'dateTextView'");
    target.dateTextView = finder.castView(view, R.id.date, "field 'dateTextView'");
    view = finder.findRequiredView(source, R.id.count, "field 'countTextView'");
    target.countTextView = finder.castView(view, R.id.count, "field 'countTextView'");
    view = finder.findRequiredView(source, R.id.state, "field 'stateTextView'");
    target.stateTextView = finder.castView(view, R.id.state, "field 'stateTextView'");
  }

  /**
   * Dropping the references lets the row views be released.
   */
  @Override public void unbind(T target) {
    target.titleTextView = null;
    target.dateTextView = null;
    target.countTextView = null;
    target.stateTextView = null;
  }
}
