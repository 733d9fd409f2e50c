/*
 * Robolectric tests for order screens whose procedures run on SQL Server: the valid-contract
 * picker, the countersign screen with its password check and submit result, and the service score
 * screen. The tests reuse OrderManageTest's rights rows and its start and clickDialog helpers.
 * order builds a fixed contract order that varies only in planned volume, and countersign drives
 * the password dialog. Results are checked on later screens, on returned extras and in the stored
 * order and score rows.
 */
package com.garrivan.erp.app.orderManage;

import static com.garrivan.erp.AppTestSupport.texts;
import static com.garrivan.erp.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.garrivan.erp.AdminTestBase;
import com.garrivan.erp.AppTestSupport;
import com.garrivan.erp.R;
import com.garrivan.erp.app.orderManage.helper.GetValidContractActivity;
import com.garrivan.erp.app.orderManage.model.GetValidContractModel;
import com.garrivan.erp.app.orderManage.model.OrderFragmentModel;
import com.gartatia.libraries.abstracts.TransmitSerializables;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The order screens that run procedures on the SQL Server (its stand-in speaks TDS to the real jTDS driver). */
@RunWith(RobolectricTestRunner.class)
public class OrderSqlServerTest extends AdminTestBase {

	/**
	 * These screens need the same station and rights rows as the other order tests.
	 */
	@Before
	public void setUp() throws Exception {
		OrderManageTest.saveStationAndRights();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void validContractsListAndPickingOneLoadsItsConditions() throws Exception {
		final GetValidContractActivity screen = OrderManageTest.start(GetValidContractActivity.class, null);
		final ListView list = (ListView) screen.findViewById(R.id.getvalid_contract_listview);
		// The contracts load asynchronously; the list has rows once its count is above 0.
		waitUntil(() -> list.getCount() > 0);
		// Builds the row views so that texts can read them.
		shadowOf(list).populateItems();
		String shown = texts(screen);
		// admin's contracts that take orders: not HT2025-018 (stopped), nor HT2025-026 (another user's).
		assertTrue(shown, shown.contains("HT2026-001") && shown.contains("剩余4300方") && shown.contains("光谷中心城A区住宅项目"));
		assertFalse(shown, shown.contains("HT2025-018") || shown.contains("HT2025-026"));

		// Picking the first contract loads its conditions, and the screen then finishes with them.
		list.performItemClick(list.getChildAt(0), 0, 0);
		waitUntil(() -> screen.isFinishing());
		// The result is an array of four: the contract model, its strengths, its pour ways and its
		// pump device rows.
		Object[] back = (Object[]) ((TransmitSerializables) shadowOf(screen).getResultIntent()
				.getSerializableExtra("intent_transmit_key")).transmitData;
		assertEquals("1", ((GetValidContractModel) back[0]).ID);
		assertEquals("[C30, C35]", back[1].toString());
		assertEquals("[泵送, 自卸, 塔吊]", back[2].toString());
		assertEquals("BC-01", ((ArrayList<HashMap<String, Object>>) back[3]).get(0).get("SBBH"));
	}

	/**
	 * Every field is fixed except the planned volume JHFL. ID 1 is contract HT2026-001, with 4300
	 * left, so "30" fits and "5000" does not.
	 */
	static GetValidContractModel order(String volume) {
		GetValidContractModel model = new GetValidContractModel();
		model.ID = "1";
		model.HTBH = "HT2026-001";
		model.HTMC = "光谷中心城A区住宅项目";
		model.SGDW = "中建三局第一建设工程有限公司";
		model.GDDZ = "武汉市东湖高新区高新大道777号";
		model.SGBW = "地下车库侧墙";
		model.JHFL = volume;
		model.QDDJ = "C35";
		model.TLD = "160±20";
		model.JZFS = "泵送";
		model.SBBH = "BC-01";
		model.SBZL = "汽车泵";
		model.SBLX = "";
		model.JHKPSJ = "2026-12-20 08:00";
		model.GDLXR = "吴工";
		model.GDLXDH = "13871115678";
		return model;
	}

	/**
	 * Taps submit, checks that the password prompt opened, types the password into the dialog's
	 * first EditText and confirms.
	 */
	static void countersign(OrderCountersignActivity screen, String password) {
		screen.findViewById(R.id.navigation_simplenes_settingbtn).performClick();
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(AppTestSupport.dialogTexts().contains("请输入会签密码"));
		findEdit(dialog.getWindow().getDecorView()).setText(password);
		OrderManageTest.clickDialog("确定");
	}

	/**
	 * Depth-first search that returns the first EditText under view, or null if there is none.
	 */
	static EditText findEdit(android.view.View view) {
		if (view instanceof EditText) {
			return (EditText) view;
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				EditText edit = findEdit(((android.view.ViewGroup) view).getChildAt(i));
				if (edit != null) {
					return edit;
				}
			}
		}
		return null;
	}

