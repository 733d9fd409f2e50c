/*
 * Groups titled ListCombinationModel rows under a number; listInfo has no setter, so it stays null
 * until the public field is assigned.
 */
package com.garrivan.erp.app.model;

import java.util.ArrayList;

/**
 * 明细列表中的一组：组标题、组标识以及组内各行
 */
public class ListSuperModel {

	/**
	 * 组标题
	 */
	public String title;
	/**
	 * 组标识，按加入列表的顺序 1、2、3
	 */
	public int identifier;
	/**
	 * 组内条目
	 */
	public ArrayList<ListCombinationModel> listInfo;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ArrayList<ListCombinationModel> getListInfo() {
		return listInfo;
	}
}
