/*
 * Shows one received message in detail. initView takes the row map the message list handed over
 * through getToTransmitData and copies its type name, sender, creation time and content into the
 * text views, plus a read label derived from isred. The map must be set before this screen starts,
 * and its keys follow the list reply's fields.
 */
package com.garrivan.erp.app.office_automatic;

import android.os.Bundle;
import android.widget.TextView;

import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.OAAbstractNavigationActivity;

import java.util.HashMap;

public class OAMessageMySelfDetailedActivity extends OAAbstractNavigationActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oamessagemyselfdetailed);
		setTitle("消息明细");

		initView();
	}
	/**
	 * 初始化加载数据
	 */
	@SuppressWarnings("unchecked")
	public void initView(){
		HashMap<String, Object> map=(HashMap<String, Object>)getToTransmitData();
		TextView messageType=(TextView) findViewById(R.id.oa_message_myself_detaile_type);
		TextView sendUser=(TextView) findViewById(R.id.oa_message_myself_detaile_send_user);
		TextView createTime=(TextView) findViewById(R.id.oa_message_myself_detaile_create_time);
		//是否已读
		TextView isRead=(TextView) findViewById(R.id.oa_message_myself_detaile_is_read);
		TextView messageContent=(TextView) findViewById(R.id.oa_message_myself_detaile_content);
		
		String functionname=(String) map.get("functionname");
		// 0 shows the unread label and any other value the read one; this is the state at listing
		// time, since the read request sent on tap does not change this map.
		Integer isred=(Integer) map.get("isred");
		String senduser=(String) map.get("username");
		String creationtime=(String) map.get("creationtime");
		String msgcontent=(String) map.get("msgcontent");
		
		messageType.setText(functionname);
		sendUser.setText(senduser);
		createTime.setText(creationtime);
		messageContent.setText(msgcontent);
		if (isred==0) {
			isRead.setText("未读");
		}else {
			isRead.setText("已读");
		}
	}
}