	@Test
	public void countersignRefusesAWrongPasswordAndPlacesTheOrderWithTheRightOne() throws Exception {
		OrderCountersignActivity screen = OrderManageTest.start(OrderCountersignActivity.class, order("30"));
		// The pour line joins JZFS with SBBH and SBZL from the handed model.
		assertTrue(texts(screen).contains("泵送(BC-01汽车泵)"));

		countersign(screen, "1234");
		// The wrong password leaves only a toast and stores no order, so the row query returns an
		// empty string.
		waitUntil(() -> "会签密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", AppTestSupport.rows("orders", "施工部位", "地下车库侧墙"));

		countersign(screen, "6688");
		// With the right password the screen starts the result screen once the procedure answers.
		waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
		OrderSubmitResult result = AppTestSupport.next(screen, OrderSubmitResult.class);
		String shown = texts(result);
		assertTrue(shown, shown.contains("恭喜您订单提交成功") && shown.contains("30方") && shown.contains("地下车库侧墙"));
		// The stored order starts in state DDZT=0.
		assertTrue(AppTestSupport.rows("orders", "施工部位", "地下车库侧墙").contains("DDZT=0;"));

		// The placed order lists among admin's orders waiting for audit.
		final OrderMessageListActivity mine = org.robolectric.Robolectric.buildActivity(OrderMessageListActivity.class).setup().get();
		waitUntil(() -> texts(mine).contains("地下车库侧墙"));
	}

	@Test
	public void moreThanTheContractHoldsGetsTheFailedResult() throws Exception {
		// 5000 is over the contract's remaining 4300, so the procedure refuses the order.
		OrderCountersignActivity screen = OrderManageTest.start(OrderCountersignActivity.class, order("5000"));
		countersign(screen, "6688");
		waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
		OrderSubmitResult result = AppTestSupport.next(screen, OrderSubmitResult.class);
		// The result screen shows the failure together with the procedure's reason.
		assertTrue(texts(result), texts(result).contains("很遗憾订单提交失败") && texts(result).contains("计划方量超过合同剩余方量"));
	}

	@Test
	public void scoreIsStoredAndAnUnknownOrderIsNot() throws Exception {
		OrderFragmentModel model = new OrderFragmentModel();
		model.ID = "4";
		model.DHDBH = "DD20261204";
		model.GCMC = "金山大道K2+300段";
		model.SGBW = "K2+300段挡土墙";
		// The order model carries ID 4, which the stored score row references.
		final ServiceScoreActivity screen = OrderManageTest.start(ServiceScoreActivity.class, model);
		assertTrue(texts(screen).contains("DD20261204"));
		((RatingBar) screen.findViewById(R.id.activity_service_score_cpzl)).setRating(5);
		((RatingBar) screen.findViewById(R.id.activity_service_score_ghsd)).setRating(4);
		((RatingBar) screen.findViewById(R.id.activity_service_score_gcfw)).setRating(5);
		((RatingBar) screen.findViewById(R.id.activity_service_score_bsnl)).setRating(3);
		((EditText) screen.findViewById(R.id.activity_service_score_desc)).setText("供货及时，工长'老周'服务好");
		// Typing a remark shows the counter of characters still allowed.
		assertTrue(texts(screen).contains("还可以输入"));
		screen.findViewById(R.id.navigation_simplenes_settingbtn).performClick();
		// A stored score finishes the screen.
		waitUntil(() -> screen.isFinishing());
		String stored = AppTestSupport.rows("order_scores", "订单ID", 4);
		// The apostrophes in the remark reach the stored row unchanged, and the operator is the
		// logged-in user with ID 1.
		assertTrue(stored, stored.contains("产品质量=5;") && stored.contains("供货速度=4;") && stored.contains("泵送能力=3;")
				&& stored.contains("备注=供货及时，工长'老周'服务好;") && stored.contains("操作人ID=1;"));

		// The procedure's error keeps the screen open.
		model.ID = "99";
		// Order 99 has no row, so the procedure answers with an error.
		final ServiceScoreActivity unknown = OrderManageTest.start(ServiceScoreActivity.class, model);
		unknown.findViewById(R.id.navigation_simplenes_settingbtn).performClick();
		// The expected outcome is that nothing changes, so there is no state to poll for. The test
		// waits in real time and then lets the main looper run the answer.
		Thread.sleep(1500);
		AppTestSupport.idleFor(100);
		assertFalse(unknown.isFinishing());
		// No score row exists for the unknown order.
		assertEquals("", AppTestSupport.rows("order_scores", "订单ID", 99));
	}
}
