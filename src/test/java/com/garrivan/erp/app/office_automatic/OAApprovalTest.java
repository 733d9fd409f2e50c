/*
 * Robolectric tests that drive the office-approval screens end to end against StandInServer:
 * composing an application (type, process, approver, attachments, form page), deciding on it,
 * applying on behalf of another organisation, filtering all approvals, and the refusal paths, with
 * the server's store read back after each step. The private helpers act as the user: a screen
 * started for a result is taken by open, which keeps its request intent in the shared request
 * field, and is closed by answer, which replays the child's result to the starter with that
 * intent, so each open must be answered before the next open. No script runs in the WebView, so
 * the form page's side is played by calling its WebChromeClient's onJsAlert with the messages the
 * page would send. Views are located by a depth-first search over the view tree with a predicate.
 */
package com.garrivan.erp.app.office_automatic;

import static com.garrivan.erp.AppTestSupport.dialogTexts;
import static com.garrivan.erp.AppTestSupport.texts;
import static com.garrivan.erp.AppTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garrivan.erp.AppTestSupport;
import com.garrivan.erp.CompanyTestBase;
import com.garrivan.erp.R;
import com.garrivan.erp.app.office_automatic.adapter.OAExamineApprovalListAdapter;
import com.garrivan.erp.app.otheractivity.ERPTreeListWidgetActivity;
import com.gartatia.libraries.abstracts.AbstractNavigationActivity;
import com.gartatia.libraries.utilities.HashMapCustom;
import com.gartatia.libraries.weight.datetimedialog.WheelView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Scanner;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Office work: applications and approvals, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2400dp")
public class OAApprovalTest extends CompanyTestBase {

	/**
	 * Path of the approval form page on the server; joined to baseUrl it is the page URL given to
	 * the new-approval screen, and with a serialNumber query it returns a filled form.
	 */
	private static final String FORM = "/oa/ApprovalForm.aspx";
	/**
	 * Set by open and read by answer; since it holds one intent, nested screens started for a
	 * result must be answered in order.
	 */
	private Intent request;

