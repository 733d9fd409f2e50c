package com.gartatia.libraries.utilities;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels for the screen of the given context.
 */
public class DensityUtil {

	/**
	 * dp to px, rounded: at density 3.0, 5 dp gives 15 px.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Same as dip2px.
	 */
	public static int dp2px(Context context, float dpValue) {
		return dip2px(context, dpValue);
	}
}
