/*
 * Binds only the login logo text view into its field and clears it on unbind; the activity looks
 * up its other views itself.
 */
package com.garrivan.erp.app;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garrivan.erp.R;

public class UserLoginActivity$$ViewBinder<T extends UserLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_logo_text, "field 'mLoginLogoTextView'");
    target.mLoginLogoTextView = finder.castView(view, R.id.login_logo_text, "field 'mLoginLogoTextView'");
  }

  @Override public void unbind(T target) {
    target.mLoginLogoTextView = null;
  }
}
