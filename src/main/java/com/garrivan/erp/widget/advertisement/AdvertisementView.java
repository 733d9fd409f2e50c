/*
 * Hosts the banner and shows a default image until drawView gets a non-empty list. drawView then
 * replaces its children with a fresh ADImgScroll cycling every 3000 ms and a bottom-aligned dot
 * row. The timer methods reach only the scroller from the latest drawView.
 */
package com.garrivan.erp.widget.advertisement;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garrivan.erp.R;

import java.util.List;

public class AdvertisementView extends RelativeLayout {

	private Context context;
	/**
	 * Passed to the scroller when drawView creates it, so it must be set before drawView to take
	 * effect.
	 */
	private ADImgScroll.OnADClickListener mListener;
	private ADImgScroll adImgScroll;

	public AdvertisementView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.setBackgroundResource(R.drawable.ad_default_img);
	}

	public AdvertisementView(Context context) {
		super(context);
		this.context = context;
		this.setBackgroundResource(R.drawable.ad_default_img);
	}

	public void setOnADClickListener(ADImgScroll.OnADClickListener listener) {
		this.mListener = listener;
	}

	public void drawView(Activity mActivity, List<Object> imageResId) {
		// A null or empty list leaves the current content and timer untouched.
		if (imageResId != null && imageResId.size() > 0) {
			this.setBackgroundColor(Color.WHITE);// 把背景清空
			// Stopping the old scroller's timer first keeps it from advancing the pager that
			// removeAllViews detaches.
			stopTimer();
			this.removeAllViews();
			// 设置标记
			LinearLayout mLinearLayout = new LinearLayout(context);
			mLinearLayout.setGravity(Gravity.CENTER);

			LayoutParams markLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			markLayoutParams.addRule(ALIGN_PARENT_BOTTOM);

			// 设置滑动部分
			adImgScroll = new ADImgScroll(context);
			adImgScroll.setOnADClickListener(mListener);
			adImgScroll.start(mActivity, mLinearLayout, imageResId, 3000,
					R.drawable.ad_dot_focused, R.drawable.ad_dot_normal);

			LayoutParams mLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			this.addView(adImgScroll, mLayoutParams);
			// Added after the pager, so the dots are drawn over the images along the bottom edge.
			this.addView(mLinearLayout, markLayoutParams);
		}
	}

	public void stopTimer() {
		if (adImgScroll != null) {
			adImgScroll.stopTimer();
		}
	}

	public void startTimer() {
		if (adImgScroll != null) {
			adImgScroll.startTimer();
		}
	}

}
