/*
 * Runs a gesture-pattern screen in one of three modes read once from an intent extra: setting a
 * new pattern (drawn twice, then stored), resetting (the stored pattern must match before a new
 * one is set), and verifying (a match opens the main page). Every finished gesture goes through
 * mOnPatternDetectedListener, which first enforces the four-piece minimum and then branches on
 * mActionType, patternString and isVerifySuccess. patternString holds a first entry waiting for
 * confirmation, and isVerifySuccess records that the old pattern passed in reset mode. Red labels
 * report errors and white labels show prompts, with texts and storage taken from
 * PatternLockHelper.
 */
package com.garrivan.erp.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eftimoff.patternview.PatternView;
import com.garrivan.erp.GeneralApplication;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.OAAbstractNavigationActivity;
import com.dortatix.library.LogUtils;
import com.dortatix.library.Utils;

/**
 * description:手势密码页面
 */
public class PatternLockActivity extends OAAbstractNavigationActivity {

    /**
     * Intent extra key whose value is one of PatternLockHelper's TYPE_ constants.
     */
    private static final String ACTION_TYPE = "action_type";

    @Bind(R.id.oblivion_pwd)
    TextView mOblivionPwdView;
    @Bind(R.id.reset_pwd)
    Button mResetPwdButton;
    @Bind(R.id.pattern_view)
    PatternView mPatternView;
    @Bind(R.id.action_label)
    TextView mActionLabelTextView;


    /**
     * First entry of a new pattern, kept until a second entry matches it; null means no first
     * entry yet.
     */
    private String patternString;
    private int mActionType;

    public static void startIntent(Activity activity,int type){
        Intent intent = new Intent(activity, PatternLockActivity.class);
        intent.putExtra(ACTION_TYPE,type);
        activity.startActivity(intent);

    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pattern_lock);
        ButterKnife.bind(this);
        setTitle("手势密码");

        // -1 is the default when the extra is absent, so it marks a launch without a mode.
        int type = getIntent().getIntExtra(ACTION_TYPE,-1);
        if(type==-1){
            LogUtils.e("不是有效的配置信息");
            finish();
        }
        mActionType = type;
        // The listener field is initialized when the object is constructed, so it is non-null
        // here.
        mPatternView.setOnPatternDetectedListener(mOnPatternDetectedListener);
        initActionLabel();
        initOblivionPwdView();
    }

    @OnClick(R.id.oblivion_pwd)void onOblivionPwdClick(){
        GeneralApplication.getInstance().exitLoginState(null);
    }

    /**
     * Drops both the pending first entry and the verified flag, so in reset mode the old pattern
     * must be entered again before a new one.
     */
    @OnClick(R.id.reset_pwd)void onResetPwdClick(View view){
        view.setVisibility(View.GONE);
        patternString=null;
        isVerifySuccess=false;

        initActionLabel();
        Utils.showShortToast(mActivity,"重设成功");
    }


    /**
     * Starts with "enter pattern" and switches to "enter old pattern" only in reset mode.
     */
    private void initActionLabel(){
        CharSequence text = PatternLockHelper.getLabel(PatternLockHelper.PatternLockState.EDIT_PWD);
        if(mActionType == PatternLockHelper.TYPE_RESET){
            text = PatternLockHelper.getLabel(PatternLockHelper.PatternLockState.EDIT_OLD_PWD);
        }
        setWhiteActionLabel(text);
    }

    private void initOblivionPwdView(){
        // The forgot-password link appears only in verify mode.
        setOblivionPwdViewVisibility(mActionType==PatternLockHelper.TYPE_VERIFY);
    }

    private void setOblivionPwdViewVisibility(boolean isTypeVerify){
        int visibility=isTypeVerify?View.VISIBLE:View.GONE;
        mOblivionPwdView.setVisibility(visibility);
    }

    private void setRedActionLabel(CharSequence text){
        setActionLabel(text, Color.RED);
    }

    private void setWhiteActionLabel(CharSequence text){
        setActionLabel(text, Color.WHITE);
    }

    private void setActionLabel(CharSequence text,int color){
        mActionLabelTextView.setText(text);
        mActionLabelTextView.setTextColor(color);
    }


    private PatternView.OnPatternDetectedListener mOnPatternDetectedListener = new PatternView.OnPatternDetectedListener() {
        @Override
        public void onPatternDetected() {
            String ps = mPatternView.getPatternString();
            // The pattern string is split on "&"; for example "a&b&c" gives three pieces, so the
            // red minimum-length label is shown and the gesture is discarded.
            String[] splits = ps.split("&");
            if (splits.length<4) {
                // 密码长度最少4位
                CharSequence text = PatternLockHelper.getLabel(PatternLockHelper.PatternLockState.PWD_FOUR);
                setRedActionLabel(text);
                clearPattern();
                return;
            }
            // 验证旧密码
            else if (mActionType == PatternLockHelper.TYPE_RESET&&!isVerifySuccess) {
                if (isVerifySuccess(ps)) {
                    isVerifySuccess = true;
                    CharSequence text = PatternLockHelper.getLabel(PatternLockHelper.PatternLockState.EDIT_NEW_PWD);
                    setWhiteActionLabel(text);
                }
            }
            // 验证密码
            else if (mActionType == PatternLockHelper.TYPE_VERIFY) {
                // On a mismatch the screen stays open with the red error label, so the user can
                // retry.
                if (isVerifySuccess(ps)) {
                    Utils.showShortToast(mActivity,"验证通过");
                    MainBodyPageActivity.startIntent(mActivity);
                    finish();
                }
            } else {
                // 设置密码（初始化和重设）
                mResetPwdButton.setVisibility(View.VISIBLE);
                // A non-empty patternString means this gesture is the confirmation. A mismatch
                // keeps patternString, so the next gesture is compared with the same first entry.
                if (!TextUtils.isEmpty(patternString)) {
                    if (TextUtils.equals(patternString, ps)) {
                        Utils.showShortToast(mActivity,"设置密码成功");
                        PatternLockHelper.setPatternLockString(mActivity,patternString);
                        finish();
                    } else {
                        // 两次密码不相同
                        CharSequence text = PatternLockHelper.getLabel(PatternLockHelper.PatternLockState.TWICE_PWD_CONTRARY);
                        setRedActionLabel(text);
                    }
                } else {
                    CharSequence text = PatternLockHelper.getLabel(PatternLockHelper.PatternLockState.REPEAT_EDIT_PWD);
                    setWhiteActionLabel(text);
                    // The first entry is kept; the next valid gesture becomes the confirmation.
                    patternString = ps;
                }
            }
            // Clears the drawn pattern after every branch that reaches here, including after
            // finish() in the success paths.
            clearPattern();
        }
    };

    private void clearPattern(){
        mPatternView.clearPattern();
    }

    /**
     * Set only in reset mode, when the old pattern matches; it is cleared by the reset button.
     */
    private boolean isVerifySuccess;
    /**
     * Compares with the stored string via TextUtils.equals. When nothing is stored, the value is
     * null and any drawn pattern fails. On failure it also sets the red error label, so callers
     * need not.
     */
    private boolean isVerifySuccess(String ps) {
        String val = PatternLockHelper.getPatternLockString(mActivity);
        boolean isSuccess = true;
        if (!TextUtils.equals(ps, val)) {
            // 密码错误
            CharSequence text = PatternLockHelper.getLabel(PatternLockHelper.PatternLockState.PWD_ERROR);
            setRedActionLabel(text);
            isSuccess = false;
        }
        return isSuccess;
    }
}
