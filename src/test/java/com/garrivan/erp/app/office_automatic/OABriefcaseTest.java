/*
 * Robolectric tests for the document briefcase screens, run against the shared StandInServer, plus
 * static helpers that other tests in this package also use. The first test moves a user from type
 * counts to the received list. It opens a document, checks the downloaded bytes against the
 * server's stored text, and sees its unread mark cleared after a refresh; a second user then finds
 * it among sent documents. The second test downloads an attachment, checks the view intent and the
 * download manager's list, then deletes the file and stops the server so a repeat download fails.
 * Helpers that start downloads expect topActivity to be called first.
 */
package com.garrivan.erp.app.office_automatic;

import static com.garrivan.erp.AppTestSupport.*;
import static com.garrivan.erp.app.office_automatic.OAMessageTest.listTexts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.garrivan.erp.CompanyTestBase;
import com.garrivan.erp.R;
import com.gartatia.libraries.filemanage.FilePathHelper;
import com.gartatia.libraries.service.downfile.DownloadFileActivity;
import com.gartatia.libraries.weight.pulltorefresh.library.PullToRefreshExpandableListView;
import com.gartatia.libraries.weight.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Office work: documents by type, received and sent documents, downloading their files. */
@RunWith(RobolectricTestRunner.class)
public class OABriefcaseTest extends CompanyTestBase {