	@Test
	public void startAnApplicationPickingTypeProcessApproverAndFile() throws Exception {
		AppTestSupport.saveUser("liqiang");
		OAApplicationUpliadActivity upload = Robolectric.buildActivity(OAApplicationUpliadActivity.class).setup().get();
		upload.findViewById(R.id.activity_oaapplicationupload_Examination_process).performClick();
		// Asking for a process before any type is chosen is refused with a toast.
		assertEquals("请选择申请类型!", ShadowToast.getTextOfLatestToast());

		// The type: a template of a group (a group without templates is left out); the process, from
		// a dialog: its nodes show, the first to be edited.
		chooseType(upload, 0);
		assertEquals("请假申请", ((EditText) upload.findViewById(R.id.activity_oaapplicationupload_apply_type)).getText().toString());
		// The dialog must show both process names, newline-separated; chooseProcess picks the
		// first and returns once its two node rows are laid out.
		ListView nodes = chooseProcess(upload, "请假审批流程\n请假三天以上审批流程", 2);
		// A node row flattens to index, kind, organisation, department and post; the edited node
		// has no organisation or department yet.
		assertTrue(texts(nodes), texts(nodes).contains("1\n编辑节点\n未知\n未知\n部门负责人\n"));
		assertTrue(texts(nodes).contains("2\n审批节点\n华城混凝土有限公司\n总经办\n总经理\n"));
		continueOn(upload);
		// Continuing while the edited node has no approver is refused.
		assertEquals("请编辑审批流程!", ShadowToast.getTextOfLatestToast());

		// The approver of the edited node, picked in the tree of people.
		nodes.getChildAt(0).findViewById(R.id.adapter_oa_approvalprocess_item_icon).performClick();
		// The icon click starts the tree screen asynchronously, so wait until it is queued before
		// open takes it.
		waitUntil(() -> shadowOf(upload).peekNextStartedActivity() != null);
		ERPTreeListWidgetActivity tree = open(upload, ERPTreeListWidgetActivity.class);
		ListView people = (ListView) tree.findViewById(R.id.treelist_widget_list);
		// True taps a branch's open icon to reveal its children; the final false call taps the
		// person's row itself, which picks it and finishes the tree.
		tapTree(people, "华城混凝土有限公司", true);
		tapTree(people, "销售部", true);
		tapTree(people, "张丽", false);
		answer(upload, tree);
		// Lets the result handler update the node row before its texts are read.
		AppTestSupport.idleFor(100);
		assertTrue(texts(nodes), texts(nodes).contains("1\n编辑节点\n华城混凝土有限公司\n销售部\n张丽\n"));

		// Files, uploaded through the upload screen; the first is deleted from the form again.
		File folder = new File(Environment.getExternalStorageDirectory(), "病假材料");
		folder.mkdirs();
		// The sizes matter: the 3000-byte file later shows as 3KB in the detail and is checked by
		// length after download.
		Files.write(new File(folder, "门诊病历.jpg").toPath(), new byte[500]);
		Files.write(new File(folder, "诊断证明.pdf").toPath(), new byte[3000]);
		OABriefcasesUploadTest.uploadThrough(upload, R.id.activity_oaapplicationupload_Examination_addfj_ImageView, "病假材料", "门诊病历.jpg");
		OABriefcasesUploadTest.uploadThrough(upload, R.id.activity_oaapplicationupload_Examination_addfj_ImageView, "病假材料", "诊断证明.pdf");
		ListView annexes = (ListView) upload.findViewById(R.id.activity_oaapplicationupload_listView_fj);
		// The row view comes straight from the adapter rather than from the list's laid-out
		// children.
		annexes.getAdapter().getView(0, null, annexes).findViewById(R.id.adapter_oabriefcaseannex_file_delete_ImageView).performClick();
		// Only the second file's name and one size line may remain; the regex accepts any
		// non-space size text before KB.
		assertTrue(OAMessageTest.listTexts(annexes), OAMessageTest.listTexts(annexes).matches("诊断证明.pdf\\n\\S+KB\\n"));

		// Continue: the form page of the template, then the page's answers send the application.
		continueOn(upload);
		// Continuing now opens the page of the chosen template.
		OANewApprovalActivity page = AppTestSupport.next(upload, OANewApprovalActivity.class);
		// The department id arrives as a string extra.
		assertEquals("3", page.getIntent().getStringExtra("deptId"));
		// Fetching the loaded URL directly shows the leave template's date input, proving the page
		// URL belongs to the chosen template.
		assertTrue(get(loadedUrl(page)).contains("<input type=\"date\" name=\"startDate\">"));
		// submitForm replays the page's passing check and then its answer with these field values,
		// which the screen sends as the application.
		submitForm(page, "{\"orgId\":\"1\",\"deptId\":\"3\",\"replaceSendApproval\":\"0\",\"leaveType\":\"病假\","
				+ "\"startDate\":\"2026-12-21\",\"days\":\"2\",\"reason\":\"孩子住院陪护\",\"remark\":\"\"}");
		waitUntil(() -> "申请成功".equals(ShadowToast.getTextOfLatestToast()));
		// Success finishes both the form page and the upload screen behind it.
		assertTrue(page.isFinishing() && upload.isFinishing());

		// My applications: the new one in progress, its fields, file and flow in the detail.
		OAExamineApplayListActivity mine = Robolectric.buildActivity(OAExamineApplayListActivity.class).setup().get();
		ExpandableListView list = (ExpandableListView) mine.findViewById(R.id.oa_examine_approval_list_listview);
		// Two groups are expected in the applicant's list; group 0 is then taken as the new
		// application, which the detail assertions confirm.
		waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 2);
		clickFlat(list, ExpandableListView.getPackedPositionForGroup(0));
		OAExamineApplayListDetailedActivity detail = AppTestSupport.next(mine, OAExamineApplayListDetailedActivity.class);
		// The detail fills in asynchronously; waiting for the reason and the last node's approver
		// covers both the form fields and the flow.
		waitUntil(() -> texts(detail).contains("孩子住院陪护") && texts(detail).contains("王建国"));
		String shown = texts(detail);
		assertTrue(shown, shown.contains("审批名称：\n请假申请\n发起人：\n李强\n审批状态：\n进行中"));
		// The deleted file must be gone, the kept one listed at 3KB, and the two nodes shown with
		// their approvers in order.
		assertTrue(shown, shown.contains("诊断证明\n3KB") && !shown.contains("门诊病历") && shown.contains("1\n张丽\n") && shown.contains("2\n王建国\n"));
		// the attachment downloads the uploaded bytes
		OABriefcaseTest.topActivity(detail);
		// The download icon is found by id anywhere in the detail's view tree.
		find(detail.getWindow().getDecorView(), v -> v.getId() == R.id.adapter_oaexamineapplyannex_listview_item_file_down_ImageView).performClick();
		File saved = OABriefcaseTest.downloaded("诊断证明.pdf");
		// String.valueOf turns a null toast text into "null", so the check cannot throw before any
		// toast shows; the file must hold all 3000 bytes.
		waitUntil(() -> saved.exists() && saved.length() == 3000 && String.valueOf(ShadowToast.getTextOfLatestToast()).contains("下载成功"));
	}

	@Test
	public void approvingMovesOnAndRejectingEndsWithTheResultForTheApplicant() throws Exception {
		// 张丽 agrees on 李强's leave: it leaves her list and waits for the general manager.
		AppTestSupport.saveUser("zhangli");
		// Wheel index 0 on the state picker agrees; the expected row text and approver make decide
		// fail early if the wrong node is offered.
		decide("SQ20261209001", "请假申请\n李强\n2026-12-09 14:05\n进行中", "张丽", 0, "张丽私章", "同意，注意休息");
		JSONObject application = StandInServer.get().store.first("applications", "serialnumber", "SQ20261209001");
		// After the first node agrees, the application's currentUser moves on to the next node.
		assertEquals(1, application.getInt("currentUser"));
		OAMyApprovalListActivity again = Robolectric.buildActivity(OAMyApprovalListActivity.class).setup().get();
		waitUntil(() -> texts(again).contains("费用报销"));
		// A decided application leaves the decider's list while the other pending one stays.
		assertFalse(texts(again).contains("请假申请"));

		// The general manager rejects it with an opinion: it ends.
		AppTestSupport.saveUser("admin");
		// Index 1 on the state wheel rejects.
		decide("SQ20261209001", "请假申请\n李强\n2026-12-09 14:05\n进行中", "王建国", 1, "总经理签章", "年底生产任务重，请另行安排");
		// The object fetched before the first decision is read again without re-fetching, so the
		// check depends on the store updating that record in place.
		assertEquals(2, application.getInt("approvalstate"));

		// 李强 sees it among the rejected, with both decisions in its detail.
		AppTestSupport.saveUser("liqiang");
		OAExamineApplayListActivity mine = Robolectric.buildActivity(OAExamineApplayListActivity.class).setup().get();
		((RadioButton) mine.findViewById(R.id.OAExamineApplay_tab_contract_radio2)).performClick();
		ExpandableListView list = (ExpandableListView) mine.findViewById(R.id.oa_examine_approval_list_listview);
		// The row's last line changes to the failed state, confirming the rejection reached the
		// applicant.
		waitUntil(() -> texts(mine).contains("请假申请\n李强\n2026-12-09 14:05\n不通过"));
		clickFlat(list, ExpandableListView.getPackedPositionForGroup(0));
		OAExamineApplayListDetailedActivity detail = AppTestSupport.next(mine, OAExamineApplayListDetailedActivity.class);
		waitUntil(() -> texts(detail).contains("已拒绝"));
		String shown = texts(detail);
		// Both opinions show, the rejecting one followed by its decision and the final rejected
		// label.
		assertTrue(shown, shown.contains("同意，注意休息") && shown.contains("年底生产任务重，请另行安排\n不同意\n已拒绝"));
		// Its filled form, from the stand-in's page.
		continueOn(detail);
		OAapplicationFormActivity form = AppTestSupport.next(detail, OAapplicationFormActivity.class);
		String url = shadowOf((WebView) form.findViewById(R.id.activity_applicationform_webview)).getLastLoadedUrl();
		// The form URL the WebView last loaded returns the form with the reason stored on the
		// seeded application.
		assertTrue(get(url).contains("<th>请假事由</th><td>发烧就医</td>"));
	}

	@Test
	public void sendingOnBehalfOfAnotherOrganisationReloadsTheNodes() throws Exception {
		AppTestSupport.saveUser("liqiang");
		OAApplicationUpliadActivity upload = Robolectric.buildActivity(OAApplicationUpliadActivity.class).setup().get();
		CompoundButton behalf = (CompoundButton) upload.findViewById(R.id.activity_oaapplicationupload_behalf_switch);
		// One click leaves the switch unchecked, so it starts checked; turning it off loads the
		// nodes for the user's own organisation first.
		behalf.performClick();
		assertFalse(behalf.isChecked());
		chooseType(upload, 1);
		// The expense process has three nodes, so chooseProcess waits for three rows.
		ListView nodes = chooseProcess(upload, "费用报销流程", 3);
		assertTrue(texts(nodes), texts(nodes).contains("2\n审批节点\n华城混凝土有限公司\n总经办\n总经理\n"));
		// Turning the switch back on enables picking the organisation to send on behalf of.
		behalf.performClick();
		upload.findViewById(R.id.activity_oaapplicationupload_behalf_Mechanism).performClick();
		waitUntil(() -> shadowOf(upload).peekNextStartedActivity() != null);
		ERPTreeListWidgetActivity tree = open(upload, ERPTreeListWidgetActivity.class);
		ListView organisations = (ListView) tree.findViewById(R.id.treelist_widget_list);
		// The other organisation is opened by its icon; its office row is then tapped to pick it.
		tapTree(organisations, "天隆商品混凝土公司", true);
		tapTree(organisations, "综合办公室", false);
		answer(upload, tree);
		// Picking the organisation reloads the nodes asynchronously; the approval node must then
		// belong to the picked organisation.
		waitUntil(() -> texts(nodes).contains("2\n审批节点\n天隆商品混凝土公司\n"));
		assertEquals("综合办公室", ((EditText) upload.findViewById(R.id.activity_oaapplicationupload_behalf_Mechanism)).getText().toString());
	}

	@Test
	public void allApprovalsFilteredByState() throws Exception {
		AppTestSupport.saveUser("admin");
		OAallExaminationApprovalActivity all = Robolectric.buildActivity(OAallExaminationApprovalActivity.class).setup().get();
		ExpandableListView list = (ExpandableListView) all.findViewById(R.id.OAallExaminationApproval_listview);
		// Without a filter all three applications show, each group row ending with its expand
		// label.
		waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 3);
		assertTrue(texts(all), texts(all).contains("费用报销\n王建国\n2026-12-10 16:00\n进行中\n展开\n请假申请\n李强\n2026-12-09 14:05\n进行中\n展开\n用车申请"));
		((RadioButton) all.findViewById(R.id.OAallExaminationApproval_tab_contract_radio1)).performClick();
		waitUntil(() -> texts(all).contains("费用报销\n李强\n2026-12-03 10:30\n已通过"));
		assertEquals(1, list.getExpandableListAdapter().getGroupCount());
		// Its attachments: open the row, then its attachment button.
		find(list, v -> v instanceof TextView && "展开".contentEquals(((TextView) v).getText())).performClick();
		AppTestSupport.idleFor(100);
		list.findViewById(R.id.oa_examine_approval_list_listview_item_lookfile).performClick();
		AppTestSupport.idleFor(100);
		// The message adds the latest toast so a failed attachment load is visible on failure.
		assertTrue(dialogTexts() + "|" + ShadowToast.getTextOfLatestToast(), dialogTexts().contains("出差发票"));
		// the seed attachment is a file of the stand-in: tapping it saves its bytes
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.widget_simple_list_dialog_list)).performItemClick(null, 0, 0);
		File saved = OABriefcaseTest.downloaded("出差发票.pdf");
		waitUntil(() -> saved.exists() && String.valueOf(ShadowToast.getTextOfLatestToast()).contains("下载成功"));
		// The saved bytes must equal the server's bytes for that attachment, not only its name.
		assertArrayEquals(OABriefcaseTest.serverBytes(5), Files.readAllBytes(saved.toPath()));
		// a long attachment name without an extension is shortened in the list
		StandInServer.get().store.first("applications", "serialnumber", "SQ20261205001")
				.put("fjlist", new JSONArray("[{\"attname\":\"二〇二六年度搅拌站冬季施工调度排班\",\"fileId\":6}]"));
		((RadioButton) all.findViewById(R.id.OAallExaminationApproval_tab_contract_radio2)).performClick();
		// Switching tabs reloads from the store, so the dialog shows the attachment list just
		// replaced.
		waitUntil(() -> texts(all).contains("请假申请\n张丽\n2026-12-05 08:40\n不通过"));
		find(list, v -> v instanceof TextView && "展开".contentEquals(((TextView) v).getText())).performClick();
		AppTestSupport.idleFor(100);
		list.findViewById(R.id.oa_examine_approval_list_listview_item_lookfile).performClick();
		AppTestSupport.idleFor(100);
		// A 17-character name with no extension keeps its first six and last six characters around
		// "...".
		assertTrue(dialogTexts(), dialogTexts().contains("二〇二六年度...施工调度排班"));
	}

	@Test
	public void newApprovalPageChecksAndSendsTheForm() throws Exception {
		AppTestSupport.saveUser("zhangli");
		Intent intent = new Intent(AppTestSupport.context(), OANewApprovalActivity.class);
		// Extras are written as alternating key and value, so the array must have even length or
		// the loop below reads past its end.
		String[] extras = { "orgId", "1", "deptId", "2", "templateId", "2", "processId", "3", "replaceSendApproval", "0",
				"userId", "2", "approvalNodeId", "6", "fjString", "", "url", StandInServer.get().baseUrl() + FORM,
				"nodeList", "[{\"id\":6,\"tNodeName\":\"调度员\",\"tNodeType\":0,\"postId\":3,\"rankId\":3},"
						+ "{\"id\":7,\"tNodeName\":\"总经理\",\"tNodeType\":0,\"postId\":1,\"rankId\":1}]" };
		// Steps by two: extras[i] is the key, extras[i + 1] its value.
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		OANewApprovalActivity page = Robolectric.buildActivity(OANewApprovalActivity.class, intent).setup().get();
		// The screen loads the url extra, so the fetched page is the template this intent
		// describes.
		String html = get(loadedUrl(page));
		assertTrue(html, html.contains("<h3>用车申请</h3>") && html.contains("<input type=\"date\" name=\"useDate\">")
				&& html.contains("<option>皮卡</option>") && html.contains("return '请填写目的地'"));

		// The page's own check refuses an empty required field; its message shows.
		page.findViewById(com.gartatia.library.R.id.navigation_simplenes_settingbtn).performClick();
		// The settings button makes the screen load a javascript: URL asking the page to run
		// checkData and alert the result behind the $yz$^ prefix.
		assertEquals("javascript:alert('$yz$^'+checkData())", loadedUrl(page));
		// Answering with the prefix plus a message plays a failed page check; the screen shows the
		// message in a dialog.
		alert(page, "$yz$^请填写目的地");
		assertTrue(dialogTexts().contains("请填写目的地"));

		// The service refuses it too.
		String values = "{\"orgId\":\"1\",\"deptId\":\"2\",\"replaceSendApproval\":\"0\",\"useDate\":\"2026-12-18\",\"carType\":\"皮卡\",\"destination\":\"%s\"}";
		// An empty destination passes the replayed page check, so only the service can refuse it.
		submitForm(page, String.format(values, ""));
		waitUntil(() -> dialogTexts().contains("申请失败"));
		// The refused request adds no application: the single existing one of this template
		// remains.
		assertEquals(1, StandInServer.get().store.where("applications", "templatename", "用车申请").size());

		submitForm(page, String.format(values, "城北搅拌站"));
		waitUntil(() -> "申请成功".equals(ShadowToast.getTextOfLatestToast()));
		// Index 1 is the application just sent, after the one already stored.
		JSONObject sent = StandInServer.get().store.where("applications", "templatename", "用车申请").get(1);
		assertEquals(3, sent.getInt("currentUser"));
		// The filled form is fetched by the new serial number to confirm the sent values were
		// saved.
		String filled = get(StandInServer.get().baseUrl() + FORM + "?serialNumber=" + sent.getString("serialnumber"));
		assertTrue(filled, filled.contains("<th>目的地</th><td>城北搅拌站</td>"));
	}

	@Test
	public void decisionOfSomeoneTheNodeDoesNotWaitForIsRefused() throws Exception {
		AppTestSupport.saveUser("liqiang");
		HashMap<String, Object> approval = new HashMap<String, Object>();
		// Same key/value pairing as the extras above; node 8 is one the current user is not the
		// approver of.
		Object[] values = { "serialnumber", "SQ20261209001", "templatename", "请假申请", "sponsorid", "李强",
				"creationTime", "2026-12-09 14:05", "approvalObj", "部门负责人", "processtype", 1, "nodeid", 8,
				"tnodetype", 0, "nextNodeId", 9, "nextNodeType", 0 };
		for (int i = 0; i < values.length; i += 2) {
			approval.put((String) values[i], values[i + 1]);
		}
		Intent intent = new Intent(AppTestSupport.context(), OASubmitApprovalAcitvity.class);
		AbstractNavigationActivity.setToTransmitStaticData(intent, approval);
		OASubmitApprovalAcitvity submit = Robolectric.buildActivity(OASubmitApprovalAcitvity.class, intent).setup().get();
		submit.findViewById(com.gartatia.library.R.id.navigation_simplenes_settingbtn).performClick();
		// Submitting with no state picked is refused locally.
		assertEquals("请选择审批状态", ShadowToast.getTextOfLatestToast());
		fillDecision(submit, 0, "李强私章", "");
		// The service refuses the decision; the screen stays open and node 8 keeps state 0.
		waitUntil(() -> dialogTexts().contains("审批失败"));
		assertFalse(submit.isFinishing());
		assertEquals(0, StandInServer.get().store.first("approvalNodes", "nodeid", 8).getInt("approvalstate"));
	}

	// ---- acting as the user

	private void chooseType(OAApplicationUpliadActivity upload, int group) throws Exception {
		// The type field starts the type screen for a result; open keeps its request for answer.
		upload.findViewById(R.id.activity_oaapplicationupload_apply_type).performClick();
		OAApplicationTypeActivity types = open(upload, OAApplicationTypeActivity.class);
		ExpandableListView typeList = (ExpandableListView) types.findViewById(R.id.activity_oaapplicationtype_listview);
		// Only groups with templates count, so exactly two are expected.
		waitUntil(() -> typeList.getExpandableListAdapter().getGroupCount() == 2);
		assertTrue(texts(types).contains("行政人事\n财务费用\n"));
		// The group must be expanded, or its child has no flat position for clickFlat to click.
		typeList.expandGroup(group);
		clickFlat(typeList, ExpandableListView.getPackedPositionForChild(group, 0));
		answer(upload, types);
	}

	/** Picks the first process of the dialog (which shows the names given); its nodes show. */
	private static ListView chooseProcess(OAApplicationUpliadActivity upload, String names, int count) throws Exception {
		upload.findViewById(R.id.activity_oaapplicationupload_Examination_process).performClick();
		waitUntil(() -> dialogTexts().contains(names));
		ListView processes = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.widget_simple_list_dialog_list);
		// Taps the first process by position 0 with its on-screen child.
		processes.performItemClick(processes.getChildAt(0), 0, 0);
		ListView nodes = (ListView) upload.findViewById(R.id.activity_oaapplicationupload_Examination_process_listview);
		// Nodes arrive asynchronously, so wait for both the adapter and the expected number of
		// laid-out rows.
		waitUntil(() -> nodes.getAdapter() != null && nodes.getChildCount() == count);
		return nodes;
	}

	/** From my approvals: opens the application, its node that waits for the user, and decides. */
	private void decide(String serial, String row, String approver, int status, String seal, String opinion) throws Exception {
		OAMyApprovalListActivity mine = Robolectric.buildActivity(OAMyApprovalListActivity.class).setup().get();
		ExpandableListView list = (ExpandableListView) mine.findViewById(R.id.OAMyApprovalList_listview);
		waitUntil(() -> texts(mine).contains(row));
		// The row text carries no serial number, so the adapter's backing list is searched for the
		// group index.
		ArrayList<HashMapCustom<String, Object>> rows = ((OAExamineApprovalListAdapter) list.getExpandableListAdapter()).getArrayList();
		for (int group = 0; group < rows.size(); group++) {
			if (serial.equals(rows.get(group).getString("serialnumber"))) {
				clickFlat(list, ExpandableListView.getPackedPositionForGroup(group));
			}
		}
		OAExamineApplayListDetailedActivity detail = AppTestSupport.next(mine, OAExamineApplayListDetailedActivity.class);
		waitUntil(() -> texts(detail).contains("我要审批"));
		// Only the node row that waits for the user has a click listener, which singles it out
		// among rows sharing the id.
		find(detail.getWindow().getDecorView(), v -> v.getId() == R.id.adapter_oa_approvalresutl_item_submitApproval_LinearLayout
				&& v.hasOnClickListeners()).performClick();
		OASubmitApprovalAcitvity submit = AppTestSupport.next(detail, OASubmitApprovalAcitvity.class);
		// the node's approver is the one the decision is for
		assertTrue(texts(submit), texts(submit).contains("审批对象 :\n " + approver + "\n"));
		fillDecision(submit, status, seal, opinion);
		// The submit screen finishes only once the service accepts the decision.
		waitUntil(() -> submit.isFinishing());
	}

	/** Picks the state (wheel index) and the seal, writes the opinion, submits. */
	private static void fillDecision(OASubmitApprovalAcitvity submit, int status, String seal, String opinion) throws Exception {
		// The user's seals arrive with no sign on the screen: wait for the list the seal picker shows.
		java.lang.reflect.Field seals = OASubmitApprovalAcitvity.class.getDeclaredField("yzlxArray");
		seals.setAccessible(true);
		waitUntil(() -> seals.get(submit) != null);
		// The state field opens a wheel picker; index selects the decision.
		pick(submit.findViewById(R.id.activity_oasubmitapproval_spzt), status);
		EditText sealField = (EditText) submit.findViewById(R.id.activity_oasubmitapproval_yzlx);
		// Tries wheel indices 0, 1, 2 and so on until the field shows the wanted seal; there is no
		// upper bound, so the seal must be among the user's seals.
		for (int i = 0; !seal.equals(sealField.getText().toString()); i++) {
			pick(sealField, i);
		}
		((EditText) submit.findViewById(R.id.activity_oasubmitapproval_add_content)).setText(opinion);
		submit.findViewById(com.gartatia.library.R.id.navigation_simplenes_settingbtn).performClick();
	}

	private static void pick(View field, int index) {
		// The click opens a dialog; it is taken as the latest dialog, whose wheel is set and then
		// confirmed.
		field.performClick();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((WheelView) find(dialog, v -> v instanceof WheelView)).setCurrentItem(index);
		find(dialog, v -> v instanceof TextView && "确定".contentEquals(((TextView) v).getText())).performClick();
	}

	private static void continueOn(Activity screen) {
		// On these screens the navigation bar's settings button acts as continue or submit.
		screen.findViewById(com.gartatia.library.R.id.navigation_simplenes_settingbtn).performClick();
	}

	/** Opens the screen that "from" started for a result, keeping the request for its answer. */
	private <T extends Activity> T open(Activity from, Class<T> expected) {
		// Keeps the started intent so answer can replay the result against the same request.
		request = shadowOf(from).getNextStartedActivityForResult().intent;
		return AppTestSupport.next(from, expected);
	}

	/** Hands the finished screen's result back to the one that started it. */
	private void answer(Activity from, Activity child) {
		assertTrue(child.isFinishing());
		// Robolectric matches the result to its request code through this intent, so it must be
		// the one open kept.
		shadowOf(from).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	private static void clickFlat(ExpandableListView list, long packed) {
		// Converts a packed group or child position to a flat one; the child view index is that
		// minus the first visible position, for example flat 0 with nothing scrolled is child 0.
		int flat = list.getFlatListPosition(packed);
		list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, 0);
	}

	/** Taps a row of the tree by its name: its open icon, or the row itself to pick it. */
	private static void tapTree(ListView tree, String name, boolean openIt) {
		// Rows appear after the tree loads or expands, so let the looper run before searching.
		AppTestSupport.idleFor(100);
		View row = find(tree, v -> v.getId() == R.id.mis_treelist_widget_item_text && name.contentEquals(((TextView) v).getText()));
		// The text and its open icon are siblings under the same row layout.
		View parent = (View) row.getParent();
		(openIt ? parent.findViewById(R.id.mis_treelist_widget_item_icon) : parent).performClick();
		AppTestSupport.idleFor(100);
	}

	// ---- playing the form page's part (no script runs here)

	private static String loadedUrl(OANewApprovalActivity page) {
		return shadowOf((WebView) page.findViewById(R.id.activity_newapproval_webview)).getLastLoadedUrl();
	}

	private static void alert(OANewApprovalActivity page, String message) {
		WebView web = (WebView) page.findViewById(R.id.activity_newapproval_webview);
		WebChromeClient chrome = shadowOf(web).getWebChromeClient();
		// A JsResult with a no-op receiver is enough, since the screen handles the message and the
		// confirm result is ignored here.
		chrome.onJsAlert(web, web.getUrl(), message, new JsResult(result -> { }));
	}

	/** Submit: the page's check passes, the screen asks for the values, the page gives them. */
	private static void submitForm(OANewApprovalActivity page, String values) {
		page.findViewById(com.gartatia.library.R.id.navigation_simplenes_settingbtn).performClick();
		// The prefix followed by undefined plays a check with no error message, which the screen
		// takes as passed.
		alert(page, "$yz$^undefined");
		// A passed check makes the screen ask the page for its field values behind the $hq$^
		// prefix.
		assertEquals("javascript:alert('$hq$^'+ getFieldVals())", loadedUrl(page));
		alert(page, "$hq$^" + values);
	}

	private static String get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
			// The \A delimiter makes the whole body one token; an empty body would make next
			// throw.
			return scanner.useDelimiter("\\A").next();
		}
	}

	/**
	 * Depth-first and pre-order: the view itself is tested before its children, and the first
	 * match in that order is returned regardless of visibility.
	 */
	private static View find(View view, Predicate<View> test) {
		if (test.test(view)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
