/*
 * Bridges page JavaScript to native Android UI: showToast shows text right away, while date hands
 * its arguments to mHandler, which opens a date or date-time wheel dialog. Confirming the dialog
 * writes the chosen value back into the page by running a script on the EmbedBaseWebView. Both the
 * element id and the value pass through toJsString, so they reach the script as quoted JavaScript
 * string literals.
 */
package com.gartatia.libraries.webkit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.gartatia.libraries.weight.datetimedialog.JudgeDate;
import com.gartatia.libraries.weight.datetimedialog.ScreenInfo;
import com.gartatia.libraries.weight.datetimedialog.WheelMain;
import com.gartatia.library.R;

import org.json.JSONObject;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class JavascriptInterface {

	private Activity mActivity;
	private EmbedBaseWebView webView;

	JavascriptInterface(Activity mActivity, EmbedBaseWebView webView) {
		this.mActivity = mActivity;
		this.webView = webView;
	}

	/** 系统Toast提示 */
	@android.webkit.JavascriptInterface
	public void showToast(String toast) {
		Toast.makeText(mActivity, toast, Toast.LENGTH_LONG).show();
	}

	/** 请求显示日期选择对话框，选择结果写入指定id的元素 */
	@android.webkit.JavascriptInterface
	public void date(String id, String date) {
		// The id and the initial date text travel together as a two-element array, which
		// handleMessage unpacks by position, with the id at index 0.
		String[] dateInfo = new String[] { id, date };
		Message msg = new Message();
		msg.what = 1;
		msg.obj = dateInfo;
		mHandler.sendMessage(msg);
	}

	/**
	 * Built with no Looper argument, so it delivers on the Looper of the thread that constructs
	 * this object. Only messages with what 1 are acted on.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@SuppressLint("SimpleDateFormat")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				String[] dateInfo = (String[]) msg.obj;
				// 显示日期选择
				datePickerDialog(dateInfo[0], dateInfo[1]);
				break;
			}

		}

	};

	@SuppressLint({ "SimpleDateFormat", "InflateParams" })
	private void datePickerDialog(final String id, String date) {
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		final View timepickerview = inflater.inflate(R.layout.weight_timepicker,
				null);
		ScreenInfo screenInfo = new ScreenInfo(mActivity);
		final WheelMain wheelMain = new WheelMain(timepickerview);
		wheelMain.screenheight = screenInfo.getHeight();
		Calendar calendar = Calendar.getInstance();
		// Text in "yyyy-MM-dd" form is exactly 10 characters, so the length check keeps values
		// with a time part (16 characters) out of the date-only branch. A failed parse falls back
		// to the current moment.
		if (JudgeDate.isDate(date, "yyyy-MM-dd") && date.length() <= 10) {
			try {
				DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				calendar.setTime(dateFormat.parse(date));
			} catch (ParseException e) {
				e.printStackTrace();
				calendar = Calendar.getInstance();
			}
			int year = calendar.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, with January giving 0, and is passed to the picker
			// unchanged.
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			wheelMain.hasSelectTime = false;
			wheelMain.initDateTimePicker(year, month, day);
		} else if (JudgeDate.isDate(date, "yyyy-MM-dd HH:mm")
				&& date.length() > 10) {
			try {
				DateFormat dateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm");
				calendar.setTime(dateFormat.parse(date));
			} catch (ParseException e) {
				e.printStackTrace();
				calendar = Calendar.getInstance();
			}
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);
			wheelMain.hasSelectTime = true;
			wheelMain.initDateTimePicker(year, month, day, hour, minute);
		} else {
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);
			wheelMain.hasSelectTime = true;
			wheelMain.initDateTimePicker(year, month, day, hour, minute);
		}

		new AlertDialog.Builder(mActivity)
				.setTitle("请选择时间")
				.setView(timepickerview)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// For id a"b and time text t, the script becomes
						// document.getElementById("a\"b").value="t", so quotes in either value
						// cannot end the literal early.
						String javaFunction = "document.getElementById("
								+ toJsString(id) + ").value="
								+ toJsString(wheelMain.getTime());
						webView.loadJavaScript(javaFunction);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					// Only the dialog's dismissal happens here; the page element keeps its value.
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
	}

	/** 将文本转换为JavaScript字符串字面量 */
	private static String toJsString(String value) {
		// JSONObject.quote adds the surrounding double quotes and escapes quotes, backslashes and
		// control characters. U+2028 and U+2029 are escaped as well, because older JavaScript
		// engines treat them as line breaks inside string literals.
		return JSONObject.quote(value)
				.replace(String.valueOf((char) 0x2028), "\\u2028")
				.replace(String.valueOf((char) 0x2029), "\\u2029");
	}
}
