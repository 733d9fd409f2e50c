/*
 * Lists the current user's sent messages in a pull-to-refresh list, loading them in pages of ten
 * from the OA_getMsgSend web service. onCreate reads the user id and wires up the list, adapter
 * and listeners. readyRefreshe and more both call MsgSendPublic, differing in the row range and in
 * the isLoadingMore flag, which refreshed later reads to replace or append adapter rows. A tapped
 * row's map is handed to OAMessageReadActivity through setToTransmitData.
 */
package com.garrivan.erp.app.office_automatic;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.gartatia.libraries.http.webservice.AsyncWebService;
import com.gartatia.libraries.http.webservice.OperationInfo;
import com.gartatia.libraries.utilities.HashMapCustom;
import com.gartatia.libraries.weight.RefreshListView;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.OAAbstractNavigationActivity;
import com.garrivan.erp.app.office_automatic.adapter.OAMessageReleasedAdapter;
import com.garrivan.erp.app.user_center.model.UserInfoModel;
import com.garrivan.erp.helper.SaveUserInfoHelper;
import com.garrivan.erp.http.AsyncOAWebService;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Description:办公自动化--已发消息界面。
 */
public class OAMessageReleasedActivity extends OAAbstractNavigationActivity implements 
                                                         AdapterView.OnItemClickListener,
														 RefreshListView.OnRefreshListener {
	private OAMessageReleasedAdapter adapter;
	private RefreshListView listview;
	/**
	 * Set to false by readyRefreshe and true by more before each request, then read in refreshed
	 * to choose between replacing and appending rows; a single field, so only the latest request's
	 * value is kept.
	 */
	private boolean isLoadingMore;//是否下拉加载更多
	private String userid ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oamessagereleased);
		setTitle("已发布消息");

		listview = (RefreshListView)findViewById(R.id.activity_oamessagereleased_listview);
		listview.setAllTextColor(getResources().getColor(R.color.gray_text));
		listview.setAllLineBackground(R.drawable.list_divider_line);
		
		UserInfoModel userInfoModle = SaveUserInfoHelper.getUserInfo(OAMessageReleasedActivity.this);
		// The id is read once here and reused for every page request.
		userid = userInfoModle.getId();
		
		listview.setOnItemClickListener(this);
		listview.setOnRefreshListener(this);
		
		adapter = new OAMessageReleasedAdapter(this);
		listview.setAdapter(adapter);
		listview.setEnterReadyRefreshe(null);

	}
	
	/**
	 * 
	 * <p>消息已发信息</p>
	 */
	public void MsgSendPublic(String userid,int between,int and){
    	// between and and carry the row range as strings, counting from 1 as readyRefreshe shows;
    	// LinkedHashMap keeps the parameters in the order userid, between, and.
    	LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
    	map.put("userid", userid);
    	map.put("between", ""+between);
    	map.put("and", ""+and);
        OperationInfo info = new OperationInfo();
        info.methodName = "OA_getMsgSend"; //调用方法名称
        info.map = map;
        AsyncOAWebService mAsyncService = new AsyncOAWebService(this);
        mAsyncService.showProgressDialog("正在加载");
        mAsyncService.setDelegate(new AsyncWebService.AsyncWebServiceDelegate() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onResultComplete(int tag, Object object, Object result) {
				 ArrayList<HashMapCustom<String, Object>> messageList = (ArrayList<HashMapCustom<String, Object>>)result;
			     // A null or empty result shows the 暂无消息 prompt and passes nothing to the list
			     // view; this branch applies to first pages and load-more pages alike.
			     if(messageList != null && messageList.size() > 0){
					 listview.setEnterRefred(messageList);
			     }else{
			    	 listview.showOtherPrompt("暂无消息");
			     }	
			}
			
            @Override
            public void onFailureComplete(int tag, Object object, Exception error) {
            	Log.e(getClass().getName()+":",error.toString());
            	// Every failure branch only changes the prompt text; rows already in the adapter
            	// stay in place.
            	if(error instanceof SocketTimeoutException){
					listview.showOtherPrompt("连接超时，请检查网络连接是否正常");
				}else if(error instanceof ConnectException){
					listview.showOtherPrompt("网络故障，下拉刷新");
				}else{
					listview.showOtherPrompt("加载失败，下拉刷新");
				}
            }
					
		}); 
        mAsyncService.startConnect(info);
    
    }


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent mIntent = new Intent(this, OAMessageReadActivity.class);
		ArrayList<HashMapCustom<String, Object>> listInfo = adapter.getListValue();
		// The position is reduced by one before indexing, so position 1 maps to the first adapter
		// row.
		HashMap<String, Object> map = listInfo.get(position - 1);
		setToTransmitData(map);
		startActivity(mIntent);	
	}
	
	
	@Override
	public void readyRefreshe(Object obj) {
		// Clearing the flag before the request makes refreshed replace the adapter rows instead of
		// appending to them.
		isLoadingMore = false;
		MsgSendPublic(userid,1,10); //首次从1开始，之后每次加载10条
	}


	@SuppressWarnings("unchecked")
	@Override
	public void refreshed(Object obj,boolean isHeaderRefreshable) {
		ArrayList<HashMapCustom<String, Object>> result=(ArrayList<HashMapCustom<String, Object>>) obj;
		if(!isLoadingMore){
			// On a first page, a null or empty result still resets the adapter before the 未找消息
			// prompt is shown.
			adapter.setAdapterList(result);
			adapter.notifyDataSetChanged();
			if(result == null||result.size() <= 0 ){
				listview.showOtherPrompt("未找消息");
			}
		}else{
			adapter.addAdapterList(result);
			adapter.notifyDataSetChanged();
		}
		
	}


	@Override
	public void more() {
		isLoadingMore = true;
		//从最后一条数据的下一条取数据
		MsgSendPublic(userid,adapter.getArrayList().size()+1,adapter.getArrayList().size()+10); 
		
	}

}
