/*
 * Holds one menu entry: an image resource int, a title and a description, plus an optional
 * JurisdictionEntity set through setEntity or the public field.
 */
package com.garrivan.erp.app.user_center.model;

import com.garrivan.erp.db.greendao.JurisdictionEntity;

public class MenuBeanModel {

	public JurisdictionEntity entity;
	
	public JurisdictionEntity getEntity() {
		return entity;
	}

	public void setEntity(JurisdictionEntity entity) {
		this.entity = entity;
	}
	
	public int image;
	public String titileName;
	public String desc;

	public int getImage() {
		return image;
	}

	public void setImage(int image) {
		this.image = image;
	}

	public String getTitileName() {
		return titileName;
	}

	public void setTitileName(String titileName) {
		this.titileName = titileName;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * Leaves entity null; it is set only through setEntity or by assigning the public field.
	 */
	public MenuBeanModel(int image, String titileName, String desc) {
		super();
		this.image = image;
		this.titileName = titileName;
		this.desc = desc;
	}

	public MenuBeanModel() {
		super();
	}

}
