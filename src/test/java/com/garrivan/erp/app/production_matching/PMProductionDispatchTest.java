/*
 * Robolectric tests of the production dispatch home page (today's board, plan and volume charts)
 * and of the screens it opens: rolling plan with details and delivery notes, today's tasks with
 * vehicles, the vehicle query and the concrete statistics report. The public static helpers are
 * shared with other tests. menu rewrites the rights table, open hands data in a
 * TransmitSerializables extra, find collects views by type, and clickText, clickChild and clickRow
 * tap text, expandable-list children and pull-list rows. home() calls menu before open, because
 * the page builds its list from the saved entries. The last test stops the StandInServer and
 * checks the list's network-fault message.
 */
package com.garrivan.erp.app.production_matching;

import static com.garrivan.erp.AppTestSupport.texts;
import static com.garrivan.erp.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrivan.erp.AdminTestBase;
import com.garrivan.erp.AppTestSupport;
import com.garrivan.erp.GeneralApplication;
import com.garrivan.erp.R;
import com.garrivan.erp.db.greendao.JurisdictionEntity;
import com.garrivan.erp.db.greendao.JurisdictionEntityDao;
import com.gartatia.libraries.abstracts.TransmitSerializables;
import com.gartatia.libraries.weight.pulltorefresh.library.PullToRefreshListView;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.LineData;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/** Production dispatch: the home page's cards, rolling plan, today's tasks, vehicles, statistics report. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h4000dp")
public class PMProductionDispatchTest extends AdminTestBase {

	/** Station 1 (chosen) and the module's menu entries under menu id 100 there, in the given order. */
	public static void menu(String... signs) {
		JurisdictionEntityDao dao = GeneralApplication.getDaoSession(AppTestSupport.context()).getJurisdictionEntityDao();
		// The session outlives a test: start from an empty menu.
		dao.deleteAll();
		// The station row is the first row in the emptied table.
		dao.insert(new JurisdictionEntity(null, 1, 1, 0, -1, "", "华城一站", "", 0, true));
		for (int i = 0; i < signs.length; i++) {
			// Entries get ids from 101 upward under parent 100, with their index as the sort
			// value. For example, three signs become ids 101, 102 and 103 with order 0, 1 and 2.
			// The sign also serves as the shown name.
			dao.insert(new JurisdictionEntity(null, 1, 101 + i, 1, 100, signs[i], signs[i], "模块", i, false));
		}
	}

	/** Opens a screen as the previous one does: its data travels as the transmitted extra. */
	public static <T extends Activity> T open(Class<T> type, Serializable data) {
		Intent intent = new Intent(AppTestSupport.context(), type);
		if (data != null) {
			// Screens read handed data from a TransmitSerializables under intent_transmit_key;
			// with null data the intent has no extra.
			TransmitSerializables transmit = new TransmitSerializables();
			transmit.transmitData = data;
			intent.putExtra("intent_transmit_key", transmit);
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Pre-order, depth-first collection that includes view itself and subclasses of type, in
	 * on-screen tree order.
	 */
	public static <T extends View> List<T> find(View view, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				found.addAll(find(((ViewGroup) view).getChildAt(i), type));
			}
		}
		return found;
	}

	/** Taps the nearest clickable view around the text. */
	public static void clickText(Activity activity, String text) {
		for (TextView view : find(activity.getWindow().getDecorView(), TextView.class)) {
			// contentEquals compares the characters of any CharSequence, styled text included.
			if (text.contentEquals(view.getText())) {
				View target = view;
				// The text must have an ancestor with a click listener, because the climb has no
				// stop at the top of the hierarchy.
				while (!target.hasOnClickListeners()) {
					target = (View) target.getParent();
				}
				target.performClick();
				return;
			}
		}
		// Only the first matching text is tapped; no match fails the test.
		throw new AssertionError("no text " + text);
	}

	public static void clickChild(ExpandableListView list, int group, int child) {
		// Packs group and child into one position and turns it into the list's flat position,
		// which counts the groups and expanded children before it.
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		list.performItemClick(null, flat, 0);
	}

	public static void clickRow(PullToRefreshListView list, int row) {
		ListView view = list.getRefreshableView();
		// Row 0 is at position 1, after the pull list's header.
		view.performItemClick(null, row + 1, 0);
	}

	static PMHomePageActivity home() throws Exception {
		// Four entries, so groups 0 to 3 are board, plan, volume statistics and the fourth entry.
		menu("SJXMYYGL_SCDD_JRKB", "SJXMYYGL_SCDD_SCGDJH", "SJXMYYGL_SCDD_TFLTJCX", "SJXMYYGL_SCDD_TSTZ");
		final PMHomePageActivity home = open(PMHomePageActivity.class, 100);
		// Ready once the board counts four tasks and both horizontal bar charts and the line chart
		// exist.
		waitUntil(() -> texts(home).contains("任务总计4单") && find(home.getWindow().getDecorView(), HorizontalBarChart.class).size() == 2
				&& !find(home.getWindow().getDecorView(), LineChart.class).isEmpty());
		return home;
	}

	@Test
	public void homeShowsTodaysBoardAndCharts() throws Exception {
		PMHomePageActivity home = home();
		String shown = texts(home);
		assertTrue(shown, shown.contains("今日看板") && shown.contains("生产滚动计划") && shown.contains("砼方量统计"));
		assertTrue(shown, shown.contains("已发货6车") && shown.contains(" 已开盘:2") && shown.contains(" 未开盘:1") && shown.contains(" 供毕:1"));
		View root = home.getWindow().getDecorView();
		// The pie centre shows today's plan and shipped volume.
		assertEquals("计划\n324.0m³\n70.0m³\n出货", find(root, PieChart.class).get(0).getCenterText());
		// Seven days, oldest first: today's plan, production and shipping are the last points.
		LineData week = find(root, LineChart.class).get(0).getData();
		assertEquals(7, week.getXValCount());
		assertEquals(324f, week.getDataSetByIndex(0).getYVals().get(6).getVal(), 0.01);
		assertEquals(68f, week.getDataSetByIndex(1).getYVals().get(6).getVal(), 0.01);
		assertEquals(70f, week.getDataSetByIndex(2).getYVals().get(6).getVal(), 0.01);
		// This month at station 1: 68 produced, 2 of them by hand; station 2's voided load is not counted.
		HorizontalBarChart volumes = find(root, HorizontalBarChart.class).get(0);
		// Bar 0 is the voided volume and bar 10 the hand-made volume.
		assertEquals("作废方量", volumes.getData().getXVals().get(0));
		assertEquals(0f, volumes.getData().getDataSetByIndex(0).getYVals().get(0).getVal(), 0.01);
		assertEquals("手动方量", volumes.getData().getXVals().get(10));
		assertEquals(2f, volumes.getData().getDataSetByIndex(0).getYVals().get(10).getVal(), 0.01);
	}

	@Test
	public void rollingPlanByStateDetailsAndDeliveryNotes() throws Exception {
		PMHomePageActivity home = home();
		// Group 1 child 1 opens the rolling plan.
		clickChild((ExpandableListView) home.findViewById(R.id.activity_pm_home_detil_list), 1, 1);
		final PMRollingPlanActivity plan = AppTestSupport.next(home, PMRollingPlanActivity.class);
		waitUntil(() -> texts(plan).contains("RWD-1002"));
		String shown = texts(plan);
		// From today on: tomorrow's task first; yesterday's task is not in the plan.
		assertTrue(shown, shown.indexOf("RWD-1005") < shown.indexOf("RWD-1003") && shown.contains("计划120方") && !shown.contains("RWD-1004"));
		// The fourth state tab leaves RWD-1003 and drops RWD-1001.
		plan.findViewById(R.id.activity_pm_rollingplan_tab_order_radio4).performClick();
		waitUntil(() -> texts(plan).contains("RWD-1003") && !texts(plan).contains("RWD-1001"));
		// Row 0 of the filtered list is RWD-1003.
		clickRow((PullToRefreshListView) plan.findViewById(R.id.activity_pm_rollingplan_list), 0);
		PMRollingPlanDetailsActivity details = AppTestSupport.next(plan, PMRollingPlanDetailsActivity.class);
		shown = texts(details);
		assertTrue(shown, shown.contains("3#楼十一层楼梯") && shown.contains("已发货方量：\n24方") && shown.contains("本日发货车次：\n2车次"));
		// The all-notes link opens the delivery notes of this task.
		clickText(details, "所有发货单");
		final PMShippingInforActivity notes = AppTestSupport.next(details, PMShippingInforActivity.class);
		waitUntil(() -> texts(notes).contains("FH-5004"));
		shown = texts(notes);
		assertTrue(shown, shown.contains("所有发货单") && shown.contains("FH-5003") && shown.contains("赵永强")
				&& shown.contains("发货12方=签收12方+退回0方(转出0方+作废0方)"));
		// Nothing of this task came back.
		clickText(details, "退回未签");
		final PMShippingInforActivity returned = AppTestSupport.next(details, PMShippingInforActivity.class);
		waitUntil(() -> texts(returned).contains("暂无数据"));
		assertFalse(texts(returned).contains("FH-5003"));
	}

	@Test
	public void todaysTasksWithVehiclesAndVehicleQuery() throws Exception {
		PMHomePageActivity home = home();
		// The today's-tasks shortcut on the board.
		home.findViewById(R.id.adapter_pm_scdd_jrkb_item_vehicleQuery_jrrwd).performClick();
		final PMTodaysTaskListActivity tasks = AppTestSupport.next(home, PMTodaysTaskListActivity.class);
		// Either a task number or a project name shows that the rows arrived.
		waitUntil(() -> texts(tasks).contains("RWD-1002") || texts(tasks).contains("青山大道高架桥"));
		// Today's four tasks in order of their planned opening: RWD-1003, RWD-1001, RWD-1007, RWD-1002.
		assertEquals(4, ((PullToRefreshListView) tasks.findViewById(R.id.activity_pm_todaystasklist_list)).getRefreshableView().getAdapter().getCount() - 1);
		// Row 1 is the second task in opening order, RWD-1001.
		clickRow((PullToRefreshListView) tasks.findViewById(R.id.activity_pm_todaystasklist_list), 1);
		final PMTodaysTaskListDetailsActivity details = AppTestSupport.next(tasks, PMTodaysTaskListDetailsActivity.class);
		// Vehicles appear as plate(number); the last one signals that all have loaded.
		waitUntil(() -> texts(details).contains("鄂A·K3311(11)"));
		String shown = texts(details);
		assertTrue(shown, shown.contains("3#楼十二层顶板") && shown.contains("刘伟") && shown.contains("鄂A·H1208(08)")
				&& shown.contains("运量12方") && shown.contains("李国庆") && shown.contains("发货方量：\n24"));

		home.findViewById(R.id.adapter_pm_scdd_jrkb_item_vehicleQuery_clcx).performClick();
		final PMVehicleQueryActivity vehicles = AppTestSupport.next(home, PMVehicleQueryActivity.class);
		// The vehicle screen counts vehicles by state on its tabs.
		waitUntil(() -> texts(vehicles).contains("出厂(2)"));
		shown = texts(vehicles);
		assertTrue(shown, shown.contains("待命(3)") && shown.contains("异常(1)") && shown.contains("鄂A·R0626"));
		// The first tab filters the list: R0626 goes, while Q8823 and K3311 stay.
		vehicles.findViewById(R.id.activity_pm_vehiclequery_tab_contract_radio1).performClick();
		waitUntil(() -> !texts(vehicles).contains("鄂A·R0626") && texts(vehicles).contains("鄂A·Q8823"));
		assertTrue(texts(vehicles).contains("鄂A·K3311"));
	}

	@Test
	public void concreteStatisticsReportOfThisMonth() throws Exception {
		PMHomePageActivity home = home();
		// Group 2 child 1 opens the concrete statistics report.
		clickChild((ExpandableListView) home.findViewById(R.id.activity_pm_home_detil_list), 2, 1);
		final PMConcreteStatisticsReportActivity report = AppTestSupport.next(home, PMConcreteStatisticsReportActivity.class);
		waitUntil(() -> texts(report).contains("车次"));
		// Today's row begins with the ISO date yyyy-MM-dd from LocalDate.now(), followed by its
		// figures, one per line.
		String shown = texts(report);
		// Today's line: 6 trips, 68 produced, 70 shipped, 57 signed, 1 returned, none voided.
		String today = LocalDate.now().toString();
		assertTrue(shown, shown.contains("砼方量统计报表") && shown.contains(today + "\n6\n68\n70\n57\n1\n0"));
	}

	@Test
	public void listsTellANetworkFault() throws Exception {
		// Called with no signs, menu leaves only the station row.
		menu();
		// With the server stopped, every request the list makes fails.
		StandInServer.stop();
		final PMTodaysTaskListActivity tasks = open(PMTodaysTaskListActivity.class, null);
		// The fault is shown as a list message inviting a pull to retry.
		waitUntil(() -> texts(tasks).contains("网络故障，下拉刷新"));
		assertFalse(texts(tasks).contains("RWD-"));
	}
}
