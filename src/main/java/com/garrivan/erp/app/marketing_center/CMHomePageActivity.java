/*
 * The contract home screen shows five contract entries and two customer entries, and opens the
 * matching screen when one is tapped. onCreate takes a function id handed over through
 * getToTransmitData and loads the permission rows beneath it from the local greenDAO database.
 * Each contract handler first checks its permission code against those rows through isRight. A
 * missing permission shows a notice dialog, and a granted one passes data through
 * setToTransmitData and starts the next activity. The two customer entries open their screens
 * without any check.
 */
package com.garrivan.erp.app.marketing_center;

import android.content.Intent;
import android.os.Bundle;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartatia.libraries.utilities.HashMapCustom;
import com.garrivan.erp.GeneralApplication;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.OAAbstractNavigationActivity;
import com.garrivan.erp.db.greendao.JurisdictionEntity;
import com.garrivan.erp.db.greendao.JurisdictionEntityDao;
import com.garrivan.erp.utilities.JurisdictionEntityUtils;
import com.garrivan.erp.widget.AlertDialog.AlertDialogForEditText;
import com.garrivan.erp.widget.SimpleMCItemView;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;

/**
 * 合同首页
 */
public class CMHomePageActivity extends OAAbstractNavigationActivity {

	// 新建合同
	@Bind(R.id.contract_create)
	SimpleMCItemView mContractCreateView;
	// 合同审核
	@Bind(R.id.contract_examine)
	SimpleMCItemView mContractExamineView;
	// 历史合同
	@Bind(R.id.contract_history)
	SimpleMCItemView mContractHistoryView;
	// 合同授权
	@Bind(R.id.contract_authorization)
	SimpleMCItemView mContractAuthorizationView;
	// 合同分发
	@Bind(R.id.contract_distribute)
	SimpleMCItemView mContractDistributeView;

	// 客户档案
	@Bind(R.id.client_record)
	SimpleMCItemView mClientRecordView;
	// 新增客户
	@Bind(R.id.client_create)
	SimpleMCItemView mClientCreateView;

