/*
 * Robolectric tests of the raw-material home page's stock, intake and flow charts, and of the
 * stock and intake reports it opens. Each test first writes the module's three menu entries with
 * PMProductionDispatchTest.menu, then opens the home page under menu id 100 and waits until its
 * charts are built. The reports are reached through the home page's expandable list with
 * clickChild. The class runs on a 480 by 4000 dp screen configuration.
 */
package com.garrivan.erp.app.original_material;

import static com.garrivan.erp.AppTestSupport.texts;
import static com.garrivan.erp.AppTestSupport.waitUntil;
import static com.garrivan.erp.app.production_matching.PMProductionDispatchTest.clickChild;
import static com.garrivan.erp.app.production_matching.PMProductionDispatchTest.find;
import static com.garrivan.erp.app.production_matching.PMProductionDispatchTest.menu;
import static com.garrivan.erp.app.production_matching.PMProductionDispatchTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListView;

import com.garrivan.erp.AdminTestBase;
import com.garrivan.erp.AppTestSupport;
import com.garrivan.erp.R;
import com.garrivan.erp.app.production_matching.PMConcreteStatisticsReportActivity;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Raw materials: stock, intake and flow charts; the stock report; the intake report. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h4000dp")
public class OMRawMaterialTest extends AdminTestBase {

	@Before
	public void setUp() throws Exception {
		// The entry order fixes the order of the home page's list groups, so group 0 is the stock
		// report and group 1 the intake report.
		menu("SJXMYYGL_YCGL_YCSSKC", "SJXMYYGL_YCGL_YCJLTJBB", "SJXMYYGL_YCGL_YCJXCTJBB");
	}

	private static OMHomePageActivity home() throws Exception {
		// 100 is the parent menu id that menu() puts the entries under.
		final OMHomePageActivity home = open(OMHomePageActivity.class, 100);
		final View root = home.getWindow().getDecorView();
		// HorizontalBarChart is a BarChart, so more than one BarChart means at least one vertical
		// bar chart besides it.
		waitUntil(() -> !find(root, CombinedChart.class).isEmpty() && !find(root, HorizontalBarChart.class).isEmpty()
				&& find(root, BarChart.class).size() > 1);
		return home;
	}

	@Test
	public void homeChartsAndStockReport() throws Exception {
		OMHomePageActivity home = home();
		View root = home.getWindow().getDecorView();
		String shown = texts(home);
		assertTrue(shown, shown.contains("原材实时库存") && shown.contains("原材进料统计报表") && shown.contains("原材进销存统计报表"));
		// Stock: one page a production line, each silo filled to a per cent of its capacity.
		BarData line1 = null;
		// The stock chart is the vertical bar chart with four x values; the last such chart found
		// is kept.
		for (BarChart chart : find(root, BarChart.class)) {
			if (!(chart instanceof HorizontalBarChart) && chart.getData() != null && chart.getData().getXValCount() == 4) {
				line1 = chart.getData();
			}
		}
		assertEquals("[水泥, 粉煤灰, 河砂, 碎石]", line1.getXVals().toString());
		// The first silo shows 70 per cent.
		assertEquals(70f, line1.getDataSetByIndex(0).getYVals().get(0).getVal(), 0.01);
		// Intake of today (last of seven days): tare and net stacked, 103.6 t gross, 71.7 t net.
		List<BarEntry> intake = (List<BarEntry>) find(root, CombinedChart.class).get(0).getData().getBarData().getDataSetByIndex(0).getYVals();
		// One stacked entry per day, and today is index 6.
		assertEquals(7, intake.size());
		// The first stack value is tare and the second net: 31.9 + 71.7 = 103.6 t gross.
		assertEquals(31.9f, intake.get(6).getVals()[0], 0.01);
		assertEquals(71.7f, intake.get(6).getVals()[1], 0.01);
		// Flows of this month: 30 t issued, 6032 t in stock now.
		BarData flows = find(root, HorizontalBarChart.class).get(0).getData();
		// Index 4 of the flow bars is the issued amount, and index 3 is the current stock.
		assertEquals("出库数量", flows.getXVals().get(4));
		assertEquals(30f, flows.getDataSetByIndex(0).getYVals().get(4).getVal(), 0.01);
		assertEquals(6032f, flows.getDataSetByIndex(0).getYVals().get(3).getVal(), 0.01);

		// Group 0 child 1 opens the stock report.
		clickChild((ExpandableListView) home.findViewById(R.id.activity_om_home_detil_list), 0, 1);
		final OMWarehouseReportActivity report = AppTestSupport.next(home, OMWarehouseReportActivity.class);
		// The report shows fill as stock / capacity, for example 420 / 600.
		waitUntil(() -> texts(report).contains("12 / 30"));
		shown = texts(report);
		assertTrue(shown, shown.contains("1号线") && shown.contains("2号线") && shown.contains("420 / 600") && shown.contains("12 / 30"));
		// The first radio regroups the report by material, so 水泥 comes before the line names.
		report.findViewById(R.id.adapter_om_warehousereport_item_layout_radio1).performClick();
		waitUntil(() -> texts(report).contains("150 / 600") && texts(report).indexOf("水泥") < texts(report).indexOf("1号线"));
		shown = texts(report);
		// By material: cement in both lines.
		assertTrue(shown, shown.indexOf("水泥") < shown.indexOf("1号线") && shown.contains("150 / 600") && shown.contains("减水剂"));
	}

	@Test
	public void intakeReportOfThisMonth() throws Exception {
		OMHomePageActivity home = home();
		// Group 1 child 1 opens the intake report, which uses PMConcreteStatisticsReportActivity.
		clickChild((ExpandableListView) home.findViewById(R.id.activity_om_home_detil_list), 1, 1);
		final PMConcreteStatisticsReportActivity report = AppTestSupport.next(home, PMConcreteStatisticsReportActivity.class);
		// The column header 扣重(吨) appears once the report has loaded.
		waitUntil(() -> texts(report).contains("扣重(吨)"));
		// The expected strings put a newline between cells, so one row reads as the material
		// followed by its figures in column order.
		String shown = texts(report);
		// Cement: today's one load only (last month's is not counted).
		assertTrue(shown, shown.contains("原材进料统计报表") && shown.contains("水泥\n1\n48.6\n33.2\n0.2\n33") && shown.contains("河砂\n1\n55\n38.5\n0.5\n38"));
	}
}
