package com.garrivan.erp.utilities;

/**
 * 图表颜色
 */
public class ColorChartUtile {

	/**
	 * 绿色
	 */
	public static final int GREEN = 0xFF4CAF50;
	/**
	 * 蓝色
	 */
	public static final int BLUE = 0xFF2196F3;
	/**
	 * 红色
	 */
	public static final int RED = 0xFFF44336;
	/**
	 * 浅蓝色(推特蓝)
	 */
	public static final int Twitter = 0xFF55ACEE;
}
