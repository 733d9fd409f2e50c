/*
 * ButterKnife binder for a WorkHolder row: bind looks up five required views in the row (icon,
 * title, description, count, list item) and assigns each to its matching holder field, and unbind
 * clears the same five fields.
 */
package com.garrivan.erp.app;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garrivan.erp.R;

public class WorkFragment$WorkHolder$$ViewBinder<T extends com.garrivan.erp.app.WorkFragment.WorkHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails on a missing id and puts the quoted field name in its error, so each
    // of the five ids must exist in the row layout that WorkHolder is built from.
    view = finder.findRequiredView(source, R.id.icon, "field 'mIconView'");
    target.mIconView = finder.castView(view, R.id.icon, "field 'mIconView'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTextView'");
    target.mTitleTextView = finder.castView(view, R.id.title, "field 'mTitleTextView'");
    view = finder.findRequiredView(source, R.id.description, "field 'mDescriptionTextView'");
    target.mDescriptionTextView = finder.castView(view, R.id.description, "field 'mDescriptionTextView'");
    view = finder.findRequiredView(source, R.id.count, "field 'mCountView'");
    target.mCountView = finder.castView(view, R.id.count, "field 'mCountView'");
    view = finder.findRequiredView(source, R.id.list_item, "field 'mListItem'");
    target.mListItem = finder.castView(view, R.id.list_item, "field 'mListItem'");
  }

  @Override
  public void unbind(T target) {
    target.mIconView = null;
    target.mTitleTextView = null;
    target.mDescriptionTextView = null;
    target.mCountView = null;
    target.mListItem = null;
  }
}
