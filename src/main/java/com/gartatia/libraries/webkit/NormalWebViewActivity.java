/*
 * Shows a web page in its own activity, with back, forward and refresh buttons, a progress bar and
 * a failure prompt. onActivityReceive stores the title and URL, and onCreate reads them. If they
 * are not set before onCreate runs, the title shows loading text and nothing loads. The
 * WebViewClient updates the back and forward buttons as pages start, finish or fail. The
 * WebChromeClient drives the progress bar and, when no title was given, the activity title. Every
 * navigation the user starts hides the failure prompt again.
 */
package com.gartatia.libraries.webkit;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.gartatia.libraries.abstracts.AbstractNavigationActivity;
import com.gartatia.libraries.weight.PromptListViewLayout;
import com.gartatia.library.R;

/**
 * 普通webview浏览器
 * 
 * 参数一：String 标题
 * 参数二：String 链接
 * 
 */
public class NormalWebViewActivity extends AbstractNavigationActivity implements
		View.OnClickListener, View.OnKeyListener {

	private WebView webView;
	private PromptListViewLayout promtLayout;
	private ImageButton retreatBtn;// 返回
	private ImageButton advanceBtn;// 前进
	private ImageButton refreshBtn;// 刷新
	private ProgressBar progressBar;// 加载进度
	/**
	 * Title passed in by the caller; while null, the page's own title is used instead.
	 */
	private String title;
	private String loadURL;
	
	@Override
	@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_normal_webview);
		if(title!=null){
			setTitle(title);
		}else{
			setTitle("加载中...");
		}
		webView = (WebView) findViewById(R.id.activity_normal_webview);
		retreatBtn = (ImageButton) findViewById(R.id.activity_normal_webview_retreat);
		advanceBtn = (ImageButton) findViewById(R.id.activity_normal_webview_advance);
		refreshBtn = (ImageButton) findViewById(R.id.activity_normal_webview_refresh);
		progressBar = (ProgressBar) findViewById(R.id.activity_normal_webview_progressbar);
		promtLayout = (PromptListViewLayout) findViewById(R.id.activity_normal_webview_promt);

		// The prompt gets its message once and is then hidden; later code only toggles its
		// visibility.
		promtLayout.showPrimptView("加载失败，请检查网络", false);
		promtLayout.setVisibility(View.INVISIBLE);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new NormalWebViewClient());
		webView.setWebChromeClient(new NormalWebChromeClient());
		// Key events reach onKey, which maps the hardware back key to page history.
		webView.setOnKeyListener(this);
		// 使用宽视口
		webView.getSettings().setUseWideViewPort(true);
		// 设置默认加载的可视范围是大视野范围
		webView.getSettings().setLoadWithOverviewMode(true);
		// 设置默认编码
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		// 设置出现缩放工具
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);

		retreatBtn.setOnClickListener(this);
		advanceBtn.setOnClickListener(this);
		refreshBtn.setOnClickListener(this);

		// Nothing is loaded yet, so there is no history to move through.
		retreatBtn.setEnabled(false);
		advanceBtn.setEnabled(false);

		if (loadURL != null) {
			webView.loadUrl(loadURL);
		}
	}

	@Override
	protected void onActivityReceive(Object object) {
		// Expects an Object[]. With two or more elements they are read as title, then URL; with
		// exactly one element it is the URL. Non-String entries and a null array leave the fields
		// unchanged.
		Object[] receiveData = (Object[]) object;
		
		if (receiveData != null && receiveData.length >= 2) {
			// 传递标题
			Object title = receiveData[0];
			if (title instanceof String) {
				this.title = (String) title;
			}
			// 传递链接
			Object url = receiveData[1];
			if (url instanceof String) {
				this.loadURL = (String) url;
			}
		} else if (receiveData != null && receiveData.length >= 1) {
			// 传递链接
			Object url = receiveData[0];
			if (url instanceof String) {
				this.loadURL = (String) url;
			}
		}
	}

	// 判断当前是否能够前进后退
	private void setButtonShowEvent() {
		// Called after every page start, finish and error, since each of them can change the
		// history these buttons reflect.
		if (webView.canGoBack()) {
			retreatBtn.setEnabled(true);
		} else {
			retreatBtn.setEnabled(false);
		}
		if (webView.canGoForward()) {
			advanceBtn.setEnabled(true);
		} else {
			advanceBtn.setEnabled(false);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy; the WebView must not be used once destroy has been called.
		webView.removeAllViews();
		webView.destroy();
	}

	private class NormalWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			setButtonShowEvent();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			setButtonShowEvent();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);

			// Blanks the failed page's content so that only the prompt is visible, then refreshes
			// the buttons as on page start and finish.
			view.loadUrl("javascript:document.body.innerHTML=\"\"");
			promtLayout.setVisibility(View.VISIBLE);
			setButtonShowEvent();
		}

	}

	/** 监听页面加载进度 */
	private class NormalWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);

			// At 100 or more the bar is hidden, and any lower value shows it, so each new load
			// makes the bar appear again.
			if (newProgress >= 100) {
				progressBar.setProgress(newProgress);
				progressBar.setVisibility(View.INVISIBLE);
			} else {
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(newProgress);
			}
		}

		@Override
		public void onReceivedTitle(WebView view, String titles) {
			super.onReceivedTitle(view, titles);
			// A title supplied by the caller takes precedence over the page's title.
			if(title==null){
				setTitle(titles);
			}
		}

	}

	@Override
	public void onClick(View v) {
		// 返回
		if (v.getId() == R.id.activity_normal_webview_retreat) {
			// Each navigation button hides the failure prompt before loading, so an earlier error
			// does not cover the next page. Refresh reloads even when no error occurred.
			if (webView.canGoBack()) {
				promtLayout.setVisibility(View.INVISIBLE);
				webView.goBack();
			}
		} else
		// 前进
		if (v.getId() == R.id.activity_normal_webview_advance) {
			if (webView.canGoForward()) {
				promtLayout.setVisibility(View.INVISIBLE);
				webView.goForward();
			}
		} else
		// 刷新
		if (v.getId() == R.id.activity_normal_webview_refresh) {
			promtLayout.setVisibility(View.INVISIBLE);
			webView.reload();
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// A back key press moves back in web history and is consumed. On key release, for other
		// keys, or when there is no history, false lets the activity handle the event.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				promtLayout.setVisibility(View.INVISIBLE);
				webView.goBack();
				return true;
			}
		}
		return false;
	}

}
