/*
 * Shows one sent message's details on a read-only screen. onCreate binds the four text views from
 * activity_oamessageread, then fills them from the map that the sent-messages list stores with
 * setToTransmitData just before it starts this activity.
 */
package com.garrivan.erp.app.office_automatic;

import android.os.Bundle;
import android.widget.TextView;

import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.OAAbstractNavigationActivity;

import java.util.HashMap;

/**
 * Description:办公自动化--已发消息查看消息明细界面。
 */
public class OAMessageReadActivity extends OAAbstractNavigationActivity {
	
	private TextView messageType, //消息类型
					 sendUser, //发送人
					 createTime,//创建时间
					 messageContent;//消息内容
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oamessageread);
		setTitle("已发消息明细");
		
		messageType = (TextView)findViewById(R.id.activity_oamessageread_type);
		sendUser = (TextView)findViewById(R.id.activity_oamessageread_send_user);
		createTime = (TextView)findViewById(R.id.activity_oamessageread_create_time);
		messageContent = (TextView)findViewById(R.id.activity_oamessageread_content);
		
		HashMap<String, Object> map = (HashMap<String, Object>) getToTransmitData();
		initDatas(map);
	}
	
	
	/** 初始化数据 */
	public void initDatas(HashMap<String, Object> map){
		// Each value is cast to String, so a key holding another type would throw
		// ClassCastException; a missing key gives null, which TextView.setText shows as empty
		// text.
		String senduser = (String)map.get("senduserid");//发送人
		String creationtime = (String)map.get("creationtime");//创建时间
		String msgcontent = (String)map.get("msgcontent");//消息内容
		// The map has no bearing on this label.
		messageType.setText("一般消息");//消息类型默认为一般消息
	    sendUser.setText(senduser);
		createTime.setText(creationtime);
		messageContent.setText(msgcontent);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
