/*
 * Holds one order row as public string fields. setModelToHashMap walks each entry of a result row,
 * turns the value into text and passes the key to addUserInfo, which copies it into the one
 * matching field; keys without a field are dropped.
 */
package com.garrivan.erp.app.orderManage.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 订单信息
 */
public class OrderFragmentModel implements Serializable {

	/**
	 * GCMC:合同名称 SGBW:施工部位 DDZT:订单状态 QDDJ:強度等級 GDLXR:工地联系人 LJFHFL:累计方量
	 * JHFL:计划方量 QCGZDH:调度電話 HTBH:合同編號 JZFS:計做方式 BSSB:泵設設備 XDDR:下單人 SBXH:設備型號
	 * BZ:運送提示 SBZL:設備總量 XDDRDH:下單人電話 GDLXDH:工地联系电话 JHKGSJ:計劃澆灌時間 GDDZ:工地地址
	 * YYMS:運輸描述 DHDBH:電話單编號 ZBRQ:制表日期 QCGZ:混凝土工長 FCCS:發車方數 ZZJG:泵送中 TLD:塌落度
	 */
	private static final long serialVersionUID = 1L;
	public String GCMC;
	public String ID;
	public String SGBW;
	public String DDZT;
	public String QDDJ, GDLXR, LJFHFL, JHFL, HTBH, JZFS, BSSB, XDDR, QCGZDH;
	public String BZ, XDDRDH, GDLXDH, JHKGSJ, GDDZ, YYMS, DHDBH, ZBRQ, QCGZ,
			FCCS, ZZJG, TLD;
	/**
	 * SBXH:設備型號 SBZL:設備總量
	 */
	public String SBXH, SBZL;
	/**
	 * Filled from the key IsComment, not ISCOMMENT, since addUserInfo compares keys exactly.
	 */
	public String ISCOMMENT;

	public void setModelToHashMap(HashMap<String, Object> dataMap) {
		Set<Map.Entry<String, Object>> set = dataMap.entrySet();
		for (Iterator<Map.Entry<String, Object>> it = set.iterator(); it
				.hasNext();) {
			Map.Entry<String, Object> me = it.next();
			// A value such as the Integer 3 is stored as "3"; a null value sets the matching field
			// to null, replacing any earlier value.
			String s = me.getValue() == null ? null : me.getValue() + "";
			this.addUserInfo(me.getKey(), s);
		}
	}

	/**
	 * 将键值信息读取到model中
	 */
	public void addUserInfo(String key, String value) {
		// Every field has exactly one key here; comparison is case-sensitive, and equals is called
		// on the key, so the key must not be null.
		if (key.equals("ID"))
			ID = value;
		else if (key.equals("XDDRDH"))
			XDDRDH = value;
		else if (key.equals("HTBH"))
			HTBH = value;
		else if (key.equals("GCMC"))
			GCMC = value;
		else if (key.equals("DDZT"))
			DDZT = value;
		else if (key.equals("SGBW"))
			SGBW = value;
		else if (key.equals("GDLXR"))
			GDLXR = value;
		else if (key.equals("YYMS"))
			YYMS = value;
		else if (key.equals("QCGZDH"))
			QCGZDH = value;
		else if (key.equals("QDDJ"))
			QDDJ = value;
		else if (key.equals("LJFHFL"))
			LJFHFL = value;
		else if (key.equals("BSSB"))
			BSSB = value;
		else if (key.equals("SBZL"))
			SBZL = value;
		else if (key.equals("SBXH"))
			SBXH = value;
		else if (key.equals("JZFS"))
			JZFS = value;
		else if (key.equals("JHKGSJ"))
			JHKGSJ = value;
		else if (key.equals("DHDBH"))
			DHDBH = value;
		else if (key.equals("FCCS"))
			FCCS = value;
		else if (key.equals("GDLXDH"))
			GDLXDH = value;
		else if (key.equals("XDDR"))
			XDDR = value;
		else if (key.equals("JHFL"))
			JHFL = value;
		else if (key.equals("ZBRQ"))
			ZBRQ = value;
		else if (key.equals("ZZJG"))
			ZZJG = value;
		else if (key.equals("TLD"))
			TLD = value;
		else if (key.equals("QCGZ"))
			QCGZ = value;
		else if (key.equals("GDDZ"))
			GDDZ = value;
		else if (key.equals("BZ"))
			BZ = value;
		else if (key.equals("IsComment"))
			ISCOMMENT = value;
	}

}
