/*
 * Checks a contract's concrete and pump price sets, each dated by a take-effect time: listing
 * them, adding a new set, editing rows in pop-up editors, and saving changes to an existing set.
 * Each test starts from contract HT2026-001's detail or opens an update screen with a hand-built
 * data map. It then compares the screen with the mc_concrete_prices or mc_pump_prices rows. Commas
 * typed into remarks are saved as full-width commas, as the saved-row assertions show.
 */
package com.garrivan.erp.app.marketing_center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.garrivan.erp.AppTestSupport;
import com.garrivan.erp.R;
import com.gartatia.libraries.utilities.HashMapCustom;
import com.gartatia.libraries.weight.datetimedialog.WheelView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Concrete and pump prices of a contract: the dated lists, adding a set, the pop-up editors, the update screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h4000dp")
public class CMPriceTest extends MarketingTestSupport {

	/**
	 * Recreated before every test from contract HT2026-001.
	 */
	private CMContractReviewDetailedActivity detail;

	@Before
	public void setUp() throws Exception {
		detail = start(CMContractReviewDetailedActivity.class, contract("HT2026-001"));
	}

	/** Sets the date wheels of the time picker dialog shown last. */
	static void setWheels(int year, int month, int day) {
		// Wheel positions count from each wheel's first value: the year wheel starts at 1950, and
		// months and days start at 1. So 2027-01-01 is items 77, 0 and 0, and hour and minute are
		// set to 0 for a 00:00:00 time.
		View root = dialog().getWindow().getDecorView();
		((WheelView) root.findViewById(R.id.year)).setCurrentItem(year - 1950);
		((WheelView) root.findViewById(R.id.month)).setCurrentItem(month - 1);
		((WheelView) root.findViewById(R.id.day)).setCurrentItem(day - 1);
		((WheelView) root.findViewById(R.id.hour)).setCurrentItem(0);
		((WheelView) root.findViewById(R.id.min)).setCurrentItem(0);
	}

	@Test
	public void concretePriceSetIsAddedEditedAndListed() throws Exception {
		tap(detail, "砼价格");
		CMConcretePriceAcitivity prices = AppTestSupport.next(detail, CMConcretePriceAcitivity.class);
		waitFor(prices, "2026-07-01 00:00:00");
		String texts = AppTestSupport.texts(prices);
		assertTrue(texts, texts.contains("2026-02-10 00:00:00") && texts.contains("435元/方") && texts.contains("含抗渗"));

		tap(prices, "新增");
		CMConcretePriceAddActivity add = AppTestSupport.next(prices, CMConcretePriceAddActivity.class);
		// The add screen starts from the current prices, including the 460 yuan row that
		// disappears when C35 is removed.
		waitFor(add, "460元/方");
		add.findViewById(R.id.activity_cmconcrete_price_add_sxsj).performClick();
		setWheels(2027, 1, 1);
		tapDialog("确定");
		assertEquals("2027-01-01 00:00:00", text(add, R.id.activity_cmconcrete_price_add_sxsj));
		// Lets pending loading finish after the date change, before the rows are edited.
		waitLoaded();

		// a new grade needs a price
		add.findViewById(R.id.activity_cmconcrete_price_add_t_ImageView).performClick();
		Dialog editor = dialog();
		editor.findViewById(R.id.strength_level).performClick();
		pick("C40");
		tap(editor.getWindow().getDecorView(), "确定");
		// A grade chosen without a price is refused, and no row is added.
		assertEquals("请输入价格", ShadowToast.getTextOfLatestToast());
		add.findViewById(R.id.activity_cmconcrete_price_add_t_ImageView).performClick();
		editor = dialog();
		editor.findViewById(R.id.strength_level).performClick();
		pick("C40");
		type(editor, R.id.price, "510");
		tapDialog("确定");
		waitFor(add, "510元/方");

		// edit C30 in the pop-up editor, remove C35
		tapRow((ListView) add.findViewById(R.id.activity_cmconcrete_price_add_list), "C30");
		type(dialog(), R.id.price, "440");
		// a comma in a remark keeps to its row
		type(dialog(), R.id.remark, "冬季,含早强");
		tapDialog("确定");
		// The delete button inside the C35 row removes it, and its 460 price disappears with it.
		tapInRow(list(add, R.id.activity_cmconcrete_price_add_list), "C35", R.id.adapter_cm_concreteprice_add_listview_item_delete);
		texts = AppTestSupport.texts(add);
		assertTrue(texts, texts.contains("440元/方") && !texts.contains("460元/方"));
		// an edit after the removal, of the new row, is kept and brings the removed row back nowhere
		tapRow((ListView) add.findViewById(R.id.activity_cmconcrete_price_add_list), "C40");
		type(dialog(), R.id.price, "520");
		tapDialog("确定");
		texts = AppTestSupport.texts(add);
		assertTrue(texts, texts.contains("520元/方") && !texts.contains("460元/方"));
		tap(add, "提交");
		// The confirmation quotes the take-effect time chosen on the wheels.
		assertTrue(AppTestSupport.dialogTexts().contains("本次提交后生效时间为2027-01-01 00:00:00，"));
		tapDialog("提交");
		waitForToast("提交成功");
		// A confirmed submission closes the add screen.
		assertTrue(add.isFinishing());

		CMConcretePriceAcitivity again = start(CMConcretePriceAcitivity.class, prices.getToTransmitData());
		waitFor(again, "2027-01-01 00:00:00");
		String saved = AppTestSupport.rows("mc_concrete_prices", "Time", "2027-01-01 00:00:00");
		// The new set holds C30 at 440 with its remark's comma saved full-width, C40 at 520, and
		// no C35.
		assertTrue(saved, saved.contains("价格=440") && saved.contains("备注=冬季，含早强;") && saved.contains("价格=520") && saved.contains("强度等级=C40") && !saved.contains("C35"));
		// the older sets stay as they were
		assertTrue(AppTestSupport.rows("mc_concrete_prices", "ID", 5).contains("价格=460"));
	}

