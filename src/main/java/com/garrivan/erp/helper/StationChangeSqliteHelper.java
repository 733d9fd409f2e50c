/*
 * Reads and changes which station is selected, using greenDAO queries on JurisdictionEntity rows.
 * A station is a row with Parentid -1 and a Zdid other than -1, and the selected one is the
 * station whose IsDefault is true. When no station is flagged, getSelectStationEntity falls back
 * to the first station and saves it as the default. Because of that, every method here that reads
 * the selection can also write to the database. Switching stations rewrites both flags and then
 * notifies MenuAuthorityObservable.
 */
package com.garrivan.erp.helper;

import android.content.Context;
import android.os.Handler;

import com.garrivan.erp.GeneralApplication;
import com.garrivan.erp.db.greendao.JurisdictionEntity;
import com.garrivan.erp.db.greendao.JurisdictionEntityDao;
import com.garrivan.erp.observers.MenuAuthorityObservable;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;

/**
 * @description 站点sqlite辅助类
 */
public class StationChangeSqliteHelper
{
	/**
	 * @description getAllStationToArray 获取全部站点的信息
	 * @return ArrayList<JurisdictionEntity>
	 */
	public static ArrayList<JurisdictionEntity> getAllStationToArray(Context context)
	{
		JurisdictionEntityDao dao = GeneralApplication.getDaoSession(context).getJurisdictionEntityDao();
		QueryBuilder<JurisdictionEntity> qb = dao.queryBuilder();
		// Top-level rows (Parentid -1) that carry a real station id count as stations.
		qb.where(JurisdictionEntityDao.Properties.Parentid.eq(-1), JurisdictionEntityDao.Properties.Zdid.notEq(-1));
		ArrayList<JurisdictionEntity> result = (ArrayList<JurisdictionEntity>) qb.list();
		return result;
	}

	public static JurisdictionEntity getSelectStationEntity(Context context)
	{
		JurisdictionEntityDao dao = GeneralApplication.getDaoSession(context).getJurisdictionEntityDao();
		QueryBuilder<JurisdictionEntity> qb = dao.queryBuilder();
		qb.where(JurisdictionEntityDao.Properties.Parentid.eq(-1), JurisdictionEntityDao.Properties.Zdid.notEq(-1),
				JurisdictionEntityDao.Properties.IsDefault.eq(true));
		ArrayList<JurisdictionEntity> result = (ArrayList<JurisdictionEntity>) qb.list();

		JurisdictionEntity entity = null;
		// 没有默认站点时将第一个站点设为默认
		if ( result != null && result.size() > 0 )
		{
			// If several rows are flagged as default, the first one returned wins.
			entity = result.get(0);
		}
		else
		{
			ArrayList<JurisdictionEntity> resultAll = getAllStationToArray(context);
			if ( resultAll != null && resultAll.size() > 0 )
			{
				entity = resultAll.get(0);
				// Saving the flag lets the next call find this row directly instead of repeating
				// the fallback; with no stations at all the method returns null.
				entity.setIsDefault(true);
				dao.update(entity);
			}
		}

		return entity;
	}

	/**
	 * @description updataStationEntity 更换默认站点
	 * @param context
	 * @param entity 默认站点
	 */
	public static void updataStationEntity(final Context context, JurisdictionEntity entity)
	{
		// This lookup may itself promote a station to default before the swap below.
		JurisdictionEntity model = getSelectStationEntity(context);
		// Compared by reference. Passing the currently selected object changes nothing, and so
		// does having no stations at all. A null entity passes this test and then throws on
		// setIsDefault.
		if ( model != null && entity != model )
		{
			model.setIsDefault(false);
			entity.setIsDefault(true);
			JurisdictionEntityDao dao = GeneralApplication.getDaoSession(context).getJurisdictionEntityDao();
			// The old default is written before the new one, so if both objects stand for the same
			// row, that row still ends up flagged true.
			dao.update(model);
			dao.update(entity);

			// new Handler() binds to the calling thread's Looper, so this must run on a thread
			// that has one; the posted refresh runs after this method returns.
			Handler mHandler = new Handler();
			mHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					MenuAuthorityObservable.instance().startUpdata(true);
				}
			});
		}
	}

	public static int getSelectStationID(Context context)
	{
		// Stays -1 when no station exists.
		int station = -1;
		JurisdictionEntity entity = getSelectStationEntity(context);
		if ( entity != null )
			station = entity.getZdid().intValue();
		return station;
	}

	/** 获取当前选中站点的名称 */
	public static String getSelectStationName(Context context)
	{
		// Stays an empty string when no station exists.
		String name = "";
		JurisdictionEntity entity = getSelectStationEntity(context);
		if ( entity != null )
			name = entity.getName();
		return name;
	}
}
