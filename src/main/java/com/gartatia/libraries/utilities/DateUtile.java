package com.gartatia.libraries.utilities;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Date labels for chart axes, oldest first and ending with the current day or month.
 */
public class DateUtile {

	/**
	 * The last seven days as day-of-month labels: with unit "日" on 10 March, 4日 ... 10日.
	 */
	public static ArrayList<String> getOneWeekArrayList(String unit) {
		ArrayList<String> list = new ArrayList<String>();
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, -6);
		for (int i = 0; i < 7; i++) {
			list.add(calendar.get(Calendar.DAY_OF_MONTH) + unit);
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		return list;
	}

	/**
	 * The last six months as month labels: with unit "月" in March, 10月 ... 3月.
	 */
	public static ArrayList<String> getHalfYearMonthArrayList(String unit) {
		ArrayList<String> list = new ArrayList<String>();
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.add(Calendar.MONTH, -5);
		for (int i = 0; i < 6; i++) {
			list.add((calendar.get(Calendar.MONTH) + 1) + unit);
			calendar.add(Calendar.MONTH, 1);
		}
		return list;
	}
}
