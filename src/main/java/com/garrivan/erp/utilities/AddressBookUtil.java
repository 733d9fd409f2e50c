package com.garrivan.erp.utilities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 通讯录操作：拨打电话、发送短信、发送邮件
 */
public class AddressBookUtil {

	/**
	 * 拨打电话，打开拨号界面并填入号码
	 *
	 * @param context     上下文
	 * @param phoneNumber 电话号码
	 */
	public static void callPhone(Context context, String phoneNumber) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 发送短信，打开短信界面并填入号码
	 *
	 * @param context     上下文
	 * @param phoneNumber 手机号码
	 */
	public static void sendMsmMessage(Context context, String phoneNumber) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 发送邮件，选择邮件应用并填入收件人
	 *
	 * @param context     上下文
	 * @param userName    收件人姓名
	 * @param emailNumber 收件人邮箱
	 */
	public static void sendEmailMessage(Context context, String userName, String emailNumber) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + emailNumber));
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { emailNumber });
		Intent chooser = Intent.createChooser(intent, "发送邮件给" + userName);
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
