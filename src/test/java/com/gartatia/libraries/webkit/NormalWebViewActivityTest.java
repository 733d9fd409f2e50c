/*
 * Tests NormalWebViewActivity, whose data is either a url alone or a title and a url. load plays
 * the part of the device's WebView: it fetches the url over HTTP and calls page-started, progress,
 * title or error, and page-finished, in that order, on the clients the screen installed. The title
 * shows a loading text until the page's own title arrives, unless the caller gave a title. A
 * failed load shows an error text and blanks the page, and the refresh button then reloads the
 * view.
 */
package com.gartatia.libraries.webkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.garrivan.erp.AppTestSupport;
import com.garrivan.erp.StandInTestBase;
import com.gartatia.libraries.abstracts.AbstractNavigationActivity;
import com.gartatia.library.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** A page by url: NormalWebViewActivity started with [url] or [title, url]. */
@RunWith(RobolectricTestRunner.class)
public class NormalWebViewActivityTest extends StandInTestBase {

	/** Does what the device's WebView does with the url: fetches it and tells the screen's clients
	 * the page's title, or the error. */
	static void load(WebView view, String url) {
		// Both clients must already be installed, so load is only valid after the activity has
		// been set up.
		WebViewClient client = shadowOf(view).getWebViewClient();
		WebChromeClient chrome = shadowOf(view).getWebChromeClient();
		client.onPageStarted(view, url, null);
		chrome.onProgressChanged(view, 10);
		// openStream throws an IOException when nothing is listening; that becomes ERROR_CONNECT,
		// with the exception text as the description.
		try (InputStream in = new URL(url).openStream()) {
			// Only the first title match is used. If there is no title tag, no title callback is
			// made and the screen keeps its current title.
			Matcher title = Pattern.compile("<title>(.*)</title>").matcher(new String(in.readAllBytes(), "UTF-8"));
			if (title.find()) {
				chrome.onReceivedTitle(view, title.group(1));
			}
		} catch (IOException e) {
			client.onReceivedError(view, WebViewClient.ERROR_CONNECT, e.toString(), url);
		}
		// Progress 100 and page-finished are reported even after an error, so the screen's
		// end-of-load handling runs in both cases.
		chrome.onProgressChanged(view, 100);
		client.onPageFinished(view, url);
	}

	static NormalWebViewActivity open(Object... data) {
		Intent intent = new Intent(AppTestSupport.context(), NormalWebViewActivity.class);
		// Stores the data array where the screen reads it back; open(url) and open(title, url) are
		// the two forms the tests use.
		AbstractNavigationActivity.setToTransmitStaticData(intent, data);
		return Robolectric.buildActivity(NormalWebViewActivity.class, intent).setup().get();
	}

	static String title(NormalWebViewActivity screen) {
		return ((TextView) screen.findViewById(R.id.navigation_simplenes_title)).getText().toString();
	}

	@Test
	public void pageShowsItsTitleUnlessTheCallerGaveOne() throws Exception {
		String url = StandInServer.get().baseUrl() + "/page";
		NormalWebViewActivity screen = open(url);
		WebView view = (WebView) screen.findViewById(R.id.activity_normal_webview);
		assertEquals("加载中...", title(screen));
		assertEquals(url, shadowOf(view).getLastLoadedUrl());
		load(view, url);
		assertEquals("使用帮助", title(screen));
		assertFalse(AppTestSupport.texts(screen).contains("加载失败，请检查网络"));

		NormalWebViewActivity named = open("帮助", url);
		load((WebView) named.findViewById(R.id.activity_normal_webview), url);
		assertEquals("帮助", title(named));
	}

	@Test
	public void failedPageShowsErrorUntilRefreshLoadsIt() throws Exception {
		String url = StandInServer.get().baseUrl() + "/page";
		// With the server stopped, load's fetch fails and the error path is taken.
		StandInServer.stop();
		NormalWebViewActivity screen = open(url);
		WebView view = (WebView) screen.findViewById(R.id.activity_normal_webview);
		load(view, url);
		assertTrue(AppTestSupport.texts(screen).contains("加载失败，请检查网络"));
		// On error, the screen clears the page body with a javascript: URL.
		assertEquals("javascript:document.body.innerHTML=\"\"", shadowOf(view).getLastLoadedUrl());

		// Refresh calls reload exactly once and hides the error text. The page only loads again
		// when load is called, since the shadow view fetches nothing itself.
		AppTestSupport.startServer();
		screen.findViewById(R.id.activity_normal_webview_refresh).performClick();
		assertEquals(1, shadowOf(view).getReloadInvocations());
		assertFalse(AppTestSupport.texts(screen).contains("加载失败，请检查网络"));
		load(view, url);
		assertEquals("使用帮助", title(screen));
	}
}
