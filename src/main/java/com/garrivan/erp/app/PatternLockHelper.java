/*
 * Keeps the pattern lock's shared state and texts in static helpers. It stores the pattern string
 * in shared preferences under a single key, reports when none is stored, checks the four-piece
 * minimum, and maps each PatternLockState to its prompt. The TYPE_ constants name the three modes
 * PatternLockActivity is started in.
 */
package com.garrivan.erp.app;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.gartatia.libraries.utilities.SharedPreferenceUtil;

public class PatternLockHelper {

    /**
     * 密码常量值枚举
     */
    public enum PatternLockState{
        EDIT_OLD_PWD,
        EDIT_NEW_PWD,
        EDIT_PWD,
        REPEAT_EDIT_PWD,
        TWICE_PWD_CONTRARY,
        PWD_FOUR,
        PWD_ERROR
    }

    /**
     * Passed as the intent extra; PatternLockActivity treats -1 as no mode, so none of these may
     * be -1.
     */
    public static final int TYPE_INIT=1;
    public static final int TYPE_RESET=2;
    public static final int TYPE_VERIFY=3;
    private static final String LOCK_VALUE_KEY="lock_value_key";

    /**
     * True both when no pattern was ever saved and when an empty string was saved.
     */
    public static boolean isPatternLockValueEmpty(Activity activity){
        String value = getPatternLockString(activity);
        return TextUtils.isEmpty(value);
    }


    public static String getPatternLockString(Activity activity){
        // Returns null when no pattern was ever saved.
        return SharedPreferenceUtil.getString(activity, LOCK_VALUE_KEY,null);
    }

    public static void setPatternLockString(Context activity,String value){
        SharedPreferenceUtil.setString(activity, LOCK_VALUE_KEY, value);
    }

    /**
     * Same rule as the activity's check: "a&b&c&d" splits into four pieces and passes; null or ""
     * returns false without splitting.
     */
    public static boolean isPwdLengthEqualsFour(String value){
        return !TextUtils.isEmpty(value) && value.split("&").length >= 4;
    }

    /**
     * 根据类型获取对应信息
     */
    public static String getLabel(PatternLockState state){
        // Each current constant has a case, so the result is non-null. An added constant without a
        // case would return null, and a null state throws when the switch runs.
        String label=null;
        switch (state) {
            case EDIT_OLD_PWD:
                label=String.valueOf("请输入旧密码");
                break;
            case EDIT_NEW_PWD:
                label=String.valueOf("请输入新密码");
                break;

            case EDIT_PWD:
                label=String.valueOf("请输入密码");
                break;

            case REPEAT_EDIT_PWD:
                label=String.valueOf("请重复输入密码");
                break;

            case TWICE_PWD_CONTRARY:
                label=String.valueOf("两次密码不相同");
                break;

            case PWD_FOUR:
                label=String.valueOf("密码最少4位");
                break;

            case PWD_ERROR:
                label=String.valueOf("密码错误");
                break;

        }
        return label;
    }


}
