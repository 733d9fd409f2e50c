package com.gartatia.libraries.weight.datetimedialog;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕信息: the height of the activity's display in pixels.
 */
public class ScreenInfo {
	private int height;

	public ScreenInfo(Activity activity) {
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		height = metric.heightPixels;
	}

	public int getHeight() {
		return height;
	}
}
