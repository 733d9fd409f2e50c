/*
 * Lists the dispatch menu entries that the current user may see and opens the screen behind each
 * one. The menu id arrives as an Integer from the previous screen. It is combined with the
 * selected station id to query JurisdictionEntity rows ordered by Orderid, and those rows fill an
 * ExpandableListView. A child click is routed by its group's business sign, either to the rolling
 * plan or to PMConcreteStatisticsReportActivity with a title, function type and row range. Buttons
 * inside the adapter open the task list or the vehicle query.
 */
package com.garrivan.erp.app.production_matching;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.garrivan.erp.GeneralApplication;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.ERPAbstractNavigationActivity;
import com.garrivan.erp.app.production_matching.adapter.PMManagementAdapter;
import com.garrivan.erp.db.greendao.JurisdictionEntity;
import com.garrivan.erp.db.greendao.JurisdictionEntityDao;
import com.garrivan.erp.helper.MenuAuthoritySign;
import com.garrivan.erp.helper.StationChangeSqliteHelper;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * 生产调度
 *
 */
public class PMHomePageActivity extends ERPAbstractNavigationActivity implements ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener, View.OnClickListener{
	
	private ExpandableListView listView;
	private PMManagementAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pm_home);
		setTitle("调度中心");
		
		Object object = getToTransmitData();
		// When the data is null or not an Integer, the list is never set up and stays empty.
		if (object!=null&&object instanceof Integer) {
			Integer gnid = (Integer) object;
			initView(gnid);
		}
		
	}
	
	/**
	 * Description:初始化视图
	 */
	public void initView(Integer gnid) {
		
		int zdid = StationChangeSqliteHelper.getSelectStationID(this);
		
		ArrayList<JurisdictionEntity> productSchedul = getMenuAuthorityInfo(gnid,zdid);
		
		listView = (ExpandableListView) findViewById(R.id.activity_pm_home_detil_list);
		listView.setOnGroupClickListener(this);
		listView.setOnChildClickListener(this);
		// A blank footer adds empty space below the last entry.
		TextView mFooterView = new TextView(this);
		mFooterView.setText(" ");
		mFooterView.setTextSize(15);
		listView.addFooterView(mFooterView);
		adapter =new PMManagementAdapter(this, productSchedul);
		listView.setAdapter(adapter);
		adapter.setOnClickListener(this);
		adapter.notifyDataSetChanged(listView);
		
	}
	
	private ArrayList<JurisdictionEntity> getMenuAuthorityInfo(int gnid,int zdid) {
		JurisdictionEntityDao daoSession = GeneralApplication.getDaoSession(this).getJurisdictionEntityDao();
		QueryBuilder<JurisdictionEntity> qb = daoSession.queryBuilder();
		// Only entries whose parent id is the given menu id and whose station id is the selected
		// station are returned.
		qb.where(JurisdictionEntityDao.Properties.Parentid.eq(gnid),
				JurisdictionEntityDao.Properties.Zdid.eq(zdid));
		qb.orderAsc(JurisdictionEntityDao.Properties.Orderid);
		ArrayList<JurisdictionEntity> result=(ArrayList<JurisdictionEntity>) qb.list();
		return result;
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		
		// Returning true marks the group click as handled, so tapping a group header does not
		// expand or collapse it.
		return true;
	}

	
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.adapter_pm_scdd_jrkb_item_vehicleQuery_jrrwd){
			 Intent Tintent = new Intent();
             Tintent.setClass(this, PMTodaysTaskListActivity.class);
             startActivity(Tintent);
		}else if(v.getId()==R.id.adapter_pm_scdd_jrkb_item_vehicleQuery_clcx){
			 Intent Qintent = new Intent();
             Qintent.setClass(this, PMVehicleQueryActivity.class);
             startActivity(Qintent);
		}
		
	}


	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		ArrayList<JurisdictionEntity> arrayList = adapter.getArrayList();
		// The entry is chosen by group position alone; childPosition is not used.
		JurisdictionEntity model = arrayList.get(groupPosition);
		if(MenuAuthoritySign.equals(model.getBusiSign(),"SJXMYYGL_SCDD_SCGDJH")){
			Intent PRPDintent = new Intent();
			PRPDintent.setClass(this, PMRollingPlanActivity.class);
			startActivity(PRPDintent);
		}else if (MenuAuthoritySign.equals(model.getBusiSign(),"SJXMYYGL_SCDD_TFLTJCX")) {
			HashMap<String, Object> mapParameter=new HashMap<String, Object>();
			// Both reports ask for rows 0 to 100.
			mapParameter.put("起始条数", 0);
			mapParameter.put("结束条数", 100);
			concreteQueryFrom("砼方量统计报表", "SCDD_TFLTJ_REPORT", mapParameter);
		}else if (MenuAuthoritySign.equals(model.getBusiSign(),"SJXMYYGL_SCDD_TSTZ")) {
			HashMap<String, Object> mapParameter=new HashMap<String, Object>();
			mapParameter.put("起始条数", 0);
			mapParameter.put("结束条数", 100);
			concreteQueryFrom("砼剩退转统计报表", "SCDD_TSTZTJ_REPORT", mapParameter);
		}
		// Every child click is reported as handled, including signs that match none of the
		// branches.
		return true;
	}

	public void concreteQueryFrom(String title, String functionType,
			HashMap<String, Object> mapParameter) {
		// These keys match the ones PMConcreteStatisticsReportActivity.onCreate reads, and the map
		// is stored before the activity starts.
		HashMap<String, Object> map=new HashMap<String, Object>();
		map.put("Title", title);
		map.put("Parameter", mapParameter);
		map.put("FunctionType", functionType);
		Intent TFLintent = new Intent();
		TFLintent.setClass(this, PMConcreteStatisticsReportActivity.class);
		setToTransmitData(map);
		startActivity(TFLintent);
	}
}
