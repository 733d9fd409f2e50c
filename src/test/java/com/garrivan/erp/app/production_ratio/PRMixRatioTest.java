/*
 * Drives the mix-ratio screens under the SJXMYYGL_SCPB menu, from the task-order list to one
 * task's ratio details and then to the statistics report for one production line. Each screen is
 * taken from the intent that the previous one started, so the clicks must happen in this order.
 * Every step waits for a piece of shown text before it asserts, because the lists fill in
 * asynchronously.
 */
package com.garrivan.erp.app.production_ratio;

import static com.garrivan.erp.AppTestSupport.texts;
import static com.garrivan.erp.AppTestSupport.waitUntil;
import static com.garrivan.erp.app.production_matching.PMProductionDispatchTest.clickRow;
import static com.garrivan.erp.app.production_matching.PMProductionDispatchTest.clickText;
import static com.garrivan.erp.app.production_matching.PMProductionDispatchTest.menu;
import static com.garrivan.erp.app.production_matching.PMProductionDispatchTest.open;
import static org.junit.Assert.assertTrue;

import com.garrivan.erp.AdminTestBase;
import com.garrivan.erp.AppTestSupport;
import com.garrivan.erp.R;
import com.garrivan.erp.app.production_matching.PMConcreteStatisticsReportActivity;
import com.gartatia.libraries.weight.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Mix ratios: task orders by state, a task's ratios, a ratio's materials per cubic metre. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h4000dp")
public class PRMixRatioTest extends AdminTestBase {

	@Before
	public void setUp() throws Exception {
		// Runs before every test, so each screen below opens with this menu's rights.
		menu("SJXMYYGL_SCPB");
	}

	@Test
	public void ratiosByStateAndMaterialsPerCubicMetre() throws Exception {
		final PRRatioActivity list = open(PRRatioActivity.class, 100);
		// RWD-1006 appearing shows that the default tab has loaded; reading earlier would see an
		// empty list.
		waitUntil(() -> texts(list).contains("RWD-1006"));
		String shown = texts(list);
		// Station 1's tasks, newest plan first; station 2's RWD-1004 is not listed.
		assertTrue(shown, shown.indexOf("RWD-1005") < shown.indexOf("RWD-1003") && !shown.contains("RWD-1004"));
		// Switches to the other state tab. The wait below needs RWD-1007 present and RWD-1006
		// gone, so a list that is only half refreshed cannot pass.
		list.findViewById(R.id.MixtureRatio_tab_contract_radio1).performClick();
		waitUntil(() -> texts(list).contains("RWD-1007") && !texts(list).contains("RWD-1006"));
		assertTrue(texts(list).contains("RWD-1001"));
		// Opens the first row of the new tab; the details screen below expects that row to be
		// RWD-1001.
		clickRow((PullToRefreshListView) list.findViewById(R.id.pull_refresh_list), 0);
		final PRRatioDetailedActivity details = AppTestSupport.next(list, PRRatioDetailedActivity.class);
		waitUntil(() -> texts(details).contains("生产线：2号线"));
		shown = texts(details);
		assertTrue(shown, shown.contains("RWD-1001") && shown.contains("180±20") && shown.contains("生产线：1号线")
				&& shown.contains("配比容重：2412.8公斤") && shown.contains("已上传") && shown.contains("未上传"));
		clickText(details, "生产线：1号线");
		final PMConcreteStatisticsReportActivity report = AppTestSupport.next(details, PMConcreteStatisticsReportActivity.class);
		waitUntil(() -> texts(report).contains("每方用量(kg)"));
		shown = texts(report);
		// texts() ends each view's text with a newline, so a material row reads name, grade and
		// per-cubic-metre amount on separate lines, for example cement P.O42.5 at 280.
		assertTrue(shown, shown.contains("任务单配合比报表") && shown.contains("水泥\nP.O42.5\n280") && shown.contains("减水剂\n聚羧酸\n7.8")
				&& shown.contains("合计\n2412.8"));
	}
}
