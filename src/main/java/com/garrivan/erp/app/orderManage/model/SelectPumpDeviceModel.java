/*
 * Holds one pump device row as five public string fields, filled from a result row by
 * setModelToHashMap through addUserInfo; it is Serializable.
 */
package com.garrivan.erp.app.orderManage.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 用于配置设备的泵送，运输设备
 */
public class SelectPumpDeviceModel implements Serializable {

	/**
	 * SBXH:設備型號 SBBH:設備編號 BZ:備註 SF:是否綁車 SBZL:設備種類
	 */
	private static final long serialVersionUID = 1L;
	public String SBXH, SBBH, BZ, SF, SBZL;

	/**
	 * 将数据传入刷新model
	 */
	public void setModelToHashMap(HashMap<String, Object> dataMap) {
		Set<Map.Entry<String, Object>> set = dataMap.entrySet();
		for (@SuppressWarnings("rawtypes")
		Iterator it = set.iterator(); it.hasNext();) {
			@SuppressWarnings("rawtypes")
			Map.Entry me = (Map.Entry) it.next();
			String s = me.getValue() == null ? null : me.getValue() + "";
			// The key is turned into text before matching, so a null key becomes the text null and
			// sets nothing; non-null values are stored as their text.
			this.addUserInfo(me.getKey() + "", s);
		}
	}

	public void addUserInfo(String key, String value) {
		if (key.equals("SBBH"))
			SBBH = value;
		else if (key.equals("SBZL"))
			SBZL = value;
		else if (key.equals("SBXH"))
			SBXH = value;
		else if (key.equals("SF"))
			SF = value;
		else if (key.equals("BZ"))
			BZ = value;
	}
}
