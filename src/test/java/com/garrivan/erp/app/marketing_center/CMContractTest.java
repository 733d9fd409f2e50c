/*
 * Walks contracts through the marketing screens: creating and submitting one, reviewing and
 * distributing it, authorizing it, and finding it in the history lists and search. Tests start
 * screens through start, with either GNID or the data built by contract(number), tap labelled
 * buttons and dialog buttons, and take each opened activity with AppTestSupport.next. After each
 * step a test checks both what the screen shows and the mc_contracts row; an empty string from
 * rows means the contract is gone.
 */
package com.garrivan.erp.app.marketing_center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.garrivan.erp.AppTestSupport;
import com.garrivan.erp.R;
import com.garrivan.erp.app.orderManage.helper.GetValidContractActivity;
import com.github.mikephil.charting.charts.PieChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Contracts: create and submit, review, distribute, authorize, the lists with their tabs and search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h4000dp")
public class CMContractTest extends MarketingTestSupport {

	/**
	 * The list view id shared by the review, distribution, authorization, history and search
	 * screens.
	 */
	static final int LIST = R.id.distribute_pull_list;

	@Test
	public void newContractIsSubmittedAndListsUnderReview() throws Exception {
		CMHomePageActivity home = start(CMHomePageActivity.class, GNID);
		tap(home, "合同新建");
		CMCreatenewContractActivity create = AppTestSupport.next(home, CMCreatenewContractActivity.class);
		tap(create, "确定");
		// Required fields are checked in order: the client name first, then 合同性质 once a client is
		// set.
		assertEquals("请输入客户名称", ShadowToast.getTextOfLatestToast());

		create.findViewById(R.id.create_new_order_khmc).performClick();
		CMClientNameActivity picker = AppTestSupport.next(create, CMClientNameActivity.class);
		waitFor(picker, "湖北路桥集团有限公司");
		tapRow(list(picker, R.id.refresh_list_view), "湖北路桥集团有限公司");
		// Hands the picked client back to the create screen as the picker's result.
		deliverResult(picker, create);

		type(create, R.id.create_new_order_htmc, "汉阳滨江公园配套工程");
		tap(create, "确定");
		assertEquals("请输入合同性质", ShadowToast.getTextOfLatestToast());
		create.findViewById(R.id.create_new_order_htxz).performClick();
		// Confirming the nature dialog without changing it keeps its first choice, 正式合同.
		tapDialog("确定");
		assertEquals("正式合同", text(create, R.id.create_new_order_htxz));
		type(create, R.id.create_new_order_sgdw, "湖北路桥集团有限公司");
		type(create, R.id.create_new_order_jsdw, "武汉市园林局");
		type(create, R.id.create_new_order_qdfl, "2600");
		type(create, R.id.create_new_order_ysjl, "12");
		tap(create, "确定");

		CMContractCountersignActivity countersign = AppTestSupport.next(create, CMContractCountersignActivity.class);
		String texts = AppTestSupport.texts(countersign);
		assertTrue(texts, texts.contains("汉阳滨江公园配套工程") && texts.contains("2600方") && texts.contains("12公里"));
		tap(countersign, "提交");
		// Submission finishes asynchronously, so the test waits until the countersign screen has
		// started the result screen.
		AppTestSupport.waitUntil(() -> shadowOf(countersign).peekNextStartedActivity() != null);
		ConcreteSubmitResultActivity result = AppTestSupport.next(countersign, ConcreteSubmitResultActivity.class);
		texts = AppTestSupport.texts(result);
		// The new contract gets the next number, HT2026-005.
		assertTrue(texts, texts.contains("恭喜您合同提交成功") && texts.contains("HT2026-005") && texts.contains("正式合同"));
		assertTrue(AppTestSupport.rows("mc_contracts", "合同编号", "HT2026-005").contains("客户名称=湖北路桥集团有限公司"));

		CMContractReviewActivity review = start(CMContractReviewActivity.class, contract("HT2026-001"));
		waitFor(review, "HT2026-005");
		texts = rowTexts(list(review, LIST));
		// The unreviewed tab lists the new contract and the other pending one, but not the
		// reviewed HT2026-001.
		assertTrue(texts, texts.contains("汉阳滨江公园配套工程") && texts.contains("HT2026-003") && !texts.contains("HT2026-001"));

		// not yet reviewed, it is deleted from its detail
		tapRow(list(review, LIST), "HT2026-005");
		CMContractReviewDetailedActivity detail = AppTestSupport.next(review, CMContractReviewDetailedActivity.class);
		tap(detail, "删除");
		tapDialog("删除");
		AppTestSupport.waitUntil(() -> detail.isFinishing());
		// rows returns an empty string once the contract row is deleted.
		assertEquals("", AppTestSupport.rows("mc_contracts", "合同编号", "HT2026-005"));
	}