	/** The device's running task, whose top the download helper looks at. */
	public static void topActivity(Activity top) {
		// Replaces whatever tasks the shadow ActivityManager held with this single task, so call
		// it again whenever the screen that starts downloads changes.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = top.getComponentName();
		shadowOf((ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	public static void clickGroup(ExpandableListView list, int group) {
		// performItemClick takes a flat position, which also counts the children of expanded
		// groups above. If group 0 is expanded with two children, group 1 sits at flat position 3,
		// so the packed group position is converted first.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), 0);
	}

	public static File downloaded(String name) throws Exception {
		// Only builds the expected path in the helper's download folder; the file need not exist
		// yet, so callers poll exists().
		return new File(FilePathHelper.getDownFolder(context(), null), name);
	}

	public static byte[] serverBytes(int fileId) throws Exception {
		// Reference content for a download: the "text" field of the first "files" row with this
		// id, encoded as UTF-8.
		return StandInServer.get().store.first("files", "id", fileId).getString("text").getBytes("UTF-8");
	}

	/** The intents started so far, in any order, by their class name or else their type. */
	public static java.util.Map<String, Intent> startedIntents(Activity from) {
		// Drains the shadow's queue of started intents, so a second call returns only intents
		// started after this one.
		java.util.Map<String, Intent> started = new java.util.HashMap<String, Intent>();
		for (Intent intent; (intent = shadowOf(from).getNextStartedActivity()) != null;) {
			// Implicit intents have no component and are keyed by MIME type instead; two intents
			// with the same key keep only the later one.
			started.put(intent.getComponent() == null ? intent.getType() : intent.getComponent().getClassName(), intent);
		}
		return started;
	}

	@Test
	public void countsByTypeThenReceivedDocumentsThenSentOnes() throws Exception {
		saveUser("liqiang");
		OABriefcaseTypeCountActivity counts = Robolectric.buildActivity(OABriefcaseTypeCountActivity.class).setup().get();
		final ListView typeList = ((PullToRefreshListView) counts.findViewById(R.id.activity_oabriefcasetypeCount_listview)).getRefreshableView();
		// The counts load asynchronously, so the list is polled until its last expected type
		// appears before the exact text is compared.
		waitUntil(() -> listTexts(typeList).contains("会议纪要"));
		assertEquals("通知公告\n1\n管理制度\n1\n会议纪要\n", listTexts(typeList));

		typeList.performItemClick(null, 2, 0);
		// The click must have started the received-documents screen, which next hands back as a
		// live activity.
		final OABriefcaseReceiveActivity received = next(counts, OABriefcaseReceiveActivity.class);
		final ExpandableListView list = ((PullToRefreshExpandableListView) received
				.findViewById(R.id.oa_briefcase_recevie_listview)).getRefreshableView();
		waitUntil(() -> listTexts(list).contains("车辆调度管理办法"));
		// Renders group 0 with no recycled view, so the mark's visibility reflects the adapter's
		// current data.
		View row = list.getExpandableListAdapter().getGroupView(0, false, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.oa_briefcase_receive_listview_item_mark).getVisibility());
		assertTrue(texts(row).contains("管理制度") && texts(row).contains("王建国"));

		// opening it downloads the original and marks it read; a pull-down then shows it read
		topActivity(received);
		clickGroup(list, 0);
		// The read flag is checked on the server's receiver rows, not on the screen.
		waitUntil(() -> rows("documentReceivers", "documentId", 2).contains("userId=3;isRead=1"));
		final File file = downloaded("车辆调度管理办法.doc");
		// Comparing the length with the server's bytes as well as checking existence keeps the
		// content assertion from reading a half-written file.
		waitUntil(() -> file.exists() && file.length() == serverBytes(2).length && ShadowToast.getTextOfLatestToast() != null
				&& ShadowToast.getTextOfLatestToast().contains("下载成功"));
		assertArrayEquals(serverBytes(2), Files.readAllBytes(file.toPath()));
		((PullToRefreshExpandableListView) received
				.findViewById(R.id.oa_briefcase_recevie_listview)).setRefreshing(true);
		waitUntil(() -> list.getExpandableListAdapter().getGroupView(0, false, null, list)
				.findViewById(R.id.oa_briefcase_receive_listview_item_mark).getVisibility() == View.GONE);

		// the publisher finds it among the sent documents of its type
		saveUser("admin");
		OABriefcaseTypeActivity types = Robolectric.buildActivity(OABriefcaseTypeActivity.class).setup().get();
		final ListView typeRows = (ListView) types.findViewById(R.id.activity_oabriefcasetype_listview);
		waitUntil(() -> listTexts(typeRows).contains("管理制度"));
		// The sent side uses a plain ListView, not a pull-to-refresh wrapper.
		typeRows.performItemClick(null, 2, 0);
		OABriefcaseSendActivity sent = next(types, OABriefcaseSendActivity.class);
		final ExpandableListView sentList = (ExpandableListView) sent.findViewById(R.id.oa_briefcase_send_listview);
		waitUntil(() -> listTexts(sentList).contains("车辆调度管理办法"));
		// A document of another type must not appear under this type.
		assertTrue(!listTexts(sentList).contains("冬季施工安全通知"));
	}

	@Test
	public void attachmentDownloadsOpensAndFailsWhenTheServerIsGone() throws Exception {
		saveUser("zhangli");
		// Opens the received list directly with these extras instead of going through the type
		// screen; both documents asserted below are listed under them.
		Intent intent = new Intent(context(), OABriefcaseReceiveActivity.class).putExtra("searchVal", "null").putExtra("officiaTypename", "全部");
		OABriefcaseReceiveActivity received = Robolectric.buildActivity(OABriefcaseReceiveActivity.class, intent).setup().get();
		final ExpandableListView list = ((PullToRefreshExpandableListView) received
				.findViewById(R.id.oa_briefcase_recevie_listview)).getRefreshableView();
		waitUntil(() -> listTexts(list).contains("车辆调度管理办法"));
		assertTrue(listTexts(list).contains("冬季施工安全通知"));
		topActivity(received);
		// the device's type registry (empty under Robolectric)
		shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("xls", "application/vnd.ms-excel");

		// clickAttachment fails unless the dialog lists exactly one attachment.
		clickAttachment(list, 0);
		final File file = downloaded("调度排班表.xls");
		waitUntil(() -> file.exists() && ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("下载成功"));
		assertArrayEquals(serverBytes(3), Files.readAllBytes(file.toPath()));
		// The download starts two activities: the download manager and a view intent whose type
		// comes from the mapping registered above.
		java.util.Map<String, Intent> started = startedIntents(received);
		Intent downloads = started.get(DownloadFileActivity.class.getName());
		Intent open = started.get("application/vnd.ms-excel");
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(file.getAbsolutePath(), open.getData().getPath());
		// The manager is rebuilt from the captured intent so that its list can be read.
		DownloadFileActivity manager = Robolectric.buildActivity(DownloadFileActivity.class, downloads).setup().get();
		String shown = listTexts(downloadList(manager));
		assertTrue(shown, shown.contains("调度排班表.xls") && shown.contains("下载完成的文件") && shown.contains("打开"));

		// the file is deleted on the device, the server cannot be reached: the download fails
		assertTrue(file.delete());
		// Stopped after the local copy is deleted, so the repeated click cannot find the file on
		// the device or on the server.
		StandInServer.stop();
		clickAttachment(list, 0);
		// The earlier success toast keeps the latest toast non-null, so contains can be called
		// without a null check; the wait ends only when a newer toast reports failure.
		waitUntil(() -> ShadowToast.getTextOfLatestToast().contains("下载失败"));
		// Built with no intent, the manager still lists the same file, now with the connection
		// failure state.
		DownloadFileActivity again = Robolectric.buildActivity(DownloadFileActivity.class).setup().get();
		shown = listTexts(downloadList(again));
		assertTrue(shown, shown.contains("调度排班表.xls") && shown.contains("连接失败"));
	}

	public static ExpandableListView downloadList(Activity manager) {
		return ((PullToRefreshExpandableListView) manager.findViewById(R.id.down_load_manage_listview)).getRefreshableView();
	}

	/** Opens the document's row, taps its attachments and the first one in their list. */
	public static void clickAttachment(ExpandableListView list, int group) {
		// The group's icon opens its child row. That child's look-file view opens a dialog, read
		// through ShadowDialog as the latest one shown.
		list.getExpandableListAdapter().getGroupView(group, false, null, list).findViewById(R.id.oa_briefcase_receive_listview_item_icon).performClick();
		list.getExpandableListAdapter().getChildView(group, 0, true, null, list)
				.findViewById(R.id.adapter_oa_briefcase_receive_listview_item_other_lookfile).performClick();
		ListView attachments = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.widget_simple_list_dialog_list);
		// Fails the calling test unless exactly this single attachment is offered.
		assertEquals("调度排班表\n", listTexts(attachments));
		attachments.performItemClick(null, 0, 0);
	}
}