	@Test
	public void pumpPricesAreAddedAndEmptyOrPricelessRowsRefused() throws Exception {
		tap(detail, "泵送价格");
		CMPumpPriceAcitivity prices = AppTestSupport.next(detail, CMPumpPriceAcitivity.class);
		waitFor(prices, "汽车泵47米");
		// The edit button of the 2026-02-10 set opens the add screen in modify mode, filled with
		// that set's rows.
		tapInRow(list(prices, R.id.activity_cm_pumpprice_list_listview), "2026-02-10 00:00:00", R.id.adapter_cm_pumprice_listview_item_edit);
		CMPumPriceAddActivity add = AppTestSupport.next(prices, CMPumPriceAddActivity.class);
		waitFor(add, "30元/方");
		assertTrue(AppTestSupport.texts(add).contains("泵送价格修改"));
		ListView list = (ListView) add.findViewById(R.id.activity_cmpum_price_add_list);
		tapInRow(list(add, R.id.activity_cmpum_price_add_list), "汽车泵37米", R.id.adapter_cm_pumprice_add_listview_item_delete);
		tapInRow(list(add, R.id.activity_cmpum_price_add_list), "汽车泵47米", R.id.adapter_cm_pumprice_add_listview_item_delete);
		// Deleting both rows leaves the adapter empty, and submitting then brings up the refusal
		// dialog.
		assertEquals(0, list.getAdapter().getCount());
		tap(add, "提交");
		waitForDialog("至少添加一条泵送价格信息");
		tapDialog("确认");

		add.findViewById(R.id.activity_cmpum_price_add_t_ImageView).performClick();
		Dialog editor = dialog();
		editor.findViewById(R.id.pumping_type).performClick();
		pick("车载泵");
		editor.findViewById(R.id.pumping_model).performClick();
		pick("37米");
		tap(editor.getWindow().getDecorView(), "确定");
		// A type and model without a price are refused, as for concrete.
		assertEquals("请输入价格", ShadowToast.getTextOfLatestToast());
		add.findViewById(R.id.activity_cmpum_price_add_t_ImageView).performClick();
		editor = dialog();
		editor.findViewById(R.id.pumping_type).performClick();
		pick("车载泵");
		editor.findViewById(R.id.pumping_model).performClick();
		pick("37米");
		type(editor, R.id.price, "22");
		tap(editor.getWindow().getDecorView(), "确定");
		waitFor(add, "车载泵37米");
		tap(add, "提交");
		// the take-effect time that is saved, not the edited set's date
		assertTrue(AppTestSupport.dialogTexts().contains("本次提交后生效时间为" + text(add, R.id.activity_cmpum_price_add_sxsj) + "，"));
		tapDialog("提交");
		waitForToast("提交成功");

		// The saved row is found by its price of 22 and carries the chosen pump type.
		String saved = AppTestSupport.rows("mc_pump_prices", "价格", "22");
		assertTrue(saved, saved.contains("泵送种类=车载泵") && saved.contains("Device_Pump_ID=4"));
		CMPumpPriceAcitivity again = start(CMPumpPriceAcitivity.class, prices.getToTransmitData());
		waitFor(again, "22元/方");
	}

