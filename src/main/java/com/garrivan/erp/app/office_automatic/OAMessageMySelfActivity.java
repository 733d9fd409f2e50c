/*
 * Lists the user's received messages through OA_getMsgReceive in a pull-to-refresh list with three
 * tabs, ten rows per page. Each tab sets segmentActionState, which is sent as the message type and
 * tagged on the request so a late reply for another tab is ignored. A reply goes through
 * setMySelfMsg to the list widget, and refreshed fills the adapter. isLoadingMore, set by
 * readyRefreshe or more before the request, decides whether the rows replace or extend the list.
 * Tapping a row sends OA_MsgRead for it and opens OAMessageMySelfDetailedActivity with the row's
 * map.
 */
package com.garrivan.erp.app.office_automatic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.gartatia.libraries.http.webservice.AsyncWebService;
import com.gartatia.libraries.http.webservice.OperationInfo;
import com.gartatia.libraries.utilities.HashMapCustom;
import com.gartatia.libraries.weight.RefreshListView;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.OAAbstractNavigationActivity;
import com.garrivan.erp.app.office_automatic.adapter.OAMessageMySelfAdapter;
import com.garrivan.erp.app.user_center.model.UserInfoModel;
import com.garrivan.erp.helper.SaveUserInfoHelper;
import com.garrivan.erp.http.AsyncOAWebService;
import com.garrivan.erp.widget.SegmentedGroup;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 我的消息页面
 * @ClassName: OAMessageMySelfActivity
 */
