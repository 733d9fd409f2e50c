package com.garrivan.erp.app.user_center.model;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 登录用户信息，由登录接口(OA_userLogin)返回的数据行生成。
 * The row keys are id, username, postId, postName, deptId, corpId and WhetherOnline; SaveUserInfoHelper
 * stores them under the same keys.
 */
public class UserInfoModel {

	/**
	 * 用户ID
	 */
	private String id;
	/**
	 * 用户名称
	 */
	private String username;
	/**
	 * 职位ID
	 */
	private String postId;
	/**
	 * 职位名称
	 */
	private String postName;
	/**
	 * 部门ID
	 */
	private String deptId;
	/**
	 * 公司ID
	 */
	private String corpId;
	/**
	 * 在线标识，与消息服务返回的 WhetherOnline 比较，不同则退出登录
	 */
	public String WhetherOnline;

	/**
	 * 将数据传入刷新model
	 */
	public void setModelToHashMap(HashMap<String, Object> dataMap) {
		Set<Map.Entry<String, Object>> set = dataMap.entrySet();
		for (Iterator<Map.Entry<String, Object>> it = set.iterator(); it.hasNext();) {
			Map.Entry<String, Object> me = it.next();
			// Non-null values are turned into text, e.g. the Integer 12 becomes "12". Null stays null.
			String s = me.getValue() == null ? null : me.getValue() + "";
			this.addUserInfo(me.getKey() + "", s);
		}
	}

	public void addUserInfo(String key, String value) {
		// Keys match exactly and case-sensitively. Unknown keys are ignored.
		if (key.equals("id"))
			id = value;
		else if (key.equals("username"))
			username = value;
		else if (key.equals("postId"))
			postId = value;
		else if (key.equals("postName"))
			postName = value;
		else if (key.equals("deptId"))
			deptId = value;
		else if (key.equals("corpId"))
			corpId = value;
		else if (key.equals("WhetherOnline"))
			WhetherOnline = value;
	}

	public String getId() {
		return id;
	}

	public String getUsername() {
		return username;
	}

	public String getPostId() {
		return postId;
	}

	public String getPostName() {
		return postName;
	}

	public String getDeptId() {
		return deptId;
	}

	public String getCorpId() {
		return corpId;
	}
}
