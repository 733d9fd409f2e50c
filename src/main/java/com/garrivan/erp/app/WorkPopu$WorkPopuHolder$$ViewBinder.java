/*
 * ButterKnife binder for a WorkPopuHolder row: bind fills mTextView from the required view with id
 * text, failing if it is absent, and unbind clears it.
 */
package com.garrivan.erp.app;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garrivan.erp.R;

public class WorkPopu$WorkPopuHolder$$ViewBinder<T extends com.garrivan.erp.app.WorkPopu.WorkPopuHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text, "field 'mTextView'");
    target.mTextView = finder.castView(view, R.id.text, "field 'mTextView'");
  }

  @Override
  public void unbind(T target) {
    target.mTextView = null;
  }
}
