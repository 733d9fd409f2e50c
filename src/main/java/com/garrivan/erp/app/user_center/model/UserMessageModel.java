/*
 * Holds one user-center message entry: a count, a name and a sgin string, all set by the
 * constructor and changeable through setters.
 */
package com.garrivan.erp.app.user_center.model;

public class UserMessageModel {
	/**
	 * UserCenterMessageAdapter shows this value as text in each row's number view.
	 */
	private int number;
	private String messageName;
	private String sgin;
	
	public String getSgin() {
		return sgin;
	}

	public void setSgin(String sgin) {
		this.sgin = sgin;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getMessageName() {
		return messageName;
	}

	public void setMessageName(String messageName) {
		this.messageName = messageName;
	}
	
	public UserMessageModel(int number, String messageName, String sgin){
		super();
		this.number = number;
		this.messageName = messageName;
		this.sgin = sgin;
	}
}
