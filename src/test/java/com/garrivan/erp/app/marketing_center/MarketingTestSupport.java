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
import com.gartatia.libraries.abstracts.TransmitSerializables;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the marketing tests share: login, module permissions, taps on texts, pickers and results. */
class MarketingTestSupport {

	/** The marketing module's function id, as the main page hands it on. */
	static final int GNID = 200;

	static final String[] SIGNS = { "SJXMYYGL_HTGL_HTXZ", "SJXMYYGL_HTGL_HTSH", "SJXMYYGL_HTGL_HTCK", "SJXMYYGL_HTGL_HTSQ",
			"SJXMYYGL_HTGL_HTFF", "SJXMYYGL_HTGL_HTBJ", "SJXMYYGL_HTGL_FLZJ", "SJXMYYGL_HTGL_TJGGL", "SJXMYYGL_HTGL_BJGGL",
			"SJXMYYGL_HTGL_RWDCK" };

	/** Starts the stand-in, logs admin in and gives the marketing module the given signs. */
	static void login(String... signs) throws Exception {
		AppTestSupport.startServer();
		AppTestSupport.saveCompany("GRV");
		AppTestSupport.saveUser("admin");
		JurisdictionEntityDao dao = GeneralApplication.getDaoSession(AppTestSupport.context()).getJurisdictionEntityDao();
		dao.deleteAll();
		// the chosen station (station 1 of the stand-in's data)
		dao.insert(new JurisdictionEntity(null, 1, 0, 0, -1, "", "一号站（汉阳）", "", 0, true));
		dao.insert(new JurisdictionEntity(null, -1, GNID, 0, 0, "SJXMYYGL_HTGL", "营销合同", "", 1, false));
		for (int i = 0; i < signs.length; i++) {
			dao.insert(new JurisdictionEntity(null, -1, GNID + 1 + i, 0, GNID, signs[i], signs[i], "营销合同", i, false));
		}
	}

	/** Starts a screen with the data the app hands it (setToTransmitData). */
	static <T extends Activity> T start(Class<T> type, Object data) {
		Intent intent = new Intent(AppTestSupport.context(), type);
		if (data != null) {
			AbstractNavigationActivity.setToTransmitStaticData(intent, data);
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static void waitFor(final View root, final String text) throws Exception {
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return AppTestSupport.texts(root).contains(text);
			}
		}, root);
	}

	/** AppTestSupport.waitUntil, telling what the view, the dialog and the toast show when it times out. */
	static void waitUntil(Callable<Boolean> condition, View root) throws Exception {
		try {
			AppTestSupport.waitUntil(condition);
		} catch (AssertionError e) {
			throw new AssertionError("timed out; screen:\n" + (root == null ? "" : AppTestSupport.texts(root)) + "dialog:\n"
					+ AppTestSupport.dialogTexts() + "toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	static void waitFor(Activity activity, String text) throws Exception {
		waitFor(activity.getWindow().getDecorView(), text);
	}

	static void waitForToast(final String text) throws Exception {
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.showedToast(text);
			}
		}, null);
	}

	static void waitForDialog(final String text) throws Exception {
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return AppTestSupport.dialogTexts().contains(text);
			}
		}, null);
	}

	/** The texts of the list's rows (all rows, whether on screen or not). */
	static String rowTexts(ListView list) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			builder.append(AppTestSupport.texts(list.getAdapter().getView(i, null, list)));
		}
		return builder.toString();
	}

	/** The visible view showing exactly this text (a text view), or null. */
	static View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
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

	/** Taps a text of the dialog shown last. */
	static void tapDialog(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		tap(dialog.getWindow().getDecorView(), text);
	}

	/** Taps the list row (by its adapter position) of the list view. */
	static void tapRow(ListView list, int position) {
		shadowOf(list).populateItems();
		int index = position + list.getHeaderViewsCount();
		list.performItemClick(list.getChildAt(index - list.getFirstVisiblePosition()), index, list.getItemIdAtPosition(index));
		AppTestSupport.idleFor(10);
	}

	/** Taps the first list row that shows the text. */
	static void tapRow(ListView list, String text) {
		ListAdapter adapter = list.getAdapter();
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount(); i++) {
			if (AppTestSupport.texts(adapter.getView(i, null, list)).contains(text)) {
				tapRow(list, i - list.getHeaderViewsCount());
				return;
			}
		}
		throw new AssertionError("no row " + text + " in:\n" + rowTexts(list));
	}

	/** Picks the option in the options picker shown last and confirms it. */
	static void pick(String option) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue("no picker", popup != null && popup.isShowing());
		ListView list = first(popup.getContentView(), ListView.class);
		shadowOf(list).populateItems();
		for (int i = 0; i < list.getCount(); i++) {
			if (option.equals(String.valueOf(list.getItemAtPosition(i)))) {
				list.performItemClick(list.getChildAt(i), i, i);
			}
		}
		tap(popup.getContentView(), "确定");
	}

	static <V extends View> V first(View view, Class<V> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				V found = first(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Hands the result of the finished screen back to the screen that started it for a result. */
	static void deliverResult(Activity from, Activity to) {
		assertTrue("not finished", from.isFinishing());
		Intent started = shadowOf(to).getNextStartedActivityForResult().intent;
		shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		AppTestSupport.idleFor(10);
	}

	/** The data that a screen hands to the next one. */
	static Object handed(Intent intent) {
		return ((TransmitSerializables) intent.getSerializableExtra("intent_transmit_key")).transmitData;
	}
}
