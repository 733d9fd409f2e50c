/*
 * Shows an approval application form as a web page and submits its data to the OA web service.
 * initView builds the page URL from intent extras, encrypting five of them into query parameters,
 * and keeps the raw user, node, file, template and process values in fields for the later request.
 * Submitting runs a two-step JavaScript handshake through alerts that MyWebChromeClient
 * intercepts: first the page validates, then it returns its field values, which SendApproval sends
 * as OA_SendApproval. The service reply comes back through the AsyncWebServiceDelegate callbacks,
 * which show a success toast or a failure dialog.
 */
package com.garrivan.erp.app.office_automatic;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.gartatia.libraries.helper.ActivityManageHelper;
import com.gartatia.libraries.http.webservice.AsyncWebService;
import com.gartatia.libraries.http.webservice.OperationInfo;
import com.gartatia.libraries.utilities.AESEncryptUtil;
import com.gartatia.libraries.weight.CustomDialogWidget;
import com.gartatia.libraries.weight.ProgressDialogWidget;
import com.garrivan.erp.R;
import com.garrivan.erp.abstracts.OAAbstractNavigationActivity;
import com.garrivan.erp.http.AsyncOAWebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class OANewApprovalActivity extends OAAbstractNavigationActivity implements AsyncWebService.AsyncWebServiceDelegate{
	
	/**
	 * Created in initWebView; the key handler, the page callbacks and onDestroy all use it, so
	 * initView must run before them.
	 */
	private WebView mWebView;
	/**
	 * Raw intent values kept unencrypted and passed unchanged to SendApproval; only the URL copies
	 * are encrypted.
	 */
	private String userId;
	private String approvalNodeId;
	private String files;
	private String nodeList;
	private String templateId;
	private String processId;
	/**
	 * Loading dialog for page loads; it is non-null only while one is showing, which stops
	 * onPageStarted from creating a second one when a new start arrives before the previous load
	 * finished.
	 */
	private Dialog mProgressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newapproval);
		setTitle("申请模板");
		setNavigationRightBtn("提交");
		initView();
	}
	
	public void initView(){
		Intent intent=getIntent();
		// These five encrypted values only go into the page URL; templateId and processId are read
		// again below, unencrypted, for the submit request.
		String orgId=AESEncryptUtil.encrypt(intent.getStringExtra("orgId"));
		String deptId=AESEncryptUtil.encrypt(intent.getStringExtra("deptId"));
		String templateIdAES=AESEncryptUtil.encrypt(intent.getStringExtra("templateId"));
		String processIdAES=AESEncryptUtil.encrypt(intent.getStringExtra("processId"));
		String replaceSendApproval=AESEncryptUtil.encrypt(intent.getStringExtra("replaceSendApproval"));
		
		userId=intent.getStringExtra("userId");
		approvalNodeId=intent.getStringExtra("approvalNodeId");
		files=intent.getStringExtra("fjString");
		nodeList=intent.getStringExtra("nodeList");
		templateId=intent.getStringExtra("templateId");
		processId=intent.getStringExtra("processId");
		String url=intent.getStringExtra("url");
		
		// Example: a url extra of page.aspx becomes
		// page.aspx?orgId=..&deptId=..&templateId=..&processId=..&replaceSendApproval=.., each
		// value being the encrypt output.
		url+="?orgId="+orgId+"&deptId="+deptId+ "&templateId="+templateIdAES+
		"&processId="+processIdAES+""+"&replaceSendApproval="+ replaceSendApproval;
		initWebView(url);
	}
	
	@Override
	protected void onClickNavigationRight(View v) {// 提交：先由页面JS校验表单
		// Step one of the submit handshake: the result of the page's checkData() is appended after
		// the '$yz$^' marker and delivered to onJsAlert, which decides whether to continue.
		mWebView.loadUrl("javascript:alert('$yz$^'+checkData())");
	}

	
	
	public void initWebView(String url) {
		mWebView = (WebView) findViewById(R.id.activity_newapproval_webview);
		WebSettings ws = mWebView.getSettings();
		ws.setJavaScriptEnabled(true);// 支持javascript
		ws.setAllowFileAccess(true);// 允许访问文件
		ws.setBuiltInZoomControls(true);// 设置显示缩放按钮
		ws.setSupportZoom(true);// 支持缩放
		ws.setUseWideViewPort(true);// 任意比例缩放
		ws.setLoadWithOverviewMode(true);// 适应屏幕
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 设置局部缩放
		ws.setDefaultTextEncodingName("utf-8");// 设置默认的编码方式
		ws.setAppCacheEnabled(true); // 允许缓存
		ws.setCacheMode(WebSettings.LOAD_DEFAULT); // 设置缓存
		
		mWebView.loadUrl(url);

		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView.setWebChromeClient(new MyWebChromeClient());
	}
	
	
	
	 
	 
	 /**
	  * Packs the seven values, in insertion order, under the service's parameter names and starts
	  * an asynchronous OA_SendApproval call; the reply arrives at onResultComplete or
	  * onFailureComplete on this activity.
	  */
	 public void SendApproval(String userid,String approvalNodeId,String templateId,String processId,String FieldValues,String nodeList,String files){
		 LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		 map.put("userid", userid);
		 map.put("approvalNodeId", approvalNodeId);
		 map.put("templateId", templateId);
		 map.put("processId", processId);
		 map.put("FieldValues", FieldValues);
		 map.put("nodeList", nodeList);
		 map.put("files", files);
		 OperationInfo info=new OperationInfo();
		 info.methodName="OA_SendApproval";
		 info.map=map;
		 AsyncOAWebService mAsyncService = new AsyncOAWebService(this);
		 mAsyncService.setDelegate(this);
		 mAsyncService.startConnect(info);
	 }
	 
	 
	 @Override
	 public void onResultComplete(int tag, Object object, Object result) {
		 @SuppressWarnings("unchecked")
		 ArrayList<HashMap<String, Object>> list=(ArrayList<HashMap<String, Object>>) result;
		 // A null or empty list gives no feedback at all; only a non-empty list is examined.
		 if(null!=list && list.size()>0)
			 setSendApprovalData(list);
	 }

	 @Override
	 public void onFailureComplete(int tag, Object object, Exception error) {
		 showDialogWidget("申请失败");
	 }
	 
	 public void setSendApprovalData(ArrayList<HashMap<String, Object>> list){
		 // Only the first row's result field matters: 1 shows a toast and closes activities
		 // through removeActivityIndex(2), and any other number shows the failure dialog.
		 Integer resultStr=(Integer) list.get(0).get("result");
		 if(resultStr==1){
			 Toast.makeText(getApplicationContext(), "申请成功", Toast.LENGTH_SHORT).show();
			 ActivityManageHelper.instance().removeActivityIndex(2);//根据活动的索引finish()活动
		 }else{
			 showDialogWidget("申请失败");
		 }
	 }
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		 if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {// 点击返回按钮的时候判断有没有上一页
			 mWebView.goBack();// 返回上一页面
			 return true;
		 }
		 // With no page history, back falls through to the normal activity behaviour.
		 return super.onKeyDown(keyCode, event);
	 }
	 
	 class MyWebViewClient extends WebViewClient {
		 @Override
		 public void onPageStarted(WebView view, String url, Bitmap favicon) {
			 // Only the first start shows the dialog and disables the WebView; later starts reuse
			 // the dialog that is already showing.
			 if(mProgressDialog==null){
				 mProgressDialog=ProgressDialogWidget.createLoadingDialog(OANewApprovalActivity.this, "正在加载数据");
				 mProgressDialog.show();
				 mWebView.setEnabled(false);
			 }
			 super.onPageStarted(view, url, favicon);
		 }
		 
		 @Override
		 public void onPageFinished(WebView view, String url) {
			 // Clearing the field lets the next page load show a fresh dialog.
			 if(mProgressDialog!=null && mProgressDialog.isShowing()){
				 mProgressDialog.dismiss();
				 mProgressDialog=null;
				 mWebView.setEnabled(true);
			 }
		 }
		 
		 @Override
		 public boolean shouldOverrideUrlLoading(WebView view, String url) {// 重写此方法表明点击网页里面的链接还是在当前的webView里跳转，不跳到浏览器那边
			 view.loadUrl(url);
			 return true;
		 }
	 }
	 
	 class MyWebChromeClient extends WebChromeClient {
		 @Override
		 public void onCloseWindow(WebView window) {
			 super.onCloseWindow(window);
		 }
		 
		 @Override
		 public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
			 return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
		 }
		 
		 @Override
		 public boolean onJsAlert(final WebView view, String url, String message, JsResult result) {
			 // The message is split at its last '^': for '$yz$^undefined' the index is 4, subStr
			 // is '$yz$' and Suffix is 'undefined'.
			 int index=message.lastIndexOf("^");
			 String subStr=message.substring(0, index);
			 String Suffix=message.substring(message.lastIndexOf("^")+1);
			 
			 // JavaScript string concatenation yields 'undefined' when checkData() returns
			 // nothing, so that case counts as passing validation. Step two then asks
			 // getFieldVals() for the form data under the '$hq$^' marker.
			 if(subStr.equals("$yz$") && Suffix.equals("undefined") ){//校验通过时，用JS调用另一个JS方法获取数据
				// Each branch confirms the JsResult, because returning true leaves the page's
				// alert call waiting until the app confirms or cancels it.
				result.confirm();
				mWebView.loadUrl("javascript:alert('$hq$^'+ getFieldVals())");
				
			 }else if(subStr.equals("$hq$")){//获取到表单数据后提交
				// Example: '$hq$^{...}' gives FieldValues '{...}', which is everything after the
				// last '^', sent together with the stored raw fields.
				String FieldValues=message.substring(message.lastIndexOf("^")+1);
				result.confirm();
				SendApproval(userId, approvalNodeId, templateId, processId, FieldValues, nodeList, files);
				
			 }else{//校验失败
				// Any other message, including '$yz$' followed by a validation text, shows the
				// text after the last '^' to the user.
				String m=message.substring(message.lastIndexOf("^")+1);
				AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
				builder.setTitle("温馨提示")
					   .setMessage(m)
					   .setPositiveButton("确定", null);
				// Returning true swallows every key, and together with setCancelable(false) this
				// means the dialog closes only through its button.
				builder.setOnKeyListener(new DialogInterface.OnKeyListener() {//dialog点back的listener
					
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						return true;
					}
				});
				builder.setCancelable(false);
				AlertDialog dialog=builder.create();
				dialog.show();
				result.confirm();
			 }
			 
			 return true;// 返回true，不显示系统默认的对话框
		 } 
	 }
	 
	 
	 
	 /**
	  * Shared failure dialog; touching outside it does not close it.
	  */
	 private void showDialogWidget(String message) {
			CustomDialogWidget.Builder builder = new CustomDialogWidget.Builder(this);
			builder.setMessage(message);
			builder.setTitle("温馨提示");
			builder.setPositiveButton("知道了", new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			CustomDialogWidget dialog = builder.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	 
	 @Override
	 protected void onDestroy() {
		 super.onDestroy();
		 // Detaches child views and then destroys the WebView, after the activity's own teardown.
		 mWebView.removeAllViews();
		 mWebView.destroy();
	 }
}
