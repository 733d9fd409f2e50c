/*
 * Logs in through the login screen against the server's users, with company GRV saved and a fresh
 * screen built before each test. submit fills the user name and password and presses the button.
 * started waits for the screen that the asynchronous answer opens and consumes its intent. The
 * tests cover local checks made before any request, a refused password, a successful login that
 * lets the next start skip login, and the pattern-lock step.
 */
package com.garrivan.erp.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.garrivan.erp.AppTestSupport;
import com.garrivan.erp.CompanyTestBase;
import com.garrivan.erp.R;
import com.garrivan.erp.app.user_center.model.UserInfoModel;
import com.garrivan.erp.helper.SaveUserInfoHelper;
import com.gartatia.libraries.utilities.SharedPreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Logging in on the login screen, against the stand-in's users. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest extends CompanyTestBase {

	private UserLoginActivity login;

	@Before
	public void setUp() throws Exception {
		// JUnit runs the base classes' @Before methods first, so the server is running and the
		// company is saved before this screen is built.
		login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
	}

	private void submit(String user, String password) {
		((TextView) login.findViewById(R.id.user_edit)).setText(user);
		((TextView) login.findViewById(R.id.pwd_edit)).setText(password);
		login.findViewById(R.id.login_submit_but).performClick();
	}

	/** The class name of the screen that the activity started last (waiting for the call's answer). */
	private static String started(android.app.Activity from) throws Exception {
		// peek leaves the intent in place, so getNextStartedActivity below can still take it.
		AppTestSupport.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		return intent.getComponent().getClassName();
	}

	@Test
	public void inputIsCheckedBeforeAnyCall() {
		// Each case fails a different local check: empty name, empty password, then a five-letter
		// password under the six-letter minimum. None of them starts a screen.
		submit("", "admin123");
		assertEquals(login.getString(R.string.user_edit_not_null_toast), ShadowToast.getTextOfLatestToast());
		submit("admin", "");
		assertEquals(login.getString(R.string.pwd_edit_not_null_toast), ShadowToast.getTextOfLatestToast());
		submit("admin", "admin");
		assertEquals(login.getString(R.string.pwd_edit_length_min_six_toast), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void wrongPasswordShowsServerError() throws Exception {
		submit("zhangli", "zhang999");
		// Reuses CompanyCodeTest.message to wait for the error dialog.
		assertEquals("用户名或密码错误，请重新输入", CompanyCodeTest.message());
		assertNull(SaveUserInfoHelper.getUserInfo(login));
	}

	@Test
	public void rightPasswordSavesUserAndOpensMainPageThenNextStartSkipsLogin() throws Exception {
		submit("zhangli", "zhang123");
		assertEquals(MainBodyPageActivity.class.getName(), started(login));
		assertTrue(login.isFinishing());
		UserInfoModel user = SaveUserInfoHelper.getUserInfo(login);
		// Id, name, post, department and company id are joined so a single assert checks them all.
		assertEquals("2 张丽 销售经理 2 1", user.getId() + " " + user.getUsername() + " " + user.getPostName() + " "
				+ user.getDeptId() + " " + user.getCorpId());
		// This login's online mark replaces the one of an earlier login (which the message service then ends).
		assertEquals("2", user.WhetherOnline);
		assertTrue(AppTestSupport.rows("users", "id", 2).contains("WhetherOnline=2;"));

		// With the intro marked as seen and a user saved, the splash started next goes to the main
		// page after 2000 ms of idle time, without login.
		SharedPreferenceUtil.setBoolean(login, FunctionIntroductActivity.IS_USE_FUNCTION_INTRODUCTION, true);
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		AppTestSupport.idleFor(2000);
		assertEquals(MainBodyPageActivity.class.getName(), started(welcome));
	}

	@Test
	public void withPatternLockOnLoginOpensTheLock() throws Exception {
		// With the lock flag on, a successful login goes to the pattern screen, and the user is
		// already saved at that point.
		SecurityCenterHelper.setLockChecked(login, true);
		submit("admin", "admin123");
		assertEquals(PatternLockActivity.class.getName(), started(login));
		assertEquals("王建国", SaveUserInfoHelper.getUserInfo(login).getUsername());
	}
}
