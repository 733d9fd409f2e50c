/*
 * Shows the work page, a scrolling grid of the top-level menu entries the user may open.
 * onCreateView inflates the layout, binds the views and attaches the adapter. The list itself is
 * filled in update, which runs when MenuAuthorityObservable notifies this observer. update reads
 * the local permission table for the selected station, maps each row's business sign to a title,
 * description and icon, and hands the result to the adapter. The observer registration lasts from
 * onCreateView to onDestroy, while the view bindings are released in onDestroyView.
 */
package com.garrivan.erp.app;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garrivan.erp.GeneralApplication;
import com.garrivan.erp.R;
import com.garrivan.erp.app.user_center.MainPageContentAdapter;
import com.garrivan.erp.app.user_center.model.MenuBeanModel;
import com.garrivan.erp.db.greendao.JurisdictionEntity;
import com.garrivan.erp.db.greendao.JurisdictionEntityDao;
import com.garrivan.erp.helper.MenuAuthoritySign;
import com.garrivan.erp.helper.StationChangeSqliteHelper;
import com.garrivan.erp.observers.MenuAuthorityObservable;
import com.garrivan.erp.widget.FullyGridLayoutManager;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 *
 *   工作页面fragment
 *
 */

@SuppressWarnings("deprecation")
@SuppressLint({ "HandlerLeak", "ShowToast", "InflateParams" })
public class MainPageFragment extends Fragment implements Observer{
	
	@Bind(R.id.main_recyclerView)RecyclerView mMainRecyclerView;
    @Bind(R.id.ad_indicate_scroll)ScrollView mScrollView;

	// Context
	private MainBodyPageActivity activity;

    // Receives the menu list in update. It is created in onCreateView, so update relies on the
    // view having been created first.
    private MainPageContentAdapter mContentAdapter;

	
	@Override
	public void onStart() {
		super.onStart();
	
	}

	@Override
	public void onStop() {
		super.onStop();

	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        MenuAuthorityObservable.unRegisterMessageObservable(this);
    }

    @SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registering here lets update run on every later menu-authority change until onDestroy
        // unregisters this fragment.
        MenuAuthorityObservable.registerMessageObservable(this);
        // Relaxes StrictMode on the calling thread for API levels above 9, so disk or network
        // access on the main thread is not flagged.
        if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		
		View view = inflater.inflate(R.layout.fragment_mainpage, null);
        ButterKnife.bind(this, view);
        // The cast assumes the host is MainBodyPageActivity; any other host throws
        // ClassCastException.
        activity = (MainBodyPageActivity)getActivity();

        FullyGridLayoutManager manager = new FullyGridLayoutManager(2, 1);
        mMainRecyclerView.setLayoutManager(manager);

        mContentAdapter = new MainPageContentAdapter(activity);
        mMainRecyclerView.setAdapter(mContentAdapter);

		return view;	
	}

    // Smoothly scrolls the outer scroll view back to its top. It uses the bound view, so call it
    // only between onCreateView and onDestroyView.
    public void goTop(){
        mScrollView.smoothScrollTo(0, 0);
    }

    @Override
    public void update(Observable observable, Object data) {
        //更新内容
        JurisdictionEntity entity = StationChangeSqliteHelper.getSelectStationEntity(activity);

        // Without a selected station, zdid stays 0, so the query then matches rows whose zdid is
        // -1 or 0.
        int zdid = 0;
        if(null == entity){
        }else{
            zdid = entity.getZdid();
        }

        JurisdictionEntityDao dao = GeneralApplication.getDaoSession(activity).getJurisdictionEntityDao();
        QueryBuilder<JurisdictionEntity> qb = dao.queryBuilder();
        // Keeps top-level rows (parentid 0) that are either global (zdid -1) or belong to the
        // selected station. For example, with station zdid 7, rows with zdid -1 and 7 are
        // returned, sorted by orderid ascending, which sets their on-screen order.
        qb.where(JurisdictionEntityDao.Properties.Parentid.eq(0),
                qb.or(JurisdictionEntityDao.Properties.Zdid.eq(-1), JurisdictionEntityDao.Properties.Zdid.eq(zdid)));
        qb.orderAsc(JurisdictionEntityDao.Properties.Orderid);
        ArrayList<JurisdictionEntity> menuList = (ArrayList<JurisdictionEntity>) qb.list();

        ArrayList<MenuBeanModel> arrayMenu = new ArrayList<MenuBeanModel>();
        // A busiSign that matches none of the branches still yields an entry, which carries the
        // entity but no title, description or icon.
        for (int i = 0; i < menuList.size(); i++) {
            JurisdictionEntity entityMenu = menuList.get(i);
            String busiSign = entityMenu.getBusiSign();

            MenuBeanModel model = new MenuBeanModel();

            if(MenuAuthoritySign.equals(busiSign, "SJXMYYGL_HTGL")){
                model.setTitileName("营销合同");
                model.setDesc("管理您的合同和订单");
                model.setImage(R.drawable.contractmanagement_e);
            }else if(MenuAuthoritySign.equals(busiSign, "SJXMYYGL_OAGL")){
                model.setTitileName("协同管理");
                model.setImage(R.drawable.oa_e);
                model.setDesc("办公信息自动化");
                // 协同管理不显示在菜单中
                continue;
            }else if(MenuAuthoritySign.equals(busiSign, "SJXMYYGL_SCDD")){
                model.setTitileName("调度中心");
                model.setDesc("管理调配生产、设备等");
                model.setImage(R.drawable.productionmanagement_e);
            }else if(MenuAuthoritySign.equals(busiSign, "SJXMYYGL_SJFX")){
                model.setTitileName("企业快报");
                model.setImage(R.drawable.policydecision_e);
                model.setDesc("决策数据实时监测");
            }else if(MenuAuthoritySign.equals(busiSign, "SJXMYYGL_YCGL")){
                model.setTitileName("原材管理");
                model.setImage(R.drawable.materialscience_e);
                model.setDesc("原材料综合分析");
            }else if(MenuAuthoritySign.equals(busiSign, "SJXMYYGL_SCPB")){
                model.setTitileName("配比追踪");
                model.setImage(R.drawable.mixtureratio_e);
                model.setDesc("管理混凝土生产配比");
            }else if(MenuAuthoritySign.equals(busiSign, "SJXMYYGL_DDGL")){
                model.setTitileName("订单管理");
                model.setImage(R.drawable.oa_e);
                model.setDesc("管理客户发起的订单");
            }

            model.setEntity(entityMenu);
            arrayMenu.add(model);
        }
        // Passes the full rebuilt list to the adapter; notifyDataSetChanged then redraws the grid.
        mContentAdapter.setAllList(arrayMenu);
        mContentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views, while the observer stays registered until onDestroy.
        ButterKnife.unbind(this);
    }
}
