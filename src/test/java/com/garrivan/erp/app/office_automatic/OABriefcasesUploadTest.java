/*
 * Robolectric test that composes and sends a document through its upload screen, plus helpers for
 * clicking by text and uploading through the file browser. It writes files into external storage,
 * then steps through the screen's validation dialogs in order: receivers from the tree, type from
 * a wheel dialog, an original and attachments each uploaded by uploadThrough, and a time limit. It
 * submits and verifies the result on the server's store, on the receiver's list, and in the bytes
 * the server serves back. Each activity step depends on the previous one having started or
 * finished, so the order of calls matters.
 */
package com.garrivan.erp.app.office_automatic;

import static com.garrivan.erp.AppTestSupport.*;
import static com.garrivan.erp.app.office_automatic.OAMessageTest.clickRight;
import static com.garrivan.erp.app.office_automatic.OAMessageTest.expand;
import static com.garrivan.erp.app.office_automatic.OAMessageTest.listTexts;
import static com.garrivan.erp.app.office_automatic.OAMessageTest.returnResult;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrivan.erp.CompanyTestBase;
import com.garrivan.erp.R;
import com.garrivan.erp.app.otheractivity.ERPTreeListWidgetActivity;
import com.garrivan.erp.app.otheractivity.UploadFileRewriteActivity;
import com.gartatia.libraries.filemanage.FilerBrowseActivity;
import com.gartatia.libraries.weight.datetimedialog.WheelView;
import com.gartatia.libraries.weight.pulltorefresh.library.PullToRefreshExpandableListView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Office work: a new document with receivers, type, title, an uploaded original and attachment. */
@RunWith(RobolectricTestRunner.class)
public class OABriefcasesUploadTest extends CompanyTestBase {

	/** Clicks the view under root that shows the text. */
	public static boolean clickText(View root, String text) {
		// Depth-first search that clicks the first TextView whose whole text equals the given text
		// and which is clickable. A matching view that is not clickable is passed over. Returns
		// performClick's result, and false when nothing matches.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isClickable()) {
			return root.performClick();
		}
		// The instanceof test in the loop condition ends the loop at once for leaf views.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			if (clickText(((ViewGroup) root).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	public static void clickDialog(String text) {
		// Searches the whole window of the latest dialog and fails with the missing text as the
		// message.
		assertTrue(text, clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
	}

