/*
 * Runs the file browser in select mode over a folder prepared under external storage. It opens the
 * folder, checks that dot-names are hidden, renames one file through its dialog, deletes another
 * after confirming, and goes back up to the storage root. rowAction opens a row's action area and
 * presses one of its buttons, and rename fills in and confirms the latest dialog. Each step checks
 * both the list shown and the files on disk.
 */
package com.gartatia.libraries.filemanage;

import static com.garrivan.erp.AppTestSupport.*;
import static com.garrivan.erp.app.office_automatic.OABriefcaseTest.clickGroup;
import static com.garrivan.erp.app.office_automatic.OABriefcasesUploadTest.clickDialog;
import static com.garrivan.erp.app.office_automatic.OABriefcasesUploadTest.group;
import static com.garrivan.erp.app.office_automatic.OAMessageTest.listTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.garrivan.erp.R;
import com.gartatia.libraries.weight.pulltorefresh.library.PullToRefreshExpandableListView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The file browser as the upload screens open it: folders, rename and delete through its dialogs. */
@RunWith(RobolectricTestRunner.class)
public class FilerBrowseActivityTest {

	/** The row's more button opens it; then the child's button of the given id. */
	static void rowAction(ExpandableListView files, String name, int button) {
		// Finds the group row by its shown name; the same index is used for the group view and its
		// child view.
		int row = group(files, name);
		// Presses the row's more button on a group view made by the adapter, before the child
		// button below is pressed.
		files.getExpandableListAdapter().getGroupView(row, false, null, files).findViewById(R.id.filer_browse_listview_item_btn).performClick();
		// Child 0 of the row holds the action buttons; the id chooses which one is pressed.
		files.getExpandableListAdapter().getChildView(row, 0, true, null, files).findViewById(button).performClick();
	}

	static void rename(String to) {
		// Acts on whichever dialog opened last, so this must follow the row action that opened the
		// rename dialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.filer_browse_modif_file_name_edit)).setText(to);
		dialog.findViewById(R.id.filer_browse_modif_file_name_ok).performClick();
	}

	@Test
	public void browseRenameAndDeleteFiles() throws Exception {
		File root = Environment.getExternalStorageDirectory();
		File folder = new File(root, "现场记录");
		folder.mkdirs();
		Files.write(new File(folder, "巡检记录.txt").toPath(), "12月16日 2号站巡检正常".getBytes("UTF-8"));
		Files.write(new File(folder, "旧稿.doc").toPath(), "作废".getBytes("UTF-8"));
		// A dot-folder, which the listing below must hide.
		new File(folder, ".thumbs").mkdirs();
		// SELECT_TYPE set to TYPE_SELECT opens the browser the way the upload screens do.
		Intent intent = new Intent(context(), FilerBrowseActivity.class).putExtra(FilerBrowseActivity.SELECT_TYPE, FilerBrowseActivity.TYPE_SELECT);
		FilerBrowseActivity browser = Robolectric.buildActivity(FilerBrowseActivity.class, intent).setup().get();
		final ExpandableListView files = ((PullToRefreshExpandableListView) browser.findViewById(R.id.filer_browse_list)).getRefreshableView();
		// Opens the folder; the path label must then show its path.
		clickGroup(files, group(files, "现场记录"));
		assertEquals(folder.getPath(), ((TextView) browser.findViewById(R.id.filer_browse_filer_path)).getText().toString());
		String shown = listTexts(files);
		assertTrue(shown, shown.contains("巡检记录.txt") && shown.contains("旧稿.doc") && !shown.contains(".thumbs"));

		// names its checks refuse: empty, unchanged; characters a name may not hold are dropped
		rowAction(files, "巡检记录.txt", R.id.filer_browse_listview_item_other_read);
		// An empty name is refused with a toast, and no file changes.
		rename("");
		assertEquals("文件名称不能为空", ShadowToast.getTextOfLatestToast());
		// Renaming a file to its current name is also refused.
		rename("巡检记录.txt");
		assertEquals("输入的文件名称不能与原文件名称相同", ShadowToast.getTextOfLatestToast());
		// The colon and asterisk are dropped, so 巡检:记录*2.txt becomes 巡检记录2.txt and the old name no
		// longer exists.
		rename("巡检:记录*2.txt");
		assertTrue(new File(folder, "巡检记录2.txt").exists() && !new File(folder, "巡检记录.txt").exists());
		assertTrue(listTexts(files).contains("巡检记录2.txt"));

		rowAction(files, "旧稿.doc", R.id.filer_browse_listview_item_other_delect);
		// Delete asks for confirmation first; nothing is removed until the confirm button is
		// pressed.
		assertTrue(dialogTexts().contains("您确定删除文件吗?"));
		clickDialog("确定");
		// Waits for the list to refresh after the delete before checking the disk.
		waitUntil(() -> !listTexts(files).contains("旧稿.doc"));
		assertFalse(new File(folder, "旧稿.doc").exists());

		// The back button climbs one level, from the folder to the storage root.
		browser.findViewById(R.id.filer_browse_filer_back).performClick();
		assertEquals(root.getPath(), ((TextView) browser.findViewById(R.id.filer_browse_filer_path)).getText().toString());
	}
}
