/*
 * Tests the user-centre screens under Robolectric: password change, feedback with a type, text and
 * attachments, and two content screens. The helpers drive the UI by visible text. clickText walks
 * a view tree depth-first, and closeDialog presses the latest dialog's 知道了 button. login calls the
 * OA_userLogin web service directly, so a password change can be checked against the server's own
 * answer. Each screen is checked through its dialogs and toasts; for feedback, the rows stored on
 * the server are checked as well.
 */
package com.garrivan.erp.app.user_center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garrivan.erp.AdminTestBase;
import com.garrivan.erp.AppTestSupport;
import com.garrivan.erp.R;
import com.garrivan.erp.http.AsyncOAWebService;
import com.gartatia.libraries.http.webservice.AsyncWebService;
import com.gartatia.libraries.http.webservice.OperationInfo;
import com.garrivan.erp.app.office_automatic.OABriefcasesUploadTest;
import com.gartatia.libraries.utilities.AESEncryptUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserCenterScreensTest extends AdminTestBase {

	/** Clicks the view under root whose text is the given one. */
	static boolean clickText(View root, String text) {
		// Only an exact match of the whole text counts, so a TextView whose text merely contains
		// the string is passed over. The result of performClick is returned, and a true result
		// ends the search.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root.performClick();
		}
		// Searches depth-first with children in index order, so only the first match is clicked. A
		// view that is neither a TextView nor a ViewGroup, or that has no match beneath it, gives
		// false.
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				if (clickText(((ViewGroup) root).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	static void closeDialog() {
		// Clearing each message dialog before the next submit means the next assertion reads the
		// dialog that this submit raised.
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "知道了");
	}

	/** The stand-in's answer to a login, as the login screen sends it. */
	static String login(String name, String password) throws Exception {
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("username", name);
		// Encrypts the password with AESEncryptUtil, the way the login screen sends it, so the
		// server compares it the same way.
		map.put("password", AESEncryptUtil.encrypt(password));
		OperationInfo info = new OperationInfo();
		info.methodName = "OA_userLogin";
		info.map = map;
		// The delegate stores either the result or the error, so waiting for a non-null value ends
		// on either outcome.
		final AtomicReference<Object> answer = new AtomicReference<Object>();
		AsyncOAWebService service = new AsyncOAWebService(AppTestSupport.context());
		service.setDelegate(new AsyncWebService.AsyncWebServiceDelegate() {
			public void onResultComplete(int tag, Object object, Object result) {
				answer.set(result);
			}

			public void onFailureComplete(int tag, Object object, Exception error) {
				answer.set(error);
			}
		});
		service.startConnect(info);
		AppTestSupport.waitUntil(() -> answer.get() != null);
		// Assumes the call succeeded: the first element of the result list is returned as text. If
		// the call failed, the value is an Exception and the List cast throws.
		return String.valueOf(((List<?>) answer.get()).get(0));
	}

	@Test
	public void passwordChangeChecksInputAndTheNewPasswordLogsIn() throws Exception {
		PasswordModifyActivity activity = Robolectric.buildActivity(PasswordModifyActivity.class).setup().get();
		EditText old = (EditText) activity.findViewById(R.id.password_modif_login_old);
		EditText new1 = (EditText) activity.findViewById(R.id.password_modif_login_new1);
		EditText new2 = (EditText) activity.findViewById(R.id.password_modif_login_new2);
		View submit = activity.findViewById(R.id.password_modif_login_btn);
		// Submitting with every field empty hits the missing-old-password check first.
		submit.performClick();
		assertTrue(AppTestSupport.dialogTexts().contains("请输入旧登录密码"));
		closeDialog();
		old.setText("admin123");
		new1.setText("jianguo66");
		// With the old password filled in, new entries that differ (jianguo66 and jianguo67) raise
		// the mismatch message.
		new2.setText("jianguo67");
		submit.performClick();
		assertTrue(AppTestSupport.dialogTexts().contains("两次输入的新密码不相同，请重新输入"));
		closeDialog();
		// Now the new entries agree but the old password is wrong. Only the server can tell this,
		// so the test waits instead of asserting at once.
		old.setText("admin000");
		new2.setText("jianguo66");
		submit.performClick();
		AppTestSupport.waitUntil(() -> AppTestSupport.dialogTexts().contains("历史密码错误!"));
		closeDialog();
		// With all three fields right, the change succeeds: a toast shows and the screen finishes.
		old.setText("admin123");
		submit.performClick();
		AppTestSupport.waitUntil(() -> "修改成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(activity.isFinishing());
		// The old password must now fail and the new one must log in, which shows that the change
		// reached the server.
		assertTrue(login("admin", "admin123").contains("用户名或密码错误"));
		assertTrue(login("admin", "jianguo66").contains("王建国"));
	}

	@Test
	public void feedbackOfChosenTypeWithTextAndAttachmentIsStored() throws Exception {
		FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		View submit = activity.findViewById(com.gartatia.library.R.id.navigation_simplenes_settingbtn);
		// Submitting before any type is chosen is refused first.
		submit.performClick();
		assertTrue(AppTestSupport.dialogTexts().contains("请选择反馈类型!"));
		closeDialog();
		// The types come from the stand-in's dictionary; the wheel's first one is taken.
		EditText type = (EditText) activity.findViewById(R.id.activity_feedback_fklx);
		// Clicks again and again until the picker dialog with its confirm button shows, because
		// the type list loads asynchronously.
		AppTestSupport.waitUntil(() -> {
			type.performClick();
			return AppTestSupport.dialogTexts().contains("确定");
		});
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		// Confirming without turning the wheel takes its first entry.
		assertEquals("功能建议", type.getText().toString());
		// A chosen type is not enough; empty content is refused next.
		submit.performClick();
		assertTrue(AppTestSupport.dialogTexts().contains("请输入意见或建议!"));
		closeDialog();
		((EditText) activity.findViewById(R.id.activity_feedback_add_content)).setText("希望增加按站点导出日报的功能");
		// two files through the upload screen: the form lists each once, and sends them
		File folder = new File(Environment.getExternalStorageDirectory(), "日报");
		folder.mkdirs();
		// Writes the files under external storage in the 日报 folder, where the upload screen's
		// browser looks for them.
		Files.write(new File(folder, "日报样表.xlsx").toPath(), "站点,方量".getBytes("UTF-8"));
		Files.write(new File(folder, "导出示例.pdf").toPath(), new byte[2048]);
		OABriefcasesUploadTest.uploadThrough(activity, R.id.activity_feedback_addgwfj_ImageView, "日报", "日报样表.xlsx");
		OABriefcasesUploadTest.uploadThrough(activity, R.id.activity_feedback_addgwfj_ImageView, "日报", "导出示例.pdf");
		ListView annexes = (ListView) activity.findViewById(R.id.activity_feedback_listView_gwfj);
		// Two distinct files give two attachment rows.
		assertEquals(2, annexes.getAdapter().getCount());
		submit.performClick();
		AppTestSupport.waitUntil(() -> "提交成功!".equals(ShadowToast.getTextOfLatestToast()));
		String stored = AppTestSupport.rows("feedbacks", "userId", 1);
		// The (?s) flag lets the dot match newlines. The pattern requires both file names in the
		// order they were uploaded, each followed by a numeric fileId, so both attachments were
		// uploaded and given ids. type=1 is the stored code of the chosen type.
		assertTrue(stored, stored.contains("type=1;") && stored.contains("希望增加按站点导出日报的功能")
				&& stored.matches("(?s).*日报样表.xlsx\",\"fileId\":\\d+.*导出示例.pdf\",\"fileId\":\\d+.*"));
	}

	@Test
	public void brevityCodeAndAboutUsShowTheirContent() throws Exception {
		BrevityCodeActivity code = Robolectric.buildActivity(BrevityCodeActivity.class).setup().get();
		String texts = AppTestSupport.texts(code);
		// Asserts right after setup with no wait, so this content must be in place as soon as
		// setup returns.
		assertTrue(texts, texts.contains("公司简码") && texts.contains("华城混凝土有限公司") && texts.contains("GRV"));
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		texts = AppTestSupport.texts(about);
		assertTrue(texts, texts.contains("关于我们") && texts.contains("版本号：V1.0"));
	}
}
