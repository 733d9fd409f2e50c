/*
 * Exercises a contract's project screens and its volume additions, starting each test from the
 * detail screen of contract HT2026-001 opened in setUp. Taps by label move between screens, and
 * each new activity is taken with AppTestSupport.next. Results are checked both on screen and in
 * the database rows that AppTestSupport.rows returns as key=value text.
 */
package com.garrivan.erp.app.marketing_center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.garrivan.erp.AppTestSupport;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.SimpleFormEditFragment;
import com.garrivan.erp.widget.FormLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A contract's projects (list, details with tasks, edit, add) and its volume additions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h4000dp")
public class CMContractProjectTest extends MarketingTestSupport {

	/**
	 * Recreated before every test, so each test starts from the same contract detail.
	 */
	private CMContractReviewDetailedActivity detail;

	@Before
	public void setUp() throws Exception {
		detail = start(CMContractReviewDetailedActivity.class, contract("HT2026-001"));
	}

	/**
	 * Reaches the form inside the edit screen's fragment. Its item holders are addressed by
	 * position: 0 is the project name and 5 is the field saved as 工地联系人.
	 */
	static FormLayout form(CMContractProjectItemEditNewActivity edit) {
		return ((SimpleFormEditFragment) edit.getSupportFragmentManager().findFragmentById(R.id.simple_form_fragment)).getSimpleFormLayout();
	}

	@Test
	public void projectsListOpenEditAndAdd() throws Exception {
		tap(detail, "合同工程");
		CMContractProjectActivity projects = AppTestSupport.next(detail, CMContractProjectActivity.class);
		ListView list = list(projects, R.id.refresh_list_view);
		waitFor(projects, "光谷中心城A区地下车库");
		// Only this contract's projects are listed, so 汉江大桥北引桥 must not appear.
		assertFalse(rowTexts(list).contains("汉江大桥北引桥"));

		tapRow(list, "光谷中心城A区1#楼");
		CMContractProjectDetailedActivity project = AppTestSupport.next(projects, CMContractProjectDetailedActivity.class);
		waitFor(project, "RW2026-0101");
		String texts = AppTestSupport.texts(project);
		assertTrue(texts, texts.contains("施工部位：1#楼基础筏板") && texts.contains("计划1200方") && texts.contains("查看工程所有订单"));
		// the task of station 02 is not shown at the chosen station 01, nor that of the contract's other project
		assertFalse(texts.contains("RW2026-0156") || texts.contains("RW2026-0160"));

		tap(project, "编辑");
		CMContractProjectItemEditNewActivity edit = AppTestSupport.next(project, CMContractProjectItemEditNewActivity.class);
		assertEquals("光谷中心城A区1#楼", form(edit).getItemHolders().get(0).getEditValue());
		form(edit).getItemHolders().get(5).getItemEditView().setText("黄建明");
		tap(edit, "提交");
		waitForToast("提交成功");
		// The changed contact is saved on the project row with ID 1.
		assertTrue(AppTestSupport.rows("mc_projects", "ID", 1).contains("工地联系人=黄建明"));

		// The project list activity still exists under the finished edit, so 新增 is tapped on it
		// directly.
		tap(projects, "新增");
		CMContractProjectItemEditNewActivity add = AppTestSupport.next(projects, CMContractProjectItemEditNewActivity.class);
		assertTrue(AppTestSupport.texts(add).contains("新增合同工程"));
		tap(add, "提交");
		// Submitting an empty form is refused before anything is saved, and the project name is
		// the first field checked.
		assertEquals("请输入工程名称", ShadowToast.getTextOfLatestToast());
		form(add).getItemHolders().get(0).getItemEditView().setText("光谷中心城B区幼儿园");
		form(add).getItemHolders().get(3).getItemEditView().setText("19");
		tap(add, "提交");
		// the edit's toast said the same: wait for this one (the last toast was the refusal)
		AppTestSupport.waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		// The new project row is tied to contract ID 1, the contract opened in setUp.
		assertTrue(AppTestSupport.rows("mc_projects", "工程名称", "光谷中心城B区幼儿园").contains("合同ID=1;"));
		// back on the list, it shows the new project
		CMContractProjectActivity again = Robolectric.buildActivity(CMContractProjectActivity.class, projects.getIntent()).setup().get();
		waitFor(again, "光谷中心城B区幼儿园");
	}

	@Test
	public void volumeAdditionListsAndRaisesTheTotal() throws Exception {
		tap(detail, "方量追加");
		CMAmountAdditionalActivity additions = AppTestSupport.next(detail, CMAmountAdditionalActivity.class);
		// The existing 500 cubic metre addition must be listed before a new one is made.
		waitFor(additions, "500方");
		tap(additions, "新增");
		first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText("300");
		tapDialog("确定");
		waitForToast("提交成功");
		waitFor(additions, "300方");
		assertTrue(AppTestSupport.texts(additions).contains("王建国"));
		String contract = AppTestSupport.rows("mc_contracts", "ID", 1);
		// The additions rise from 500 to 500 + 300 = 800, and the contract total rises with them
		// to 12800.
		assertTrue(contract, contract.contains("追加方量=800;") && contract.contains("合同总量=12800;"));
	}
}