public class OAMessageMySelfActivity extends OAAbstractNavigationActivity
	implements AdapterView.OnItemClickListener,RadioGroup.OnCheckedChangeListener,RefreshListView.OnRefreshListener,AsyncWebService.AsyncWebServiceDelegate {
	private RefreshListView listView;
	private OAMessageMySelfAdapter adapter;
	private SegmentedGroup segmentedGroup;
	private String userid;
	/**
	 * 方法标示，1为获取接收消息
	 */
	private int methodType;
	/**
	 * 信息类型
	 */
	private int segmentActionState=2;
	private boolean isLoadingMore;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messagemyself);
		setTitle("我的消息");
		
		initView();
	}
	/**
	 * 初始化信控件
	 */
	public void initView(){
		segmentedGroup = (SegmentedGroup) findViewById(R.id.oa_message_tab_myself_segmented);
		//自定义下拉刷新控件
		listView = (RefreshListView) findViewById(R.id.oa_message_myself_listview);
		listView.setAllTextColor(getResources().getColor(R.color.gray_text));
		listView.setAllLineBackground(R.drawable.list_divider_line);
		UserInfoModel userInfoModle=SaveUserInfoHelper.getUserInfo(this);
		userid=userInfoModle.getId();
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		segmentedGroup.setOnCheckedChangeListener(this);
		adapter=new OAMessageMySelfAdapter(this);
		listView.setAdapter(adapter);
		listView.setEnterReadyRefreshe(null);
	}
	/**
	 * 获取待接收状态信息
	 * @param userid 用户ID
	 * @param type 信息类型
	 * @param between 起始条数
	 * @param and 结束条数
	 * @param searchVal 搜索字符
	 * OA_getMsgReceive
	 */
	public void MsgReceivePublic(String userid,int type ,int between,int and,String searchVal){
		methodType=1;
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("userid", userid);
		// Numbers are sent as strings, e.g. page two of tab 0 sends type "0", between "11" and
		// "20".
		map.put("type", ""+type);
		map.put("between", ""+between);
		map.put("and", ""+and);
		map.put("searchVal", searchVal);
		OperationInfo info = new OperationInfo();
		info.methodName = "OA_getMsgReceive";
		info.map = map;
		// The tab type rides along as the request object and comes back to the callbacks for the
		// tab check.
		info.object = type;
		AsyncOAWebService mAsyncService = new AsyncOAWebService(OAMessageMySelfActivity.this);
		mAsyncService.setDelegate(this);
		mAsyncService.startConnect(info);
	}
	/**
	 * 处理获取到的数据
	 */
	public void setMySelfMsg(ArrayList<HashMapCustom<String, Object>> list){
		if (list!=null && list.size()>0) {
			listView.setEnterRefred(list);
			
		}else {
			listView.showOtherPrompt("暂无消息");
		}
	}
	@Override
	public void onResultComplete(int tag, Object object, Object result) {
		// Replies are routed by methodType; the read-state reply does not arrive here, and a reply
		// for a tab that is no longer selected is dropped.
		if (object != null && !object.equals(segmentActionState)) {
			return;
		}
		ArrayList<HashMapCustom<String, Object>> list = (ArrayList<HashMapCustom<String, Object>>) result;
		if (methodType == 1) {
			setMySelfMsg(list);
		}
	}
	@Override
	public void onFailureComplete(int tag, Object object, Exception error) {
		// Only failures of the message fetch are shown. Error types other than these two show a
		// general prompt.
		if (methodType==1) {
			if (error instanceof SocketTimeoutException) {
				listView.showOtherPrompt("连接超时，请检查网络连接是否正常");
			}else if (error instanceof ConnectException) {
				listView.showOtherPrompt("网络故障，下拉刷新");
			}else {
				listView.showOtherPrompt("加载失败，下拉刷新");
			}
		}
	}
	
	/**
	 * 更新读取状态
	 * @param msgid 消息ID
	 * OA_MsgRead
	 */
	public void updateReadState(String msgid){
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("msgid", msgid);
		map.put("userid", userid);
		map.put("type", "1");
		OperationInfo info = new OperationInfo();
		info.methodName = "OA_MsgRead";
		info.map = map;
		AsyncOAWebService mAsyncService = new AsyncOAWebService(OAMessageMySelfActivity.this);
		// A separate empty delegate keeps this reply away from the activity's callbacks, and
		// methodType is left unchanged.
		mAsyncService.setDelegate(new AsyncWebService.AsyncWebServiceDelegate() {
			@Override
			public void onResultComplete(int tag, Object object, Object result) {
			}
			@Override
			public void onFailureComplete(int tag, Object object, Exception error) {
			}
		});
		mAsyncService.startConnect(info);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//点击进入消息详情
		Intent intent=new Intent(this,OAMessageMySelfDetailedActivity.class);
		ArrayList<HashMapCustom<String, Object>> listInfo=adapter.getListValue();
		// position also counts the list's header row, so position 1 is the first message.
		HashMap<String, Object> map=listInfo.get(position-1);
		//更新读取状态
		Integer msgid=(Integer) map.get("id");
		updateReadState(msgid+"");
		// The whole row is handed over; the detail screen reads its fields from this map.
		setToTransmitData(map);
		startActivity(intent);
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.oa_message_tab_myself_radio0:
				segmentActionState=2;
				break;
			case R.id.oa_message_tab_myself_radio1:
				segmentActionState=0;
				break;
			case R.id.oa_message_tab_myself_radio2:
				segmentActionState=1;
				break;
			}
			// Clears the old tab's rows and scrolls to the top before the new tab reloads.
			adapter.setAdapterList(null);
			adapter.notifyDataSetChanged();
			listView.setSelection(0);
			listView.setEnterReadyRefreshe(null);			
	}
	@Override
	public void readyRefreshe(Object obj) {
		// A first page replaces whatever the adapter holds.
		isLoadingMore=false;
		MsgReceivePublic(userid, segmentActionState, 1, 10, "");
	}
	@Override
	public void refreshed(Object obj, boolean isHeaderRefreshable) {
		ArrayList<HashMapCustom<String, Object>> result = (ArrayList<HashMapCustom<String, Object>>) obj;
		// isLoadingMore picks the mode: a first page replaces the rows and shows a prompt when
		// empty, while a later page is appended without one.
		if (!isLoadingMore) {
			adapter.setAdapterList(result);
			adapter.notifyDataSetChanged();
			if (result==null || result.size()<=0) {
				listView.showOtherPrompt("未找消息");
			}
		} else {
			adapter.addAdapterList(result);
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	public void more() {
		// Set before the request so refreshed appends the next page.
		isLoadingMore=true;
		// Continues after the rows shown (the list's count also holds its header and footer), e.g.
		// 10 rows shown gives between 11 and 20.
		MsgReceivePublic(userid, segmentActionState, adapter.getCount()+1, adapter.getCount()+10, "");
	}
	@Override
	protected void onStart() {
		super.onStart();
		//进入读取
		isLoadingMore=false;
		MsgReceivePublic(userid, segmentActionState, 1, 10, "");
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
