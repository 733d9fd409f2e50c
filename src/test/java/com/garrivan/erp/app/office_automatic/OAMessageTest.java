/*
 * Robolectric tests for the office home, personal messages, released messages and message
 * creation, plus helpers that the briefcase tests import. savePermissions seeds permission rows so
 * that the home screen, opened with module 600, shows three groups whose entries must start
 * specific screens. The message tests check paging with a header and footer, read marking on the
 * server, reloading on return, and sending to receivers picked in a tree. listTexts, expand,
 * returnResult and clickRight are the shared ways of reading lists, opening tree nodes, passing
 * results and submitting.
 */
package com.garrivan.erp.app.office_automatic;

import static com.garrivan.erp.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.garrivan.erp.CompanyTestBase;
import com.garrivan.erp.GeneralApplication;
import com.garrivan.erp.R;
import com.garrivan.erp.app.otheractivity.ERPTreeListWidgetActivity;
import com.garrivan.erp.db.greendao.JurisdictionEntity;
import com.garrivan.erp.db.greendao.JurisdictionEntityDao;
import com.gartatia.libraries.abstracts.AbstractNavigationActivity;
import com.gartatia.libraries.weight.RefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Office work: the home's entries, my messages, released messages and a new message with the tree. */
@RunWith(RobolectricTestRunner.class)
public class OAMessageTest extends CompanyTestBase {

	/** Saves interface permissions as the menu service does (zdid -1): module 600, groups, entries. */
	public static void savePermissions() {
		// Ids are handed out in sequence from 610. The first group gets 610 and its entries 611 to
		// 613, the second 614 and 615 to 618, the third 619 and 620 to 622.
		JurisdictionEntityDao dao = GeneralApplication.getDaoSession(context()).getJurisdictionEntityDao();
		String[][] groups = { { "SJXMYYGL_OAGL_GWGL", "WDGW", "YFSGW", "FSGW" }, { "SJXMYYGL_OAGL_SPLB", "WDSQ", "WDSP", "SYSP", "SQSQ" },
				{ "SJXMYYGL_OAGL_XXGL", "WDXX", "FSXX", "YFBXX" } };
		int id = 610;
		for (String[] group : groups) {
			int groupId = id++;
			// Group rows hang under module 600; their code is the group's first string.
			dao.insert(new JurisdictionEntity(null, -1, groupId, 1, 600, group[0], "", "", groupId, false));
			for (int i = 1; i < group.length; i++) {
				// Java evaluates arguments left to right, so the third and ninth arguments both
				// get the same id before it is incremented. Entry codes are the group code plus
				// "_" and the entry's suffix.
				dao.insert(new JurisdictionEntity(null, -1, id, 1, groupId, group[0] + "_" + group[i], "", "", id++, false));
			}
		}
	}

