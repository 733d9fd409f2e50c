/*
 * Persists the pattern lock on/off flag in shared preferences under one key, and reads it back as
 * false when never set.
 */
package com.garrivan.erp.app;

import android.content.Context;

import com.gartatia.libraries.utilities.SharedPreferenceUtil;

public class SecurityCenterHelper {
    private static final String LOCK_CHECK_KEY = "lock_check_key";
    public static boolean isLockChecked(Context activity) {
        return SharedPreferenceUtil.getBoolean(activity, LOCK_CHECK_KEY, false);
    }

    public static void setLockChecked(Context activity, boolean isCheck) {
        SharedPreferenceUtil.setBoolean(activity, LOCK_CHECK_KEY, isCheck);
    }
}
