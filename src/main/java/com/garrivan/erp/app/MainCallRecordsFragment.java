/*
 * Fragment that lists the stored call records, newest first, and switches between the list and an
 * empty-state panel. onActivityCreated looks up the views through the host activity and creates
 * the adapter with an empty list. onStart queries the database again each time and hands the
 * result to the adapter, and onResume then refreshes the adapter. Tapping a record copies its
 * contact fields into a map, passes the map to the host MainBodyPageActivity and starts the detail
 * screen, so the fragment depends on that host.
 */
package com.garrivan.erp.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.gartatia.libraries.utilities.HashMapCustom;
import com.garrivan.erp.GeneralApplication;
import com.garrivan.erp.R;
import com.garrivan.erp.app.address_book.AddressBookDetailedActivity;
import com.garrivan.erp.app.address_book.adapter.MainCallRecordsAdapter;
import com.garrivan.erp.db.greendao.MainCallRecordEntity;
import com.garrivan.erp.db.greendao.MainCallRecordEntityDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;

/**
 * 用来显示通话记录的Fragment
 */
public class MainCallRecordsFragment extends Fragment implements AdapterView.OnItemClickListener {
	private MainCallRecordsAdapter adapter;
	private ListView listView;
	/**
	 * Set in onActivityCreated; getCallRecordData and onItemClick both depend on it.
	 */
	private Activity activity;
	/**
	 * Result of the latest query from onStart. It is separate from the local variable of the same
	 * name in onActivityCreated.
	 */
	private ArrayList<MainCallRecordEntity> callRecord;
	private RelativeLayout showNothing,showCallRecord;

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume runs after onStart, so this redraws the list that onStart just set.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Queried on every onStart, so records added while the fragment was stopped appear when it
		// comes back.
		callRecord = getCallRecordData();
		// A null or empty result shows the placeholder panel, and the adapter keeps whatever list
		// it had before.
		if (callRecord != null && callRecord.size() > 0) {
			showNothing.setVisibility(View.GONE);
			showCallRecord.setVisibility(View.VISIBLE);
			adapter.setAdapterList(callRecord);
		}
		// callRecord为空的时候应该显示一些说明文字
		else {
			showNothing.setVisibility(View.VISIBLE);
			showCallRecord.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_callrecords, null);
	}

	/**
	 * 初始化列表和适配器
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		// The views are found through the activity, not the fragment's own view, so these ids must
		// be unique in the activity's whole hierarchy.
		listView = (ListView) activity.findViewById(R.id.fragment_callrecords_list);
		showNothing = (RelativeLayout) activity.findViewById(R.id.fragment_callrecords_show_nothing_RelativeLayout);
		showCallRecord = (RelativeLayout) activity.findViewById(R.id.fragment_callrecords_show_callrecords_RelativeLayout);
		ArrayList<MainCallRecordEntity> callRecord = new ArrayList<MainCallRecordEntity>();
		adapter = new MainCallRecordsAdapter(activity, callRecord);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	/*****
	 * 获取数据库里所有的通话记录
	 */
	private ArrayList<MainCallRecordEntity> getCallRecordData() {
		MainCallRecordEntityDao de = GeneralApplication.getDaoSession(activity).getMainCallRecordEntityDao();
		QueryBuilder<MainCallRecordEntity> qb = de.queryBuilder();
		// Sorts descending by CallTime, so the most recent call comes first.
		qb.orderDesc(MainCallRecordEntityDao.Properties.CallTime);
		ArrayList<MainCallRecordEntity> result = (ArrayList<MainCallRecordEntity>) qb.list();
		return result;
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/*******
	 * 联系人详细信息
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the adapter's current list. The map keys are strings that the
		// receiving screen must match.
		ArrayList<MainCallRecordEntity> list = adapter.getAdapterList();
		Intent intent = new Intent(activity, AddressBookDetailedActivity.class);
		HashMapCustom<String, Object> map = new HashMapCustom<String, Object>();
		map.put("userName", list.get(position).getUserName());
		map.put("postName", list.get(position).getUserPostName());
		map.put("mobileNumber", list.get(position).getPhoneNumber());
		map.put("officePhone", list.get(position).getOfficePhone());
		map.put("companyEmail", list.get(position).getCompanyEmail());
		map.put("orgName", list.get(position).getOrgName());
		map.put("deptName", list.get(position).getDeptName());
		// The cast requires the host to be MainBodyPageActivity. The map is handed to the host
		// before the detail activity is started.
		MainBodyPageActivity homeActivity = (MainBodyPageActivity) activity;
		homeActivity.setToTransmitData(map);
		homeActivity.startActivity(intent);
	}
}
