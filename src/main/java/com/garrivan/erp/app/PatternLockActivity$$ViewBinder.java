/*
 * Binds the pattern lock screen's views into a PatternLockActivity. bind looks up four required
 * views by id, casts each into its field, and gives the forgot-password text and the reset button
 * debounced click listeners that call the activity's handlers. unbind nulls the same four fields,
 * so the activity must not use them after unbinding.
 */
package com.garrivan.erp.app;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eftimoff.patternview.PatternView;
import com.garrivan.erp.R;

public class PatternLockActivity$$ViewBinder<T extends PatternLockActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout lacks this id; the description string only feeds that
    // error message.
    view = finder.findRequiredView(source, R.id.oblivion_pwd, "field 'mOblivionPwdView' and method 'onOblivionPwdClick'");
    target.mOblivionPwdView = finder.castView(view, R.id.oblivion_pwd, "field 'mOblivionPwdView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onOblivionPwdClick();
      }
    });
    // The view stored in the field also gets the listener, so the field and the click target are
    // always the same view.
    view = finder.findRequiredView(source, R.id.reset_pwd, "field 'mResetPwdButton' and method 'onResetPwdClick'");
    target.mResetPwdButton = finder.castView(view, R.id.reset_pwd, "field 'mResetPwdButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The clicked view is passed on because the handler hides the button itself.
        target.onResetPwdClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pattern_view, "field 'mPatternView'");
    target.mPatternView = finder.castView(view, R.id.pattern_view, "field 'mPatternView'");
    view = finder.findRequiredView(source, R.id.action_label, "field 'mActionLabelTextView'");
    target.mActionLabelTextView = finder.castView(view, R.id.action_label, "field 'mActionLabelTextView'");
  }

  /**
   * Only fields are cleared; the listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.mOblivionPwdView = null;
    target.mResetPwdButton = null;
    target.mPatternView = null;
    target.mActionLabelTextView = null;
  }
}
