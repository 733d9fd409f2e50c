/*
 * An activity that hosts one EmbedBaseWebView and carries out its listener events by starting
 * further activities and exchanging data with them through setToTransmitData /
 * onActivityResult(Object). It receives a two-element array: a URL string or a
 * UrlJsonResolveModel, then a session string. It creates the web view, sets the title and loads
 * the page. The results it gets back are turned into JavaScript calls in the current page. A jump
 * opens another instance of this same class. A return either sends the model back to the caller or
 * has ActivityManageHelper close several activities.
 */
package com.gartatia.libraries.webkit;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.gartatia.libraries.abstracts.AbstractNavigationActivity;
import com.gartatia.libraries.helper.ActivityManageHelper;
import com.gartatia.libraries.service.uploadfile.UploadFileActivity;
import com.gartatia.libraries.weight.CustomDialogWidget;
import com.gartatia.libraries.weight.treelistselect.TreeListWidgetActivity;
import com.gartatia.library.R;

import java.util.ArrayList;
import java.util.LinkedList;

public class EmbedWebViewActivity extends AbstractNavigationActivity 
												implements EmbedBaseWebView.OnWebViewEventListener{

	private EmbedBaseWebView webview;
	private String session;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.frame_simple);
	}

	@Override
	protected void onActivityReceive(Object object) {
		// A null or short array leaves the activity without a web view. The web view is created
		// only here, and later callbacks use it.
		Object[] receiveData = (Object[])object;
		if (receiveData == null || receiveData.length < 2) {
			return;
		}
		
		webview = new EmbedBaseWebView(this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		webview.setLayoutParams(params);
		webview.setOnWebViewEventListener(this);
		addView(webview);
		
		// The session is set before the page loads because loadURL adds it to the POST body.
		Object session = receiveData[1];
		if (session != null && session instanceof String) {
			this.session = (String)session;
			webview.setSession((String)session);
		}
		
		// A string is parsed into a model by UrlJsonResolveHelper, and parse errors are only
		// logged. A model object is used as it is.
		Object dataInfo = receiveData[0];
		if (dataInfo != null && dataInfo instanceof String) {
			try {
				String url = (String)dataInfo;
				UrlJsonResolveModel model = UrlJsonResolveHelper.getUrlDataAnalysisData(url);
				if (model != null){
					initData(model);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("Exception", e.toString());
			}
		}else if (dataInfo != null && dataInfo instanceof UrlJsonResolveModel) {
			UrlJsonResolveModel model = (UrlJsonResolveModel)dataInfo;
			if (model != null){
				initData(model);
			}
		}
		
	}
	
	
	@Override
	protected void onActivityResult(Object object) {
		// Results come in three forms: a model whose return_ gets its functionA called, an
		// ArrayList of script strings run one after another, or a LinkedList of [data,
		// selectResult, functionName].
		if (object != null && object instanceof UrlJsonResolveModel) {
			UrlJsonResolveModel model = (UrlJsonResolveModel)object;
			if (model != null && model.return_ != null) {
				webview.runReturnJavaScript(model.return_);
			}
		}else if (object != null && object instanceof ArrayList) {
			
			@SuppressWarnings("unchecked")
			ArrayList<String> arrayList = (ArrayList<String>)object;
			for (String string:arrayList) {
				webview.loadJavaScript(string); 
			}
		}else if (object != null && object instanceof LinkedList) {
			@SuppressWarnings("unchecked")
			LinkedList<Object> mLinkedList = (LinkedList<Object>)object;
			String jsData = (String) mLinkedList.get(0);
			String selectResult = (String) mLinkedList.get(1);
			String functionA = (String) mLinkedList.get(2);
			// For example, ["x","y","cb"] runs cb('x','y'); and both arguments are escaped.
			String jsFunction = functionA + "('"+ escapeJsString(jsData)+"','"+escapeJsString(selectResult)+"');";
			webview.loadJavaScript(jsFunction);
			
		}
	}

	
	/**
	 * The title must be set before loading, because loadURL only posts the page and shows no
	 * title.
	 */
	private void initData(UrlJsonResolveModel model) {
		setTitle(model.title);
		webview.loadURL(model);
	}
	
	/**
	 * Same escaping as EmbedBaseWebView.escapeJsString, which is private there, for the two
	 * arguments of the LinkedList result.
	 */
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
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The web view is detached before it is destroyed, and the null check covers activities
		// that never received valid data.
		if (webview != null) {
			removeView(webview);
			webview.onDestroy();
		}
	}


	@Override
	public void jumpNewWebViewActivity(WebView view, UrlJsonResolveModel model) {
		// The child gets the model and the web view's session in the same two-element form that
		// onActivityReceive expects.
		Intent intent = new Intent(this, EmbedWebViewActivity.class);
		
        Object[] object = new Object[2];
        object[0] = model;
        object[1] = webview.getSession();
        setToTransmitData(object);
        
        startActivityForResult(intent, 1);
	}


	@Override
	public void backOldWebViewActivity(WebView view,
			final UrlJsonResolveModel model) {
		// return_ must not be null here. If alertStr is non-empty, the return waits until the user
		// dismisses the notice.
		if (model != null) {
			
			if (model.return_.alertStr != null && !model.return_.alertStr.equals("")) {
				
				CustomDialogWidget.Builder builder = new CustomDialogWidget.Builder(this);
				builder.setMessage(model.return_.alertStr);
				builder.setTitle("温馨提示");
				builder.setPositiveButton("知道了", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						backOldWebViewFunction(model);
					}
				});
				
				CustomDialogWidget dialog = builder.create();
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				
			}else{
				backOldWebViewFunction(model);
			}
			
		}
	}

	public void backOldWebViewFunction(UrlJsonResolveModel model) {
		// destroyNumbers must be a decimal integer string, or parseInt throws. A value above 1
		// lets ActivityManageHelper remove that many activities. A value of 1 or less passes the
		// model back and finishes only this one.
		int destroyNumbers = Integer.parseInt(model.return_.destroyNumbers);
		if (destroyNumbers > 1) {
			ActivityManageHelper.instance().removeActivityIndex(destroyNumbers);
		}else{
			setBackTransmitData(model);
			super.finish();
		}
	}
	
	

	@Override
	public void upLoadWebViewActivity(WebView view, UrlJsonResolveModel.UrlJsonResolveUpModel modl) {
		// The upload activity gets the step's upload model and the session held by this activity.
		Intent intent = new Intent(this, UploadFileActivity.class);
		
        Object[] resolve = new Object[2];
        resolve[0] = modl;
        resolve[1] = session;
        setToTransmitData(resolve);
        
        startActivityForResult(intent, 1);
	}
	

	@Override
	public void treeWebViewActivity(WebView view, UrlJsonResolveModel modl) {
		Intent intent = new Intent(this, TreeListWidgetActivity.class);
		setToTransmitData(modl);
        startActivityForResult(intent, 1);
	}
}
