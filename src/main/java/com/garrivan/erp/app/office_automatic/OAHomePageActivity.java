/*
 * Builds an office menu as a two-level expandable list from permission records stored in the local
 * greenDAO database. onCreate takes a parent permission code from the launching screen.
 * getMenuAuthorityInfo then turns that code's children into groups and their own children into
 * items, and the result goes to OAManagementAdapter with every group expanded. gnid must be set
 * before the query runs, because both levels filter on it. A tap on an item is routed first by its
 * group's business sign and then by the item's own sign to one of the office screens; group taps
 * are consumed so the groups stay open.
 */
package com.garrivan.erp.app.office_automatic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.garrivan.erp.GeneralApplication;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.OAAbstractNavigationActivity;
import com.garrivan.erp.app.office_automatic.adapter.OAManagementAdapter;
import com.garrivan.erp.app.office_automatic.adapter.OAManagementAdapter.OAManagementAdapterModel;
import com.garrivan.erp.db.greendao.JurisdictionEntity;
import com.garrivan.erp.db.greendao.JurisdictionEntityDao;
import com.garrivan.erp.helper.MenuAuthoritySign;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;

public class OAHomePageActivity extends OAAbstractNavigationActivity
	implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {
	private ExpandableListView listView;
	private OAManagementAdapter adapter;
	/**
	 * Parent id of the first menu level; it stays 0 when no Integer was handed over, and the query
	 * then looks for records whose Parentid is 0.
	 */
	private int gnid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_oa_home);
		setTitle("协同办公");
		//接收权限码
		Object object=getToTransmitData();
		if (object!=null) {
			// Any other kind of transmitted object is ignored rather than cast.
			if (object instanceof Integer) {
				gnid=(Integer)object;
			}
		}	
		listView=(ExpandableListView) findViewById(R.id.OAManagementActivity_expendlist);
        ArrayList<OAManagementAdapterModel> array = getMenuAuthorityInfo();
        adapter=new OAManagementAdapter(OAHomePageActivity.this,array);
        listView.setAdapter(adapter);
        // length is read once while all groups are still collapsed, so it equals the group count;
        // expandGroup takes group positions, so expanding one group does not shift the ones after
        // it.
        for(int i = 0, length = listView.getCount(); i<length; i++){
        	listView.expandGroup(i);
        }
        listView.setOnChildClickListener(this);
        listView.setOnGroupClickListener(this);
	}
	
	/**
	 * Runs one query for the first level and one more per first-level record, and both keep only
	 * records with Zdid -1 sorted by Orderid. A first-level record with no children is left out,
	 * e.g. three records where the middle one has none give two groups, so group positions match
	 * indexes into the returned list.
	 */
	private ArrayList<OAManagementAdapterModel> getMenuAuthorityInfo(){
		ArrayList<OAManagementAdapterModel> array=new ArrayList<OAManagementAdapterModel>();
		JurisdictionEntityDao mJurisdictionDao=GeneralApplication.getDaoSession(this).getJurisdictionEntityDao();
		QueryBuilder<JurisdictionEntity> qb=mJurisdictionDao.queryBuilder();
		qb.where(JurisdictionEntityDao.Properties.Parentid.eq(gnid),JurisdictionEntityDao.Properties.Zdid.eq(-1));
		qb.orderAsc(JurisdictionEntityDao.Properties.Orderid);
		ArrayList<JurisdictionEntity> result=(ArrayList<JurisdictionEntity>) qb.list();
		// 遍历出的一级权限
		for (JurisdictionEntity entity : result) {
			OAManagementAdapterModel map=new OAManagementAdapterModel();
			// 查询一级权限的子权限
			QueryBuilder<JurisdictionEntity> qb2=mJurisdictionDao.queryBuilder();
			qb2.where(JurisdictionEntityDao.Properties.Parentid.eq(entity.getGnid()),
					JurisdictionEntityDao.Properties.Zdid.eq(-1));
			qb2.orderAsc(JurisdictionEntityDao.Properties.Orderid);
			ArrayList<JurisdictionEntity> result2=(ArrayList<JurisdictionEntity>) qb2.list();
			if (result2!=null && result2.size()>0) {
				// The model keeps only the group's sign and its child records.
				map.sign=entity.getBusiSign();
				map.entityArray=result2;
				array.add(map);
			}
		}
		return array;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		ArrayList<OAManagementAdapterModel> aoFunctionList=adapter.getArrayList();
		// Group positions index the adapter list directly because each model is one group.
		OAManagementAdapterModel model=aoFunctionList.get(groupPosition);
		
		// A sign matching none of the three branches starts nothing, yet the click is still
		// reported as handled.
		if (MenuAuthoritySign.equals(model.sign,"SJXMYYGL_OAGL_GWGL")) {
			setGWGLModelInfo(model, childPosition);
		}else if (MenuAuthoritySign.equals(model.sign,"SJXMYYGL_OAGL_SPLB")) {
			setSPLCModelInfo(model, childPosition);
		}else if (MenuAuthoritySign.equals(model.sign,"SJXMYYGL_OAGL_XXGL")) {
			setXXGLModelInfo(model, childPosition);
		}
		
		
		return true;
	}
	/**
	 * 公务管理点击事件
	 */
	private void setGWGLModelInfo(OAManagementAdapterModel model,int childPosition) {
		// childPosition indexes the children in Orderid order, the same order the adapter
		// received.
		JurisdictionEntity entity=model.entityArray.get(childPosition);
		if (MenuAuthoritySign.equals(entity.getBusiSign(),"SJXMYYGL_OAGL_GWGL_WDGW")) {
			Intent intent=new Intent();
			intent.setClass(this, OABriefcaseTypeCountActivity.class);
			startActivity(intent);
		}else if (MenuAuthoritySign.equals(entity.getBusiSign(),"SJXMYYGL_OAGL_GWGL_YFSGW")) {
			Intent intent=new Intent();
			intent.setClass(this, OABriefcaseTypeActivity.class);
			startActivity(intent);
		}else if (MenuAuthoritySign.equals(entity.getBusiSign(),"SJXMYYGL_OAGL_GWGL_FSGW")) {
			Intent intent=new Intent();
			intent.setClass(this, OABriefcasesUploadActivity.class);
			startActivity(intent);
		}
	}
	/**
	 * 审批流程点击事件
	 */
	private void setSPLCModelInfo(OAManagementAdapterModel model, int childPosition) {
		JurisdictionEntity entity=model.entityArray.get(childPosition);
		if (MenuAuthoritySign.equals(entity.getBusiSign(),"SJXMYYGL_OAGL_SPLB_WDSQ")) {
			Intent intent=new Intent();
			intent.setClass(this, OAExamineApplayListActivity.class);
			startActivity(intent);
		}else if (MenuAuthoritySign.equals(entity.getBusiSign(),"SJXMYYGL_OAGL_SPLB_WDSP")) {
			Intent intent=new Intent();
			intent.setClass(this, OAMyApprovalListActivity.class);
			startActivity(intent);
		}else if (MenuAuthoritySign.equals(entity.getBusiSign(),"SJXMYYGL_OAGL_SPLB_SYSP")) {
			Intent intent=new Intent();
			intent.setClass(this, OAallExaminationApprovalActivity.class);
			startActivity(intent);
		}else if (MenuAuthoritySign.equals(entity.getBusiSign(),"SJXMYYGL_OAGL_SPLB_SQSQ")) {
			Intent intent=new Intent();
			intent.setClass(this, OAApplicationUpliadActivity.class);
			startActivity(intent);
		}
	}
	/**
	 * 消息管理点击事件
	 */
	private void setXXGLModelInfo(OAManagementAdapterModel model,int childPosition) {
		JurisdictionEntity entity=model.entityArray.get(childPosition);
		if (MenuAuthoritySign.equals(entity.getBusiSign(),"SJXMYYGL_OAGL_XXGL_WDXX")) {
			Intent intent=new Intent();
			intent.setClass(this, OAMessageMySelfActivity.class);
			startActivity(intent);
		}else if (MenuAuthoritySign.equals(entity.getBusiSign(),"SJXMYYGL_OAGL_XXGL_FSXX")) {
			Intent intent=new Intent();
			intent.setClass(this, OAMessageCreateActivity.class);
			startActivity(intent);
		}else if (MenuAuthoritySign.equals(entity.getBusiSign(),"SJXMYYGL_OAGL_XXGL_YFBXX")) {
			Intent intent=new Intent();
			intent.setClass(this, OAMessageReleasedActivity.class);
			startActivity(intent);
		}
	}
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Returning true consumes the group click, so ExpandableListView does not collapse the
		// groups expanded in onCreate.
		return true;
	}
      
}
