/*
 * Base activity that, each time a layout resource is set, finds a toolbar, a title text view and a
 * shadow view in that layout, installs the toolbar as the support action bar with a blank built-in
 * title, and sends titles to the separate title view. On API 21 and later the shadow view is
 * hidden. Subclasses can turn on a back icon that finishes the activity when isFinish() allows it.
 */
package com.dortatix.library.base;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.dortatix.library.R;

public abstract class BaseAppCompatActivity extends AppCompatActivity {
    /**
     * Set in onCreate to this activity, so it is null before then.
     */
    protected Activity mActivity;
    private Toolbar mToolBar;
    private TextView mToolbarTitle;
    private View mToolbarShadow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
    }

    /**
     * The layout must contain toolbar_title, tool_bar and toolbar_shadow, because each is used
     * without a null check.
     */
    protected void baseInit() {
        mToolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        mToolBar = (Toolbar) findViewById(R.id.tool_bar);
        mToolbarShadow = findViewById(R.id.toolbar_shadow);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mToolbarShadow.setVisibility(View.GONE);
        }
        // A single space keeps the toolbar's own title empty, so only mToolbarTitle shows text.
        mToolBar.setTitle(" ");
        setSupportActionBar(mToolBar);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        baseInit();
    }

    /**
     * 获取toolbar
     *
     * @return
     */
    public Toolbar getToolBar() {
        return mToolBar;
    }

    /**
     * 获取toolbar标题
     *
     * @return
     */
    public TextView getToolbarTitle() {
        return mToolbarTitle;
    }

    /**
     * 设置标题
     *
     * @param title
     */
    @Override
    public void setTitle(CharSequence title) {
        // Writes only to the custom title view, so setContentView(int) must have run first to
        // assign it.
        mToolbarTitle.setText(title);
    }

    /**
     * 设置是否显示左上角的按钮
     *
     * @param isEnable
     */
    public void setEnabledNavigation(boolean isEnable) {
        // Passing false changes nothing, so an icon and listener set earlier stay in place.
        if (isEnable) {
            mToolBar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
            mToolBar.setNavigationOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (isFinish()) {
                        finish();
                    }
                }
            });
        }
    }

    /**
     * 是否销毁当前界面
     *
     * @return
     */
    protected boolean isFinish() {
        // Subclasses return false to keep the activity open when the back icon is clicked.
        return true;
    }

}
