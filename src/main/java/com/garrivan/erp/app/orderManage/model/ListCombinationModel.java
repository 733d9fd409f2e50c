package com.garrivan.erp.app.orderManage.model;

/**
 * The same title/content row as com.garrivan.erp.app.model.ListCombinationModel, kept under this
 * package for the order screens that import it from here.
 */
public class ListCombinationModel extends com.garrivan.erp.app.model.ListCombinationModel {
}
