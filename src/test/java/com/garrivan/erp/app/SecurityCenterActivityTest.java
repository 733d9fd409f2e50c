/*
 * Tests the gesture lock and the logout paths of the user center, on top of AdminTestBase. draw
 * turns dot indices into touch events on the pattern view. userCenterRow clicks a user-center row
 * and returns the screen it opens, and mainOnUserCenter opens the main page on its user-center
 * tab. The lock test depends on a fixed order: turn the lock on, set the pattern, verify it at
 * start, then turn it off. Each step relies on the state the previous one left saved.
 */
package com.garrivan.erp.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.eftimoff.patternview.PatternView;
import com.garrivan.erp.AdminTestBase;
import com.garrivan.erp.AppTestSupport;
import com.garrivan.erp.GeneralApplication;
import com.garrivan.erp.R;
import com.garrivan.erp.helper.SaveUserInfoHelper;
import com.garrivan.erp.service.MenuAuthorityService;
import com.gartatia.libraries.abstracts.TransmitSerializables;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SecurityCenterActivityTest extends AdminTestBase {

	/**
	 * Indices run row * 3 + column, so 0, 1, 2, 5, 8 is the top row and then down the right
	 * column. Its five dots pass the four-dot minimum.
	 */
	private static final int[] PATTERN = { 0, 1, 2, 5, 8 };

	/** Draws the dots (row * 3 + column) on the pattern view with one finger. */
	static void draw(PatternView view, int... cells) {
		// The grid is taken as a square on the view's shorter side, centred in the view. For
		// example, a 300 by 360 view gives cells of 100, left 0 and top 30.
		float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
		float left = (view.getWidth() - 3 * cell) / 2;
		float top = (view.getHeight() - 3 * cell) / 2;
		long time = SystemClock.uptimeMillis();
		for (int i = 0; i < cells.length; i++) {
			// Dot 5 gives column 2 and row 1, so its centre lies 2.5 cells across from left and
			// 1.5 cells down from top.
			float x = left + (cells[i] % 3 + 0.5f) * cell;
			float y = top + (cells[i] / 3 + 0.5f) * cell;
			// The first dot starts the gesture with ACTION_DOWN and later dots extend it with
			// ACTION_MOVE. Event times rise by 1 ms each, so every event follows the one before.
			view.dispatchTouchEvent(MotionEvent.obtain(time, time + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
			if (i == cells.length - 1) {
				// ACTION_UP at the last dot ends the gesture, so the screen reacts to the whole
				// pattern at once.
				view.dispatchTouchEvent(MotionEvent.obtain(time, time + i + 1, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
	}

	private static String label(Activity lock) {
		return AppTestSupport.texts(lock.findViewById(R.id.action_label));
	}

	/** The screen the user center's row with this title opens. */
	private static Intent userCenterRow(MainBodyPageActivity main, String title) {
		ViewGroup list = (ViewGroup) main.findViewById(R.id.MainUserCenterFragment_NestedListView);
		for (int i = 0; i < list.getChildCount(); i++) {
			// Every matching row is clicked but only the next started activity is returned, so the
			// title should match a single row.
			if (AppTestSupport.texts(list.getChildAt(i)).contains(title)) {
				list.getChildAt(i).findViewById(R.id.adapter_mainuser_fragment_listview_item_RelativeLayout).performClick();
			}
		}
		return shadowOf(main).getNextStartedActivity();
	}

	private static MainBodyPageActivity mainOnUserCenter() {
		MainBodyPageActivity main = Robolectric.buildActivity(MainBodyPageActivity.class).setup().get();
		// Switches to the user-center tab; idleFor lets the tab change finish.
		main.findViewById(R.id.photoupload_activity).performClick();
		AppTestSupport.idleFor(100);
		return main;
	}

	@Test
	public void gestureLockIsSetAskedAtStartRefusedWhenWrongAndTurnedOff() throws Exception {
		MainBodyPageActivity main = mainOnUserCenter();
		assertTrue(AppTestSupport.texts(main).contains("姓名：王建国"));
		Intent intent = userCenterRow(main, "安全中心");
		SecurityCenterActivity center = Robolectric.buildActivity(SecurityCenterActivity.class, intent).setup().get();
		center.findViewById(R.id.switch_pwd_check).performClick();
		// Switching the lock on saves the flag and opens the pattern screen for setting the
		// pattern.
		assertTrue(SecurityCenterHelper.isLockChecked(center));

		// Setting: too short, then a pattern, a different one, and the first again.
		PatternLockActivity lock = AppTestSupport.next(center, PatternLockActivity.class);
		PatternView pattern = (PatternView) lock.findViewById(R.id.pattern_view);
		// Three dots fail the minimum, and the first valid pattern after that asks for a repeat.
		draw(pattern, 0, 1, 2);
		assertEquals("密码最少4位\n", label(lock));
		draw(pattern, PATTERN);
		assertEquals("请重复输入密码\n", label(lock));
		// A different second pattern is refused. The first pattern stays kept, since drawing it
		// once more then succeeds.
		draw(pattern, 6, 7, 8, 5);
		assertEquals("两次密码不相同\n", label(lock));
		draw(pattern, PATTERN);
		assertEquals("设置密码成功", ShadowToast.getTextOfLatestToast());
		assertTrue(lock.isFinishing());

		// The next start asks for it; a wrong pattern is refused, the right one opens the main page.
		Activity start = Robolectric.buildActivity(Activity.class).setup().get();
		MainBodyPageActivity.startVerifyIntent(start);
		lock = AppTestSupport.next(start, PatternLockActivity.class);
		pattern = (PatternView) lock.findViewById(R.id.pattern_view);
		// In verify mode the forgot-password entry is shown.
		assertEquals(View.VISIBLE, lock.findViewById(R.id.oblivion_pwd).getVisibility());
		draw(pattern, 6, 7, 8, 5);
		assertEquals("密码错误\n", label(lock));
		// A wrong pattern opens nothing.
		assertNull(shadowOf(lock).getNextStartedActivity());
		draw(pattern, PATTERN);
		assertEquals("验证通过", ShadowToast.getTextOfLatestToast());
		assertEquals(MainBodyPageActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());

		// Turned off in the security center, the start goes straight to the main page.
		center = Robolectric.buildActivity(SecurityCenterActivity.class, intent).setup().get();
		center.findViewById(R.id.switch_pwd_check).performClick();
		assertFalse(SecurityCenterHelper.isLockChecked(center));
		MainBodyPageActivity.startVerifyIntent(start);
		// With the lock off, startVerifyIntent opens the main page straight from start.
		assertEquals(MainBodyPageActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void logOutClearsUserPermissionsAndLockAndOpensLogin() throws Exception {
		// The lock flag and a pattern are both saved before logout, so the asserts below can see
		// logout clear them.
		SecurityCenterHelper.setLockChecked(AppTestSupport.context(), true);
		PatternLockHelper.setPatternLockString(AppTestSupport.context(), "0-0&0-1&0-2&1-2");
		MainBodyPageActivity main = mainOnUserCenter();
		main.findViewById(R.id.MainUserCenterFragment_user_outpage).performClick();
		Application app = RuntimeEnvironment.getApplication();
		assertEquals(UserLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertNull(SaveUserInfoHelper.getUserInfo(app));
		// Logout also empties the stored permissions table.
		assertEquals(0, GeneralApplication.getDaoSession(app).getJurisdictionEntityDao().count());
		assertFalse(SecurityCenterHelper.isLockChecked(app));
		assertNull(PatternLockHelper.getPatternLockString(main));
	}

	@Test
	public void userWithoutPermissionsIsLoggedOutWithMessage() throws Exception {
		// Moves every user_rights row with userid 3 to 99, so no rights remain for id 3.
		for (org.json.JSONObject right : StandInServer.get().store.where("user_rights", "userid", 3)) {
			right.put("userid", 99);
		}
		AppTestSupport.saveUser("liqiang");
		// Run directly, the permission service finds no rights; the wait ends when it has cleared
		// the saved user.
		Robolectric.buildService(MenuAuthorityService.class).create().startCommand(0, 1);
		Application app = RuntimeEnvironment.getApplication();
		AppTestSupport.waitUntil(() -> SaveUserInfoHelper.getUserInfo(app) == null);
		// The login screen opens with the message (and once more without one, as the service asks).
		String messages = "";
		for (Intent login; (login = shadowOf(app).getNextStartedActivity()) != null;) {
			assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
			// Each login intent's message is added with a separator; an intent with no message
			// adds null.
			messages += ((TransmitSerializables) login.getSerializableExtra("intent_transmit_key")).transmitData + ";";
		}
		// Two login starts are expected: the first with no message, the second with the
		// no-permissions message.
		assertEquals("null;您的账户未分配权限，请联系相关负责人开通;", messages);
	}

	@Test
	public void backTwiceExitsAndStopsThePermissionService() throws Exception {
		MainBodyPageActivity main = Robolectric.buildActivity(MainBodyPageActivity.class).setup().get();
		// The first back press only shows the toast and stops no service.
		main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次返回键关闭程序", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStoppedService());
		// A second press straight after closes the program and stops MenuAuthorityService.
		main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(MenuAuthorityService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
	}
}
