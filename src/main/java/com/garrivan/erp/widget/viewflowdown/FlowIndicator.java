package com.garrivan.erp.widget.viewflowdown;

/**
 * Extends ViewFlow.ViewSwitchListener, so every indicator also receives that listener's callbacks
 * as well as scroll positions.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

	/**
	 * Bind the {@link ViewFlow} to associate the indicator to.
	 */
	public void setViewFlow(ViewFlow view);

	/**
	 * Scrolling callback.
	 * 
	 * @param h
	 *            the new horizontal scroll position
	 * @param v
	 *            the new vertical scroll position
	 * @param oldh
	 *            the old horizontal scroll position
	 * @param oldv
	 *            the old vertical scroll position
	 */
	public void onScrolled(int h, int v, int oldh, int oldv);
}
