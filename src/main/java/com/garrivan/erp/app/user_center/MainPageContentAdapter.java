/*
 * Feeds the main page list of menu entries. Each MenuBeanModel supplies an icon, title and
 * description. A click opens the module home page matched by the entry's business sign and passes
 * its function id through the activity. Cells get a top margin and a side margin that alternates
 * with position, so an even-position cell and the odd one after it are spaced on their facing
 * sides. Holders are inflated from the item layout and bound in their constructor.
 */
package com.garrivan.erp.app.user_center;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garrivan.erp.R;
import com.garrivan.erp.app.MainBodyPageActivity;
import com.garrivan.erp.app.decision_analysis.DAHomePageActivity;
import com.garrivan.erp.app.marketing_center.CMHomePageActivity;
import com.garrivan.erp.app.office_automatic.OAHomePageActivity;
import com.garrivan.erp.app.orderManage.OMGHomePageActivity;
import com.garrivan.erp.app.original_material.OMHomePageActivity;
import com.garrivan.erp.app.production_matching.PMHomePageActivity;
import com.garrivan.erp.app.production_ratio.PRRatioActivity;
import com.garrivan.erp.app.user_center.model.MenuBeanModel;
import com.garrivan.erp.helper.MenuAuthoritySign;
import com.dortatix.library.base.BaseRecyclerAdapter;

public class MainPageContentAdapter extends BaseRecyclerAdapter<MenuBeanModel> {
    MainBodyPageActivity mActivity;
    int mMainPageMarginFive;
    int mMainPageMarginTen;

    public MainPageContentAdapter(MainBodyPageActivity activity) {
        super();
        mActivity = activity;
        // Both margins are read once, in pixels for the current density, so binding a cell needs
        // no resource lookup.
        mMainPageMarginFive = mActivity.getResources().getDimensionPixelSize(R.dimen.margin_5_dp);
        mMainPageMarginTen = mActivity.getResources().getDimensionPixelSize(R.dimen.margin_10_dp);
    }

    @Override
    protected void onBindItemClickListener(View itemView, final int position) {
        super.onBindItemClickListener(itemView, position);

        clickItem(mActivity, getItem(position));
    }

    /**
     * Checks the sign against seven fixed values in order. The first match passes gnid with
     * setToTransmitData before starting that module's home activity, as every branch does. A sign
     * matching none of them does nothing.
     */
    private void clickItem(final MainBodyPageActivity mActivity, final MenuBeanModel mMenuBeanModel) {
        final String BusiSign = mMenuBeanModel.entity.getBusiSign();
        final int gnid = mMenuBeanModel.entity.getGnid();
        if(MenuAuthoritySign.equals(BusiSign,"SJXMYYGL_HTGL")) {
            Intent CMintent = new Intent(mActivity, CMHomePageActivity.class);
            mActivity.setToTransmitData(gnid);
            mActivity.startActivity(CMintent);
        }else if(MenuAuthoritySign.equals(BusiSign,"SJXMYYGL_SCDD")){
            Intent pintent = new Intent(mActivity, PMHomePageActivity.class);
            mActivity.setToTransmitData(gnid);
            mActivity.startActivity(pintent);
        }else if(MenuAuthoritySign.equals(BusiSign,"SJXMYYGL_SJFX")){
            Intent DAintent = new Intent(mActivity, DAHomePageActivity.class);
            mActivity.setToTransmitData(gnid);
            mActivity.startActivity(DAintent);
        }else if(MenuAuthoritySign.equals(BusiSign,"SJXMYYGL_OAGL")){
            Intent intent = new Intent(mActivity, OAHomePageActivity.class);
            mActivity.setToTransmitData(gnid);
            mActivity.startActivity(intent);
        }else if(MenuAuthoritySign.equals(BusiSign,"SJXMYYGL_YCGL")){
            Intent MRintent = new Intent(mActivity, OMHomePageActivity.class);
            mActivity.setToTransmitData(gnid);
            mActivity.startActivity(MRintent);
        }else if(MenuAuthoritySign.equals(BusiSign,"SJXMYYGL_SCPB")){
            Intent MSintent = new Intent(mActivity, PRRatioActivity.class);
            mActivity.setToTransmitData(gnid);
            mActivity.startActivity(MSintent);
        }else if(MenuAuthoritySign.equals(BusiSign,"SJXMYYGL_DDGL")){
            Intent MSintent = new Intent(mActivity, OMGHomePageActivity.class);
            mActivity.setToTransmitData(gnid);
            mActivity.startActivity(MSintent);
        }
    }

    @Override
    protected void onBindViewHolder(int viewType, int position, BaseRecyclerViewHolder holder) {
        MainPageHolder mainPageHolder = (MainPageHolder) holder;
        MenuBeanModel mMenuBeanModel = getItem(position);
        // The drawable id from the model is set as the icon's background, not its image source.
        mainPageHolder.mIconView.setBackgroundResource(mMenuBeanModel.getImage());
        mainPageHolder.mTitleTextView.setText(mMenuBeanModel.getTitileName());
        mainPageHolder.mDescTextView.setText(mMenuBeanModel.getDesc());

        // Clicks are attached to the inner list_item layout, not to the outer cell.
        bindListener(mainPageHolder.mListItemView, position);

        // Positions 0, 2 and 4 get a right margin of margin_5_dp, while 1 and 3 get a left one;
        // every cell gets margin_10_dp on top. New LayoutParams on each bind keep a recycled cell
        // from holding the other side's margin.
        if (position % 2 == 0) {
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
            );
            params.rightMargin = mMainPageMarginFive;
            params.topMargin = mMainPageMarginTen;
            mainPageHolder.mItemView.setLayoutParams(params);
        } else {
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
            );
            params.leftMargin = mMainPageMarginFive;
            params.topMargin = mMainPageMarginTen;
            mainPageHolder.mItemView.setLayoutParams(params);
        }
    }

    @Override
    protected BaseRecyclerViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new MainPageHolder(
                inflate(R.layout.adapter_mainpage_item, parent)
        );
    }


    /**
     * Holds the views of one menu cell. ButterKnife.bind in the constructor fills the fields from
     * the item view.
     */
    static class MainPageHolder extends BaseRecyclerViewHolder {

        @Bind(R.id.main_page_item)
        View mItemView;

        @Bind(R.id.icon)
        ImageView mIconView;

        @Bind(R.id.title)
        TextView mTitleTextView;

        @Bind(R.id.desc)
        TextView mDescTextView;

        @Bind(R.id.list_item)
        LinearLayout mListItemView;

        public MainPageHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
