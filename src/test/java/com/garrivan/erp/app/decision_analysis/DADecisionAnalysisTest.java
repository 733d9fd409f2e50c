/*
 * Drives the decision-analysis screens under Robolectric on a 480 by 4000 dp screen. Each test
 * opens the home screen through home(), which returns only once both home charts exist. It then
 * reads the chart data objects directly and follows clicks on list children into detail screens,
 * taking each new screen with AppTestSupport.next from the activity that started it. Screen
 * contents are checked through texts(), and the expected strings include the line breaks between
 * adjacent labels and values.
 */
package com.garrivan.erp.app.decision_analysis;

import static com.garrivan.erp.AppTestSupport.texts;
import static com.garrivan.erp.AppTestSupport.waitUntil;
import static com.garrivan.erp.app.production_matching.PMProductionDispatchTest.clickChild;
import static com.garrivan.erp.app.production_matching.PMProductionDispatchTest.clickRow;
import static com.garrivan.erp.app.production_matching.PMProductionDispatchTest.clickText;
import static com.garrivan.erp.app.production_matching.PMProductionDispatchTest.find;
import static com.garrivan.erp.app.production_matching.PMProductionDispatchTest.menu;
import static com.garrivan.erp.app.production_matching.PMProductionDispatchTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListView;

import com.garrivan.erp.AdminTestBase;
import com.garrivan.erp.AppTestSupport;
import com.garrivan.erp.R;
import com.gartatia.libraries.weight.pulltorefresh.library.PullToRefreshListView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Decision analysis: the home charts, contract supply analysis down to the delivery notes, grade consumption. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h4000dp")
public class DADecisionAnalysisTest extends AdminTestBase {

	@Before
	public void setUp() throws Exception {
		// Runs before every test and hands these two menu codes to the shared menu helper; the
		// third test calls menu() again with no codes before opening its screen directly.
		menu("SJXMYYGL_SJFX_HTGYFXB", "SJXMYYGL_SJFX_QDDJYCLCBTJ");
	}

	/**
	 * Opens the home activity with the argument 100 and returns it only once both a line chart and
	 * a combined chart are in its view tree. The charts appear after loading, so calling
	 * find(...).get(0) earlier would find an empty list.
	 */
	private static DAHomePageActivity home() throws Exception {
		final DAHomePageActivity home = open(DAHomePageActivity.class, 100);
		final View root = home.getWindow().getDecorView();
		waitUntil(() -> !find(root, LineChart.class).isEmpty() && !find(root, CombinedChart.class).isEmpty());
		return home;
	}

	@Test
	public void homeChartsAndGradeConsumption() throws Exception {
		DAHomePageActivity home = home();
		View root = home.getWindow().getDecorView();
		// Volumes signed in each of the last six months: this month's contract of 2000 m³ last.
		LineData signed = find(root, LineChart.class).get(0).getData();
		// Six x values, one per month. The six y values add up to 18000, and the last one, index
		// 5, is the current month's 2000.
		assertEquals(6, signed.getXValCount());
		float total = 0;
		for (Entry entry : signed.getDataSetByIndex(0).getYVals()) {
			total += entry.getVal();
		}
		assertEquals(18000f, total, 0.01);
		assertEquals(2000f, signed.getDataSetByIndex(0).getYVals().get(5).getVal(), 0.01);
		// This month by grade: C30 48 m³ produced at 14659.5 yuan, 305.41 a m³; last month's C35P8 left out.
		CombinedData cost = find(root, CombinedChart.class).get(0).getData();
		// Only grades produced this month become x values, so the list is C30 then C40.
		assertEquals("[C30, C40]", cost.getXVals().toString());
		assertEquals(48f, cost.getBarData().getDataSetByIndex(0).getYVals().get(0).getVal(), 0.01);
		assertEquals(14659.5f, cost.getLineData().getDataSetByIndex(0).getYVals().get(0).getVal(), 0.01);
		// The second line data set is cost per cubic metre: 14659.5 / 48 = 305.40625, which the
		// 0.01 tolerance accepts as 305.41.
		assertEquals(305.41f, cost.getLineData().getDataSetByIndex(1).getYVals().get(0).getVal(), 0.01);

		// Group 1, child 1 of the home list opens the grade consumption screen, which
		// AppTestSupport.next expects as the started activity.
		clickChild((ExpandableListView) home.findViewById(R.id.activity_da_home_detil_list), 1, 1);
		final DAStrengthGradeConsumptionDetailedActivity grades = AppTestSupport.next(home, DAStrengthGradeConsumptionDetailedActivity.class);
		final View gradesRoot = grades.getWindow().getDecorView();
		// There is one combined chart per grade on the home chart, so the wait ends at exactly
		// two.
		waitUntil(() -> find(gradesRoot, CombinedChart.class).size() == 2);
		assertTrue(texts(grades), texts(grades).contains("C30原材消耗统计") && texts(grades).contains("C40原材消耗统计"));
		CombinedData c30 = find(gradesRoot, CombinedChart.class).get(0).getData();
		// The first chart's x values are the materials consumed for C30, in this order, and its
		// first line value for the cement is 5628.
		assertEquals("[水泥P.O42.5, 河砂中砂, 碎石5-25mm, 减水剂聚羧酸]", c30.getXVals().toString());
		assertEquals(5628f, c30.getLineData().getDataSetByIndex(0).getYVals().get(0).getVal(), 0.01);
	}

