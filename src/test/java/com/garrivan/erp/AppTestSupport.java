package com.garrivan.erp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrivan.erp.helper.SaveUserInfoHelper;
import com.gartatia.libraries.helper.SaveIPConfiguration;

import java.time.Duration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** What the tests share: the server stand-in, a saved company and user, waiting for the app's calls. */
public class AppTestSupport {

	public static StandInServer startServer() throws Exception {
		return StandInServer.start();
	}

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Saves the company (by its code in the stand-in's data) as the company-code screen does. */
	public static void saveCompany(String code) throws Exception {
		JSONObject company = StandInServer.get().store.first("companies", "code", code);
		SaveIPConfiguration.saveIPConfiguration(context(), StandInServer.get().baseUrl(), company.getString("name"), code);
	}

	/** Saves the user (by login name) as the login screen does with the server's answer. */
	public static void saveUser(String loginName) throws Exception {
		JSONObject user = StandInServer.get().store.first("users", "loginName", loginName);
		HashMap<String, Object> row = new HashMap<String, Object>();
		for (String field : new String[] { "id", "username", "postId", "postName", "deptId", "corpId", "WhetherOnline" }) {
			row.put(field, user.get(field));
		}
		SaveUserInfoHelper.saveUserInfo(context(), row);
	}

	/** Runs the main looper (and real time, for the calls on background threads) until the condition holds. */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	/** Waits until the calls queued on the app's serial background executor so far have run and their
	 * answers are handled (a screen that asks twice gets both answers). */
	public static void settle() throws Exception {
		final CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		waitUntil(() -> done.getCount() == 0);
		idleFor(50);
	}

	/** Advances the main looper's clock, running what falls due (e.g. the splash's delay). */
	public static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The next activity that the given one started, created and resumed with that intent. */
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("no activity started", intent != null);
		assertTrue("started " + intent.getComponent().getClassName(),
				expected.getName().equals(intent.getComponent().getClassName()));
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** The texts of the visible text views under the view, in order, one a line. */
	public static String texts(View view) {
		StringBuilder builder = new StringBuilder();
		collect(view, builder);
		return builder.toString();
	}

	public static String texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** The texts of the dialog shown last, or "" when none is showing. */
	public static String dialogTexts() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
	}

	private static void collect(View view, StringBuilder builder) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			builder.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), builder);
			}
		}
	}

	/** The stand-in's rows of a table whose field equals the value, as text, for checks. */
	public static String rows(String table, String field, Object value) throws Exception {
		StringBuilder builder = new StringBuilder();
		for (JSONObject row : StandInServer.get().store.where(table, field, value)) {
			for (Iterator<String> keys = row.keys(); keys.hasNext();) {
				String key = keys.next();
				builder.append(key).append('=').append(row.get(key)).append(';');
			}
			builder.append('\n');
		}
		return builder.toString();
	}
}
