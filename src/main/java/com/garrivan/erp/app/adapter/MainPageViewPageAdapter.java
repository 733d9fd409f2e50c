/*
 * Serves a fixed set of image pages for a ViewPager, one page per map. Each page is a LinearLayout
 * wrapping a full-size image loaded from the map's "imgPath", with a default drawable also passed
 * to the loader. All pages are built in the constructor and kept, and the pager only adds and
 * removes these same views.
 */
package com.garrivan.erp.app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gartatia.libraries.utilities.HashMapCustom;
import com.gartatia.libraries.utilities.ImageManager2;
import com.garrivan.erp.R;

import java.util.ArrayList;

/**
 * 主页头部轮播图片优化
 *
 */
public class MainPageViewPageAdapter extends PagerAdapter {
    private ArrayList<LinearLayout> arrayList=new ArrayList<LinearLayout>();
    public MainPageViewPageAdapter(Context mContext,ArrayList<HashMapCustom<String, Object>> arrayList){
    	for (HashMapCustom<String, Object> map:arrayList) {
    		LinearLayout mLinearLayout=new LinearLayout(mContext);
    		LinearLayout.LayoutParams mLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
    		ImageView imageView=new ImageView(mContext);
    		/*设置全屏填充*/
    		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    		mLinearLayout.addView(imageView, mLayoutParams);
    		/*镶嵌设置图片*/
    		ImageManager2 imageManager=ImageManager2.from(mContext);
    		/*镶嵌图片地址*/
    		imageManager.displayImage(imageView, map.getString("imgPath"), R.drawable.ad_default_img);
    		this.arrayList.add(mLinearLayout);
		}
    }
    
	
	@Override
	public int getCount() {
		// Fixed at construction; later changes to the maps passed in add no pages.
		return arrayList.size();
	}
	
	/**判断自定义布局的索引值对应的画面是否用**/
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Each page is its own key, since instantiateItem returns the view it added.
		return arg0==arg1;
	}
	
	/**用来决定需要删除的自定义布局 
	 * @param container 待删除的自定义布局 
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only detaches the page; it stays in the list and is added again by instantiateItem when
		// the pager needs it.
		container.removeView(arrayList.get(position));
	}
	
	
	/**根据索引值进行画面切换
	 * @param container 自定义布局容器
	 * @param position 索引值
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(arrayList.get(position));
		return arrayList.get(position);
	}

}