	public static <T extends Activity> T open(Class<T> screen, Object transmit) {
		Intent intent = new Intent(context(), screen);
		// A null transmit leaves the intent without static data.
		if (transmit != null) {
			AbstractNavigationActivity.setToTransmitStaticData(intent, transmit);
		}
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Hands the finished child's result back to the parent, as the system does. */
	public static void returnResult(Activity parent, Activity child) {
		// Requires the child to have called finish. It passes the child's launching intent, result
		// code and result intent to the parent's shadow, which delivers them to onActivityResult.
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	public static void clickRight(Activity activity) {
		// The navigation bar's right button, used by these screens to submit or confirm.
		activity.findViewById(com.gartatia.library.R.id.navigation_simplenes_settingbtn).performClick();
	}

	@Test
	public void homeShowsEntriesThatOpenTheirScreens() throws Exception {
		saveUser("admin");
		savePermissions();
		// 600 is the module id under which savePermissions stored its groups.
		OAHomePageActivity home = open(OAHomePageActivity.class, 600);
		ExpandableListView list = (ExpandableListView) home.findViewById(R.id.OAManagementActivity_expendlist);
		String shown = listTexts(list);
		assertTrue(shown, shown.contains("公文管理") && shown.contains("审批流程") && shown.contains("消息管理") && shown.contains("我的消息"));
		Class<?>[][] expected = { { OABriefcaseTypeCountActivity.class, OABriefcaseTypeActivity.class, OABriefcasesUploadActivity.class },
				{ OAExamineApplayListActivity.class, OAMyApprovalListActivity.class, OAallExaminationApprovalActivity.class, OAApplicationUpliadActivity.class },
				{ OAMessageMySelfActivity.class, OAMessageCreateActivity.class, OAMessageReleasedActivity.class } };
		for (int group = 0; group < expected.length; group++) {
			for (int child = 0; child < expected[group].length; child++) {
				// Child positions are converted to flat positions. Each click must start exactly
				// one activity, which getNextStartedActivity then takes from the queue.
				int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
				list.performItemClick(null, flat, 0);
				Intent started = shadowOf(home).getNextStartedActivity();
				assertEquals(expected[group][child].getName(), started.getComponent().getClassName());
			}
		}
	}

	@Test
	public void myMessagesPageAndOpeningOneMarksItRead() throws Exception {
		saveUser("admin");
		ActivityController<OAMessageMySelfActivity> controller = Robolectric.buildActivity(OAMessageMySelfActivity.class).setup();
		final OAMessageMySelfActivity screen = controller.get();
		final RefreshListView list = (RefreshListView) screen.findViewById(R.id.oa_message_myself_listview);
		waitUntil(() -> list.getAdapter().getCount() == 12); // header, 10 rows, footer
		settle(); // the screen asks for the first page twice (on create and on start)
		String shown = listTexts(list);
		// newest first: the last message of the data is on the first page, the first is not
		assertTrue(shown, shown.contains("冬季施工防冻剂掺量调整通知已下发。") && !shown.contains("请审阅十二月份混凝土销售合同汇总表。"));
		// The footer loads the next page, which adds two rows here: 12 becomes 14.
		screen.findViewById(com.gartatia.library.R.id.refresh_list_footer_layout).performClick();
		waitUntil(() -> list.getAdapter().getCount() == 14);
		assertTrue(listTexts(list).contains("请审阅十二月份混凝土销售合同汇总表。"));

		// Position 0 is the header, so position 1 is the newest message.
		list.performItemClick(null, 1, 0);
		OAMessageMySelfDetailedActivity detail = next(screen, OAMessageMySelfDetailedActivity.class);
		shown = texts(detail);
		assertTrue(shown, shown.contains("冬季施工防冻剂掺量调整通知已下发。") && shown.contains("李强") && shown.contains("未读"));
		// The server stores the read flag as "isred".
		waitUntil(() -> rows("messageReceivers", "messageId", 12).contains("isred=1"));
		// back from the detail, the list shows the first page again, once
		controller.pause().stop().restart().start().resume();
		settle();
		// Still 12 after returning, so the reload replaced the two pages with the first one rather
		// than adding to them.
		assertEquals(12, list.getAdapter().getCount());

		// the unread tab no longer lists it
		screen.findViewById(R.id.oa_message_tab_myself_radio1).performClick();
		waitUntil(() -> listTexts(list).contains("本月回款进度已达八成。"));
		assertFalse(listTexts(list).contains("冬季施工防冻剂掺量调整通知已下发。"));
	}

	@Test
	public void releasedMessagesOpenTheirDetail() throws Exception {
		saveUser("admin");
		final OAMessageReleasedActivity screen = open(OAMessageReleasedActivity.class, null);
		final ListView list = (ListView) screen.findViewById(R.id.activity_oamessagereleased_listview);
		waitUntil(() -> texts(list).contains("下周一上午九点召开安全生产例会。"));
		list.performItemClick(null, 1, 0);
		String shown = texts(next(screen, OAMessageReadActivity.class));
		assertTrue(shown, shown.contains("下周一上午九点召开安全生产例会。") && shown.contains("王建国") && shown.contains("一般消息"));
	}

	@Test
	public void createMessagePicksReceiversInTheTreeAndSends() throws Exception {
		saveUser("zhangli");
		OAMessageCreateActivity screen = open(OAMessageCreateActivity.class, null);
		// The screen shows a loading dialog first; submitting before it closes would test the
		// wrong state.
		waitUntil(() -> !dialogTexts().contains("正在加载"));
		clickRight(screen);
		assertTrue(dialogTexts().contains("您没有选择任何对象，请选择对象"));

		screen.findViewById(R.id.activity_oabriefcasereceive_fsdx).performClick();
		ERPTreeListWidgetActivity tree = next(screen, ERPTreeListWidgetActivity.class);
		ListView nodes = (ListView) tree.findViewById(R.id.treelist_widget_list);
		clickRight(tree); // nothing checked yet
		assertTrue(dialogTexts().contains("您没有选择任何对象，请选择对象"));
		expand(nodes, 0); // the corporation
		String shown = listTexts(nodes);
		// Expanding the corporation shows only its direct departments; some departments are not
		// listed.
		assertTrue(shown, shown.contains("华城混凝土有限公司") && shown.contains("总经办") && shown.contains("调度中心") && !shown.contains("财务部"));
		expand(nodes, 1); // 总经办
		nodes.getAdapter().getView(2, null, nodes).performClick(); // 王建国
		nodes.getAdapter().getView(4, null, nodes).performClick(); // 调度中心: checks 李强 under it
		clickRight(tree);
		returnResult(screen, tree);
		// Receivers are joined with commas in the order they were checked.
		assertEquals("王建国,李强", ((EditText) screen.findViewById(R.id.activity_oabriefcasereceive_fsdx)).getText().toString());

		clickRight(screen);
		assertTrue(dialogTexts().contains("你尚未输入内容！"));
		((EditText) screen.findViewById(R.id.activity_oabriefcasereceive_content)).setText("周三下午销售例会改到三楼会议室。");
		clickRight(screen);
		waitUntil(() -> "发送成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(screen.isFinishing());
		JSONObject sent = StandInServer.get().store.first("messages", "msgcontent", "周三下午销售例会改到三楼会议室。");
		assertEquals(2, sent.getInt("senderId"));
		String receivers = rows("messageReceivers", "messageId", sent.get("id"));
		// Both picked users get unread rows. The sender's own id 2 gets none.
		assertTrue(receivers, receivers.contains("userId=1;isred=0") && receivers.contains("userId=3;isred=0") && !receivers.contains("userId=2"));
	}

	/** The texts of all the list's rows, shown or scrolled away. */
	public static String listTexts(android.widget.AbsListView list) {
		// Renders every adapter position with no recycled view, so rows scrolled out of sight and
		// any header or footer rows of a wrapping adapter are included.
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			builder.append(texts(list.getAdapter().getView(i, null, list)));
		}
		return builder.toString();
	}

	/** Opens a tree row by its icon, as the user does. */
	public static void expand(ListView nodes, int position) {
		// Renders a fresh row and clicks its icon; the expansion takes effect through the adapter
		// the row came from, not the rendered view.
		View row = nodes.getAdapter().getView(position, null, nodes);
		row.findViewById(R.id.mis_treelist_widget_item_icon).performClick();
	}
}
