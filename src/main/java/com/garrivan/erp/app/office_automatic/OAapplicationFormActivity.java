/*
 * Shows a web page whose URL comes from getToTransmitData, in a WebView with JavaScript, zoom, a
 * wide viewport and the application cache turned on. While a page loads, a loading dialog is shown
 * and the view is disabled; MyWebViewClient removes both when the page finishes. Links open in the
 * same view, the back key first steps back through the page history, and the WebView is destroyed
 * when the activity ends.
 */
package com.garrivan.erp.app.office_automatic;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gartatia.libraries.weight.ProgressDialogWidget;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.OAAbstractNavigationActivity;

public class OAapplicationFormActivity extends OAAbstractNavigationActivity {

	private Dialog mProgressDialog;
	private WebView mWebView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_applicationform);
		setTitle("申请表明细");
		// The URL is whatever the opening screen stored through setToTransmitData; it is cast to
		// String without a check.
		String url = (String) getToTransmitData();
		initWebView(url);
	}
	
	public void initWebView(String url) {
		mWebView = (WebView) findViewById(R.id.activity_applicationform_webview);
		
		WebSettings ws = mWebView.getSettings();
		ws.setJavaScriptEnabled(true);// 启用JS脚本
		ws.setAllowFileAccess(true); // 允许访问文件
		ws.setBuiltInZoomControls(true); // 设置显示缩放按钮
		ws.setSupportZoom(true); // 支持缩放
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		ws.setDefaultTextEncodingName("utf-8");
		
        //开启 Application Caches 功能
        ws.setAppCacheEnabled(true);
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
		
		mWebView.loadUrl(url);
		mWebView.setWebViewClient(new MyWebViewClient());
	}
	
	class MyWebViewClient extends WebViewClient {
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// The null check keeps to one dialog when onPageStarted fires several times for a
			// single load. onPageFinished sets the field back to null, so the next navigation
			// shows a new dialog.
			if(mProgressDialog == null) {
				mProgressDialog = ProgressDialogWidget.createLoadingDialog(OAapplicationFormActivity.this, "正在加载数据");
				mProgressDialog.show();
				mWebView.setEnabled(false);
			}
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if(mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
				mWebView.setEnabled(true);
			}
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);

			return false;
		}
		
	}
	
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		boolean handled = false;  
		// Back steps through the WebView's history until there is none left; only then does the
		// default handling close the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {  
			mWebView.goBack();  
			handled = true;  
		} else {  
			handled = super.onKeyDown(keyCode, event);  
		}  
		  
		return handled;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Child views are removed before destroy() so the WebView releases its resources when the
		// activity goes away.
		mWebView.removeAllViews();
		mWebView.destroy();
	}
}
