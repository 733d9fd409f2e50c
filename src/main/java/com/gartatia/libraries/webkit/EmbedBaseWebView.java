package com.gartatia.libraries.webkit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.gartatia.libraries.service.downfile.DownloadFileAuxiliaryHelper;
import com.gartatia.libraries.utilities.AESEncryptUtil;
import com.gartatia.libraries.utilities.DensityUtil;
import com.gartatia.libraries.weight.CustomDialogWidget;
import com.gartatia.library.R;

import java.net.MalformedURLException;
import java.net.URL;

public class EmbedBaseWebView extends WebView implements View.OnClickListener {

	private OnWebViewEventListener listener;
	private Activity mActivity;
	private ProgressBar progressBar;
	private UrlJsonResolveModel mainWebModel;
	private Button errorButton;
	private String session;
	private UrlJsonResolveModel temUrlJsonResolve;

	/**
	 * Handles command links and turns load errors and HTTP auth requests into the error state: the
	 * page is replaced by about:blank, the spinner is hidden and the retry button is shown.
	 */
	private WebViewClient mViewClient = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			super.shouldOverrideUrlLoading(view, url);
			

			boolean result = false;
			// 是否为需要本地处理的 json 指令
			result = UrlJsonResolveHelper.urlTypeVerifytion(url);
			// Command links return true so the WebView never navigates to them.
			if (result) {
				urlEventProcess(url);
				return true;
			} else {
				return super.shouldOverrideUrlLoading(view, url);
			}
		}
		
		
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			
			view.stopLoading();
			view.loadUrl("about:blank");
			progressBar.setVisibility(View.GONE);
			errorButton.setVisibility(View.VISIBLE);
		}
		
		@Override
		public void onReceivedHttpAuthRequest(WebView view,
				HttpAuthHandler handler, String host, String realm) {
			super.onReceivedHttpAuthRequest(view, handler, host, realm);
			
			view.stopLoading();
			view.loadUrl("about:blank");
			progressBar.setVisibility(View.GONE);
			errorButton.setVisibility(View.VISIBLE);
		}
		
		
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
	};

	private WebChromeClient mChromeClient = new WebChromeClient() {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100% the spinner is hidden and, if the model names enter.functionB with
			// transmitData, that function is called with the data as one single-quoted, escaped
			// string argument.
			if(newProgress == 100){
				progressBar.setVisibility(View.GONE);
				if (mainWebModel.enter != null && mainWebModel.enter.functionB != null
						&& mainWebModel.enter.transmitData != null) {
					String javaScript = "javascript:"+mainWebModel.enter.functionB+"('"+escapeJsString(mainWebModel.enter.transmitData)+"')";
					loadUrl(javaScript);
				}
			}else{
				progressBar.setVisibility(View.VISIBLE);
			}
			
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			
			boolean handled = false;
			// These prefixes match the alert text that urlEventProcess makes the page produce, so
			// such alerts carry a function's return value and are not shown.
			String jsJumpStr = "js-jump://";
			String jsReturnStr = "js-return://";
			if(message.indexOf(jsJumpStr) == 0 && message.contains(jsJumpStr) && temUrlJsonResolve != null){
				String functionA = message.substring(jsJumpStr.length());
			    UrlJsonResolveModel model = temUrlJsonResolve;
			    model.enter.transmitData = functionA;
			    if (listener != null) {
					listener.jumpNewWebViewActivity(view, model);
				}
				// result.confirm() releases the page's blocked alert call. Without it the script
				// would stay waiting.
				result.confirm();
				handled = true;
			}else if(message.indexOf(jsReturnStr) == 0 && message.contains(jsReturnStr) && temUrlJsonResolve != null){
				String functionB = message.substring(jsReturnStr.length());
				UrlJsonResolveModel model = temUrlJsonResolve;
				model.return_.transmitData = functionB;
				if (listener != null) {
					listener.backOldWebViewActivity(view, model);
				}
				result.confirm();
				handled = true;
			}else{
			// 处理 JavaScript 的 alert 函数
			CustomDialogWidget.Builder builder = new CustomDialogWidget.Builder(view.getContext());
			builder.setTitle("温馨提示");
			builder.setMessage(message);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			
			CustomDialogWidget dialog = builder.create();
			// A dialog started from a non-Activity context has no window token, so it is given the
			// system alert window type.
			if (!(view.getContext() instanceof Activity)) {
				dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			}
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			result.confirm();
			handled = true;
			}
			return handled;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				final JsResult result) {
			AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
			// The page's confirm() gets true from the positive button and false from the neutral
			// button or back-cancel. The dialog cannot be closed by touching outside it, so the
			// result is always settled.
			builder.setTitle("温馨提示").setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					result.confirm();
				}
			}).setNeutralButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					result.cancel();
				}
			});
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					result.cancel();
				}
			});
			AlertDialog dialog = builder.create();
			if (!(view.getContext() instanceof Activity)) {
				dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			}
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			return true;
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, final JsPromptResult result) {
			AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
			builder.setTitle("温馨提示").setMessage(message);
			final EditText et = new EditText(view.getContext());
			et.setSingleLine();
			et.setText(defaultValue);
			builder.setView(et).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The prompt returns the edited text, which starts as the page's defaultValue.
					result.confirm(et.getText().toString());
				}
			}).setNeutralButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					result.cancel();
				}
			});
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					result.cancel();
				}
			});
			
			AlertDialog dialog = builder.create();
			if (!(view.getContext() instanceof Activity)) {
				dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			}
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			return true;
		}

		@Override
		public void onConsoleMessage(String message, int lineNumber,
				String sourceID) {
			Log.d("MyApplication", message + " -- From line " + lineNumber
					+ " of " + sourceID);
		}

	};

	/**
	 * The WebView is an AbsoluteLayout, so the overlay container gets AbsoluteLayout params at 0,0
	 * and fills the view. The spinner and error button share one centered square of 140dp
	 * converted to pixels. Clicking the button goes to onClick, which reloads.
	 */
	private void createWebviewOtherView(Context mContext){
		FrameLayout rootContainer = new FrameLayout(mContext);
		AbsoluteLayout.LayoutParams rootParams = new AbsoluteLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT,
				0, 0);
		rootContainer.setLayoutParams(rootParams);
		
		int picDip280 = DensityUtil.dip2px(mContext, 140);
		FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
				picDip280,
				picDip280);
		params2.gravity = Gravity.CENTER;
		
		progressBar = new ProgressBar(mContext);
		progressBar.setLayoutParams(params2);
		progressBar.setVisibility(View.GONE);
		progressBar.setBackgroundResource(R.drawable.progressbar_bg);
		Resources res = mContext.getResources();
		Drawable myImage  = res.getDrawable(R.drawable.progressbar_animated);
		progressBar.setIndeterminateDrawable(myImage);
		progressBar.setIndeterminate (true);
		rootContainer.addView(progressBar);
		
		errorButton = new Button(mContext);
		errorButton.setLayoutParams(params2);
		errorButton.setVisibility(View.GONE);
		errorButton.setBackgroundResource(R.drawable.progressbar_error_bg);
		errorButton.setOnClickListener(this);
		
		rootContainer.addView(errorButton);
		
		this.addView(rootContainer);
	}
	
	
	public void setSession(String session) {
		this.session = session;
	}
	
	public String getSession() {
		return session;
	}
	
	

	/**
	 * Clears temUrlJsonResolve first, so a later js-jump or js-return alert can only use the model
	 * of the current command. A parse failure or a null model stops here quietly. Type strings
	 * other than jump, return, down, upload and treeMenu are ignored.
	 */
	private synchronized void urlEventProcess(String url){
		temUrlJsonResolve = null;
		UrlJsonResolveModel model = null;
		try {
			model = UrlJsonResolveHelper.urlDataAnalysis(url);
		
			if (model == null) {
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// When enter.functionA is given, the listener is called later from onJsAlert, after the
		// page returns functionA()'s value. Otherwise it is called at once with the model as
		// parsed.
		if (model.type.equals("jump")) {
			if(model.enter != null && !TextUtils.isEmpty(model.enter.functionA)){
				
				temUrlJsonResolve = model;
				String javaScript = "alert('js-jump://'+"+model.enter.functionA+"());";
				loadJavaScript(javaScript);
			}else{
				if (listener != null) {
					listener.jumpNewWebViewActivity(this, model);
				}
			}
		}else if (model.type.equals("return")) {
			if(model.return_ != null && !TextUtils.isEmpty(model.return_.functionB)){
				
				temUrlJsonResolve = model;
				String javaScript = "alert('js-return://'+"+model.return_.functionB+"());";
				loadJavaScript(javaScript);
			}else{
				if (listener != null) {
					listener.backOldWebViewActivity(this, model);
				}
			}
		}else if (model.type.equals("down")) {
			UrlJsonResolveModel.UrlJsonResolveDownModel modl = model.down;
			// A down command without fileName or filePath gives no model at all, and gets the notice too.
			if (modl != null && modl.fileName != null && modl.filePath != null) {
				// A download starts only when fileName and filePath are both present. Otherwise a
				// short "file does not exist" toast is shown.
				DownloadFileAuxiliaryHelper.start(getContext(), modl.fileName, modl.filePath, true);
			}else{
				Toast.makeText(getContext(), "文件不存在!", Toast.LENGTH_SHORT).show();
			}
		}else if (model.type.equals("upload")) {
			UrlJsonResolveModel.UrlJsonResolveUpModel modl = model.upload;
			if (modl != null && listener != null) {
				listener.upLoadWebViewActivity(this, modl);
			}
		}else if (model.type.equals("treeMenu")) {
			if (listener != null) {
				listener.treeWebViewActivity(this, model);
			}
		}
	}
	
	public void setOnWebViewEventListener(OnWebViewEventListener listener){
		this.listener = listener;
	}
	
	public static interface OnWebViewEventListener{
		public void backOldWebViewActivity(WebView view, UrlJsonResolveModel model);
		
		public void jumpNewWebViewActivity(WebView view, UrlJsonResolveModel model);
		
		public void upLoadWebViewActivity(WebView view, UrlJsonResolveModel.UrlJsonResolveUpModel modl);
		
		public void treeWebViewActivity(WebView view, UrlJsonResolveModel modl);
	}

	public EmbedBaseWebView(Activity mActivity) {
		super(mActivity);
		this.mActivity = mActivity;
		loadView(mActivity);
	}

	public EmbedBaseWebView(Context context) {
		super(context);
		loadView(context);
	}
	
	public EmbedBaseWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadView(context);
	}
	
	
	/**
	 * A null model or an invalid URL shows the retry button and keeps the previous mainWebModel. A
	 * valid model becomes mainWebModel, which the retry click and the 100% progress hook both
	 * read.
	 */
	public void loadURL(UrlJsonResolveModel model) {
		if (model != null && URLUtil.isValidUrl(model.url)){
			mainWebModel = model;
			loadURL(model.url, model.postParas);
		}else{
			errorButton.setVisibility(View.VISIBLE);
		}
	}
	
	@SuppressLint("NewApi")
	private void loadURL(String url, String postParas) {
		URL urlPath;
		try {
			 // Round-tripping through java.net.URL rejects malformed URLs before postUrl is
			 // called.
			 urlPath = new URL(url);
			 url = urlPath.toString();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			errorButton.setVisibility(View.VISIBLE);
			return;
		}
		String parasString = null;
		if (session != null) {
			// The + and & in the encrypted session are percent-encoded so that they stay inside
			// one form field of the POST body. For example, postParas "a=1" gives
			// "a=1&session=<encoded>".
			String encryptUserInfo = AESEncryptUtil.encrypt(session).replace("+", "%2B").replace("&", "%26");
			parasString = postParas + "&session="+encryptUserInfo;
		}else{
			parasString = postParas;
		}
		// getBytes() uses the platform's default charset.
		byte[] postBtye = parasString.getBytes();
		postUrl(url, postBtye);
	}
	
	public void loadJavaScript(String javaScript){
		String javaScriptStr = "javascript:"+javaScript;
		loadUrl(javaScriptStr);
	}
	
	
	public void runReturnJavaScript(UrlJsonResolveModel.UrlJsonResolveReturnModel model) {
		if (model != null && model.functionA != null) {
			// Called by the activity when a child returns. It calls return_.functionA with
			// transmitData as an escaped single-quoted argument.
			String javaScript = "javascript:"+model.functionA+"('"+escapeJsString(model.transmitData)+"')";
			loadUrl(javaScript);
		}
	}
	
	private static String escapeJsString(String value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length() + 16);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '\\': sb.append("\\\\"); break;
			case '\'': sb.append("\\'"); break;
			case '"': sb.append("\\\""); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '\u2028': sb.append("\\u2028"); break;
			case '\u2029': sb.append("\\u2029"); break;
			case '<': sb.append("\\u003c"); break;
			case '>': sb.append("\\u003e"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void loadView(Context context) {
		
		// The overlay views must exist before the clients are set, because the error and progress
		// callbacks use progressBar and errorButton.
		createWebviewOtherView(context);
		
		WebSettings settings = this.getSettings();
		
		// 启用 JavaScript
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(false);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.supportMultipleWindows();
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// This call comes after the LOAD_CACHE_ELSE_NETWORK one, so loads skip the cache.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		settings.setNeedInitialFocus(true); 
		settings.setJavaScriptCanOpenWindowsAutomatically(true); 
		settings.setLoadsImagesAutomatically(true);
		settings.setDefaultTextEncodingName("UTF-8");
		
		// Exposed to page scripts as window.android. mActivity is set only by the Activity
		// constructor, so the other constructors pass null here.
		JavascriptInterface apiJS = new JavascriptInterface(mActivity, this);
		addJavascriptInterface(apiJS, "android");
		
		setWebViewClient(mViewClient);
		setWebChromeClient(mChromeClient);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = false;
		if (event.getAction() == KeyEvent.KEYCODE_BACK && canGoBack()) {
			goBack();
			result = true;
		}else{
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
			goBack();
			result = true;
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	/**
	 * Stops loading and clears the overlay, cache and history before destroy(). The WebView must
	 * not be used after this call.
	 */
	public void onDestroy() {
		stopLoading();
		removeAllViews();
		clearCache(true);
		clearHistory();
		destroy();
	}
	
	/**
	 * The retry button hides itself and posts the last accepted model again, with the current
	 * session.
	 */
	@Override
	public void onClick(View v) {
		v.setVisibility(View.GONE);
		if (mainWebModel != null) {
			loadURL(mainWebModel.url, mainWebModel.postParas);
		}
	}
}
