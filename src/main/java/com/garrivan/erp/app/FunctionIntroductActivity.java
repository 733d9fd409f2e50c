/*
 * Runs a three-page feature introduction in a ViewPager and then sends the user on to the next
 * screen. The exit is triggered either by the button on the last page or by swiping further while
 * on the last page; both call activityJumpJudgement. That method records in shared preferences
 * that the introduction was seen. It then picks the next screen based on whether an IP
 * configuration and saved user info exist, and finishes this activity.
 */
package com.garrivan.erp.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.gartatia.libraries.abstracts.AbstractNavigationActivity;
import com.gartatia.libraries.helper.IPConfiguration;
import com.gartatia.libraries.helper.SaveIPConfiguration;
import com.gartatia.libraries.utilities.SharedPreferenceUtil;
import com.garrivan.erp.R;
import com.garrivan.erp.app.adapter.FunctionIntroductAdapter;
import com.garrivan.erp.app.user_center.model.UserInfoModel;
import com.garrivan.erp.helper.SaveUserInfoHelper;

import java.util.ArrayList;

/**
 * APP功能介绍子类
 *
 */
public class FunctionIntroductActivity extends AbstractNavigationActivity implements ViewPager.OnPageChangeListener {
	
	/** 是否使用过功能介绍 */
	public final static String IS_USE_FUNCTION_INTRODUCTION = "com.gartatia.functionintroduction.isuse";
	
	/**
	 * isJumpView counts consecutive scroll callbacks reported at the last page. isJumpFinish stops
	 * the swipe path from starting the next screen more than once.
	 */
	private int isJumpView;// 跳转判断
	private boolean isJumpFinish;// 避免多次跳转标识
	private ViewPager mViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHideTitleBar(true);
		setContentView(R.layout.activity_functionintroduction);
		hideSystemUI();

		/** 获取控件实例 **/
		mViewPager = (ViewPager) findViewById(R.id.functionintroduction_viewpager);
		/** 绑定监听 **/
		mViewPager.setOnPageChangeListener(this);

		//生成图片对应的View
		/** 获得布局填充器 **/
		LayoutInflater mLi = LayoutInflater.from(this);
		/** 生成布局 **/
		View view1 = mLi.inflate(R.layout.activity_functionintroduction_one,null);
		View view2 = mLi.inflate(R.layout.activity_functionintroduction_two,null);
		View view3 = mLi.inflate(R.layout.activity_functionintroduction_three,null);
		
		/** 新建集合管理数据集 **/
		ArrayList<View> views = new ArrayList<View>();
		views.add(view1);
		views.add(view2);
		views.add(view3);
		
		FunctionIntroductAdapter adapter =new FunctionIntroductAdapter(this, views);
		/**设置适配器**/
		mViewPager.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		/** 开始 **/
		Button showButton = (Button) view3.findViewById(R.id.showButton);
		showButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activityJumpJudgement();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// With 3 pages the last index is 2. The first callback at position 2 raises isJumpView
		// from 0 to 1. The next callback at position 2 triggers the jump and sets isJumpFinish, so
		// later callbacks only raise the counter. A callback at position 0 or 1 resets the count
		// to 0.
		if(arg0 == mViewPager.getAdapter().getCount() - 1 && isJumpView > 0 && !isJumpFinish){
			
			/** 修改跳转标识 **/
			isJumpFinish = true;
			activityJumpJudgement();

		}else{
			if (arg0 == mViewPager.getAdapter().getCount() - 1) {
				isJumpView++;
			} else {
				isJumpView = 0;
			}
		}
	}

	@Override
	public void onPageSelected(int arg0) {
	}
	
	/**页面跳转处理**/
	private void activityJumpJudgement(){
		
		/** 保存功能介绍已经使用过了 **/
		SharedPreferenceUtil.setBoolean(this, IS_USE_FUNCTION_INTRODUCTION, true);
		
		UserInfoModel userInfo = SaveUserInfoHelper.getUserInfo(this);
		// The IP configuration is checked first, so without it the user goes to first-use setup
		// even when user info is saved. With a configuration, saved user info leads to
		// MainBodyPageActivity.startVerifyIntent, and otherwise the user goes to login.
		IPConfiguration ipConfiguration = SaveIPConfiguration.getUserInfo(this);
		if(ipConfiguration == null){
			
			Intent intent = new Intent(this,FirstUseConfigurationActivity.class);
			startActivity(intent);
			
		}else if(userInfo != null){
			/** 启动验证跳转 **/
			MainBodyPageActivity.startVerifyIntent(mActivity);
			
		}else{
			Intent intent = new Intent(this,UserLoginActivity.class);
			startActivity(intent);
		}
		// finish() runs after every branch, so this screen is never left on the back stack.
		finish();
	}
}
