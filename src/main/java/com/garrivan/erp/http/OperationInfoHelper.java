/*
 * Builds the JSON envelope for requests sent through AsyncCommonWebService. Top-level fields
 * (SiteId, UserId, IntType, FunType, IsOrder) live in allParameter. Request-specific values go
 * into the nested parameter object, which getJsonString attaches under the key Parameter before
 * serializing. The constructor fills SiteId and UserId from the saved user and the selected
 * station, so a user must be saved first. For example, setFunctionType("X") and setParameter("a",
 * 1) with user 7 and station 3 give {"SiteId":3,"UserId":7,"FunType":"X","Parameter":{"a":1}}, in
 * no guaranteed key order.
 */
package com.garrivan.erp.http;

import android.content.Context;

import com.gartatia.libraries.http.webservice.OperationInfo;
import com.garrivan.erp.app.user_center.model.UserInfoModel;
import com.garrivan.erp.helper.SaveUserInfoHelper;
import com.garrivan.erp.helper.StationChangeSqliteHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 请求参数辅助类
 */
public class OperationInfoHelper extends OperationInfo
{
	/** ERP接口 */
	public static final int		InterfaceTypeERP		= 0;
	/** 集团接口 */
	public static final int		InterfaceTypeGroup		= 1;

	/** json查询区分项目 id顺序查询 */
	public static final int		OrderTypeDisorder		= 0;
	/** json查询区分项目 报表查询 */
	public static final int		OrderTypeReportForms	= 1;

	/**
	 * Outer object; each setter below writes one fixed key here, replacing any earlier value.
	 */
	private JSONObject			allParameter			= new JSONObject();
	/**
	 * Inner object for setParameter values; it is only joined to allParameter in getJsonString.
	 */
	private JSONObject			parameter				= new JSONObject();

	public OperationInfoHelper(Context mContent)
	{
		super();
		addUserInfoAndSationInfo(mContent);
	}

	private void addUserInfoAndSationInfo(Context mContent)
	{
		UserInfoModel userInfoModle = SaveUserInfoHelper.getUserInfo(mContent);
		// Throws NumberFormatException if the saved id is not an integer string.
		int userId = Integer.parseInt(userInfoModle.getId());
		// Gives -1 when no station exists, and the lookup may store a new default station.
		int zid = StationChangeSqliteHelper.getSelectStationID(mContent);
		setStationID(zid);
		setUserID(userId);
	}

	public String getJsonString()
	{
		try
		{
			// Re-putting on every call replaces the key, so values added with setParameter after
			// an earlier call still appear.
			allParameter.put("Parameter", parameter);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return allParameter.toString();
	}

	public void setParameter(String keyName, Object object)
	{
		try
		{
			// Reusing a key overwrites its earlier value.
			parameter.put(keyName, object);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	public void setInterfaceType(int interfaceType)
	{
		try
		{
			allParameter.put("IntType", interfaceType);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/** 设置站点id */
	public void setStationID(int stationID)
	{
		try
		{
			allParameter.put("SiteId", stationID);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/** 设置用户id */
	public void setUserID(int userID)
	{
		try
		{
			allParameter.put("UserId", userID);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/** 设置请求接口功能类型 */
	public void setFunctionType(String functionType)
	{
		try
		{
			allParameter.put("FunType", functionType);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/** 本次查询为 是否为报表查询 */
	public void setOrderType(int orderType)
	{
		try
		{
			allParameter.put("IsOrder", orderType);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
