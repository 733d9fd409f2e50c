/*
 * Security settings page: a switch turns the pattern lock on or off, one entry sets or resets the
 * pattern, and another opens password modification. The switch is shown checked only when the
 * stored flag is on and a pattern exists. Turning it on with no pattern saved opens the pattern
 * screen in set mode.
 */
package com.garrivan.erp.app;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.OAAbstractNavigationActivity;
import com.garrivan.erp.app.user_center.PasswordModifyActivity;

/**
 * description:安全中心页面
 */
public class SecurityCenterActivity extends OAAbstractNavigationActivity {

    @Bind(R.id.switch_pwd_check)
    CheckBox mSwitchPwdCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_center);
        ButterKnife.bind(this);
        setTitle("安全中心");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: flag on but no pattern saved gives false, so the switch shows off even though
        // the flag stays true.
        boolean isCheck = SecurityCenterHelper.isLockChecked(mActivity) && !isPatternLockValueEmpty();
        // setChecked only fires the listener when the state actually changes, so the flag is true
        // exactly when the next line will trigger a callback that must be ignored.
        isCheckInit=isCheck != mSwitchPwdCheck.isChecked();
        mSwitchPwdCheck.setChecked(isCheck);
    }

    @OnCheckedChanged(R.id.switch_pwd_check)
    void onSwitchPwdCheckClick(boolean isChecked) {
        if(isCheckInit){
            isCheckInit=false;
            return;
        }
        // The flag is saved before the pattern screen opens. If the user leaves without saving a
        // pattern, onResume still shows the switch off because no pattern exists.
        SecurityCenterHelper.setLockChecked(mActivity, isChecked);
        if (isChecked && isPatternLockValueEmpty()) {
            PatternLockActivity.startIntent(mActivity, PatternLockHelper.TYPE_INIT);
        }
    }

    // 忽略 onResume 中代码设置选中状态时触发的一次回调
    private boolean isCheckInit;

    @OnClick(R.id.reset_pwd_protection)
    void onResetPwdProtectionClick() {
        // With no stored pattern there is nothing to verify, so set mode is used; otherwise reset
        // mode asks for the old pattern first.
        int actionType = isPatternLockValueEmpty() ? PatternLockHelper.TYPE_INIT : PatternLockHelper.TYPE_RESET;
        PatternLockActivity.startIntent(mActivity, actionType);
    }

    private boolean isPatternLockValueEmpty(){
        return PatternLockHelper.isPatternLockValueEmpty(mActivity);
    }

    @OnClick(R.id.change_pwd)void onChangePwdClick(){
        Intent uIntent = new Intent(mActivity,PasswordModifyActivity.class);
        startActivity(uIntent);
    }
}
