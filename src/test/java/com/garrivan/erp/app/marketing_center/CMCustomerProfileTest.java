/*
 * Covers the customer screens reached from the marketing home: the list and its search, a
 * customer's detail with its contracts, creating a customer, and the permission check on module
 * entries. Tests check the visible row texts and, for creation, the saved mc_customers row. The
 * last test logs in with HTXZ first, and then one entry is refused while another opens.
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
import com.garrivan.erp.widget.FormLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Customers: list, search, details with contracts, create (name required); module entries need their sign. */
@RunWith(RobolectricTestRunner.class)
public class CMCustomerProfileTest extends MarketingTestSupport {

	@Test
	public void listSearchAndOpenCustomer() throws Exception {
		CMHomePageActivity home = start(CMHomePageActivity.class, GNID);
		tap(home, "客户档案");
		CMCustomerProfileActivity list = AppTestSupport.next(home, CMCustomerProfileActivity.class);
		ListView rows = list(list, R.id.refresh_list_view);
		waitFor(list, "湖北路桥集团有限公司");
		// The full list shows customers from several places before any search.
		assertTrue(rowTexts(rows).contains("武汉天成市政工程有限公司"));

		EditText search = (EditText) list.findViewById(R.id.icet_search);
		search.setText("孝感");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// A search replaces the rows, so the wait ends once the first customer has gone.
		AppTestSupport.waitUntil(() -> !rowTexts(rows).contains("湖北路桥集团有限公司"));
		assertTrue(rowTexts(rows).contains("孝感城投建设有限公司"));

		search.setText("中建三局");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(list, "中建三局第一建设工程有限公司");
		tapRow(rows, "中建三局");
		CMCustomerProfileDetailedActivity detail = AppTestSupport.next(list, CMCustomerProfileDetailedActivity.class);
		waitFor(detail, "HT2026-001");
		String texts = AppTestSupport.texts(detail);
		assertTrue(texts, texts.contains("陈志远") && texts.contains("5星级") && texts.contains("50000000元"));
		// Only this customer's contracts are listed, so HT2026-002 must be absent.
		assertTrue(texts.contains("HT2025-018") && texts.contains("光谷中心城A区住宅项目") && !texts.contains("HT2026-002"));
		tap(detail, "HT2025-018");
		CMContractReviewDetailedActivity contract = AppTestSupport.next(detail, CMContractReviewDetailedActivity.class);
		assertTrue(AppTestSupport.texts(contract).contains("光谷地铁站配套道路"));
	}

	@Test
	public void createCustomerNeedsNameAndThenLists() throws Exception {
		CMHomePageActivity home = start(CMHomePageActivity.class, GNID);
		tap(home, "新增客户");
		CMCustomerProfileCreateNewActivity create = AppTestSupport.next(home, CMCustomerProfileCreateNewActivity.class);
		tap(create, "提交");
		assertEquals("请输入客户名称", ShadowToast.getTextOfLatestToast());
		// After the refusal, the create screen stays open.
		assertFalse(create.isFinishing());

		FormLayout form = (FormLayout) create.findViewById(R.id.form_layout);
		form.getItemHolders().get(0).getItemEditView().setText("黄石新港建设有限公司");
		// The rating field shows 无评级 until a rating is picked, and 3星级 is saved as 客户星级=3.
		tap(form, "无评级");
		pick("3星级");
		form.getItemHolders().get(3).getItemEditView().setText("0714-6281234");
		form.getItemHolders().get(7).getItemEditView().setText("黄石");
		tap(create, "提交");
		waitForToast("提交成功");
		assertTrue(create.isFinishing());
		String saved = AppTestSupport.rows("mc_customers", "客户名称", "黄石新港建设有限公司");
		// The new customer gets the next number, KH0006.
		assertTrue(saved, saved.contains("客户编号=KH0006") && saved.contains("客户星级=3") && saved.contains("电话=0714-6281234"));

		// the same name again is refused by the server
		CMCustomerProfileCreateNewActivity again = start(CMCustomerProfileCreateNewActivity.class, null);
		((FormLayout) again.findViewById(R.id.form_layout)).getItemHolders().get(0).getItemEditView().setText("黄石新港建设有限公司");
		tap(again, "提交");
		// Submitting the same name a second time ends with the failure toast.
		waitForToast("提交失败");

		ListView rows = list(start(CMCustomerProfileActivity.class, null), R.id.refresh_list_view);
		// A list row reads the number, the name and the value typed into holder 7, on separate
		// lines.
		AppTestSupport.waitUntil(() -> rowTexts(rows).contains("KH0006\n黄石新港建设有限公司\n黄石"));
	}

	@Test
	public void contractEntriesNeedTheirSign() throws Exception {
		login("HTXZ");
		CMHomePageActivity home = start(CMHomePageActivity.class, GNID);
		tap(home, "合同审核");
		// Without the right, 合同审核 shows the refusal dialog and starts no activity, while 合同新建
		// still opens its screen.
		assertTrue(AppTestSupport.dialogTexts().contains("您尚未开通此权限，请联系管理员"));
		assertEquals(null, shadowOf(home).getNextStartedActivity());
		tap(home, "合同新建");
		AppTestSupport.next(home, CMCreatenewContractActivity.class);
	}
}