	public static int group(ExpandableListView list, String name) {
		for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
			// Returns the first group whose rendered texts contain the name, so a name that is
			// part of a longer one can match an earlier group.
			if (texts(list.getExpandableListAdapter().getGroupView(i, false, null, list)).contains(name)) {
				return i;
			}
		}
		throw new AssertionError(name + " not listed");
	}

	/** The add button opens the upload list; its add opens the file browser, where the folder and
	 * the file are picked; the upload finishes; done hands the file back. */
	public static void uploadThrough(Activity screen, int addButton, String folder, String file) throws Exception {
		// Each step relies on the one before it. next needs the started activity, and returnResult
		// asserts the child is finishing before passing on its result.
		screen.findViewById(addButton).performClick();
		UploadFileRewriteActivity upload = next(screen, UploadFileRewriteActivity.class);
		clickRight(upload);
		FilerBrowseActivity browser = next(upload, FilerBrowseActivity.class);
		ExpandableListView files = ((PullToRefreshExpandableListView) browser.findViewById(R.id.filer_browse_list)).getRefreshableView();
		// The file's group is looked up only after the folder is opened, because opening it
		// changes the list's contents.
		OABriefcaseTest.clickGroup(files, group(files, folder));
		OABriefcaseTest.clickGroup(files, group(files, file));
		returnResult(upload, browser);
		final ListView uploads = (ListView) upload.findViewById(R.id.up_load_manage_listview);
		// The upload runs asynchronously, so the list is polled until it shows the file's row and
		// a success text.
		waitUntil(() -> listTexts(uploads).contains(file + "\n") && listTexts(uploads).contains("上传成功"));
		// Going back finishes the upload screen, whose result is then handed to the composing
		// screen.
		upload.findViewById(com.gartatia.library.R.id.navigation_simplenes_backbtn).performClick();
		returnResult(screen, upload);
	}

	@Test
	public void sendDocumentWithUploadedFilesReachesItsReceivers() throws Exception {
		// The browser is later navigated by this folder name, so the files must be written before
		// the upload steps run.
		File folder = new File(Environment.getExternalStorageDirectory(), "公文草稿");
		folder.mkdirs();
		Files.write(new File(folder, "安全检查通报.doc").toPath(), "十二月安全检查通报：三号站消防通道已整改。".getBytes("UTF-8"));
		Files.write(new File(folder, "整改清单.txt").toPath(), "消防通道;灭火器更换".getBytes("UTF-8"));
		Files.write(new File(folder, "巡检记录表.xls").toPath(), "日期,站点\n12-16,一号站".getBytes("UTF-8"));
		// Only used as a wrong original that is uploaded and then deleted.
		Files.write(new File(folder, "通报草稿.doc").toPath(), "草稿".getBytes("UTF-8"));
		saveUser("zhangli");
		final OABriefcasesUploadActivity screen = Robolectric.buildActivity(OABriefcasesUploadActivity.class).setup().get();
		// Submitting with nothing filled in must stop at the first missing field, the receivers.
		clickRight(screen);
		assertTrue(dialogTexts().contains("尚未选择发送对象"));
		clickDialog("知道了");

		// receivers: 李强 of 调度中心
		screen.findViewById(R.id.activity_documentupload_fsdx).performClick();
		// The tree screen is started asynchronously, so the test waits for its intent before next
		// takes it.
		waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
		ERPTreeListWidgetActivity tree = next(screen, ERPTreeListWidgetActivity.class);
		ListView nodes = (ListView) tree.findViewById(R.id.treelist_widget_list);
		expand(nodes, 0);
		expand(nodes, 3); // 调度中心
		assertTrue(texts(nodes.getAdapter().getView(4, null, nodes)).contains("李强"));
		// Row 4 is only present after rows 0 and 3 are expanded.
		nodes.getAdapter().getView(4, null, nodes).performClick();
		clickRight(tree);
		returnResult(screen, tree);

		// type: the wheel's first, 通知公告
		screen.findViewById(R.id.activity_documentupload_gwlx).performClick();
		// The type dialog shows a loading text first; confirming before it loads would not pick a
		// type.
		waitUntil(() -> dialogTexts().contains("确定") && !dialogTexts().contains("正在加载"));
		clickDialog("确定");
		assertEquals("通知公告", ((EditText) screen.findViewById(R.id.activity_documentupload_gwlx)).getText().toString());
		clickRight(screen);
		assertTrue(dialogTexts().contains("尚未输入公文名称"));
		clickDialog("知道了");

		// a wrong original is deleted, and the right one taken; three attachments, one deleted
		ListView originals = (ListView) screen.findViewById(R.id.DocumentUpload_listView_gwyj);
		// Deleting the only original must leave its list empty before the right one is uploaded.
		uploadThrough(screen, R.id.DocumentUpload_addgwyj_ImageView, "公文草稿", "通报草稿.doc");
		originals.getAdapter().getView(0, null, originals).findViewById(R.id.adapter_oabriefcaseoriginal_file_delete_ImageView).performClick();
		assertEquals("", listTexts(originals));
		uploadThrough(screen, R.id.DocumentUpload_addgwyj_ImageView, "公文草稿", "安全检查通报.doc");
		// The name field is filled from the original's file name without its extension.
		assertEquals("安全检查通报", ((EditText) screen.findViewById(R.id.activity_documentupload_gwmc)).getText().toString());
		ListView annexes = (ListView) screen.findViewById(R.id.DocumentUpload_listView_fj);
		for (String name : new String[] { "整改清单.txt", "安全检查通报.doc", "巡检记录表.xls" }) {
			uploadThrough(screen, R.id.DocumentUpload_addfj_ImageView, "公文草稿", name);
		}
		// Deletes the second attachment, the .doc one, so the two left keep their upload order.
		annexes.getAdapter().getView(1, null, annexes).findViewById(R.id.adapter_oabriefcaseannex_file_delete_ImageView).performClick();
		// Each row shows a name line and a size line; \S+KB accepts any size text.
		assertTrue(listTexts(annexes), listTexts(annexes).matches("整改清单.txt\n\\S+KB\n巡检记录表.xls\n\\S+KB\n"));

		// time limit: a year later on the picker
		screen.findViewById(R.id.activity_documentupload_yxsx).performClick();
		WheelView year = (WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.year);
		// Moves the year wheel one past its current item.
		year.setCurrentItem(year.getCurrentItem() + 1);
		clickDialog("确定");
		// Submitting with every field filled must upload, show the success toast and finish the
		// screen.
		clickRight(screen);
		waitUntil(() -> "上传成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(screen.isFinishing());

		// 李强 receives it with the attachments it listed; the server serves the uploaded bytes
		JSONObject document = StandInServer.get().store.first("documents", "officialName", "安全检查通报");
		assertEquals("1", document.getString("typeId"));
		// The stored typeId is the string "1", and user id 3 gets an unread receiver row for the
		// new document's id.
		assertTrue(rows("documentReceivers", "documentId", document.get("id")).contains("userId=3;isRead=0"));
		saveUser("liqiang");
		Intent intent = new Intent(context(), OABriefcaseReceiveActivity.class).putExtra("searchVal", "1");
		OABriefcaseReceiveActivity received = Robolectric.buildActivity(OABriefcaseReceiveActivity.class, intent).setup().get();
		final ExpandableListView list = ((PullToRefreshExpandableListView) received.findViewById(R.id.oa_briefcase_recevie_listview)).getRefreshableView();
		waitUntil(() -> listTexts(list).contains("安全检查通报"));
		assertTrue(texts(list.getExpandableListAdapter().getGroupView(0, false, null, list)).contains("安全检查通报"));
		OABriefcaseTest.topActivity(received);
		list.getExpandableListAdapter().getGroupView(0, false, null, list).findViewById(R.id.oa_briefcase_receive_listview_item_icon).performClick();
		list.getExpandableListAdapter().getChildView(0, 0, true, null, list)
				.findViewById(R.id.adapter_oa_briefcase_receive_listview_item_other_lookfile).performClick();
		ListView attachments = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.widget_simple_list_dialog_list);
		assertEquals("整改清单\n巡检记录表\n", listTexts(attachments));
		JSONObject original = StandInServer.get().store.first("files", "id", document.get("fileId"));
		// Downloads the original straight from the server's /files/ path, bypassing the app, and
		// compares it byte for byte with the local file.
		InputStream in = new URL(StandInServer.get().baseUrl() + "/files/" + original.get("id") + ".doc").openStream();
		assertArrayEquals(Files.readAllBytes(new File(folder, "安全检查通报.doc").toPath()), in.readAllBytes());
		in.close();
	}
}
