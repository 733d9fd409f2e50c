package com.garrivan.erp.app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 功能介绍页面适配器
 * One page per view handed in, in list order; the views are kept and reused, never rebuilt.
 */
public class FunctionIntroductAdapter extends PagerAdapter {
	private Context mContext;
	private ArrayList<View> views;

	public FunctionIntroductAdapter(Context mContext, ArrayList<View> views) {
		this.mContext = mContext;
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	/**判断自定义布局的索引值对应的画面是否用**/
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Each page object is its view, so identity matches what instantiateItem returns.
		return arg0 == arg1;
	}

	/**用来决定需要删除的自定义布局
	 * @param container 待删除的自定义布局
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	/**根据索引值进行画面切换
	 * @param container 自定义布局容器
	 * @param position 索引值
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}
}
