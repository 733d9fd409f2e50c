package com.gartatia.libraries.weight.datetimedialog;

import android.view.View;

import com.gartatia.library.R;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 日期时间滚轮: drives the year, month, day, hour and minute wheels of the weight_timepicker
 * layout. The hour and minute wheels only show when hasSelectTime is set before
 * initDateTimePicker.
 */
public class WheelMain {

	private static final int START_YEAR = 1950;
	private static final int END_YEAR = 2100;

	private View view;
	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;
	private WheelView wv_hours;
	private WheelView wv_mins;

	/** Screen height in pixels; the wheels' text is sized from it */
	public int screenheight;
	/** true: date and time, false: date only */
	public boolean hasSelectTime;

	/**
	 * @param view the inflated weight_timepicker layout
	 */
	public WheelMain(View view) {
		this.view = view;
		hasSelectTime = false;
	}

	/**
	 * Date only.
	 *
	 * @param month zero-based, as Calendar.MONTH
	 */
	public void initDateTimePicker(int year, int month, int day) {
		initDateTimePicker(year, month, day, 0, 0);
	}

	/**
	 * @param month zero-based, as Calendar.MONTH
	 * @param h     hour of day, 0-23
	 * @param m     minute, 0-59
	 */
	public void initDateTimePicker(int year, int month, int day, int h, int m) {
		wv_year = (WheelView) view.findViewById(R.id.year);
		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR, "%d"));
		wv_year.setCyclic(true);
		wv_year.setLabel("年");
		wv_year.setCurrentItem(Math.max(START_YEAR, Math.min(END_YEAR, year)) - START_YEAR);

		wv_month = (WheelView) view.findViewById(R.id.month);
		wv_month.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
		wv_month.setCyclic(true);
		wv_month.setLabel("月");
		wv_month.setCurrentItem(month);

		wv_day = (WheelView) view.findViewById(R.id.day);
		wv_day.setCyclic(true);
		wv_day.setLabel("日");
		updateDays();
		wv_day.setCurrentItem(day - 1);

		wv_hours = (WheelView) view.findViewById(R.id.hour);
		wv_hours.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
		wv_hours.setCyclic(true);
		wv_hours.setLabel("时");
		wv_hours.setCurrentItem(h);

		wv_mins = (WheelView) view.findViewById(R.id.min);
		wv_mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		wv_mins.setCyclic(true);
		wv_mins.setLabel("分");
		wv_mins.setCurrentItem(m);

		int timeVisibility = hasSelectTime ? View.VISIBLE : View.GONE;
		wv_hours.setVisibility(timeVisibility);
		wv_mins.setVisibility(timeVisibility);

		// The number of days follows the year and month shown.
		OnWheelChangedListener daysListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		wv_year.addChangingListener(daysListener);
		wv_month.addChangingListener(daysListener);

		if (screenheight > 0) {
			// Five wheels side by side need a smaller text than three.
			int textSize = hasSelectTime ? (screenheight / 100) * 3 : (screenheight / 100) * 4;
			wv_year.TEXT_SIZE = textSize;
			wv_month.TEXT_SIZE = textSize;
			wv_day.TEXT_SIZE = textSize;
			wv_hours.TEXT_SIZE = textSize;
			wv_mins.TEXT_SIZE = textSize;
		}
	}

	/**
	 * Gives the day wheel as many days as the month shown has, keeping the day if it still exists.
	 */
	private void updateDays() {
		Calendar calendar = new GregorianCalendar(START_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem(), 1);
		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		int current = wv_day.getCurrentItem();
		wv_day.setAdapter(new NumericWheelAdapter(1, maxDays, "%02d"));
		wv_day.setCurrentItem(Math.min(current, maxDays - 1));
	}

	/**
	 * The chosen time, "yyyy-MM-dd HH:mm" with hasSelectTime, else "yyyy-MM-dd".
	 */
	public String getTime() {
		int year = START_YEAR + wv_year.getCurrentItem();
		int month = wv_month.getCurrentItem() + 1;
		int day = wv_day.getCurrentItem() + 1;
		if (hasSelectTime) {
			return String.format(Locale.US, "%d-%02d-%02d %02d:%02d", year, month, day,
					wv_hours.getCurrentItem(), wv_mins.getCurrentItem());
		}
		return String.format(Locale.US, "%d-%02d-%02d", year, month, day);
	}

	/**
	 * The whole numbers from min to max, written with format.
	 */
	private static class NumericWheelAdapter implements WheelAdapter {
		private int minValue;
		private int maxValue;
		private String format;

		NumericWheelAdapter(int minValue, int maxValue, String format) {
			this.minValue = minValue;
			this.maxValue = maxValue;
			this.format = format;
		}

		@Override
		public int getMaximumLength() {
			return Math.max(getItem(0).length(), getItem(getItemsCount() - 1).length());
		}

		@Override
		public int getItemsCount() {
			return maxValue - minValue + 1;
		}

		@Override
		public String getItem(int index) {
			return String.format(Locale.US, format, minValue + index);
		}
	}
}
