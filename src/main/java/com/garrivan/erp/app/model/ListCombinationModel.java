/*
 * Holds one title/content row of a detail list; the fields are public and also reachable through
 * getters and setters, and the order package's class of the same name extends it unchanged.
 */
package com.garrivan.erp.app.model;

/**
 * 列表明细中的一行：标题与内容，例如 "合同编号：" 与 "HT-001"
 */
public class ListCombinationModel {

	/**
	 * 条目标题
	 */
	public String itemTitle;
	/**
	 * 条目内容
	 */
	public String itemContent;

	/**
	 * Leaves both fields null until they are set.
	 */
	public ListCombinationModel() {
	}

	public ListCombinationModel(String itemTitle, String itemContent) {
		this.itemTitle = itemTitle;
		this.itemContent = itemContent;
	}

	public String getItemTitle() {
		return itemTitle;
	}

	public void setItemTitle(String itemTitle) {
		this.itemTitle = itemTitle;
	}

	public String getItemContent() {
		return itemContent;
	}

	public void setItemContent(String itemContent) {
		this.itemContent = itemContent;
	}
}
