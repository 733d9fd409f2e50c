package com.gartatia.libraries.weight.datetimedialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 判断字符串是否为日期
 */
public class JudgeDate {

	/**
	 * True when the text starts with a date in the given pattern, e.g. "2016-03-08" for
	 * "yyyy-MM-dd". Text after the date is not checked, so callers test the length as well.
	 *
	 * @param strDate the text, may be null
	 * @param pattern a SimpleDateFormat pattern
	 */
	public static boolean isDate(String strDate, String pattern) {
		if (strDate == null || pattern == null) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setLenient(false);
		try {
			format.parse(strDate);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
}
