package com.gartatia.libraries.utilities;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Colours the area under a translucent status bar: a view of the status bar's height is laid
 * over the top of the window's decor view. Without a translucent status bar (FLAG_TRANSLUCENT_STATUS,
 * API 19 and later) no tint is shown.
 */
public class SystemStatusManager {

	private boolean mStatusBarAvailable;
	private View mStatusBarTintView;

	public SystemStatusManager(Activity activity) {
		Window win = activity.getWindow();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			int flags = win.getAttributes().flags;
			mStatusBarAvailable = (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
		}
		if (mStatusBarAvailable) {
			ViewGroup decorViewGroup = (ViewGroup) win.getDecorView();
			mStatusBarTintView = new View(activity);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
			params.gravity = Gravity.TOP;
			mStatusBarTintView.setLayoutParams(params);
			mStatusBarTintView.setVisibility(View.GONE);
			decorViewGroup.addView(mStatusBarTintView);
		}
	}

	/**
	 * Shows or hides the tint view.
	 */
	public void setStatusBarTintEnabled(boolean enabled) {
		if (mStatusBarAvailable) {
			mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Sets the tint from a colour or drawable resource.
	 */
	public void setStatusBarTintResource(int res) {
		if (mStatusBarAvailable) {
			mStatusBarTintView.setBackgroundResource(res);
		}
	}

	private static int getStatusBarHeight(Activity activity) {
		int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			return activity.getResources().getDimensionPixelSize(resourceId);
		}
		return 0;
	}
}