	@Test
	public void reviewThenDistributeMovesTheContract() throws Exception {
		CMHomePageActivity home = start(CMHomePageActivity.class, GNID);
		tap(home, "合同审核");
		CMContractReviewActivity review = AppTestSupport.next(home, CMContractReviewActivity.class);
		waitFor(review, "HT2026-004");
		tapRow(list(review, LIST), "HT2026-004");
		CMContractReviewDetailedActivity detail = AppTestSupport.next(review, CMContractReviewDetailedActivity.class);
		String texts = AppTestSupport.texts(detail);
		// The detail shows the contract as unreviewed, so the 审核 action is offered.
		assertTrue(texts, texts.contains("鄂州滨湖花园商住楼") && texts.contains("合同基本信息(未审核)") && texts.contains("合同更多信息"));
		tap(detail, "审核");
		tapDialog("通过");
		waitForToast("审核成功");
		// A successful review closes the detail screen.
		assertTrue(detail.isFinishing());
		assertTrue(AppTestSupport.rows("mc_contracts", "合同编号", "HT2026-004").contains("审核人员=王建国"));

		tap(review, "已审核");
		waitFor(review, "HT2026-004");
		// The reviewed tab now holds HT2026-004 along with the already reviewed HT2026-001.
		assertTrue(rowTexts(list(review, LIST)).contains("HT2026-001"));

		tap(home, "合同分发");
		CMContractDistributionActivity distribution = AppTestSupport.next(home, CMContractDistributionActivity.class);
		waitFor(distribution, "HT2026-004");
		// HT2026-001 is not waiting for distribution, so it is absent from this list.
		assertFalse(rowTexts(list(distribution, LIST)).contains("HT2026-001"));
		tapRow(list(distribution, LIST), "HT2026-004");
		detail = AppTestSupport.next(distribution, CMContractReviewDetailedActivity.class);
		tap(detail, "分发");
		// The station dialog lists both stations, and choosing the first saves station code 01.
		waitForDialog("二号站（东西湖）");
		tapDialog("一号站（汉阳）");
		tapDialog("分发");
		waitForToast("分发成功");
		assertTrue(AppTestSupport.rows("mc_contracts", "合同编号", "HT2026-004").contains("站点=01;"));

		tap(distribution, "已分发");
		waitFor(distribution, "HT2026-004");
		tapRow(list(distribution, LIST), "HT2026-004");
		detail = AppTestSupport.next(distribution, CMContractReviewDetailedActivity.class);
		texts = AppTestSupport.texts(detail);
		assertTrue(texts, texts.contains("合同进度分析(已授权、已分发)") && texts.contains("签订量:1500方") && texts.contains("任务单信息"));
		PieChart chart = first(detail.getWindow().getDecorView(), PieChart.class);
		// The pie chart's centre text repeats the signed 1500 cubic metres, formatted as a float.
		assertTrue(chart.getCenterText(), chart.getCenterText().contains("1500.0m³"));

		// Distributed, it takes orders: the order screens' list of admin's contracts (SQL Server) shows it.
		GetValidContractActivity valid = start(GetValidContractActivity.class, null);
		ListView contracts = (ListView) valid.findViewById(R.id.getvalid_contract_listview);
		// The list fills asynchronously, and populateItems then turns the adapter's rows into
		// views so texts can read them.
		AppTestSupport.waitUntil(() -> contracts.getCount() > 1);
		shadowOf(contracts).populateItems();
		assertTrue(AppTestSupport.texts(valid), AppTestSupport.texts(valid).contains("HT2026-004"));
	}

