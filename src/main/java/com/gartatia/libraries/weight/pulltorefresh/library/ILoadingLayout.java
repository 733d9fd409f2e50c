/*
 * Declares setters for a loading layout's pull, release and refreshing labels, its last-updated
 * label, loading drawable and text typeface, with no getters.
 */
package com.gartatia.libraries.weight.pulltorefresh.library;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Labels, drawable and typeface of a loading layout.
 */
public interface ILoadingLayout {
	void setPullLabel(CharSequence pullLabel);

	void setRefreshingLabel(CharSequence refreshingLabel);

	void setReleaseLabel(CharSequence releaseLabel);

	void setLoadingDrawable(Drawable drawable);

	void setLastUpdatedLabel(CharSequence label);

	void setTextTypeface(Typeface tf);
}
