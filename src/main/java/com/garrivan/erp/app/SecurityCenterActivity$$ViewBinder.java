/*
 * Binds the security center's views into a SecurityCenterActivity. The check box is stored in a
 * field and gets a checked-change listener that passes on the new state. The reset-pattern and
 * change-password views get only debounced click listeners that call their handlers, so unbind has
 * just the one field to clear.
 */
package com.garrivan.erp.app;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrivan.erp.R;

public class SecurityCenterActivity$$ViewBinder<T extends SecurityCenterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.switch_pwd_check, "field 'mSwitchPwdCheck' and method 'onSwitchPwdCheckClick'");
    target.mSwitchPwdCheck = finder.<CheckBox>castView(view, R.id.switch_pwd_check, "field 'mSwitchPwdCheck'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(CompoundButton p0, boolean p1) {
          // p1 is the new checked state; this also fires when code calls setChecked, which the
          // activity filters out.
          target.onSwitchPwdCheckClick(p1);
        }
      });
    // No field is bound here, so the view is used only to attach its listener.
    view = finder.findRequiredView(source, R.id.reset_pwd_protection, "method 'onResetPwdProtectionClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onResetPwdProtectionClick();
      }
    });
    view = finder.findRequiredView(source, R.id.change_pwd, "method 'onChangePwdClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onChangePwdClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mSwitchPwdCheck = null;
  }
}