	@Test
	public void authorizationHistoryAndSearch() throws Exception {
		CMHomePageActivity home = start(CMHomePageActivity.class, GNID);
		tap(home, "合同授权");
		CMContractAuthorizationActivity authorization = AppTestSupport.next(home, CMContractAuthorizationActivity.class);
		waitFor(authorization, "HT2026-003");
		// HT2026-001 is already authorized, so it is absent from the pending list.
		assertFalse(rowTexts(list(authorization, LIST)).contains("HT2026-001"));
		tapRow(list(authorization, LIST), "HT2026-003");
		CMContractReviewDetailedActivity detail = AppTestSupport.next(authorization, CMContractReviewDetailedActivity.class);
		assertTrue(AppTestSupport.texts(detail).contains("孝感东城安置小区二期"));
		tap(detail, "启用");
		tapDialog("启用");
		waitForToast("提交成功");
		tap(authorization, "已授权");
		// After 启用, the contract is listed under the 已授权 tab.
		waitFor(authorization, "HT2026-003");

		tap(home, "历史合同");
		CMHistoryContractActivity history = AppTestSupport.next(home, CMHistoryContractActivity.class);
		waitFor(history, "HT2026-002");
		tap(history, "现金");
		// The 现金 tab filters the history: HT2026-004 appears and HT2026-002 no longer does.
		AppTestSupport.waitUntil(() -> rowTexts(list(history, LIST)).contains("HT2026-004") && !rowTexts(list(history, LIST)).contains("HT2026-002"));

		tap(history, "搜索");
		CMContractSearchActivity search = AppTestSupport.next(history, CMContractSearchActivity.class);
		EditText edit = (EditText) search.findViewById(R.id.search_edit);
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// A search with an empty box is refused with a toast.
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		edit.setText("汉江");
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(search, "HT2026-002");
		// The search for 汉江 matches HT2026-002 and not HT2026-001.
		assertFalse(rowTexts(list(search, LIST)).contains("HT2026-001"));
		tapRow(list(search, LIST), "HT2026-002");
		detail = AppTestSupport.next(search, CMContractReviewDetailedActivity.class);
		assertTrue(AppTestSupport.texts(detail).contains("汉江大桥引桥工程"));
	}

	@Test
	public void historyDetailReviewsStopsAndDeletes() throws Exception {
		CMHistoryContractDetailedActivity detail = start(CMHistoryContractDetailedActivity.class, contract("HT2026-003"));
		String texts = AppTestSupport.texts(detail);
		assertTrue(texts, texts.contains("合同基本信息(未审核)") && texts.contains("砼价格") && texts.contains("授权"));
		tap(detail, "审核");
		tapDialog("通过");
		waitForDialog("审核成功");
		assertTrue(AppTestSupport.texts(detail).contains("合同基本信息(已审核)"));
		// The review sets the row's Confirm value to 2.
		assertTrue(AppTestSupport.rows("mc_contracts", "ID", 3).contains("Confirm=2"));

		tap(detail, "授权");
		tapDialog("授权");
		waitForDialog("授权成功");
		// Authorizing turns the header into the progress analysis, which is still marked as not
		// distributed.
		assertTrue(AppTestSupport.texts(detail).contains("合同进度分析(已授权、未分发)"));

		// 方量追加 from a history contract: the history list shows its new progress, 8200 of 12825方
		detail = start(CMHistoryContractDetailedActivity.class, contract("HT2026-001"));
		tap(detail, "方量追加");
		CMAmountAdditionalActivity additions = AppTestSupport.next(detail, CMAmountAdditionalActivity.class);
		tap(additions, "新增");
		first(dialog().getWindow().getDecorView(), EditText.class).setText("325");
		tapDialog("确定");
		waitForToast("提交成功");
		CMHomePageActivity home = start(CMHomePageActivity.class, GNID);
		tap(home, "历史合同");
		CMHistoryContractActivity history = AppTestSupport.next(home, CMHistoryContractActivity.class);
		AppTestSupport.waitUntil(() -> rowTexts(list(history, LIST)).contains("HT2026-001"));
		// The row reads project, contact, time and progress on separate lines, and 8200 / 12825 ≈
		// 0.63938 rounds to 63.94%.
		assertTrue(rowTexts(list(history, LIST)), rowTexts(list(history, LIST)).contains("光谷中心城A区住宅项目\n张丽\n2026-02-10 09:30\n63.94%"));

		// an unreviewed contract can be deleted
		detail = start(CMHistoryContractDetailedActivity.class, contract("HT2026-004"));
		tap(detail, "删除");
		tapDialog("删除");
		// A copy of detail that is never reassigned, because the lambda below cannot capture the
		// reassigned variable.
		CMHistoryContractDetailedActivity deleted = detail;
		AppTestSupport.waitUntil(() -> deleted.isFinishing());
		assertEquals("", AppTestSupport.rows("mc_contracts", "合同编号", "HT2026-004"));
	}
}
