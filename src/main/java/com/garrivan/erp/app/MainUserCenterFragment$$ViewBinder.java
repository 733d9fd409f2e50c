/*
 * Connects a MainUserCenterFragment to its layout: bind looks up the name and position text views
 * by id, failing if either is missing, and stores them in the fragment; unbind nulls both fields
 * so the destroyed views are no longer referenced.
 */
package com.garrivan.erp.app;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garrivan.erp.R;

public class MainUserCenterFragment$$ViewBinder<T extends MainUserCenterFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_name, "field 'mUserNameTextView'");
    target.mUserNameTextView = finder.castView(view, R.id.user_name, "field 'mUserNameTextView'");
    view = finder.findRequiredView(source, R.id.user_position, "field 'mUserPositionTextView'");
    target.mUserPositionTextView = finder.castView(view, R.id.user_position, "field 'mUserPositionTextView'");
  }

  @Override public void unbind(T target) {
    target.mUserNameTextView = null;
    target.mUserPositionTextView = null;
  }
}