	/**
	 * Permission rows under gnid. They are used by getRight and stay null when onCreate received
	 * no Integer.
	 */
	private ArrayList<JurisdictionEntity> concreteSchedul;
	/**
	 * The function id forwarded to the review, history, authorization and distribution screens. It
	 * is null when none was passed in.
	 */
	private Integer gnid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_marketing_contract);
		// Binding must follow setContentView so the ids can be found in the inflated layout.
		ButterKnife.bind(this);
		setTitle("营销合同");

		Object object = getToTransmitData();
		// When the data is missing or is not an Integer, the labels are not set and the permission
		// list stays null.
		if (object != null && object instanceof Integer) {
			gnid = (Integer) object;
			concreteSchedul = getMenuAuthorityInfo(gnid);

			// 新建合同
			mContractCreateView.setLabel(R.drawable.mc_contract_create_icon, "合同新建", "创建新合同", true);
			// 合同审核
			mContractExamineView.setLabel(R.drawable.mc_contract_examine_icon, "合同审核", "查看审核合同", false);
			// 历史合同
			mContractHistoryView.setLabel(R.drawable.mc_contract_history_icon, "历史合同", "查看所有合同信息", false);
			// 合同授权
			mContractAuthorizationView.setLabel(R.drawable.mc_contract_authorization_icon, "合同授权", "查看合同授权", false);
			// 合同分发
			mContractDistributeView.setLabel(R.drawable.mc_contract_distribute_icon, "合同分发", "分发合同到各站点", false);
			
			
			// 客户档案
			mClientRecordView.setLabel(R.drawable.mc_client_record_icon, "客户档案", "客户信息查看", true);
			// 新增客户
			mClientCreateView.setLabel(R.drawable.mc_client_create_icon, "新增客户", "创建新客户", true);
		}
	}
	
	/**
	 * 根据上级获取功能权限信息
	 */
	private ArrayList<JurisdictionEntity> getMenuAuthorityInfo(int gnid) {
		// The query selects rows whose Parentid equals gnid and whose Zdid equals -1, sorted by
		// ascending Orderid.
		JurisdictionEntityDao daoSession = GeneralApplication.getDaoSession(this).getJurisdictionEntityDao();
		QueryBuilder<JurisdictionEntity> qb = daoSession.queryBuilder();
		qb.where(JurisdictionEntityDao.Properties.Parentid.eq(gnid), JurisdictionEntityDao.Properties.Zdid.eq(-1));
		qb.orderAsc(JurisdictionEntityDao.Properties.Orderid);
		// The cast assumes qb.list() returns an ArrayList. Any other List type would throw
		// ClassCastException here.
		ArrayList<JurisdictionEntity> cs = (ArrayList<JurisdictionEntity>) qb.list();
		return cs;
	}

	/**
	 * 点击合同新建
	 */
	@OnClick(R.id.contract_create)
	void onContractCreateClick() {
		// A missing code, for example when no loaded row grants this one, shows the dialog and
		// starts nothing.
		if (!isRight("SJXMYYGL_HTGL_HTXZ"))
			return;

		Intent intent = new Intent(this, CMCreatenewContractActivity.class);

		HashMapCustom<String, Object> map = new HashMapCustom<String, Object>();
		// The create screen gets status 1 instead of the gnid that the other contract screens
		// receive.
		map.put("status", 1);
		// The map is stored before startActivity, so it is already set when the new screen starts.
		setToTransmitData(map);

		startActivity(intent);
	}

	/**
	 * 合同审核
	 */
	@OnClick(R.id.contract_examine)
	void onContractExamineClick() {
		if (!isRight("SJXMYYGL_HTGL_HTSH"))
			return;

		Intent intent = new Intent(this, CMContractReviewActivity.class);
		HashMapCustom<String, Object> map = new HashMapCustom<>();

		// If gnid is null, the key is still put, with a null value.
		map.put("gnid", gnid);
		setToTransmitData(map);

		startActivity(intent);
	}

	/**
	 * 历史合同
	 */
	@OnClick(R.id.contract_history)
	void onContractHistoryClick() {
		if (!isRight("SJXMYYGL_HTGL_HTCK"))
			return;

		Intent intent = new Intent(this, CMHistoryContractActivity.class);

		HashMapCustom<String, Object> map1 = new HashMapCustom<>();
		map1.put("gnid", gnid);
		setToTransmitData(map1);
		startActivity(intent);

	}

	/**
	 * 合同授权
	 */
	@OnClick(R.id.contract_authorization)
	void onContractAuthorizationClick() {
		if (!isRight("SJXMYYGL_HTGL_HTSQ"))
			return;

		Intent intent = new Intent(mActivity, CMContractAuthorizationActivity.class);
		HashMapCustom<String, Object> map = new HashMapCustom<>();
		map.put("gnid", gnid);
		setToTransmitData(map);
		startActivity(intent);
	}

	/**
	 * 合同分发
	 */
	@OnClick(R.id.contract_distribute)
	void onContractDistributeClick() {
		if (!isRight("SJXMYYGL_HTGL_HTFF"))
			return;
		Intent intent = new Intent(mActivity, CMContractDistributionActivity.class);
		HashMapCustom<String, Object> map = new HashMapCustom<>();
		map.put("gnid", gnid);
		setToTransmitData(map);
		startActivity(intent);
	}

	/**
	 * 客户档案
	 */
	@OnClick(R.id.client_record)
	void onClientRecordClick() {
		// Customer entries skip isRight, so any user can open them.
		CMCustomerProfileActivity.startIntent(mActivity);
	}

	/**
	 * 新增客户
	 */
	@OnClick(R.id.client_create)
	void onClientCreateClick() {
		// The null argument is passed straight to startIntent, with no existing customer given.
		CMCustomerProfileCreateNewActivity.startIntent(mActivity, null);
	}

	// 判断是否有当前功能权限
	private boolean isRight(String sign) {
		// The result comes from JurisdictionEntityUtils.getBooleanSign over the rows loaded in
		// onCreate, looked up by the permission code.
		if (!getRight(sign)) {
			showDialog("温馨提示", "您尚未开通此权限，请联系管理员");
			return false;
		}
		return true;
	}

	private boolean getRight(String sign) {
		return JurisdictionEntityUtils.getBooleanSign(this.concreteSchedul, sign);
	}

	public void showDialog(String title, String titleDesc) {
		// The confirm button's callback is empty, so the dialog only informs the user and the
		// caller has already returned false.
		new AlertDialogForEditText(this).builder().setPositiveButton("确认", title, titleDesc, new AlertDialogForEditText.OnAlertDialogSelected() {
			@Override
			public void onClick(Object sender) {
			}
		}).show();
	}

}
