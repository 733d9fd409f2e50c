package com.garrivan.erp.widget.viewflowdown;

/**
 * A single-method type, so an adapter or an anonymous class can supply titles.
 */
public interface TitleProvider {
	/**
	 * Delivers the title associated to the view at given position.
	 * 
	 * @param position
	 *            the position of the item which's title is desired
	 * @return the title associated to the item at position <code>position</code>
	 */
	public String getTitle(int position);
}