	@Test
	public void updateScreensLoadChangeAndSaveADatedSet() throws Exception {
		// Hand-built screen data for set 1 dated 2026-02-10, with an empty child list. The same
		// map later opens the pump update screen.
		HashMapCustom<String, Object> data = new HashMapCustom<String, Object>();
		data.put("concreteID", 1);
		data.put("Time", "2026-02-10 00:00:00");
		data.put("childList", new ArrayList<HashMapCustom<String, Object>>());
		CMConcretePriceUpdateActivity concrete = start(CMConcretePriceUpdateActivity.class, data);
		waitFor(concrete, "含抗渗");
		waitLoaded();
		tapRow((ListView) concrete.findViewById(R.id.activity_cmconcrete_price_update_list), "C20");
		type(dialog(), R.id.weight_view_alertdialog_foredit_price_t, "400");
		tapDialog("修改");
		tapInRow(list(concrete, R.id.activity_cmconcrete_price_update_list), "C35", R.id.adapter_cm_concreteprice_add_listview_item_delete);
		// a submission cancelled at its confirmation deletes nothing
		tap(concrete, "提交");
		tapDialog("取消");
		// Nothing is expected to change here, so the test sleeps for a second rather than waiting
		// on a condition, then finds C35 still saved.
		Thread.sleep(1000);
		assertTrue(AppTestSupport.rows("mc_concrete_prices", "Time", "2026-02-10 00:00:00").contains("C35"));
		tap(concrete, "提交");
		tapDialog("提交");
		AppTestSupport.waitUntil(() -> concrete.isFinishing());
		String saved = AppTestSupport.rows("mc_concrete_prices", "Time", "2026-02-10 00:00:00");
		// Only the touched rows change: C20 becomes 400, another row keeps 420, and C35 is gone.
		assertTrue(saved, saved.contains("强度等级=C20;价格=400") && saved.contains("价格=420") && !saved.contains("C35"));

		CMPumPriceUpdateActivity pump = start(CMPumPriceUpdateActivity.class, data);
		waitFor(pump, "超高另计");
		waitLoaded();
		tapRow((ListView) pump.findViewById(R.id.activity_cmpum_price_update_list), "47米");
		View editor = dialog().getWindow().getDecorView();
		tap(editor, "汽车泵47米");
		// The model picker replaces 47米 with 56米, while the type stays 汽车泵.
		pick("汽车泵56米", false);
		type(dialog(), R.id.weight_view_alertdialog_foredit_price, "35");
		type(dialog(), R.id.weight_view_alertdialog_foredit_bz, "夜间,另计");
		tapDialog("修改");
		tap(pump, "提交");
		tapDialog("提交");
		AppTestSupport.waitUntil(() -> pump.isFinishing());
		saved = AppTestSupport.rows("mc_pump_prices", "ID", 2);
		// The row with ID 2 is updated in place: it keeps its date and gets the new model, the new
		// price and the remark with a full-width comma.
		assertTrue(saved, saved.contains("泵送型号=56米") && saved.contains("价格=35") && saved.contains("备注=夜间，另计;")
				&& saved.contains("Time=2026-02-10 00:00:00"));
		// Row ID 1 of the same set remains.
		assertFalse(AppTestSupport.rows("mc_pump_prices", "ID", 1).isEmpty());
	}
}
