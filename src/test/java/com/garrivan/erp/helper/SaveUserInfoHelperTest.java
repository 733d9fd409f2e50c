/*
 * Round-trips a user row through SaveUserInfoHelper. Nothing can be read before a save, and the
 * saved row reads back field by field. The file on disk must not contain the plain user name.
 * After the file is deleted, the read returns null again.
 */
package com.garrivan.erp.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.garrivan.erp.AppTestSupport;
import com.garrivan.erp.app.user_center.model.UserInfoModel;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The logged-in user: the login answer's row kept encrypted in a private file. */
@RunWith(RobolectricTestRunner.class)
public class SaveUserInfoHelperTest {

	@Test
	public void userIsSavedReadAndDeleted() throws Exception {
		Context context = AppTestSupport.context();
		// With no file yet, the read gives null instead of throwing.
		assertNull(SaveUserInfoHelper.getUserInfo(context));
		HashMap<String, Object> row = new HashMap<String, Object>();
		row.put("id", 3);
		row.put("username", "李强");
		row.put("postId", 3);
		row.put("postName", "调度员");
		row.put("deptId", 3);
		row.put("corpId", 1);
		row.put("WhetherOnline", "1");
		row.put("loginName", "liqiang");
		SaveUserInfoHelper.saveUserInfo(context, row);

		UserInfoModel user = SaveUserInfoHelper.getUserInfo(context);
		// Joins the fields with spaces so that one comparison checks all seven; loginName is saved
		// but not read back here.
		assertEquals("3 李强 3 调度员 3 1 1", user.getId() + " " + user.getUsername() + " " + user.getPostId() + " "
				+ user.getPostName() + " " + user.getDeptId() + " " + user.getCorpId() + " " + user.WhetherOnline);
		// Reads the raw bytes of the private UserInfo file; the user name must not appear in them,
		// so the row is not stored as plain text.
		assertTrue(!new String(java.nio.file.Files.readAllBytes(context.getFileStreamPath("UserInfo").toPath()), "UTF-8").contains("李强"));

		assertTrue(SaveUserInfoHelper.delectFile(context));
		assertNull(SaveUserInfoHelper.getUserInfo(context));
	}
}
