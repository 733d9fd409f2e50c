/*
 * Holds one contract row as public string fields; setModelToHashMap turns each value of a result
 * row into text and passes its key to addUserInfo.
 */
package com.garrivan.erp.app.orderManage.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 記錄合同信息
 */
public class GetValidContractModel implements Serializable {

	/**
	 * HTMC:合同名稱 GDDZ:工地地址 SYFL:剩余方量 YJ:運距 GDLXR:工地聯系人
	 * GDLXDH:工地聯系電話 ID:合同id HTBH:合同編號 SGDW:施工單位 JHFL:計劃方量
	 * JHKPSJ:計劃開盤時間 SGBW:施工部位 QDDJ:強度等級 SBLX:設備類型
	 * JZFS:計做方式 SBBH:設備編號 TLD:塌落度 SBZL:設備總量
	 */
	private static final long serialVersionUID = 1L;
	public String HTMC, GDDZ, SYFL, YJ, GDLXR, GDLXDH;
	public String ID, HTBH, SGDW, JHFL, JHKPSJ, SGBW;
	/**
	 * 强度等级，计做方式，混泥土坍落度，设备编号.
	 */
	public String QDDJ, SBLX, JZFS, SBBH, TLD, SBZL;

	/**
	 * 将数据传入刷新model
	 */
	public void setModelToHashMap(HashMap<String, Object> dataMap) {
		Set<Map.Entry<String, Object>> set = dataMap.entrySet();
		for (@SuppressWarnings("rawtypes")
		Iterator it = set.iterator(); it.hasNext();) {
			@SuppressWarnings("rawtypes")
			Map.Entry me = (Map.Entry) it.next();
			// Non-null values become their text, e.g. an Integer 12 becomes "12", and null stays
			// null; a null key becomes the text null and matches no field.
			String s = me.getValue() == null ? null : me.getValue() + "";
			this.addUserInfo(me.getKey() + "", s);
		}
	}

	public void addUserInfo(String key, String value) {
		// Matching is exact and case-sensitive; only ID, HTBH, HTMC, SGDW, GDDZ, SYFL, YJ, GDLXR
		// and GDLXDH are stored, other keys are ignored and the remaining fields keep their
		// values.
		if (key.equals("ID"))
			ID = value;
		else if (key.equals("HTBH"))
			HTBH = value;
		else if (key.equals("HTMC"))
			HTMC = value;
		else if (key.equals("SGDW"))
			SGDW = value;
		else if (key.equals("GDDZ"))
			GDDZ = value;
		else if (key.equals("SYFL"))
			SYFL = value;
		else if (key.equals("YJ"))
			YJ = value;
		else if (key.equals("GDLXR"))
			GDLXR = value;
		else if (key.equals("GDLXDH"))
			GDLXDH = value;
	}
}
