/*
 * Shows the child menu entries of a parent menu and opens the matching report screen when one is
 * tapped. The parent menu id arrives as an Integer from getToTransmitData. It is combined with the
 * currently selected station id to load JurisdictionEntity rows, which DAHomePageAdapter shows as
 * groups of an expandable list. Group taps are swallowed. Child taps dispatch on the group's
 * busiSign: one value opens the contract supply analysis screen, and another gathers strength
 * values from the adapter and hands them to the strength grade detail screen. Both click handlers
 * rely on adapter, which initView assigns.
 */
package com.garrivan.erp.app.decision_analysis;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.gartatia.libraries.utilities.HashMapCustom;
import com.garrivan.erp.GeneralApplication;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.ERPAbstractNavigationActivity;
import com.garrivan.erp.app.decision_analysis.adapter.DAHomePageAdapter;
import com.garrivan.erp.db.greendao.JurisdictionEntity;
import com.garrivan.erp.db.greendao.JurisdictionEntityDao;
import com.garrivan.erp.helper.MenuAuthoritySign;
import com.garrivan.erp.helper.StationChangeSqliteHelper;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;

public class DAHomePageActivity extends ERPAbstractNavigationActivity implements ExpandableListView.OnGroupClickListener,
		ExpandableListView.OnChildClickListener {

	// 获取列表实例
	private ExpandableListView listView;
	private DAHomePageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_decisionanalysis);
		setTitle("企业快报");

		// If nothing was passed, or the value is not an Integer, initView never runs, so listView
		// and adapter stay null and only the bare layout is shown.
		Object object = getToTransmitData();
		if (object != null && object instanceof Integer) {
			Integer gnid = (Integer) object;
			// 初始化列表视图
			initView(gnid);
		}

	}

	/**
	 * 初始化列表视图
	 * 
	 * @param gnid
	 */
	public void initView(Integer gnid) {
		listView = (ExpandableListView) findViewById(R.id.activity_da_home_detil_list);
		listView.setOnGroupClickListener(this);
		listView.setOnChildClickListener(this);

		// 设置尾部，显示超出屏幕一部分
		final TextView mFooterView = new TextView(this);
		// A single space at 15sp gives the footer one text line of height, which is the extra
		// scroll room below the last row.
		mFooterView.setText(" ");
		mFooterView.setTextSize(15);
		listView.addFooterView(mFooterView);

		// The station id narrows the menu rows to the station the user has currently selected.
		int zdid = StationChangeSqliteHelper.getSelectStationID(this);
		ArrayList<JurisdictionEntity> productSchedul = getMenuAuthorityInfo(gnid, zdid);
		adapter = new DAHomePageAdapter(this, productSchedul);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged(listView);

	}

	// 获取要显示的信息
	private ArrayList<JurisdictionEntity> getMenuAuthorityInfo(int gnid, int zdid) {

		JurisdictionEntityDao daoSession = GeneralApplication.getDaoSession(this).getJurisdictionEntityDao();
		QueryBuilder<JurisdictionEntity> qb = daoSession.queryBuilder();

		// Both conditions passed to where() must hold, so a row needs the given parent id and the
		// current station id; rows then come back in ascending Orderid order.
		qb.where(JurisdictionEntityDao.Properties.Parentid.eq(gnid), JurisdictionEntityDao.Properties.Zdid.eq(zdid));
		qb.orderAsc(JurisdictionEntityDao.Properties.Orderid);
		ArrayList<JurisdictionEntity> result = (ArrayList<JurisdictionEntity>) qb.list();

		return result;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

		// Returning true consumes the tap, so tapping a header never collapses or expands its
		// group.
		return true;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

		ArrayList<JurisdictionEntity> arrayList = adapter.getArrayList();
		// Only groupPosition picks the menu row, and childPosition is ignored, so every child
		// under a group triggers the same action.
		JurisdictionEntity model = arrayList.get(groupPosition);

		if (MenuAuthoritySign.equals(model.getBusiSign(), "SJXMYYGL_SJFX_HTGYFXB")) {// 合同供应分析表
			Intent intent = new Intent(this, DAContractSupplyAnalysisActivity.class);
			startActivity(intent);
		} else if (MenuAuthoritySign.equals(model.getBusiSign(), "SJXMYYGL_SJFX_QDDJYCLCBTJ")) {

			// The first element of the selected item's values is read as a list of maps, and each
			// map's "砼强度" string is collected in row order.
			ArrayList<Object> arrayObject = adapter.getSelectItemValue(groupPosition);
			if (arrayObject != null) {

				ArrayList<HashMapCustom<String, Object>> result = (ArrayList<HashMapCustom<String, Object>>) arrayObject
						.get(0);
				ArrayList<String> mMonths = new ArrayList<String>();
				for (int i = 0; i < result.size(); i++) {
					mMonths.add(result.get(i).getString("砼强度"));
				}
				// The screen opens only when at least one value was collected; setToTransmitData
				// runs before startActivity so the detail screen can read the list in its
				// onCreate.
				if (mMonths != null && mMonths.size() > 0) {
					Intent intent = new Intent(this, DAStrengthGradeConsumptionDetailedActivity.class);
					setToTransmitData(mMonths);
					startActivity(intent);
				}
			}
		}
		// The tap is reported as handled whether or not a screen was opened.
		return true;
	}
}
