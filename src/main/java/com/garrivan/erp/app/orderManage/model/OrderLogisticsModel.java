/*
 * Holds one logistics row as public string fields, filled by setModelToHashMap through addUserInfo
 * with one exact key per field.
 */
package com.garrivan.erp.app.orderManage.model;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 订单物流信息
 */
public class OrderLogisticsModel {

	/**
	 * RQSJ:任期時間 JSRY:司機人員 DJC:進站時間 ID:合同排編 RL:容量 FHFL:實際方量 JBCCH:車號
	 * CPH:離廠時間
	 */
	public String RQSJ, JSRY, DJC, ID, RL, FHFL, JBCCH, CPH;

	public void setModelToHashMap(HashMap<String, Object> dataMap) {
		Set<Map.Entry<String, Object>> set = dataMap.entrySet();
		for (Iterator<Map.Entry<String, Object>> it = set.iterator(); it
				.hasNext();) {
			Map.Entry<String, Object> me = it.next();
			// Values are stored as text (an Integer 8 becomes "8") and null values stay null; keys
			// other than the eight field names are ignored.
			String s = me.getValue() == null ? null : me.getValue() + "";
			this.addUserInfo(me.getKey(), s);
		}
	}

	/**
	 * 将键值读取到model中
	 */
	public void addUserInfo(String key, String value) {
		if (key.equals("ID"))
			ID = value;
		else if (key.equals("RQSJ"))
			RQSJ = value;
		else if (key.equals("FHFL"))
			FHFL = value;
		else if (key.equals("JSRY"))
			JSRY = value;
		else if (key.equals("CPH"))
			CPH = value;
		else if (key.equals("JBCCH"))
			JBCCH = value;
		else if (key.equals("DJC"))
			DJC = value;
		else if (key.equals("RL"))
			RL = value;
	}
}
