package com.garrivan.erp.app.marketing_center;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garrivan.erp.AppTestSupport;
import com.garrivan.erp.GeneralApplication;
import com.garrivan.erp.db.greendao.JurisdictionEntity;
import com.garrivan.erp.db.greendao.JurisdictionEntityDao;
import com.gartatia.libraries.abstracts.AbstractNavigationActivity;
import com.gartatia.libraries.http.webservice.WebServiceUtils;
import com.gartatia.libraries.utilities.HashMapCustom;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * What the marketing tests share (they extend it): login with module permissions before each test,
 * the stand-in stopped after it, taps on texts, pickers, results.
 */
class MarketingTestSupport {

	/** The marketing module's function id, as the main page hands it on. */
	static final int GNID = 200;

	static final String[] SIGNS = { "HTXZ", "HTSH", "HTCK", "HTSQ", "HTFF", "HTBJ", "FLZJ", "TJGGL", "BJGGL", "RWDCK" };

	/** Starts the stand-in, logs admin in at station 1 and gives the module the signs SJXMYYGL_HTGL_<sign>. */
	static void login(String... signs) throws Exception {
		AppTestSupport.startServer();
		AppTestSupport.saveCompany("GRV");
		AppTestSupport.saveUser("admin");
		JurisdictionEntityDao dao = GeneralApplication.getDaoSession(AppTestSupport.context()).getJurisdictionEntityDao();
		dao.deleteAll();
		dao.insert(new JurisdictionEntity(null, 1, 0, 0, -1, "", "一号站（汉阳）", "", 0, true));
		dao.insert(new JurisdictionEntity(null, -1, GNID, 0, 0, "SJXMYYGL_HTGL", "营销合同", "", 1, false));
		for (int i = 0; i < signs.length; i++) {
			dao.insert(new JurisdictionEntity(null, -1, GNID + 1 + i, 0, GNID, "SJXMYYGL_HTGL_" + signs[i], signs[i], "", i, false));
		}
	}

	@Before
	public void loginWithSigns() throws Exception {
		login(SIGNS);
	}

	@After
	public void stopServer() {
		StandInServer.stop();
	}

	/** Starts a screen with the data the app hands it (setToTransmitData). */
	static <T extends Activity> T start(Class<T> type, Object data) {
		Intent intent = new Intent(AppTestSupport.context(), type);
		if (data != null) {
			AbstractNavigationActivity.setToTransmitStaticData(intent, data);
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static void type(Object screen, int id, String text) {
		((TextView) view(screen, id)).setText(text);
	}

	static String text(Object screen, int id) {
		return ((TextView) view(screen, id)).getText().toString();
	}

	/** The view (by id) of an activity or a dialog. */
	static View view(Object screen, int id) {
		return screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : ((Activity) screen).findViewById(id);
	}

	/** A contract row as the lists hand it on, with the module's gnid. */
	static HashMapCustom<String, Object> contract(String number) throws Exception {
		JSONObject row = StandInServer.get().store.first("mc_contracts", "合同编号", number);
		HashMapCustom<String, Object> map = WebServiceUtils.getJsonObject(new JSONObject(row.toString()));
		map.put("gnid", GNID);
		return map;
	}

	/** AppTestSupport.waitUntil, telling what is shown on a time-out. */
	static void waitUntil(Callable<Boolean> condition, View root) throws Exception {
		try {
			AppTestSupport.waitUntil(condition);
		} catch (AssertionError e) {
			throw new AssertionError("timed out; screen:\n" + (root == null ? "" : AppTestSupport.texts(root)) + "dialog:\n"
					+ AppTestSupport.dialogTexts() + "toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	static void waitFor(View root, String text) throws Exception {
		waitUntil(() -> AppTestSupport.texts(root).contains(text), root);
	}

	static void waitFor(Activity activity, String text) throws Exception {
		waitFor(activity.getWindow().getDecorView(), text);
	}

	static void waitForToast(String text) throws Exception {
		waitUntil(() -> ShadowToast.showedToast(text), null);
	}

	static void waitForDialog(String text) throws Exception {
		waitUntil(() -> AppTestSupport.dialogTexts().contains(text), null);
	}

	/** Waits until the loading dialog (the dialog shown last) is closed. */
	static void waitLoaded() throws Exception {
		waitUntil(() -> !dialog().isShowing(), null);
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** The visible text view showing exactly this text, or null. */
	static View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Taps the text (or the nearest clickable view around it). */
	static void tap(View root, String text) {
		View view = find(root, text);
		assertTrue("no " + text + " in:\n" + AppTestSupport.texts(root), view != null);
		while (!view.isClickable() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		view.performClick();
		AppTestSupport.idleFor(10);
	}

	static void tap(Activity activity, String text) {
		tap(activity.getWindow().getDecorView(), text);
	}

	static void tapDialog(String text) {
		tap(dialog().getWindow().getDecorView(), text);
	}

	static <V extends View> V first(View view, Class<V> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			V found = first(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The list view of a pull-to-refresh list (by its id) or the list view itself. */
	static ListView list(Activity activity, int id) {
		return first(activity.findViewById(id), ListView.class);
	}

	/** The texts of all the list's rows, on screen or not. */
	static String rowTexts(ListView list) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			builder.append(AppTestSupport.texts(list.getAdapter().getView(i, null, list)));
		}
		return builder.toString();
	}

	/** Taps the first list row that shows the text. */
	static void tapRow(ListView list, String text) {
		ListAdapter adapter = list.getAdapter();
		shadowOf(list).populateItems();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (AppTestSupport.texts(adapter.getView(i, null, list)).contains(text)) {
				list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, list.getItemIdAtPosition(i));
				AppTestSupport.idleFor(10);
				return;
			}
		}
		throw new AssertionError("no row " + text + " in:\n" + rowTexts(list));
	}

	/** Taps the view (by id) inside the list row on screen that shows the text. */
	static void tapInRow(ListView list, String text, int viewId) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (AppTestSupport.texts(list.getChildAt(i)).contains(text)) {
				list.getChildAt(i).findViewById(viewId).performClick();
				AppTestSupport.idleFor(10);
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Taps the option in the list of the popup shown last; "确定" confirms an options picker. */
	static void pick(String option, boolean confirm) throws Exception {
		waitUntil(() -> popup() != null && rowTexts(first(popup().getContentView(), ListView.class)).contains(option), null);
		ListView list = first(popup().getContentView(), ListView.class);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (AppTestSupport.texts(list.getAdapter().getView(i, null, list)).contains(option)) {
				list.performItemClick(null, i, i);
			}
		}
		if (confirm) {
			tap(popup().getContentView(), "确定");
		}
	}

	static void pick(String option) throws Exception {
		pick(option, true);
	}

	/** Hands the result of the finished screen back to the screen that started it for a result. */
	static void deliverResult(Activity from, Activity to) {
		assertTrue("not finished", from.isFinishing());
		shadowOf(to).receiveResult(new Intent(to, from.getClass()), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		AppTestSupport.idleFor(10);
	}
}
