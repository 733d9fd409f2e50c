/*
 * Shows a full-screen splash layout, then after a 2000 ms delay picks the next screen from saved
 * state, starts the update-check service and finishes itself. The delay runs on a Handler whose
 * pending callback onDestroy removes, so leaving the splash early cancels both the navigation and
 * the update check.
 */
package com.garrivan.erp.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.gartatia.libraries.abstracts.AbstractNavigationActivity;
import com.gartatia.libraries.helper.IPConfiguration;
import com.gartatia.libraries.helper.SaveIPConfiguration;
import com.gartatia.libraries.utilities.SharedPreferenceUtil;
import com.garrivan.erp.R;
import com.garrivan.erp.app.user_center.model.UserInfoModel;
import com.garrivan.erp.helper.SaveUserInfoHelper;
import com.garrivan.erp.service.updateapp.UpdateAPPService;

public class WelcomeActivity extends AbstractNavigationActivity {

    private Handler handler;
    private Runnable delayRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHideTitleBar(true);
        setContentView(R.layout.activity_welcome);

        // 延时2秒后跳转
        handler = new Handler();
        delayRunnable = new Runnable() {
            @Override
            public void run() {
                // The runnable is already running here; removing it only drops any other queued
                // copy of the same runnable from this handler.
                handler.removeCallbacks(this);
                activityJumpJudgement();
                checkAppUpdataDown();
            }
        };
        handler.postDelayed(delayRunnable, 2000);
        hideSystemUI();
    }

    /**
     * 通过sharePreference判断是否展示新功能介绍页面
     */
    private void activityJumpJudgement() {
        // Checks run in a fixed order: an unseen intro wins over everything, then a missing server
        // IP configuration, then a missing saved user; only with all three present does the main
        // page open. For example, a user whose intro flag is true and whose IP is saved but who
        // has no stored user info lands on UserLoginActivity.
        boolean isUsed = SharedPreferenceUtil.getBoolean(this,
                "com.gartatia.functionintroduction.isuse", false);
        UserInfoModel userModel = SaveUserInfoHelper.getUserInfo(this);
        IPConfiguration ipModel = SaveIPConfiguration.getUserInfo(this);
        if (!isUsed) {
            Intent intent = new Intent(this, FunctionIntroductActivity.class);
            startActivity(intent);
        } else {
            if (ipModel == null) {
                Intent intent = new Intent(this,
                        FirstUseConfigurationActivity.class);
                startActivity(intent);
            } else if (userModel == null) {
                Intent intent = new Intent(this, UserLoginActivity.class);
                startActivity(intent);
            } else {

                MainBodyPageActivity.startVerifyIntent(mActivity);
            }
        }
        // Finishing after startActivity keeps the splash off the back stack, so Back from the next
        // screen does not return here.
        finish();
    }

    /**
     * 检测升级
     */
    private void checkAppUpdataDown() {
        Intent intent = new Intent(this, UpdateAPPService.class);
        startService(intent);
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacks(delayRunnable);
        }
        super.onDestroy();
    }
}
