package com.garrivan.erp.utilities;

import android.content.Context;
import android.content.Intent;

import com.garrivan.erp.R;
import com.garrivan.erp.app.WelcomeActivity;

/**
 * 创建桌面快捷方式
 */
public class CreateShortcutUtil {

	private static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

	/**
	 * 在桌面添加启动本应用的快捷方式，已存在时不重复添加
	 *
	 * @param context 上下文
	 */
	public static void addShortcut(Context context) {
		// The launcher acts on this broadcast only with the
		// com.android.launcher.permission.INSTALL_SHORTCUT permission in the manifest.
		Intent shortcut = new Intent(ACTION_INSTALL_SHORTCUT);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));
		// 不允许重复创建
		shortcut.putExtra("duplicate", false);

		// The shortcut opens the launcher screen, the same way the launcher icon does.
		Intent launchIntent = new Intent(context, WelcomeActivity.class);
		launchIntent.setAction(Intent.ACTION_MAIN);
		launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);

		Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(context, R.drawable.ic_launcher);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);

		context.sendBroadcast(shortcut);
	}
}