	@Test
	public void contractSupplyDownToDeliveryNotes() throws Exception {
		DAHomePageActivity home = home();
		// Group 0, child 1 of the same list leads to the contract supply analysis instead.
		clickChild((ExpandableListView) home.findViewById(R.id.activity_da_home_detil_list), 0, 1);
		final DAContractSupplyAnalysisActivity supply = AppTestSupport.next(home, DAContractSupplyAnalysisActivity.class);
		waitUntil(() -> texts(supply).contains("湖北路桥集团有限公司"));
		String shown = texts(supply);
		// A client row shows the name followed by two volumes, each on its own line, and a second
		// client must also be listed.
		assertTrue(shown, shown.contains("中建三局第一建设工程有限责任公司\n8000方\n500方") && shown.contains("武汉城建置业有限公司"));
		ExpandableListView list = (ExpandableListView) supply.findViewById(R.id.activity_da_contract_supplyanalysis_listview);
		// Clicking group 0 at its flat position expands it to show that client's contracts, and
		// the wait ends when the second contract number appears.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(0)), 0);
		waitUntil(() -> texts(supply).contains("HT-2026-002"));
		assertTrue(texts(supply), texts(supply).contains("HT-2026-001") && texts(supply).contains("0.85%"));
		// Child 0 of the expanded group is the first contract, and clicking it opens that
		// contract's detail screen.
		clickChild(list, 0, 0);
		final DAContractDetailedActivity contract = AppTestSupport.next(supply, DAContractDetailedActivity.class);
		waitUntil(() -> texts(contract).contains("C30任务单") && texts(contract).contains("RWD-1003"));
		shown = texts(contract);
		// Planned 120, signed 47 and remaining 5453 cubic metres are each checked, with a line
		// break between label and value.
		assertTrue(shown, shown.contains("HT-2026-001") && shown.contains("已计划量：\n120方") && shown.contains("已签收量：\n47方")
				&& shown.contains("剩余方量：\n5453方") && shown.contains("RWD-1001"));
		BarData byGrade = find(contract.getWindow().getDecorView(), BarChart.class).get(0).getData();
		// Bar data set 0 holds the signed 47 of the first grade, matching the text above, and set
		// 1 holds 144.
		assertEquals(47f, byGrade.getDataSetByIndex(0).getYVals().get(0).getVal(), 0.01);
		assertEquals(144f, byGrade.getDataSetByIndex(1).getYVals().get(0).getVal(), 0.01);

		clickText(contract, "C30任务单");
		final DAContractTaskListActivity tasks = AppTestSupport.next(contract, DAContractTaskListActivity.class);
		waitUntil(() -> texts(tasks).contains("RWD-1001"));
		// The task list holds only the C30 tasks, so RWD-1007 must be absent.
		assertTrue(texts(tasks), texts(tasks).contains("C30任务单") && texts(tasks).contains("RWD-1003") && !texts(tasks).contains("RWD-1007"));
		// Row index 1 of the pull-to-refresh list opens the task whose summary reports two loads
		// and 24 cubic metres.
		clickRow((PullToRefreshListView) tasks.findViewById(R.id.activity_da_contracttasklst_listview), 1);
		final DAContractTaskListDetailedActicity task = AppTestSupport.next(tasks, DAContractTaskListDetailedActicity.class);
		waitUntil(() -> texts(task).contains("已发出2车，累计发货24方"));
		assertTrue(texts(task), texts(task).contains("3#楼十二层顶板") && texts(task).contains("陈刚"));
		clickText(task, "已发出2车，累计发货24方");
		final DAContractInvoiceDetailedActivity notes = AppTestSupport.next(task, DAContractInvoiceDetailedActivity.class);
		waitUntil(() -> texts(notes).contains("FH-5002"));
		shown = texts(notes);
		// Each delivery note carries 12 cubic metres, and two of them make the 24 in the summary
		// clicked above.
		assertTrue(shown, shown.contains("FH-5001") && shown.contains("鄂A·H1208(08)") && shown.contains("李国庆") && shown.contains("运量12方"));
	}

	@Test
	public void supplyAnalysisByContractState() throws Exception {
		menu();
		final DAContractSupplyAnalysisActivity supply = open(DAContractSupplyAnalysisActivity.class, null);
		waitUntil(() -> texts(supply).contains("湖北路桥集团有限公司"));
		// The third radio button changes the contract-state filter, and the list is reloaded under
		// it.
		supply.findViewById(R.id.activity_da_contract_supplyanalysis_radio3).performClick();
		// 供毕: only the finished contract's client, with that contract's volumes.
		waitUntil(() -> texts(supply).contains("中建三局第一建设工程有限责任公司\n3000方\n0方"));
		// The other client has gone, so the filtered result replaces the list rather than adding
		// to it.
		assertFalse(texts(supply).contains("湖北路桥集团有限公司"));
	}
}
