package com.gartatia.libraries.webkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.garrivan.erp.AppTestSupport;
import com.garrivan.erp.StandInTestBase;
import com.gartatia.libraries.abstracts.AbstractNavigationActivity;
import com.gartatia.libraries.service.downfile.DownloadFileActivity;
import com.gartatia.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** An embedded page: EmbedWebViewActivity started with ["js-calls://" + Base64 of its JSON, session],
 * its page calling the "android" bridge and the js-calls:// commands. */
@RunWith(RobolectricTestRunner.class)
public class EmbedWebViewActivityTest extends StandInTestBase {

	/**
	 * The JSON is encoded as UTF-8 before Base64, and NO_WRAP keeps the Base64 on one line, so the
	 * URL holds no line breaks.
	 */
	static String calls(String json) throws Exception {
		return "js-calls://" + Base64.encodeToString(json.getBytes("UTF-8"), Base64.NO_WRAP);
	}

	/**
	 * Depth-first search that returns the first EmbedBaseWebView found, or null when the tree
	 * holds none.
	 */
	static EmbedBaseWebView webView(View view) {
		if (view instanceof EmbedBaseWebView) {
			return (EmbedBaseWebView) view;
		}
		// The loop condition checks instanceof before casting, so a leaf view ends the loop
		// without a cast.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			EmbedBaseWebView found = webView(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * The tests treat the first text line the screen shows as its title.
	 */
	static String title(AbstractNavigationActivity screen) {
		return AppTestSupport.texts(screen).split("\n")[0];
	}

	@Test
	public void bridgeShowsDatePickerAndToast() throws Exception {
		Intent intent = new Intent(AppTestSupport.context(), EmbedWebViewActivity.class);
		AbstractNavigationActivity.setToTransmitStaticData(intent, new Object[] {
				calls("{\"type\":\"jump\",\"title\":\"请假申请\",\"url\":\"" + StandInServer.get().baseUrl() + "/page\"}"), "admin" });
		EmbedWebViewActivity screen = Robolectric.buildActivity(EmbedWebViewActivity.class, intent).setup().get();
		assertEquals("请假申请", title(screen));
		EmbedBaseWebView view = webView(screen.getWindow().getDecorView());
		// The object the screen registered under the name "android", which is the name a page uses
		// to call it.
		final JavascriptInterface bridge = (JavascriptInterface) shadowOf(view).getJavascriptInterface("android");

		// The page calls android.date(id, date) on the WebView's bridge thread.
		Thread page = new Thread(() -> bridge.date("beginDate", "2026-12-17"));
		page.start();
		page.join();
		AppTestSupport.idleFor(0);
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(AppTestSupport.dialogTexts().startsWith("请选择时间\n"));
		// Confirming without changes writes the original value into the element with the given id,
		// through a javascript: URL.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTestSupport.idleFor(0);
		assertEquals("javascript:document.getElementById(\"beginDate\").value=\"2026-12-17\"", shadowOf(view).getLastLoadedUrl());

		// A date and time confirmed unchanged comes back as it was, with the hour of the day.
		page = new Thread(() -> bridge.date("endTime", "2027-01-09 15:40"));
		page.start();
		page.join();
		AppTestSupport.idleFor(0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTestSupport.idleFor(0);
		assertEquals("javascript:document.getElementById(\"endTime\").value=\"2027-01-09 15:40\"", shadowOf(view).getLastLoadedUrl());

		// Called on the test thread; the toast text can be checked right away.
		bridge.showToast("已提交");
		assertEquals("已提交", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void downCommandStartsTheDownloadFromAViewMadeByALayout() throws Exception {
		// The two-argument constructor, the one layouts use, given only the plain context and no
		// attributes, so the down command is handled with no activity at all.
		EmbedBaseWebView view = new EmbedBaseWebView(AppTestSupport.context(), null);
		// True means the client handled the URL itself. A down command with a file path starts
		// DownloadFileActivity, which shows up on the application because no activity exists.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
				calls("{\"type\":\"down\",\"Down\":{\"fileName\":\"合同.doc\",\"filePath\":\"" + StandInServer.get().baseUrl() + "/files/1.doc\"}}")));
		assertEquals(DownloadFileActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		// Without a filePath no download starts, and a file-not-found toast is shown instead.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
				calls("{\"type\":\"down\",\"Down\":{\"fileName\":\"合同.doc\"}}")));
		assertEquals("文件不存在!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pageOpensNextPageWithDataAndGetsItsAnswerBack() throws Exception {
		String url = StandInServer.get().baseUrl() + "/page";
		Intent intent = new Intent(AppTestSupport.context(), EmbedWebViewActivity.class);
		AbstractNavigationActivity.setToTransmitStaticData(intent, new Object[] {
				calls("{\"type\":\"jump\",\"title\":\"订单列表\",\"url\":\"" + url + "\"}"), "admin" });
		EmbedWebViewActivity list = Robolectric.buildActivity(EmbedWebViewActivity.class, intent).setup().get();
		EmbedBaseWebView listView = webView(list.getWindow().getDecorView());

		// The page asks for the next page, handing it what its getOrderId() gives.
		assertTrue(shadowOf(listView).getWebViewClient().shouldOverrideUrlLoading(listView, calls("{\"type\":\"jump\","
				+ "\"title\":\"订单详情\",\"url\":\"" + url + "\",\"Enter\":{\"functionA\":\"getOrderId\",\"functionB\":\"showOrder\"}}")));
		assertEquals("javascript:alert('js-jump://'+getOrderId());", shadowOf(listView).getLastLoadedUrl());
		// The alert is answered here, so the page goes on and the web view shows no alert of its own.
		assertTrue(shadowOf(listView).getWebChromeClient().onJsAlert(listView, url, "js-jump://DD001", new JsResult(r -> { })));
		// The answered alert makes the list start the next screen for result. Once that screen's
		// page reports 100% progress, functionB is called with the value taken from the alert.
		ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
		EmbedWebViewActivity detail = Robolectric.buildActivity(EmbedWebViewActivity.class, started.intent).setup().get();
		assertEquals("订单详情", title(detail));
		EmbedBaseWebView detailView = webView(detail.getWindow().getDecorView());
		shadowOf(detailView).getWebChromeClient().onProgressChanged(detailView, 100);
		assertEquals("javascript:showOrder('DD001')", shadowOf(detailView).getLastLoadedUrl());

		// The next page closes, with a notice, handing back what its getResult() gives.
		assertTrue(shadowOf(detailView).getWebViewClient().shouldOverrideUrlLoading(detailView, calls("{\"type\":\"return\","
				+ "\"Return\":{\"title\":\"\",\"functionA\":\"orderSaved\",\"functionB\":\"getResult\",\"destroyNumbers\":\"1\","
				+ "\"alertStr\":\"审核完成\"}}")));
		assertTrue(shadowOf(detailView).getWebChromeClient().onJsAlert(detailView, url, "js-return://已审核", new JsResult(r -> { })));
		assertEquals("温馨提示\n审核完成\n知道了\n", AppTestSupport.dialogTexts());
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertTrue(detail.isFinishing());
		// Delivering the finished screen's result makes the list call functionA with the returned
		// value.
		shadowOf(list).receiveResult(started.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		assertEquals("javascript:orderSaved('已审核')", shadowOf(listView).getLastLoadedUrl());
	}
}
