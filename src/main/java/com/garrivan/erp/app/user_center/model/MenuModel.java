/*
 * Plain holder for a menu item's title, image int and description, with getters, setters and three
 * constructors.
 */
package com.garrivan.erp.app.user_center.model;

public class MenuModel {
	private String titleName;
	private int image;
	private String titleDescript;
	public String getTitleName() {
		return titleName;
	}
	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}
	public int getImage() {
		return image;
	}
	public void setImage(int image) {
		this.image = image;
	}
	public String getTitleDescript() {
		return titleDescript;
	}
	public void setTitleDescript(String titleDescript) {
		this.titleDescript = titleDescript;
	}
	public MenuModel( String titleName, String titles, int image, String titleDescript ) {
		super();
		this.titleName = titleName;
		this.image = image;
		this.titleDescript = titleDescript;
	}
	/**
	 * Leaves titleName and titleDescript null and image 0 until the setters are called.
	 */
	public MenuModel(){
		
	}
	
	public MenuModel(String titleName, int image, String titleDescript){
		super();
		this.titleName = titleName;
		this.image = image;
		this.titleDescript = titleDescript;
	}
}
