/*
 * Stores permission rows with greenDAO in OMSDatabase and queries them the way the module screens
 * do: by parent module 20, and by station id, either shared (-1) or one chosen station. The
 * resulting list is checked with JurisdictionEntityUtils. getBooleanSign reports whether a
 * busiSign code is in the list, and getBooleanSignByGnid returns that entry's gnid, or 0 when the
 * code is missing.
 */
package com.garrivan.erp.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garrivan.erp.AppTestSupport;
import com.garrivan.erp.db.greendao.DaoMaster;
import com.garrivan.erp.db.greendao.JurisdictionEntity;
import com.garrivan.erp.db.greendao.JurisdictionEntityDao;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.dao.query.QueryBuilder;

/** Permissions kept by greenDAO and asked the way the module screens ask them. */
@RunWith(RobolectricTestRunner.class)
public class JurisdictionEntityUtilsTest {

	@Test
	public void permissionsOfAModuleAreQueriedAndChecked() {
		JurisdictionEntityDao dao = new DaoMaster(new DaoMaster.DevOpenHelper(AppTestSupport.context(), "OMSDatabase", null)
				.getWritableDatabase()).newSession().getJurisdictionEntityDao();
		// Clears rows left by earlier runs so that the counts below are exact.
		dao.deleteAll();
		// The marketing module (gnid 20) with its contract functions, one of another module, one of a station.
		dao.insert(new JurisdictionEntity(null, -1, 20, 1, 0, "SJXMYYGL", "市场营销", "", 2, true));
		dao.insert(new JurisdictionEntity(null, -1, 23, 1, 20, "SJXMYYGL_HTGL_HTSH", "合同审核", "市场营销", 2, false));
		dao.insert(new JurisdictionEntity(null, -1, 21, 1, 20, "SJXMYYGL_HTGL_HTXZ", "合同新建", "市场营销", 1, false));
		dao.insert(new JurisdictionEntity(null, -1, 31, 1, 30, "SCDD_RWD", "任务单", "生产调度", 1, false));
		dao.insert(new JurisdictionEntity(null, 5, 24, 1, 20, "SJXMYYGL_HTGL_HTFF", "合同分发", "市场营销", 3, false));

		QueryBuilder<JurisdictionEntity> qb = dao.queryBuilder();
		// The two conditions are joined with AND. Of the five rows, only 23 and 21 have parent 20
		// and station -1: 31 has parent 30, and 24 belongs to station 5.
		qb.where(JurisdictionEntityDao.Properties.Parentid.eq(20), JurisdictionEntityDao.Properties.Zdid.eq(-1));
		// Ascending order puts 合同新建 (order 1) ahead of 合同审核 (order 2).
		qb.orderAsc(JurisdictionEntityDao.Properties.Orderid);
		ArrayList<JurisdictionEntity> rights = (ArrayList<JurisdictionEntity>) qb.list();
		assertEquals("合同新建", rights.get(0).getName());
		assertEquals(2, rights.size());

		assertTrue(JurisdictionEntityUtils.getBooleanSign(rights, "SJXMYYGL_HTGL_HTSH"));
		assertFalse(JurisdictionEntityUtils.getBooleanSign(rights, "SJXMYYGL_HTGL_HTFF"));
		// Matching is case-sensitive, so the lower-case code is not found.
		assertFalse(JurisdictionEntityUtils.getBooleanSign(rights, "sjxmyygl_htgl_htsh"));
		assertEquals(23, JurisdictionEntityUtils.getBooleanSignByGnid(rights, "SJXMYYGL_HTGL_HTSH"));
		// A code missing from the list gives 0 instead of throwing.
		assertEquals(0, JurisdictionEntityUtils.getBooleanSignByGnid(rights, "SCDD_RWD"));

		// A station's own rows join the shared ones when that station is chosen.
		qb = dao.queryBuilder();
		// With station 5 chosen, the OR clause adds row 24 to the two shared rows.
		qb.where(JurisdictionEntityDao.Properties.Parentid.eq(20),
				qb.or(JurisdictionEntityDao.Properties.Zdid.eq(-1), JurisdictionEntityDao.Properties.Zdid.eq(5)));
		assertTrue(JurisdictionEntityUtils.getBooleanSign((ArrayList<JurisdictionEntity>) qb.list(), "SJXMYYGL_HTGL_HTFF"));
		// unique() expects exactly one row with this busiSign; the module row was inserted with
		// the default flag set to true.
		assertEquals(Boolean.TRUE, dao.queryBuilder().where(JurisdictionEntityDao.Properties.BusiSign.eq("SJXMYYGL")).unique().getIsDefault());
	}
}
