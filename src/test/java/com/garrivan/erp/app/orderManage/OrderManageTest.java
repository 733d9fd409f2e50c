/*
 * Robolectric tests that drive the order screens: the home chart, the new-order form with its
 * pickers and checks, the user's order list with its detail, rejection and delivery screens, and
 * the pump device picker. Before each test, saveStationAndRights stores a station row and the
 * orders right in the local database. Tests open a screen with start, which hands data over the
 * way the app does. They move to and from child screens with startedForResult and then
 * returnResult, in that order: the first only peeks at the pending start, and the second consumes
 * it and delivers the child's result. The static helpers here are also called by
 * OrderSqlServerTest.
 */
package com.garrivan.erp.app.orderManage;

import static com.garrivan.erp.AppTestSupport.dialogTexts;
import static com.garrivan.erp.AppTestSupport.texts;
import static com.garrivan.erp.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garrivan.erp.AdminTestBase;
import com.garrivan.erp.AppTestSupport;
import com.garrivan.erp.GeneralApplication;
import com.garrivan.erp.db.greendao.JurisdictionEntity;
import com.garrivan.erp.db.greendao.JurisdictionEntityDao;
import com.garrivan.erp.R;
import com.garrivan.erp.app.orderManage.helper.SelectPumpDeviceActivity;
import com.garrivan.erp.app.orderManage.model.SelectPumpDeviceModel;
import com.gartatia.libraries.abstracts.AbstractNavigationActivity;
import com.gartatia.libraries.weight.datetimedialog.WheelView;
import com.gartatia.libraries.weight.pulltorefresh.library.PullToRefreshListView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class OrderManageTest extends AdminTestBase {

	/**
	 * Screens read their station and rights from the local database, so both rows are saved before
	 * every test.
	 */
	@Before
	public void setUp() throws Exception {
		saveStationAndRights();
	}

	/** The station and the orders module's rights (function 7) as the login saves them. */
	static void saveStationAndRights() {
		// Rows go through the application's DAO session, the same one the screens query.
		JurisdictionEntityDao dao = GeneralApplication.getDaoSession(AppTestSupport.context()).getJurisdictionEntityDao();
		dao.insert(new JurisdictionEntity(null, 1, 0, 0, -1, "", "一号站", "", 0, true));
		// The second row's sign SJXMYYGL_DDGL_XD is the entry the home page shows as 内部下单.
		dao.insert(new JurisdictionEntity(null, -1, 8, 0, 7, "SJXMYYGL_DDGL_XD", "内部下单", "订单管理", 1, false));
	}

	/** Starts a screen with the data the app hands it (setToTransmitData). */
	static <T extends Activity> T start(Class<T> type, Object data) {
		Intent intent = new Intent(AppTestSupport.context(), type);
		// With null data the intent carries no extra, as when a screen is opened from nothing.
		if (data != null) {
			AbstractNavigationActivity.setToTransmitStaticData(intent, data);
		}
		// setup() takes the activity through create, start and resume, so its views and first
		// loads exist on return.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Clicks the first visible view under root whose text is the given one (or its clickable parent). */
	static boolean click(View root, String text) {
		// A hidden view and its whole subtree are skipped, so text inside a gone section never
		// matches.
		if (root.getVisibility() != View.VISIBLE) {
			return false;
		}
		// The whole text must be equal, not merely contained.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			View target = root;
			// The climb stops at the first view with a click listener or at the top of the
			// hierarchy. If no listener is found, performClick returns false and the search goes
			// on with later siblings.
			while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
				target = (View) target.getParent();
			}
			return target.performClick();
		}
		// The search is depth first in child order, and the first successful click ends it.
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				if (click(((ViewGroup) root).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	static void clickDialog(String text) {
		// The text doubles as the assertion message, so a failure names the button that was not
		// found.
		assertTrue(text, click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
	}

	/**
	 * Rows sit inside the form layout's first child and are indexed from 0. In the form test, 0 is
	 * the contract, 1 the project, 4 the opening time, 7 the planned volume and 9 the slump.
	 */
	static View formItem(Activity activity, int index) {
		ViewGroup form = (ViewGroup) activity.findViewById(R.id.form_layout);
		return ((ViewGroup) form.getChildAt(0)).getChildAt(index);
	}

	/** Waits for the pull list's rows and taps the row (the list's header takes position 0). */
	static void tapRow(Activity activity, int id, int row) throws Exception {
		// The pull-to-refresh widget wraps a ListView, and the row count and clicks go through
		// that inner list.
		final ListView list = ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
		// The adapter count includes header and footer views, so the wanted row exists only once
		// the count is larger than those plus row. For example, one header, no footer and row 4
		// needs a count of at least 6.
		waitUntil(() -> list.getAdapter() != null
				&& list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount() + row);
		// row + 1 steps over the single header. No view and id 0 are passed because the screens
		// react to the position.
		list.performItemClick(null, row + 1, 0);
	}

	/** Picks in the screen's picker the option with the text. */
	static void pick(String option) throws Exception {
		// The picker is shown asynchronously, so the latest popup must exist and be showing before
		// it is read.
		waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
				&& shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The option list is the popup content's second child.
		ListView list = (ListView) ((ViewGroup) popup.getContentView()).getChildAt(1);
		// Each item is compared with equals, so items must be strings. The loop does not break, so
		// every equal item is clicked, and with no match nothing is picked before the confirm.
		for (int i = 0; i < list.getCount(); i++) {
			if (option.equals(list.getItemAtPosition(i))) {
				list.performItemClick(null, i, 0);
			}
		}
		// Picking only marks the option; 确定 applies it to the form.
		assertTrue(click(popup.getContentView(), "确定"));
	}

	/** Hands the picked row of a screen started for a result back to the screen that started it. */
	static <T extends Activity> T startedForResult(Activity from, Class<T> type) {
		// peek leaves the start pending so that returnResult can later take it.
		ShadowActivity.IntentForResult started = shadowOf(from).peekNextStartedActivityForResult();
		assertEquals(type.getName(), started.intent.getComponent().getClassName());
		// The child is built from the same intent, so it sees the request's extras.
		return Robolectric.buildActivity(type, started.intent).setup().get();
	}

	static void returnResult(Activity from, Activity child) throws Exception {
		// The child sets its result and then finishes, so its result is complete once isFinishing
		// is true.
		waitUntil(() -> child.isFinishing());
		ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		// receiveResult matches the consumed intent to its request and calls the parent's
		// onActivityResult with the child's code and data.
		shadowOf(from).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	@Test
	public void homeShowsOrdersChartAndOpensTheLists() throws Exception {
		// The data 7 is the same function number saved in saveStationAndRights.
		OMGHomePageActivity home = start(OMGHomePageActivity.class, Integer.valueOf(7));
		final LineChart chart = (LineChart) home.findViewById(R.id.activity_cmanage_chart);
		// The chart is filled after its load returns, so the data is polled for.
		waitUntil(() -> chart.getData() != null);
		LineData data = chart.getData();
		// One x value per day of the last seven.
		assertEquals(7, data.getXValCount());
		// Data: two web orders and two phone orders in the last seven days.
		assertEquals(2f, data.getDataSetByIndex(0).getYValueSum(), 0);
		assertEquals(2f, data.getDataSetByIndex(1).getYValueSum(), 0);
		// The third set totals both channels: 2 web plus 2 phone gives 4.
		assertEquals(4f, data.getDataSetByIndex(2).getYValueSum(), 0);
		String shown = texts(home);
		assertTrue(shown, shown.contains("近七天订单走势分析") && shown.contains("内部下单") && shown.contains("待审核订单"));

		// The rejected-orders entry opens a list that should show only rejected orders.
		home.findViewById(R.id.reject_order).performClick();
		OrderManageListActivity rejected = AppTestSupport.next(home, OrderManageListActivity.class);
		waitUntil(() -> texts(rejected).contains("DD20261203"));
		assertTrue(texts(rejected), texts(rejected).contains("已拒绝订单") && !texts(rejected).contains("DD20261201"));
	}

	@Test
	public void createOrderRefusesMissingFieldsAndThenLists() throws Exception {
		final CreateNewOrderActivity form = start(CreateNewOrderActivity.class, null);
		// Submitting the empty form stops at the first missing field with a toast.
		form.findViewById(R.id.navigation_simplenes_settingbtn).performClick();
		assertEquals("请选择合同编号", ShadowToast.getTextOfLatestToast());

		// Contract HT2026-001, the last of the station's five (two projects: the contract comes back
		// alone), then its project.
		formItem(form, 0).performClick();
		SelectContractNoActivity contracts = startedForResult(form, SelectContractNoActivity.class);
		tapRow(contracts, R.id.distribute_pull_list, 4);
		returnResult(form, contracts);
		formItem(form, 1).performClick();
		SelectContractNoActivity projects = startedForResult(form, SelectContractNoActivity.class);
		tapRow(projects, R.id.distribute_pull_list, 1);
		returnResult(form, projects);
		String shown = texts(form);
		assertTrue(shown, shown.contains("HT2026-001") && shown.contains("光谷中心城A区地下车库"));

		// Opening time: next year on the wheel.
		formItem(form, 4).performClick();
		// The date dialog's year wheel moves one item forward, i.e. to the next year.
		WheelView year = (WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.year);
		year.setCurrentItem(year.getCurrentItem() + 1);
		clickDialog("确定");
		formItem(form, 5).performClick();
		// The station list loads asynchronously, so the test waits for 二号站 before choosing 分发.
		waitUntil(() -> dialogTexts().contains("二号站"));
		clickDialog("分发");
		((EditText) formItem(form, 6).findViewById(R.id.widget_form_item_edit)).setText("地下车库顶板");
		((EditText) formItem(form, 7).findViewById(R.id.widget_form_item_edit)).setText("5000");
		formItem(form, 8).performClick();
		pick("C35");
		// The slump dialog takes a value and a tolerance in two fields, which later show together
		// as 180±20.
		formItem(form, 9).performClick();
		((TextInputLayout) ShadowDialog.getLatestDialog().findViewById(R.id.edit_first)).getEditText().setText("180");
		((TextInputLayout) ShadowDialog.getLatestDialog().findViewById(R.id.edit_second)).getEditText().setText("20");
		clickDialog("确定");
		formItem(form, 10).performClick();
		pick("泵送");

		// More than the contract's remaining 4300 is refused.
		form.findViewById(R.id.navigation_simplenes_settingbtn).performClick();
		// 5000 is over the 4300 left on the contract, so a dialog refuses the submit.
		assertTrue(dialogTexts(), dialogTexts().contains("计划方量不能超过合同剩余方量"));
		clickDialog("确定");
		((EditText) formItem(form, 7).findViewById(R.id.widget_form_item_edit)).setText("260");
		// 260 fits within 4300, so the submit now reaches the confirmation dialog.
		form.findViewById(R.id.navigation_simplenes_settingbtn).performClick();
		// The confirmation repeats the form, including the slump built from the two fields and the
		// current station.
		assertTrue(dialogTexts(), dialogTexts().contains("坍\t落\t度：180±20") && dialogTexts().contains("初始分发站点：一号站"));
		clickDialog("确定");
		// The form finishes only after the order has been stored.
		waitUntil(() -> form.isFinishing());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("订单提交成功"));
		// Reads the orders rows whose 施工部位 column equals the typed part and flattens them into
		// name=value; text.
		String stored = AppTestSupport.rows("orders", "施工部位", "地下车库顶板");
		// DDZT=0 is the state a newly placed order is stored with.
		assertTrue(stored, stored.contains("砼强度=C35;") && stored.contains("浇筑方式=泵送;") && stored.contains("原始分发站=一号站（汉阳）;")
				&& stored.contains("工程名称=光谷中心城A区地下车库;") && stored.contains("DDZT=0;"));

		// Opens the order list directly with KEY_STR 0 to find the new order there.
		Intent intent = new Intent(AppTestSupport.context(), OrderManageListActivity.class).putExtra("KEY_STR", 0);
		final OrderManageListActivity list = Robolectric.buildActivity(OrderManageListActivity.class, intent).setup().get();
		waitUntil(() -> texts(list).contains("地下车库顶板"));
		// The list shows the planned 260 and the number given to the new order.
		assertTrue(texts(list).contains("计划260方") && texts(list).contains("DD20261202"));
	}

	@Test
	public void myOrdersDetailMarksReadAndShowsDeliveriesAndRejections() throws Exception {
		// The user's own order list opens with no data.
		final OrderMessageListActivity mine = Robolectric.buildActivity(OrderMessageListActivity.class).setup().get();
		waitUntil(() -> texts(mine).contains("DD20261202"));
		((android.widget.RadioButton) mine.findViewById(R.id.action_02)).setChecked(true);
		waitUntil(() -> texts(mine).contains("DD20261201"));
		assertTrue(!texts(mine).contains("DD20261202"));
		View marker = mine.findViewById(R.id.new_msg);
		// The new-message marker is visible while an unread order is listed.
		assertEquals(View.VISIBLE, marker.getVisibility());

		// Row 0 is the first data row, since tapRow skips the header.
		tapRow(mine, R.id.distribute_pull_list, 0);
		final OrderDetailActivity detail = AppTestSupport.next(mine, OrderDetailActivity.class);
		String shown = texts(detail);
		assertTrue(shown, shown.contains("DD20261201") && shown.contains("1#楼三层楼板") && shown.contains("该订单被驳回了1次"));
		// Opening the detail marks order 1 read in the database asynchronously, so the row is
		// polled until isRead=1 appears.
		waitUntil(() -> AppTestSupport.rows("orders", "ID", 1).contains("isRead=1;"));

		// The rejection count is a clickable text that opens the rejection history.
		assertTrue(click(detail.getWindow().getDecorView(), "该订单被驳回了1次"));
		final OrderRejectActivity rejections = AppTestSupport.next(detail, OrderRejectActivity.class);
		waitUntil(() -> texts(rejections).contains("驳回原因：站内搅拌机检修，转一号站生产"));
		assertTrue(texts(rejections).contains("二号站"));
		// pulled down, the list loads again and stops refreshing
		final PullToRefreshListView pulled = (PullToRefreshListView) rejections.findViewById(R.id.pull_to_refresh_view);
		pulled.setRefreshing(true);
		waitUntil(() -> !pulled.isRefreshing());

		// Back on the detail, the delivery entry opens the tanker delivery list.
		assertTrue(click(detail.getWindow().getDecorView(), "罐车发货信息"));
		final OrderLogisticsActivity deliveries = AppTestSupport.next(detail, OrderLogisticsActivity.class);
		waitUntil(() -> texts(deliveries).contains("浙A·5K907"));
		assertTrue(texts(deliveries), texts(deliveries).contains("吴国强") && texts(deliveries).contains("容量36.0方"));

		// left before its list arrives, the screen drops the late answer
		final CountDownLatch left = new CountDownLatch(1);
		// The replaced list function blocks until the latch opens and then fails, so its answer
		// arrives only after the screen is gone.
		StandInServer.get().registerFunction("DDGL_DD_LIST", request -> {
			left.await();
			throw new IllegalStateException("too late");
		});
		// A second list screen is created and destroyed while its request is still blocked.
		Robolectric.buildActivity(OrderMessageListActivity.class).setup().pause().stop().destroy();
		// Opening the latch sends the late error. settle then runs the pending work, and the test
		// only requires that nothing throws.
		left.countDown();
		AppTestSupport.settle();
	}

	@Test
	public void pickingAPumpDeviceHandsTheRowBack() throws Exception {
		// Two device rows keyed as the picker expects; the second has an empty model, which the
		// list shows as 无.
		ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
		for (String[] device : new String[][] { { "BC-01", "汽车泵", "三一SY5419 52米" }, { "BC-07", "车载泵", "" } }) {
			HashMap<String, Object> row = new HashMap<String, Object>();
			row.put("SBBH", device[0]);
			row.put("SBZL", device[1]);
			row.put("SBXH", device[2]);
			rows.add(row);
		}
		// ArrayList is Serializable, and the cast picks that type for the handed data.
		SelectPumpDeviceActivity select = start(SelectPumpDeviceActivity.class, (Serializable) rows);
		ListView list = (ListView) select.findViewById(R.id.select_pump_device_listview);
		// populateItems builds the list's row views so that getChildAt and texts see them.
		shadowOf(list).populateItems();
		String shown = texts(select);
		assertTrue(shown, shown.contains("BC-07") && shown.contains("车载泵") && shown.contains("无"));
		// Tapping the second row picks BC-07 and finishes the picker.
		list.performItemClick(list.getChildAt(1), 1, 0);
		assertTrue(select.isFinishing());
		// The result intent holds a TransmitSerializables under intent_transmit_key, and its
		// transmitData is the picked model.
		Object back = ((com.gartatia.libraries.abstracts.TransmitSerializables) shadowOf(select).getResultIntent()
				.getSerializableExtra("intent_transmit_key")).transmitData;
		assertEquals("BC-07", ((SelectPumpDeviceModel) back).SBBH);
	}
}
